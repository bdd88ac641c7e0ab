/*
 * Copies twelve views from a layout into SettingActivity's annotated fields and clears them again.
 * For each field, bind looks up the view id in source with findRequiredView and casts the result
 * to the field's type with castView. Both calls take a text naming the field, which ButterKnife
 * puts into its error message when a view is absent or of the wrong type. unbind nulls the same
 * twelve fields. The target fields are package-private, which is what lets this same-package class
 * assign them directly.
 */
package com.wellatec.lemon.ui.more.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

/**
 * The bound T extends SettingActivity, so the same binder also fills the fields of any subclass.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local variable is reused for each lookup before it is cast into the matching field.
    View view;
    // Fails with ButterKnife's required-view error, naming field 'back', if setting_back_iv is not
    // in the inflated layout.
    view = finder.findRequiredView(source, R.id.setting_back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.setting_back_iv, "field 'back'");
    view = finder.findRequiredView(source, R.id.setting_exit_btn, "field 'exit'");
    target.exit = finder.castView(view, R.id.setting_exit_btn, "field 'exit'");
    view = finder.findRequiredView(source, R.id.setting_bind_layout, "field 'bindContainer'");
    target.bindContainer = finder.castView(view, R.id.setting_bind_layout, "field 'bindContainer'");
    view = finder.findRequiredView(source, R.id.setting_modify_password_layout, "field 'modifyPasswordContainer'");
    target.modifyPasswordContainer = finder.castView(view, R.id.setting_modify_password_layout, "field 'modifyPasswordContainer'");
    view = finder.findRequiredView(source, R.id.setting_about_layout, "field 'aboutContainer'");
    target.aboutContainer = finder.castView(view, R.id.setting_about_layout, "field 'aboutContainer'");
    view = finder.findRequiredView(source, R.id.setting_email_activate_layout, "field 'emailActivateContainer'");
    target.emailActivateContainer = finder.castView(view, R.id.setting_email_activate_layout, "field 'emailActivateContainer'");
    view = finder.findRequiredView(source, R.id.setting_email_tv, "field 'emailTv'");
    target.emailTv = finder.castView(view, R.id.setting_email_tv, "field 'emailTv'");
    view = finder.findRequiredView(source, R.id.setting_phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.setting_phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.setting_next_phone_iv, "field 'phoneNextIv'");
    target.phoneNextIv = finder.castView(view, R.id.setting_next_phone_iv, "field 'phoneNextIv'");
    // The three unit views are cast to the custom UnitSelectView type, which castView infers from
    // the field being assigned.
    view = finder.findRequiredView(source, R.id.setting_temperature_unit, "field 'temperatureUnitView'");
    target.temperatureUnitView = finder.castView(view, R.id.setting_temperature_unit, "field 'temperatureUnitView'");
    view = finder.findRequiredView(source, R.id.setting_weight_unit, "field 'weightUnitView'");
    target.weightUnitView = finder.castView(view, R.id.setting_weight_unit, "field 'weightUnitView'");
    view = finder.findRequiredView(source, R.id.setting_height_unit, "field 'heightUnitView'");
    target.heightUnitView = finder.castView(view, R.id.setting_height_unit, "field 'heightUnitView'");
  }

  /**
   * Nulls every field that bind set, so the activity stops referring to the layout's views once
   * unbound.
   */
  @Override public void unbind(T target) {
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
    target.weightUnitView = null;
    target.heightUnitView = null;
  }
}
