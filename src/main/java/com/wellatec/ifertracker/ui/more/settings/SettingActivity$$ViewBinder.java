/*
 * Binds SettingActivity's thirteen view fields to their layout ids and releases them again.
 * ButterKnife.bind on the activity looks up this class by the target's name plus $$ViewBinder and
 * calls bind. For each field, bind finds the required view in source, casts it to the field's type
 * and assigns it; unbind nulls the same fields. Each @Bind field in SettingActivity needs a
 * matching pair of lines here, and the fields cannot be private because they are assigned
 * directly.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

/**
 * 设置界面的binder
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the activity itself when called from ButterKnife.bind(this); a missing id stops
     * binding with an exception at that field, and the third argument names the field in the error
     * message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; only the cast field keeps the reference.
        View view;
        view = (View) finder.findRequiredView(source, R.id.setting_back_iv, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.setting_back_iv, "field 'back'");

        view = (View) finder.findRequiredView(source, R.id.setting_exit_btn, "field 'exit'");
        target.exit = (Button) finder.castView(view, R.id.setting_exit_btn, "field 'exit'");

        view = (View) finder.findRequiredView(source, R.id.setting_bind_layout, "field 'bindContainer'");
        target.bindContainer = (LinearLayout) finder.castView(view, R.id.setting_bind_layout, "field 'bindContainer'");

        view = (View) finder.findRequiredView(source, R.id.setting_modify_password_layout, "field 'modifyPasswordContainer'");
        target.modifyPasswordContainer = (RelativeLayout) finder.castView(view, R.id.setting_modify_password_layout, "field 'modifyPasswordContainer'");

        view = (View) finder.findRequiredView(source, R.id.setting_about_layout, "field 'aboutContainer'");
        target.aboutContainer = (RelativeLayout) finder.castView(view, R.id.setting_about_layout, "field 'aboutContainer'");

        view = (View) finder.findRequiredView(source, R.id.setting_email_activate_layout, "field 'emailActivateContainer'");
        target.emailActivateContainer = (LinearLayout) finder.castView(view, R.id.setting_email_activate_layout, "field 'emailActivateContainer'");

        view = (View) finder.findRequiredView(source, R.id.setting_email_tv, "field 'emailTv'");
        target.emailTv = (TextView) finder.castView(view, R.id.setting_email_tv, "field 'emailTv'");

        view = (View) finder.findRequiredView(source, R.id.setting_phone_tv, "field 'phoneTv'");
        target.phoneTv = (TextView) finder.castView(view, R.id.setting_phone_tv, "field 'phoneTv'");

        view = (View) finder.findRequiredView(source, R.id.setting_next_phone_iv, "field 'phoneNextIv'");
        target.phoneNextIv = (ImageView) finder.castView(view, R.id.setting_next_phone_iv, "field 'phoneNextIv'");

        // The three unit selectors are cast to the custom UnitSelectView, so the layout must
        // declare that class at these ids or castView fails.
        view = (View) finder.findRequiredView(source, R.id.setting_temperature_unit, "field 'temperatureUnitView'");
        target.temperatureUnitView = (UnitSelectView) finder.castView(view, R.id.setting_temperature_unit, "field 'temperatureUnitView'");

        view = (View) finder.findRequiredView(source, R.id.setting_midline_Rl, "field 'midLineRl'");
        target.midLineRl = (RelativeLayout) finder.castView(view, R.id.setting_midline_Rl, "field 'midLineRl'");

        view = (View) finder.findRequiredView(source, R.id.setting_weight_unit, "field 'weightUnitView'");
        target.weightUnitView = (UnitSelectView) finder.castView(view, R.id.setting_weight_unit, "field 'weightUnitView'");

        view = (View) finder.findRequiredView(source, R.id.setting_height_unit, "field 'heightUnitView'");
        target.heightUnitView = (UnitSelectView) finder.castView(view, R.id.setting_height_unit, "field 'heightUnitView'");
    }

    /**
     * Clears every field set in bind so the activity no longer holds its views; this list must
     * stay in step with bind.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.exit = null;
        target.bindContainer = null;
        target.modifyPasswordContainer = null;
        target.aboutContainer = null;
        target.emailActivateContainer = null;

        target.emailTv = null;
        target.phoneTv = null;
        target.phoneNextIv = null;
        target.temperatureUnitView = null;
        target.midLineRl = null;
        target.weightUnitView = null;
        target.heightUnitView = null;
    }
}
