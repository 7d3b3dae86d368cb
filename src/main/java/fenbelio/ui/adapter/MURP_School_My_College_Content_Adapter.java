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
 * 内容列表：每行显示 extend1 与 extend2
 */
public class MURP_School_My_College_Content_Adapter extends BaseAdapter {

	private final LayoutInflater inflater;
	public List<HashMap<String, Object>> alls;

	public MURP_School_My_College_Content_Adapter(Context context, List<HashMap<String, Object>> list) {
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
				: inflater.inflate(R.layout.murp_school_my_college_content_item, parent, false);
		((TextView) v.findViewById(R.id.content_extend1)).setText(String.valueOf(alls.get(position).get("extend1")));
		((TextView) v.findViewById(R.id.content_extend2)).setText(String.valueOf(alls.get(position).get("extend2")));
		return v;
	}
}
