/*
 * Failure screen after a firmware update, offering a retry link and a notes link; both close this
 * screen, and the notes link first opens UploadFirmwareRestartActivity.
 */
package com.wellatec.lemon.ui.upload;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.navigation.ActivityNavigator;
import com.wellatec.lemon.ui.base.BaseActivity;

public class UploadFirmwareFailActivity extends BaseActivity {

    private TextView tryAgainText;
    private TextView attentionText;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_upload_firmware_fail);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tryAgainText = (TextView) findViewById(R.id.try_again_tv);
        // setPaintFlags replaces all existing paint flags with the underline flag alone, drawing
        // the retry text like a link.
        tryAgainText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tryAgainText.setOnClickListener(this);
        attentionText = (TextView) findViewById(R.id.upload_firmware_fail_attention_tv);
        attentionText.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.upload_firmware_fail_attention_tv: // 注意事项
                ActivityNavigator.skip(this, UploadFirmwareRestartActivity.class);
                finish();
                break;
            case R.id.try_again_tv:
                // Retry only closes this screen, going back to whatever activity is beneath it in
                // the task.
                finish();
                break;

            default:
                break;
        }
    }

}
