package com.ixriza.android.jump;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Base of every extension function: AIR calls call(), which hands on to doCall(); doCall keeps the
 * app's Activity as view. A missing or mistyped argument reads as 0, "" or false.
 */
public abstract class WeChatFun implements FREFunction {
	protected Activity view;

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// An override of doCall that skips super.doCall leaves view unset.
		return doCall(ctx, args);
	}

	public FREObject doCall(FREContext ctx, FREObject[] args) {
		view = ctx.getActivity();
		return null;
	}

	protected int getInt(FREObject[] args, int i) {
		// An index out of range, a null argument or a value of the wrong type all give 0 rather
		// than throwing.
		try {
			return args[i].getAsInt();
		} catch (Exception e) {
			return 0;
		}
	}

	protected String getString(FREObject[] args, int i) {
		try {
			return args[i].getAsString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Always a non-null Boolean; a failure gives false.
	 */
	protected Boolean getBoolean(FREObject[] args, int i) {
		try {
			return args[i].getAsBool();
		} catch (Exception e) {
			return false;
		}
	}

	protected FREObject fromInt(int value) {
		return FREObject.newObject(value);
	}

	protected FREObject fromBoolean(boolean value) {
		return FREObject.newObject(value);
	}

	protected FREObject fromString(String value) {
		return FREObject.newObject(value);
	}
}
