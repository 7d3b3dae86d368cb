/*
 * Reuses the content list row unchanged for class averages; rows need the extend1 and extend2
 * keys.
 */
package fenbelio.ui.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 班级均分列表：行与内容列表相同 (extend1 班级, extend2 平均分)
 */
public class MURP_School_My_College_AlreadyClass_Adapter extends MURP_School_My_College_Content_Adapter {

	/**
	 * Adds no behaviour of its own; layout and bindings come entirely from the superclass.
	 */
	public MURP_School_My_College_AlreadyClass_Adapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}
}
