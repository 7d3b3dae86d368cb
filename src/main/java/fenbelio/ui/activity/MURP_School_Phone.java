package fenbelio.ui.activity;

import android.app.Activity;

/** 学校电话: opened by other screens; nothing more of it is part of this program. */
public class MURP_School_Phone extends Activity {
}
