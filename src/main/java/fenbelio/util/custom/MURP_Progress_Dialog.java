/*
 * Progress dialog that starts as an indeterminate spinner.
 */
package fenbelio.util.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框
 */
public class MURP_Progress_Dialog extends ProgressDialog {

	public MURP_Progress_Dialog(Context context) {
		super(context);
		// No progress value is shown; callers set only the message.
		setIndeterminate(true);
	}
}
