/*
 * Builds the more menu: six entries, each opening its own activity. The two arrays pair view ids
 * with activities by index, onCreateView hooks every id to this one click listener, and onClick
 * finds the tapped id and starts the matching activity.
 */
package com.wellatec.ifertracker.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.ui.more.helpcenter.center.HelpCenterActivity;
import com.wellatec.ifertracker.ui.more.latestevents.LatestActivity;
import com.wellatec.ifertracker.ui.more.personalcenter.center.PersonalCenterActivity;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeActivity;
import com.wellatec.ifertracker.ui.more.settings.SettingActivity;
import com.wellatec.ifertracker.ui.remind.RemindActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;

/**
 * 更多页面: 个人中心, 提醒, 最新活动, 备孕知识, 帮助中心, 设置
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Must stay the same length and order as ENTRY_ACTIVITIES; entry i opens ENTRY_ACTIVITIES[i].
     */
    private static final int[] ENTRY_IDS = {R.id.more_personal_center_tv, R.id.more_remind_tv, R.id.more_latest_tv,
            R.id.more_pregnancy_knowledge_tv, R.id.more_help_center_tv, R.id.more_setting_tv};

    private static final Class<?>[] ENTRY_ACTIVITIES = {PersonalCenterActivity.class, RemindActivity.class, LatestActivity.class,
            PregnancyKnowledgeActivity.class, HelpCenterActivity.class, SettingActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        for (int id : ENTRY_IDS) {
            // Every id here must exist in fragment_more, or findViewById returns null and this
            // call throws.
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            // The loop has no break, so a repeated id in ENTRY_IDS would start every matching
            // activity; an id not in the array starts nothing.
            if (ENTRY_IDS[i] == view.getId()) {
                ActivityNavigator.skip(getActivity(), ENTRY_ACTIVITIES[i]);
            }
        }
    }
}
