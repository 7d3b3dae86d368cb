/*
 * Lists students under a header row kept apart from the data. List position 0 shows the header
 * text and position p shows alls at index p-1. The caller's list is adopted, not copied, so
 * delData and addMoreData change it and refresh the view.
 */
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
 * 学生列表：第0行为标题，第 i+1 行显示 alls[i] 的姓名、学号与描述
 */
public class MURP_School_Student_Info_Adapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and used for every row.
	 */
	private final LayoutInflater inflater;
	private final String header;
	/**
	 * Same list object the caller passed in; changes made to it elsewhere need
	 * notifyDataSetChanged.
	 */
	public List<HashMap<String, Object>> alls;

	public MURP_School_Student_Info_Adapter(Context context, List<HashMap<String, Object>> list, String header) {
		inflater = LayoutInflater.from(context);
		alls = list;
		this.header = header;
	}

	public int getCount() {
		// One more than the data size for the header, so an empty list still shows the header.
		return alls.size() + 1;
	}

	public Object getItem(int position) {
		// Position 0 returns the header String, other positions return a row map, so callers must
		// check the type.
		return position == 0 ? header : alls.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Header and data rows share one layout, so any recycled view can be reused for either.
		View v = convertView != null ? convertView
				: inflater.inflate(R.layout.murp_student_info_item, parent, false);
		TextView lname = (TextView) v.findViewById(R.id.student_lname);
		TextView lid = (TextView) v.findViewById(R.id.student_lid);
		TextView describe = (TextView) v.findViewById(R.id.student_describe);
		if (position == 0) {
			lname.setText(header);
			// Clears the other fields so a recycled data row does not show old student values
			// under the header.
			lid.setText("");
			describe.setText("");
		} else {
			HashMap<String, Object> row = alls.get(position - 1);
			// String.valueOf turns a missing key into the text "null".
			lname.setText(String.valueOf(row.get("lname")));
			lid.setText(String.valueOf(row.get("lid")));
			describe.setText(String.valueOf(row.get("describe")));
		}
		return v;
	}

	/** 删除第 i 条数据 */
	public void delData(int i) {
		// i indexes alls, not the list position: removing the row shown at position 3 needs
		// delData(2).
		alls.remove(i);
		notifyDataSetChanged();
	}

	/** 追加数据 */
	public void addMoreData(List<HashMap<String, Object>> list) {
		// Appends to the caller's list itself, then redraws.
		alls.addAll(list);
		notifyDataSetChanged();
	}
}
