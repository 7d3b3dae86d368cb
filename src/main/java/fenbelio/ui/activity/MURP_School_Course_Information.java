/*
 * Shows the details of one timetable entry and offers two actions from it. onCreate reads course,
 * teacher, schedule and group values from the launching Intent, fills the layout's labels, and
 * queues task 104 with the teacher's head image location. The chat button clears the group's
 * unread markers in the local SQLite tables, looks up the group's username and opens
 * MURP_Interflow_From_Group. The progress button shows a progress dialog and queues task 138 with
 * the course id; refresh handles result types -100 and 1 by closing that dialog and showing a
 * toast or the progress text. The activity sits in MURP_Main_Service.allActivity from the end of
 * onCreate until onDestroy.
 */
package fenbelio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

import fenbelio.Custom_Test;
import fenbelio.db.MURP_Click_Sum;
import fenbelio.db.MURP_SQLite_Helper;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.util.custom.MURP_Progress_Dialog;

/**
 * @Description 课表详情
 */
public class MURP_School_Course_Information extends Activity implements IMurpActivity {

	private Button btback;              
	
	private String lesson;             //课程
	private String begintime;          //开始时间
	private String classroom;          //教室
	/**
	 * Filled from the Intent key extend3, not teacherid; it becomes the head image file name.
	 */
	private String teacherid;          //老师id
	/**
	 * Sent as the only parameter of task 138 when the progress button is clicked.
	 */
	private String kcid;               //课程id
	private String teacher;            //老师
	private String weeknum;            //教学周
	/**
	 * Kept as a string; the chat click parses it to an int for two SQL statements, binds the raw
	 * string in a third, and passes it on as the mbid extra.
	 */
	private String bid;                //群组id
	private String bname;              //群组名称
	
	/**
	 * Assigned only at the end of onCreate, so it is set before any chat click can reach cancel.
	 */
	private NotificationManager messageNotificationManager;	//消息提示
	
	/**
	 * Stays null until the first progress click, which is why refresh checks it before cancelling.
	 */
	private MURP_Progress_Dialog pd;
	
	private TextView courseInformationTitle;
	
	private ImageView course_information_detailed_img;   
	
	private TextView course_information_detailed_title;
	
	private ImageView course_information_detailed_course_img;
	
	private TextView course_information_detailed_course_title;
	
	private TextView course_information_detailed_course_content;
	
	private ImageView course_information_detailed_teacher_img;
	
	private TextView course_information_detailed_teacher_title;
	
	private TextView course_information_detailed_teacher_content;
	
	private ImageView course_information_detailed_plan_img;
	
	private TextView course_information_detailed_plan_title;
	
	private TextView course_information_detailed_plan_content;
	
	private Button course_information_chat;
	
	private Button course_information_classSchedule;
	
	public static int errorCode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each extra is cast to String, and a missing key gives null. Concatenation then shows the
		// text null, so a missing weeknum appears as 教学周:null in the plan label.
		lesson = (String) this.getIntent().getSerializableExtra("lesson");
		begintime = (String) this.getIntent().getSerializableExtra("begintime");
		classroom = (String) this.getIntent().getSerializableExtra("classroom");
		kcid = (String) this.getIntent().getSerializableExtra("kcid");
		teacher = (String) this.getIntent().getSerializableExtra("teacher");
		weeknum = (String) this.getIntent().getSerializableExtra("weeknum");
		bid = (String) this.getIntent().getSerializableExtra("bid");
		bname = (String) this.getIntent().getSerializableExtra("bname");
		teacherid = (String) this.getIntent().getSerializableExtra("extend3");

		setContentView(R.layout.murp_school_course_information_layout);
		
		
		//标题
		courseInformationTitle = (TextView) findViewById(R.id.course_information_title_text);
		courseInformationTitle.setText(lesson);
		
		//教学班信息
		course_information_detailed_img = (ImageView) findViewById(R.id.course_information_detailed_img);
		course_information_detailed_img.setBackgroundResource(R.drawable.detailed_icon);
		
		course_information_detailed_title = (TextView) findViewById(R.id.course_information_detailed_title);
		course_information_detailed_title.setText("教学班信息");
		
		course_information_detailed_course_img = (ImageView) findViewById(R.id.course_information_detailed_course_img);
		course_information_detailed_course_img.setBackgroundResource(R.drawable.detailed_course);
		
		course_information_detailed_course_title = (TextView) findViewById(R.id.course_information_detailed_course_title);
		course_information_detailed_course_title.setText("课程");
		
		course_information_detailed_course_content = (TextView) findViewById(R.id.course_information_detailed_course_content);
		course_information_detailed_course_content.setText(lesson);
		
		course_information_detailed_teacher_img = (ImageView) findViewById(R.id.course_information_detailed_teacher_img);
		course_information_detailed_teacher_img.setBackgroundResource(R.drawable.detailed_teacher);
		
		course_information_detailed_teacher_title = (TextView) findViewById(R.id.course_information_detailed_teacher_title);
		course_information_detailed_teacher_title.setText("教师");
		
		course_information_detailed_teacher_content = (TextView) findViewById(R.id.course_information_detailed_teacher_content);
		course_information_detailed_teacher_content.setText(teacher);
		
		course_information_detailed_plan_img = (ImageView) findViewById(R.id.course_information_detailed_plan_img);
		course_information_detailed_plan_img.setBackgroundResource(R.drawable.detailed_plan);
		
		course_information_detailed_plan_title = (TextView) findViewById(R.id.course_information_detailed_plan_title);
		course_information_detailed_plan_title.setText("安排");
		
		course_information_detailed_plan_content = (TextView) findViewById(R.id.course_information_detailed_plan_content);
		// With begintime 08:00, classroom A101, weeknum 1-16 and bname G, the label gets four
		// lines: 开始时间:08:00, 地点:A101, 教学周:1-16 and 群组名:G.
		course_information_detailed_plan_content.setText("开始时间:"+begintime+"\n地点:"+classroom+"\n教学周:"+weeknum + "\n群组名:"+bname);
		
		//老师头像
		HashMap<String, String> tparam = new HashMap<String, String>();
		// The URL is the base from getUip plus head/ plus the teacher id. For teacher id 42 it
		// ends in head/42.jpg, and the file name is 42.jpg.
		tparam.put("imageUrl", MURP_Save_Login_Data.getUip(this)+"head/"+teacherid+".jpg");
		tparam.put("filename", teacherid+".jpg");
		MURP_Task task = new MURP_Task(104, tparam);
		// The task is only queued here; onCreate does not wait for it.
		MURP_Main_Service.newTask(task); 
		
		course_information_chat = (Button)findViewById(R.id.course_information_chat);
		course_information_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the notification posted with id 1 before any database work, so it goes
				// away even if the lookup below fails.
				messageNotificationManager.cancel(1);
				String userName = null;
				try {
				SQLiteDatabase db=MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
				String sql = "update murp_groupbase set msgcount = 0 ";
				// Integer.parseInt throws when bid is null or not numeric. The catch below then
				// skips both updates, userName stays null, and the toast branch runs instead of
				// opening the group.
				sql+=" where bid = "+Integer.parseInt(bid);
				db.execSQL(sql);
				//更新消息内容
				String sql1 = "update murp_messagecontent set isread=1 where groupid=?";
				// Here bid is bound as a parameter and not parsed, so groupid is compared with the
				// raw string.
				db.execSQL(sql1, new Object[] { bid });
				//取会员名
				String sql2 = "select username from murp_groupbase where bid="+Integer.parseInt(bid);
				// The username read here is what the group screen receives. Without a row for this
				// bid, userName stays null and the toast is shown.
				Cursor cursor1 = db.rawQuery(sql2, null);
				if (cursor1.getCount() > 0) {
					int usernameIndex = cursor1.getColumnIndex("username");
					cursor1.moveToFirst();
					// If several rows match, userName ends up holding the last row's username.
					while (!cursor1.isAfterLast()) {
						userName = cursor1.getString(usernameIndex).toString();
						cursor1.moveToNext();
					}
				}
				cursor1.close();
				}catch (Exception e) {
					Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
				}
				// The group screen opens only when both bid and the looked-up username are
				// non-empty. An empty bid fails the parse above and also lands in the toast
				// branch.
				if(bid!=null&&!bid.equals("")&&userName!=null&&!userName.equals("")){
				Intent intent1 = new Intent();
				intent1.putExtra("mbid", bid);
				intent1.putExtra("bname", bname);
				intent1.putExtra("username", userName);
				intent1.setClass(MURP_School_Course_Information.this, MURP_Interflow_From_Group.class);
				// The click is recorded under a fixed key before the group screen starts.
				MURP_Click_Sum.Insert_Click("t_school_course_information_to_group", MURP_School_Course_Information.this);
				startActivity(intent1);
				}else{
					Toast.makeText(MURP_School_Course_Information.this, "群组尚未同步,请二十四小时之后进入师生交流中下拉刷新群组,再进行尝试!", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//课程进度
		course_information_classSchedule = (Button) findViewById(R.id.course_information_classSchedule);
		course_information_classSchedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One progress dialog is created lazily and reused on later clicks. refresh closes
				// it when result type 1 or -100 arrives.
				if(pd==null){
					pd = new MURP_Progress_Dialog(MURP_School_Course_Information.this);
				}
				// Message and show run on every click, so a reused dialog is shown again.
				pd.setMessage("正在课程进度表");
				pd.show();
				HashMap<String, String> tparam = new HashMap<String, String>();
				tparam.put("kcid", kcid);
				// The request carries only kcid; the answer is handled in refresh as type -100 or
				// 1.
				MURP_Task task = new MURP_Task(138, tparam);
				MURP_Main_Service.newTask(task); 
			}
		});
		
		btback = (Button) findViewById(R.id.course_information_back);
		btback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_Course_Information.this.finish();
			}
		});
		
		// 将Activity添加到集合中
		MURP_Main_Service.allActivity.add(this);
		/** 定义消息提示manager */
		this.messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				
	}

	@Override
	public void init() {

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer, since the cast unboxes it. Any type other than -100 or 1
		// falls through the switch and does nothing.
		int type = (Integer) param[0];
		
		switch (type) {
			case -100:
				if (pd != null) {
					pd.cancel();
				}
				Toast.makeText(this, "暂无课程进度详情!", Toast.LENGTH_LONG).show();
				break;
			case 1:
				if (pd != null) {
					pd.cancel();
				}
				
				// For type 1, param[1] is expected to be a list of maps keyed by Occupancy, Lesson
				// and Endtime.
				List<HashMap<String,Object>> list = (List<HashMap<String,Object>>)param[1];
				
				// A null or empty list shows the toast and still opens the dialog below, with
				// empty text.
				if (list==null||list.size() == 0) {
					Toast.makeText(this, "暂无课程进度详情!", Toast.LENGTH_LONG).show();
				}
				String s = "";
				// A single entry whose Lesson is 暂无数据 is treated as a no-data marker and shown
				// alone, without the chapter formatting.
				if (list != null && list.size() == 1 && list.get(0).get("Lesson").equals("暂无数据")) {
					//返回结果只有一项,并且Lesson的值是暂无数据
					s = list.get(0).get("Lesson").toString();
				}else if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						// Each entry adds four lines. Occupancy 3, Lesson Intro and Endtime E give
						// 第3章, Intro, E and a dashed separator.
						s = s + "第"+list.get(i).get("Occupancy") + "章"+"\n";
						s = s + list.get(i).get("Lesson") + "\n";
						s = s + list.get(i).get("Endtime") + "\n";
						s = s + "-----------------" + "\n";
					}
				}
				
				// The dialog is shown before setContentView runs on its window, so the custom
				// semesterxk_dialog layout replaces its default content.
				final AlertDialog dlg = new AlertDialog.Builder(MURP_School_Course_Information.this).create();
				dlg.show();
				final Window window = dlg.getWindow();
				window.setContentView(R.layout.semesterxk_dialog);
				TextView semesterxk_dialog_title = (TextView) window.findViewById(R.id.semesterxk_dialog_title);
				semesterxk_dialog_title.setText("课程进度表");

				TextView semesterxk_alert_dialog_xkkh = (TextView) window
						.findViewById(R.id.semesterxk_dialog_xkkh);
				semesterxk_alert_dialog_xkkh.setText(s);
				
				LinearLayout semesterxk_alert_dialog_ok = (LinearLayout)window.findViewById(R.id.semesterxk_dialog_ok);
				
				TextView semesterxk_alert_dialog_ok_text = (TextView) window
						.findViewById(R.id.semesterxk_dialog_ok_text);

				semesterxk_alert_dialog_ok_text.setText("确定");
				semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
				
				// 点击确定关闭对话框
				semesterxk_alert_dialog_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is only closed; nothing else on the screen changes.
							dlg.cancel();
						}
					});
				
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added at the end of onCreate, so the shared activity list does not
		// keep this destroyed screen.
		MURP_Main_Service.allActivity.remove(this);
		MURP_School_Course_Information.this.finish();
	}

}
