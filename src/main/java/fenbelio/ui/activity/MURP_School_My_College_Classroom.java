package fenbelio.ui.activity;

import android.app.Activity;

/** 空闲教室: opened by other screens; nothing more of it is part of this program. */
public class MURP_School_My_College_Classroom extends Activity {
}
