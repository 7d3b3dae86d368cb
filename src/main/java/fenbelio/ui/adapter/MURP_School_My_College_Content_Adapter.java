/*
 * Binds each map row to a two-line content layout through SimpleAdapter. extend1 and extend2 are
 * read from each row and shown in the two text views.
 */
package fenbelio.ui.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

/**
 * 内容列表：每行显示 extend1 与 extend2
 */
public class MURP_School_My_College_Content_Adapter extends SimpleAdapter {

	/**
	 * The keys and view ids are paired by position: extend1 goes to content_extend1 and extend2 to
	 * content_extend2.
	 */
	public MURP_School_My_College_Content_Adapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list, R.layout.murp_school_my_college_content_item, new String[] { "extend1", "extend2" },
				new int[] { R.id.content_extend1, R.id.content_extend2 });
	}
}
