/*
 * ANE function whose first argument is a command number: 1 checks whether the market package can
 * be used, and 2 opens DangBeiActivity with the order JSON from the second argument. The static
 * IsPay flag is set here and cleared by the activity when a result arrives, so a second payment
 * cannot start while one is in progress. The return value wraps the check result; command 2 and
 * unknown numbers return false.
 */
package com.example.dangbeipay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class DangBeiFunction extends WeChatFun {
	// 是否正在支付，防止重复调起
    public static boolean IsPay = false; 
    
    /** 订单JSON数据 */
    private String PayData;
	private Context context; 

	/** ANE调用入口 */
	@Override
	public FREObject doCall(FREContext ctx, FREObject[] args) {	
		 super.doCall( ctx, args);
		 Boolean isSucc= false;		 
		 Keys.myDebug("signIn", "Logzzz-------进入ane了！！！！！！");		 
	     //获取方法号
	     int nfunc = getInt(args, 0);//获取调用函数的类型   	    
		 context = view.getBaseContext();	    
         switch(nfunc)
         {
         case 1://初始化
        	 isSucc = Init();
        	 break;
         case 2://获取订单信息
        	 // Example: two quick calls with 2 start only one activity; the second call sees IsPay
        	 // true and returns false without launching.
        	 if(!IsPay)
        	 {
        		IsPay = true;  		 
        	    PayData = getString(args, 1);
            	Keys.myDebug("signIn", "Logzzz-------获取订单信息！！！！！！"+PayData);       
            	Intent intent = new Intent();
            	intent.setClass(view,DangBeiActivity.class);
            	intent.putExtra("PayData", PayData);
            	view.startActivity(intent);
        	 }
        	 break;
         default:
         	break;
         }
         Keys.myDebug("ane doCall", "func="+nfunc);
         
         return fromBoolean(isSucc); 
	}
	

  //根据渠道检查当贝市场是否可用
  private Boolean Init()
   {
	   Boolean isInstalled = false;
	   try 
       {
		   ApplicationInfo appInfo = view.getPackageManager()
	    		  .getApplicationInfo(view.getPackageName(),PackageManager.GET_META_DATA);
          String value = appInfo.metaData.getString("DANGBEI_CHANNEL");
          // Only the channel value DB_pay requires the market package to be installed; any other
          // channel counts as available.
          if(value .compareTo("DB_pay") == 0)
          {
        	 // 检查当贝市场是否安装
              String szpackname = "com.dangbeimarket";
        	 isInstalled = GetAviable(szpackname);
        	 Keys.myDebug("signIn", "Logzzz1-------！！！！！！"+value+isInstalled);
          }
          else
          {
        	  Keys.myDebug("signIn", "Logzzz0-------！！！！！！"+value+isInstalled);
        	  isInstalled = true;
          }   
       } 
	   catch (PackageManager.NameNotFoundException e) 
       {
           // If the lookup of this app's own package fails, the result stays false.
           e.printStackTrace();
       } 
	   Keys.myDebug("signIn", "Logzzz-------获取订单信息！！！！！！"+isInstalled);
	   return isInstalled;	  
  }
  
  /**
   * Asks the package manager for the package; a NameNotFoundException means it is absent, and the
   * result stays false.
   */
  private Boolean GetAviable(String szpackname)
  {
	  Boolean isInstalled=false;
	  try 
      {
		  Keys.myDebug("ane", "pack find:"+szpackname);	  
     	  PackageInfo packInfo = view.getPackageManager().getPackageInfo(szpackname,0);
          Keys.myDebug("ane", "pack found:"+String.valueOf(packInfo.versionCode));
          isInstalled =true;
      }
      catch (PackageManager.NameNotFoundException e) 
      {
       // 没有安装该应用
    	   Keys.myDebug("ane", "pack find Exception:"+e.getMessage());
      }
      return isInstalled;
  }
	
}
