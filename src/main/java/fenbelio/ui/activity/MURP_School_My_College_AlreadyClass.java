/*
 * Shows a list of scores for one teacher and course. onCreate reads the "title", "gh" and
 * "lesson_code" extras and then calls init, which shows a progress dialog and queues a MURP_Task
 * carrying gh and lesson_code through MURP_Main_Service. refresh later receives a status code and
 * a list, closes the dialog, and either fills the list or shows a toast. Tapping a row opens
 * MURP_School_My_College_Alreadydimension with that row's "term", plus gh and lesson_code.
 */
package fenbelio.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.ui.adapter.MURP_School_My_College_AlreadyClass_Adapter;
import fenbelio.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_AlreadyClass extends ListActivity implements
		IMurpActivity {

	/**
	 * This field is static, so it is shared by every instance. refresh checks it only when the
	 * code is 0: 0 shows the list, -1 means no data, and -2 or -3 mean a connection failure.
	 */
	public static int errorCode = 0;
	private String title;// 标题
	private String gh;
	private String lesson_code;

	private TextView tv;
	private MURP_Progress_Dialog pd;
	private List<HashMap<String, Object>> list;
	private Button btback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		title = (String) getIntent().getSerializableExtra("title");// 上一页传入的标题
		gh=(String)getIntent().getSerializableExtra("gh");
		lesson_code=(String)getIntent().getSerializableExtra("lesson_code");
		// init must run after the extras are read, because the task parameters come from gh and
		// lesson_code.
		init();

		tv = (TextView) findViewById(R.id.clwidget93);
		tv.setText(title);

		// 返回按钮
		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MURP_School_My_College_AlreadyClass.this.finish();
			}

		});

		MURP_Main_Service.allActivity.add(this);
	}



	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(MURP_School_My_College_AlreadyClass.this,
				MURP_School_My_College_Alreadydimension.class);
		// The row's data comes from the list that refresh stored, so a tap depends on refresh
		// having run. The row map must hold a "term" value.
		intent.putExtra("term",list.get(position).get("term").toString());
		intent.putExtra("gh", gh);
		intent.putExtra("lesson_code", lesson_code);
		intent.putExtra("title","被评测详情");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed so that it does not outlive the destroyed activity.
		if (pd != null) {pd.dismiss();}
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();

	}

	@Override
	public void init() {
		if (pd == null) {
			pd = new MURP_Progress_Dialog(this);
		}
		pd.setMessage("正在获取已评测课程均分列表");
		pd.show();
		HashMap<String,String> tparam=new HashMap<String , String>();
		tparam.put("gh", gh);
		tparam.put("lesson_code", lesson_code);
		MURP_Task task=new MURP_Task(129,tparam);
		MURP_Main_Service.newTask(task);

	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer status and param[1] the result list. The dialog is closed
		// whatever the code is, and codes other than -100 and 0 show nothing more.
		int code = (Integer) param[0];
		list=(List<HashMap<String, Object>>) param[1];
		if (pd != null) {pd.cancel();}
		switch (code) {
			case -100:
				Toast.makeText(this, "网络不给力哦!", Toast.LENGTH_LONG).show();
				break;
			case 0:
				if (errorCode == 0) {

					// A null or empty list shows a "no data" toast instead of an adapter.
					if (list != null && list.size() > 0) {
						MURP_School_My_College_AlreadyClass_Adapter adapter = new MURP_School_My_College_AlreadyClass_Adapter(
								this, list);
						setListAdapter(adapter);
					} else {
						Toast.makeText(this,
								"暂无您的数据，请稍后再试!",
								Toast.LENGTH_LONG).show();
					}
				} else if (errorCode == -1) {// 无数据
					Toast.makeText(this, "暂无已评测课程均分，请稍后再试!",
							Toast.LENGTH_LONG).show();
				} else if (errorCode == -2 || errorCode == -3) {// 连接不上
					Toast.makeText(this, "网络不给力哦!", Toast.LENGTH_LONG).show();
				}
		}
	}

}
