/*
 * Submits a student's elective course choices through a SOAP call. MutualLessonSubmit joins the
 * selected entries into one string and sends it with mcid as the studentXKDO operation to the
 * saved login host. It returns false only when the call throws; the response is never read.
 */
package fenbelio.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import fenbelio.Custom_Test;
import fenbelio.db.MURP_Save_Login_Data;
import fenbelio.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 选修课选课提交
 */

public class School_My_College_XK_Submit {

	
	/**
	 * Each map needs a Boolean "isSelect", and each selected map needs non-null "lid" and "type",
	 * since a missing value throws before the try.
	 */
	public static Boolean MutualLessonSubmit(Integer mcid, ArrayList<HashMap<String, Object>> lSidBox,Context con){
		Boolean bu=true;
		String WEBSERVICE_IP =MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebMutual;
		String methodName="studentXKDO";
		int lCount=0;
		String lSid = "";
		HashMap<String, Object> dataMap;
		// 拼接已选课程，格式为 lid:type\
		while (lCount<lSidBox.size()) {
			dataMap = lSidBox.get(lCount);
			if ((Boolean)dataMap.get("isSelect")) {
				// Each selected entry ends with a backslash, so lid 5 type 1 and lid 7 type 2 give
				// "5:1\7:2\".
				lSid += dataMap.get("lid").toString()+":"+dataMap.get("type").toString()+"\\";
			}
			lCount ++;
		}
		try {			
			SoapObject rpc=new SoapObject("http://campus.example/webservice/", methodName);  	
			SoapSerializationEnvelope envelope=new  SoapSerializationEnvelope(SoapEnvelope.VER11); // 版本配置信息     
			envelope.dotNet=true; //是.net开发的网站
			rpc.addProperty("mcid", mcid);
			rpc.addProperty("lBox", lSid);
			//设置envelope的bodyOut为要调用的web service方法的SoapObject
			envelope.bodyOut=rpc; //将rpc对象设置为SoapSerializationEnvelope对象的传出SOAP消息体
			// The transport timeout is 30000 milliseconds.
			HttpTransportSE MurpHttpTransportSE=new  HttpTransportSE(WEBSERVICE_IP, 30000);
			MurpHttpTransportSE.call("http://campus.example/webservice/"+methodName, envelope);
			
			
		} catch (Exception e) {
			// Errors are logged here rather than propagated.
			Custom_Test.Log("可选课程结果", e.getMessage(), -1);
			bu=false;
		}
		return bu;	
	}
}
