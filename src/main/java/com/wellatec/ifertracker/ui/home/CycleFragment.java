/*
 * Hosts the cycle screen: inflates fragment_cycle and puts a ChartVerticalFragment in
 * cycle_chart_fl above a MyCycleFragment in cycle_my_fl.
 */
package com.wellatec.ifertracker.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.ui.chart.ChartVerticalFragment;
import com.wellatec.ifertracker.ui.chart.MyCycleFragment;

/**
 * 周期页面: 上方竖屏体温曲线, 下方我的周期
 */
public class CycleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cycle, container, false);
        // The child fragment manager ties both children to this fragment's lifecycle; both
        // container ids must exist in fragment_cycle.
        getChildFragmentManager().beginTransaction()
                .add(R.id.cycle_chart_fl, new ChartVerticalFragment())
                .add(R.id.cycle_my_fl, new MyCycleFragment())
                .commit();
        return rootView;
    }
}
