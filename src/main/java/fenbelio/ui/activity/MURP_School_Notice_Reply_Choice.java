package fenbelio.ui.activity;

import android.app.Activity;

/** 通知选择回复: opened by other screens; nothing more of it is part of this program. */
public class MURP_School_Notice_Reply_Choice extends Activity {
}
