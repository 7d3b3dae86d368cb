package fenbelio.ui.activity;

import android.app.Activity;

/** 去学校: opened by other screens; nothing more of it is part of this program. */
public class MURP_School_My_College_Map_Go_School_Address extends Activity {
}
