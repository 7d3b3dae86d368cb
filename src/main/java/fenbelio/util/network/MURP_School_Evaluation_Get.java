/*
 * Fetches course-evaluation reports from a SOAP service at the stored server address, one static
 * method per level: a teacher's courses, the classes of one course, the per-index rows for a class
 * term, and the remarks left on a course. Every method follows the same path: reset a status
 * field, check the network, send a SOAP 1.1 request, then copy named properties of each child of
 * the response into one map per row. Failures are never thrown; each method writes its outcome to
 * the static errorCode of its own activity class (0 ok, -1 empty response, -2 null row or
 * exception, -3 no network). The returned list is never null but may hold only the rows read
 * before a failure, so callers must check errorCode right after the call returns.
 */
package fenbelio.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import fenbelio.Custom_Test;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.ui.activity.MURP_School_My_College_AlreadyClass;
import fenbelio.ui.activity.MURP_School_My_College_AlreadyCourse;
import fenbelio.ui.activity.MURP_School_My_College_AlreadyTeacher;
import fenbelio.ui.activity.MURP_School_My_College_Alreadydimension;
import fenbelio.util.custom.Custom_String;
import fenbelio.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Stateless holder: the four methods share nothing but the request pattern, and each writes a
 * different activity's errorCode field.
 */
public class MURP_School_Evaluation_Get {
    /**
     * 用于接收评课所有课程报表
     */
    public static ArrayList<HashMap<String, Object>> evaluation_lessons_list(Context con, String gh) {
        // The endpoint is the stored server prefix plus the evaluation service path, while the
        // SOAP action in the call below is the namespace plus the method name; both must match
        // what the service publishes.
        String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;
        String MethodName = "App_Evaluation_ResultByTeacher";
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();//存放页面信息
        // Reset first so a failure code left by an earlier call is not read as the result of this
        // one.
        MURP_School_My_College_AlreadyCourse.errorCode = 0;
        try {
            if (MURP_Net_State.checkNet(con)) {    //检测网络
                SoapObject orequest = new SoapObject("http://service.example/webservice/", MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject

                SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
                // With dotNet set, ksoap2 writes parameters in the namespace-qualified form that
                // ASP.NET services bind; without it the server may see them as empty.
                osoapEnvelope.dotNet = true;//设置是否调用.net的WebService

                //传入教师工号
                orequest.addProperty("gh", gh);
                osoapEnvelope.bodyOut = orequest;
                // Timeout is 30000 ms; a timeout or any transport error is thrown and ends in the
                // catch below with errorCode -2 and an empty list.
                HttpTransportSE oht = new HttpTransportSE(url, 30000);
                oht.call("http://service.example/webservice/" + MethodName, osoapEnvelope);
                //信息接收
                SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
                // A null response and one whose text form is empty both count as no data:
                // errorCode -1 and an empty list. A response that is not a SoapObject fails the
                // cast above and lands in the catch with -2.
                if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {//测试返回的信息
                    //返回信息为空
                    MURP_School_My_College_AlreadyCourse.errorCode = -1;
                    return myGroup;
                }

                // Each property of the response is one course row, so the count is the number of
                // rows expected.
                int index = temp.getPropertyCount();//获取返回信息的数量

                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) temp.getProperty(i);
                    // A null row stops the loop; rows already added are returned, flagged with -2.
                    if (groupdetail == null) {//返回的信息内容为空
                        MURP_School_My_College_AlreadyCourse.errorCode = -2;
                        return myGroup;
                    }
                    //接收数据存放在myGroup中
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Property lookup by name throws if a row lacks the field, and a null value
                    // fails on toString; both reach the catch, returning the rows read so far with
                    // -2. For example, mark "85.5" becomes extend2 "平均分：85.5".
                    map.put("extend1", groupdetail.getProperty("lesson_name").toString());
                    map.put("extend2", "平均分：" + groupdetail.getProperty("mark").toString());
                    // Kept under its raw key because the class and remark queries each take a
                    // lesson_code argument.
                    map.put("lesson_code", groupdetail.getProperty("lesson_code").toString());//课程编号
                    myGroup.add(map);
                }
            } else {//网络错误
                // No request is sent here, so the list is empty.
                MURP_School_My_College_AlreadyCourse.errorCode = -3;
            }
        } catch (Exception e) {
            // getMessage can be null, so the log entry may carry no text.
            Custom_Test.Log("evaluation_lessons_list", e.getMessage(), -1);
            MURP_School_My_College_AlreadyCourse.errorCode = -2;
        }
        return myGroup;
    }

    /**
     * 用于接收该课程所有班级信息
     */
    public static ArrayList<HashMap<String, Object>> evaluation_class_list(Context con, String teacher_gh, String lesson_code) {
        // Same flow as the course query, but the request carries a lesson code as well and the
        // status goes to the class activity's errorCode.
        String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;
        String MethodName = "App_EvaluationBjListByTeacher";
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();//存放页面信息
        MURP_School_My_College_AlreadyClass.errorCode = 0;
        try {
            if (MURP_Net_State.checkNet(con)) {    //检测网络
                SoapObject orequest = new SoapObject("http://service.example/webservice/", MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject

                SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
                osoapEnvelope.dotNet = true;//设置是否调用.net的WebService

                //传入教师工号和课程编号
                orequest.addProperty("teacher_gh", teacher_gh);
                // Parameters are serialized in the order they are added.
                orequest.addProperty("lesson_code", lesson_code);

                osoapEnvelope.bodyOut = orequest;
                HttpTransportSE oht = new HttpTransportSE(url, 30000);
                oht.call("http://service.example/webservice/" + MethodName, osoapEnvelope);
                //信息接收
                SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
                if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {//测试返回的信息
                    //返回信息为空
                    MURP_School_My_College_AlreadyClass.errorCode = -1;
                    return myGroup;
                }

                int index = temp.getPropertyCount();//获取返回信息的数量

                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) temp.getProperty(i);
                    if (groupdetail == null) {//返回的信息内容为空
                        MURP_School_My_College_AlreadyClass.errorCode = -2;
                        return myGroup;
                    }
                    //接收数据存放在myGroup中
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Class name and average score fill the two display slots; term is kept under
                    // its raw key because the index query takes a term argument.
                    map.put("extend1", groupdetail.getProperty("bjname").toString());
                    map.put("extend2", "平均分：" + groupdetail.getProperty("mark").toString());
                    map.put("term", groupdetail.getProperty("term").toString());//学期
                    myGroup.add(map);
                }
            } else {//网络错误
                // No network: nothing is sent, the list is empty and the class activity sees -3.
                MURP_School_My_College_AlreadyClass.errorCode = -3;
            }
        } catch (Exception e) {
            Custom_Test.Log("evaluation_lessons_list", e.getMessage(), -1);
            MURP_School_My_College_AlreadyClass.errorCode = -2;
        }
        return myGroup;
    }

    /**
     * 查看其他老师的评课报表
     */
    public static ArrayList<HashMap<String, Object>> evaluation_class_dimension(Context con, String term, String gh, String lesson_code) {
        // Same flow again, but rows keep the service's own field names rather than
        // extend1/extend2, so the caller reads them by those keys.
        String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;
        String MethodName = "App_EvaluationIndexByTeacher";
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();//存放页面信息
        MURP_School_My_College_Alreadydimension.errorCode = 0;
        try {
            if (MURP_Net_State.checkNet(con)) {    //检测网络
                SoapObject orequest = new SoapObject("http://service.example/webservice/", MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject

                SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
                osoapEnvelope.dotNet = true;//设置是否调用.net的WebService

                //传入教师工号、学期和课程编号
                orequest.addProperty("teacher_gh", gh);
                orequest.addProperty("term", term);
                orequest.addProperty("lesson_code", lesson_code);

                osoapEnvelope.bodyOut = orequest;
                HttpTransportSE oht = new HttpTransportSE(url, 30000);
                oht.call("http://service.example/webservice/" + MethodName, osoapEnvelope);
                //信息接收
                SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
                if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {//测试返回的信息
                    //返回信息为空
                    MURP_School_My_College_Alreadydimension.errorCode = -1;
                    return myGroup;
                }

                int index = temp.getPropertyCount();//获取返回信息的数量

                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) temp.getProperty(i);
                    if (groupdetail == null) {//返回的信息内容为空
                        MURP_School_My_College_Alreadydimension.errorCode = -2;
                        return myGroup;
                    }
                    //接收数据存放在myGroup中
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // All seven fields are copied as strings unchanged; if any one is absent the
                    // row throws and the call ends with -2 and the earlier rows.
                    map.put("term", groupdetail.getProperty("term").toString());
                    map.put("teacher_gh", groupdetail.getProperty("teacher_gh").toString());
                    map.put("indexname", groupdetail.getProperty("indexname").toString());
                    map.put("lesson_code", groupdetail.getProperty("lesson_code").toString());
                    map.put("avggrade", groupdetail.getProperty("avggrade").toString());
                    map.put("yp", groupdetail.getProperty("yp").toString());
                    map.put("zp", groupdetail.getProperty("zp").toString());
                    myGroup.add(map);
                }
            } else {//网络错误
                MURP_School_My_College_Alreadydimension.errorCode = -3;
            }
        } catch (Exception e) {
            Custom_Test.Log("evaluation_lessons_list", e.getMessage(), -1);
            MURP_School_My_College_Alreadydimension.errorCode = -2;
        }
        return myGroup;
    }

    /**
     *  用于接收所有评价老师的信息
     */
    public static ArrayList<HashMap<String, Object>> evaluation_teacher_list(Context con, String gh, String lesson_code) {
        // Fetches the remarks for a course; each row keeps only the remark text and its intime
        // value.
        String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;
        String MethodName = "App_View_Evaluation_Remark";
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();//存放页面信息
        MURP_School_My_College_AlreadyTeacher.errorCode = 0;
        try {
            if (MURP_Net_State.checkNet(con)) {    //检测网络
                SoapObject orequest = new SoapObject("http://service.example/webservice/", MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject

                SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
                osoapEnvelope.dotNet = true;//设置是否调用.net的WebService

                //传入教师工号和课程编号
                orequest.addProperty("gh", gh);
                orequest.addProperty("lesson_code", lesson_code);
                osoapEnvelope.bodyOut = orequest;
                HttpTransportSE oht = new HttpTransportSE(url, 30000);
                oht.call("http://service.example/webservice/" + MethodName, osoapEnvelope);
                //信息接收
                SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
                if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {//测试返回的信息
                    //返回信息为空
                    MURP_School_My_College_AlreadyTeacher.errorCode = -1;
                    return myGroup;
                }

                int index = temp.getPropertyCount();//获取返回信息的数量

                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) temp.getProperty(i);
                    if (groupdetail == null) {//返回的信息内容为空
                        MURP_School_My_College_AlreadyTeacher.errorCode = -2;
                        return myGroup;
                    }
                    //接收数据存放在myGroup中
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Remark text goes in extend1 and intime in extend2, unformatted.
                    map.put("extend1", groupdetail.getProperty("remark").toString());
                    map.put("extend2", groupdetail.getProperty("intime").toString());
                    myGroup.add(map);
                }
            } else {//网络错误
                MURP_School_My_College_AlreadyTeacher.errorCode = -3;
            }
        } catch (Exception e) {
            // Logged under its own tag, with status -2 and whatever rows were built.
            Custom_Test.Log("evaluation_teacher_list", e.getMessage(), -1);
            MURP_School_My_College_AlreadyTeacher.errorCode = -2;
        }
        return myGroup;
    }
}
