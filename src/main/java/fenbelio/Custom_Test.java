/*
 * Writes a message to the Android log, choosing error, info or debug level by the sign of level;
 * the two-argument form always logs at info level.
 */
package fenbelio;

import android.util.Log;

/**
 * 日志输出
 */
public class Custom_Test {

	/**
	 * @param level 小于0为错误，0为信息，大于0为调试
	 */
	public static void Log(String tag, String msg, int level) {
		// Android's log calls are given the text "null" when msg is null, so callers can pass any
		// value.
		String text = msg == null ? "null" : msg;
		if (level < 0) {
			Log.e(tag, text);
		} else if (level == 0) {
			Log.i(tag, text);
		} else {
			Log.d(tag, text);
		}
	}

	public static void Log(String tag, String msg) {
		Log(tag, msg, 0);
	}
}
