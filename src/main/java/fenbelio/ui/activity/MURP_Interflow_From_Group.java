package fenbelio.ui.activity;

import android.app.Activity;

/** 群组交流: opened by other screens; nothing more of it is part of this program. */
public class MURP_Interflow_From_Group extends Activity {
}
