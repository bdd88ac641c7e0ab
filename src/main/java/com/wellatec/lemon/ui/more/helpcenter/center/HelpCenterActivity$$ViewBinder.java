/*
 * Wires the ten view fields of HelpCenterActivity to views in its layout and clears them again,
 * acting as the ButterKnife.ViewBinder for that activity. bind looks up each resource id in the
 * source through the finder and casts the found view to the field's declared type. unbind sets the
 * same ten fields back to null. The ids here match the @Bind annotations on the activity's fields,
 * so an id changed in one place must be changed in the other.
 */
package com.wellatec.lemon.ui.more.helpcenter.center;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

public class HelpCenterActivity$$ViewBinder<T extends HelpCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view by id and fails with the quoted
   * text naming the field if the id is absent. castView then converts the view to the field's
   * type, so a layout view of a different class fails here instead of at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help_center_video_layout, "field 'videoGudideLayout'");
    target.videoGudideLayout = finder.castView(view, R.id.help_center_video_layout, "field 'videoGudideLayout'");
    view = finder.findRequiredView(source, R.id.help_center_back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.help_center_back_iv, "field 'back'");
    view = finder.findRequiredView(source, R.id.help_center_feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.help_center_feedback_layout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.help_center_common_problem_layout, "field 'commonProblemLayout'");
    target.commonProblemLayout = finder.castView(view, R.id.help_center_common_problem_layout, "field 'commonProblemLayout'");
    view = finder.findRequiredView(source, R.id.help_center_guide_layout, "field 'guideLayout'");
    target.guideLayout = finder.castView(view, R.id.help_center_guide_layout, "field 'guideLayout'");
    view = finder.findRequiredView(source, R.id.help_center_call_layout, "field 'callLayout'");
    target.callLayout = finder.castView(view, R.id.help_center_call_layout, "field 'callLayout'");
    view = finder.findRequiredView(source, R.id.help_center, "field 'helpCenterLayout'");
    target.helpCenterLayout = finder.castView(view, R.id.help_center, "field 'helpCenterLayout'");
    view = finder.findRequiredView(source, R.id.help_center_official_website_container, "field 'officialWebsiteContainer'");
    target.officialWebsiteContainer = finder.castView(view, R.id.help_center_official_website_container, "field 'officialWebsiteContainer'");
    view = finder.findRequiredView(source, R.id.help_center_weibo_container, "field 'sinaWeiboContainer'");
    target.sinaWeiboContainer = finder.castView(view, R.id.help_center_weibo_container, "field 'sinaWeiboContainer'");
    view = finder.findRequiredView(source, R.id.help_center_weixin_container, "field 'weixinContainer'");
    target.weixinContainer = finder.castView(view, R.id.help_center_weixin_container, "field 'weixinContainer'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.videoGudideLayout = null;
    target.back = null;
    target.feedbackLayout = null;
    target.commonProblemLayout = null;
    target.guideLayout = null;
    target.callLayout = null;
    target.helpCenterLayout = null;
    target.officialWebsiteContainer = null;
    target.sinaWeiboContainer = null;
    target.weixinContainer = null;
  }
}
