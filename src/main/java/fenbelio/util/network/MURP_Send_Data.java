/*
 * Reads chat messages from the local SQLite database, with no network calls. SecContentViewLocal
 * pages through one-to-one messages with a contact, 20 per page, and blanks timestamps that
 * CheckTime rejects against the last one shown. SecContentViewLocalLast reads the newest stored
 * row for a contact from a different table. Both return maps with the same keys, but the second
 * holds int values for conid, type, media and state, and a Date for tSendTime, where the first
 * holds strings.
 */
package fenbelio.util.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import fenbelio.Custom_Test;
import fenbelio.db.MURP_SQLite_Helper;
import fenbelio.util.custom.Custom_Time_Tool;

/**
 * Stateless holder of the two local queries.
 */
public class MURP_Send_Data {
    /**
     * @param mcid
     * @param tomcid
     * @param pagenow
     * @param context
     * @return ArrayList<HashMap<String, Object>>
     * <p/>
     * sendumcid	String
     * toumcid	String
     * sendtime	String
     * conid 		String
     * type		String
     * state		String
     * content		String
     * tSendTime	String
     * path		String
     * media		int
     * page		Integer
     * 本地数据库取得数据
     */
    public static ArrayList<HashMap<String, Object>> SecContentViewLocal(Integer mcid, Integer tomcid, Integer pagenow, Context context) {
        String TagTime = "";
        ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();//存放页面信息
        // Page size; pagenow is 1-based, so page 3 skips 40 rows and reads at most 20.
        int countlen = 20;
        // The inner query takes rows sent by tomcid, or sent by mcid to tomcid, newest first, and
        // cuts one page; the outer query reorders that page by id ascending. The ids are Integers,
        // so only numbers reach the SQL text.
        String strsql = "select * from (select * from(select * from murp_messagecontent where groupid=0 and ((umcid=" + tomcid + " and sendumcid=" + mcid + ") or (sendumcid=" + tomcid + ")) "
                + "and messagetype='person' order by sendtime desc ) "
                + " Limit " + String.valueOf(countlen) + " Offset " + String.valueOf(countlen * (pagenow - 1))
                + " ) order by id";
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
        Cursor cursor = db.rawQuery(strsql, null);

        // An empty page returns an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, Object> map = new HashMap<String, Object>();

                // The first row always shows its time and becomes the reference time for the rows
                // after it.
                if (myContent.size() == 0) {
                    TagTime = cursor.getString(4);
                    map.put("sendtime", cursor.getString(4));
                } else
                //添加判断时间
                {
                    Custom_Time_Tool timetool = new Custom_Time_Tool();
                    // When CheckTime accepts the pair, the time is shown and becomes the new
                    // reference; otherwise the slot gets a single space while tSendTime still
                    // carries the raw time.
                    if (timetool.CheckTime(TagTime, cursor.getString(4))) {
                        map.put("sendtime", cursor.getString(4));
                        TagTime = cursor.getString(4);
                    } else {
                        map.put("sendtime", " ");
                    }
                }
                // Columns are read by position, so these keys depend on the column order of
                // murp_messagecontent; adding or reordering columns there changes what they hold.
                map.put("sendumcid", cursor.getString(5));
                map.put("toumcid", cursor.getString(1));
                map.put("conid", cursor.getString(0));
                map.put("type", cursor.getString(7));
                map.put("state", cursor.getString(8));
                map.put("content", cursor.getString(3));//文字内容
                map.put("tSendTime", cursor.getString(4));
                map.put("path", "");//路径
                // Every local row is marked as media 1 with an empty path.
                map.put("media", 1);
                map.put("page", pagenow);//页面
                myContent.add(map);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return myContent;
    }

    /**
     * 本地数据库取得最新一条内容
     *
     * @param mcid
     * @param tomcid
     * @param pagenow
     * @param con
     * @return
     */
    public static ArrayList<HashMap<String, Object>> SecContentViewLocalLast
    (Integer mcid, Integer tomcid,
     Integer pagenow, Context con) {
        // Reads only the newest row for tomcid; mcid and pagenow play no part in the query.
        ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        Cursor cursor = null;
        try {
            // The subquery picks the largest id for tomcid, so the result is that row, or nothing
            // if the contact has no rows.
            String strsql = "select * from murp_ccontent where mcid=" +
                    tomcid + " and id=(select max(id) from " +
                    "murp_ccontent  where mcid=" + tomcid + ")";
            cursor = db.rawQuery(strsql, null);
            // getColumnIndex returns -1 for an absent column, and the getter that uses it then
            // throws; the catch logs it and returns the rows built so far.
            int idIndex = cursor.getColumnIndex("id");
            int typeIndex = cursor.getColumnIndex("type");
            int contentIndex = cursor.getColumnIndex("content");
            int sendtimeIndex = cursor.getColumnIndex("tSendTime");
            int stateIndex = cursor.getColumnIndex("state");
            int mediaIndex = cursor.getColumnIndex("media");
            int pathIndex = cursor.getColumnIndex("path");
            int sendumcid = cursor.getColumnIndex("sendumcid");

            // On an empty cursor isAfterLast is already true, so the loop is skipped and the list
            // stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, Object> mapset = new HashMap<String, Object>();
                mapset.put("conid", cursor.getInt(idIndex));
                mapset.put("type", cursor.getInt(typeIndex));
                mapset.put("media", cursor.getInt(mediaIndex));
                mapset.put("path", cursor.getString(pathIndex));
                mapset.put("content", cursor.getString(contentIndex));
                mapset.put("state", cursor.getInt(stateIndex));
                String stbox = cursor.getString(sendtimeIndex);
                // The display time is blanked; the raw text is parsed into a Date for tSendTime
                // instead.
                mapset.put("sendtime", " ");
                mapset.put("sendumcid", cursor.getString(sendumcid));
                //String to date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date tSendTime = sdf.parse(stbox);
                mapset.put("tSendTime", tSendTime);

                myContent.add(mapset);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Custom_Test.Log("SecContentViewLocalLast", e.getMessage(), -1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myContent;
    }
}
