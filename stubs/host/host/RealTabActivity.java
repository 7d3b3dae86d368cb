/*
 * Part of the Robolectric host stand-in: lets the real TabActivity and its LocalActivityManager
 * run (see RealTabHost).
 */
package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
