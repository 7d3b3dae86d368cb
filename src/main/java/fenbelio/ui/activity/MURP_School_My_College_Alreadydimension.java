/*
 * Shows the average score of each evaluation factor for one evaluated course. onCreate reads term,
 * gh, lesson_code and title, shows the loading layout murp_school_connect_title and calls init,
 * which queues a MURP_Task numbered 130 on MURP_Main_Service. The answer comes through refresh:
 * with rows, initdata copies the counts and per-row values into yp, zp and strcontent, and
 * initlayout swaps to the result layout, draws a chart from strcontent and wires a button that
 * opens MURP_School_My_College_AlreadyTeacher. On failure it shows an error screen with a retry
 * button that calls init again, or only a toast if results are already shown.
 */
package fenbelio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

import fenbelio.db.MURP_Click_Sum;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.ui.view.MURP_School_Notice_Reply_Choice_Results;
import fenbelio.util.custom.Custom_String;

/** 已参评课程的因子均分统计，含查看主观意见列表按钮 */
public class MURP_School_My_College_Alreadydimension extends Activity implements IMurpActivity{

	/**
	 * initlayout reassigns the text and back fields to the views of the result layout, so after it
	 * runs they no longer point at the loading layout.
	 */
	private RelativeLayout murp_connect_title_bar;
	private TextView murp_connect_title_bar_text;
	private Button murp_connect_title_bar_back;
	
	/** 第一部分 */
	private TextView murp_school_alreadydimension_title_text;
	/**
	 * These views exist only in the result layout and stay null until initlayout runs; refresh
	 * takes a non-null title text as proof that the result layout is on screen.
	 */
	private LinearLayout murp_school_alreadydimension_results;
	private Button murp_school_alreadydimension_button;
	
	
	/* 错误码 */
	public static int errorCode;

	private String title;
	private String lesson_term;
	private String lesson_gh;
	private String lesson_code;
	
	/** 已评人数 */
	private String yp;
	/** 总人数 */
	private String zp;
	
	private List<HashMap<String , Object>> list;   // Refresh 的布局内容
	
	/**
	 * Filled by initdata and handed to the chart in initlayout, so initdata must run first; only
	 * columns 0 and 1 of each row are set.
	 */
	private String[][] strcontent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* 获取 传过来的参数值 */
		Bundle b = this.getIntent().getExtras();
		// Keys must match those the opener puts in; a missing key gives null, which init then
		// sends in the request.
		lesson_term = b.getString("term");			// 学期
		lesson_gh = b.getString("gh");
		lesson_code = b.getString("lesson_code");
		title = b.getString("title");				// title 标题
	
		/* 加入到 列表 中 */
		MURP_Main_Service.allActivity.add(this);
		
		/* 初始化 布局 */
		setContentView(R.layout.murp_school_connect_title);
		
		// The loading layout's title bar is made visible here; the same layout is reused later for
		// the error screens.
		murp_connect_title_bar = (RelativeLayout )findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		
		murp_connect_title_bar_text = (TextView )findViewById(R.id.murp_connect_title_bar_text);
		murp_connect_title_bar_text.setText(title);
		
		murp_connect_title_bar_back = (Button )findViewById(R.id.murp_connect_title_bar_back);
		murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
		
		/* 初始化 数据 */
		init();
		
		/* 记录 点击统计 */
		MURP_Click_Sum.Insert_Click("t_school_college_alreadydimension", this);
		
	}

	/**
	 * Also called by the retry buttons, and each call queues a new task; the answer arrives later
	 * through refresh.
	 */
	public void init() {
		
		/* 请求信息数据 */
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("term", lesson_term);			// 学期
		param.put("gh", lesson_gh);				// 工号
		param.put("lesson_code", lesson_code);	// 课程编号
		
		/* 新建获取已参评数据任务并放入队列 */
		MURP_Task task = new MURP_Task(130, param);
		MURP_Main_Service.newTask(task);
	}
	
	
	/* 初始 我的已参评的 数据 */
	public void initdata(List<HashMap<String, Object>> list)
	{
		/* 初始统计数据 */
		yp = list.get(0).get("yp").toString();
		// Both counts come from the first row only, and it must carry both keys, since toString on
		// a missing value throws.
		zp = list.get(0).get("zp").toString();
		
		strcontent = new String[list.size()][4]; // 每行 [0] 均分, [1] 因子
		
		/* 初始化数据  */
		for ( int i =0; i < list.size(); i++) {
			// Each value is cast to String, so a row whose value has another type would throw
			// here.
			strcontent[i][0] = Custom_String.NullToString((String) list.get(i).get("avggrade"));             //均分
			strcontent[i][1] = Custom_String.NullToString((String) list.get(i).get("indexname"));             //因子
		}
	}
	
	
	/* 初始 界面布局显示 */
	public void initlayout()
	{
		// Replaces the loading layout; it relies on yp, zp and strcontent from initdata.
		setContentView(R.layout.murp_school_my_college_alreadydimension_layout);
		
		/* 初始标题 */
		murp_connect_title_bar_text = (TextView )findViewById(R.id.murp_school_alreadydimension_bar_text);
		murp_connect_title_bar_text.setText(title);
		
		/* 初始返回按钮 */
		murp_connect_title_bar_back = (Button )findViewById(R.id.murp_school_alreadydimension_bar_back);
		murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
		
		/* 第一部分 */
		
		/* 初始总数标题 */
		murp_school_alreadydimension_title_text = (TextView )findViewById(R.id.murp_school_alreadydimension_title_text);
		// For example, yp "30" and zp "45" give "均分详情：30人(已评)/45人(总数)".
		murp_school_alreadydimension_title_text.setText("均分详情：" + yp + "人(已评)" + "/" + zp + "人(总数)");
		
		/* 初始结果图表 */
		murp_school_alreadydimension_results = (LinearLayout )findViewById(R.id.murp_school_alreadydimension_results);
		// The division happens first, so with a 720-pixel screen this is 720 / 7 = 102, then 102 *
		// 5 = 510.
		int mproportion = MURP_Task.screenWidth / 7 * 5;			// 显示比例
		int mheight = 350; 											// 高度
		
		MURP_School_Notice_Reply_Choice_Results results = new MURP_School_Notice_Reply_Choice_Results(this, strcontent, mproportion, mheight, 1);
		// The chart is added with the same width and height it was built with; each call inflates
		// a fresh layout, so earlier charts are not kept.
		murp_school_alreadydimension_results.addView(results,mproportion,mheight);
		
		/* 初始查看主观意见按钮 */
		murp_school_alreadydimension_button = (Button) findViewById(R.id.murp_school_alreadydimension_button);
		murp_school_alreadydimension_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
		murp_school_alreadydimension_button.setText("查看主观意见列表");
		murp_school_alreadydimension_button.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				// AlreadyTeacher reads these extras with getSerializableExtra, which works because
				// String is Serializable.
				Intent intent = new Intent(MURP_School_My_College_Alreadydimension.this, MURP_School_My_College_AlreadyTeacher.class);			//打开 主观意见列表 Activity
				
				/* 记录 打开的界面 名称 */
				MURP_Click_Sum.Insert_Click("MURP_School_My_College_Alreadydimension", MURP_School_My_College_Alreadydimension.this);
				
				intent.putExtra("title", "主观意见列表");
				intent.putExtra("gh", lesson_gh);			// gh
				intent.putExtra("lesson_code", lesson_code);		// 课程代码
				MURP_School_My_College_Alreadydimension.this.startActivity(intent);
			}
			
		});
		
	}
	
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		
		// param[0] must be an Integer, so a null would fail on unboxing.
		int code = (Integer) param[0];
		
		switch (code) {
			case 0:
				// Success is judged by this class's errorCode, which evaluation_class_dimension sets.
				if(errorCode == 0)		// 获取成功
				{
					// The old list is emptied before it is replaced; the chart does not depend on
					// it, because strcontent already holds the values it needs.
					if(list != null)
					{
						list.clear();	// 清空旧数据
					}
					
					list = (List<HashMap<String, Object>>) param[1];
					
					if(list != null && list.size() > 0)
					{
						// 初始化列表界面
						initdata(list);
						initlayout();
					}
					else
					{
						Toast.makeText(MURP_School_My_College_Alreadydimension.this, "暂无信息数据!", 5000).show();
					}
				}
				else if(murp_school_alreadydimension_title_text == null)		// 数据界面尚未显示，显示出错界面
				{
					/* 初始布局 */
					setContentView(R.layout.murp_school_connect_title);
					
					// The progress bar is hidden because the error text takes its place.
					ProgressBar mpb = (ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					mpb.setVisibility(View.GONE);
					
					RelativeLayout  mrl = (RelativeLayout )findViewById(R.id.murp_connect_title_bar);
					mrl.setVisibility(View.VISIBLE);
					
					TextView mtv = (TextView)findViewById(R.id.murp_connect_title_content_text);
					// For an errorCode other than -1, -2 or -3, the text keeps whatever the layout
					// shows.
					if(errorCode == -1)
					{
						mtv.setText("暂无相关数据");
					}
					if(errorCode == -2)
					{
						mtv.setText("获取数据失败");
					}
					if(errorCode == -3)
					{
						mtv.setText("您的网络不给力哦");
					}
					
					/* 重新刷新 按钮 */
					Button btn = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener(){
	
						public void onClick(View arg0) {
							// The progress bar is shown again and the button hidden, so the user
							// cannot queue another request until the next refresh brings the error
							// screen back.
							init();
							
							ProgressBar mpbar = (ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
							mpbar.setVisibility(View.VISIBLE);
							
							Button mbtn = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							mbtn.setVisibility(View.GONE);
											
							TextView mtv_text = (TextView)findViewById(R.id.murp_connect_title_content_text);
							mtv_text.setText("正在获取数据");
						}
						
					});
					
					/* 返回 按钮 */
					Button back_btn = (Button) findViewById(R.id.murp_connect_title_bar_back);
					back_btn.setOnClickListener(new View.OnClickListener(){

						public void onClick(View v) {
							finish();
						}
						
					});
				}
				else			// 数据界面已显示
				{
					// When results are already on screen, a failure only shows a toast and keeps
					// the old chart.
					Toast.makeText(MURP_School_My_College_Alreadydimension.this, "网络不给力哦!", 5000).show();
				}
				
				break;
			// -100 builds the same error screen, with fixed text, whatever errorCode holds.
			case -100:
				if(murp_school_alreadydimension_title_text == null)		// 数据界面尚未显示，显示出错界面
				{
					/* 初始布局 */
					setContentView(R.layout.murp_school_connect_title);
					
					ProgressBar mpb = (ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					mpb.setVisibility(View.GONE);
					
					RelativeLayout  mrl = (RelativeLayout )findViewById(R.id.murp_connect_title_bar);
					mrl.setVisibility(View.VISIBLE);
					
					TextView mtv = (TextView)findViewById(R.id.murp_connect_title_content_text);
					mtv.setText("获取数据失败"); 
					
					/* 重新刷新 按钮 */
					Button btn = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener(){
	
						public void onClick(View arg0) {
							init();
							
							ProgressBar mpbar = (ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
							mpbar.setVisibility(View.VISIBLE);
							
							Button mbtn = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							mbtn.setVisibility(View.GONE);
											
							TextView mtv_text = (TextView)findViewById(R.id.murp_connect_title_content_text);
							mtv_text.setText("正在获取数据");
						}
						
					});
					
					/* 返回 按钮 */
					Button back_btn = (Button) findViewById(R.id.murp_connect_title_bar_back);
					back_btn.setOnClickListener(new View.OnClickListener(){

						public void onClick(View v) {
							finish();
						}
						
					});
				}
				else
				{
					// On this path two toasts appear in turn: this one and the one after the if.
					Toast.makeText(MURP_School_My_College_Alreadydimension.this, "网络不给力哦!", 5000).show();
				}
				
				/* 出错信息提示 */
				Toast.makeText(MURP_School_My_College_Alreadydimension.this, "获取数据失败,请稍后再试", 2000).show();	
				break;
			// Other codes change nothing, so the loading layout keeps showing its progress bar.
			default:
				break;
		}
	}
	
	/* 删除 Activity */
	protected void onDestroy() {
		// Removal from allActivity mirrors the add in onCreate.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);	// 移除打开的Activity
		finish();
	}
}
