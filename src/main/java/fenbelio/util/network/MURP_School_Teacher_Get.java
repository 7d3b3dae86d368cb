/*
 * Fetches a teacher's timetables, course progress and content lists by SOAP over WebMain, and
 * downloads a head image over HTTP. Each list method builds a fresh row list and passes it to
 * rows. rows adds the reply rows and returns a status code, which the method stores in the static
 * errorCode of the screen class that will show the list. MURP_Main_Service calls these methods on
 * its worker thread and posts the list to the screen, which reads that errorCode to tell empty,
 * failed and offline replies apart. errorCode is written before the list is returned, so it is
 * already set when the screen's refresh runs.
 */
package fenbelio.util.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import fenbelio.Custom_Test;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.ui.activity.MURP_School_Course_Information;
import fenbelio.ui.activity.MURP_School_My_College_AlreadyCourse;
import fenbelio.ui.activity.MURP_School_Schedule_Timetable_Next;
import fenbelio.ui.activity.MURP_School_Schedule_Today;
import fenbelio.util.custom.Custom_String;
import fenbelio.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 教师的课表、课程与个人信息. Each method reports its outcome on the screen class as in
 * MURP_School_Evaluation_Get: 0 success, -1 empty reply, -2 error, -3 no network.
 */
public class MURP_School_Teacher_Get {

    /**
     * Used both as the request element's namespace and as the prefix of the SOAP action.
     */
    private static final String namespace = "http://service.example/webservice/";

    /** 今日安排：课程(id 2/3)与通知(id 0) */
    public static ArrayList<HashMap<String, Object>> TodayList(Context con, String gh) {
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        // On any non-zero code the list may be empty, but it is still returned, never null.
        MURP_School_Schedule_Today.errorCode = rows(con, "GetTeacherTodayList", myGroup, "gh", gh);
        return myGroup;
    }

    /** 下学期课表：week, begintime, endtime, lesson, classroom */
    public static ArrayList<HashMap<String, Object>> NextTermTimetable(Context con, String gh, Object type) {
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        // type is sent as given, whatever its type.
        MURP_School_Schedule_Timetable_Next.errorCode = rows(con, "GetTeacherNextTermTimetable", myGroup, "gh", gh, "type", type);
        return myGroup;
    }

    /** 课程进度：Occupancy, Lesson, Endtime；没有进度时为一行 Lesson "暂无数据" */
    public static ArrayList<HashMap<String, Object>> CourseProgress(Context con, String kcid) {
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        MURP_School_Course_Information.errorCode = rows(con, "GetCourseProgress", myGroup, "kcid", kcid);
        // Also true after an error or without network, so the screen always gets at least one row;
        // the placeholder has only the Lesson key.
        if (myGroup.size() == 0) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("Lesson", "暂无数据");
            myGroup.add(map);
        }
        return myGroup;
    }

    /** 我的学校的内容页：方法名即 keyword，行为 extend1, extend2 */
    public static ArrayList<HashMap<String, Object>> ContentList(Context con, String keyword, String gh) {
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        // keyword is the SOAP method name, so one entry point serves every content page.
        MURP_School_My_College_AlreadyCourse.errorCode = rows(con, keyword, myGroup, "gh", gh);
        return myGroup;
    }

    /** 下载教师头像到程序的文件目录 */
    public static void HeadImageGet(Context con, String imageUrl, String filename) throws IOException {
        // The URL comes from the task parameters, not from the saved uip.
        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // Any status other than 200 throws, and doTask logs it.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + imageUrl);
        }
        // Both streams close even when reading fails; openFileOutput in private mode replaces an
        // older file with the same name.
        try (InputStream in = connection.getInputStream();
             OutputStream out = con.openFileOutput(filename, Context.MODE_PRIVATE)) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the copy.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Calls method on the main service with name/value pairs and adds each row of the reply, all
     * its fields as text, to myGroup.
     *
     * @return 0 成功, -1 返回为空, -2 出错, -3 无网络
     */
    static int rows(Context con, String method, ArrayList<HashMap<String, Object>> myGroup, Object... param) {
        try {
            // Returns -3 before building any request when there is no connection.
            if (!MURP_Net_State.checkNet(con)) {
                return -3;
            }
            SoapObject orequest = new SoapObject(namespace, method);
            // Arguments are read as name and value pairs: ("gh", gh, "type", type) adds two
            // properties. An odd count runs off the end, throws, and returns -2.
            for (int i = 0; i < param.length; i += 2) {
                orequest.addProperty((String) param[i], param[i + 1]);
            }
            // SOAP 1.1 envelope with the .NET encoding flag set.
            SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            osoapEnvelope.dotNet = true;
            osoapEnvelope.bodyOut = orequest;
            // Endpoint is the saved uip followed by WebMain, with a 30000 ms timeout.
            HttpTransportSE oht = new HttpTransportSE(MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMain, 30000);
            oht.call(namespace + method, osoapEnvelope);
            // A reply that is not a SoapObject fails the cast and is reported as -2.
            SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
            // A null reply or one with empty text counts as no data, -1.
            if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {
                return -1;
            }
            for (int i = 0; i < temp.getPropertyCount(); i++) {
                // Each child of the reply is one row, and each child of a row is one field.
                SoapObject groupdetail = (SoapObject) temp.getProperty(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                for (int j = 0; j < groupdetail.getPropertyCount(); j++) {
                    // Values are stored as text; a repeated field name in a row keeps only the
                    // last value.
                    map.put(groupdetail.getPropertyName(j), groupdetail.getProperty(j).toString());
                }
                myGroup.add(map);
            }
            return 0;
        } catch (Exception e) {
            // The method name is the log tag, so failures can be traced per call.
            Custom_Test.Log(method, e.toString(), -1);
            return -2;
        }
    }
}
