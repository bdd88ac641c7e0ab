/*
 * Binds twenty views of the personal center layout to fields of PersonalCenterActivity, and later
 * clears them. bind looks up each id in the source with findRequiredView, which throws using the
 * given field description if the id is absent. It then casts the view to the field's declared
 * type. unbind sets the same twenty fields back to null, so the activity no longer holds the
 * views.
 */
package com.wellatec.lemon.ui.more.personalcenter.center;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

/**
 * The bound T extends PersonalCenterActivity lets this class assign the activity's non-private
 * fields directly, and it also accepts subclasses of that activity.
 */
public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that ids are searched in; for an activity bound with
   * ButterKnife.bind(this), the target and the source are the same object.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view is only needed until it is cast
    // and stored.
    View view;
    // Most rows come in pairs: the layout that takes clicks, then the TextView the activity writes
    // the row's value into.
    view = finder.findRequiredView(source, R.id.personal_center_cycle_layout, "field 'personalCenterCycle'");
    // castView throws with the same description if the layout declares the id on a view of an
    // incompatible type.
    target.personalCenterCycle = finder.castView(view, R.id.personal_center_cycle_layout, "field 'personalCenterCycle'");
    view = finder.findRequiredView(source, R.id.personal_center_cycle_tv, "field 'cycle'");
    target.cycle = finder.castView(view, R.id.personal_center_cycle_tv, "field 'cycle'");
    view = finder.findRequiredView(source, R.id.personal_center_period_layout, "field 'personalCenterPeriod'");
    target.personalCenterPeriod = finder.castView(view, R.id.personal_center_period_layout, "field 'personalCenterPeriod'");
    view = finder.findRequiredView(source, R.id.personal_center_period_tv, "field 'period'");
    target.period = finder.castView(view, R.id.personal_center_period_tv, "field 'period'");
    view = finder.findRequiredView(source, R.id.personal_center_period_regularity_layout, "field 'personalCenterPeriodRegularity'");
    target.personalCenterPeriodRegularity = finder.castView(view, R.id.personal_center_period_regularity_layout, "field 'personalCenterPeriodRegularity'");
    view = finder.findRequiredView(source, R.id.personal_center_period_regularity_tv, "field 'periodReqular'");
    target.periodReqular = finder.castView(view, R.id.personal_center_period_regularity_tv, "field 'periodReqular'");
    view = finder.findRequiredView(source, R.id.personal_center_disease_layout, "field 'personalCenterDisease'");
    target.personalCenterDisease = finder.castView(view, R.id.personal_center_disease_layout, "field 'personalCenterDisease'");
    view = finder.findRequiredView(source, R.id.personal_center_disease_tv, "field 'disease'");
    target.disease = finder.castView(view, R.id.personal_center_disease_tv, "field 'disease'");
    view = finder.findRequiredView(source, R.id.personal_center_time_layout, "field 'timePersonal'");
    target.timePersonal = finder.castView(view, R.id.personal_center_time_layout, "field 'timePersonal'");
    view = finder.findRequiredView(source, R.id.personal_center_time_tv, "field 'time'");
    target.time = finder.castView(view, R.id.personal_center_time_tv, "field 'time'");
    view = finder.findRequiredView(source, R.id.personal_center_children_layout, "field 'childrenPersonal'");
    target.childrenPersonal = finder.castView(view, R.id.personal_center_children_layout, "field 'childrenPersonal'");
    view = finder.findRequiredView(source, R.id.personal_center_children_tv, "field 'children'");
    target.children = finder.castView(view, R.id.personal_center_children_tv, "field 'children'");
    view = finder.findRequiredView(source, R.id.personal_center_history_layout, "field 'historyPersonal'");
    target.historyPersonal = finder.castView(view, R.id.personal_center_history_layout, "field 'historyPersonal'");
    view = finder.findRequiredView(source, R.id.personal_center_history_tv, "field 'history'");
    target.history = finder.castView(view, R.id.personal_center_history_tv, "field 'history'");
    // The remaining six views form the header: the tappable container, the avatar, the back and
    // edit icons, the nickname and the birthday.
    view = finder.findRequiredView(source, R.id.personal_center_container_layout, "field 'container'");
    target.container = finder.castView(view, R.id.personal_center_container_layout, "field 'container'");
    view = finder.findRequiredView(source, R.id.personal_center_photo_iv, "field 'photo'");
    target.photo = finder.castView(view, R.id.personal_center_photo_iv, "field 'photo'");
    view = finder.findRequiredView(source, R.id.personal_center_back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.personal_center_back_iv, "field 'back'");
    view = finder.findRequiredView(source, R.id.personal_center_edit_iv, "field 'personalCenterEdit'");
    target.personalCenterEdit = finder.castView(view, R.id.personal_center_edit_iv, "field 'personalCenterEdit'");
    view = finder.findRequiredView(source, R.id.personal_center_nickname_tv, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.personal_center_nickname_tv, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.personal_center_birthday_tv, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.personal_center_birthday_tv, "field 'birthday'");
  }

  /**
   * unbind must list exactly the fields that bind sets. A field added to bind but left out here
   * keeps referring to its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.personalCenterCycle = null;
    target.cycle = null;
    target.personalCenterPeriod = null;
    target.period = null;
    target.personalCenterPeriodRegularity = null;
    target.periodReqular = null;
    target.personalCenterDisease = null;
    target.disease = null;
    target.timePersonal = null;
    target.time = null;
    target.childrenPersonal = null;
    target.children = null;
    target.historyPersonal = null;
    target.history = null;
    target.container = null;
    target.photo = null;
    target.back = null;
    target.personalCenterEdit = null;
    target.nickname = null;
    target.birthday = null;
  }
}
