/*
 * Gathers helpers for the pregnancy screens: relative-time text, phone number matching, JPEG
 * compression to a size cap on a worker thread, merging and sorting paged PersonEntity lists,
 * estimating wrapped line counts, and a network check that shows a dialog. getSomeParams builds
 * the JSON that every module request carries. It signs a fresh UUID nonce and a timestamp in
 * seconds through SignUtils and adds account values read from static fields of
 * PregnancyMainActivity. The two overloads wrap that JSON as a single "request" parameter.
 */
package com.meldarix.pregnancymodule.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.date.DateUtils;
import com.meldarix.array.util.NetworkUtils;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.meldarix.pregnancymodule.R;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.meldarix.pregnancymodule.data.PersonEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class WellatecUtils {
    private static final String TAG = "WellatecUtils";

    /**
     * 获取当前时间与给定的时间的相差时间差
     * 小于一小时按分钟显示,小于一天按小时显示,否则按天显示,均向下取整
     *
     * @param lastTimeMillSecond 给定的时间点(单位秒)
     */
    public static String formatTime0(final long lastTimeMillSecond, Context context) {
        // The argument is in seconds despite its name. A time in the future gives a negative gap,
        // which is clamped to 0 so it shows as 0 minutes.
        long timeDifferSecondLong = DateUtils.getCurrentTimeInSecond() - lastTimeMillSecond;//值肯定是秒
        //容错处理
        if (timeDifferSecondLong < 0) {
            timeDifferSecondLong = 0;
        }
        String formatTimeString;
        // Each unit is truncated: a gap of 3599 seconds shows 59 minutes, 7199 shows 1 hour, and
        // 86400 shows 1 day.
        if (timeDifferSecondLong < 60 * 60) {//肯定小于一小时
            int minute = (int) (timeDifferSecondLong / 60);//取整除后的分钟
            formatTimeString = String.format(context.getResources().getString(R.string.minutes_ago), minute);
        } else if (timeDifferSecondLong < 24 * 60 * 60) {//肯定小于一天
            int hours = (int) (timeDifferSecondLong / (60 * 60));//取整除后的小时
            formatTimeString = String.format(context.getResources().getString(R.string.hours_ago), hours);
        } else {//大于等于一天
            int day = (int) (timeDifferSecondLong / (24 * 60 * 60));//取整除后的天
            formatTimeString = String.format(context.getResources().getString(R.string.days_ago), day);
        }
        return formatTimeString;
    }

    private static final String REGEX_MOBILE = "1\\d{10}$";

    /**
     * 验证手机号码
     *
     * @param mobiles 被验证的字符串
     */
    public static boolean isMobile(String mobiles) {
        // Pattern.matches must match the whole input, so this accepts exactly eleven digits
        // starting with 1. A null argument throws.
        return Pattern.matches(REGEX_MOBILE, mobiles);
    }

    /**
     * 获取当前系统的公共路径用于拍照功能问题
     */
    public static String getGalleryDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public interface CallbackCompress {

        /**
         * 回调方法,压缩完成
         *
         * @param result true 为压缩成功保存了素材
         */
        void onFinish(boolean result);
    }

    /**
     * 目标压缩的阀值(KB)
     */
    private static final int maxFileSize = 100;

    /**
     * <br>功    能：[压缩当前的bitMap到指定大小,写入SD卡]
     * <br>参    数：[bitmap 当前的bitmap文件,将要做被压缩的地址, callbackCompress 回调函数接口]
     */
    public static void compressImageByQuality(final Bitmap bitmap, final String path, final CallbackCompress callbackCompress) {
        // A null bitmap returns at once without calling the callback, so onFinish is never called
        // in that case.
        if (bitmap == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                ByteArrayOutputStream osd = new ByteArrayOutputStream();
                try {
                    PregnancyConfig.logCallback.logPreg(TAG,"压缩前-->>" + bitmap.getByteCount());
                    //每次降低10的质量进行压缩,压缩的结果存在osd这个字节数据流中。
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, osd);
                    int quality = 100;//当前质量
                    // Integer division means the loop runs while the encoding is at least 101 KB
                    // (103424 bytes). Quality steps 100, 90 ... 10, 0, and at 0 the loop stops and
                    // whatever size results is written.
                    while (osd.toByteArray().length / 1024 > maxFileSize) {//大于需要压缩的大小
                        osd.reset();
                        quality = quality - 10;
                        if (quality < 0) {
                            quality = 0;
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, osd);
                        if (quality == 0) {
                            break;
                        }
                    }
                    // 写文件
                    File imgFile = new File(path);
                    // The file is written even when quality 0 still exceeds the cap. Failing to
                    // open or write it, or running out of memory, leaves result false.
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    fos.write(osd.toByteArray());
                    fos.flush();
                    fos.close();
                    result = true;
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    PregnancyConfig.logCallback.logPreg(TAG,"压缩失败OOM-->>" + e1.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    PregnancyConfig.logCallback.logPreg(TAG,"压缩失败IO-->>" + e.getMessage());
                } finally {
                    // Runs on every path, so onFinish is called exactly once, on this worker
                    // thread rather than the main thread. osd.size() here is the last encoded
                    // length.
                    PregnancyConfig.logCallback.logPreg(TAG,"压缩后-->>" + osd.size());
                    if (callbackCompress != null) {
                        callbackCompress.onFinish(result);
                    }
                }
            }
        }).start();

    }

    /**
     * 把新加载出来的Entity设置到mEntities中来
     *
     * @param mEntities               原有数据
     * @param appendDatasCopyOnWrite 追加数据
     */
    public static void margePregData(CopyOnWriteArrayList<PersonEntity> mEntities, final CopyOnWriteArrayList<PersonEntity> appendDatasCopyOnWrite) {
        // Both lists stay as passed in, but mEntities is changed in place. It loses every item
        // whose messageId also appears in the appended list, gains the appended items, and ends
        // sorted by messageId, largest first.
        if (appendDatasCopyOnWrite == null || mEntities == null) {
            PregnancyConfig.logCallback.logPreg(TAG,"参数异常");
            return;
        }
        //去掉原有数据中与追加数据messageId相等的Entity
        for (int i = 0; i < appendDatasCopyOnWrite.size(); i++) {
            int messageId = appendDatasCopyOnWrite.get(i).getMessageId();
            CopyOnWriteArrayList<PersonEntity> iterator = mEntities;
            // Removing while iterating is allowed because a CopyOnWriteArrayList iterator walks a
            // snapshot, so every matching item is removed, not just the first.
            for (PersonEntity next : iterator) {
                if (messageId == next.getMessageId()) {
                    iterator.remove(next);
                }
            }
        }
        //1.把新加载出来的数据放到mEntities中
        mEntities.addAll(appendDatasCopyOnWrite);

        //2.按messageId降序排序 用转成list方式进行排序
        List<PersonEntity> mReulstEntities = new ArrayList<PersonEntity>(mEntities);
        Collections.sort(mReulstEntities, new Comparator<PersonEntity>() {

            @Override
            public int compare(PersonEntity lhs, PersonEntity rhs) {
                // rhs minus lhs puts larger ids first, so 5, 9, 7 becomes 9, 7, 5. Appended items
                // that repeat an id among themselves are all kept.
                return rhs.getMessageId() - lhs.getMessageId();
            }

        });
        //数据的顺序已经发生了改变
        mEntities.clear();
        mEntities.addAll(mReulstEntities);
    }

    /**
     * 主要展示孕期小知识文字,根据文字的长度计算TextView 的行数
     *
     * @param text 要展示的内容
     */
    public static int getLineCount(String text, Context context) {
        // Estimates wrapped lines by adding up each character's measured width. Null or empty text
        // gives 0.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int lineCountResult = 1;//默认行数为1
        float viewLeftMargin = context.getResources().getDimension(R.dimen.hh12);
        float viewRightMargin = context.getResources().getDimension(R.dimen.hh12);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        //绘画字体的宽度,用来计算walk的范围
        Paint paint = new Paint();
        paint.setTextSize(context.getResources().getDimension(R.dimen.pregnancy_collapse_think_text_size));
        // Usable width is the screen width minus the hh12 dimension twice, once for each side
        // margin.
        int walk = (int) (width - viewLeftMargin - viewRightMargin);//能drawText的宽度范围
        float nextWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            float nextWidth0 = paint.measureText("" + text.charAt(i));
            nextWidth += nextWidth0;
            int localWalk = (int) (nextWidth / walk);
            if (localWalk > 0) {
                nextWidth = 0 + nextWidth0;
                lineCountResult += 1;
            }
        }
        return lineCountResult;
    }

    /**
     * 测试反射方法调用
     */
    public static void testRelect() {
        try {
            // Looks up a class by name at runtime and calls its static getInstance. It then calls
            // the declared getUUID on that instance with access checks turned off and logs the
            // string. A missing class or method only prints a stack trace.
            Class<?> aClass = Class.forName("com.wellatec.ifertracker.prefs.AppPrefHelper");
            Method getAccountUUID = aClass.getDeclaredMethod("getUUID");//调取方法名
            getAccountUUID.setAccessible(true);//取消访问权限检查
            String accountUUID = (String) getAccountUUID.invoke(aClass.getMethod("getInstance").invoke(null));
            PregnancyConfig.logCallback.logPreg(TAG,"返回结果为-->>" + accountUUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为孕期接口中的request设置相关参数.
     *
     * @param list 请求参数
     */
    public static void getSomeParams(RequestParams list) {
        // A null list returns without adding anything. Otherwise the full JSON is sent as one body
        // parameter named request.
        if (list == null) {
            return;
        }
        JSONObject jsonObject = getSomeParams();
        list.addBodyParameter("request", jsonObject.toString());
    }

    /**
     * {@link #getSomeParams(RequestParams)}的另一种形式,参数加入到KeyValue的list中
     */
    public static void getSomeParams2(List<KeyValue> list) {
        if (list == null) {
            return;
        }
        JSONObject jsonObject = getSomeParams();
        list.add(new KeyValue("request", jsonObject.toString()));
    }

    /**
     * 设置接口必备参数 返回Json
     */
    public static JSONObject getSomeParams() {
        // A new random nonce and the current second are generated on each call, so every request
        // gets a different signature. signature may be null when SignUtils rejects its inputs.
        JSONObject jsonObject = new JSONObject();
        String nonce = UUID.randomUUID().toString();
        long timestamp = DateUtils.getCurrentTimeInSecond();
        String signature = SignUtils.signature(PregnancyConfig.APP_SECRET, nonce, timestamp);
        jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_VERSION, "1.00");
        jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_SIGNATURE, signature);
        jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_NONCE, nonce);
        jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_TIMESTAMP, timestamp);
        jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_APP_KEY, com.meldarix.pregnancymodule.PregnancyConfig.APP_KEY);
        //v_uuid,uuid,access_token
        try {
            // Account values come from static fields on PregnancyMainActivity, so they are
            // whatever was last assigned there, and null if nothing has set them.
            String main_uuid = PregnancyMainActivity.getAccountUUID;
            String main_accessToken = PregnancyMainActivity.getAccessToken;
            jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_UUID, main_uuid);
            jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_V_UUID, getCurrentUserUUID());
            jsonObject.put(PregnancyModuleConstants.HTTP_PARAM_KEY_ACCESS_TOKEN, main_accessToken);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 当前登录用户的public_id
     */
    public static String getCurrentUserUUID() {
        String current_uuid = null;
        try {
            current_uuid = PregnancyMainActivity.getCurrentUserUUID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return current_uuid;
    }

    /**
     * 当前登录用户的头像路径
     */
    public static String getUserAvatarPath() {
        String photoPathResut = "";
        //先通过反射读取主工程中的路径,最终使用PregnancyMainActivity.photoPath
        try {
            // The reflected field value is read and logged, but the value returned on success is
            // PregnancyMainActivity.photoPath. If the lookup throws, the empty string is returned
            // instead.
            Class<?> aClass = Class.forName("com.wellatec.ifertracker.constants.StoragePaths");
            Field photoPath = aClass.getDeclaredField("RES_DIR");
            photoPathResut = String.valueOf(photoPath.get(aClass));
            photoPathResut = PregnancyMainActivity.photoPath;
            Log.d("test", "头像的路径为-->>" + photoPath.get(aClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPathResut;
    }

    /**
    * 获取昨天此刻的unix时间戳(秒)
    * */
    public static long getYesterdayUnix() {
        Calendar calendar = Calendar.getInstance();
        // Subtracts one calendar day in the default time zone, keeping the wall-clock time. It
        // then converts milliseconds to seconds with truncating division.
        calendar.add(Calendar.DATE, -1);
        return calendar.getTimeInMillis() / 1000;
    }
    /**
     * 无网络连接提示
     */
    public static boolean showNetWorkBadToast(Context context){
        // Returns true when the network is reachable. Otherwise it shows a FinishDialog with the
        // bad_network text and returns false, so callers can stop on false.
        if(!NetworkUtils.checkNetState(context)){
            Resources resources = context.getResources();
            String badNetwork = resources.getString(R.string.bad_network);
            FinishDialog finishDialog=new FinishDialog(context,badNetwork,false,null);
            finishDialog.show();
            return false;
        }else {
            return true;
        }
    }
}
