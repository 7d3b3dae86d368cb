/*
 * Shows the list of subjective comments for one course: onCreate reads title, gh and lesson_code
 * from the intent, and init shows a progress dialog and queues a MURP_Task numbered 128 with gh
 * and lesson_code on MURP_Main_Service. The service answers through refresh, where param[0] is a
 * result code and param[1] is the row list; refresh closes the dialog and then either fills the
 * list or shows a toast. The code-0 path also depends on the static errorCode, which must be set
 * before refresh runs. The activity stays in MURP_Main_Service.allActivity from creation until
 * destroy.
 */
package fenbelio.ui.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.util.custom.MURP_Progress_Dialog;

/** 主观意见列表 */
public class MURP_School_My_College_AlreadyTeacher extends ListActivity implements IMurpActivity {
	
	/* 错误码 */
	public static int errorCode;

	private String title;
	private String gh;
	private String lesson_code;
	private TextView tv;
	private Button btback;
	
	private List<HashMap<String , String>> list;   // Refresh 的布局内容
	
	/** 进度Dialog */
	private MURP_Progress_Dialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		
		// The extras must be read before init, because init copies gh and lesson_code into the
		// request map; a missing extra puts null there.
		title = (String) getIntent().getSerializableExtra("title");
		gh = (String) getIntent().getSerializableExtra("gh");
		lesson_code = (String) getIntent().getSerializableExtra("lesson_code");
		
		/* 发起Http请求 */
		init();
		
		tv = (TextView) findViewById(R.id.clwidget93);
		tv.setText(title);
		
		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
		
		MURP_Main_Service.allActivity.add(this);	// 添加为打开的Activity
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
	}
	
	protected void onDestroy() {
		// The dialog is dismissed here so it does not outlive the window when the activity closes
		// before refresh arrives.
		if(pd != null){
			pd.dismiss();
		}
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);	// 移除打开的Activity
		finish();
	}

	public void init() {
		
		/* 显示进度条 */
		if(pd == null){
			// The dialog is created once and reused if init runs again.
			pd = new MURP_Progress_Dialog(this);
		}
		pd.setMessage("正在获取主观意见列表");
		pd.show();		

		/* 请求信息数据 */
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("gh", gh);			// 工号
		tparam.put("lesson_code", lesson_code);	// 课程编号
		
		/* 新建获取主观意见列表任务并放入队列 */
		MURP_Task task = new MURP_Task(128, tparam);
		MURP_Main_Service.newTask(task);
	}

	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		
		// param[0] must be an Integer; a null would fail on unboxing.
		int code = (Integer) param[0];
		// The list is stored before the code is checked, so on -100 it still holds whatever
		// param[1] carried.
		list = (List<HashMap<String , String>>) param[1];
		
		if(pd != null){
			pd.cancel();
		}
		
		switch (code) {
			case 0:
				// With code 0, the static errorCode picks the branch. Only 0, -1 and -2 lead to a
				// visible result; any other value shows nothing.
				if(errorCode == 0)		// 说明有数据
				{
					if(list != null  && list.size() > 0)
					{
						/* 列表适配器 */
						// Each row shows only the "extend1" value of its map, in
						// R.id.evaluation_class. Other keys in the map are ignored.
						ListAdapter adapter = new SimpleAdapter(
						this,
						list,
						R.layout.murp_school_my_college_evaluation_class,			//行布局
						new String[] {"extend1"}, 			//数组---数据
						new int[] {R.id.evaluation_class}		//数组----控件
						);
			
						/* 给ListView 适配 */
						setListAdapter(adapter);
					}
					else		// 无数据
					{
						Toast.makeText(MURP_School_My_College_AlreadyTeacher.this, "暂无您的数据，请稍后再试!!", 5000).show();		
					}
				}
				else			// 按错误码提示
				{
					if(errorCode == -1)
					{
						Toast.makeText(MURP_School_My_College_AlreadyTeacher.this, "暂无主观意见或不在评测期，请稍后再试!", 5000).show();
					}
					else if(errorCode == -2)
					{
						Toast.makeText(MURP_School_My_College_AlreadyTeacher.this, "网络不给力哦!", 5000).show();
					}
					
				}
				break;
			// -100 shows the network toast without looking at errorCode.
			case -100:
				Toast.makeText(MURP_School_My_College_AlreadyTeacher.this, "网络不给力哦!", 5000).show();
				break;
			// Other codes show nothing, though the dialog has already been closed above.
			default:
				break;
		}
		
	}
}
