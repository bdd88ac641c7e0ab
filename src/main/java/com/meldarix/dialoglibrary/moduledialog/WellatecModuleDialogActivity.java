/*
 * Shows a notice dialog built from the extras UpdateDialog writes and turns the user's choice into
 * a DialogEvent. onCreate binds the views, then readIntent fills the fields and creates the event,
 * then renderDialog applies those fields; renderDialog relies on readIntent having run first. A
 * button click or the back key sets the event's state and finishes the screen, and onDestroy then
 * posts the event.
 */
package com.meldarix.dialoglibrary.moduledialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldarix.dialoglibrary.R;

import de.greenrobot.event.EventBus;

/**
 * Dialog-style screen started by UpdateDialog. The user's choice is posted on EventBus as a
 * DialogEvent when this screen closes.
 */
public class WellatecModuleDialogActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "WellatecModuleDialogActivity";
    TextView titleView;
    TextView messageView;
    Button cancelButton;
    Button confirmButton;
    View buttonDivider;
    /**
     * -1 means no colour extra was sent, so renderDialog leaves the layout's colour in place.
     */
    private int titleColor = -1;
    private int messageColor = -1;
    private int cancelColor = -1;
    private int confirmColor = -1;

    /**
     * 这是dialog的类型，不传入时不创建结果事件。
     * 当前有两种
     */
    private int type = -1;
    /**
     * 当type为DialogEvent.TYPE_ONE时，升级的状态。
     * 当状态为DialogEvent.UPDATE_200或DialogEvent.UPDATE_300时隐藏取消按钮，
     * 为DialogEvent.UPDATE_300时返回键也不起作用。
     */
    private int updateType = -1;

    private String title;
    private String message;
    private String cancelText;
    private String confirmText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        bindViews();

        readIntent();

        renderDialog();
    }

    /**
     * Created only in readIntent, and only when a type extra is present. onClick and onBackPressed
     * write its state, and onDestroy posts it.
     */
    DialogEvent result;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted once, after the screen closes; a screen recreated by a configuration change
        // posts nothing. If nothing set a state, the state keeps its default 0, which equals
        // STATE_CANCEL.
        if (isFinishing()) {
            EventBus.getDefault().post(result);
        }
    }

    private void bindViews() {
        this.titleView = ((TextView) findViewById(R.id.notice_title));
        this.messageView = ((TextView) findViewById(R.id.notice_content));
        this.cancelButton = ((Button) findViewById(R.id.notice_cancle_btn));
        cancelButton.setOnClickListener(this);
        this.confirmButton = ((Button) findViewById(R.id.notice_detail_btn));
        confirmButton.setOnClickListener(this);

        this.buttonDivider = findViewById(R.id.notice_btn_line_v);
    }

    private void readIntent() {
        Intent localIntent = getIntent();

        // A missing type extra returns here before anything else is read. Title, message and both
        // button texts then stay null, so renderDialog shows empty text and hides both buttons.
        type = localIntent.getIntExtra("type", -1);
        if (type == -1) {
            return;
        }
        result = new DialogEvent();
        result.setType(type);

        title = localIntent.getStringExtra("title");
        message = localIntent.getStringExtra("message");
        cancelText = localIntent.getStringExtra("cancel");
        confirmText = localIntent.getStringExtra("confirm");
        String messageId = localIntent.getStringExtra("messageId");
        updateType = localIntent.getIntExtra("update_type", -1);
        // Leaves messageId null for a missing or empty extra, so the receiver sees null in both
        // cases.
        if (!TextUtils.isEmpty(messageId)) {
            result.setMessageId(messageId);
        }

        titleColor = localIntent.getIntExtra("titleColor", -1);
        messageColor = localIntent.getIntExtra("messageColor", -1);
        cancelColor = localIntent.getIntExtra("cancelColor", -1);
        confirmColor = localIntent.getIntExtra("confirmColor", -1);
    }

    private void renderDialog() {
        titleView.setText(title);
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        messageView.setText(message);
        if (messageColor != -1) {
            messageView.setTextColor(messageColor);
        }

        // A missing or empty text hides the button. The shared divider is hidden as soon as either
        // button is hidden, so it shows only when both buttons are visible.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            if (cancelColor != -1) {
                cancelButton.setTextColor(cancelColor);
            }
        }
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            confirmButton.setText(confirmText);
            if (confirmColor != -1) {
                confirmButton.setTextColor(confirmColor);
            }
        }

        //updateType为DialogEvent.UPDATE_200或DialogEvent.UPDATE_300时隐藏取消按钮
        if (type == 1 && (updateType != -1)) {
            if (updateType == DialogEvent.UPDATE_300 || updateType == DialogEvent.UPDATE_200) {
                cancelButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_cancle_btn) {
            result.setState(DialogEvent.STATE_CANCEL);
            finish();
        } else if (v.getId() == R.id.notice_detail_btn) {
            // finish() leads to onDestroy with isFinishing() true, which posts this state.
            result.setState(DialogEvent.STATE_CONFIRM);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //升级状态为DialogEvent.UPDATE_300时，返回键不起作用
        if (type == 1 && updateType == DialogEvent.UPDATE_300) {
            // Returning without calling super keeps the screen open, so only the visible button
            // can close it.
            return;
        }

        // The state is set before super finishes the screen, so the event posted in onDestroy
        // carries STATE_BACK.
        result.setState(DialogEvent.STATE_BACK);
        super.onBackPressed();
    }
}
