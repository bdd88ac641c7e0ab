/*
 * Registration screen holding account, password and confirm-password inputs, with a
 * RegisterPresenter created from the host activity's mainData. The back view slides the screen
 * out, and the slide is animated horizontally through the inherited scroller.
 */
package com.wellatec.ifertracker.ui.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollFrame;
import com.wellatec.ifertracker.ui.mvp.main.presenter.IRegisterPresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenterimpl.RegisterPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.IRegisterView;

public class RegisterAccountView extends BaseScrollFrame implements View.OnClickListener,IRegisterView{


    private TextView backView;
    private Button registerButton;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private IRegisterPresenter presenter;


    public RegisterAccountView(Context context) {
        this(context, null);
    }

    public RegisterAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Inflates with attachToRoot true so that bindViews can find the widgets, then builds the
     * presenter. The host context must be MainActivity3, or initPresenter throws
     * ClassCastException.
     */
    public RegisterAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.register_view, this, true);

        bindViews();
        initPresenter();

    }

    private void initPresenter() {

        presenter = new RegisterPresenter(this, ((MainActivity3)getContext()).mainData);

    }

    /**
     * Both the back view and the register button get this view as their click listener; the three
     * inputs are only looked up.
     */
    private void bindViews() {

        backView = (TextView) findViewById(R.id.view_register_back);
        backView.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.view_register_register);
        registerButton.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.view_register_account);
        passwordInput = (EditText) findViewById(R.id.view_register_password);
        confirmPasswordInput = (EditText) findViewById(R.id.view_register_confirm_password);

    }

    /**
     * Framework draw hook: while the scroller reports an active scroll, it moves to the scroller's
     * current x and posts another redraw, so the slide continues frame by frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }


    /**
     * Only the back view id is matched here, and its tap is ignored when AppUtil.isFastDoubleClick
     * returns true.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.view_register_back:

                if (!AppUtil.isFastDoubleClick()) {
                    slideOut();
                }
                break;

        }

    }






}
