/*
 * Shows the day's rows with begintime, lesson and classroom in three text views. alls exposes the
 * same list the SimpleAdapter draws from.
 */
package fenbelio.ui.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

/**
 * 今日安排：每行显示开始时间、课程与地点
 */
public class MURP_Today_Adapter extends SimpleAdapter {

	/**
	 * The list SimpleAdapter draws from, so editing alls and calling notifyDataSetChanged updates
	 * the screen.
	 */
	public List<HashMap<String, Object>> alls;

	public MURP_Today_Adapter(Context context, List<HashMap<String, Object>> list) {
		// Keys and view ids are paired by position.
		super(context, list, R.layout.murp_today_item, new String[] { "begintime", "lesson", "classroom" },
				new int[] { R.id.today_begintime, R.id.today_lesson, R.id.today_classroom });
		alls = list;
	}
}
