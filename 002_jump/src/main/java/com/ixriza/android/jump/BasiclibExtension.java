/*
 * Entry point of the AIR native extension: the runtime calls createContext to build the
 * BasiclibExtensionContext kept in bb, and dispose passes on to that context only if one was
 * created.
 */
package com.ixriza.android.jump;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BasiclibExtension implements FREExtension {
	
	// ANE生命周期状态
	// 1 使用前，需要初始化ANE 引用，2 使用结束后，需要销毁ANE对象，3 状态发生改变后，需要抛事件
	
	// 主引用对象
	protected BasiclibExtensionContext bb = null;

	// --------------------------------------------------------------------------
	// create BasiclibExtensionContext
	// --------------------------------------------------------------------------
	@Override
	public FREContext createContext(String contextType) {
		Keys.myDebug("ane","createContext");
		// Each call replaces bb, so dispose reaches only the most recently created context.
		bb = new BasiclibExtensionContext();
		return bb;
	}
	@Override
	public void dispose() {
		Keys.myDebug("ane","dispose");
		if (bb != null) {
			bb.dispose();
		}
	}
	@Override
	public void initialize() {
		Keys.myDebug("ane","initialize");
		
	}

}
