/*
 * Loads a teacher content list whose service method is named by the intent's keyword extra. init
 * shows a progress dialog and queues a TASK_CONTENT task. The service runs ContentList on its
 * worker thread, which sets the inherited static errorCode and returns rows, then calls this
 * screen's refresh on the main thread. An empty reply is turned into a toast naming the title
 * extra; everything else goes to the parent's refresh.
 */
package fenbelio.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;
import fenbelio.util.custom.MURP_Progress_Dialog;

/**
 * 我的秘书、考试安排、监考安排、工作总量、可接任务：按传入的 keyword 取教师的内容列表。
 * Layout, adapter and result handling are those of MURP_School_My_College_AlreadyCourse, save
 * that an empty reply names this screen's title.
 */
public class MURP_School_My_College_Content extends MURP_School_My_College_AlreadyCourse {

	@Override
	public void init() {
		// Reuses the dialog from an earlier init, so a repeated init does not leave a second
		// dialog behind.
		if (pd == null) {
			pd = new MURP_Progress_Dialog(this);
		}
		pd.setMessage("正在获取" + getIntent().getStringExtra("title"));
		pd.show();
		HashMap<String, String> tparam = new HashMap<String, String>();
		// The keyword becomes the SOAP method name in ContentList, so it must name a real service
		// method.
		tparam.put("keyword", getIntent().getStringExtra("keyword"));
		// The service posts the result to a screen named MURP_School_My_College_Content, and
		// getActivityByName matches simple names exactly, so this subclass gets it, not the
		// parent.
		MURP_Task task = new MURP_Task(MURP_Main_Service.TASK_CONTENT, tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		// Code 0 means ContentList returned normally; errorCode -1 is what rows sets for an empty
		// reply, and ContentList sets it before the result is posted.
		if ((Integer) param[0] == 0 && errorCode == -1) {// 无数据
			if (pd != null) {pd.cancel();}
			Toast.makeText(this, "暂无" + getIntent().getStringExtra("title") + "，请稍后再试!", Toast.LENGTH_LONG).show();
			return;
		}
		super.refresh(param);
	}

	/**
	 * Empty, so tapping a row here does nothing.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
