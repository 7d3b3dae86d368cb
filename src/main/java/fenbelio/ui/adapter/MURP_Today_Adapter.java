package fenbelio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

/**
 * 今日安排：每行显示开始时间、课程与地点
 */
public class MURP_Today_Adapter extends BaseAdapter {

	private final LayoutInflater inflater;
	public List<HashMap<String, Object>> alls;

	public MURP_Today_Adapter(Context context, List<HashMap<String, Object>> list) {
		inflater = LayoutInflater.from(context);
		alls = list;
	}

	public int getCount() {
		return alls.size();
	}

	public Object getItem(int position) {
		return alls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: inflater.inflate(R.layout.murp_today_item, parent, false);
		HashMap<String, Object> row = alls.get(position);
		((TextView) v.findViewById(R.id.today_begintime)).setText(String.valueOf(row.get("begintime")));
		((TextView) v.findViewById(R.id.today_lesson)).setText(String.valueOf(row.get("lesson")));
		((TextView) v.findViewById(R.id.today_classroom)).setText(String.valueOf(row.get("classroom")));
		return v;
	}
}
