/*
 * Builds a two-page teacher menu screen, with a custom scroll layout holding two icon grids and
 * two indicator images that the handler toggles. Tapping a grid cell usually records a click key
 * through MURP_Click_Sum and starts a target activity, sometimes with "keyword", "title" or "gh"
 * extras. The student-info cell instead opens a dialog whose buttons pass the typed text and a
 * mode to searchstudent. The type field keeps the last tapped cell, offset by 10 on the second
 * grid. The activity joins the shared MURP_Main_Service.allActivity collection only when no
 * instance of its own class is already in it.
 */
package fenbelio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.murpcn.teacher.u10312.R;

import java.util.ArrayList;
import java.util.HashMap;

import fenbelio.db.MURP_Click_Sum;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.ui.view.MURP_School_My_Collegel_Layout;

public class MURP_School_My_College extends Activity implements
		IMurpActivity {

	private MURP_School_My_Collegel_Layout myScrollLayout;
	private ImageView image0;
	private ImageView image1;
	/**
	 * Last tapped cell: first-grid positions are stored as they are (0 to 8), second-grid
	 * positions are stored plus 10 (for example, the third cell on the second grid gives 12). It
	 * stays -100 until any cell is tapped.
	 */
	Integer type = -100;
	/**
	 * Kept as a field so that the dialog button listeners can read the text when a button is
	 * clicked. Each time the student dialog opens, this is replaced with the new dialog's
	 * EditText.
	 */
	private EditText etext;

	/**
	 * Handles messages on the thread that built the activity. A what of 0 disables image0 and
	 * enables image1, and a what of 1 does the reverse, so exactly one indicator is disabled after
	 * either message. Any other what value changes nothing.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {// 此方法在ui线程运行
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				image0.setEnabled(false);
				image1.setEnabled(true);
				break;

			case 1:
				image0.setEnabled(true);
				image1.setEnabled(false);

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college);

		// The layout must be looked up before setHandler, because it is the layout that receives
		// this activity's handler.
		myScrollLayout = (MURP_School_My_Collegel_Layout) findViewById(R.id.murpeduLayout);

		myScrollLayout.setHandler(handler);
		// ID设定
		image0 = (ImageView) findViewById(R.id.murpeduimage0);
		image1 = (ImageView) findViewById(R.id.murpeduimage1);
		// 初始化
		image0.setEnabled(false);

		// image0 starts disabled here, which is the same state that a what of 0 message sets.
		GridView gridview = (GridView) findViewById(R.id.murpeduMenuGrid0);
		// The order of the entries fixes each cell's position. The nine maps become positions 0 to
		// 8, which the switch in the click listener below relies on, so adding or reordering
		// entries means changing that switch to match.
		ArrayList<HashMap<String, Object>> menuList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.gridimgraduate);
		map.put("ItemText", "我的秘书");
		menuList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.gridimstudystate);
		map.put("ItemText", "考试安排");
		menuList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.grideduplannextlesson);
		map.put("ItemText", "监考安排");
		menuList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.grideduplanmark);
		map.put("ItemText", "学生信息");
		menuList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.grideduplanexam);
		map.put("ItemText", "学校电话");
		menuList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.grideduplanclassroom);
		map.put("ItemText", "空闲教室");
		menuList.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.grideduplanbm);
		map.put("ItemText", "工作总量");
		menuList.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.grideduplanxk);
		map.put("ItemText", "可接任务");

		menuList.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.gridimabroad);
		map.put("ItemText", "评测信息");
		menuList.add(map);

		
		
		
		
		
		// The two parallel arrays pair each map key with a view id by index. Because the
		// "ItemImage" values are Integer drawable ids, SimpleAdapter sets them on the ImageView as
		// image resources.
		SimpleAdapter saMenuItem = new SimpleAdapter(this,
				menuList,// 数据来源
				R.layout.murp_school_my_college_item,// 网格项的XML布局

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 网格项布局里面的一个ImageView和一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview.setAdapter(saMenuItem);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				type = position;
				// This stays null for cells that launch nothing themselves, such as the dialog
				// cell 3 or a position with no case. The null check after the switch then skips
				// startActivity.
				Intent intent = null;
				switch (position) {
					case 0:

						// The click is recorded under a fixed key before navigation. Each cell
						// uses its own key string.
						MURP_Click_Sum.Insert_Click("t_school_teachersec",
								MURP_School_My_College.this);

						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Content.class);

						// Both "keyword" and "title" are given to the shared content screen, so
						// several cells reuse one activity class and differ only in these extras.
						intent.putExtra("keyword", "TeacherSec");
						intent.putExtra("title", "我的秘书");

						break;

					case 1:
						// 考试安排
						MURP_Click_Sum.Insert_Click("t_school_getteachexamplan",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Content.class);
						intent.putExtra("keyword", "GetTeachExamPlan");
						intent.putExtra("title", "考试安排");

						break;

					case 2:
						// 监考安排
						MURP_Click_Sum.Insert_Click("t_school_getteacherinvigilate",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Content.class);
						intent.putExtra("keyword", "GetTeacherinvigilate");
						intent.putExtra("title", "监考安排");

						break;

					case 3:

						// This case does not navigate. It records the click and then shows an
						// input dialog, leaving intent null.
						MURP_Click_Sum.Insert_Click("t_school_searchstudent",
								MURP_School_My_College.this);

						LayoutInflater factory = (LayoutInflater) getApplicationContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						View textEntryView = factory.inflate(
								R.layout.custom_studen_info, null);

						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								MURP_School_My_College.this);
						builder1.setView(textEntryView);
						// The EditText is taken from the freshly inflated view, so the listeners
						// below read this dialog's input and not the input of an earlier one.
						etext = (EditText) textEntryView
								.findViewById(R.id.editText2);
						builder1
								.setTitle("请输入学生姓名或学号")
								.setPositiveButton(
										"按姓名查询",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {

												dialog.cancel();
												// The text is read after cancel. That still works,
												// because etext holds the view object and not the
												// dialog.
												String str = etext.getText()
														.toString();
												// Mode 0 means search by name.
												searchstudent(str, 0);

											}
										})
								.setNeutralButton(
										"按学号查询",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
												String str = etext.getText()
														.toString();

												// Mode 1 means search by student number.
												searchstudent(str, 1);

											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {

												dialog.cancel();
											}
										}).create().show();

						break;

					case 4:
						// 学校电话
						MURP_Click_Sum.Insert_Click(
								"t_school_getdeptphonebypage_s",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_Phone.class);
						break;
					// This cell records no click and passes no extras.
					case 5:

						// 空闲教室
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Classroom.class);

						break;
					// 工作总量
					case 6:

						// 工作总量
						MURP_Click_Sum.Insert_Click("t_school_GetTeacherWorkHour",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Content.class);
						intent.putExtra("keyword", "GetTeacherWorkHour");
						intent.putExtra("title", "工作总量");

						break;
					// 可接任务
					case 7:

						// 可接任务
						MURP_Click_Sum.Insert_Click(
								"t_school_GetTeacherNextTermLesson",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Content.class);
						intent.putExtra("keyword", "GetTeacherNextTermLesson");
						intent.putExtra("title", "可接任务");

						break;


					// This cell records two click keys, one before and one after building the
					// intent.
					case 8:
						MURP_Click_Sum.Insert_Click(
								"t_school_Getjiaopingxinxi",
								MURP_School_My_College.this);

						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_AlreadyCourse.class);

						MURP_Click_Sum.Insert_Click("s_school_alreadyclass",
								MURP_School_My_College.this);

						intent.putExtra("title", "已评测课程均分");
						// The logged-in teacher's id from MURP_Save_Login_Data is passed as "gh".
						// AlreadyCourse reads it and forwards it down the chain of screens.
						intent.putExtra("gh",
								MURP_Save_Login_Data.get_TeacherId(MURP_School_My_College.this)
						);
						break;
				}

				if (intent != null)
					startActivity(intent);

			}
		});
		// This grid has six entries, so its positions are 0 to 5 and map to type values 10 to 15.
		GridView gridview1 = (GridView) findViewById(R.id.murpeduMenuGrid1);
		ArrayList<HashMap<String, Object>> menuList1 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridclweather);
		map1.put("ItemText", "我在哪");
		menuList1.add(map1);
		map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridcllogin);
		map1.put("ItemText", "去学校");
		menuList1.add(map1);
		map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridclbus);
		map1.put("ItemText", "公交路线");
		menuList1.add(map1);
		map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridclcate);
		map1.put("ItemText", "周边美食");
		menuList1.add(map1);
		map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridclgp);
		map1.put("ItemText", "周边购物");
		menuList1.add(map1);
		map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridclchanger);
		map1.put("ItemText", "周边休闲");
		menuList1.add(map1);
		SimpleAdapter saMenuItem1 = new SimpleAdapter(this,
				menuList1,// 数据来源
				R.layout.murp_school_my_college_item,// 网格项的XML布局

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 网格项布局里面的一个ImageView和一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview1.setAdapter(saMenuItem1);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 第二页的类型从10开始
				type = position + 10;
				Intent intent = null;
				// The switch is on type, not on position. For example, position 2 gives type 12,
				// which opens the bus screen. Any value outside 10 to 15 leaves intent null.
				switch (type) {

					case 10:
						// 我在哪
						MURP_Click_Sum.Insert_Click("t_school_where",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Location.class);
						break;

					case 11:
						MURP_Click_Sum.Insert_Click("t_school_goschool",
								MURP_School_My_College.this);
						// 去学校
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Go_School_Address.class);
						break;
					case 12:
						MURP_Click_Sum.Insert_Click("t_school_bus",
								MURP_School_My_College.this);
						// 公交路线
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Bus.class);
						break;
					case 13:
						// 周边美食
						MURP_Click_Sum.Insert_Click("t_school_food",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Cate_List.class);
						break;
					case 14:
						// 周边购物
						MURP_Click_Sum.Insert_Click("t_school_shopping",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Buy_List.class);
						break;
					case 15:
						// 周边休闲
						MURP_Click_Sum.Insert_Click(
								"t_school_peripheralleisure",
								MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Free_List.class);
						break;
				}
				if (intent != null)
					startActivity(intent);
			}
		});

		// 同类页面已在列表中时不再重复加入
		boolean switchact = false;

		// Every entry is scanned for the same class name. If a match is found, this instance is
		// not added, so at most one entry of this class is added here.
		for (Activity ac : MURP_Main_Service.allActivity) {
			if (ac.getClass().getName()
					.equals(MURP_School_My_College.class.getName())) {
				switchact = true;
			}
		}
		if (!switchact)
			MURP_Main_Service.allActivity.add(this);
	}

	@Override
	protected void onDestroy() {
		// The instance is removed when the activity is destroyed, so the shared collection does
		// not keep it.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void init() {
	}

	/**
	 * The back key is consumed, returning true, and it calls promptExit instead of finishing the
	 * activity. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MURP_Main_Service.promptExit(this);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 刷新方法
	 */
	public void refresh(Object... param) {

	}

	/**
	 * 查询学生的方法
	 *
	 * @param str 学生姓名或学号
	 * @param type 0按姓名查询，1按学号查询
	 */
	public void searchstudent(String str, int type) {
		// A null or empty string only shows an error box and starts nothing. Text made only of
		// spaces is not empty, so it passes this check.
		if (str == null || str.equals("")) {
			AlertDialog.Builder box1 = new AlertDialog.Builder(this);
			box1.setMessage("输入不正确");
			box1.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();

				}
			});
			box1.show();

		} else {
			Intent intent = new Intent();
			intent.setClass(MURP_School_My_College.this,
					MURP_School_Student_Info.class);
			Bundle bundle = new Bundle();
			bundle.putString("str", str);
			// The mode is sent as a String ("0" or "1"), not as an int, under the "type" key, and
			// the query text goes under "str".
			bundle.putString("type", type + "");
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}


}
