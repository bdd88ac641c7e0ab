/*
 * Connects the edit-profile layout's views to the fourteen annotated fields of
 * PersonalInfoActivity. bind looks each view up by id in the given source and casts it to the
 * field's declared type. unbind clears the same fourteen fields. ButterKnife.bind(this) in the
 * activity runs this binder, so every id must exist in the layout that is already set as content.
 * The quoted field names appear only in error messages when a lookup or cast fails.
 */
package com.wellatec.lemon.ui.more.personalcenter.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls is independent: findRequiredView fails with an exception naming the field
   * if the id is absent, and castView fails if the view is not of the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_center_edit_weight_layout, "field 'weightContainer'");
    target.weightContainer = finder.castView(view, R.id.personal_center_edit_weight_layout, "field 'weightContainer'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_weight_tv, "field 'weight'");
    target.weight = finder.castView(view, R.id.personal_center_edit_weight_tv, "field 'weight'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_birthday_time_layout, "field 'timeContainer'");
    target.timeContainer = finder.castView(view, R.id.personal_center_edit_birthday_time_layout, "field 'timeContainer'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_birthday_time_tv, "field 'time'");
    target.time = finder.castView(view, R.id.personal_center_edit_birthday_time_tv, "field 'time'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.personal_center_edit_back_iv, "field 'back'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_head_portrait_iv, "field 'headPortraitIv'");
    target.headPortraitIv = finder.castView(view, R.id.personal_center_edit_head_portrait_iv, "field 'headPortraitIv'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_height_layout, "field 'heightContainer'");
    target.heightContainer = finder.castView(view, R.id.personal_center_edit_height_layout, "field 'heightContainer'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_height_tv, "field 'height'");
    target.height = finder.castView(view, R.id.personal_center_edit_height_tv, "field 'height'");
    // These three are EditTexts whose trimmed text the activity later hands to the presenter on
    // save or back.
    view = finder.findRequiredView(source, R.id.personal_center_nickname_et, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.personal_center_nickname_et, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.personal_center_introduction_et, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.personal_center_introduction_et, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.personal_center_name_et, "field 'name'");
    target.name = finder.castView(view, R.id.personal_center_name_et, "field 'name'");
    view = finder.findRequiredView(source, R.id.personal_center_profession_tv, "field 'profession'");
    target.profession = finder.castView(view, R.id.personal_center_profession_tv, "field 'profession'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_save_tv, "field 'save'");
    target.save = finder.castView(view, R.id.personal_center_edit_save_tv, "field 'save'");
    view = finder.findRequiredView(source, R.id.personal_center_profession_layout, "field 'professionContainer'");
    target.professionContainer = finder.castView(view, R.id.personal_center_profession_layout, "field 'professionContainer'");
  }

  /**
   * Nulls every field that bind set, so the views are no longer reachable through the target after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.weightContainer = null;
    target.weight = null;
    target.timeContainer = null;
    target.time = null;
    target.back = null;
    target.headPortraitIv = null;
    target.heightContainer = null;
    target.height = null;
    target.nickname = null;
    target.introduction = null;
    target.name = null;
    target.profession = null;
    target.save = null;
    target.professionContainer = null;
  }
}
