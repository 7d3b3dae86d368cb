/*
 * Small string helpers: null becomes an empty string, and errors are logged under a tag with a key
 * prefix.
 */
package fenbelio.util.custom;

import fenbelio.Custom_Test;

/**
 * 字符串工具
 */
public class Custom_String {

	/** null 转为空字符串 */
	public static String NullToString(String str) {
		// Returns the argument itself when it is not null.
		return str == null ? "" : str;
	}

	/** 记录出错信息 */
	public static void saveString(String tag, String key, String text) {
		// Always logs at error level, as key: text.
		Custom_Test.Log(tag, key + ": " + text, -1);
	}
}
