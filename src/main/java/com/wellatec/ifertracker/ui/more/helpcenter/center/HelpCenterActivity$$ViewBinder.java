/*
 * Connects the layout's views to HelpCenterActivity's @Bind fields and releases them again. bind
 * looks up each view by resource ID in source, requires it to be present, and casts it to the
 * field's type before assigning it to the target. unbind sets the same ten fields back to null.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

public class HelpCenterActivity$$ViewBinder<T extends HelpCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single View local is reused for every lookup, and each pair of lines finds one view
        // and then casts it into its field.
        View view;
        // findRequiredView fails with an exception naming the quoted field when the ID is not
        // found in source. The layout must therefore contain all ten IDs and already be inflated
        // before bind runs.
        view = finder.findRequiredView(source, R.id.help_center_video_layout, "field 'videoGudideLayout'");
        // castView takes its target type from the field being assigned, so a view of a different
        // class under this ID makes the line fail instead of assigning a wrong type.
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

    @Override
    public void unbind(T target) {
        // Nulling every field drops the target's references to the views, and any field access on
        // target after unbind must expect null.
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
