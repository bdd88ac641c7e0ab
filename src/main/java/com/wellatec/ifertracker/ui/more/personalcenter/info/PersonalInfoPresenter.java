/*
 * Backs the personal-info edit screen by loading the locally stored PersonalCenterBean once at
 * construction and letting pickers for occupation, height, weight and birthday write the user's
 * choices into that in-memory copy. Each picker callback updates the bean and echoes the chosen
 * text to the PersonalInfoView. saveAndRequestData sends the bean to the server, and the bean
 * reaches local storage only after the server accepts a profile save or a head-portrait upload.
 * handleBackButton compares the edited values against a fresh local read to decide whether to ask
 * about saving. Head-portrait replies are accepted only when their uuid matches the one held here.
 */
package com.wellatec.ifertracker.ui.more.personalcenter.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bigkoo.pickerview.c_2;
import com.bigkoo.pickerview.d_2;
import com.bigkoo.pickerview.j;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.api.PersonalCenterApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.ui.more.settings.event.UnitTypeEvent;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.meldarix.array.date.DateUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>功能描述：个人中心的presenter--编辑用户信息 </p>
 */
public class PersonalInfoPresenter extends LoadingDialogHelper {

    /**
     * May be null; every use below is guarded by a null check, so callbacks that arrive after the
     * view is gone simply update the bean.
     */
    private PersonalInfoView view;// 本类用来响应的View
    /**
     * Read once in initData, so later changes in AppPrefHelper are not seen until a new presenter
     * is built.
     */
    private String uuid, accessToken;// 由get方法统一获得，一次获得可多次使用，效率更高
    /**
     * Zero-based index into the occupation list, while profession codes stored in the bean start
     * at 1.
     */
    private int professionIndex;// 职业在弹框上的下标--一次赋值，多处调用
    /**
     * Seconds since the epoch, the same scale the bean uses; the picker callback divides
     * milliseconds by 1000.
     */
    private long birthday = 0;// 生日的时间戳,用来转化成对应的选择时间
    private static final float CM_PER_INCH = 2.54f; // 英寸和厘米之间的转换关系
    private static final float MM_PER_CM = 10f; // 厘米和毫米之间的转换关系
    private static final String TAG = "PersonalInfoPresenter";
    private Context context5;
    /**
     * Holds the height in whichever unit heightUnit names (centimetres for 0, inches for 1); 160
     * is used only while the bean has no positive height.
     */
    private int heightCm = 160; // 身高的值
    /**
     * Passed to the weight picker as is; replaced by the bean's weight when that is positive.
     */
    private int weight = 50000; // 体重的值
    /**
     * 0 means centimetres and 1 means inches, the same codes the height callback reports.
     */
    private int heightUnit = 0; // 身高的单位--cm,inch,默认是cm
    /**
     * Working copy edited by the pickers and by saveAndRequestData; it is what gets uploaded and,
     * on success, saved locally.
     */
    private PersonalCenterBean personalCenterBean; //个人中心储存的bean

    /**
     * 本类的构造方法
     * @param context 上下文
     * @param view    本类P层要操作的V层对象
     */
    PersonalInfoPresenter(Context context, PersonalInfoView view) {
        super(context);
        this.context5 = context;
        this.view = view;
        // view and context5 must be assigned first, because initData pushes the loaded bean
        // straight to the view.
        initData();
    }

    /**
     * 获取数据的初始化
     */
    private void initData() {
        uuid = AppPrefHelper.getInstance().getUUID();// 本地获取uuid
        accessToken = AppPrefHelper.getInstance().getAccessToken();// 本地获取accessToken
        personalCenterBean = AccountManager.getPersonalCenterBeanFromLocal();
        // Calls toString, so a null bean from local storage throws during construction; every
        // picker method also assumes a non-null bean.
        Log.d(TAG, "initData: 初始化获得的 getPersonalCenterBean: " + personalCenterBean.toString());
        if (view != null) {
            view.showPagerFromLocale(personalCenterBean);
        }
    }

    /**
     * 把bean内容保存到本地
     */
    private void saveBeanToLocal(PersonalCenterBean beanFromLocale) {
        AccountManager.getInstance().saveToLocal(beanFromLocale);
    }

    private ArrayList<String> getOccupationList() {
        // The order fixes the mapping: list index i stands for profession code i + 1.
        String[] occupation = {context5.getString(R.string.profile_occupation_1),
                context5.getString(R.string.profile_occupation_2), context5.getString(R.string.profile_occupation_3),
                context5.getString(R.string.profile_occupation_4), context5.getString(R.string.profile_occupation_5),
                context5.getString(R.string.profile_occupation_6)};
        return new ArrayList<>(Arrays.asList(occupation));
    }

    /**
     * 第二种弹框
     * 职业选择弹框
     */
    public void chooseProfession() {
        // Code to index: a stored code of 3 gives index 2. An unset code of 0 gives -1, which is
        // clamped to the first entry.
        int index = personalCenterBean.getProfession() - 1;
        if (index < 0) {
            index = 0;
        }
        professionIndex = index;
        ArrayList<String> occupationList1 = getOccupationList();
        c_2 popProfession = new c_2<>(context5,
                context5.getResources().getString(R.string.profile_option_occupation), occupationList1);
        popProfession.setSelectItem(professionIndex);
        popProfession.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object item, int position) {
                professionIndex = position;
                if (view != null) {
                    view.showViewOfSuccess(8, item, null);
                }
                // position is zero-based, so adding 1 turns it back into a code; toProfessionCode
                // keeps 1 to 6 and maps anything else to 1.
                personalCenterBean.setProfession(toProfessionCode(position + 1));
            }

            @Override
            public void onDoubleSelect(Object item1, int position1, Object item2, int position2) {

            }
        });
        popProfession.show();
    }

    /**
     * 第三种弹框
     * 身高选择弹框
     */
    public void showHeightPicker() {
        // The bean stores height in millimetres. Only a positive stored value is converted;
        // otherwise the last picked value or the 160 default is shown.
        if (personalCenterBean.getThe_height() > 0) {
            int unitPreference = UnitPreferences.getHeightUnit() ? 1 : 0;//单位为从偏好设置获取
            // A true preference means centimetres, so flipping it yields the picker's unit code:
            // true gives 1, which becomes unit 0.
            heightUnit = unitPreference ^ 1;
            if (unitPreference != 0) {
                // Truncates rather than rounds: 1705 mm becomes 170.5 and then 170 cm.
                heightCm = (int) (personalCenterBean.getThe_height() * 1.0f / MM_PER_CM);
            } else {
                // Inch case, rounded: 1700 mm gives 170 cm, then 66.93 in, stored as 67.
                heightCm = Math.round((personalCenterBean.getThe_height() * 1.0f / MM_PER_CM) / CM_PER_INCH);
            }
            Log.d(TAG, "showHeightPicker-->selectCm:  " + heightCm + "  mUnit:  " + heightUnit);

        }

        d_2 popHeightpicker = new d_2<>(context5,
                context5.getResources().getString(R.string.public_userInfo_height),
                heightUnit, heightCm);
        popHeightpicker.setOnSelectListener(new d_2.a_2() {
            @Override
            public void onHeightSelect(String str, int value, int unit) {
                // Both the broadcast and the saved preference use true for centimetres, the same
                // sense read back the next time the picker opens.
                EventBus.getDefault().post(new UnitTypeEvent(3, unit == 0));
                UnitPreferences.saveHeightUnit(unit == 0);
                Log.d(TAG, "showHeightPicker-->str:  " + str + "  value:  " + value + "  unit:  " + unit);
                heightCm = value;
                heightUnit = unit;
                // Converts back to millimetres: 170 cm becomes 1700, and 67 in becomes 1701.8,
                // rounded to 1702. A round trip through inches can therefore shift the stored
                // height by a millimetre or two.
                if (unit == 0) {
                    personalCenterBean.setThe_height((int) (value * MM_PER_CM));
                } else {
                    personalCenterBean.setThe_height(Math.round(value * 25.4f));
                }
                if (view != null) {
                    view.showViewOfSuccess(9, str, null);
                }
            }
        });
        popHeightpicker.show();
    }

    /**
     * 第四种弹框
     * 体重选择弹框
     */
    public void showWeightPicker() {
        if (personalCenterBean.getThe_weight() > 0) {
            weight = personalCenterBean.getThe_weight();
        }
        // Same inversion as for height: a true preference becomes unit 0 and a false one becomes
        // unit 1.
        int weightUnit = UnitPreferences.getWeightUnit() ? 1 : 0;
        if (weightUnit == 0) {
            weightUnit = 1;
        } else {
            weightUnit = 0;
        }
        j popWeight = new j<>(context5,
                context5.getResources().getString(R.string.public_userInfo_weight),
                weightUnit, weight);
        popWeight.setOnSelectListener(new j.a_2() {
            @Override
            public void onWeightSelect(String str, int value, int unit) {
                Log.d(TAG, "onWeightSelect() called with: " + "str = [" + str + "], value = [" + value + "], unit = [" + unit + "]");
                EventBus.getDefault().post(new UnitTypeEvent(2, unit == 0));
                // Saved with true for unit 0, so the inversion above restores the same unit on the
                // next opening.
                UnitPreferences.saveWeightUnit(unit == 0);
                weight = value;
                if (view != null) {
                    view.showViewOfSuccess(10, str, null);
                }
                // Stored exactly as the picker returns it, with no unit conversion, unlike height.
                personalCenterBean.setThe_weight(value);
            }
        });
        popWeight.show();
    }

    /**
     * 第五种弹框
     * 生日时间选择框
     */
    public void chooseTime() {
        //===========当前角历时间===============
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the lower bound keeps the current time of day on 1
        // January 1950.
        calendar.set(Calendar.YEAR, 1950);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        long l = calendar.getTimeInMillis();
        // Both bounds are in seconds to match birthday and the value the bean stores.
        long lowerTime = l / 1000;// 下限是1950年01月01日
        long high = new Date().getTime() / 1000;// 上限是当前时间
        //生日保存本地的时间戳
        birthday = personalCenterBean.getBirthday();
        //=======================================
        com.bigkoo.pickerview.l dialog = new com.bigkoo.pickerview.l<>(context5, com.bigkoo.pickerview.l.b_2.YEAR_MONTH_DAY,
                context5.getResources().getString(R.string.public_userInfo_birthday), birthday, false);
        // Dismissing the dialog fires no callback, so the bean keeps its previous birthday.
        dialog.setCancelable(true);
        dialog.setMaxTime(high);
        dialog.setMinTime(lowerTime);
        dialog.setOnYMDSelectListener(new com.bigkoo.pickerview.l.a_2() {
            @Override
            public void onYMDSelect(Calendar calendar, int year, int month, int day) {
                Date date = calendar.getTime();
                // A selected moment later than now is replaced by the current time, so the stored
                // birthday never lies in the future.
                if (date.getTime() < new Date().getTime()) {
                    birthday = date.getTime() / 1000;
                } else {
                    date = new Date();
                    birthday = date.getTime() / 1000;// 去除毫秒
                }
                if (view != null) {
                    // Formats the possibly clamped date, so the view shows exactly what is stored
                    // in the bean.
                    String time = DateUtils.getTime1(date);
                    view.showViewOfSuccess(11, time, null);
                    Log.d(TAG, "chooseTime-->DateUtil.getTime(date)  :  " + DateUtils.getTime(date)
                            + "date.getTime():  " + date.getTime());
                }
                // Stores the same seconds value as the birthday field; the two are set together.
                personalCenterBean.setBirthday(date.getTime() / 1000);
            }

            @Override
            public void onYMDSelect(Calendar calendar, int year, int month) {

            }

        });
        dialog.show();
    }

    /**
     * 上传头像图片,并且请求网络数据
     *
     * @param headPic 存放头像的路径
     */
    public void uploadHeadPortraitPic(String headPic) {
        Log.d(TAG, "photoPath:  " + headPic);
        // The network check runs before any request, so when offline no loading dialog opens and
        // nothing is sent.
        if (!ActivityNavigator.isNetWorkConnected(context5)) {
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }
        PersonalCenterApi.headPortraitRequest(uuid, accessToken, headPic, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view != null) {
                    view.showLoadingDialog(true);
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                //请求成功，关闭对话框
                if (view != null) {
                    view.closeLoadingDialog();
                }
                // The loading dialog is closed before parsing, so it is dismissed even when the
                // reply is then rejected.
                handleHeadPortraitResponse(object);
                Log.d(TAG, "uploadHeadPortraitPic-->onSuccessResponse:  " + object.toString());
            }

            @Override
            public void onErrorResponse(int type) {
                RaiingLog.d("PersonalInfoPresenteruploadHeadPortraitPic-->onErrorResponse-->type:  " + type);
                if (view != null) {
                    view.closeLoadingDialog();
                    // A transport error reports failure but leaves the bean and local storage
                    // untouched.
                    view.showFinishDialog4Photo(false);
                }
            }
        });
    }

    /**
     * <p>功能描述：编辑头像返回值的解析</p>
     *
     * @param object 待解析的JSONObject
     */
    private void handleHeadPortraitResponse(JSONObject object) {
        String picUrl;//服务器返回值的解析
        try {
            if (object == null) {
                if (view != null) {
                    view.showFinishDialog4Photo(false);
                }
            } else {
                // getInt throws JSONException when errcode is missing or not numeric; the catch
                // below only logs, so no finish dialog is shown in that case.
                int errCode = object.getInt("errcode");
                if (errCode == 0) {
                    // Success needs errcode 0, a uuid equal to the one held here and a non-empty
                    // user_img; each other outcome reports failure to the view.
                    JSONObject jsonObject = object.optJSONObject("value");
                    //得到服务器返回的uuid
                    String uuidTmp = jsonObject.getString("uuid");
                    //判断是否相等
                    if (TextUtils.equals(uuid, uuidTmp)) {
                        if (view != null) {
                            view.showFinishDialog4Photo(true);
                        }
                        picUrl = jsonObject.getString("user_img");
                        if (!TextUtils.isEmpty(picUrl)) {
                            personalCenterBean.setUser_img(picUrl);
                            // Saves the whole bean, so any picker edits not yet saved on this
                            // screen are written locally along with the new image URL.
                            saveBeanToLocal(personalCenterBean);//成功后需要把数据保存本地
                            if (view != null) {
                                //返回服务器头像图片路径地址
                                view.selectHeadPortrait(picUrl);
                                if (view != null) {
                                    view.showFinishDialog4Photo(true);
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showFinishDialog4Photo(false);
                            }
                        }
                    } else {
                        Log.d(TAG, "handleSuccessDataHeadPortrait: 获取到的UUID不相等-->mUUID: " + uuid
                                + " ,返回值解析后的UUID为: " + uuidTmp);
                        if (view != null) {
                            view.showFinishDialog4Photo(false);
                        }
                    }
                } else {
                    Log.d(TAG, "handleSuccessDataHeadPortrait: " + "未处理的code: " + object.toString());
                    if (view != null) {
                        view.showFinishDialog4Photo(false);
                    }
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, "handleSuccessDataHeadPortrait: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 将保存在本地的昵称和真实姓名进行保存,并且请求服务器返回的数据
     *
     * @param nickName      本地储存和展示的昵称 require[true]
     * @param selfIntro     本地储存和展示的自我介绍
     * @param realUserName  本地储存和展示的真实姓名 optional [false]
     */
    public void saveAndRequestData(final String nickName, String selfIntro, String realUserName) {
        // A null or empty nickname stops here, before the bean or the network is touched.
        if (TextUtils.isEmpty(nickName)) {
            if (view != null) {
                view.nickNameWarnDialog();//弹框显示告知用户昵称不能为空，否则无法编辑成功
            }
            return;
        }
        // The bean is changed before the network check, so when offline the edits stay in memory
        // but are not written to local storage.
        personalCenterBean.setNick(nickName);
        personalCenterBean.setDescription(selfIntro);
        //如果真实姓名为空则上传空串
        realUserName = TextUtils.isEmpty(realUserName) ? "" : realUserName;
        personalCenterBean.setTrue_name(realUserName);
        Log.d(TAG, "个人中心编辑界面保存按钮时 saveAndRequestData-->personalCenterBean:  " + personalCenterBean.toString());

        if (!ActivityNavigator.isNetWorkConnected(context5)) {
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }
        PersonalCenterApi.chooseRequest(personalCenterBean, uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view != null) {
                    view.showLoadingDialog(false);
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse() called with: " + "object = [" + object + "]");
                if (view != null) {
                    view.closeLoadingDialog();
                }
                // Local saving happens only inside handleSuccessData, after the reply has been
                // checked.
                handleSuccessData(object);
            }

            @Override
            public void onErrorResponse(int type) {
                if (view != null) {
                    view.closeLoadingDialog();
                    // On a transport error the bean keeps its edits in memory, and local storage
                    // still holds the last accepted state.
                    view.showFinishDialog(false);
                }
            }
        });
    }

    /**
     * Writes the bean locally only when errcode parses to 0. Reading it with getString and then
     * parseInt accepts errcode sent either as a number or as a numeric string. A null reply or a
     * nonzero code reports failure, and a JSONException is only logged.
     */
    private void handleSuccessData(JSONObject object) {
        if (object == null) {
            if (view != null) {
                view.showFinishDialog(false);
            }
            return;
        }
        try {
            int errorCode = Integer.parseInt(object.getString("errcode"));
            if (errorCode == 0) {
                saveBeanToLocal(personalCenterBean);
                Log.d(TAG, "handleSuccessData: personalCenterBean: " + personalCenterBean.toString());
                if (view != null) {
                    view.showFinishDialog(true);
                }
            } else {
                if (view != null) {
                    view.showFinishDialog(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要保存个人中心数据弹框显示的地方
     */
    public void handleBackButton(final String nickName, final String selfIntro, final String realUserName) {
        // Fresh read of the last saved state, used as the baseline for every comparison below.
        final PersonalCenterBean personalCenterBeanFromLocal = AccountManager.getPersonalCenterBeanFromLocal();
        //生日
        long birthday = this.personalCenterBean.getBirthday();
        long the_birthday = personalCenterBeanFromLocal.getBirthday();

        //身高
        int new_the_height = this.personalCenterBean.getThe_height();
        int the_height = personalCenterBeanFromLocal.getThe_height();

        //体重
        int new_the_weight = this.personalCenterBean.getThe_weight();
        int old_the_weight = personalCenterBeanFromLocal.getThe_weight();

        //职业
        int profession2 = this.personalCenterBean.getProfession();
        int old_profession = personalCenterBeanFromLocal.getProfession();

        // Numeric fields compare the edited bean with the saved one, while the text fields compare
        // the strings passed in from the screen, since those reach the bean only on save.
        boolean isBirthdayEquals = birthday == the_birthday;
        boolean isHeightEquals = new_the_height == the_height;
        boolean isWeightEquals = new_the_weight == old_the_weight;
        boolean isProfessionEquals = profession2 == old_profession;

        //昵称
        String old_nick_name = personalCenterBeanFromLocal.getNick() == null ? "" : personalCenterBeanFromLocal.getNick();
        // A stored null counts as "", so an empty field on screen matches a missing saved value.
        boolean isNicknameEquals = TextUtils.equals(old_nick_name, nickName);

        //自我介绍
        String old_self_intro = personalCenterBeanFromLocal.getDescription() == null ? "" : personalCenterBeanFromLocal.getDescription();
        boolean isDescriptionEquals = TextUtils.equals(old_self_intro, selfIntro);

        //真实姓名
        String old_real_user_name = personalCenterBeanFromLocal.getTrue_name() == null ? "" : personalCenterBeanFromLocal.getTrue_name();
        boolean isTruenameEquals = TextUtils.equals(old_real_user_name, realUserName);

        Log.d(TAG, "handleBackButton-->isBirthdayEqual:  " + isBirthdayEquals + "isHeightEqual:  " + isHeightEquals + "isWeightEqual:  " + isWeightEquals + "isProfessionEqual:  " + isProfessionEquals + "isNicknameEquals:  " + isNicknameEquals + "isDescriptionEquals:  " + isDescriptionEquals + "isTruenameEquals:  " + isTruenameEquals);
        //如果数据发生变化，显示是否要保存的对话框
        if (!isBirthdayEquals || !isHeightEquals || !isWeightEquals || !isProfessionEquals ||
                !isNicknameEquals || !isDescriptionEquals || !isTruenameEquals) {
            // Shown only when at least one field differs. Choosing save starts the upload without
            // closing the screen, and choosing not to save lets the view finish. With no
            // differences the screen is closed through context5, which must then be a
            // PersonalInfoActivity for that cast to succeed.
            new ConfirmCancelDialog(context5, context5.getResources().getString(R.string.profile_error_save), null,
                    context5.getResources().getString(R.string.button_save),
                    context5.getResources().getString(R.string.button_noSave),
                    new ConfirmCancelDialog.ConfirmCancelListener() {
                        @Override
                        public void onConfirm() {// 保存但不退出
                            saveAndRequestData(nickName, selfIntro, realUserName);
                        }

                        @Override
                        public void onCancel() {//点击不保存则直接返回
                            if (view != null) {
                                view.finishActivity();
                            }
                        }
                    }).show();
        }else {
            ((PersonalInfoActivity) context5).finish();
        }
    }

    /**
     * <p>功能描述：文字转化成整数-->用来服务器接口传值</p>
     *
     * @param position 弹框中的位置（从1开始）
     */
    private int toProfessionCode(int position) {
        // Maps 1 to 6 onto themselves; any other position, including 0 or a negative one, falls
        // back to 1.
        int profession = 1;
        switch (position) {
            case 1:
                profession = 1;
                break;
            case 2:
                profession = 2;
                break;
            case 3:
                profession = 3;
                break;
            case 4:
                profession = 4;
                break;
            case 5:
                profession = 5;
                break;
            case 6:
                profession = 6;
                break;
            default:
                profession = 1;
                break;
        }
        return profession;
    }

}
