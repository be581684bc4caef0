/*
 * Shared static state and helpers for the extension: the debug switch, the context used to send
 * events, numeric result codes, a logger and a builder for error JSON.
 */
package com.example.dangbeipay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 *各种key、错误码、系统状态等数据定义类
 */
public class Keys 
{
	   public static int isDebug =1;//是否打印日志
	   
	   public static String szplatform; 
	   
	   /**
	    * Set by BasiclibExtension.createContext. Payment callbacks dereference it, so it must be
	    * set before DangBeiActivity reports a result.
	    */
	   public static BasiclibExtensionContext vbc;
	  
	   public static String userInfo;
	   
	   public static int PAY_Param=4;//参数错误
	   
	   public static int PAY_Cancel=5;//支付失败
	   
	   public static int PAY_Error=6;
	   
	   public static int AUTH_ActivityGetdata=7;//启动到第三方activity时获取data数据为空或者错误
	   
	   public static int INIT_initError=8;//初始化错误
	   
	   
	   public static int AUTH_Cancel=15;//取消授权登录
	   
	   public static Boolean payedTask=false;//防止重复点击
	   
	   
	   /**
	    * The ASR and record codes reuse values that the pay codes also use (4, 5, 6), so a code is
	    * meaningful only together with its event.
	    */
	   public static int ASR_SUCCESS=1;//语音识别成功
	   
	   public static int ASR_ERROR=2;//语音识别失败
	   
	   public static int ASR_STATUS_START=3;//语音识别准备开始
	   
	   public static int ASR_STATUS_STOP=4;//语音识别完毕，开始识别
	   
	   public static int RECORD_STATUS=5;//开始录音
	   
	   public static int RECORD_ERROR=6;//录音失败
	   
	
	   public static void myDebug(String tag, String szLine)
	   {
		   // Logging happens only while isDebug is exactly 1.
		   if(isDebug==1)
		   {
			   Log.i(tag, szLine);
		   }
	   }

	   
	   public static String errJson(int errCode,String errInfo)
	   {
		   // Example: errJson(5,"取消") gives {"success":0,"ErrCode":5, "ErrStr":"取消"}.
		   String responseString = String.format("{\"success\":0,\"ErrCode\":%d, \"ErrStr\":\"%s\"}",errCode,errInfo);
		   return responseString;
		      
	   }
	   
	   public static String getAppName(Context ctx)
	   {
	     String appName = "";
	     try
	     {
	       PackageManager pm = ctx.getPackageManager();
	       ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
	       appName = (String)pm.getApplicationLabel(appInfo);
	     }
	     catch (PackageManager.NameNotFoundException e)
	     {
	       e.printStackTrace();
	     }
	     return appName;
	   }
}
