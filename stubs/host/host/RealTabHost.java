/*
 * Part of the Robolectric host stand-in: Robolectric's own TabHost shadow only records tabs, so
 * this empty shadow lets the real TabHost start each tab's activity.
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
