/*
 * Slide-in screen that collects the old password and the new one twice, then hands them to a
 * change-password presenter. Taps go through onClick, which drops fast double clicks and stops
 * when there is no network before calling the presenter. The presenter answers through the
 * IChangePasswordView callbacks: it shows or hides a blocking progress dialog, shows toasts, or
 * slides the screen away on success. The hosting context must be MainActivity3, because both the
 * presenter setup and the progress dialog cast to it.
 */
package com.wellatec.ifertracker.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.NetworkUtils;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.presenter.IChangePasswordPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.IChangePasswordView;

public class AccountChangePasswordView extends BaseScrollLayout implements View.OnClickListener,IChangePasswordView{

    private TextView closeView;
    private TextView submitView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /**
     * Built once in setupData, with this view as its callback target and the activity's mainData.
     */
    private IChangePasswordPresenter presenter;
    /**
     * Holds the last dialog created by showProgress(true), so that showProgress(false) can dismiss
     * it; it is null until the first show.
     */
    private AlertDialog progressDialog;


    public AccountChangePasswordView(Context context) {
        this(context, null);
    }

    public AccountChangePasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * All constructors end here. The layout is inflated with attachToRoot true, so its widgets
     * become children of this view and bindViews can find them. bindViews must run before
     * setupData, which reads the inputs.
     */
    public AccountChangePasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.account_change_password_view, this, true);


        bindViews();
        setupData();
    }

    private void bindViews() {

        closeView = (TextView)findViewById(R.id.view_password_change_close);
        submitView = (TextView)findViewById(R.id.view_password_change_submit);
        oldPasswordInput = (EditText)findViewById(R.id.view_password_change_old);
        newPasswordInput = (EditText)findViewById(R.id.view_password_change_new);
        confirmPasswordInput = (EditText)findViewById(R.id.view_password_change_confirm);

        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);

    }

    private void setupData() {

        // Moves each cursor to the end of whatever text the layout put there, before the fields
        // are emptied.
        oldPasswordInput.setSelection(oldPasswordInput.getText().length());
        newPasswordInput.setSelection(newPasswordInput.getText().length());
        confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());

        clearInputs();

        // Throws ClassCastException if the context is not MainActivity3.
        presenter = new com.wellatec.ifertracker.ui.mvp.main.presenterimpl.ChangePasswordPresenter(this, ((MainActivity3)getContext()).mainData);

    }

    private void clearInputs() {

        oldPasswordInput.setText("");
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");

    }

    /**
     * The framework calls this while drawing. Each call moves horizontally to the current x of the
     * inherited cycleView, and postInvalidate requests the next frame, so the slide advances until
     * computeScrollOffset returns false; vertical scroll stays at 0.
     */
    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }
    /**
     * Empties the fields before the slide animation starts, so text typed on a previous visit is
     * not shown, then gives focus to the old-password field.
     */
    @Override
    public void slideIn() {
        clearInputs();
        super.slideIn();
        oldPasswordInput.requestFocus();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_password_change_close:
                if (!AppUtil.isFastDoubleClick()) {
                    slideOut();
                }
                break;
            case R.id.view_password_change_submit:

                // A tap flagged by AppUtil.isFastDoubleClick is dropped, and without network a
                // toast is shown and the presenter is not called. The three texts are passed raw,
                // with no checks in this view.
                if (!AppUtil.isFastDoubleClick()) {
                    if (!NetworkUtils.isNetworkAvailable(IfertrackerApp.appContext)) {
                        Toast.makeText(getContext(), IfertrackerApp.appContext.getResources().getString(R.string.Text_No_network_connection), Toast.LENGTH_LONG).show();
                        break;
                    }
                    presenter.changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());
                }
                break;

        }

    }

    /**
     * Each true call builds a new dialog that neither the back key nor a touch outside can close,
     * so only a later showProgress(false) removes it.
     */
    @Override
    public void showProgress(boolean show) {

        if (show) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogview = ((MainActivity3)getContext()).getLayoutInflater().inflate(R.layout.dialog_progressbar, null);
            ((TextView)dialogview.findViewById(R.id.dialog_progressbar_text)).setText(getContext().getString(R.string.Text_UpdateImage));
            builder.setView(dialogview);
            progressDialog = builder.create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        } else {
            if (progressDialog != null)  {
                progressDialog.dismiss();
            }
        }

    }

    @Override
    public void showMessage(int resid) {

        Toast.makeText(getContext(), getContext().getString(resid), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPasswordChanged() {

        slideOut();

    }

    /**
     * Shows the given text as is, unlike the overload above, which resolves a string resource id
     * first.
     */
    @Override
    public void showMessage(String account) {

        Toast.makeText(getContext(), account, Toast.LENGTH_LONG).show();

    }


}
