/*
 * Shows the list of problem categories and lets a presenter drive it. initView creates
 * CommonProblemPresenter with this activity as its view and starts the request. The presenter then
 * calls back getList, the loading hooks or showFailView. Item taps go back to the presenter with
 * the adapter and position, so the presenter decides what a tap opens.
 */
package com.wellatec.lemon.ui.more.helpcenter.common_problem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.List;

/**
 * <p>描述：常见问题activity</p>
 */
public class CommonProblemActivity extends BaseActivity implements AdapterView.OnItemClickListener, CommonProblemView {
    private ListView listView;
    private CommonProblemPresenter presenter;
    private CommonProblemAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_problem);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.common_problem_back_iv);
        listView = (ListView) this.findViewById(R.id.common_problem_list);
        imageView.setOnClickListener(this);
        // The presenter is created before the item listener is set, so onItemClick always has a
        // presenter to call.
        presenter = new CommonProblemPresenter(this, this);
        presenter.requestData();//请求服务器
        listView.setOnItemClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }


    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.common_problem_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void getList(List<ProblemCategory> list) {
        // The first result builds the adapter around that list. Later calls only notify the
        // existing adapter, and setAdapter runs in both cases.
        if (adapter ==null) {
            adapter = new CommonProblemAdapter(this, list);
        }else{
            adapter.notifyDataSetChanged();
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void showFailView() {
        // The failure dialog's retry goes through ProblemRetryListener, built with this activity.
        new MessageDialog(this, getResources().getString(R.string.hint_failLoad), false,
                new ProblemRetryListener(this)).show();
    }

    @Override
    public void showSuccessView() {

    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.hint_loading));
    }

    @Override
    public void closeLoadingView() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        presenter.itemClickListener(adapter,i);
    }
}
