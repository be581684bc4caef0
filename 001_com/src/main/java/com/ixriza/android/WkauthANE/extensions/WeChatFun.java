package com.ixriza.android.WkauthANE.extensions;

import com.adobe.fre.FREObject;

/**
 * Base of this package's functions: call, doCall (keeps view), getInt, getString and fromInt come
 * from the shared base. A missing or mistyped argument reads as 0, "" or false.
 */
public abstract class WeChatFun extends com.ixriza.android.jump.WeChatFun {

	protected Boolean getBoolean(FREObject[] args, int i) {
		try {
			return args[i].getAsBool();
		} catch (Exception e) {
			return false;
		}
	}

	protected FREObject fromBoolean(boolean value) {
		return FREObject.newObject(value);
	}

	protected FREObject fromString(String value) {
		return FREObject.newObject(value);
	}
}
