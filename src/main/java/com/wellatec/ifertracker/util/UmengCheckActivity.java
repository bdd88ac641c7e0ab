/*
 * Debug screen that wires buttons from the app_check layout to UmengTool checks, each run with
 * this activity as its context.
 */
package com.wellatec.ifertracker.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.umeng.socialize.UmengTool;

public class UmengCheckActivity extends Activity {

    TextView tipText;
    Button signButton;
    Button redirectUrlButton;
    Button wxButton;
    Button sinaButton;
    Button alipayButton;
    Button permissionButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_check);

        tipText = (TextView) findViewById(R.id.umeng_text);
        signButton = (Button) findViewById(R.id.umeng_sign);
        redirectUrlButton = (Button) findViewById(R.id.umeng_redirecturl);
        wxButton = (Button) findViewById(R.id.umeng_wx);
        sinaButton = (Button) findViewById(R.id.umeng_sina);
        alipayButton = (Button) findViewById(R.id.umeng_alipay);
        permissionButton = (Button) findViewById(R.id.umeng_permission);

        // The notice says the self-check tool is only for developers while debugging and is not
        // needed in a released app.
        tipText.setText("自检工具只是提供给开发者调试使用，上线app不需要该功能");

        // All five wired buttons share one listener, which tells them apart by view id.
        signButton.setOnClickListener(clickListener);
        redirectUrlButton.setOnClickListener(clickListener);
        wxButton.setOnClickListener(clickListener);
        sinaButton.setOnClickListener(clickListener);
        alipayButton.setOnClickListener(clickListener);
    }


    /**
     * This is a field initializer, so the listener exists before onCreate registers it. A click
     * whose id matches no branch does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch hands the activity to a static UmengTool call, and what that call checks
            // or shows is decided inside the library.
            if (v.getId() == R.id.umeng_sign) {
                UmengTool.getSignature(UmengCheckActivity.this);
            } else if (v.getId() == R.id.umeng_redirecturl) {
                UmengTool.getREDICRECT_URL(UmengCheckActivity.this);
            } else if (v.getId() == R.id.umeng_wx) {
                UmengTool.checkWx(UmengCheckActivity.this);
            } else if (v.getId() == R.id.umeng_sina) {
                UmengTool.checkQQ(UmengCheckActivity.this);
            } else if (v.getId() == R.id.umeng_alipay) {
                UmengTool.checkAlipay(UmengCheckActivity.this);
            }
        }
    };
}
