/*
 * Downloads a file with the system DownloadManager and, once that download finishes, opens it with
 * an Android package-archive view intent and stops itself. Callers reach the service through
 * StartService. If an instance is stored, the callback runs at once. Otherwise the callback is
 * parked in a static field and invoked from onCreate after the service starts. The instance is
 * stored only when the signature check passes, so a callback can receive null. onDestroy clears
 * both static fields and unregisters the completion receiver.
 */
package com.lanlavio.helper.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.KeepMembers;
import com.lanlavio.helper.sign.SignVerifier;

import java.io.File;

@Keep
@KeepMembers
public final class UpdataService extends Service {

    private DownloadManager downloadManager;
    private DownloadReceiver downloadReceiver;
    private static UpdataService instance;
    private static CallBack callBack;
    /**
     * Id of the most recent enqueued download, or null before updata runs; a later updata call
     * replaces it, so only the latest download is acted on.
     */
    private Long Id;

    /**
     * Only one pending callback is kept, so a second call made before onCreate runs replaces the
     * first one.
     */
    public static final void StartService(CallBack call) {
        UpdataService instance = UpdataService.instance;
        if (instance == null) {
            callBack = call;
            AppApplication.INSTANCE.startService(new Intent(AppApplication.INSTANCE, UpdataService.class));
        } else {
            call.onCallBack(instance);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 仅在签名校验通过时保存实例
        if (SignVerifier.verifySignature(this)) {
            instance = this;
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadReceiver();
        // Registered before the callback runs, so a download enqueued from inside the callback is
        // still observed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (callBack != null) {
            callBack.onCallBack(instance);
        }
    }

    public void updata(String url, String fileName) {
        Log.e("updata: ", "aa");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloadDir.mkdir();
        // The returned id is what the receiver matches completion broadcasts against.
        Id = downloadManager.enqueue(request);
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive: ", "现在完成；饿");
            // -1 is returned when the broadcast carries no download id.
            long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The null check must come first: comparing a long with a null Long would unbox it and
            // throw.
            if (Id == null || completedId != Id) {
                return;
            }
            Uri uri = downloadManager.getUriForDownloadedFile(Id);
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            // Required when starting an activity from a Service context rather than an Activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(install);
            // Stopping leads to onDestroy, which unregisters this receiver and clears the static
            // instance.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so later StartService calls start a new service instead of handing out this
        // destroyed one.
        instance = null;
        callBack = null;
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface CallBack {
        void onCallBack(UpdataService instance);
    }
}
