package com.wellatec.ifertracker.ui.home;

import com.wellatec.ifertracker.ui.base.BaseFragment;

/**
 * 医生页面: MainActivity声明但从不显示
 */
public class DoctorFragment extends BaseFragment {
}
