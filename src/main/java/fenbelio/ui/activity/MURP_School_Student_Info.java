/*
 * Searches for students and shows the matches in a list, then shows one student's details in a
 * dialog. The search text and type come from the starting intent's "str" and "type" extras. init
 * and the refresh button queue task 58 with them and a page number, and a tapped row queues task
 * 59 with that row's "ch" value. Results come back through refresh: code 0 fills or replaces the
 * list, and code 1 builds a dialog whose text can be forwarded as an SMS. Each request shows the
 * shared progress dialog pd, and each handled result cancels it.
 */
package fenbelio.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;
import java.util.List;

import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.ui.adapter.MURP_School_Student_Info_Adapter;
import fenbelio.util.custom.MURP_Progress_Dialog;

public class MURP_School_Student_Info extends ListActivity implements IMurpActivity {
	
	public Button btreflash; // 刷新按钮
	public Button btlast;
	public Button btsend;
	public Button btback;
	public TextView tv;
	public EditText etcontent;
	public ListView lessonListView;
	public MURP_Progress_Dialog pd;
	public MURP_School_Student_Info_Adapter adapter;
	private String str = "";
	private String type = "";
	/**
	 * Page number sent with task 58; refresh replaces the list when it is 1 and appends otherwise.
	 */
	private int page = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutualmore);
		tv = (TextView) findViewById(R.id.mwidget93);
		tv.setText("查询学生");
		
		// getExtras must be non-null, so the starting intent has to carry the "str" and "type"
		// extras.
		Bundle bundle = this.getIntent().getExtras();
		str = bundle.getString("str");
		type = bundle.getString("type");
		this.init();
		
		MURP_Main_Service.allActivity.add(this);
		

		btreflash = (Button) findViewById(R.id.mwidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pd == null) {
					pd = new MURP_Progress_Dialog(
							MURP_School_Student_Info.this);
				}
				// Refresh always restarts from page 1, so its result replaces the current rows.
				page = 1;
				pd.setMessage("正在获取匹配的学生信息");
				pd.show();
				HashMap<String, String> tparam = new HashMap<String, String>();
				tparam.put("str", str);
				tparam.put("type", type);
				tparam.put("page", page + "");
				MURP_Task task = new MURP_Task(58, tparam);
				MURP_Main_Service.newTask(task);
			}
			
		});

		btback = (Button) findViewById(R.id.mwidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		if (pd == null){
			pd = new MURP_Progress_Dialog(
					MURP_School_Student_Info.this);
		}
		// Row 0 is skipped, and row n reads alls entry n-1. For example, tapping row 3 sends the
		// "ch" value of alls[2]. The adapter is built with a prompt string, and the code treats
		// row 0 as not backed by alls.
		if(position>0){
			pd.setMessage("正在获取学生信息");
			pd.show();
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("mcid", (String)((MURP_School_Student_Info_Adapter)getListAdapter()).alls.get(position-1).get("ch"));
			MURP_Task task = new MURP_Task(59,param);
			MURP_Main_Service.newTask(task);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate so the service's activity list drops this screen.
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}

	@Override
	public void init() {
		if (pd == null) {
			pd = new MURP_Progress_Dialog(this);
		}
		pd.setMessage("正在获取匹配的学生信息");
		pd.show();

		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("str", str);
		tparam.put("type", type);
		tparam.put("page", page + "");
		MURP_Task task = new MURP_Task(58, tparam);
		MURP_Main_Service.newTask(task);

	}

	@Override
	public void refresh(Object... param) {
		switch ((Integer) param[0]) {
		case 0:
			// The dialog is closed before any check, so even an empty or ignored result stops the
			// spinner.
			pd.cancel();
			if (param != null && param[1] != null) {
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
				if(list.size() == 0){
					Toast.makeText(this, "暂无数据,请稍后再试", 2000).show();
					return;
				}
				String str = null;
				// A single row whose lid equals the pending-query notice is shown as a toast
				// instead of as a list.
				if(list.size() ==1){
					str= list.get(0).get("lid").toString();
				}
				if(str!=null && str.equals("查询信息已发送,请等待结果")){
					Toast.makeText(this, str, 2000).show();
					return;
				}
				if (page == 1) {
					if (adapter == null) {
						adapter = new MURP_School_Student_Info_Adapter(this,
								list, "请选择学生");
						setListAdapter(adapter);
					} else {
						// The size is read once before the loop, so delData(0) runs a fixed number
						// of times. With 4 rows it is called 4 times, and the new list is then
						// added.
						int index = adapter.alls.size();
						for (int i = 0; i < index; i++) {
							adapter.delData(0);
						}
						adapter.addMoreData(list);
					}
				} else {
					adapter.addMoreData(list);
				}
			}
			break;
		case 1:
			pd.cancel();
			AlertDialog.Builder box1 = new AlertDialog.Builder(this);
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			String strString="";
			if(list != null && list.size()>0){
				// Each row adds one line made of extend1, a colon and extend2. Two rows give two
				// lines, and an empty or null list gives an empty message.
				for(int i=0;i<list.size();i++){
					strString=strString+list.get(i).get("extend1").toString()+":"+list.get(i).get("extend2").toString()+"\n";
				}
			}
			// Copied to a final local so the SMS button's listener can read it.
			final String strr = strString;
			box1.setMessage(strString);
			box1.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
			});
			// Forwarding opens an SMS compose intent with the dialog text as sms_body.
			box1.setNegativeButton("转发短信", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
					Uri smsUri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
					intent.putExtra("sms_body", strr);
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
				}
			});
			AlertDialog detailDialog = box1.create();
			detailDialog.show();
			break;
		default:
			break;
		}
	}
}
