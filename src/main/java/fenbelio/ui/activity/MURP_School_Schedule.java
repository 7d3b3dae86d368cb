/*
 * Launch screen that hosts three tabs, each backed by its own activity. It starts
 * MURP_Main_Service, records the screen width for MURP_Task, and publishes itself as the static
 * context that tab screens use for dialogs. It registers in allActivity on create and removes
 * itself on destroy, so promptExit can finish it.
 */
package fenbelio.ui.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import fenbelio.logic.MURP_Main_Service;
import fenbelio.logic.MURP_Task;

/**
 * 启动界面：今日安排、下学期课表、我的学校三个标签页
 */
public class MURP_School_Schedule extends TabActivity {

	/** 标签页宿主，标签页中的界面用它显示对话框 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static reference to the latest instance; it stays set after this screen is destroyed.
		context = this;
		// Screen width in pixels at creation; it is not updated on rotation.
		MURP_Task.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Starting an already running service does not create a second one, so recreating this
		// screen keeps the same worker and queue.
		startService(new Intent(this, MURP_Main_Service.class));
		// Registered before the tabs are added, so it is already in allActivity when the tab
		// screens start.
		MURP_Main_Service.allActivity.add(this);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("today").setIndicator("今日安排")
				.setContent(new Intent(this, MURP_School_Schedule_Today.class)));
		tabHost.addTab(tabHost.newTabSpec("next").setIndicator("下学期课表")
				.setContent(new Intent(this, MURP_School_Schedule_Timetable_Next.class)));
		tabHost.addTab(tabHost.newTabSpec("college").setIndicator("我的学校")
				.setContent(new Intent(this, MURP_School_My_College.class)));
	}

	@Override
	protected void onDestroy() {
		// Removes itself so getActivityByName and promptExit no longer see a destroyed screen.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}
}
