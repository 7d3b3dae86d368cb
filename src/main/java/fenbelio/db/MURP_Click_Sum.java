/*
 * Keeps usage statistics in two stores. The first is the SQLite table murp_click: Insert_Click
 * appends one title-and-timestamp row per click, Count_Click reads every row back as one
 * pipe-joined string, and Clear_Click deletes them. The second is the SharedPreferences file
 * Click, whose per-feature integer counters Set_ClickSum serializes as name|count pairs, FlowSum
 * folds into one weighted number and ClearClick resets. Tosplit turns such pipe strings back into
 * parts; the methods are static and share no fields.
 */
package fenbelio.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import fenbelio.util.custom.Custom_String;

public class MURP_Click_Sum {
	/**
	 * 插入点击数据
	 */
	public static void Insert_Click(final String key,Context con){
		// A null context or a null or empty key makes the call do nothing.
		if (con!=null) {
			if (key!=null&&!key.equals("")) {
				try {
					SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
					// The pattern ends with a space, so every stored keytime is fourteen digits
					// followed by one space.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss ");   
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
					String   str   =   formatter.format(curDate);   
					
					ContentValues values = new ContentValues();
					values.put("keytitle", key);
					values.put("keytime", str);
					db.insert("murp_click", null, values);
					values.clear();
				} catch (Exception e) {
					// A failure during the insert is not rethrown; the key and the exception text
					// go to Custom_String.saveString instead.
					Custom_String.saveString("Insert_Click", key, e.toString());
				}
			}
		}
	}
	
	public static String Count_Click(Context con){
		// Returns the whole click table as one string, or an empty string when the table has no
		// rows.
		return SelectClickSum(con);
	}
	public static void Clear_Click(Context con){
		// Removes every row of murp_click, so a following Count_Click returns an empty string.
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		String sql ="delete from murp_click";
		db.execSQL(sql);
	}
	
	
	
	 /**
	  * 查询总点击量，按 "标题|时间|标题|时间" 拼接
	  */
	private static String SelectClickSum(Context con) {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		String sql = "select * from murp_click";
		Cursor cursor = db.rawQuery(sql, null);
		String str = "";
		int count = cursor.getCount();// 得到点击记录的数目
		if (count > 0) {
			int keytitle=cursor.getColumnIndex("keytitle");
			int keytime=cursor.getColumnIndex("keytime");
			cursor.moveToFirst();// 游标移到第一条记录准备获取数据
			while (!cursor.isAfterLast()) {
				
				// Each row adds title, pipe, time and pipe, so rows A/t1 and B/t2 build
				// "A|t1|B|t2|".
				str+=cursor.getString(keytitle)+"|"+cursor.getString(keytime)+"|";
				cursor.moveToNext(); 		
			}
		}
		cursor.close();
		// Drops only the final pipe, giving "A|t1|B|t2"; the guard keeps an empty result from
		// being cut.
		if (str.length()>0) {
			str=str.substring(0, str.length()-1);
		}
		return str;
	}
	
	
	 /**
	  * Splits s1 on each occurrence of the literal separator fgf and keeps empty pieces: "a||b"
	  * with "|" gives a, an empty string and b, while text with no separator comes back as a
	  * single element.
	  */
	 public static String[] Tosplit(String s1,String fgf){  
	        
	        Vector<String> v=new Vector<String>();  
	        int startIndex=0;  
	        int endIndex=s1.indexOf(fgf);  
	        while(endIndex<s1.length() && endIndex!=-1){  
	            String temp=s1.substring(startIndex, endIndex);  
	            v.addElement(temp);  
	            startIndex=endIndex+fgf.length();  
	            endIndex=s1.indexOf(fgf,startIndex);  
	        }
	        // the text after the last separator
	        v.addElement(s1.substring(startIndex));
	        
	        // Copies the pieces into an array in the order they were found; a trailing separator
	        // leaves a final empty element, so "a|" gives a and an empty string.
	        String[] str = new String[v.size()];  
	        for(int i=0;i<v.size();i++){
	        	str[i] = v.elementAt(i); 
	        }  
	        return str;//返回String数组类型数据 
	    }
	 
	public static String Set_ClickSum(Context con){
		// Builds 28 name|count pairs from the Click preferences, with a missing key counting as 0;
		// the last pair has no trailing pipe, so Tosplit returns exactly 56 parts.
		SharedPreferences sp=con.getSharedPreferences("Click", Activity.MODE_PRIVATE);
		StringBuffer str=new StringBuffer();
		str.append("nextlesson|"+sp.getInt("nextlesson", 0)+"|");
		str.append("schedule|"+sp.getInt("schedule", 0)+"|");
		str.append("nexttermylesson|"+sp.getInt("nexttermylesson", 0)+"|");
		str.append("exam|"+sp.getInt("exam", 0)+"|");// 考试
		str.append("mark|"+sp.getInt("mark", 0)+"|");// 成绩
		str.append("classroom|"+sp.getInt("classroom", 0)+"|");// 空教室
		str.append("bm|"+sp.getInt("bm", 0)+"|");// 报名
		str.append("xk|"+sp.getInt("xk", 0)+"|");
		// The label written here is Rollcallreported, while the value is read from the key rcr.
		str.append("Rollcallreported|"+sp.getInt("rcr", 0)+"|");// 签到签退
		str.append("studystate|"+sp.getInt("studystate", 0)+"|");// 学籍状态
		str.append("studentxjyd|"+sp.getInt("studentxjyd", 0)+"|");// 学籍异动
		str.append("studentjcxx|"+sp.getInt("studentjcxx", 0)+"|");// 基础学生信息
		str.append("news|"+sp.getInt("news", 0)+"|");
		str.append("sec|"+sp.getInt("sec", 0)+"|");
		str.append("world|"+sp.getInt("world", 0)+"|");
		str.append("schoolphone|"+sp.getInt("schoolphone", 0)+"|");
		str.append("weatherinfo|"+sp.getInt("weatherinfo", 0)+"|");
		str.append("murppaylist|"+sp.getInt("murppaylist", 0)+"|");
		str.append("goschool|"+sp.getInt("goschool", 0)+"|");
		str.append("gohome|"+sp.getInt("gohome", 0)+"|");
		str.append("Where|"+sp.getInt("Where", 0)+"|");
		str.append("bus|"+sp.getInt("bus", 0)+"|");
		str.append("Closefriends|"+sp.getInt("Closefriends", 0)+"|");
		str.append("byOther|"+sp.getInt("byOther", 0)+"|");
		str.append("Peripheralleisure|"+sp.getInt("Peripheralleisure", 0)+"|");
		str.append("Shopping|"+sp.getInt("Shopping", 0)+"|");
		str.append("food|"+sp.getInt("food", 0)+"|");
		str.append("Poly|"+sp.getInt("Poly", 0));
		
		return str.toString();
	}
	
	/**
	 * 计算流量和（各功能使用次数乘以对应权重）
	 */
	public static double FlowSum(Context con){
		// Reads the counters whose keys end in 1, not the ones Set_ClickSum reads, and multiplies
		// each by the weight at the same position in wordK.
		SharedPreferences sp=con.getSharedPreferences("Click", Activity.MODE_PRIVATE);
		double Sum=0;
		// Holds 28 weights; index i matches the i-th addition below, so the two lists must stay in
		// the same order.
		double wordK[]={0.04,0.02,0.01,0.04,0.06,0.06,0.02,0.02,0.002,
				0.04,0.02,0.02,0.01,0.06,0.1,0.02,0.06,0.02,0.1,0.1,0.1,0.1,0.02,0.1,0.1,0.1,0.1,0.1 };
		Sum +=sp.getInt("nextlesson1", 0)*wordK[0];
		Sum+=sp.getInt("schedule1", 0)*wordK[1];
		Sum+=sp.getInt("nexttermylesson1", 0)*wordK[2];
		Sum+=sp.getInt("exam1", 0)*wordK[3];// 考试
		Sum+=sp.getInt("mark1", 0)*wordK[4];// 成绩
		Sum+=sp.getInt("classroom1", 0)*wordK[5];// 空教室
		Sum+=sp.getInt("bm1", 0)*wordK[6];// 报名
		Sum+=sp.getInt("xk1", 0)*wordK[7];
		Sum+=sp.getInt("rcr1", 0)*wordK[8];// 签到签退
		Sum+=sp.getInt("studystate1", 0)*wordK[9];// 学籍状态
		Sum+=sp.getInt("studentxjyd1", 0)*wordK[10];// 学籍异动
		Sum+=sp.getInt("studentjcxx1", 0)*wordK[11];// 基础学生信息
		Sum+=sp.getInt("news1", 0)*wordK[12];
		Sum+=sp.getInt("sec1", 0)*wordK[13];
		Sum+=sp.getInt("world1", 0)*wordK[14];
		Sum+=sp.getInt("schoolphone1", 0)*wordK[15];
		Sum+=sp.getInt("weatherinfo1", 0)*wordK[16];
		Sum+=sp.getInt("murppaylist1", 0)*wordK[17];
		Sum+=sp.getInt("goschool1", 0)*wordK[18];
		Sum+=sp.getInt("gohome1", 0)*wordK[19];
		Sum+=sp.getInt("Where1", 0)*wordK[20];
		Sum+=sp.getInt("bus1", 0)*wordK[21];
		Sum+=sp.getInt("Closefriends1", 0)*wordK[22];
		Sum+=sp.getInt("byOther1", 0)*wordK[23];
		Sum+=sp.getInt("Peripheralleisure1", 0)*wordK[24];
		Sum+=sp.getInt("Shopping1", 0)*wordK[25];
		Sum+=sp.getInt("food1", 0)*wordK[26];
		Sum+=sp.getInt("Poly1", 0)*wordK[27];
		// Absent keys count as 0; for example, nextlesson1 = 10 and mark1 = 5 give 10*0.04 +
		// 5*0.06, roughly 0.7.
		return Sum;
	}
	
	
	/**
	 * 清除点击
	 */
	public static void ClearClick(Context con){
		// Resets only the counters without the 1 suffix, so Set_ClickSum then reports zeros while
		// FlowSum's inputs keep their values.
		SharedPreferences sp=con.getSharedPreferences("Click", Activity.MODE_PRIVATE);
		// Each key is written and committed through its own editor, so the 28 resets are separate
		// synchronous writes.
		sp.edit().putInt("nextlesson", 0).commit();
		sp.edit().putInt("schedule", 0).commit();
		sp.edit().putInt("nexttermylesson", 0).commit();
		sp.edit().putInt("exam", 0).commit();// 考试
		sp.edit().putInt("mark", 0).commit();// 成绩
		sp.edit().putInt("classroom", 0).commit();// 空教室
		sp.edit().putInt("bm", 0).commit();// 报名
		sp.edit().putInt("xk", 0).commit();
		sp.edit().putInt("rcr", 0).commit();// 签到签退
		sp.edit().putInt("studystate", 0).commit();// 学籍状态
		sp.edit().putInt("studentxjyd", 0).commit();// 学籍异动
		sp.edit().putInt("studentjcxx", 0).commit();// 基础学生信息
		sp.edit().putInt("news", 0).commit();
		sp.edit().putInt("sec", 0).commit();
		sp.edit().putInt("world", 0).commit();
		sp.edit().putInt("schoolphone", 0).commit();
		sp.edit().putInt("weatherinfo", 0).commit();
		sp.edit().putInt("murppaylist", 0).commit();
		sp.edit().putInt("goschool", 0).commit();
		sp.edit().putInt("gohome", 0).commit();
		sp.edit().putInt("Where", 0).commit();
		sp.edit().putInt("bus", 0).commit();
		sp.edit().putInt("Closefriends", 0).commit();
		sp.edit().putInt("byOther", 0).commit();
		sp.edit().putInt("Peripheralleisure", 0).commit();
		sp.edit().putInt("Shopping", 0).commit();
		sp.edit().putInt("food", 0).commit();
		sp.edit().putInt("Poly", 0).commit();
	}
}
