/*
 * AIR extension context that maps the names the script side calls to function objects, and
 * forwards status events back to it, logging each one through Keys.myDebug.
 */
package com.example.dangbeipay;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixriza.android.basiclib.extensions.AsrAliFunction;

import java.util.HashMap;
import java.util.Map;

public class BasiclibExtensionContext extends FREContext {  

    // 获取所有行为函数  
    @Override  
    public Map<String, FREFunction> getFunctions() {  
        // 创建函数集合对象  
        Map<String, FREFunction> map = new HashMap<String,FREFunction>();  
        Log.i("ane", "map");
        // 加入具体函数对象  
        map.put("basic_trace", new DangBeiFunction());  
        // The keys are the names the script side calls by; reusing a key would replace the earlier
        // entry.
        map.put("basic_asr", new AsrAliFunction());
        return map;  
    }  
    

    
    
    @Override  
    public void dispose() {  
        Log.i("ane", "dispose");  
    }  
    
    
	/**
	 * The payment activity reports results here; szEvent becomes the status code and szInfo the
	 * level string, sent asynchronously.
	 */
	public void dispatchEvent( String szEvent,String szInfo){
		Keys.myDebug(szEvent, szInfo);	
		dispatchStatusEventAsync(szEvent, szInfo);
	} 

}
