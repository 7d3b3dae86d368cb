/*
 * Task value handed to MURP_Main_Service: an id that selects a branch in doTask and a raw
 * parameter map the branch reads by key. It also carries two static values that screens share.
 */
package fenbelio.logic;

import java.util.Map;

/**
 * 交给 MURP_Main_Service 执行的任务
 */
public class MURP_Task {

	/** 屏幕宽度，由启动界面设置 */
	public static int screenWidth;
	/** 当前显示的界面 */
	public static String className;

	/**
	 * Ids not handled by doTask's switch are ignored without a callback.
	 */
	private int taskID;
	/**
	 * Values are read with String casts by most branches, so they must be Strings where doTask
	 * casts.
	 */
	@SuppressWarnings("rawtypes")
	private Map taskParam;

	@SuppressWarnings("rawtypes")
	public MURP_Task(int id, Map param) {
		// Keeps the caller's map itself, so changes made before the worker runs the task are seen.
		this.taskID = id;
		this.taskParam = param;
	}

	public int getTaskID() {
		return taskID;
	}

	@SuppressWarnings("rawtypes")
	public Map getTaskParam() {
		return taskParam;
	}
}
