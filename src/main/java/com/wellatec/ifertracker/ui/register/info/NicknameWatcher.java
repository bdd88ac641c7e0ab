/*
 * Re-evaluates the next button after every nickname edit.
 */
package com.wellatec.ifertracker.ui.register.info;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 昵称改变时更新下一步按钮
 */
class NicknameWatcher implements TextWatcher {
    private final UserBaseInfoActivity activity;

    NicknameWatcher(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so updateNextButtonState sees the new text; the two
        // earlier callbacks do nothing.
        activity.updateNextButtonState();
    }
}
