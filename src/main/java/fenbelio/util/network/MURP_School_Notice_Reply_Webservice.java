/*
 * Sends a reply to a school notice and refreshes a notice's reply count, both through SOAP calls
 * to the stored server, then writes the returned count into the local SQLite store. Each method
 * reads Id, Type and Subcount from the response, saves Subcount as the reply content of message
 * Id, and marks that message expired when Type matches: 2 for a sent reply, 1 for a refresh.
 * Status goes to MURP_School_Notice.errorCode (0 saved, -1 empty count from get, -2 local save
 * failed or an exception, -3 no network). Neither method resets that field at entry, so on paths
 * that set nothing it keeps its earlier value.
 */
package fenbelio.util.network;

import android.content.Context;

import fenbelio.db.MURP_SQLite_Tools;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;
import fenbelio.ui.activity.MURP_School_Notice;
import fenbelio.util.custom.Custom_String;
import fenbelio.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Stateless: every call builds its own request and database helper.
 */
public class MURP_School_Notice_Reply_Webservice {

    /**
     * 发送回复务必校通知给服务器
     *
     * @param Id      消息id
     * @param mcid    用户mcid
     * @param value   回复内容
     * @param context
     * @return 服务器返回的回复统计，出错时为空字符串
     */
    public static String get(String Id, Integer mcid, String value, Context context) {
        String uip = MURP_Save_Login_Data.getUip(context);
        // Targets the service path under WebKey, not the evaluation or main paths used elsewhere
        // in this package.
        String url_login = uip + MURP_Main_Service.WebKey;
        String MethodName = "saveMurpSmsRecv";

        MURP_SQLite_Tools murpTool = new MURP_SQLite_Tools();
        String contentstr = "";
        try {
            if (MURP_Net_State.checkNet(context)) {    //检测网络
                SoapObject orequest = new SoapObject("http://service.example/webservice/", MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject

                SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
                osoapEnvelope.dotNet = true;//设置是否调用.net的WebService

                //传入回复信息
                orequest.addProperty("id", Id);
                // mcid is serialized as an integer, so a null Integer here goes out without a
                // value.
                orequest.addProperty("mcid", mcid);
                orequest.addProperty("value", value);

                osoapEnvelope.bodyOut = orequest;
                HttpTransportSE oht = new HttpTransportSE(url_login, 30000);
                oht.call("http://service.example/webservice/" + MethodName, osoapEnvelope);
                //信息接收
                SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
                // A response missing Subcount throws on lookup and ends in the catch with -2; a
                // null response or empty count gives -1 and "".
                if (temp == null || Custom_String.NullToString(temp.getProperty("Subcount").toString()).equals("")) {//测试返回的信息
                    //错误
                    MURP_School_Notice.errorCode = -1;
                    return contentstr;
                }

                //更新到本地数据库
                int Msgid = Integer.parseInt(temp.getProperty("Id").toString());
                int Msgtype = Integer.parseInt(temp.getProperty("Type").toString());
                contentstr = Custom_String.NullToString(temp.getProperty("Subcount").toString());
                // The count is returned only when the local row was updated; otherwise it is
                // cleared so the caller shows nothing that was not stored.
                if (murpTool.MessageContentSchool_UpdateReplycontent(context, Msgid, contentstr)) {
                    // A reply response of type 2 also marks the message expired.
                    if (Msgtype == 2) {
                        murpTool.MessageContentSchool_UpdateExpire(context, Msgid);
                    }
                    MURP_School_Notice.errorCode = 0;
                } else {
                    MURP_School_Notice.errorCode = -2;
                    contentstr = "";
                }
            } else {
                // No network: nothing is sent and "" is returned.
                MURP_School_Notice.errorCode = -3;
            }
        } catch (Exception e) {
            // contentstr is returned as it stands: empty, unless the exception came from the
            // database calls made after the count was read.
            MURP_School_Notice.errorCode = -2;
        }
        return contentstr;
    }

    /**
     * 从服务器获取新的回复人信息
     *
     * @param Id 消息id
     * @return 本地数据库更新成功时为true
     */
    public static boolean getupdata(String Id, Context context) {
        // Same request and local update as get, but sends only the message id and reports success
        // as a boolean.
        String uip = MURP_Save_Login_Data.getUip(context);
        String url_login = uip + MURP_Main_Service.WebKey;
        String MethodName = "getMurpSmsRecv";

        MURP_SQLite_Tools murpTool = new MURP_SQLite_Tools();
        String contentstr = "";
        try {
            if (MURP_Net_State.checkNet(context)) {    //检测网络
                SoapObject orequest = new SoapObject("http://service.example/webservice/", MethodName);//使用WebService服务的命名空间和webService方法名创建SoapObject

                SoapSerializationEnvelope osoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
                osoapEnvelope.dotNet = true;//设置是否调用.net的WebService

                //传入消息id
                orequest.addProperty("id", Id);

                osoapEnvelope.bodyOut = orequest;
                HttpTransportSE oht = new HttpTransportSE(url_login, 30000);
                oht.call("http://service.example/webservice/" + MethodName, osoapEnvelope);
                //信息接收
                SoapObject temp = (SoapObject) osoapEnvelope.getResponse();
                // Returns false here without touching errorCode.
                if (temp == null || Custom_String.NullToString(temp.getProperty("Subcount").toString()).equals("")) {//测试返回的信息
                    //错误
                    return false;
                }

                //更新到本地数据库
                int Msgid = Integer.parseInt(temp.getProperty("Id").toString());
                int Msgtype = Integer.parseInt(temp.getProperty("Type").toString());
                contentstr = Custom_String.NullToString(temp.getProperty("Subcount").toString());
                if (murpTool.MessageContentSchool_UpdateReplycontent(context, Msgid, contentstr)) {
                    // Here type 1, not 2, triggers expiry.
                    if (Msgtype == 1) {
                        murpTool.MessageContentSchool_UpdateExpire(context, Msgid);
                    }
                    MURP_School_Notice.errorCode = 0;
                    // The only path that returns true: response parsed and the local row updated.
                    return true;
                } else {
                    MURP_School_Notice.errorCode = -2;
                }
            } else {
                MURP_School_Notice.errorCode = -3;
            }
        } catch (Exception e) {
            MURP_School_Notice.errorCode = -2;
        }
        // Reached after a failed local update, no network or an exception, with errorCode -2 or
        // -3.
        return false;
    }
}
