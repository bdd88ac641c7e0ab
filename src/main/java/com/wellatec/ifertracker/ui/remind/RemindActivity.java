/*
 * Lists reminder events and opens the add or detail screen. The presenter is built with this
 * activity as both context and RemindListView, and it is asked to load events on every onResume.
 * showList then installs an adapter on the first call or refreshes it on later calls. Tapping a
 * row passes that event, serialized in a Bundle, to RemindInfoActivity.
 */
package com.wellatec.ifertracker.ui.remind;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.adapter.RemindAdapter;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 提醒页面
 */
public class RemindActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, RemindListView {

    private static final String TAG = "RemindActivity";

    private ListView listView;
    private List<RemindEvent> entities;
    private RemindAdapter adapter;
    private RemindPresenter presenter;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remind);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            // The back icon closes the list and the add icon opens RemindAddActivity; other ids
            // are ignored.
            case R.id.remind_back_iv:
                finish();
                break;

            case R.id.remind_add_iv:
                ActivityNavigator.skip(this, RemindAddActivity.class);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fresh empty lists are passed on every resume, so each return to this screen, for example
        // after adding a reminder, asks for a full reload.
        ArrayList<RemindEvent> medicineEvents = new ArrayList<>();
        ArrayList<RemindEvent> potationEvents = new ArrayList<>();
        // Relies on dealLogicAfterInitView having created the presenter before the first onResume.
        presenter.initRemindEvent(medicineEvents, potationEvents);
    }

    @Override
    public void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.remind_back_iv);
        ImageView addIv = (ImageView) findViewById(R.id.remind_add_iv);
        listView = (ListView) findViewById(R.id.remind_list_lv);

        backIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // This activity serves as both the context and the view callback target.
        presenter = new RemindPresenter(this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Log.d(TAG, "pos" + position + "id" + adapter.getItem(position).getId());
        // The event travels whole under the key "RemindEntity", which the detail screen must read
        // with the same key.
        bundle.putSerializable("RemindEntity", adapter.getItem(position));
        ActivityNavigator.skip(this, RemindInfoActivity.class, bundle);
    }

    @Override
    public void showList(List<RemindEvent> remindEventList) {
        this.entities = remindEventList;
        // The adapter is created only once; later lists are swapped in and announced with
        // notifyDataSetChanged instead of attaching a new adapter.
        if (adapter == null) {
            adapter = new RemindAdapter(this, remindEventList);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(remindEventList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the last list received through showList.
        if (entities != null) {
            entities.clear();
            entities = null;

        }
    }


}
