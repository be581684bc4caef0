/*
 * Takes a command name as the first argument and returns a JSON string describing the result. The
 * "down", "query"/"resume" and "remove" commands go through the system DownloadManager.
 * "downconfig" checks the download provider package. "delfile" and "file_exists" act on a local
 * path. Each branch is a separate `if` on a distinct name, so at most one runs, and it overwrites
 * the default `{"success":0}` reply. An unrecognised command returns that default unchanged.
 */
package com.ixriza.android.WkmaANE.extensions;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.io.File;

public class WkmaFuncFunction extends WeChatFun {
    @Override
    public FREObject doCall(FREContext ctx, FREObject[] ps) {
        Boolean brc = false;
        super.doCall(ctx, ps);
        // Default reply, returned as-is when no branch matches the command.
        String szJson ="{\"success\":0}";
        Log.i("downfunc", "0");
        String szfunc = getString(ps, 0);
         Keys.myDebug("debuglog","func="+szfunc);
        // A null command throws a NullPointerException here, before any branch runs.
        if(szfunc.equalsIgnoreCase("down")) {
            String szurl = getString(ps, 1);
            String szsavepath = getString(ps, 2);
            String sztitle = getString(ps, 3);
            String szdesc = getString(ps, 4);

            // The id comes from DownloadManager.enqueue. Only a positive id is reported, so an id
            // of 42 yields `{"success":1,"downid":42}`.
            long lid = downApk(szurl,sztitle,szdesc, szsavepath);
            if(lid > 0) {
                szJson = String.format("{\"success\":1,\"downid\":%d}", lid);
            }    
        }
        if(szfunc.equalsIgnoreCase("downconfig")) {
            if(openDownloadProvider()) {
                szJson ="{\"success\":1}";
            }else {
                szJson ="{\"success\":0}";
            }
        }
        if(szfunc.equalsIgnoreCase("query")) {
            // The id is read as an int and widened to long inside getDownList when the query
            // filter is built.
            int mDownloadId = getInt(ps, 1);
            szJson = getDownList(mDownloadId);
        }
        if(szfunc.equalsIgnoreCase("resume")) {
            int mDownloadId = getInt(ps, 1);
            // "resume" runs the same status query as "query" and returns the same JSON shape.
            szJson = getDownList(mDownloadId);
        }        
        if(szfunc.equalsIgnoreCase("remove")) {
            int mDownloadId = getInt(ps, 1);
            // DownloadManager.remove returns how many downloads it removed, so an unknown id gives
            // 0 and a failure reply.
            int nrc = removeDown(mDownloadId);
            if(nrc > 0) {
                szJson ="{\"success\":1}";
            }else {
                szJson ="{\"success\":0}";
            }
        }
        if(szfunc.equalsIgnoreCase("delfile")){
            String szsavepath = getString(ps, 1);
            File hFile = new File(szsavepath);
            // File.delete returns false both when the file is missing and when it cannot be
            // removed, so both give `{"success":0}`.
            brc = hFile.delete();
            if(brc) {
                szJson ="{\"success\":1}";
            }else {
                szJson ="{\"success\":0}";
            }             
        }
        if(szfunc.equalsIgnoreCase("file_exists")){
            String szsavepath = getString(ps, 1);
            File hFile = new File(szsavepath);
            brc = hFile.exists();
            if(brc) {
                // filesize is File.length in bytes; for a 1 MiB file the reply is `{"success":1,
                // "filesize":1048576}`.
                szJson ="{\"success\":1, \"filesize\":"+hFile.length()+"}";
            }else {
                szJson ="{\"success\":0}";
            }             
        }
        return fromString(szJson);
    }

    /**
     * Looks up the system service on every call instead of caching it; `view` serves as the
     * Context.
     */
    private DownloadManager downloadManager() {
        return (DownloadManager) view.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    // Enqueues the download into savepath and returns its id.
    private long downApk(String url, String title, String desc, String savepath) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        // The destination is a file URI built from the caller's path, so the path must be absolute
        // and writable by the download service.
        request.setDestinationUri(Uri.fromFile(new File(savepath)));
        return downloadManager().enqueue(request);
    }

    // True when the system download provider is enabled; otherwise opens its settings page.
    private boolean openDownloadProvider() {
        String szpack = "com.android.providers.downloads";
        int state;
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
            // installed, which is reported as false.
            state = view.getPackageManager().getApplicationEnabledSetting(szpack);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // DEFAULT and ENABLED both count as usable; any disabled state falls through to the
        // settings page.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return true;
        }
        // Opens the package's app-details screen so the user can re-enable it, yet still returns
        // false, so the caller sees `{"success":0}` for this call.
        view.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + szpack)));
        return false;
    }

    private String getDownList(int id) {
        String szJson = "{\"success\":0}";
        // The filter holds a single id, so the cursor has at most one row. An unknown id leaves it
        // empty and keeps the failure reply.
        Cursor c = downloadManager().query(new DownloadManager.Query().setFilterById(id));
        if (c != null) {
            if (c.moveToFirst()) {
                // status is a DownloadManager STATUS_* value. total and sofar are byte counts, so
                // a download half done of 2000 bytes reports total 2000 and sofar 1000.
                szJson = String.format("{\"success\":1,\"downid\":%d,\"status\":%d,\"total\":%d,\"sofar\":%d}", id,
                        c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                        c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                        c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
            }
            // The cursor is closed whether or not a row was found.
            c.close();
        }
        return szJson;
    }

    private int removeDown(int id) {
        return downloadManager().remove(id);
    }
}
