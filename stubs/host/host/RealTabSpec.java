/*
 * Part of the Robolectric host stand-in: lets the real TabHost.TabSpec run (see RealTabHost).
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
