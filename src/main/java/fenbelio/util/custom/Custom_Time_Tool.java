/*
 * Decides whether two chat timestamps are far enough apart to show a new time label.
 */
package fenbelio.util.custom;

import java.text.SimpleDateFormat;

import fenbelio.Custom_Test;

/**
 * 时间工具
 */
public class Custom_Time_Tool {

	/**
	 * 两个时间 (yyyy-MM-dd HH:mm:ss) 相隔超过5分钟时为true，用于决定是否显示聊天时间
	 */
	public boolean CheckTime(String shown, String next) {
		// A new formatter on every call, since SimpleDateFormat instances are not safe to share
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Strictly over 300000 ms: 10:00:00 to 10:05:01 is 301000 and gives true, exactly five
			// minutes gives false, and an earlier next time is negative and gives false.
			return sdf.parse(next).getTime() - sdf.parse(shown).getTime() > 5 * 60 * 1000;
		} catch (Exception e) {
			Custom_Test.Log("CheckTime", e.toString(), -1);
			// Unparsable or null input is logged and treated as no gap.
			return false;
		}
	}
}
