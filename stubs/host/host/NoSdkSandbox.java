/*
 * Part of the Robolectric host stand-in: no intent is an SDK sandbox activity here, so the
 * LocalActivityManager of the tab host can start its tabs.
 */
package host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class NoSdkSandbox {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
