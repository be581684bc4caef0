/*
 * Runs one install or uninstall request that is handed in through the extras "apkid",
 * "apkfilename" and "func". It keeps a package broadcast receiver registered from onCreate until
 * onDestroy. A package-added or package-removed broadcast sets the shared Keys.installedTask flag
 * and reports success. Failing to launch the system screen reports failure at once. Returning to
 * this activity through onRestart without that flag set reports a cancel. Every report is an
 * "onInstall" event carrying a JSON payload.
 */
package com.ixriza.android.WkmaANE.extensions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Invisible helper activity that starts the system install or uninstall screen and reports
 * cancellation, or the package added or removed, back through Keys.vbc.
 */
public class WkmaInstallActivity extends Activity {

  /**
   * Request codes passed to startActivityForResult; onActivityResult only logs them.
   */
  private int ACCEPT_INSTALL = 5000;
  private int UNINSTALL_APPLICATION = 5001;
  /**
   * The extras are stored in fields so that onRestart can later build the cancel event from
   * _szfunc and _apkid.
   */
  protected String _apkfilename, _apkid, _szfunc;

  // Sets installedTask when the package is added or removed while the system screen shows.
  BroadcastReceiver packageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Keys.installedTask = true;
      // The filter allows only the two package actions, so anything other than ADDED here is
      // REMOVED.
      String szfn = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())?"PACKAGE_installed":"PACKAGE_removed";
      // For a data URI of "package:com.example.app", getSchemeSpecificPart yields
      // "com.example.app", which becomes the event id.
      Keys.vbc.dispatchEvent("onInstall", "{\"success\":1,\"func\":\""+szfn+"\",\"id\":\""+intent.getData().getSchemeSpecificPart()+"\"}");
      finish();
    }
  };
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);  
    LinearLayout layout=new LinearLayout(getApplicationContext()); 
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
    layout.setOrientation(LinearLayout.VERTICAL); 
    this.setContentView(layout,layoutParams); 
    layoutParams.weight = 1; 
    // The activity keeps an empty full-screen layout but is hidden, so only the system install or
    // uninstall screen is seen.
    setVisible(false);
    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    // Package broadcasts carry a "package:" data URI. Without this scheme the filter would match
    // none of them.
    filter.addDataScheme("package");
    // Registered before the system screen is started so that a broadcast arriving while it shows
    // is not missed.
    registerReceiver(packageReceiver, filter);
    Intent intent = getIntent();
    //接收到Intent中的参数
    Boolean brc = false;
    try{
        _apkid = intent.getStringExtra("apkid");
        _apkfilename = intent.getStringExtra("apkfilename");
        _szfunc = intent.getStringExtra("func");
        // Cleared before each launch so that a success from an earlier run cannot suppress this
        // run's cancel report in onRestart.
        Keys.installedTask = false;
       
	    // A null "func" extra throws here, as does starting the installer where a file URI may not
	    // leave the app; the catch reports the failure below.
	    if(_szfunc.equalsIgnoreCase("install")) {
	        brc = launchFile(_apkfilename);
	    }
        // A "func" matching neither command leaves brc false, so the failure event below is sent.
        if(_szfunc.equalsIgnoreCase("remove")) {
            brc = uninstallFile(_apkid);
        }
    }catch(Exception e) {
        brc = false;
    }
     
    if(!brc) {
        // The id here is the APK path, which is null when the request was a "remove" that failed.
        Keys.vbc.dispatchEvent("onInstall", "{\"success\":0,\"id\":\""+_apkfilename+"\"}");
        finish();
    } 
 
    Log.i("maLaunch", "0.1");
  }
 
	private Boolean launchFile(String szfile) {
	   Boolean brc=false;
        Keys.myDebug("launchFile", szfile);
        File hFile = new File(szfile);
        // A missing APK returns false, which onCreate turns into the failure event.
        if( !(hFile.exists()) ) {
            return brc;
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        String pkName = getPackageName(); 
        Keys.myDebug("launchFile","0.2.compare "+pkName+"="+_apkid+",os="+currentapiVersion); 
         
        // On API 14 and later the installer starts without a result request. Older systems use
        // ACTION_VIEW with a result request under ACCEPT_INSTALL, which onActivityResult only
        // logs.
        if ( currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ){         
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(Uri.fromFile(hFile ),"application/vnd.android.package-archive");
            startActivity(intent);
            brc = true;
        }else {  
            Intent intent = new Intent();  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);   
            intent.setAction(android.content.Intent.ACTION_VIEW);   
            intent.setDataAndType(Uri.fromFile(hFile), "application/vnd.android.package-archive");  
            startActivityForResult(intent,ACCEPT_INSTALL); 
            brc = true; 
        } 
        return brc;
	}

    private Boolean uninstallFile(String apkId) {
        //确定要卸载的APK ID
        Uri packageUri = Uri.parse("package:"+apkId);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        startActivityForResult(uninstallIntent, UNINSTALL_APPLICATION);
        // Returns true whenever startActivityForResult does not throw; a thrown error is caught in
        // onCreate and reported as failure.
        return true;
    }    
    
 
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    super.onActivityResult(
      requestCode, resultCode, data);

    Keys.myDebug("maInstall", "onActivityResult"
      + " requestCode=" + requestCode
      + ",resultCode=" + resultCode
    );
    // Logging only; the outcome is reported by the receiver or by onRestart, not by the result
    // code.
    if(data != null) {
        Keys.myDebug("maInstall","data="+data.getDataString());
    }
  }
  @Override
  protected void onStart() {
    super.onStart();
    Keys.myDebug("maInstall", "onStart called."); 
  } 
  @Override
  protected void onRestart() {
    super.onRestart();
    // onRestart runs when the user comes back from the system screen. finish only schedules
    // closing, so the lines below still run.
    finish();
    Keys.myDebug("maInstall", "onRestart called."); 
    if( !(Keys.installedTask) ) {
        // A cancelled install reports "PACKAGE_installed_cancel"; any other func value reports
        // "PACKAGE_removed_cancel".
        String szfn = _szfunc.equalsIgnoreCase("install")?"PACKAGE_installed_cancel":"PACKAGE_removed_cancel";       
        Keys.vbc.dispatchEvent("onInstall", "{\"success\":0,\"func\":\""+szfn+"\",\"id\":\""+_apkid+"\",\"event\":\"onRestart\"}");
    }
  }
  @Override
  protected void onResume() {
    super.onResume(); 
    Keys.myDebug("maInstall", "onResume called."); 
  }
  @Override
  protected void onPause() {
    super.onPause(); 
    Keys.myDebug("maInstall", "onPause called."); 
  }
  @Override
  protected void onStop() {
    super.onStop(); 
    Keys.myDebug("maInstall", "onStop called."); 
  }
  @Override
  protected void onDestroy() {
	Keys.myDebug("maInstall", "onStop called."); 
	// Matches the single registerReceiver call in onCreate and runs before super.onDestroy.
	unregisterReceiver(packageReceiver);
	super.onDestroy();
  }
}
