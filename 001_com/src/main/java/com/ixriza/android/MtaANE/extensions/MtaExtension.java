/*
 * Acts as the extension's entry point: initialize and dispose only log, and createContext builds a
 * new MtaExtensionContext on every call and keeps only the latest, which is the only context
 * dispose releases.
 */
package com.ixriza.android.MtaANE.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MtaExtension implements FREExtension {

    protected 	MtaExtensionContext extensionContext = null;

    @Override
    public FREContext createContext(String contextType) {
    	
        Log.i("ane", "createContext");
        extensionContext = new MtaExtensionContext();
        return extensionContext;
        
    }

    @Override
    public void dispose() {
    	
        Log.i("ane", "dispose");
        
        if (extensionContext != null) {
            extensionContext.dispose();
        }
        
    }

    @Override
    public void initialize() {
    	
        Log.i("ane", "initialize");
        
    }
}
