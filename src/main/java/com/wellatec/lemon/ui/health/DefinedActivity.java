/*
 * Lets the user edit a free-text note tied to one timestamp and writes it through
 * HealthyEventHelper. The launching Intent must carry a unixTime in seconds and may carry the
 * previous text. loadArguments reads both, fillViews shows the note, weekday and time, and the two
 * buttons route to saveAndFinish or handleCancel. Back presses take the same cancel path, which
 * asks before discarding a change. A save returns the trimmed text to the caller under
 * EXTRA_RESULT_KEY with RESULT_CODE_DEFINED.
 */
package com.wellatec.lemon.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarix.utils.time.TimeFormatUtil;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.database.event.json.TextJsonConverter;
import com.wellatec.log.AppLog;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.Calendar;

/**
 * 自定义事件
 */

public class DefinedActivity extends BaseActivity {
    /** 用于获取返回结果 */
    public static String EXTRA_RESULT_KEY = "defined_return_result";
    /**
     * Intent extra holding the text to prefill; when it is absent the editor starts empty and the
     * original counts as empty.
     */
    public static final String EXTRA_DEFINED_STR = "definedStr";

    public static final int REQUEST_CODE_DEFINED = 201;
    public static final int RESULT_CODE_DEFINED = 301;

    private static final String TAG = "DefinedActivity";

    private TextView timeView;
    private TextView weekdayView;
    private EditText contentEdit;

    /**
     * Text as passed in, untrimmed; handleCancel replaces null with an empty string, so later
     * reads may see an empty string instead of null.
     */
    private String originalText;
    /**
     * Seconds since the epoch, from the unixTime extra; it is multiplied by 1000 only where
     * Calendar needs milliseconds.
     */
    private long unixTime;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_defined);
        setupUI(DefinedActivity.this, findViewById(R.id.defined_container));
    }

    @Override
    public void dealLogicBeforeInitView() {
        loadArguments();
    }

    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Missing extras abort creation rather than leave unixTime unset.
            throw new RuntimeException("必须传bundle数据");
        } else {
            originalText = bundle.getString(EXTRA_DEFINED_STR, null);
            // Long.MAX_VALUE marks a missing extra, so a caller cannot pass that value itself.
            unixTime = bundle.getLong("unixTime", Long.MAX_VALUE);
            if (unixTime == Long.MAX_VALUE) {
                throw new RuntimeException("参数错误");
            }
        }
    }

    @Override
    public void initView() {
        timeView = (TextView) findViewById(R.id.defined_time);
        weekdayView = (TextView) findViewById(R.id.defined_weekday);
        contentEdit = (EditText) findViewById(R.id.defined_et);
        findViewById(R.id.information_defined_cancel_tv).setOnClickListener(this);
        findViewById(R.id.information_defined_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        fillViews();
    }

    /**
     * 填充界面
     */
    private void fillViews() {
        if (originalText != null) {
            contentEdit.setText(originalText);
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar works in milliseconds, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms;
        // the weekday is then read in the device's default time zone.
        calendar.setTimeInMillis(unixTime * 1000);
        String weekDay = TimeFormatUtil.getWeekString(calendar.get(Calendar.DAY_OF_WEEK), this);
        weekdayView.setText(weekDay);

        String time = TimeFormatUtil.getTimeFormat3(unixTime, this);
        timeView.setText(time);
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.information_defined_cancel_tv: // 取消
                Log.d(TAG, "点击取消");
                handleCancel();
                break;
            case R.id.information_defined_confirm_tv: // 保存
                Log.d(TAG, "点击保存");
                saveAndFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back closes the screen only through handleCancel.
        handleCancel();
    }

    /**
     * 退出
     */
    private void handleCancel() {
        // The trimmed text is compared with the untrimmed original, so an original of " note" left
        // unchanged in the box still counts as a change.
        String currentText = contentEdit.getText().toString().trim();

        AppLog.d("修改前-->>" + originalText + ", 修改后-->>" + currentText);

        if (originalText == null) {
            originalText = "";
        }

        // 文本框内容改变了,提示是否保存内容
        if (!currentText.equals(originalText)) {
            String tips = getString(R.string.log_error_save);
            // The dialog is shown only on this branch; the DiscardListener bound to this activity
            // handles what follows.
            ConfirmDialog dialog = new ConfirmDialog(this, tips, null, null, null, new DiscardListener(this));
            dialog.show();
        } else { //如果文本框内容没变,则直接finish
            finish();
        }
    }

    /**
     * 保存并退出
     */
    final void saveAndFinish() {
        String currentText = contentEdit.getText().toString().trim();
        // 输入框的字数为0，原来也为空，（空格不算），啥也不干！
        if (currentText.length() == 0) {
            // Text cleared to nothing: an existing note is written as an empty, zero-length entry
            // with false as the second argument (original "abc" erased gives length 0); with no
            // original, nothing is written.
            if (!TextUtils.isEmpty(originalText)) { // 原来不为空
                String json = TextJsonConverter.convert2json(currentText, 0);
                HealthyEventHelper.createOrUpdateOrDeleteEvent(131073, false, unixTime, json);
            } else { // 1.原来也为空
                Log.d(TAG, "clickSave: 输入文本框没变化,都为空白,不做数据库操作");
            }
        } else {
            // The length counts the trimmed text, so "  hi " is stored as "hi" with length 2.
            String json = TextJsonConverter.convert2json(currentText, currentText.length());
            HealthyEventHelper.createOrUpdateOrDeleteEvent(131073, true, unixTime, json);
        }

        // 返回结果!
        Intent intent = new Intent();
        // The result is set on every save, even when no database call was made.
        intent.putExtra(EXTRA_RESULT_KEY, currentText);
        setResult(RESULT_CODE_DEFINED, intent);
        finish();

    }
}
