package fenbelio.ui.activity;

import android.app.Activity;

/** 周边休闲: opened by other screens; nothing more of it is part of this program. */
public class MURP_School_My_College_Map_Free_List extends Activity {
}
