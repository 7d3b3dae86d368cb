/*
 * Shows today's schedule as a pull-to-refresh list fed by MURP_Main_Service tasks. init queues
 * task 75 until an adapter exists, and onRefresh, called when the list is pulled, queues task 76;
 * each one sets method so that refresh handles only the result code it is waiting for. The first
 * successful load replaces the loading layout with the pull view, sets up its ListView, queues
 * task 8 and installs a MURP_Today_Adapter. Failures show a retry layout, or a toast once the list
 * exists. Tapping a row opens the course information screen or a notice reply screen, depending on
 * the row's "id" value.
 */
package fenbelio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

import fenbelio.db.MURP_Click_Sum;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.ui.adapter.MURP_Today_Adapter;
import fenbelio.ui.view.MURP_School_Schedule_Today_Pull;

public class MURP_School_Schedule_Today extends Activity implements IMurpActivity,MURP_School_Schedule_Today_Pull.OnPullDownListener,AdapterView.OnItemClickListener{
	/**
	 * Which result is awaited: 0 after init sends the first load, 1 after onRefresh. refresh drops
	 * any result whose code differs, so a late first-load result is ignored once a pull has started.
	 */
	private int method;
	/**
	 * Built only from a non-empty result list; while it is null, init keeps requesting the first
	 * load.
	 */
	private MURP_Today_Adapter adapter;
	private MURP_School_Schedule_Today_Pull todayView;
	/**
	 * Shared status read by refresh. init and onRefresh reset it to 0 before each request, and
	 * refresh treats 0 as success and -1, -2 or -3 as specific failures.
	 */
	public static int errorCode = 0;
	/**
	 * Set when the pull layout is inflated on the first successful load; refresh takes null here
	 * to mean no data has been shown yet.
	 */
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
		this.init();
	}

	@Override
	public void init() {
		// onResume runs after onCreate, so on a fresh start this check runs twice, and task 75 is
		// sent again if no result has set the adapter yet.
		if(this.adapter == null)
		{
			errorCode = 0;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			MURP_Task task = new MURP_Task(75, tparam);
			MURP_Main_Service.newTask(task);
			this.method = 0;
		}
		// Once the pull view exists, each resume asks it to refresh as well.
		if(todayView != null)
		{	
			todayView.refresh();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.init();
		// Records this screen's name in the shared MURP_Task.className.
		MURP_Task.className = "MURP_School_Schedule_Today";
	}
	@Override
	public void refresh(Object... param) {
		int code = (Integer)param[0];
		// param[1] is cast to the row list before the code is checked, so every call must pass at
		// least two elements.
		List<HashMap<String, Object>> xlist = (List<HashMap<String, Object>>)param[1];
		if(this.method == code)
		{
			switch(code)
			{
			case -100:
				// If -100 arrives before any list exists, the failure layout with a retry button
				// is shown. After that, the list stays, the pull view is told loading finished,
				// and a toast is shown.
				if(this.mListView == null) //如果没有任何数据
				{
					this.setContentView(R.layout.murp_school_connect_title);
					ProgressBar pb = (ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					TextView t = (TextView)this.findViewById(R.id.murp_connect_title_content_text);
					t.setText("获取数据失败");
					Button b = (Button)this.findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0) 
						{
							MURP_School_Schedule_Today.this.init();
							MURP_School_Schedule_Today.this.setContentView(R.layout.murp_school_connect_title);
						}
					});
				}
				else
				{
					this.todayView.notifyDidLoad();
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
				break;
			case 0:
				// A null or empty list counts as failure even when errorCode is 0, and it then
				// falls through to the message chain below.
				if(errorCode == 0 && xlist != null && xlist.size()>0)
				{
					if(mListView == null)
					{
						// The pull layout is set up only once. Later successful loads reuse
						// todayView and mListView and only swap in a new adapter.
						this.setContentView(R.layout.murp_school_my_college_today_pull);
						todayView = (MURP_School_Schedule_Today_Pull) findViewById(R.id.todaypull_view);
						todayView.setOnPullDownListener(this);
						//获取实际的ListView并设置Adapter
						mListView =  todayView.getListView();
						this.mListView.setOnItemClickListener(this);
						//若一页数据未沾满，不自动加载下一页
						todayView.enableAutoFetchMore(false, 1);
						this.mListView.setDivider(null);
						this.mListView.setCacheColorHint(Color.TRANSPARENT);
						// Task 8 is queued once, with no parameters, right after the list is first
						// built.
						MURP_Task task = new MURP_Task(8, null);
						MURP_Main_Service.newTask(task);
					}
					// Every successful load replaces any old adapter with a new one, and
					// setAdapter makes the ListView use it.
					this.adapter = new MURP_Today_Adapter(MURP_School_Schedule_Today.this, xlist);
					this.todayView.notifyDidLoad();
					this.adapter.notifyDataSetChanged();
					this.mListView.setAdapter(this.adapter);
				}
				else
				{
					if(this.mListView == null)
					{
						this.setContentView(R.layout.murp_school_connect_title);
						ProgressBar pb = (ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
						pb.setVisibility(View.GONE);
						TextView t = (TextView)this.findViewById(R.id.murp_connect_title_content_text);
						// Example: errorCode -3 gives the weak-network message. Any value other
						// than -1, -2 or -3, including 0 with an empty list, gives the
						// failed-fetch text.
						if(errorCode == -1)
						{
							t.setText("暂无相关数据");
						}
						else if(errorCode == -2)
						{
							t.setText("获取数据失败");
						}
						else if(errorCode == -3)
						{
							t.setText("您的网络不给力哦");
						}
						else
						{
							t.setText("获取数据失败");
						}
						Button b = (Button)this.findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0) 
							{
								MURP_School_Schedule_Today.this.init();
								MURP_School_Schedule_Today.this.setContentView(R.layout.murp_school_connect_title);
							}
						});
					}
					else
					{
						this.todayView.notifyDidLoad();
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					}
				}
				break;
			case 1:
				// On this path mListView and todayView already exist, because this activity is
				// registered as the pull listener only in the first list build.
				if(errorCode == 0)//获取数据成功
				{
					Toast.makeText(this, "最新安排更新完毕", 5000).show();
					
					// A null or empty list after a successful pull keeps the current adapter
					// unchanged.
					if(xlist!=null&&xlist.size()>0)
					{
						this.adapter = new MURP_Today_Adapter(MURP_School_Schedule_Today.this, xlist);
						this.adapter.notifyDataSetChanged();
						this.mListView.setAdapter(this.adapter);
					}
				}
				else if(errorCode == -1)
				{
					Toast.makeText(this, "暂无数据", 5000).show();
				}
				else if(errorCode == -2)
				{
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
				// Runs for every outcome of a pull, so the pull view leaves its refreshing state
				// even for error codes that show no toast.
				this.todayView.notifyDidRefresh();
				break;
			}
		}
	}
	
	 @Override  
	 public void onRefresh() 
	 {
		 errorCode = 0;
		 HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		 MURP_Task task = new MURP_Task(76, tparam);
		 MURP_Main_Service.newTask(task);
		 this.method = 1;
	 }
	 @Override
	 public void onMore(){
		 
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row's "id" entry, parsed as an integer, picks the target: 2 or 3 open course
		// information, 0 opens a notice reply screen, and other values do nothing.
		int type = Integer.parseInt(this.adapter.alls.get(position).get("id").toString());
		if(type == 2 || type == 3){
			Intent it = new Intent(this, MURP_School_Course_Information.class);
			MURP_Click_Sum.Insert_Click("t_school_schedule_today_to_information", this);
			// Every listed key must be present in the row map, since toString is called on each
			// value; a missing key throws a NullPointerException.
			it.putExtra("id", this.adapter.alls.get(position).get("id").toString());
			it.putExtra("lesson", this.adapter.alls.get(position).get("lesson").toString());
			it.putExtra("begintime", this.adapter.alls.get(position).get("begintime").toString());
			it.putExtra("classroom", this.adapter.alls.get(position).get("classroom").toString());
			it.putExtra("occupancy", this.adapter.alls.get(position).get("occupancy").toString());
			it.putExtra("kcid", this.adapter.alls.get(position).get("kcid").toString());
			it.putExtra("teacher", this.adapter.alls.get(position).get("teacher").toString());
			it.putExtra("week", this.adapter.alls.get(position).get("week").toString());
			it.putExtra("endtime", this.adapter.alls.get(position).get("endtime").toString());
			it.putExtra("weeknum", this.adapter.alls.get(position).get("weeknum").toString());
			it.putExtra("bid", this.adapter.alls.get(position).get("bid").toString());
			it.putExtra("bname", this.adapter.alls.get(position).get("bname").toString());
			it.putExtra("extend1", this.adapter.alls.get(position).get("extend1").toString());
			it.putExtra("extend2", this.adapter.alls.get(position).get("extend2").toString());
			it.putExtra("extend3", this.adapter.alls.get(position).get("extend3").toString());
			startActivity(it);
		}else{
			if(type == 0)
			{
				Intent it ;
				MURP_Click_Sum.Insert_Click("t_school_notice_notice_all_to_reply", this);
				// An extend1 of 2 or 3 selects the choice-style reply screen; any other number
				// selects the reply-all screen.
				if(Integer.parseInt(this.adapter.alls.get(position).get("extend1").toString()) ==3 || Integer.parseInt(this.adapter.alls.get(position).get("extend1").toString()) ==2){
					it = new Intent(this, MURP_School_Notice_Reply_Choice.class);
				}else{
					it = new Intent(this, MURP_School_Notice_Reply_All.class);
				}
				// Resets the notice screen's shared errorCode before opening it. The row's bid is
				// passed as conid, and sendtime is a fixed label.
				MURP_School_Notice.errorCode=0;
				Bundle b = new Bundle();
				b.putString("conid",this.adapter.alls.get(position).get("bid").toString());
				b.putString("sendtime","活动");
				it.putExtras(b);
				startActivity(it);
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The exit prompt receives the static MURP_School_Schedule.context rather than this
			// activity, and the back event is consumed.
			MURP_Main_Service.promptExit(MURP_School_Schedule.context);
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
}
