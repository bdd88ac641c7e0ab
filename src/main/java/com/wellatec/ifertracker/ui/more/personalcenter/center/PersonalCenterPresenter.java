/*
 * Backs the personal profile screen. At construction it loads the stored profile bean, access
 * token and UUID once. It then opens pickers for each profile field, and after the server accepts
 * a choice it writes the value into the shared bean and saves it. Each picker listener skips the
 * request when the choice matches the stored value and checks the network before sending. Cycle
 * and period length first go through CycleManager, whose success leads into the same profile
 * request the other pickers use. sendChooseRequest posts an altered copy of the bean;
 * handleSuccessData then updates the shared bean, stores it and tells the view which row changed.
 */
package com.wellatec.ifertracker.ui.more.personalcenter.center;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.c_2;
import com.bigkoo.pickerview.g;
import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.PersonalCenterApi;
import com.wellatec.ifertracker.callback.UciResultCallback;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context passed in must be a PersonalCenterActivity, because CycleManager failure callbacks
 * are cast to it to reach runOnUiThread.
 */
class PersonalCenterPresenter extends LoadingDialogHelper {
    private static final String LOG_TAG = "PersonalCenterPresenter";
    /**
     * Profile state shared by every picker: it supplies the preselected item and the no-change
     * check, and is changed only in handleSuccessData after the server answers with errcode 0.
     */
    private PersonalCenterBean personalCenterBean;
    private Context context;

    /**
     * Read once in initData and reused for every profile request this presenter sends.
     */
    private String accessToken;
    private String uuid;
    /**
     * May be null; every use in this class is guarded by a null check before calling it.
     */
    private PersonalCenterView view;


    PersonalCenterPresenter(Context context, PersonalCenterView view) {
        super(context);
        Log.d(LOG_TAG, "PersonalCenterPresenter: " + Thread.currentThread().getId());
        this.context = context;
        // The view is assigned before initData runs, because initData pushes the loaded bean to
        // it.
        this.view = view;
        initData();

    }

    /**
     * Pulls credentials and the locally stored profile, then shows that profile on the view before
     * any network request is made.
     */
    private void initData() {
        accessToken = AppPrefHelper.getInstance().getAccessToken();
        uuid = AppPrefHelper.getInstance().getUUID();
        Log.e(LOG_TAG, "PersonalCenterPresenter初始化获得的uuid是:   " + uuid);
        personalCenterBean = getPersonalCenterBean();

        Log.d(LOG_TAG, "initData: 初始化获得的 getPersonalCenterBean: " + personalCenterBean.toString());
        if (view != null) {
            view.showPagerFromLocale(personalCenterBean);
        }
    }

    //从本地获得bean对象
    public PersonalCenterBean getPersonalCenterBean() {
        // Reads the profile saved by AccountManager on the device; no server call is made here.
        return AccountManager.getPersonalCenterBeanFromLocal();
    }


    /**
     * Offers cycle lengths of 14 to 90 days, 77 items, where index = days - 14. A stored 28 gives
     * index 14, and an unset value (0 or below) also selects index 14, i.e. 28 days.
     */
    void showMensesCycleLenPicker() {
        int mensesCycle = personalCenterBean.getMenses_cycle_days();
        int selectedIndex;
        selectedIndex = mensesCycle <= 0 ? 14 : mensesCycle - 14;
        // 周期长度
        final ArrayList<String> mensesCycleLenList = new ArrayList<>();
        for (int i = 14; i <= 90; i++) {
            mensesCycleLenList.add(context.getString(R.string.text_day_numbers, i));
        }
        c_2 optionsPickerView = new c_2<>(context, context.getResources().getString(R.string.center_period_title), mensesCycleLenList);
        optionsPickerView.setSelectItem(selectedIndex);
        optionsPickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object object, int option2) {
                // Compares the picked index with the stored days shifted by 14. For example,
                // stored 28 and picked index 14 sends nothing.
                if (personalCenterBean.getMenses_cycle_days() - 14 == option2) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的周期和之前一致,不执行网络请求");
                } else {
                    // Turns the index back into days: index 16 becomes 30.
                    final int mensesCycleLen = option2 + 14;
                    //点击确定后,先判断当前网络是否可用,若不可用则直接return
                    if (!ActivityNavigator.isNetWorkConnected(context)) {
                        if (view != null) {
                            view.showNetErrorDialog();
                        }
                        return;
                    }
                    modifyCycleLength(object, mensesCycleLen, new ProgressCallback() {
                        @Override
                        public void onStart() {
                            if (view != null) {
                                view.showLoadingDialog();
                            }
                        }

                        @Override
                        public void onFinishSuccess() {
                            if (view != null) {
                                view.closeLoadingDialog();
                            }

                        }

                        @Override
                        public void onFinishFailed() {
                            if (view != null) {
                                view.closeLoadingDialog();
                                view.showFinishDialog(false);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {

            }
        });
        optionsPickerView.show();
    }

    /**
     * Runs in two steps. onStart shows the loading dialog, CycleManager updates the cycle for this
     * uuid, and only on its success is the profile request sent. On failure, the dialog is closed
     * on the UI thread through the callback.
     */
    private void modifyCycleLength(Object object, final int mensesCycleLen, final ProgressCallback callback) {
        Log.d(LOG_TAG, "handleModifyCycleLen: 修改后的周期长度为：" + mensesCycleLen);

        if (callback != null) {
            callback.onStart();
        }
        CycleManager.getInstance().modifyCycleDay(uuid, mensesCycleLen, new UciResultCallback() {
            @Override
            public void onCompleteSuccess() {
                // viewFlag 1 tells the view which row to refresh; updateFiledFlag 2 makes
                // updateBeanField call setMenses_cycle_days with the new length.
                sendChooseRequest(mensesCycleLen, 1, 2, object, null, callback);
                Log.d(LOG_TAG, "onCompleteFailed:  handleModifyCycleLen" + Thread.currentThread().getId());
            }

            @Override
            public void onCompleteFailed(int errorCode) {
                ((PersonalCenterActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinishFailed();
                        }
                    }
                });
            }

            @Override
            public void onUciResultCallback(long l) {
                if (view != null) {
                    view.showUciCalcResultPrompt(l);
                }
            }

        });
    }


    /**
     * Offers period lengths of 1 to 14 days, where index = days - 1. An unset value selects index
     * 4, i.e. 5 days.
     */
    void showMensesLenPicker() {
        int mensesLen = personalCenterBean.getMenses_days();
        int selectedIndex;
        selectedIndex = mensesLen <= 0 ? 4 : mensesLen - 1;
        // 月经长度 1-14天
        final ArrayList<String> mensesLenList = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            // Day 1 uses the singular string resource; every other count uses the plural one.
            if (i == 1) {
                mensesLenList.add(context.getResources().getString(R.string.text_day_number, i));
            } else {
                mensesLenList.add(context.getResources().getString(R.string.text_day_numbers, i));
            }
        }
        c_2 optionsPickerView = new c_2<>(context, context.getResources().getString(R.string.center_cycle_title), mensesLenList);
        optionsPickerView.setSelectItem(selectedIndex);
        optionsPickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object object, int position) {
                // Same no-change check as the cycle picker, with an offset of 1: stored 5 and
                // picked index 4 sends nothing.
                if (personalCenterBean.getMenses_days() - 1 == position) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的经期和之前一致,不执行网络请求");
                } else {
                    // Index 6 becomes 7 days.
                    final int mensesLen2 = position + 1;
                    if (!ActivityNavigator.isNetWorkConnected(context)) {
                        if (view != null) {
                            view.showNetErrorDialog();
                        }
                        return;
                    }
                    modifyMensesLength(object, mensesLen2, new ProgressCallback() {
                        @Override
                        public void onStart() {
                            if (view != null) {
                                view.showLoadingDialog();
                            }
                        }

                        @Override
                        public void onFinishSuccess() {
                            if (view != null) {
                                view.closeLoadingDialog();
                            }
                        }

                        @Override
                        public void onFinishFailed() {
                            if (view != null) {
                                view.closeLoadingDialog();
                                view.showFinishDialog(false);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {

            }
        });
        optionsPickerView.show();
    }

    //修改月经长度
    private void modifyMensesLength(final Object object, final int mensesLen2, final ProgressCallback callback) {
        Log.d(LOG_TAG, "handleModifyMenLen: 修改后的经期长度为: " + mensesLen2);

        if (callback != null) {
            callback.onStart();
        }
        CycleManager.getInstance().modifyMensesDay(uuid, mensesLen2, new UciResultCallback() {
            @Override
            public void onCompleteSuccess() {
                sendChooseRequest(mensesLen2, 2, 1, object, null, callback);
                Log.d(LOG_TAG, "onCompleteFailed: handleModifyMenLen" + Thread.currentThread().getId());
            }

            @Override
            public void onCompleteFailed(int errorCode) {
                ((PersonalCenterActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinishFailed();
                        }
                    }
                });
            }

            @Override
            public void onUciResultCallback(long l) {
                if (view != null) {
                    view.showUciCalcResultPrompt(l);
                }
            }

        });

    }


    //处理各种设置的成功返回值
    private void handleSuccessData(JSONObject jsonObject, int viewFlag, int updateFiledFlag, int newData, Object object1, Object object2) {
        if (jsonObject == null) {
            if (view != null) {
                view.showFinishDialog(false);
            }
            return;
        }
        try {
            if (Integer.parseInt(jsonObject.getString("errcode")) ==
                    0) {
                if (view != null) {
                    view.showFinishDialog(true);
                }
                //更新bean对应的属性值并保存到本地
                updateBeanField(personalCenterBean, updateFiledFlag, newData);

                // Persisted right after the in-memory update, so the next initData reads the same
                // values.
                saveBeanLocally(personalCenterBean);

                Log.d(LOG_TAG, "handleSuccessData: personalCenterBean: " + personalCenterBean.toString());
                if (view != null) {
                    view.showFinishDialog(true);  //更新bean的value的之后再更新界面
                    // object1 and object2 are the picked items handed back for display; only the
                    // year/month picker passes a non-null object2.
                    view.showViewOfSuccess(viewFlag, object1, object2);
                }
            } else {
                Log.d(LOG_TAG, "handleSuccessData: 未处理的code，请求返回值为: " + jsonObject.toString());
                if (view != null) {
                    view.showFinishDialog(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //将修改完成的值更新到当前维护的对象的相应属性上
    private void updateBeanField(PersonalCenterBean bean, int flag, int newData) {
        switch (flag) {
            case 1:  //更改月经长度
                bean.setMenses_days(newData);
                break;
            case 2:  //更改周期长度
                bean.setMenses_cycle_days(newData);
                break;
            case 3:  //更改月经规则
                bean.setMenses_is_regular(newData);
                break;

            case 4:  //更改生育相关的疾病
                bean.setDisease(newData);
                break;


            case 5:  //更改备孕信息(修改备孕时间)
                bean.setPrepare_pregnant_time(newData);

                break;
            case 6:  //更改有没有孩子

                bean.setBaby_num(newData);

                break;
            case 7:  //更改生育经历
                bean.setPregnancy_history(newData);
                break;
            default:
                break;
        }
    }

    //将修改完成后得到的对象存储到本地
    private void saveBeanLocally(PersonalCenterBean personalCenterBean) {
        // Hands the whole bean to AccountManager, which getPersonalCenterBean reads back.
        AccountManager.getInstance().saveToLocal(personalCenterBean);
    }

    //月经规律
    void showMensesRegularPicker() {
        int mensesRegular = personalCenterBean.getMenses_is_regular();
        int selectedIndex;
        selectedIndex = mensesRegular <= 0 ? 3 : mensesRegular - 1;
        final ArrayList<String> regList = getRegList();
        c_2 optionsPickerView = new c_2<>(context, context.getResources().getString(R.string.center_regular_title), regList);
        optionsPickerView.setSelectItem(selectedIndex);
        optionsPickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object o, int option1) {
                if (personalCenterBean.getMenses_is_regular() - 1 == option1) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的月经是否规律和之前一致,不执行网络请求");
                } else {
                    // regularFormat keeps 1 to 4 unchanged, so index 2 sends 3.
                    int op = regularFormat(option1 + 1);
                    requestModification(op, 3, 3, o, null);
                }

            }

            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {

            }
        });

        optionsPickerView.show();
    }


    //备孕时间(年和月)
    void showPreparePregnantTimePicker() {
        int preparePregnantTime = personalCenterBean.getPrepare_pregnant_time();
        // A negative stored value is treated as zero, which selects year 0 and month 0.
        if (preparePregnantTime < 0) {
            preparePregnantTime = 0;
        }
        // Example: 27 months gives month 27 % 12 = 3 and year (27 - 3) / 12 = 2.
        int month = preparePregnantTime % 12;
        int year = (preparePregnantTime - month) / 12;
        g yearMonthPickerView = new g(context, context.getResources().getString(R.string.center_preparation),
                context.getResources().getString(R.string.pickerview_year_pregnancy),
                context.getResources().getString(R.string.pickerview_month_pregnancy));
        yearMonthPickerView.setSelectItem(year, month);
        yearMonthPickerView.setOnSelectListener(new g.a_2() {
            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {
                int currentTime = personalCenterBean.getPrepare_pregnant_time();
                int currentMonth = currentTime % 12;
                // Compares the picker indices with the year and month derived from the stored
                // total. Returning here sends no request.
                if ((currentTime - currentMonth) / 12 == index1 && currentMonth == index2) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的生育相关的疾病和之前一致,不执行网络请求");
                    return;
                }
                // Rebuilds the total from the item texts, which must parse as integers. For
                // example, "2" and "3" give 2 * 12 + 3 = 27.
                int newTime = Integer.parseInt(option1.toString()) * 12 + Integer.parseInt(option2.toString());
                requestModification(newTime, 5, 5, option1, option2);
            }
        });
        yearMonthPickerView.show();
    }


    //宝宝个数
    void showBabyNumPicker() {
        int numKid = personalCenterBean.getBaby_num();
        // A negative stored count is shown as 0.
        if (numKid < 0) {
            numKid = 0;
        }
        final ArrayList<String> kidList = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            kidList.add(i + "");
        }
        c_2 optionsPickerView = new c_2<>(context, context.getResources().getString(R.string.center_kid), kidList);

        optionsPickerView.setSelectItem(numKid);
        optionsPickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object o, int option1) {
                if (personalCenterBean.getBaby_num() == option1) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的有几个孩子和之前一致,不执行网络请求");
                } else {
                    // The index is sent as the count itself, with no offset.
                    requestModification(option1, 6, 6, o, null);
                }

            }

            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {

            }
        });

        optionsPickerView.show();
    }


    //生育相关疾病
    //疾病list
    private ArrayList<String> getDiseaseList() {
        String item_disease1 = context.getString(R.string.center_disease_no);
        String item_disease2 = context.getString(R.string.center_disease_1);
        String item_disease3 = context.getString(R.string.center_disease_2);
        String item_disease4 = context.getString(R.string.center_disease_3);
        String item_disease5 = context.getString(R.string.center_disease_4);
        String item_disease6 = context.getString(R.string.center_disease_5);
        String item_disease7 = context.getString(R.string.center_disease_6);
        String item_disease8 = context.getString(R.string.center_disease_7);
        String item_disease9 = context.getString(R.string.center_disease_8);
        String item_disease10 = context.getString(R.string.center_disease_9);
        //转换成数组
        String[] disStr = {item_disease1, item_disease2, item_disease3, item_disease4, item_disease5, item_disease6, item_disease7, item_disease8, item_disease9, item_disease10};
        return new ArrayList<>(Arrays.asList(disStr));
    }

    //生育经历
    private ArrayList<String> getExperList() {
        String item_kid1 = context.getString(R.string.center_disease_no);
        String item_kid2 = context.getString(R.string.center_experience_1);
        String item_kid3 = context.getString(R.string.center_experience_2);
        String item_kid4 = context.getString(R.string.center_experience_3);
        String item_kid5 = context.getString(R.string.center_experience_4);
        String item_kid6 = context.getString(R.string.center_experience_5);
        String[] kidStr = {item_kid1, item_kid2, item_kid3, item_kid4, item_kid5, item_kid6};
        return new ArrayList<>(Arrays.asList(kidStr));
    }

    //月经规律
    private ArrayList<String> getRegList() {
        String item_Reg1 = context.getString(R.string.center_regular_fluctuation);
        String item_Reg2 = context.getString(R.string.center_regular_Irregular);
        String item_Reg3 = context.getString(R.string.center_regular_veryIrregular);
        String item_Reg4 = context.getString(R.string.center_regular_notSure);

        String[] regStr = {item_Reg1, item_Reg2, item_Reg3, item_Reg4};
        return new ArrayList<>(Arrays.asList(regStr));
    }


    //历史怀孕经历
    void showPregnancyHistoryPicker() {
        int expPosition = personalCenterBean.getPregnancy_history() - 1;
        if (expPosition < 0) {
            expPosition = 0;
        }
        final ArrayList<String> expList = getExperList();
        c_2 optionsPickerView = new c_2<>(context, context.getResources().getString(R.string.center_experience_title), expList);

        optionsPickerView.setSelectItem(expPosition);
        optionsPickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object o, int option1) {
                if (personalCenterBean.getPregnancy_history() - 1 == option1) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的历史怀孕经历和之前一致,不执行网络请求");
                } else {
                    // experParse keeps 1 to 6 unchanged, so index 3 sends 4.
                    int history = experParse(option1 + 1);
                    requestModification(history, 7, 7, o, null);
                }

            }

            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {
            }
        });
        optionsPickerView.show();
    }


    //生育相关的疾病
    void showDiseasePicker() {
        int diseasePosition = personalCenterBean.getDisease() - 1;
        if (diseasePosition < 0) {
            diseasePosition = 0;
        }
        final ArrayList<String> disList = getDiseaseList();
        c_2 optionsPickerView = new c_2<>(context, context.getResources().getString(R.string.center_disease_title), disList);
        optionsPickerView.setSelectItem(diseasePosition);
        optionsPickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object o, int option1) {
                if (personalCenterBean.getDisease() - 1 == option1) {
                    Log.d(LOG_TAG, "onSingleSelect: 所选择的生育相关的疾病和之前一致,不执行网络请求");
                } else {
                    // Index 9 becomes 10 through diseaseParse.
                    int dis = diseaseParse(option1 + 1);
                    requestModification(dis, 4, 4, o, null);
                }

            }

            @Override
            public void onDoubleSelect(Object option1, int index1, Object option2, int index2) {

            }
        });
        optionsPickerView.show();

    }

    //请求修改各种东西
    private void requestModification(final int veritfiedValues, final int viewFlag, final int updateFiledFlag, final Object object1, final Object object2) {
        //点击确定后,先判断当前网络是否可用,若不可用则直接return
        if (!ActivityNavigator.isNetWorkConnected(context)) {
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }

        sendChooseRequest(veritfiedValues, viewFlag, updateFiledFlag, object1, object2, new ProgressCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onFinishSuccess() {
                if (view != null) {
                    view.closeLoadingDialog();
                }
            }

            @Override
            public void onFinishFailed() {
                if (view != null) {
                    view.closeLoadingDialog();
                    view.showFinishDialog(false);
                }
            }
        });

    }

    /**
     * On success, onFinishSuccess closes the loading dialog before handleSuccessData shows the
     * result. An error response only calls onFinishFailed, so the shared bean is not touched.
     */
    private void sendChooseRequest(final int veritfiedValues, final int viewFlag, final int updateFiledFlag, final Object object1, final Object object2, final ProgressCallback callback) {
        // updateFiledFlag is sent to the API and is also used afterwards to pick the bean field,
        // so both must refer to the same field.
        // The request sends the whole profile, so a copy of it carries the new value; the stored
        // bean changes only once the server accepts it.
        PersonalCenterBean bean = JSON.parseObject(JSON.toJSONString(personalCenterBean), PersonalCenterBean.class);
        updateBeanField(bean, updateFiledFlag, veritfiedValues);
        PersonalCenterApi.chooseRequest(bean, uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                // Closing the loading dialog first keeps it from staying over the result dialog
                // that handleSuccessData shows.
                if (callback != null) {
                    callback.onFinishSuccess();
                }
                Log.e(LOG_TAG, "chooseRequest--> onSuccessResponse: jsonObject" + jsonObject);
                handleSuccessData(jsonObject, viewFlag, updateFiledFlag, veritfiedValues, object1, object2);
            }

            @Override
            public void onErrorResponse(int errCode) {
                if (callback != null) {
                    callback.onFinishFailed();
                }
            }
        });
    }

    //生育相关的疾病值的验证
    private int diseaseParse(int i) {
        int dis;   //更改疾病
        switch (i) {
            case 1:
                dis = 1;
                break;
            case 2:
                dis = 2;
                break;
            case 3:
                dis = 3;
                break;
            case 4:
                dis = 4;
                break;
            case 5:
                dis = 5;
                break;
            case 6:
                dis = 6;
                break;
            case 7:
                dis = 7;
                break;
            case 8:
                dis = 8;
                break;
            case 9:
                dis = 9;
                break;
            case 10:
                dis = 10;
                break;
            default:
                dis = 1;
                break;
        }
        return dis;
    }

    //生育经历
    private int experParse(int i) {
        int kid;
        switch (i) {
            case 1:
                kid = 1;
                break;
            case 2:
                kid = 2;
                break;
            case 3:
                kid = 3;
                break;
            case 4:
                kid = 4;
                break;
            case 5:
                kid = 5;
                break;
            case 6:
                kid = 6;
                break;
            default:
                kid = 1;
                break;
        }
        return kid;
    }

    //月经规律
    private int regularFormat(int i2) {
        int i;
        switch (i2) {
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            default:
                i = 4;
                break;
        }

        return i;
    }

    /**
     * Links a request to the view's dialogs. This class calls onStart before the work and
     * onFinishSuccess or onFinishFailed when the request ends.
     */
    private interface ProgressCallback {

        void onStart();

        void onFinishSuccess();

        void onFinishFailed();
    }

}
