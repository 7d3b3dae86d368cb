/*
 * Shows a timetable screen that starts on a loading layout, asks MURP_Main_Service for data with
 * task code 137 and type 1, and swaps in a MURP_School_Schedule_Timetable_View once a result
 * arrives through refresh. init sends the request only while myView is null, so onCreate, onResume
 * and the retry buttons stop fetching once the view exists. refresh reads the code in param[0]
 * together with the shared errorCode field to choose between building or updating the view, a
 * failure layout with a retry button, or a toast. Back presses go to MURP_Main_Service.promptExit
 * instead of closing the activity.
 */
package fenbelio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;

import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.ui.view.MURP_School_Schedule_Timetable_View;

public class MURP_School_Schedule_Timetable_Next extends Activity implements IMurpActivity 
{
	private MURP_School_Schedule_Timetable_View myView;
	/**
	 * Public and static, so every instance shares it; init resets it to 0 before each request, and
	 * refresh treats 0 as success and -1, -2 or -3 as specific failures.
	 */
	public static int errorCode = 0;
	private Context con;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.murp_school_connect_title);
		this.con = this;
		// Registers the activity in the service's shared allActivity collection.
		MURP_Main_Service.allActivity.add(this);
		this.init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;
		// Back is consumed by returning true, and the exit prompt gets this activity's context;
		// every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			MURP_Main_Service.promptExit(con);
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

		@Override
	public void init() 
	{
		// Once myView exists, later calls such as the one from onResume send nothing, so data is
		// fetched only until the first successful result.
		if(this.myView == null)
		{
			errorCode = 0;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("type", 1);
			MURP_Task task = new MURP_Task(137, tparam);
			MURP_Main_Service.newTask(task);
		}
	}

	@Override
	public void refresh(Object... param)
	{
		int code = (Integer)param[0];
		switch(code)
		{
		// Code -100 shows the failure layout only if no data view exists yet; otherwise the
		// current timetable stays on screen and only a toast is shown.
		case -100:
			if(this.myView == null) //如果没有任何数据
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
						// myView is still null on this path, so init really sends a new request
						// before the loading layout is restored.
						MURP_School_Schedule_Timetable_Next.this.init();
						MURP_School_Schedule_Timetable_Next.this.setContentView(R.layout.murp_school_connect_title);
					}
				});
			}
			else
			{
				Toast.makeText(this.con, "网络不给力哦!", 5000).show();
			}
			break;
		case 0:
			// Success needs both errorCode 0 and a non-null payload in param[1]; the view is built
			// once and then updated with refresh(3, payload).
			if(errorCode == 0 && param[1] != null)
			{
				if(this.myView == null)
				{
					this.myView = new MURP_School_Schedule_Timetable_View(con,1);
					this.setContentView(this.myView);
				}
				this.myView.refresh(3, param[1]);
			}
			else
			{
				if(this.myView == null)
				{
					this.setContentView(R.layout.murp_school_connect_title);
					ProgressBar pb = (ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					TextView t = (TextView)this.findViewById(R.id.murp_connect_title_content_text);
					// Separate ifs pick the message: -1 means no data, -2 a failed fetch and -3 a
					// weak network. Any other value keeps the layout's own text, for example
					// errorCode 0 with a null payload.
					if(errorCode == -1)
					{
						t.setText("暂无相关数据");
					}
					if(errorCode == -2)
					{
						t.setText("获取数据失败");
					}
					if(errorCode == -3)
					{
						t.setText("您的网络不给力哦");
					}
					Button b = (Button)this.findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0) 
						{
							MURP_School_Schedule_Timetable_Next.this.init();
							MURP_School_Schedule_Timetable_Next.this.setContentView(R.layout.murp_school_connect_title);
						}
					});
				}
				else
				{
					Toast.makeText(this.con, "网络不给力哦!", 5000).show();
				}
			}
			break;
		case 1:
			// Unlike code 0, this path passes param[1] on without testing it for null.
			if(errorCode == 0)
			{
				if(this.myView == null)
				{
					this.myView = new MURP_School_Schedule_Timetable_View(con,1);
					this.setContentView(this.myView);
				}
				this.myView.refresh(3, param[1]);
			}
			else
			{
				Toast.makeText(this.con, "网络不给力哦!", 5000).show();
			}
			break;
		}
	}
	@Override 
	protected void onResume()
	{
		super.onResume();
		this.init();
		// Records this screen's name in the shared MURP_Task.className after init has queued any
		// request.
		MURP_Task.className = "MURP_School_Schedule_Timetable_Next";
	}
}
