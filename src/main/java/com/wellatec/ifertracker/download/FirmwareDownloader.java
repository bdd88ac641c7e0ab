/*
 * Downloads a firmware file by HTTP GET through xUtils into savePath and reports to an optional
 * listener. httpDownloadFile configures the request, calls start(), then passes a DownloadCallback
 * that maps success to success(""), errors to exception(95) and cancellation to exception(94).
 */
package com.wellatec.ifertracker.download;

import darks.log.raiing.RaiingLog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FirmwareDownloader {
    /**
     * Passed to setConnectTimeout; 8000 ms is 8 seconds.
     */
    public static final int CONNECT_TIMEOUT = 8000;

    /**
     * 下载固件
     * @param url 固件url
     * @param savePath 保存路径
     * @param downloadListener 下载监听
     */
    public static void httpDownloadFile(String url, String savePath, DownloadListener downloadListener) {

        RequestParams requestParams = new RequestParams(url);
        requestParams.setConnectTimeout(CONNECT_TIMEOUT);
        // Resume continues a partial file at savePath; with rename off the file keeps exactly that
        // name.
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);
        requestParams.setSaveFilePath(savePath);
        requestParams.setCancelFast(true);

        if (downloadListener != null) {
            // Runs on the caller's thread before the request is issued, so it always precedes the
            // result callbacks.
            downloadListener.start();
        }
        x.http().get(requestParams, new DownloadCallback(url,savePath,downloadListener));
    }

    /**
     * url and savePath are kept only for log lines; the listener may be null, so each callback
     * checks it.
     */
    private static class DownloadCallback implements Callback.CommonCallback<File> {
        private String url;
        private String savePath;
        private DownloadListener listener;

        public DownloadCallback(String url, String savePath, DownloadListener downloadListener) {
            this.url=url;
            this.savePath=savePath;
            this.listener=downloadListener;
        }

        @Override
        public void onSuccess(File result) {
            // Length stays 0 if the file is missing; it is only logged, and success is still
            // reported.
            long length=0;
            if(result.exists()){
                length=result.length();
            }
            RaiingLog.d("固件更新-->>http请求-->>device-->>请求URL-->>" + url + ", 存储路径-->>" + savePath + ", http请求-->>成功-->> ,文件大小-->>"+length);
            if(listener!=null){
                listener.success("");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            RaiingLog.e("固件更新-->>http请求-->>device-->>请求URL-->>" + url + ", 存储路径-->>" + savePath + ", http请求-->>失败-->>");
            if(listener!=null){
                listener.exception(95);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            if(listener!=null){
                listener.exception(94);
            }
        }

        @Override
        public void onFinished() {
        }
    }


    public interface DownloadListener {
        void start();
        void success(String s);
        void exception(int errorCode);
    }
}
