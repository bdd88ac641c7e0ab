/*
 * Shows the help center's problem categories in a list and opens the question list of a tapped
 * category. initView builds a CommonProblemPresenter and starts its request. The presenter then
 * calls back into this activity through CommonProblemCategoryView to show or close the loading
 * dialog, to deliver the parsed categories to getList, or to show the fail dialog. Taps are handed
 * back to the presenter together with the adapter, so the presenter can look up the tapped
 * category.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

import java.util.List;

/**
 * Function: 帮助中心常见问题页面
 */

public class CommonProblemActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, CommonProblemCategoryView {

    private ListView listView;
    /*构造适配器*/
    private CommonProblemCategoryAdapter categoryAdapter;
    private CommonProblemPresenter presenter;
    /*数据加载失败时的对话框*/
    private FinishDialog failDialog;
    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.common_problem_back_iv);
        listView= (ListView) findViewById(R.id.common_problem_list);
        backIv.setOnClickListener(this);
        /*初始化presenter*/
        presenter=new CommonProblemPresenter(this,this);
        presenter.requestData();
       /*注册item点击监听器*/
        listView.setOnItemClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * The back image is the only id handled here; it closes this page.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.common_problem_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_problem);
    }

    /**
     * The first call wraps the given list in a new adapter. Later calls keep that adapter, which
     * still holds the first list, and only notify it before setting it on the ListView again.
     */
    @Override
    public void getList(List<CommonProblemCategory> list) {
       /*1.构造适配器*/
        if (categoryAdapter == null) {
            categoryAdapter = new CommonProblemCategoryAdapter(this,list);
        }
        else  {
            /*2.告知数据集变化，刷新ListView*/
            categoryAdapter.notifyDataSetChanged();
        }
        /*3.为ListView添加适配器*/
        listView.setAdapter(categoryAdapter);
    }

    @Override
    public void showSuccessView() {

    }

    @Override
    public void showFailView() {
        // Confirming this dialog closes the page through finishAct.
        failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failLoad), false, new FinishDialog.FinishActionListener() {
            @Override
            public void finishAct() {
                finish();
            }
        });
        failDialog.show();
    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.hint_loading),true);

    }

    @Override
    public void closeLoadingView() {
        closeDialog();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*1.调用presenter方法*/
        presenter.itemClickListener(categoryAdapter,position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fail dialog still open when the page is destroyed is cancelled, so it does not stay
        // attached to a window that is gone.
        if (failDialog!=null) {
            failDialog.cancel();
            failDialog=null;
        }
    }
}
