/*
 * Gives every fragment one shared loading dialog: showDialog creates it on first use and shows it,
 * closeDialog dismisses and drops it, and onDestroy closes it so it never outlives the fragment.
 */
package com.wellatec.ifertracker.ui.base;

import android.app.Fragment;

import com.meldarix.dialoglibrary.dialog.LoadingDialog;

/**
 * Fragment的基类: 持有一个加载对话框
 */
public class BaseFragment extends Fragment {

    private LoadingDialog commonLoadingDialog;

    public void showDialog(String text, boolean cancelable) {
        // text and cancelable only apply when the dialog is built; a second showDialog before
        // closeDialog reuses the first dialog unchanged.
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new LoadingDialog(getActivity(), text, cancelable);
        }
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    public void closeDialog() {
        if (commonLoadingDialog != null) {
            if (commonLoadingDialog.isShowing()) {
                commonLoadingDialog.dismiss();
            }
            // Clearing the field makes the next showDialog build a fresh dialog with its new text.
            commonLoadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDialog();
    }
}
