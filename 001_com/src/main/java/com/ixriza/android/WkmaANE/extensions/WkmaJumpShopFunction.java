/*
 * Takes an integer command. Command 1 opens an app's detail page in a chosen store through
 * MarketUtils.launchAppDetail. Command 2 starts an installed app from its package name. Both read
 * the target package name into the ToPkgName field. The call returns the nrc field as an int, and
 * only command 2 sets it.
 */
package com.ixriza.android.WkmaANE.extensions;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class WkmaJumpShopFunction extends WeChatFun {
    /**
     * Static and overwritten with the current Application on every call.
     */
    public static Application Myapp;
    private Context context;
    public static boolean IsPay = false;
    public static boolean IsInit = false;
    private String[] Insname = { "com.huawei.android.launcher",
            "com.shafa.market", "com.dangbeimarket",
            "com.letv.tvos.gamecenter", "com.hisense.store.tv",
            "com.coocaa.homeshell", "com.tianci.movieplatform","com.bftv.fui.usercenter"};
    private String ToPkgName = "";
    private String ShopName = "";
    private String PayData;
    /**
     * Kept between calls: command 1 and unknown commands leave it unchanged, so they return
     * whatever the last command 2 stored (0 before any).
     */
    private int nrc = 0;
    @Override
    public FREObject doCall(FREContext ctx, FREObject[] ps) {
        Boolean brc = false;
        super.doCall(ctx, ps);
        int nfunc = getInt(ps, 0);
        Keys.myDebug("ane doCall", "func=" + nfunc);
        // Both context and Myapp are refreshed from `view` on every call, before the switch.
        context = view.getBaseContext(); 
        Myapp = view.getApplication();
        switch (nfunc) {
            case 1: {
                ToPkgName = getString(ps, 1);
                ShopName = getString(ps, 2);
                JumpNo1();
                break;
            }
            case 2: {
                ToPkgName = getString(ps, 1);
                nrc = 0;
                PackageManager pm = view.getPackageManager();// 获得PackageManager对象
                // Returns null when the package is not installed or has no launcher entry, giving
                // a result of 0.
                Intent i = pm.getLaunchIntentForPackage(ToPkgName);
                if (i != null) {
                    // The flag starts the target app in its own task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.startActivity(i);
                    nrc = 1;
                } else {
                    nrc = 0;
                }
                break;
            }
        }
        return fromInt(nrc);
    }

    // 打开指定应用在指定商店中的详情页
    private void JumpNo1() {
        Keys.myDebug("signIn", "Logzzz--JumpNo1-----ToPkgName:" + ToPkgName + "ShopName：" + ShopName);
        MarketUtils.launchAppDetail(ToPkgName,ShopName);
    }
}
