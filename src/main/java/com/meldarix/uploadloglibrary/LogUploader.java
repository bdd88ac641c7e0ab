/*
 * Compresses a set of log files into one zip in a staging directory, deletes the zipped logs
 * except a newest one touched within the last minute, then, if the required network is present,
 * posts every .zip in that directory to a server as a multipart form. The directory overload lists
 * the directory and hands off to the array overload, which validates, zips, cleans up and uploads
 * in that order. Results reach the caller as FinishCallback codes, once per early exit or once per
 * zip upload outcome. A static counter of unfinished uploads, shared by all calls, makes a new
 * call report busy until the previous batch has fully called back.
 */
package com.meldarix.uploadloglibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * log日志上传
 * 所有错误码集合
 * code: 0--->>上传成功
 * code: 1--->>没有需要压缩的log文件, 也没有待上传的zip
 * code: 1001--->>上传需求需要在wifi下,并且就是没wifi
 * code: 1002--->>没有log文件或者不是一个目录
 * code: 1003--->>压缩log致命IOException
 * code: 1004--->>上传需求需要在有网下,并且就是没网
 * code: 1005--->> 上传正忙,调用上传时，上次上传任务并未结束
 * code: 1006--->> 上传zip失败
 * code: 1007--->> 保留
 * code: 1008--->> 服务器返回的code不为0
 */
public class LogUploader {

    /**-----------------------内部定义--------------------------*/
    /** 表单file的键 */
    private static final String FORM_FILE_KEY = "logFile";

    /** zip文件大小上限3M */
    private static final long ZIP_SIZE_LIMIT = 3 * 1024 * 1024;

    /** 近期的文件标志, 即近XX毫秒内,修改过的文件认为是最近在写的log, 不删除, 1分钟 */
    private static final long RECENT_FILE_MS = 60 * 1000;

    /**
     * 所有错误码--->>code
     */

    /* 上传log的zip成功 */
    private static final int CODE_SUCCESS = 0;

    /* 没有需要压缩的log文件 */
    private static final int CODE_NOTHING_TO_UPLOAD = 1;

    /* 上传需求是wifi下, 但是就是没wifi */
    private static final int CODE_NO_WIFI = 1001;

    /* log路径不存在或者不是一个目录 */
    private static final int CODE_NO_LOG_DIR = 1002;

    /* 严重IOException --->>压缩失败 */
    private static final int CODE_ZIP_IO_ERROR = 1003;

    /* 上传需求需要有网, 但是就是没网 */
    private static final int CODE_NO_NETWORK = 1004;

    /* 上传正忙,调用上传时，上次上传任务并未结束 */
    private static final int CODE_UPLOAD_BUSY = 1005;

    /* 上传zip出错 */
    private static final int CODE_UPLOAD_FAILED = 1006;

    /* 保留 */
    private static final int CODE_RESERVED = 1007;

    /* 服务器返回的code不为0 */
    private static final int CODE_SERVER_ERROR = 1008;

    /** log工具类-->>超时时间毫秒*/
    private static final int TIMEOUT_MS = 3 * 60 * 1000;

    /**待上传的zip个数*/
    private static AtomicInteger pendingUploads = new AtomicInteger();

    /**
     * Receives diagnostic text from every step, including the argument checks that throw; every
     * call site checks it for null first, so it is optional.
     */
    public interface LogCallback{
        /**log类日志*/
        void onLog(String msg);
    }

    /**
     * Early exits pass 0 for both counts, while upload outcomes pass a position and batch size
     * derived from the shared pending counter.
     */
    public interface FinishCallback{
        /**
         * 通知上传服务器log的zip进度
         * @param code 错误码
         * @param result 服务器返回的json字符串, 仅code == 0时有值
         * @param current 当前是第几个zip, 未开始上传时为0
         * @param all 总共有几个(包括失败的), 未开始上传时为0
         */
        void onFinish(int code, String result, int current, int all);
    }

    /**删除log文件后回调*/
    public interface InitLogCallback{
        /**
         * Required: the array overload throws if it is null, and calls it once for each log entry
         * whose deletion was attempted, whether or not that deletion succeeded.
         */
        void onInitLog();
    }

    /**
     *
     * @param context 上下文
     * @param logPath log文件所在目录
     * @param zipPath 存放zip的目录
     * @param zipName zip文件名, 必须以.zip结尾
     * @param requestUrl 上传接口地址
     * @param wifiOnly true时只在wifi下上传, false时有网即上传
     * @param finishCallback 每个zip上传完成回调
     * @param logCallback log类日志
     * @param initCallback 删除log文件后回调
     * */
    public static void uploadLog(Context context, String logPath, String zipPath, String zipName, String requestUrl, boolean wifiOnly, FinishCallback finishCallback, LogCallback logCallback, InitLogCallback initCallback){
        File logFile = new File(logPath);
        // A missing path or a plain file is reported as 1002 through the callback rather than
        // thrown, unlike the argument checks in the array overload.
        if(!logFile.exists() || !logFile.isDirectory()){
            if(null != logCallback){
                logCallback.onLog("log文件不存在或者不是一个目录, logPath-->>"+logPath);
            }
            if(null != finishCallback){
                finishCallback.onFinish(CODE_NO_LOG_DIR, null, 0, 0);
            }
            return;
        }

        // listFiles can return null if the directory cannot be read, which the array overload
        // rejects with IllegalArgumentException.
        uploadLog(context, logFile.listFiles(), zipPath, zipName, requestUrl, wifiOnly, finishCallback, logCallback, initCallback);
    }

    /**
     * Bad arguments (null context, files or initCallback, blank paths or URL, a name not ending in
     * .zip) are logged and thrown as IllegalArgumentException; runtime conditions are instead
     * reported through finishCallback and end the call.
     */
    public static void uploadLog(Context context, File[] logFileArrs, String zipPath, String zipName, String requestUrl, boolean wifiOnly, FinishCallback finishCallback, LogCallback logCallback, InitLogCallback initCallback){
        if(null == context){
            if(null != logCallback) {
                logCallback.onLog("context为空");
            }
            throw new IllegalArgumentException("context为空");
        }

        if(null == logFileArrs){
            if(null != logCallback) {
                logCallback.onLog("logFileArrs为空");
            }
            throw new IllegalArgumentException("logPath为空");
        }

        if(null == zipPath || zipPath.isEmpty()){
            if(null != logCallback) {
                logCallback.onLog("zipPath为空");
            }
            throw new IllegalArgumentException("zipPath为空");
        }

        if(null == zipName || zipName.isEmpty() || !zipName.endsWith(".zip")){
            if(null != logCallback) {
                logCallback.onLog("zipName不正确-->>"+zipName);
            }
            throw new IllegalArgumentException("zipName不正确-->>"+zipName);
        }

        if(null == requestUrl || requestUrl.isEmpty()){
            if(null != logCallback) {
                logCallback.onLog("requestUrl为空");
            }
            throw new IllegalArgumentException("requestUrl为空");
        }

        if(null == initCallback){
            if(null != logCallback) {
                logCallback.onLog("initLog接口为空");
            }
            throw new IllegalArgumentException("initLog接口为空");
        }

        File zipDir = new File(zipPath);
        if(!zipDir.exists() || !zipDir.isDirectory()){
            // A failed mkdirs is only logged; the method carries on regardless.
            boolean mkdirs = zipDir.mkdirs();
            if(null != logCallback) {
                logCallback.onLog("创建log路径成功?-->>"+mkdirs);
            }
        }

        // Nonzero means some uploads of the previous batch have not yet called back; the counter
        // is set again only when a new batch starts uploading.
        if(0 != pendingUploads.get()) //上次上传未结束
        {
            if(null != logCallback) {
                logCallback.onLog("上次调用上传任务并未结束");
            }
            if(null != finishCallback){
                finishCallback.onFinish(CODE_UPLOAD_BUSY, null, 0, 0);
            }
            return;
        }

        //待上传的zip文件
        File[] allZipFiles = zipDir.listFiles();
        // With no logs but leftover entries in the zip directory, compression is skipped and the
        // leftovers are still uploaded.
        if(0 == logFileArrs.length && 0 == allZipFiles.length){
            if(null != logCallback) {
                logCallback.onLog("需要压缩的log文件个数为0 && 待上传的zip个数为0");
            }
            if(null != finishCallback) {
                finishCallback.onFinish(CODE_NOTHING_TO_UPLOAD, null, 0, 0);
            }
            return;
        }

        File zipFile = new File(zipPath, zipName);
        // A name clash gets a random suffix from 0 to 999999 so an earlier, not yet uploaded zip
        // is not overwritten.
        if(zipFile.exists() && zipFile.isFile()){
            StringBuilder newFile = new StringBuilder(zipName);
            // .zip前面插入仿重复随机数字后缀
            int appendCount = (int) (Math.random()*1000*1000);
            String appendStr = "_" + appendCount;
            // The insert index is just before the last four characters, the .zip required by
            // validation: for log.zip (length 7) index 3 gives log_123456.zip.
            newFile = newFile.insert(zipName.length()-1-3, appendStr);
            if(null != logCallback) {
                logCallback.onLog("压缩后的zip名字,添加仿重复后缀后为-->>"+newFile.toString());
            }
            zipFile = new File(zipPath, newFile.toString());
        }
        if(null != logCallback) {
            logCallback.onLog("创建zipFile的路径为-->>"+zipFile.getAbsolutePath()+", logFileArrs.length-->>"+logFileArrs.length);
        }
        try{
            // The new zip is written inside zipDir, so the later re-listing of that directory
            // uploads it together with any zips left from earlier calls.
            if(0 != logFileArrs.length) {
                // A false result, meaning the file already exists, is only logged, since zipFiles
                // opens its own output stream on the path.
                boolean newFileResult = zipFile.createNewFile();
                if(null != logCallback && !newFileResult) {
                    logCallback.onLog("创建zipFile不成功");
                }

                ZipUtil.zipFiles(Arrays.asList(logFileArrs), zipFile);
            }
            //删除log日志
            // 排除最近写的log文件
            long lastModifyTime = 0;
            // Index and time start at 0, so if every file reports lastModified 0 the first file is
            // picked but, being older than a minute, is still deleted.
            int mostRecentIndex = 0;
            for(int i=0; i<logFileArrs.length; i++){
                long modifyTime = logFileArrs[i].getAbsoluteFile().lastModified(); //时间戳 unix
                if(modifyTime > lastModifyTime){
                    lastModifyTime = modifyTime;
                    mostRecentIndex = i;
                }
            }

            // Deletion runs only after zipFiles has returned, so an IOException while zipping
            // leaves every log in place.
            for(int i=0; i<logFileArrs.length; i++){
                //最近一分钟内修改过的最新log文件不删除
                if(mostRecentIndex == i && System.currentTimeMillis() - lastModifyTime < RECENT_FILE_MS){
                    if(null != logCallback) {
                        logCallback.onLog("不需要删除的那个unix文件为-->>"+logFileArrs[i].getName());
                    }
                } else {
                    boolean deleteResult = deleteRecursively(logFileArrs[i].getAbsolutePath());
                    if(null != logCallback) {
                        logCallback.onLog("zip后删除log文件成功?-->>"+deleteResult+", 路径-->>"+logFileArrs[i].getAbsolutePath());
                    }
                    // Called after every deletion attempt, including failed ones, so the caller is
                    // notified once per removed entry rather than once per call.
                    initCallback.onInitLog();
                    if(!deleteResult){
                        if(null != logCallback) {
                            logCallback.onLog("zip后删除log文件失败-->>"+logFileArrs[i].getAbsolutePath());
                        }
                    }
                }
            }

        }catch (IOException e){
            e.printStackTrace();
            if(null != logCallback) {
                logCallback.onLog("log的zip上传,压缩zip时出现IOException");
            }
            // The partial zip is removed so a later call does not upload a truncated archive; logs
            // are untouched because every IOException here arises before the deletion loop.
            zipFile.delete();
            if(null != finishCallback) {
                finishCallback.onFinish(CODE_ZIP_IO_ERROR, null, 0, 0);
            }
            return;
        }

        // Network checks come after zipping and log cleanup, so without a connection the zip stays
        // in zipDir for a later call; when wifiOnly holds and Wi-Fi is present, the next check is
        // skipped because it requires wifiOnly to be false.
        if(wifiOnly && !isWifiAvailable(context)){
            //只在wifi下上传
            if(null != logCallback) {
                logCallback.onLog("log的zip上传,在wifi下上传 但是就是没wifi");
            }
            if(null != finishCallback) {
                finishCallback.onFinish(CODE_NO_WIFI, null, 0, 0);
            }
            return;
        }

        if(!wifiOnly && !isNetworkAvailable(context)){
            //没限定只在wifi下上传, 有网就上传
            if(null != logCallback) {
                logCallback.onLog("log的zip上传,有网就上传, 但是就是没网");
            }
            if(null != finishCallback) {
                finishCallback.onFinish(CODE_NO_NETWORK, null, 0, 0);
            }
            return;
        }

        // Re-listed to include the zip just created; the total counts every entry in the
        // directory, not only .zip files.
        allZipFiles = zipDir.listFiles();
        final int total = allZipFiles.length;
        // Set before any request starts so the busy check treats the whole batch as outstanding.
        pendingUploads.set(total);
        //每上传一个zip,完成回调,都通知客户端
        for(int i=0; i<allZipFiles.length; i++){
            final File uploadZipFile = allZipFiles[i];
            if(!uploadZipFile.getAbsolutePath().endsWith(".zip")){
                // Skipped entries still count in total and lower the counter, so reported
                // positions include them: with total 3, one non-zip skipped and then one upload
                // finished, that callback reports position 2.
                pendingUploads.decrementAndGet();
                continue;
            }

            httpUploadZip(uploadZipFile, requestUrl, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Position is total minus what remains after this decrement, so callbacks are
                    // numbered in arrival order rather than directory order.
                    final int currentPendingCount = pendingUploads.decrementAndGet();
                    if(null != logCallback) {
                        logCallback.onLog("第"+(total-currentPendingCount)+"个zip,上传后,总共"+total+", 内容-->>"+result);
                    }
                    {
                        // A transport success still needs a JSON body with code 0; any other
                        // result is reported as 1008 and the zip stays for a later call.
                        int resultCode = parseResultCode(result);
                        //上传zip成功,通知客户端上传log成功, 上传log失败, 通知客户端上传log失败
                        if(CODE_SUCCESS == resultCode) {
                            //上传log成功后,删除Zip
                            boolean deleteZipResult = uploadZipFile.delete();
                            // A zip that cannot be deleted is only logged and will be uploaded
                            // again by the next call.
                            if(!deleteZipResult) {
                                if(null != logCallback) {
                                    logCallback.onLog("上传log成功后,删除zip失败-->>"+uploadZipFile.getAbsolutePath());
                                }
                            }
                            if(null != finishCallback) {
                                finishCallback.onFinish(CODE_SUCCESS, result, total-currentPendingCount, total);
                            }
                        } else if(null != finishCallback) {
                            finishCallback.onFinish(CODE_SERVER_ERROR, null, total-currentPendingCount, total);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Transport failure keeps the zip and reports 1006; the counter still drops so
                    // the batch can complete and free the busy check.
                    final int currentPendingCount = pendingUploads.decrementAndGet();
                    if(null != logCallback) {
                        logCallback.onLog("第"+(total-currentPendingCount)+"个zip,上传失败,总共"+total+", 内容-->>"+ex.getMessage());
                    }
                    if(null != finishCallback){
                        finishCallback.onFinish(CODE_UPLOAD_FAILED, null, total-currentPendingCount, total);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancellation is counted and reported exactly like a transport failure.
                    final int currentPendingCount = pendingUploads.decrementAndGet();
                    if(null != logCallback) {
                        logCallback.onLog("第"+(total-currentPendingCount)+"个zip,上传失败,总共"+total+", 内容-->>"+cex.getMessage());
                    }
                    if(null != finishCallback){
                        finishCallback.onFinish(CODE_UPLOAD_FAILED, null, total-currentPendingCount, total);
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private static int parseResultCode(String content){
        // Returns the integer under "code", or -1 when the body is not a JSON object or lacks a
        // numeric code; since -1 is not CODE_SUCCESS, such replies count as server errors.
        int resultCode = -1;
        try{
            JSONObject obj = new JSONObject(content);
            resultCode = obj.getInt("code");
        }catch (JSONException e){
            e.printStackTrace();
            resultCode = -1;
        }
        return resultCode;
    }

    /**
     * 以multipart表单post上传zip的log压缩包文件
     */
    public static void httpUploadZip(File logFile, String requestUrl, Callback.CommonCallback<String> callback){
        // Connect and read timeouts are both three minutes; the file goes as a multipart part
        // under FORM_FILE_KEY, and xUtils reports the outcome to the given callback
        // asynchronously.
        RequestParams requestParams = new RequestParams(requestUrl);
        requestParams.setConnectTimeout(TIMEOUT_MS);
        requestParams.setReadTimeout(TIMEOUT_MS);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter(FORM_FILE_KEY, logFile);
        x.http().post(requestParams, callback);
    }

    private static boolean isNetworkAvailable(Context context) {
        if(context != null){
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses the currently active network of any type; no active network means false.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    private static boolean isWifiAvailable(Context context) {
        if(context != null){
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks only at the Wi-Fi network entry and its availability, whichever network is
            // currently active.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    private static boolean deleteRecursively(String path){
        // Null, empty or nonexistent paths count as already deleted and return true.
        if(null == path || path.isEmpty()){
            return true;
        }

        File removePara = new File(path);
        if(!removePara.exists()){
            return true;
        }

        if(removePara.isFile()){
            // A plain file returns the result of its own delete.
            return removePara.delete();
        }

        if(!removePara.isDirectory())
            return false;

        // A directory is emptied depth-first, with file failures only written to the Android log;
        // the directories themselves are left in place and true is returned whatever the
        // children's results.
        File[] entrySet = removePara.listFiles();
        for(File file : entrySet){
            if(file.isFile()){
                if(!file.delete()) {
                    Log.d("", "循环删除File时,删除文件失败-->>"+file.getAbsolutePath());
                }
            } else if(file.isDirectory()){
                deleteRecursively(file.getAbsolutePath());
            }
        }
        return true;
    }
}
