/*
 * Screen that shows the download percentage during a forced update and cannot be left with the
 * back key. It registers with EventBus on create and unregisters on destroy. It receives
 * ProgressEvent posts on the main thread and finishes itself once progress reaches 100.
 */
package com.wellatec.appupdate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：显示下载进度。该activity主要是用于当更新的时候，弹出进度条
 */
public class DownProgressActivity extends Activity {

    //进度条
    private ProgressBar progressBar;

    //进度条百分比
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progressbar);
        AppUpdateLog.d("appupdate-->>下载进度界面启动onCreate");
        // This registration must be matched by the unregister in onDestroy, or EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUpdateLog.d("appupdate-->>下载进度界面onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 功能描述：初始化控件
     */
    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.progressbar_pb);
        progressText = (TextView) findViewById(R.id.progressbar_progress_tv);
    }

    /**
     * 功能描述：接收下载进度事件
     * @param event 下载进度事件
     *
     * @explain 1、这儿是接收界面消息的事件。其关联了我的消息中心挂接方法参数必须是ProgressEvent
     *          2、简单的收到这个消息接受progress。如果progress>=100，开始回收界面。
     *          3、判断进度条结束之后关闭当前的界面
     */
    public void onEventMainThread(ProgressEvent event){
        int progress = event.getProgress();
        // 100 or more closes the screen; UpdateManager posts 100 on both download success and
        // failure.
        if(progress >= 100){
            AppUpdateLog.d("appupdate-->>下载进度界面关闭");
            finish();
        }else{
            AppUpdateLog.d("appupdate-->>下载进度界面：" + progress);
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }

    /**
     * Left empty, so only a ProgressEvent of 100 or more can close this screen.
     */
    @Override
    public void onBackPressed() {
        //不允许点击返回按钮
    }
}
