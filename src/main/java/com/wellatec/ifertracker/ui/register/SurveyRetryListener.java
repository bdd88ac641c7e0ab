/*
 * When the no-network dialog is closed, finishAct asks SurveyActivity to load the survey page
 * again.
 */
package com.wellatec.ifertracker.ui.register;

import com.meldarix.dialoglibrary.dialog.FinishDialog;

/**
 * 无网络提示关闭后重新载入问卷
 */
class SurveyRetryListener implements FinishDialog.FinishActionListener {
    private final SurveyActivity activity;

    SurveyRetryListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishAct() {
        activity.loadSurveyPage();
    }
}
