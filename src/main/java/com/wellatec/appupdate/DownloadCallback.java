package com.wellatec.appupdate;

import android.content.Context;

/**
 * 功能描述：APK下载回调接口
 */
public interface DownloadCallback {

    /**
     * 功能描述：下载apk开始
     *
     */
    void downloadStartN(Context context);

    /**
     * 功能描述：下载apk进行中
     * @param fileSize apk总的大小
     * @param downLoadFileSize 当前下载了的apk大小
     *
     * 这个主要是通过下载阶段所计算的总的apk大小，以及下载完的apk大小进行计算当前显示的进度条。
     */
    void downloadIngN(long fileSize, long downLoadFileSize);

    /**
     * 功能描述：下载apk完成
     *
     */
    void downloadSuccessN();

    /**
     * 功能描述：下载apk异常
     *
     * 这儿是当下载失败的时候会调用
     */
    void downloadFailureN();

}
