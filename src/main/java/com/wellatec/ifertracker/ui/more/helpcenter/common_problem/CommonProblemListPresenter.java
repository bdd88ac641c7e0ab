/*
 * Loads the questions of one help center category and reports the outcome to a
 * CommonProblemListView. The constructor captures the uuid and token from AccountManager's account
 * info. requestData sends them with the category id through HelpCenterApi. The callback shows the
 * loading view at start, closes it on any answer, and on success passes the JSON to
 * handleSuccessData, which parses value.data into beans, reverses them and hands them to the view.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.helpcenter.HelpCenterApi;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 获取当前分类下的常见问题列表数据
 */

public class CommonProblemListPresenter extends LoadingDialogHelper {

    private static  final String TAG="CommonProblemListPr";
    private CommonProblemListView view;
    private String uuid;
    private String token;
    public CommonProblemListPresenter(Context context,CommonProblemListView view) {
        super(context);
        this.view=view;
        // The uuid and token are read once here, so every request from this presenter uses the
        // values present at construction.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        this.uuid = accountInfo.getUuid();
        this.token = accountInfo.getToken();

    }
    /*请求当前对应分类的详细信息*/
    public void requestData(int categoryId) {
        /*1.网络请求*/
        HelpCenterApi.getCommonProblemList(uuid,  token, categoryId, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view!=null) {
                    view.showLoadingView();

                }
                Log.e(TAG, "onStartRequest: " );
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (view!=null) {
                    // The loading view closes before parsing, so it is gone whatever the parse
                    // then decides.
                    view.closeLoadingView();

                }
                Log.e(TAG, "onSuccessResponse() called with: object = [" + jsonObject + "]");
                handleSuccessData(jsonObject);
            }

            @Override
            public void onErrorResponse(int type) {
                if (view!=null) {
                    view.closeLoadingView();
                    // A failed request closes the loading view and shows the fail dialog, whose
                    // confirm button finishes the activity; type is only logged.
                    view.showFailView();
                }
                Log.d(TAG, "onErrorResponse() called with: type = [" + type + "]");
            }
        });

    }

    /**
     * Responses reach the view only as a list or as a fail view.
     * {"errcode":0,"value":{"data":[{...}]}} gives a list. A null object, an errcode other than 0,
     * a missing value or an empty data array such as [] each give the fail view.
     */
    private void handleSuccessData(JSONObject jsonObject) {
        Log.e(TAG, "handleSuccessData: 进入方法");
        if (jsonObject==null) {
            if (view != null) {
                view.showFailView();
            }
            return;
        }
       /*1.获取错误码，如果网络请求成功，那么获得
        * data:里面的数组
        * value:所属分组
        * */
        try {
            // getInt throws JSONException when errcode is missing or not numeric, and the catch
            // below only prints it, so no view method runs in that case.
            int errcode = jsonObject.getInt("errcode");
            if (errcode==0) {
                // optJSONObject returns null when "value" is missing; that case shows the fail view.
                JSONObject value = jsonObject.optJSONObject("value");
                if (value == null) {
                    if (view != null) {
                        view.showFailView();
                    }
                    return;
                }
                // getJSONArray also throws into that catch when value has no data array.
                JSONArray data = value.getJSONArray("data");
                String json = data.toString();
                Log.e(TAG, "网络请求成功获得的json为:   "+json);
                /*2.判断json是否为空*/
                if (!TextUtils.isEmpty(json)) {
                    // fastjson fills each bean through its setters from the array's objects,
                    // matching JSON keys to property names such as title and content.
                    List<CommonProblemListBean> list = JSON.parseArray(json, CommonProblemListBean.class);
                    Log.e(TAG, "handleSuccessData: list  "+list );
                    /*2.1判断list是否存在*/
                    if (list!=null&&list.size()>=1) {
                        if (view != null) {
                            /*2.3调用view方法*/
                            Collections.reverse(list);
                            view.getList(list);
                            view.showSuccessView();
                        }
                    }else {
                        /*2.2 当list为空的时候*/
                        if (view != null) {
                            view.showFailView();
                        }
                    }
                }else {
                    if (view != null) {
                        /*5.3当json为空的时候*/
                        view.showFailView();
                    }
                }
            }else {
                if (view!=null) {
                    /*4.当errcode不为0*/
                    view.showFailView();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
}
