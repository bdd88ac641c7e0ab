/*
 * Downloads an update APK over HTTP with xUtils, resuming partial files, and saves it to the
 * target directory plus UpdateConfig.apkFileName. When the transfer finishes, the file must parse
 * as a package and carry the same signatures as the installed app before it is checked against
 * UpdateConfig.versionCode and installed; a rejected file is deleted. Error handling sorts
 * failures into server errors, an already-complete file, and network interruptions. Only an
 * interruption (HTTP code 0) registers connectivityReceiver, which calls download again with the
 * stored downloadUrl and callback once the network is back. The instance fields carry that state
 * between the request callbacks and the receiver.
 */
package com.wellatec.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * [描述]APP升级文件下载类
 */

public class ApkDownloader {
    public static final int MIN_PROGRESS = 0;
    public static final int MAX_PROGRESS = 100;
    /**
     * Last URL passed to download; the connectivity receiver reads it to restart the same
     * download.
     */
    private String downloadUrl = "";
    /**
     * True only while connectivityReceiver is registered, so each registration is released exactly
     * once.
     */
    private boolean receiverRegistered = false;
    /**
     * Callback from the latest download call, stored so a restart from the receiver reports to the
     * same listener.
     */
    private DownloadCallback callback;

    /**
     * APP开始下载.
     *
     * @param context    Context
     * @param url        远程下载路径
     * @param target     本地保存文件路径
     * @param callback   下载状态回调
     */
    public void download(final Context context, String url, final String target,
                         final DownloadCallback callback) {
        // With no save directory, nothing is stored and no request starts; the user only sees a
        // toast.
        if (TextUtils.isEmpty(target)) {//没有可用的保存路径
            Toast.makeText(context, context.getString(R.string.appupdate_msg_dl_device_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the request so a later restart from connectivityReceiver reuses these
        // values.
        this.callback = callback;
        downloadUrl = url;
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);//自动断点续传
        params.setAutoRename(false);
        // Plain concatenation, so target must end with a path separator: "/sdcard/dl/" plus
        // "app12.apk" gives "/sdcard/dl/app12.apk".
        params.setSaveFilePath(target + UpdateConfig.apkFileName);
        params.setCancelFast(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(final File result) {
                // The callback hears of success before verification, so it is told even when the
                // file is then rejected and deleted.
                if (callback != null) {
                    callback.downloadSuccessN();
                }
                PackageInfo packageInfo = AppUpdateUtils.getApkInfo(context, target + UpdateConfig.apkFileName);
                // Both checks must pass: the file parses as a package and its signatures equal the
                // installed app's.
                if (packageInfo != null
                        && hasSameSignatures(context, target + UpdateConfig.apkFileName)) {//文件已经完成下载
                    Toast.makeText(context, context.getString(R.string.appupdate_update_download_success), Toast.LENGTH_SHORT).show();
                    // Installs only if the downloaded package's versionCode passes isCheckUpdate
                    // against the configured versionCode; otherwise the file stays on disk and a
                    // toast explains.
                    if (AppUpdateUtils.isCheckUpdate(context, packageInfo.versionCode + "", UpdateConfig.versionCode)) {
                        AppUpdateUtils.installApk(context, target + UpdateConfig.apkFileName);
                    } else {
                        Toast.makeText(context, context.getString(R.string.appupdate_update_download_fail1), Toast.LENGTH_SHORT).show();
                        AppUpdateLog.d("appUpdate-->>onSuccess----------\u4e0b\u8f7d\u6210\u529f,\u4f46\u662f\u670d\u52a1\u5668apk\u7248\u672c\u4f4e\u4e8e\u5f53\u524d\u5b89\u88c5\u7684\u7248\u672c");
                    }
                    // The connectivity receiver is unregistered once the attempt ends, whether or
                    // not the package is verified.
                    unregisterConnectivityReceiver(context);
                    AppUpdateLog.d("appUpdate-->>onSuccess----------\u4e0b\u8f7d\u6210\u529f" + result);
                } else {
                    unregisterConnectivityReceiver(context);
                    AppUpdateLog.d("appUpdate-->>onSuccess----------\u4e0b\u8f7d\u5931\u8d25" + result);
                    // A file that fails verification is deleted, so the next resumed download does
                    // not continue from its bytes.
                    boolean deleteSuccess = new File(target + UpdateConfig.apkFileName).delete();
                    AppUpdateLog.d("appUpdate-->>\u5220\u9664\u6587\u4ef6\u662f\u5426\u6210\u529f-->>" + deleteSuccess);
                    Toast.makeText(context, context.getString(R.string.appupdate_update_download_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (callback != null) {
                    callback.downloadStartN(context);
                }
                AppUpdateLog.d("appUpdate-->>onStart----------\u4e0b\u8f7d\u5f00\u59cb");
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isDownloading) {
                // Logs the percentage as current * 100 / total; for example, 500 of 2000 bytes
                // logs 25.
                AppUpdateLog.d("appUpdate-->>onLoading----------\u4e0b\u8f7d\u4e2d" + current + "\u603b\u5927\u5c0f" + total + "//" + (current * 100 / total));
                if (callback != null) {
                    callback.downloadIngN(total, current);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Released first, so the only registration left afterwards is the one made below
                // for a network interruption.
                unregisterConnectivityReceiver(context);
                boolean needReg, netInterrupt = false;
                if ((ex instanceof HttpException)) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    // These four codes end the attempt with downloadSuccessN and a server-error
                    // toast, and no retry receiver.
                    if(responseCode == 400 || responseCode == 404 || responseCode == 500 || responseCode == 501){
                        if (callback != null) {
                            callback.downloadSuccessN();
                        }
                        Toast.makeText(context, context.getString(R.string.server_exception_prompt), Toast.LENGTH_SHORT).show();
                    } else {
                        if (callback != null) {
                            callback.downloadFailureN();
                        }
                        needReg = true;
                        // The exact xUtils message for a file already fully on disk: it is deleted
                        // so the next attempt starts from zero, and no receiver is registered.
                        if (responseMsg.equals("maybe the file has downloaded completely")) { // 文件已全部下载
                            Toast.makeText(context, context.getString(R.string.appupdate_update_download_fail), Toast.LENGTH_SHORT).show();
                            needReg = false;
                            new File(target + UpdateConfig.apkFileName).delete();
                        }
                        // Code 0 means no HTTP status came back, which is read as a lost network;
                        // other codes only report failure.
                        if (needReg && (responseCode == 0)) {
                            netInterrupt = true;
                        }
                        if (netInterrupt) {
                            // 监听网络的链接情况
                            Toast.makeText(context, context.getString(R.string.appupdate_msg_network_interrupt), Toast.LENGTH_SHORT).show();
                            // Each interruption registers the receiver again after any earlier
                            // registration was released above.
                            context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                            receiverRegistered = true;
                        }
                    }
                } else {
                    // Non-HTTP exceptions only report failure and never schedule a retry.
                    if (callback != null) {
                        callback.downloadFailureN();
                    }
                }
            }


            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation releases any pending retry receiver and reports failure.
                unregisterConnectivityReceiver(context);
                if (callback != null) {
                    callback.downloadFailureN();
                }
            }
        });


    }

    /**
     * The flag guard matters because Android's unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    private void unregisterConnectivityReceiver(Context context) {
        if (receiverRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 检查下载的apk与当前安装的APP是否使用相同的签名.
     */
    private static boolean hasSameSignatures(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A missing archive, or an empty signature list on either side, counts as a mismatch.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Arrays.equals compares the Signature arrays element by element, so both the set and
            // the order must match.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown by getPackageInfo when the app's own package is not found; treated as a
            // mismatch.
            return false;
        }
    }

    /**
     * While registered, any connectivity broadcast that finds the network available restarts the
     * download. The restart uses AppUpdateUtils.getApkSDPath() as target, not the target of the
     * original call, and the receiver stays registered until that attempt succeeds, fails or is
     * cancelled.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 网络恢复后重新下载
            if (AppUpdateUtils.isNetworkAvailable(context)) {
                AppUpdateLog.d("appUpdate-->>\u4e0b\u8f7d\u5e7f\u64ad>>>");
                download(context, downloadUrl, AppUpdateUtils.getApkSDPath(), callback);
            }
        }

    };


}
