/*
 * Lists device serial numbers as single-choice rows and starts a Bluetooth connection to the one
 * picked. prepareAfterSetData has to run after construction, and again after snList changes,
 * before the list is drawn, since getView reads checkedStates by position. A click on the checkbox
 * or the row marks that row, shows the listener's loading view, asks the BleManager singleton to
 * connect to that serial, and then passes the listener a Bundle holding the serial under "SN"
 * along with the position.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.ui.device.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * The constructor replaces this empty list with the caller's list, held by reference, so
     * outside changes alter getCount.
     */
    public List<String> snList = new ArrayList<>();

    public ArrayList<Boolean> checkedStates;
    private static final int NO_POSITION = -1;
    private int selectedPosition = NO_POSITION;
    private Context context;

    private LoadingView listener;

    public DeviceListAdapter(Context context, List<String> snList, LoadingView listener) {
        super();
        this.context = context;
        this.snList = snList;
        this.listener=listener;

    }

    public void prepareAfterSetData() {
        checkedStates = new ArrayList<Boolean>();
        for (int i = 0; i < snList.size(); i++) {
            checkedStates.add(false);
        }
    }

    @Override
    public int getCount() {
        return snList.size();
    }

    @Override
    public Object getItem(int position) {
        return snList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        DeviceChooseViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DeviceChooseViewHolder();
            // Inflated with a null parent, so the item root's layout params are not applied by the
            // inflater.
            view = LayoutInflater.from(context).inflate(R.layout.activity_device_choose_lv_item, null);
            viewHolder.checkBox = (CheckBox) view
                    .findViewById(R.id.device_choose_lv_item_cb);
            viewHolder.label = (TextView) view.findViewById(R
                    .id.device_choose_lv_item_tv);
            viewHolder.container = (RelativeLayout) view.findViewById(R.id.device_choose_lv_item_container);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (DeviceChooseViewHolder) view.getTag();
        }

        // Each row reads "SN：" followed by the serial; the checkbox and both tags are rebound
        // because convertView may be recycled from another row.
        StringBuffer stringBuffer = new StringBuffer();
        String sn = snList.get(position);
        stringBuffer.append("SN：" + sn);
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        viewHolder.label.setText(stringBuffer.toString());

        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnClickListener(this);
        viewHolder.container.setOnClickListener(this);
        viewHolder.container.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {

        // The serial and Bundle are built before the id switch, so pos must be a valid index for
        // any click that reaches here.
        int pos = v.getTag() != null ? (int) v.getTag() : NO_POSITION;
        Bundle b = new Bundle();
         String chooseSN=snList.get(pos);
        b.putString("SN",chooseSN);
        switch (v.getId()) {
            case R.id.device_choose_lv_item_cb:
                if (selectedPosition != NO_POSITION) {
                    checkedStates.set(selectedPosition, false);
                }

                checkedStates.set(pos, true);
                selectedPosition = pos;
                notifyDataSetChanged();

                listener.showLoading();//显示加载View
                // The boolean from connectDevice is discarded; transferData runs right after,
                // whatever the connect call returns.
                connectDevice2(chooseSN);
                listener.transferData(b,pos);
                break;
            case R.id.device_choose_lv_item_container:
                if (selectedPosition != NO_POSITION) {
                    checkedStates.set(selectedPosition, false);
                }

                checkedStates.set(pos, true);
                selectedPosition = pos;
                notifyDataSetChanged();

                listener.showLoading();//显示加载View
                connectDevice2(chooseSN);
                listener.transferData(b,pos);
                break;

        }
    }

    /**
     * Thin wrapper over the shared BleManager instance.
     */
    private boolean connectDevice2(String chosenSN) {
        return BleManager.getInstance().connectDevice(chosenSN);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    private class DeviceChooseViewHolder {

        CheckBox checkBox;

        TextView label;

        RelativeLayout container;
    }

}
