/*
 * Entry point of an AIR native extension: it creates the extension context, publishes it in
 * Keys.vbc so the payment activity can send events through it, and disposes it on shutdown.
 */
package com.example.dangbeipay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BasiclibExtension implements FREExtension {	 
	
	protected BasiclibExtensionContext bb =null;
	 
	 @Override  
	 public FREContext createContext(String extensionContextName) {  
		Keys.myDebug("ane", "createContext");
		bb = new BasiclibExtensionContext();
		Keys.vbc = bb;
         return bb; 
	 }  
			
	@Override  
	 public void dispose() {  
		 Keys.myDebug("ane", "dispose");
		 if(bb != null)
			  bb.dispose();
	 }  
	 @Override  
	 public void initialize() {  
		Keys.myDebug("ane", "initialize");
	 }  

}
