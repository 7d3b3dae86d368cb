/*
 * Looks up students through the main SOAP service. MutualLessonGet sends the search criteria and
 * reads up to 30 rows into maps; it does no network check, sets no status field and returns null
 * for a null response. StudentInfoGet hands the GetStudentInfo method name, an mcid parameter and
 * an empty list to MURP_School_Teacher_Get.rows, then returns that list.
 */
package fenbelio.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Stateless; unlike the other lookups here, failures are signalled only by a null or short list.
 */
public class MURP_School_Student_Info_Get {
    /**
     * 互动
     *
     * @return 查询到的学生信息，返回为空时为null
     */
    public static ArrayList<HashMap<String, Object>> MutualLessonGet(Integer mcid, String Name, String Type, String page, Context con) {
        String uip = MURP_Save_Login_Data.getUip(con);
        String url = uip + MURP_Main_Service.WebMain;
        String MethodName = "SearchStudent";
        String namespace = "http://service.example/webservice/";
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();//存放页面信息
        try {
            SoapObject orequest = new SoapObject(namespace, MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject
            SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
            osoapEnvelope.dotNet = true;//设置是否调用.net的WebService
            //传入查询条件
            orequest.addProperty("mcid", mcid);
            orequest.addProperty("type", Type);
            orequest.addProperty("xh_or_xm", Name);
            // Page number and search type travel as strings, as received.
            orequest.addProperty("page", page);
            osoapEnvelope.bodyOut = orequest;
            HttpTransportSE oht = new HttpTransportSE(url, 30000);
            oht.call(namespace + MethodName, osoapEnvelope);
            //信息接收
            SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
            if (temp == null || (temp.equals("anyType{}"))) {//测试返回的信息
                myGroup = null;
            } else {
                // i starts at -1 and is bumped before use, so indexes run 0 to 29. The condition
                // tests the lid of the row just read, so a row with an empty lid is still added
                // before the loop ends: lids "7", "9", "" give three maps. With fewer than 30 rows
                // and no empty lid, reading past the end throws and the rows so far are returned.
                int i = -1;
                String lid = "0";
                // 读到空的lid或已读满30条为止
                while (lid.length() > 0 && i < 29) {
                    i = i + 1;
                    SoapObject groupdetail = (SoapObject) temp.getProperty(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String lname = groupdetail.getProperty("lname").toString();
                    lid = groupdetail.getProperty("lid").toString();
                    String describe = groupdetail.getProperty("describe").toString();
                    String ch = groupdetail.getProperty("ch").toString();

                    map.put("lname", lname);
                    map.put("lid", lid);
                    map.put("describe", describe);
                    map.put("ch", ch);

                    myGroup.add(map);
                }
            }
        } catch (Exception ex) {
            // 出错时返回已读取的部分
        }
        return myGroup;
    }

    /**
     * 一个学生的详细信息，每行 extend1 (名称) / extend2 (内容)；出错时为空
     */
    public static ArrayList<HashMap<String, Object>> StudentInfoGet(String mcid, Context con) {
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        // The helper fills myGroup in place; this method only supplies the service method name and
        // the mcid parameter.
        MURP_School_Teacher_Get.rows(con, "GetStudentInfo", myGroup, "mcid", mcid);
        return myGroup;
    }
}
