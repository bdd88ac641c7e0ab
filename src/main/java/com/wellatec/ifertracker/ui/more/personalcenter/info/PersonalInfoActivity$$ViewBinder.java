/*
 * Fills the view fields of a PersonalInfoActivity from its layout and clears them again. bind
 * looks up each of the fourteen views by resource id through the ButterKnife finder, casts it to
 * the declared field type and assigns it on the target. unbind sets the same fields back to null.
 * Both methods must stay in step with each other and with the fields annotated in the activity.
 * Those fields have no access modifier, and this binder can reach them because it is in the same
 * package.
 */
package com.wellatec.ifertracker.ui.more.personalcenter.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

/**
 * Generic over subclasses of the activity, so one binder serves the activity and any subclass that
 * inherits these fields.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls does a lookup and then a cast. The quoted text names the field, so a failed
   * lookup or a failed cast reports which field it was. findRequiredView fails instead of
   * returning null, so after bind returns every field here is set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the raw View from the lookup to the cast.
    View view;
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_weight_layout, "field 'weightContainer'");
    target.weightContainer = finder.castView(view, R.id.personal_center_edit_weight_layout, "field 'weightContainer'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_weight_tv, "field 'weight'");
    target.weight = finder.castView(view, R.id.personal_center_edit_weight_tv, "field 'weight'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_birthday_time_layout, "field 'timeContainer'");
    target.timeContainer = finder.castView(view, R.id.personal_center_edit_birthday_time_layout, "field 'timeContainer'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_birthday_time_tv, "field 'time'");
    target.time = finder.castView(view, R.id.personal_center_edit_birthday_time_tv, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.personal_center_edit_back_iv, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_head_portrait_iv, "field 'headPortraitIv'");
    target.headPortraitIv = finder.castView(view, R.id.personal_center_edit_head_portrait_iv, "field 'headPortraitIv'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_height_layout, "field 'heightContainer'");
    target.heightContainer = finder.castView(view, R.id.personal_center_edit_height_layout, "field 'heightContainer'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_height_tv, "field 'height'");
    target.height = finder.castView(view, R.id.personal_center_edit_height_tv, "field 'height'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_nickname_et, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.personal_center_nickname_et, "field 'nickname'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_introduction_et, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.personal_center_introduction_et, "field 'introduction'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_name_et, "field 'name'");
    target.name = finder.castView(view, R.id.personal_center_name_et, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_profession_tv, "field 'profession'");
    target.profession = finder.castView(view, R.id.personal_center_profession_tv, "field 'profession'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_edit_save_tv, "field 'save'");
    target.save = finder.castView(view, R.id.personal_center_edit_save_tv, "field 'save'");
    view = (View) finder.findRequiredView(source, R.id.personal_center_profession_layout, "field 'professionContainer'");
    target.professionContainer = finder.castView(view, R.id.personal_center_profession_layout, "field 'professionContainer'");
  }

  /**
   * Clears exactly the fields that bind set. After it every view field on the target is null, so
   * code that runs afterwards must not touch them.
   */
  @Override
  public void unbind(T target) {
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
