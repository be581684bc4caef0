/*
 * Reads the signed-in user's profile from a content provider and returns it to the caller as JSON
 * text. When no profile row is found, the first argument decides the outcome: true opens
 * BftvAuthActivity to log in, and false returns a success JSON with empty fields. getBaseUserInfo
 * sets _bisauth and Keys.userInfo as side effects, so doCall resets _bisauth before calling it and
 * tests it afterwards.
 */
package com.ixriza.android.Shadang.extensions;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

public class BftvAuthFunction extends WeChatFun {
	/**
	 * Per-instance flag that getBaseUserInfo sets to true only when the provider returned a row.
	 */
	Boolean _bisauth = false;
	    
	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		
		Boolean bLogin = getBoolean(ps, 0);
		
		// Cleared each call so that a success from an earlier call cannot mask a failed query now.
		_bisauth = false;
		String szJson;
		Keys.myDebug("auth", "0:");
		szJson = getBaseUserInfo(view.getApplicationContext());
		Keys.myDebug("auth", "1:");
		if(!_bisauth) {
			// With login requested, the login activity is started and the failure JSON
			// {"success":0} is still returned from this call.
			if(bLogin) {
				Keys.payedTask = false;
				Intent intent = new Intent();   
				intent.setClass(view, BftvAuthActivity.class);
				view.startActivity(intent);	
				Keys.myDebug("auth", "2:" + szJson);
			}
			else {
				// Without login, the caller gets success with empty strings rather than the
				// failure JSON.
				szJson = "{\"success\":1,\"func\":\"auth\",\"uid\":\"\",\"uname\":\"\",\"nickname\":\"\",\"avatar\":\"\",\"token\":\"\" }";
			}
		}
		return fromString(szJson);
	}

	String getBaseUserInfo(Context aContext) {
		// Default result, returned unchanged when the cursor is null or has no rows.
		String szjson = "{\"success\":0}";

		Uri lUri = Uri
				.parse("content://com.bftv.fui.usercenter.content.provider.UserCenterContentProvider/query/baseInfo");
		Cursor lCursor = aContext.getContentResolver().query(lUri, null, null, null,
				null);
		if (lCursor != null) {
			if (lCursor.moveToFirst()) {
				String szuid = lCursor.getString(lCursor.getColumnIndex("uid"));
				String szuname = lCursor.getString(lCursor.getColumnIndex("user_name"));
				String sztoken = lCursor.getString(lCursor
						.getColumnIndex("user_token"));
				String sznick = lCursor.getString(lCursor.getColumnIndex("nick_name"));
				String szavatar = lCursor.getString(lCursor.getColumnIndex("avatar"));

				// String.valueOf turns a null column into the text "null", and JSONObject.quote
				// adds quotes and escapes each value, so a name containing a quote still yields
				// valid JSON.
				szjson = "{\"success\":1,\"func\":\"auth\",\"uid\":" + JSONObject.quote(String.valueOf(szuid)) + ",\"uname\":"+JSONObject.quote(String.valueOf(szuname))+",\"nickname\":"+
				JSONObject.quote(String.valueOf(sznick))+",\"avatar\":"+JSONObject.quote(String.valueOf(szavatar))+",\"token\":"+JSONObject.quote(String.valueOf(sztoken))+"}";

				// Kept in Keys.userInfo so BftvPayActivity can embed it in the JSON it hands to
				// its page.
				Keys.userInfo = szjson;
				_bisauth = true;
			}
			lCursor.close();

		}
		return szjson;
	}

}
