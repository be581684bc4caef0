package com.ixriza.android.MtaANE.extensions;

import com.adobe.fre.FREObject;

/**
 * Base of this package's functions: call, doCall (keeps view), getInt, getString and fromInt come
 * from the shared base. A missing or mistyped argument reads as 0 or "".
 */
public abstract class WeChatFun extends com.ixriza.android.jump.WeChatFun {

	protected FREObject fromBoolean(boolean value) {
		return FREObject.newObject(value);
	}
}
