/*
 * Lists the user's reminders and opens the add and detail screens. RemindPresenter is created in
 * dealLogicAfterInitView and asked to load reminders on every onResume. It hands them back through
 * showList, which builds the RemindAdapter once and reuses it on later calls. A tap on a row sends
 * that row's RemindEntity to RemindInfoActivity.
 */
package com.wellatec.lemon.ui.remind;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.adapter.RemindAdapter;
import com.wellatec.lemon.data.model.RemindEntity;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:提醒主页<br>
 * 类名: RemindActivity <br>
 */
public class RemindActivity extends BaseActivity implements AdapterView.OnItemClickListener ,RemindView{
    private static final String logTag = "RemindActivity";
    //提醒列表
    private ListView listView;
    //控制器
    private RemindPresenter presenter;
    //存放数据
    private List<RemindEntity> reminds;
    //适配器
    private RemindAdapter adapter;

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()){
            case R.id.remind_back_iv:
                finish();
                break;
            case R.id.remind_add_iv:
                ActivityNavigator.skip(RemindActivity.this, RemindAddActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remind);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, including after the add or detail screen closes,
        // and hands the presenter two new empty lists. It relies on the presenter already existing
        // from dealLogicAfterInitView.
        ArrayList<RemindEntity> remindFromServers = new ArrayList<>();
        ArrayList<RemindEntity> remindFromServer = new ArrayList<>();
        presenter.initRemindEvent(remindFromServers,remindFromServer);
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.remind_back_iv)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.remind_add_iv)).setOnClickListener(this);
        //提醒列表
        listView = (ListView) findViewById(R.id.remind_list_lv);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new RemindPresenter(this,this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // adapter is set by the first showList, so rows can only be tapped after that; the entity
        // is passed whole as a Serializable under the key "RemindEntity".
        Log.d(logTag, "pos" + position + "id" + adapter.getItem(position).getId());
        bundle.putSerializable("RemindEntity", adapter.getItem(position));
        ActivityNavigator.skip(RemindActivity.this, RemindInfoActivity.class, bundle);
    }

    @Override
    public void showList(List<RemindEntity> remindFromServers){
        this.reminds = remindFromServers;
        // The first result creates the adapter and binds it to the list; later results replace its
        // data and notify it, keeping the same adapter instance.
        if (adapter == null) {
            adapter = new RemindAdapter(RemindActivity.this,remindFromServers);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(remindFromServers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reminds is still null if showList was never called.
        if (reminds != null) {
            reminds.clear();
            reminds = null;
        }
    }
}
