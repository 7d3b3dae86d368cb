/*
 * Stores and reads back uip, gh and mcid in a private shared-preferences file named login. Save
 * writes all three in one commit, and each getter falls back to a default when nothing has been
 * saved yet.
 */
package fenbelio.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的登录信息
 */
public class MURP_Save_Login_Data {

	/**
	 * Every method goes through this helper, so all reads and writes use the same file name and
	 * mode.
	 */
	private static SharedPreferences prefs(Context con) {
		return con.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	/**
	 * 保存登录信息
	 *
	 * @param uip 学校服务器地址，以 "/" 结尾
	 * @param gh 教师工号
	 * @param mcid 用户mcid
	 */
	public static void Save(Context con, String uip, String gh, Integer mcid) {
		// commit writes synchronously before returning; mcid is unboxed by putInt, so it must not
		// be null.
		prefs(con).edit().putString("uip", uip).putString("gh", gh).putInt("mcid", mcid).commit();
	}

	/** 学校服务器地址 */
	public static String getUip(Context con) {
		// Gives an empty string before the first Save, so service URLs built from it have no
		// server part.
		return prefs(con).getString("uip", "");
	}

	/** 教师工号 */
	public static String get_TeacherId(Context con) {
		return prefs(con).getString("gh", "");
	}

	/** 用户mcid */
	public static Integer get_Mcid(Context con) {
		// Gives 0 before the first Save.
		return prefs(con).getInt("mcid", 0);
	}
}
