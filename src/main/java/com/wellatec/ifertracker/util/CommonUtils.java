/*
 * Collects stateless static helpers for the app's screens. They convert display units, name touch
 * actions, and restyle the calendar title bar from a cycle state code. They also format
 * temperatures and weights stored as integers in thousandths, release bitmaps and backgrounds in
 * view trees, and produce UUIDs and dates from Unix seconds. Methods that take no Context instead
 * use WellatecApplication.appContext for resources and system services. Those methods need the
 * application context to be set before they are called. The only shared state is the public
 * eventLemonManager field read by getEventLemonManagerInstance.
 */
package com.wellatec.ifertracker.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.eventlibrary.manager.LemonEventManager;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.calendar.CalendarActivity;
import com.wellatec.log.LogTag;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 公用工具类
 */
public class CommonUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context  上下文参数
     * @param dipValue 单位ＤＰ
     */
    public static int dipValue2PxValue(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 15dp at density 1.5 is 22.5 + 0.5 = 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param context 上下文参数
     * @param pxValue 单位PX
     */
    public static int pxValue2dipValue(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 45 px at density 1.5 is 30.0 + 0.5, which
        // truncates to 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String actionToString(final int action) {

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";

            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";

            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";

            case MotionEvent.ACTION_UP:
                return "ACTION_UP";

            case MotionEvent.ACTION_OUTSIDE:
                return "ACTION_OUTSIDE";

            case MotionEvent.ACTION_HOVER_ENTER:
                return "ACTION_HOVER_ENTER";

            case MotionEvent.ACTION_HOVER_EXIT:
                return "ACTION_HOVER_EXIT";

            case MotionEvent.ACTION_HOVER_MOVE:
                return "ACTION_HOVER_MOVE";

            case MotionEvent.ACTION_SCROLL:
                return "ACTION_SCROLL";

            default: {
                // Multi-pointer actions pack the pointer index into the bits above the action
                // code. For example, 0x0105 gives index 1 and masked action 5, which is
                // ACTION_POINTER_DOWN, so the result is "ACTION_POINTER_DOWN(1)". Codes that match
                // nothing are returned as their decimal value.
                final int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                switch (action & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_DOWN:
                        return "ACTION_POINTER_DOWN(" + index + ")";

                    case MotionEvent.ACTION_POINTER_UP:
                        return "ACTION_POINTER_UP(" + index + ")";

                    default:
                        return Integer.toString(action);
                }
            }
        }
    }

    /**
     * 根据月经周期的不同状态去获取不同的 Titlebar 的颜色
     */
    @UiThread
    public static void setTitleColor(CalendarActivity mContext, int monthState,boolean isHoliday) {
        // flag is false for the listed state codes, which deselects the title and weekday views,
        // and true for every other code.
        boolean flag;// 决定"日期" 按钮等控件的选中状态
        // Stays 0 for the default case, and 0 as an ARGB colour is fully transparent, so the title
        // and week rows lose their tint.
        int titleBgColor = 0;// 决定 RelativeLayout 还有 LinearLayout 的背景色（titleBar颜色，还有 week 那行的颜色）
        Drawable drawable = null;// week 那行的边框
        switch (monthState) {
            // 这些日期状态使用带边框的标题栏样式
            case 99:
            // Codes 99 to 107 and 109 to 113 share the bordered style; 108 is not listed and takes
            // the default branch.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
                flag = false;
                drawable = mContext.getResources().getDrawable(R.drawable.shape_border_bg);
                titleBgColor = mContext.getResources().getColor(R.color.color_c3);
                break;
            default:
                flag = true;
                break;
        }
        mContext.findViewById(R.id.title_back).setSelected(flag);// 返回键
        mContext.findViewById(R.id.calendar_title_date).setSelected(flag);// "日期"
        mContext.findViewById(R.id.calendar_title_down).setSelected(flag);// 下拉键
        mContext.findViewById(R.id.calendar_title_today).setSelected(flag);// 今天按钮
        mContext.findViewById(R.id.calendar_title_help).setSelected(flag);// 帮助按钮
        mContext.findViewById(R.id.sunday).setSelected(flag);
        mContext.findViewById(R.id.monday).setSelected(flag);
        mContext.findViewById(R.id.tuesday).setSelected(flag);
        mContext.findViewById(R.id.wednesday).setSelected(flag);
        mContext.findViewById(R.id.thursday).setSelected(flag);
        mContext.findViewById(R.id.friday).setSelected(flag);
        mContext.findViewById(R.id.saturday).setSelected(flag);

        mContext.findViewById(R.id.calendar_title_rl).setBackgroundColor(titleBgColor);// 包裹月份的 RelativeLayout
        mContext.findViewById(R.id.calendar_week_ll).setBackgroundColor(titleBgColor);// 包裹周一到周日的 LinearLayout


        // Only the listed states load a border drawable; every other state gets a transparent week
        // border instead.
        if (drawable != null) {
            mContext.findViewById(R.id.week_border).setBackground(drawable);// week 那行的边框
        } else {
            mContext.findViewById(R.id.week_border).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * temp is in thousandths of a degree Celsius. For example, 36500 formats as "36.50". In
     * Fahrenheit, 36500 * 9 / 5.0 = 65700, plus 32000 gives 97700, and dividing by 1000 gives
     * "97.70". The US symbols keep the decimal separator a dot in every locale.
     */
    public static String getTemperature2(int temp, boolean isCelsiusTemp) {
        DecimalFormatSymbols usfc = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat("##0.00", usfc);
        float currentTemperature;
        // Zero and negative readings are all shown as "0.00" in either unit.
        if (temp <= 0) {
            currentTemperature = 0 / 1000.0f;
            return df.format(currentTemperature);
        }

        //是否显示摄氏度
        if (isCelsiusTemp) {//true代表摄氏度
            currentTemperature = temp / 1000.0f;
        } else {//然后将默认显示为摄氏度的温度值转换为华氏度的温度值
            currentTemperature = (temp * 9 / 5.0f + 32000) / 1000;
        }

        return df.format(currentTemperature);
    }

    /**
     * Same conversion as getTemperature2, with the localized unit string appended. Readings of
     * zero or below still get the unit, for example "0.00" followed by the Fahrenheit unit.
     */
    public static String getTemperature3(int temp, boolean isCelsiusTemp, Context context) {
        DecimalFormatSymbols usfc = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat("##0.00", usfc);
        String str = isCelsiusTemp ? context.getResources().getString(R.string.temperature_unit_C) : context.getResources().getString(R.string.temperature_unit_F);
        if (temp <= 0) {
            return df.format(0 / 1000.0f) + str;
        }

        //是否显示摄氏度
        if (isCelsiusTemp) {//true代表摄氏度
            return df.format(temp / 1000.0f) + str;
        } else {
            return df.format((temp * 9 / 5.0f + 32000) / 1000) + str;
        }
    }

    /**
     * Sends the media scanner broadcast for this single file so that the system media index picks
     * it up.
     */
    public static void scanPhotos(String filePath, Context context) {
        Intent scanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }



    /**
     * 回收ImageView所指向的位图和释放作用。
     *
     * @param view
     */
    public static void recycleImageView(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Detaching the bitmap before recycling keeps the ImageView from trying to
                    // draw a recycled bitmap. Drawables that are not BitmapDrawable are left
                    // untouched.
                    imageView.setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 回收位图
     *
     * @param bitmap 位图
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check makes repeated calls on the same bitmap harmless; null is ignored.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 回收ViewGroup的所有子类视图所持有的资源。
     *
     * @param root             待处理的父级视图.
     * @param isBitmapRecycled 是否需要回收图片.
     */
    public static void recycleViewGroupAndChildViews(ViewGroup root, boolean isBitmapRecycled) {
        // Walks the tree depth first. A WebView is also a ViewGroup, but it is tested first, so
        // its children are never visited; it is only blanked and stopped. Nested groups recurse
        // with the same flag.
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof WebView) {
                WebView wv = (WebView) view;
                wv.loadUrl("about:blank");
                wv.stopLoading();
            } else if (view instanceof ViewGroup) {
                recycleViewGroupAndChildViews((ViewGroup) view, isBitmapRecycled);
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Bitmaps are recycled only when the caller asks. The image and background are
                    // cleared either way, so a shared bitmap can be detached without being
                    // destroyed.
                    if (isBitmapRecycled) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
                imageView.setImageBitmap(null);
                // setBackground exists from API 16; older releases fall back to the deprecated
                // setBackgroundDrawable, which has the same effect.
                if (Build.VERSION.SDK_INT >= 16) {
                    imageView.setBackground(null);
                } else {
                    imageView.setBackgroundDrawable(null);
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (Build.VERSION.SDK_INT >= 16) {
                    textView.setBackground(null);
                } else {
                    textView.setBackgroundDrawable(null);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(null);
                } else {
                    view.setBackgroundDrawable(null);
                }
            }
        }
        // The root's own background is cleared after all of its children, at every recursion
        // level.
        if (Build.VERSION.SDK_INT >= 16) {
            root.setBackground(null);
        } else {
            root.setBackgroundDrawable(null);
        }
    }

    /**
     * 得到随机的UUID。
     *
     * @return 随机的UUID.
     */
    public static String getUUID() {
        // Fixed-locale upper-casing keeps the result independent of the device locale; the hex
        // digits and dashes are otherwise unchanged.
        return UUID.randomUUID().toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 取得某个时间戳对应的年份.
     *
     * @param unixTime 时间戳.
     * @return 年份.
     */
    public static int getYearFromUnix(long unixTime) {
        Calendar cal = Calendar.getInstance();
        // unixTime is in seconds and is scaled to milliseconds. The year is read in the default
        // time zone, so a timestamp near New Year can give different years on different devices.
        cal.setTimeInMillis(unixTime * 1000L);
        return cal.get(Calendar.YEAR);
    }

    public static boolean isEnableBluetooth(){
            BluetoothManager mBluetoothManager;
            // Uses the application context because no Context is passed in; the result is logged
            // before returning.
            mBluetoothManager =(BluetoothManager) WellatecApplication.appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter =mBluetoothManager.getAdapter();

            boolean isEnabled =mBluetoothAdapter.isEnabled();
            RaiingLog.d("手机蓝牙--->isEnabled："+isEnabled);
            return isEnabled;
    }
    public static LemonEventManager eventLemonManager;
    /**
     * 获取事件统计操作类
     *
     * @return LemonEventManager
     */
    public static LemonEventManager getEventLemonManagerInstance() {

        // Returns the shared field when it is set. Otherwise it builds a manager from the UUID and
        // access token stored in AppPrefHelper at the moment of the call.
        if (eventLemonManager == null) {
            String uuid = AppPrefHelper.getInstance().getUUID();
            String token = AppPrefHelper.getInstance().getAccessToken();
            return new LemonEventManager(uuid, token);
        }
        return eventLemonManager;
    }

    /**
     * @param isKg   如果weight是克的话，isKg值true，如果是磅的话，isKg为false，转换为lb
     */
    public static String g2kgOrLbs(int weight, boolean isKg) {
        // weight is in grams and the output has one decimal. For example, 60000 g with isKg true
        // gives "60.0" plus the kg unit. With isKg false, kgToLb gives 60000 / 0.4535924 =
        // 132277.4, which rounds to 132277 and formats as "132.3" plus the lb unit.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        String str;
        if (!isKg) {
            weight = kgToLb(weight);

        }
        if (isKg) {
            str = WellatecApplication.appContext.getResources().getString(R.string.weight_unit_kg);
        } else {
            str = WellatecApplication.appContext.getResources().getString(R.string.weight_unit_lb);
        }
        String weightStr = df.format(weight / 1000.0f) + str;
        LogTag.debug("转换后的重量为-->>" + weightStr);
        return weightStr;
    }

    private static int lbToKg(int weight) {
        // Multiplies by the pound-to-kilogram factor and rounds to the nearest integer, keeping
        // the thousandths scale.
        return Math.round(weight * 0.4535924f);
    }

    private static int kgToLb(int weight) {
        // Dividing by the same factor converts thousandths of a kilogram to thousandths of a
        // pound, rounded to the nearest integer.
        return Math.round(weight / 0.4535924f);
    }

    public static String getWeekString(long unixTime) {

        // Pattern "E" gives the short weekday name in the device locale, for example "Mon" in
        // English. unixTime is in seconds.
        SimpleDateFormat s = new SimpleDateFormat("E", Locale.getDefault());
        return s.format(new Date(unixTime * 1000L));
    }

    /**
     * 温度转换
     *
     * @param isCChange true则转换为华氏度
     * @return 返回int类型的值
     */
    public static int convertC2F(int temp, boolean isCChange) {
        // Both directions work in thousandths of a degree, and the int cast truncates. For
        // example, 37000 in Celsius becomes 37000 * 9 / 5.0 + 32000 = 98600, and (98600 - 32000) *
        // 5 / 9.0 returns 37000.
        if (isCChange) {
            return (int) (temp * 9 / 5.0f + 32000);
        } else {
            return (int) ((temp - 32000) * 5 / 9.0f);
        }
    }
}
