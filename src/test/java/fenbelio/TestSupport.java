/*
 * Helpers the Robolectric tests share: reading the next activity the app asked to start, switching
 * the shadow connectivity state between online and offline, and writing a records file that begins
 * with the two term setting lines.
 */
package fenbelio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share besides host.Start. */
public class TestSupport {

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// Each call takes the intent off the shadow's queue, so tests call it once beforehand to
		// drop older starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online installs a connected Wi-Fi network info; offline sets the active network to null,
		// so getActiveNetworkInfo returns null.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** A records file for the school stand-in: the two term settings and these lines. */
	public static String dataFile(TemporaryFolder tmp, String records) throws Exception {
		File f = tmp.newFile();
		// The records go after the setting lines, so an empty string gives a file holding only the
		// term settings, which the tests use to get empty replies.
		Files.writeString(f.toPath(), "setting|term|2012-2013-1\nsetting|nextterm|2012-2013-2\n" + records);
		return f.getPath();
	}
}
