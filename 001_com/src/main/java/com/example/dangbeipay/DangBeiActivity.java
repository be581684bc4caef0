/*
 * Receives an order JSON string in the PayData extra and reuses the same intent to open the SDK
 * payment activity, passing the order fields as separate extras. Its result is turned into a
 * SuccessData event sent through Keys.vbc. Each reported outcome clears DangBeiFunction.IsPay and
 * finishes this activity, so another payment can start.
 */
package com.example.dangbeipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;

import org.json.JSONObject;

/**
 * 当贝支付的Activity
 */
public class DangBeiActivity extends Activity {

	//JSON数据
	private String  PayData;
	private Intent  intentPay;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before the setContentView call below; it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		LinearLayout mainLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mainLayout,lp);
		lp.weight = 1;		
		setVisible(true);
			
		//获取界面信息
		intentPay = this.getIntent();
		PayData = intentPay.getStringExtra("PayData");
		Keys.myDebug("signIn", "Logzzz------进入到了支付界面："+PayData);
		
		Pay();
	}
	
	
	//订单信息
    private  void  Pay()
     {
    	 try
    	 {       
    	     if(PayData != "" && PayData != null)
    	     {    	    	
    	  	     JSONObject Pdata = new JSONObject(PayData);   	  	
    	 	     // A missing key or malformed JSON throws here, before the intent is changed, and
    	 	     // reaches the catch.
    	 	     Keys.myDebug("signIn", "Logzzz------JSON数据正确：PID:"+Pdata.getString("PID")+"   Pname:"+Pdata.getString("Pname")+"   Pprice:"+Pdata.getString("amount")
    	 	    		                          +"   Pdesc:"+Pdata.getString("Pdesc")+"  order:"+Pdata.getString("custOrderId")+"  extra:"+Pdata.getString("extraData"));
    	
           	      // Reusing the incoming intent keeps its PayData extra alongside the new ones.
           	      intentPay.setClass(this, DangBeiPayActivity.class);
           	     
    	 	      //设置传递参数
    	 	      intentPay.putExtra("PID", Pdata.getString("PID"));
    	 	      intentPay.putExtra("Pname", Pdata.getString("Pname"));
                  // The JSON field amount travels as Pprice; custOrderId and extraData become
                  // order and extra.
                  intentPay.putExtra("Pprice", Pdata.getString("amount"));
                  intentPay.putExtra("Pdesc", Pdata.getString("Pdesc"));
                  intentPay.putExtra("order", Pdata.getString("custOrderId"));
                  intentPay.putExtra("extra", Pdata.getString("extraData"));
    	 	      //跳转到当贝支付Activity中
                  startActivityForResult(intentPay,0);
   		     }
	         }
    	 catch (Exception e1) 
    	  {
       		Keys.myDebug("signIn", "Logzzz------JSON错误");
			// Gives {"success":0,"ErrCode":4, "ErrStr":"获取参数错误"}.
			String Userinfo = Keys.errJson(Keys.PAY_Param,"获取参数错误");
			DangBeiFunction.IsPay = false;
			Keys.vbc.dispatchEvent("SuccessData", Userinfo);//返回错误信息
     	    finish();
    	    return ;
    	  }
	}
	
	
	@Override  
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	super.onActivityResult(requestCode, resultCode, data);      
 
        // Request code 0 matches the launch in Pay. RESULT_OK with back equal to 1 is a success;
        // any other back value is a failure with code 5.
        if(requestCode==0 && resultCode==RESULT_OK){            	
        	Bundle bundle = data.getExtras(); 
        	int back = bundle.getInt("back");	
        	bundle.getString("Out_trade_no");
        	Keys.myDebug("signIn", "Logzzz------Back"+back);
        	
        	String Userinfo;
        	if(back==1)//支付成功
        	{
        		// For back 1 this is {"success":1,"Code":40000,"back":1}.
        		Userinfo = "{\"success\":1,\"Code\":40000,\"back\":"+back+"}";
        	}
        	else
        	{
        		Userinfo =  Keys.errJson(Keys.PAY_Cancel,"支付失败");
        	}
        	DangBeiFunction.IsPay = false;
        	Keys.vbc.dispatchEvent("SuccessData", Userinfo);//返回支付结果
        	finish();
        }
        else if(requestCode==0){//用户取消
        	DangBeiFunction.IsPay = false;
        	Keys.vbc.dispatchEvent("SuccessData", Keys.errJson(Keys.PAY_Cancel,"取消"));
        	finish();
        }
    }
}
