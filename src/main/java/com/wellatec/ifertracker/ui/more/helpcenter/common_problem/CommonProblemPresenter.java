/*
 * Loads the help center categories for the current account and routes a tapped category to its
 * question list. requestData sends the uuid and token captured in the constructor through
 * HelpCenterApi. Its callback drives the CommonProblemCategoryView through loading, success and
 * failure, and handleSuccessData2 turns value.data into categories, reverses them and hands them
 * to getList. itemClickListener reads the tapped category from the adapter and starts
 * CommonProblemListActivity with that category's id and title.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.helpcenter.HelpCenterApi;
import com.wellatec.ifertracker.util.ActivityNavigator;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 帮助中心的presenter
 */

public class CommonProblemPresenter extends LoadingDialogHelper {

    private CommonProblemCategoryView view;
    /**
     * Kept for navigation, where it is cast to CommonProblemActivity, so this presenter must be
     * built with that activity as its context.
     */
    private Context context;
    private String uuid;
    private String token;
    private static final String TAG = "CommonProblemPresenter";

    public CommonProblemPresenter(Context context, CommonProblemCategoryView view) {
        super(context);
        this.context = context;
        this.view = view;
        // uuid and token are read once here; every later request from this presenter reuses these
        // values.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        this.uuid = accountInfo.getUuid();
        this.token = accountInfo.getToken();
    }

    public void requestData() {

        /*1.网络请求数据，调用model，发送网络请求，获取网络信息*/
        HelpCenterApi.getCommonProblemCategory(uuid, token, new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.e(TAG, "onStartRequest-->uuid: " + uuid);
                if (view != null) {
                    view.showLoadingView();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (view!=null) {
                    // Closing the loading view comes first, so it is closed whether the parse then
                    // fills the list or shows the fail dialog.
                    view.closeLoadingView();
                }
                 /*3.处理接下来的逻辑*/
                Log.e(TAG, "onSuccessResponse() called with: object = [" + jsonObject + "]");
                handleSuccessData2(jsonObject);

            }

            @Override
            public void onErrorResponse(int type) {
                /*2.1  网络请求失败1*/
                if (view!=null) {
                    // Every kind of request error leads to the same fail dialog; type is only
                    // written to the log.
                    view.closeLoadingView();
                    view.showFailView();
                }
                Log.e(TAG, "onErrorResponse() called with: type = [" + type + "]");
            }
        });

    }


    /**
     * 当网络请求成功之后，对于后续的操作
     */
    private void handleSuccessData2(JSONObject jsonObject) {
   /*1.逻辑处理json数据，先获取错误码，如果拿到了正确的json数据——errcode=0;那么
      就解析这个数据 —用FastJson，数据存到list集合当中，这个集合数据就是接下来adapter数据源
     *如果不是0,那么直接显示错误界面*/
        if (jsonObject == null) {
            if (view != null) {
                /*1.1 当json数据为null*/
                view.showFailView();
            }
            Log.d(TAG, "handleSuccessData() called with: object = [" + jsonObject + "]");
            return;
        }
        try {
            // A missing or non-numeric errcode throws JSONException, which the catch below only
            // prints. In that case neither the list nor the fail dialog appears, and the loading
            // view has already been closed.
            int errCode = jsonObject.getInt("errcode");
             /*2.判断errcode是否为0*/
            if (errCode == 0) {
                /*3.走这个if，证明服务器拿到了想要的数据，然后解析数据*/
                JSONObject value = jsonObject.optJSONObject("value");
                // optJSONObject gives null for a missing "value"; that case shows the fail dialog.
                if (value == null) {
                    if (view != null) {
                        view.showFailView();
                    }
                    return;
                }
                // A value without a data array throws into the same catch.
                JSONArray data = value.getJSONArray("data");
                String json = data.toString();
                Log.e(TAG, "网络请求成功获得的json为:   "+json);
                /*4.把json数据转对应的bean，获得的数据放入到ListView当中*/
                if (!TextUtils.isEmpty(json)) {
                    // fastjson maps each object of the array to a category through its setters, so
                    // the keys title and id fill those fields. For example
                    // {"errcode":0,"value":{"data":[]}} parses to an empty list and takes the fail
                    // branch below.
                    List<CommonProblemCategory> list = JSON.parseArray(json, CommonProblemCategory.class);
                    if (list != null && list.size() >= 1) {
                        /*4.1 获得的list集合存在*/
                        if (view != null) {
                            /*开始对集合进行倒序排列*/
                            Collections.reverse(list);
                           // The list was reversed in place before this call, so server order [A,
                           // B, C] reaches the adapter as [C, B, A].
                           view.getList(list);
                            view.showSuccessView();
                        }
                    } else  if (view!=null) {
                        /*1.2 当list为空的时候*/
                        view.showFailView();
                    }
                } else if (view!=null) {
                    /*4.2当json为空*/
                    view.showFailView();
                }
            }else {
                if (view!=null) {
                    /*3.1如果errcode不为0，直接弹出信息显示错误界面*/
                    view.showFailView();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * item点击后跳转到对应分类的问题列表页面
     */
    public void itemClickListener(CommonProblemCategoryAdapter adapter, int position) {
        // A null adapter makes the tap do nothing.
        if (adapter == null) {
            return;
        }
        /*1.获得item item的值，跳转到对应的listActivity页面，并携带对应的id值*/
        CommonProblemCategory category = (CommonProblemCategory) adapter.getItem(position);
        Bundle bundle = new Bundle();
        if (category != null) {
            int id = category.getId();
            String title = category.getTitle();
            // The "id" and "title" keys are the ones CommonProblemListActivity reads in
            // dealLogicBeforeInitView; a null category starts nothing.
            bundle.putInt("id",id);
            bundle.putString("title",title);
            ActivityNavigator.skip((CommonProblemActivity)context,CommonProblemListActivity.class,bundle);
        }
    }
}
