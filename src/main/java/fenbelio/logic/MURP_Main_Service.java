/*
 * Background service that runs tasks one at a time on a single worker thread, taking them from a
 * static queue that any screen can feed through newTask. doTask picks a network call by task id,
 * packs the outcome into {code, result}, and posts it to the main thread. On the main thread the
 * result goes to the most recently opened screen whose class simple name matches the target.
 * allActivity is the shared registry of open screens, used both to find those targets and by
 * promptExit to close everything. Screens must add themselves on create and remove themselves on
 * destroy for results and exit to work.
 */
package fenbelio.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.provider.ProviderManager;

import fenbelio.Custom_Test;
import fenbelio.communication.xmppmanager.ping.provider.PingProvider;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.ui.activity.IMurpActivity;
import fenbelio.util.network.MURP_School_Evaluation_Get;
import fenbelio.util.network.MURP_School_Student_Info_Get;
import fenbelio.util.network.MURP_School_Teacher_Get;

/**
 * 后台服务：按顺序执行任务队列中的任务，并把结果交给对应界面的 refresh
 */
public class MURP_Main_Service extends Service implements Runnable {

	/** 学校服务器上的服务路径，接在 getUip 之后 */
	public static final String WebMain = "MurpMain.asmx";
	/**
	 * Service paths appended to the saved uip; rows in MURP_School_Teacher_Get uses WebMain.
	 */
	public static final String WebKey = "MurpKey.asmx";
	public static final String WebEvaluation = "MurpEvaluation.asmx";
	public static final String WebMutual = "MurpMutual.asmx";

	/** 我的学校内容页的任务 */
	public static final int TASK_CONTENT = 131;

	/** 已打开的界面 */
	public static List<Activity> allActivity = new ArrayList<Activity>();

	/**
	 * Static and unbounded, so newTask never blocks and tasks added before the service starts wait
	 * here until the worker takes them.
	 */
	private static final LinkedBlockingQueue<MURP_Task> allTask = new LinkedBlockingQueue<MURP_Task>();

	/**
	 * Only thread that calls doTask, which keeps tasks in strict arrival order.
	 */
	private Thread worker;
	/**
	 * Bound to the main looper so refresh callbacks run on the UI thread.
	 */
	private Handler handler;

	/** 加入任务队列 */
	public static void newTask(MURP_Task task) {
		// add on an unbounded queue always succeeds; the task runs only while the service is
		// alive.
		allTask.add(task);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers a provider for ping IQs with Smack's global ProviderManager.
		ProviderManager.getInstance().addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
		handler = new Handler(Looper.getMainLooper());
		// The service itself is the worker's Runnable.
		worker = new Thread(this, "MURP_Main_Service");
		worker.start();
	}

	@Override
	public void onDestroy() {
		// Interrupting wakes a worker blocked in take, which then throws and makes run return.
		worker.interrupt();
		// Drops pending tasks; because the queue is static, tasks added after this still wait for
		// the next start.
		allTask.clear();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is used only through startService and stopService.
		return null;
	}

	@Override
	public void run() {
		// The interrupt check ends the loop if the flag is set while a task is running.
		while (!Thread.currentThread().isInterrupted()) {
			try {
				// take blocks while the queue is empty.
				doTask(allTask.take());
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private void doTask(MURP_Task task) {
		// A task whose branch reads p must carry a map; a null map or a wrong value type throws
		// and is reported as code -100.
		Map p = task.getTaskParam();
		// Saved gh, used by the branches that read no gh from p.
		String gh = MURP_Save_Login_Data.get_TeacherId(this);
		String target = null;
		// Stays 0 unless a branch sets 1 or an exception sets -100.
		int code = 0;
		Object result = null;
		try {
			// Branches that set no target produce no callback.
			switch (task.getTaskID()) {
			case 58:
				target = "MURP_School_Student_Info";
				result = MURP_School_Student_Info_Get.MutualLessonGet(MURP_Save_Login_Data.get_Mcid(this),
						(String) p.get("str"), (String) p.get("type"), (String) p.get("page"), this);
				break;
			case 59:
				target = "MURP_School_Student_Info";
				// Code 1 lets the student info screen tell this reply from the one of task 58,
				// which share a target.
				code = 1;
				result = MURP_School_Student_Info_Get.StudentInfoGet((String) p.get("mcid"), this);
				break;
			case 75:
			case 76:
				target = "MURP_School_Schedule_Today";
				// Tasks 75 and 76 make the same call; the code alone tells the Today screen which
				// of the two requests it is.
				code = task.getTaskID() == 75 ? 0 : 1;
				result = MURP_School_Teacher_Get.TodayList(this, gh);
				break;
			case 104:
				// 没有界面等待头像，下载失败只记录日志
				MURP_School_Teacher_Get.HeadImageGet(this, (String) p.get("imageUrl"), (String) p.get("filename"));
				break;
			case 127:
				target = "MURP_School_My_College_AlreadyCourse";
				// Evaluation tasks take gh from p, not from the saved login.
				result = MURP_School_Evaluation_Get.evaluation_lessons_list(this, (String) p.get("gh"));
				break;
			case 128:
				target = "MURP_School_My_College_AlreadyTeacher";
				result = MURP_School_Evaluation_Get.evaluation_teacher_list(this, (String) p.get("gh"),
						(String) p.get("lesson_code"));
				break;
			case 129:
				target = "MURP_School_My_College_AlreadyClass";
				result = MURP_School_Evaluation_Get.evaluation_class_list(this, (String) p.get("gh"),
						(String) p.get("lesson_code"));
				break;
			case 130:
				target = "MURP_School_My_College_Alreadydimension";
				result = MURP_School_Evaluation_Get.evaluation_class_dimension(this, (String) p.get("term"),
						(String) p.get("gh"), (String) p.get("lesson_code"));
				break;
			case TASK_CONTENT:
				target = "MURP_School_My_College_Content";
				result = MURP_School_Teacher_Get.ContentList(this, (String) p.get("keyword"), gh);
				break;
			case 137:
				target = "MURP_School_Schedule_Timetable_Next";
				// type is passed on as an Object, without a String cast.
				result = MURP_School_Teacher_Get.NextTermTimetable(this, gh, p.get("type"));
				break;
			case 138:
				target = "MURP_School_Course_Information";
				code = 1;
				result = MURP_School_Teacher_Get.CourseProgress(this, (String) p.get("kcid"));
				break;
			default:
				// 8 and unknown tasks: nothing to do
				break;
			}
		} catch (Exception e) {
			// The task id is logged with the exception.
			Custom_Test.Log("MURP_Main_Service", task.getTaskID() + ": " + e, -1);
			// -100 marks failure here, separate from the errorCode values the network classes set
			// on screen classes.
			code = -100;
			result = null;
		}
		// Tasks 104, 8 and unknown ids have no target, so no screen is called back.
		if (target != null) {
			final String name = target;
			// Every callback receives this two-element array: the Integer code first, then the
			// result or null.
			final Object[] param = { code, result };
			handler.post(new Runnable() {
				public void run() {
					// The lookup happens when the post runs, so a screen closed in the meantime
					// simply gets nothing.
					IMurpActivity activity = getActivityByName(name);
					if (activity != null) {
						activity.refresh(param);
					}
				}
			});
		}
	}

	/** 最近打开的该类界面，没有时为null */
	public static IMurpActivity getActivityByName(String name) {
		// Walks from the end so the latest opened instance of a class wins when several are open.
		for (int i = allActivity.size() - 1; i >= 0; i--) {
			Activity ac = allActivity.get(i);
			// Compares simple names only, so a subclass gets results only for its own name; a
			// matching screen must implement IMurpActivity or the cast throws.
			if (ac.getClass().getSimpleName().equals(name)) {
				return (IMurpActivity) ac;
			}
		}
		return null;
	}

	/** 询问是否退出；确定时关闭所有界面并停止服务 */
	public static void promptExit(final Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Iterates a copy so that removals from allActivity during finishing
						// cannot disturb the loop.
						for (Activity ac : new ArrayList<Activity>(allActivity)) {
							ac.finish();
						}
						allActivity.clear();
						// Stopping the service runs onDestroy, which interrupts the worker and
						// clears pending tasks.
						context.stopService(new Intent(context, MURP_Main_Service.class));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
}
