/*
 * The start, on the Robolectric host stand-in (Robolectric plays the Android device): starts the
 * school web-service stand-in on a free loopback port, writes the login settings pointing at it,
 * creates MURP_Main_Service as Android would, launches MURP_School_Schedule and prints what the
 * first screen shows once its data has arrived. Run: mvn -q test -Dtest=Start (see README).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.murpcn.teacher.u10312.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.ui.activity.MURP_School_Schedule;
import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static SchoolServer server;
	public static ServiceController<MURP_Main_Service> service;

	/** The stand-in, the login settings (teacher T001, mcid 1001) and the service. */
	public static void boot() throws Exception {
		boot("stubs/school/school-data.txt");
	}

	public static void boot(String dataFile) throws Exception {
		server = new SchoolServer(dataFile);
		int port = server.start(0);
		MURP_Save_Login_Data.Save(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/", "T001", 1001);
		MURP_Main_Service.allActivity.clear();
		service = Robolectric.buildService(MURP_Main_Service.class).create();
	}

	public static void shutdown() {
		service.destroy();
		server.stop();
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** What the first tab shows after its first load, as the program's own views hold it. */
	public static Activity launch() throws Exception {
		MURP_School_Schedule schedule = Robolectric.buildActivity(MURP_School_Schedule.class).setup().get();
		Activity today = schedule.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> today.findViewById(R.id.todaypull_view) != null
				|| today.findViewById(R.id.murp_connect_title_content_refresh).getVisibility() == View.VISIBLE);
		return schedule;
	}

	@Test
	public void start() throws Exception {
		boot();
		Activity schedule = launch();
		StringBuilder out = new StringBuilder();
		print(schedule.getWindow().getDecorView(), out);
		System.out.println(out);
		shutdown();
	}

	/** The texts of the shown views, and each row of a list through its adapter. */
	public static void print(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				StringBuilder row = new StringBuilder();
				print(list.getAdapter().getView(i, null, list), row);
				out.append("  ").append(row.toString().trim().replace('\n', ' ')).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
