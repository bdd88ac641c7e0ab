/*
 * Callbacks FeedBackPresenter uses to drive the feedback screen's dialogs and its closing.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.feedback;

public interface FeedBackView {
    void backCancel();
    void backConfirm();
    void close();
    void showFailView();
    void showSuccessView();
    void showLoadingView();
    void closeLoadingView();
}
