/*
 * Obtains the device position through the Android LocationManager and uploads the rounded
 * longitude and latitude for the current account. startRequestLocation first checks a stored
 * last-fix time, then processes the last known location at once and registers locationListener for
 * GPS updates. The location paths in startRequestLocation and the listener all feed
 * handleLocation, which uploads the coordinates and then stamps the fix time in
 * LocationPreferences. That stored timestamp decides whether the next startRequestLocation call
 * does anything. A separate GPS status listener logs GPS events and a satellite count.
 */
package com.wellatec.ifertracker.p;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.api.LocationApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.LocationPreferences;

import darks.log.raiing.RaiingLog;

import java.math.BigDecimal;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS 定位信息类，用来进行 GPS 定位
 */
public class GpsLocationManager {
    private static final String LOG_TAG = "GPSLocationManager-> ";
    /**
     * Seconds in a day (86,400). startRequestLocation compares it with the gap between now and the
     * stored fix time, both in Unix seconds.
     */
    private static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    /**
     * Minimum update interval in milliseconds: 6 × 3600 × 1000 = 21,600,000, kept as a long
     * because requestLocationUpdates takes minTime as a long.
     */
    private static final long SIX_HOURS_MILLIS = 6 * 60 * 60 * 1000;
    /** 以 10 公里为单位 */
    private static final int MIN_DISTANCE_METERS = 10 * 1000;

    /**
     * Resolved once in the constructor; startRequestLocation, the location listener and the GPS
     * status listener all read this same instance.
     */
    private LocationManager locationManager;

    /**
     * The Context must be able to supply LOCATION_SERVICE; the manager is fetched immediately so
     * later calls can use it.
     */
    public GpsLocationManager(Context context) {
        initLocationManager(context);
    }

    private void initLocationManager(Context context) {
        // 获取 Location Manager 对象
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 判断 GPS 是否打开，若未打开，则进行提示
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A disabled GPS provider is only logged; construction still completes, and
            // getBestProvider may later choose another enabled provider.
            RaiingLog.d(LOG_TAG + "请开启GPS");
        }
    }

    /********************************************************************************
     *                                  1. 请求定位信息，有两种模式：
     *                                    1.1 APP 启动后的第一次定位
     *                                    1.2 位置信息更新，有两种更新模式：位移超过 10 公里，时间超过 6 小时
     ********************************************************************************/

    /**
     * 请求定位信息，
     */
    public void startRequestLocation() {
        // Both values are Unix seconds held as int. Example: a last fix 90,000 s ago gives 90,000
        // ≥ 86,400, so the request proceeds; 50,000 s ago returns here.
        int currentUnixTimeStamp = (int) (System.currentTimeMillis() / 1_000);
        int latestGpsLocationTime = LocationPreferences.getGPSLocationTime();
        // 1. 判断用户的最近一次的定位时间距今的时长，若大于一天，进行定位；否则不定位
        if (currentUnixTimeStamp - latestGpsLocationTime < ONE_DAY_SECONDS) {
            return;
        }
        // 2. 开始进行定位
        // 获取 Location Manager 对象，在之前初始化中已经获取此对象，所以此步骤以为容错检测
        if (locationManager == null) {
            RaiingLog.e("出现了异常，需要进行检查，lm在此处不可能为空");
            return;
        }
        // 选择获取位置的提供者（LocationProvider）
        String provider = locationManager.getBestProvider(createCriteria(), true);
        // 第一先检验权限等参数
        if (ActivityCompat.checkSelfPermission(WellatecApplication.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                WellatecApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse permission nothing is read or registered, and the stored fix
            // time is unchanged, so the next call checks again.
            return;
        }
        // 获取上次的定位信息
        Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
        // 进行定位信息的处理
        handleLocation(location);

        // 第一个参数为：LocationProvider。从坐标提供源中可以知道，第一个参数应该写 GPS_PROVIDER
        // 第二个参数表示两次获取 GPS 定位数据的最短间隔(ms)，默认要求到达 6 小时更新一次定位信息
        // 第三个参数表示位置变化的距离，即移动的距离(m)，默认要求以 10 公里为单位进行更新
        if (ActivityCompat.checkSelfPermission(WellatecApplication.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Registration needs fine permission specifically, so with only coarse permission the
            // last known location is handled but no updates follow. It always uses the GPS
            // provider, whichever provider getBestProvider chose.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, SIX_HOURS_MILLIS, MIN_DISTANCE_METERS, locationListener);
        }
    }


    /**
     * Receives the updates registered in startRequestLocation. New fixes and provider-enabled
     * events go through handleLocation, so each of them can upload and refresh the stored fix
     * time.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Uploads and stamps the fix time before the values are logged.
            handleLocation(location);

            // 位置信息已经发生了变化
            // 在满足定时器要求的时间差和距离差的条件后，调用此方法
            RaiingLog.d(LOG_TAG + "时间：" + location.getTime());
            RaiingLog.d(LOG_TAG + "经度：" + location.getLongitude());
            RaiingLog.d(LOG_TAG + "纬度：" + location.getLatitude());
            RaiingLog.d(LOG_TAG + "海拔：" + location.getAltitude());
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged and never cause an upload.
            switch (status) {
                // 当前 GPS 状态为可见状态
                case LocationProvider.AVAILABLE:
                    RaiingLog.d(LOG_TAG + "当前GPS状态为可见状态");
                    break;
                // 当前 GPS 状态为服务区外状态
                case LocationProvider.OUT_OF_SERVICE:
                    RaiingLog.d(LOG_TAG + "当前GPS状态为服务区外状态");
                    break;
                // 当前 GPS 状态为暂停服务状态
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    RaiingLog.d(LOG_TAG + "当前GPS状态为暂停服务状态");
                    break;
                default:
                    break;
            }
        }
        /**
         * GPS 打开时触发，可在此方法中进行操作
         */
        @Override
        public void onProviderEnabled(String provider) {
            // 同样需要进行检测，检测是否有相关权限。
            if (ActivityCompat.checkSelfPermission(WellatecApplication.appContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    WellatecApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without fine or coarse permission the enable event is ignored.
                return;
            }
            // 获取上次的定位信息
            Location location = locationManager.getLastKnownLocation(provider);
            // 进行信息的处理
            handleLocation(location);
        }
        /**
         * GPS 关闭时触发，可在此方法中进行一些操作
         */
        @Override
        public void onProviderDisabled(String provider) {
            // 无位置信息，按空位置处理
            handleLocation(null);
        }
    };

    /**
     * 处理项目中经纬度信息
     * @param location {@link Location}
     */
    private void handleLocation(Location location) {
        // A null location, such as no cached fix or a disabled provider, is only logged; no fix
        // time is stored, so the daily check in startRequestLocation still lets the next call
        // through.
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            RaiingLog.d(LOG_TAG + "获取的GPS的定位信息为，经度为: " + longitude + " ,纬度为: " + latitude);
            // The timestamp below is written once the upload is issued, whatever the response. It
            // is also written when uploadLocation returns early for a missing UID or token.
            uploadLocation(longitude, latitude);
            // 存储定位时间
            LocationPreferences.setGPSLocationTime((int) (System.currentTimeMillis() / 1_000));
        } else {
            RaiingLog.d(LOG_TAG + "接收到的地理位置信息为null");
        }
    }

    /**
     * 全球 GPS 定位信息。保留小数点以后 6 位，四舍五入
     * @param location 地理位置，例如：经度或纬度
     * @return 取舍后的地理位置
     */
    private double roundCoordinate(double location) {
        // new BigDecimal(double) keeps the exact binary value, then rounds half-up to 6 decimals.
        // Example: 121.4737019 becomes 121.473702.
        return new BigDecimal(location).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 上传GPS定位信息
     * @param longitude 经度
     * @param latitude 纬度
     */
    private void uploadLocation(double longitude, double latitude) {
        // Both the account UUID and the token must be non-empty; otherwise the upload is skipped
        // with only a log line.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        String uid = accountInfo.getUuid();
        if (TextUtils.isEmpty(uid)) {
            RaiingLog.d(LOG_TAG + "获取到的实体用户的UID为空");
            return;
        }
        String token = accountInfo.getToken();
        if (TextUtils.isEmpty(token)) {
            RaiingLog.d(LOG_TAG + "获取到的token为空");
            return;
        }

        // Only the two rounded coordinates are sent; the six remaining optional fields are passed
        // as null.
        LocationApi.uploadGPSLocationInfo(uid, token, roundCoordinate(longitude), roundCoordinate(latitude), null, null,
                null, null, null, null, new RequestCallback() {
                    @Override
                    public void onStartRequest() {

                    }

                    @Override
                    public void onSuccessResponse(JSONObject jsonObject) {
                        try {
                            // A non-zero errcode is logged as an error and not retried. A missing
                            // errcode key throws JSONException, which is logged with the raw body.
                            int errcode = jsonObject.getInt("errcode");
                            if (errcode != 0) {
                                RaiingLog.e("GPSLocationManager-> 上传GPS定位信息成功后，返回的异常状态, " + jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RaiingLog.e("GPSLocationManager-> 解析上传GPS定位信息成功返回json异常，" + jsonObject.toString());
                        }
                    }

                    @Override
                    public void onErrorResponse(int errorCode) {
                        // Transport errors are only logged.
                        RaiingLog.e("GPSLocationManager-> onErrorResponse,上传GPS定位信息返回的错误，状态码为: " + errorCode);
                    }
                });
    }

    /**
     * 创建定位条件对象
     * @return 定位条件
     */
    private Criteria createCriteria() {
        // Used by getBestProvider with enabledOnly set to true, so it picks among enabled
        // providers for fine accuracy, no cost and low power. The result can be null, which
        // startRequestLocation checks.
        Criteria criteria = new Criteria();
        // 位置精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 不要求速度信息
        criteria.setSpeedRequired(false);
        // 不允许产生费用
        criteria.setCostAllowed(false);
        // 不要求方向信息
        criteria.setBearingRequired(false);
        // 不要求海拔信息
        criteria.setAltitudeRequired(false);
        // 电量要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /********************************************************************************
     *                                  2. GPS 卫星信息
     ********************************************************************************/

    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            // Each GPS event is logged, and only satellite-status events query GpsStatus to count
            // satellites.
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    RaiingLog.d(LOG_TAG + "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    RaiingLog.d(LOG_TAG + "定位结束");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    RaiingLog.d(LOG_TAG + "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    RaiingLog.d(LOG_TAG + "卫星状态改变");
                    // 获取 GPS 状态
                    if (ActivityCompat.checkSelfPermission(WellatecApplication.appContext,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Without fine permission the satellite count is skipped, and this return
                        // leaves the listener method entirely.
                        return;
                    }
                    // Passing null makes the framework return a new GpsStatus object rather than
                    // fill an existing one.
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    int count = 0;

                    // 创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                    // Counting stops when the satellite list ends or once count exceeds
                    // maxSatellites.
                    while (iterator.hasNext() && count <= maxSatellites) {
                        GpsSatellite gpsSatellite = iterator.next();
                        count++;
                    }
                    RaiingLog.d(LOG_TAG + "搜索到：" + count + "颗卫星");
                    break;
                default:
                    break;
            }
        }
    };
}
