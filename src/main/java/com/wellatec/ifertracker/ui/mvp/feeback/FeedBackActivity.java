/*
 * Screen that collects one feedback text and hands it to a presenter built with this view, which
 * reports back through showToast, setLoading and finishPage. onCreate binds the views and click
 * listeners before creating the presenter. Both buttons go through onClick, which ignores a tap
 * when AppUtil.isFastDoubleClick reports a fast repeat.
 */
package com.wellatec.ifertracker.ui.mvp.feeback;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;

public class FeedBackActivity extends Activity implements View.OnClickListener, FeedBackView {

    private EditText feedbackInput;

    private TextView cancelView;
    private TextView submitView;

    private FeedBackPresenter presenter;
    AlertDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
        initPresenter();
    }

    private void initViews() {
        this.cancelView = (TextView) findViewById(R.id.feedback_cancel);
        this.submitView = (TextView) findViewById(R.id.feedback_submit);
        this.feedbackInput = (EditText) findViewById(R.id.feedback_input);

        this.cancelView.setOnClickListener(this);
        this.submitView.setOnClickListener(this);
    }

    private void initPresenter() {
        this.presenter = new FeedBackPresenterImpl(this);
    }

    @Override public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.feedback_cancel:
                if (!AppUtil.isFastDoubleClick()) finish();
                break;
            case R.id.feedback_submit:
                // The text is not checked here, so an empty field also reaches the presenter as an
                // empty string.
                if (!AppUtil.isFastDoubleClick()) this.presenter.submitFeedback(this.feedbackInput.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override public void showToast(String pMsg) {
        Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
    }

    @Override public void setLoading(boolean pIsLoading) {
        if (pIsLoading) {//显示
            // Each true call builds and shows a new dialog that neither back nor an outside touch
            // can close, and replaces loadingDialog, so a later false call dismisses only the most
            // recent one.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(getLayoutInflater().inflate(R.layout.dialog_wait, null));
            loadingDialog = builder.create();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {//隐藏
            // The null check covers a false call that arrives before any loading dialog was
            // created.
            if (loadingDialog != null) { loadingDialog.dismiss(); }
        }
    }

    @Override public void finishPage() {
        finish();
    }

}
