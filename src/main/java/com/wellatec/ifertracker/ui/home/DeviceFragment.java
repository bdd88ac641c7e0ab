/*
 * Device page shown before a thermometer is bound: one button opens SearchDeviceActivity to bind a
 * device, the other opens a shop or help page in an external app.
 */
package com.wellatec.ifertracker.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.ui.device.SearchDeviceActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

/**
 * 未绑定设备时的设备页面: 绑定体温计, 购买
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device, container, false);
        // Both ids must be present in fragment_device, since calling setOnClickListener on a
        // missing view throws.
        rootView.findViewById(R.id.device_bind_tv).setOnClickListener(this);
        rootView.findViewById(R.id.device_buy_tv).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_bind_tv:
                ActivityNavigator.skip(getActivity(), SearchDeviceActivity.class);
                break;
            case R.id.device_buy_tv:
                // When AppUtils.isChinese() is true the shop page is opened, otherwise the help
                // page; ACTION_VIEW lets any installed app that handles the URL show it.
                Uri uri = Uri.parse(AppUtils.isChinese() ? ApiConfig.SHOP_GOODS_20_URL : ApiConfig.HELP_PAGE_320_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }
}
