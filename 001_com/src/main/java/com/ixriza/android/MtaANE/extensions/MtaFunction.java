/*
 * Dispatches calls from the extension to the StatService analytics SDK. call reads a numeric
 * function id from argument 0 and string arguments from positions 1 and 2, runs the matching
 * method, and returns its boolean result as an FREObject. Methods that take JSON parse it first
 * and return false without touching the SDK if parsing fails. Each one uses the inherited view as
 * the context for the SDK and logs through NSLog, which prints only while Keys.isDebug is 1.
 */
package com.ixriza.android.MtaANE.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MtaFunction extends WeChatFun {

    /**
     * Function ids sent by the caller in argument 0; changing a value changes which method a
     * caller's id reaches, so every value must stay unique.
     */
    private final int MF_startStatService         	= 1;
    private final int MF_trackCustomEvent         	= 2;
    private final int MF_trackError               	= 3;
    
    
    private final int MF_trackCustomBeginEvent      = 4;
    private final int MF_trackCustomEndEvent        = 5;
    private final int MF_trackCustomKVEvent         = 6;
    private final int MF_trackException             = 7;
    
    private final int MF_trackCustomBeginKVEvent        = 8;
    private final int MF_trackCustomEndKVEvent        = 9;
    
    private final int MF_trackBeginPage        = 10;
    private final int MF_trackEndPage        = 11;
    
    private final int MF_setCustomUserId        = 12;
    private final int MF_installTracker        = 13;
    
    private final int MF_setInstallChannel        = 14;
    private final int MF_reportCustomProperty        = 15;
    
    
	public MtaFunction(){
	
	}

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
    	
        boolean brc =false;
        Log.i("mat", "begin call");
        
        // The inherited doCall runs on every call before the id is read, whatever that id is.
        super.doCall(context,passedArgs);
        
        //first para is function id
        int nFuncId;
        
        nFuncId = getInt(passedArgs,0);
        
        // For example, id 1 with "abc" in argument 1 calls startStatService("abc"), while an id
        // that matches no case, such as 0, leaves brc false, so call returns false.
        switch(nFuncId)
        {
        	case MF_startStatService:
        		brc = startStatService(getString(passedArgs,1));
        		break;

        	case MF_setInstallChannel:
            	brc = setInstallChannel(getString(passedArgs,1));
        		break;
        	case MF_reportCustomProperty:
            	brc = reportCustomProperty(getString(passedArgs,1));
        		break;
        	case MF_trackCustomEvent:
        		brc = trackCustomEvent(getString(passedArgs,1), getString(passedArgs,2));
        		break;
        	case MF_trackError:
        		brc = trackError(getString(passedArgs,1));
        		break;
        	case MF_trackCustomBeginEvent:
        		brc = trackCustomBeginEvent(getString(passedArgs,1), getString(passedArgs,2));
        		break;
        	case MF_trackCustomEndEvent:
        		brc = trackCustomEndEvent(getString(passedArgs,1), getString(passedArgs,2));
        		break;
        	case MF_trackCustomKVEvent:
        		brc = trackCustomKVEvent(getString(passedArgs,1), getString(passedArgs,2));
        		break;
        	case MF_trackException:
        		brc = trackException(getString(passedArgs,1), getString(passedArgs,2));
        		break;
        	case MF_trackCustomBeginKVEvent:
        		brc = trackCustomBeginKVEvent(getString(passedArgs,1), getString(passedArgs,2));
        		break;
        	case MF_trackCustomEndKVEvent:
        		brc = trackCustomEndKVEvent(getString(passedArgs,1), getString(passedArgs,2));
        		break;	
        	case MF_trackBeginPage:
        		brc = trackBeginPage(getString(passedArgs,1));
        		break;	
        	case MF_trackEndPage:
        		brc = trackEndPage(getString(passedArgs,1));
        		break;		
        	case MF_setCustomUserId:
        		brc = setCustomUserId(getString(passedArgs,1));
        		break;
        	case MF_installTracker:
        		brc = installTracker(getString(passedArgs,1));
        		break;	
        		
        }
        
        return fromBoolean(brc);
    }
    
    /**
     * Every trace message goes through Keys.myDebug with the tag MTA, so it appears only while
     * Keys.isDebug equals 1.
     */
    protected void NSLog(String message){
    	
		Keys.myDebug("MTA", message);
		
	}
    
    //初始化
    protected boolean startStatService(String appkey){
		
		NSLog("Entering startWithAppkey()");
		
		boolean brc = false;
		
		try
		{
		    // Starts the SDK with the given app key and a fixed SDK version string; an
		    // MtaSDkException is caught below and turned into false rather than propagating out of
		    // call.
		    StatService.startStatService(view.getBaseContext(), appkey, "3.3.1");
		    NSLog("MTA初始化成功");
		    brc = true;
		    
		} catch (MtaSDkException e) {
		     //MTA初始化失败
			NSLog("MTA初始化失败" + e);   
		}
		
		NSLog("Exiting startWithAppkey()");
		
		return brc;
	}
    
    protected boolean setInstallChannel(String installChannel){
		
		NSLog("Entering startWithAppkey()");
		
		boolean brc = true;
     	
		// An empty channel is ignored, but the method still returns true; otherwise the channel is
		// set before StatService is given the application context.
		if (installChannel.length() > 0)
		{
			StatConfig.setInstallChannel(view.getApplication(),installChannel);
			StatService.setContext(view.getApplication());
		}
		
	   	NSLog("Exiting startWithAppkey()");
		
	   	return brc;
		
	}
    
    protected boolean reportCustomProperty(String propJson){
		
		NSLog("Entering trackCustomEventBegin()");
		
		boolean brc = false;
		
		JSONObject jsonObj = null;
		
		//转换json
    	try
		{
			 // Malformed JSON returns false before anything is reported; otherwise the whole
			 // object goes to the SDK and true is returned.
			 jsonObj = new JSONObject(propJson);
			 
		
		} catch (JSONException e)
		{
			return brc;
		}
		 StatService.reportCustomProperty(view.getBaseContext(),jsonObj);
		
		NSLog("Exiting trackCustomEventBegin()");

		return true;
		
	}
    
    
    //自定义事件
    protected boolean trackCustomEvent(String evtName,String evtParam)
	{
		NSLog("Entering trackCustomEvent()");
		
		// view itself is passed as the context here, whereas several other methods pass
		// view.getBaseContext().
		StatService.trackCustomEvent(view, evtName, evtParam);
		
		NSLog("Exiting trackCustomEvent()");

		return true;
	}
    
    protected boolean trackError(String errMessage)
	{
		NSLog("Entering trackError()");
		
		NSLog("Exiting trackError()");

		return false;
	}
    
    /**
     * Passes the name and parameter unchanged to the SDK's begin call and always returns true.
     */
    protected boolean trackCustomBeginEvent(String evtName,String evtParam)
	{
		NSLog("Entering trackCustomEventBegin()");
		
		StatService.trackCustomBeginEvent(view, evtName, evtParam);
		
		NSLog("Exiting trackCustomEventBegin()");

		return true;
	}
    
    /**
     * Mirrors trackCustomBeginEvent with the SDK's end call, taking the name from argument 1 and
     * the parameter from argument 2.
     */
    protected boolean trackCustomEndEvent(String evtName,String evtParam){
    	
    		NSLog("Entering trackCustomEventEnd()");
    		
    		StatService.trackCustomEndEvent(view, evtName, evtParam);
    		
    		NSLog("Exiting trackCustomEventEnd()");

    		return true;	
    	
    }
    
    /**
     * Turns each top-level key of eventJson into a Properties entry, reading its value with
     * getString, then reports the event under KVEvent: {"k":"v","n":"1"} gives k=v and n=1. A
     * parse or read error returns false, and nothing is sent.
     */
    protected boolean trackCustomKVEvent(String KVEvent,String eventJson){
    	
		NSLog("Entering trackCustomEventBegin()");
		Properties prop = new  Properties();

		
		boolean brc =false;
    	
		JSONObject jsonObj = null;
		
		//转换json
    	try
		{
			 jsonObj = new JSONObject(eventJson);
			 
			 Iterator<String> iterator = jsonObj.keys();
			
				while (iterator.hasNext())
				{
					String key = iterator.next();
					String val = jsonObj.getString(key);
				
					prop.setProperty(key, val);
				}
		} catch (JSONException e)
		{
			return brc;
		}
		 StatService.trackCustomKVEvent(view.getBaseContext(), KVEvent, prop);
		
		NSLog("Exiting trackCustomEventBegin()");

		return true;
    	
    }
    
    
    protected boolean trackException(String exceptionName,String reason){
    	boolean brc = false;
    	
    	NSLog("Entering trackException()");
    	
    	NSLog("Exiting trackException()");
    
    	return brc;
    }
    
    /**
     * Builds the Properties the same way as trackCustomKVEvent, but reports through
     * trackCustomBeginKVEvent with view as the context; bad JSON returns false.
     */
    protected boolean trackCustomBeginKVEvent(String KVEvent,String eventJson)
	{
		NSLog("Entering trackCustomKeyValueEventBegin()");
		
		Properties prop = new  Properties();
		
		boolean brc =false;
    	
		JSONObject jsonObj = null;
		
		//转换json
    	try
		{
			 jsonObj = new JSONObject(eventJson);
			 
			 Iterator<String> iterator = jsonObj.keys();
			
				while (iterator.hasNext())
				{
					String key = iterator.next();
					String val = jsonObj.getString(key);
				
					prop.setProperty(key, val);
				}
		} catch (JSONException e)
		{
			return brc;
		}
				
		StatService.trackCustomBeginKVEvent(view, KVEvent, prop);
		
		NSLog("Exiting trackCustomKeyValueEventBegin()");

		return true;
	}
    
    /**
     * Same conversion again, reported through trackCustomEndKVEvent; any JSONException stops the
     * method before the SDK call and returns false.
     */
    protected boolean trackCustomEndKVEvent(String KVEvent,String eventJson){
    	
   		NSLog("Entering trackCustomKeyValueEventEnd()");
   		
   		Properties prop = new  Properties();
   		
   		boolean brc =false;
    	
		JSONObject jsonObj = null;
		
		//转换json
    	try
		{
			 jsonObj = new JSONObject(eventJson);
			 
			 Iterator<String> iterator = jsonObj.keys();
			
				while (iterator.hasNext())
				{
					String key = iterator.next();
					String val = jsonObj.getString(key);
				
					prop.setProperty(key, val);
				}
		} catch (JSONException e)
		{
			return brc;
		}
		
		StatService.trackCustomEndKVEvent(view, KVEvent, prop);
   		
   		NSLog("Exiting trackCustomKeyValueEventEnd()");

   		return true;	
    }
    
    /**
     * Ids 10 and 11 reach this method and trackEndPage, both of which pass the page name from
     * argument 1 to the SDK and always return true.
     */
    protected boolean trackBeginPage(String page){
    	
    	NSLog("Entering trackBeginPage()");
    	
    	StatService.trackBeginPage(view.getBaseContext(),page);
    	
    	NSLog("Exiting trackBeginPage()");

    	return true;
    }
    
    protected boolean trackEndPage(String page){
    	
    	NSLog("Entering trackEndPage()");
    	
    	StatService.trackEndPage(view.getBaseContext(),page);
    	
    	NSLog("Exiting trackEndPage()");

    	return true;
    }
    
    /**
     * Sets the user id on the SDK configuration and always returns true; unlike the other methods,
     * it logs no exit message.
     */
    protected boolean setCustomUserId(String userId)
	{
	   
		NSLog("Entering setCustomUserId()");
		
		StatConfig.setCustomUserId(view.getBaseContext(),userId);
		
		return true;
	}
    
	
	protected boolean installTracker(String url)
	{
		boolean brc =false;
		NSLog("Entering installTracker()");
		
		NSLog("Exiting installTracker()");

		return brc;
	}

}
