/*
 * Decides whether a device should be offered a firmware update and, when it should, returns the
 * checked firmware image bytes. isShowUpdateFirmwareDialog drives the flow. handleFirmwareInfo
 * makes sure a cached firmware list file exists and is less than a day old; otherwise it starts an
 * asynchronous fetch through requestFirmwareInfo and the call yields null. parseFirmwareList turns
 * that file into maps, findMatchingFirmware picks the first entry that fits the device, and the
 * matching .bin file is read and checked against its crc16. A missing or empty .bin starts a
 * download and also yields null, so the update only becomes available on a later call, once the
 * files the two storage paths point to are in place.
 */
package com.wellatec.ifertracker.download;

import android.text.TextUtils;

import com.meldarix.array.date.DateUtils;
import com.meldarix.array.util.NetworkUtils;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.util.CrcUtils;
import com.wellatec.util.FileIoUtil;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件管理器
 */
public class FirmwareUpdater {

    // Firmware解析版本
    private static final String FILE_VERSION_01_10 = "01.10";
    /**
     * The file_version value of the list decides which extra fields parseFirmwareList reads and
     * which extra filters findMatchingFirmware applies; any other value gets neither.
     */
    private static final String FILE_VERSION_01_20 = "01.20";

    // 本类的tag
    private static final String TAG = "FirmWareServer";

    /**
     * 本方法负责解析固件列表信息
     * @param firmawareList 固件列表的json字符串信息
     * @return 解析后的列表
     */
    private static List<Map<String, Object>> parseFirmwareList(String firmawareList) {

        // Empty or null input gives null, not an empty list.
        if (TextUtils.isEmpty(firmawareList)) {

            RaiingLog.e(TAG + "传入的固件信息为空,直接返回");
            return null;
        }

        List<Map<String, Object>> parsedList = new ArrayList<Map<String,Object>>();

        try {

            // Any JSONException, including a missing required field such as firmware_name or crc16
            // in one entry, jumps to the catch and ends the loop; entries added before it are
            // still returned, so a bad entry drops itself and every entry after it.
            JSONObject root = new JSONObject(firmawareList);
            // optString gives an empty string when file_version is absent, so neither version
            // branch below runs; the value is copied into every item because matching reads it per
            // entry.
            String fileVersion = root.optString("file_version");

            JSONArray firmwares = root.getJSONArray("firmwares");
            for (int i = 0; i < firmwares.length(); i++) {

                Map<String, Object> item = new HashMap<String, Object>();
                item.put("file_version", fileVersion);

                JSONObject currentFirmware = firmwares.getJSONObject(i);

                item.put("firmware_name", currentFirmware.getString("firmware_name"));
                item.put("firmware_version", currentFirmware.getString("firmware_version"));

                JSONArray deviceType = currentFirmware.getJSONArray("device_type");
                List<String> deviceTypeList = new ArrayList<String>();

                for (int j = 0; j < deviceType.length(); j++) {

                    deviceTypeList.add(deviceType.getString(j));
                }
                item.put("device_type", deviceTypeList);

                JSONArray oid = currentFirmware.getJSONArray("OID");
                List<String> oidList = new ArrayList<String>();

                for (int j = 0; j < oid.length(); j++) {

                    oidList.add(oid.getString(j));
                }
                item.put("OID", oidList);

                JSONArray supportHardware = currentFirmware.getJSONArray("support_hardware");
                List<String> supportHardwareList = new ArrayList<String>();

                for (int j = 0; j < supportHardware.length(); j++) {

                    supportHardwareList.add(supportHardware.getString(j));
                }
                item.put("support_hardware", supportHardwareList);

                if (fileVersion.equals(FILE_VERSION_01_10)) {

                    item.put("hardware_version", currentFirmware.getString("hardware_version"));
                }

                item.put("crc16", currentFirmware.getString("crc16"));

                if (fileVersion.equals(FILE_VERSION_01_20)) {

                    // optInt gives 0 when a bound is absent, and findMatchingFirmware treats 0 as
                    // no bound.
                    item.put("app_version_mini", currentFirmware.optInt("app_version_mini"));
                    item.put("app_version_max", currentFirmware.optInt("app_version_max"));

                    List<String[]> range = new ArrayList<String[]>();

                    // Each element is itself an array, expected as [start, end] strings; lengths
                    // are not checked here, and the key is only set when the array is non-empty,
                    // so an absent key means no SN restriction.
                    JSONArray supportSn = currentFirmware.optJSONArray("support_device_sn");
                    if (supportSn != null && supportSn.length() > 0) {

                        int k = supportSn.length();
                        for (int j = 0; j < k; j++) {

                            JSONArray section = supportSn.getJSONArray(j);
                            String[] sectionArray = new String[section.length()];

                            int n = section.length();
                            for (int l = 0; l < n; l++) {

                                sectionArray[l] = section.getString(l);
                            }

                            range.add(sectionArray);
                        }

                        item.put("support_device_sn", range);
                    }
                }

                parsedList.add(item);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            RaiingLog.e(TAG + "异常-->>device-->>获取到的固件信息不是合法的JSON格式,原始的固件信息为: " + firmawareList);
        }

        return parsedList;
    }

    /**
     * 本方法负责从推送来的固件列表信息中找出一个符合条件的固件版本用于提示用户下载，如果没有找到，则返回null
     * @param pushList 可用的固件列表
     * @param firmwareVer 当前手机中的固件版本信息
     * @param hardwareVer 当前手机中的硬件版本信息
     * @param deviceType 当前手机中的设备类型
     * @param sn 当前设备的SN号
     * @param milkBoxVersion app的版本号
     * @return 符合条件的固件版本,如果没有则返回null
     */
    private static Map<String, Object> findMatchingFirmware(List<Map<String, Object>> pushList, String firmwareVer,
            String hardwareVer, String deviceType, String sn, int milkBoxVersion) {

        // The device values are put under the same keys the firmware entries use, so both are read
        // back by the same key names below.
        Map<String, Object> deviceInfo = new HashMap<String, Object>();

        deviceInfo.put("hardware_version", hardwareVer);
        deviceInfo.put("device_type", deviceType);
        deviceInfo.put("firmware_version", firmwareVer);

        // Entries are tried in list order and the first one that passes every filter and is newer
        // is returned, even if a later entry carries a higher version.
        for (int i = 0; i < pushList.size(); i++) {

            //TODO 检查此处是否有NullPointerException异常
            Map<String, Object> currentFirmwareInfo = pushList.get(i);
            String versionCode = (String) currentFirmwareInfo.get("file_version");

            // The hardware filter applies only to 01.10 entries; 01.20 entries are filtered by app
            // version and SN range instead.
            if (versionCode.equals(FILE_VERSION_01_10)) {

                String hVer = (String) deviceInfo.get("hardware_version");
                List<String> support_hardware = (ArrayList<String>) currentFirmwareInfo.get("support_hardware");
                if (!isHardwareSupported(hVer, support_hardware)) {

                    continue;
                }
            }

            // The device type filter applies to every entry, whatever its file_version.
            String deviceType0 = (String) deviceInfo.get("device_type");
            List<String> support_device_type = (ArrayList<String>) currentFirmwareInfo.get("device_type");
            if (!isDeviceTypeSupported(deviceType0, support_device_type)) {

                continue;
            }

            if (versionCode.equals(FILE_VERSION_01_20)) {

                // With app_version_mini 20 and app_version_max 30, milkBoxVersion 15 is skipped as
                // too low, 35 as too high, and 25 passes; a bound of 0 is ignored.
                int app_version_mini = currentFirmwareInfo.get("app_version_mini") != null ?
                        (Integer) currentFirmwareInfo.get("app_version_mini") : 0;
                if (app_version_mini > 0 && app_version_mini > milkBoxVersion) {

                    continue;
                }

                int app_version_max = currentFirmwareInfo.get("app_version_max") != null ?
                        (Integer) currentFirmwareInfo.get("app_version_max") : 0;
                if (app_version_max > 0 && app_version_max < milkBoxVersion) {

                    continue;
                }

                List<String[]> support_sn = null;
                Object obtainedSupportSn = currentFirmwareInfo.get("support_device_sn");
                // An entry with no support_device_sn, or an empty one, is not restricted by SN.
                if (obtainedSupportSn != null) {

                    support_sn = (List<String[]>) obtainedSupportSn;
                    if (support_sn.size() > 0 && !isSnInRange(support_sn, sn)) {

                        continue;
                    }
                }
            }

            String firmwareVer0 = (String) deviceInfo.get("firmware_version");
            String firmwareVer1 = (String) currentFirmwareInfo.get("firmware_version");

            // Only a strictly newer list version is offered; an equal version falls through to the
            // next entry.
            if (isAppFirmwareNewer(firmwareVer0, firmwareVer1)) {

                return currentFirmwareInfo;
            }
        }

        return null;
    }

    /**
     * 本方法负责比较设备中的固件版本号和APP中的固件版本号,判定是否需要提示固件更新
     * @param deviceFirmwareVer 设备中的固件版本号
     * @param appFirmwareVer APP中的固件版本号
     * @return true-提示更新 false-不提示更新
     */
    private static boolean isAppFirmwareNewer(String deviceFirmwareVer, String appFirmwareVer) {

        RaiingLog.d(TAG + "device-->>" + deviceFirmwareVer + ", APP中的固件: " + appFirmwareVer);

        // An empty version on either side means no update.
        if (TextUtils.isEmpty(deviceFirmwareVer)) {

            return false;
        }

        if (TextUtils.isEmpty(appFirmwareVer)) {

            return false;
        }

        String[] appFirmwareVerArray = appFirmwareVer.split("\\.");
        String[] deviceFirmwareVerArray = deviceFirmwareVer.split("\\.");

        // The list's version must have at least three dot-separated parts; the device version has
        // no such minimum.
        if (appFirmwareVerArray.length < 3) {

            return false;
        }

        boolean isNeedUpdate = false;

        for (int i = 0; i < deviceFirmwareVerArray.length && i < appFirmwareVerArray.length; i++) {

            int compareResult = compareVersionStrings(appFirmwareVerArray[i], deviceFirmwareVerArray[i]);

            if (compareResult > 0) {

                isNeedUpdate = true;
                break;
            } else if (compareResult < 0) {

                isNeedUpdate = false;
                break;
            }
        }

        return isNeedUpdate;
    }

    /**
     * 本方法负责根据当前手机中的SN号来搜索服务器中可用列表中的SN号的范围
     * @param incomingRange 传入的SN号的范围
     * @param incomingSn 传入的SN号
     * @return true-有效的SN号范围 false-不合法的范围
     */
    private static boolean isSnInRange(List<String[]> incomingRange, String incomingSn) {

        // An empty range list gives false; findMatchingFirmware only calls this with a non-empty
        // list.
        if (incomingRange == null || incomingRange.size() == 0) {

            RaiingLog.d(TAG + "json sn号为空");
            return false;
        }

        if (TextUtils.isEmpty(incomingSn)) {

            RaiingLog.d(TAG + "传入的SN号为空,直接返回");
            return false;
        }

        try {
            // The SN must parse as a decimal int, or the catch below returns false.
            int sn = Integer.valueOf(incomingSn);

            for (int i = 0; i < incomingRange.size(); i++) {

                String[] current = incomingRange.get(i);

                // Pairs that are null or not exactly two values long are skipped.
                if (current == null || current.length != 2) {

                    continue;
                }

                int start = Integer.valueOf(current[0]);
                int end = Integer.valueOf(current[1]);

                // Both bounds are inclusive. With [["1000","1999"],["3000","3999"]], SN "3000"
                // matches on the second pair and "2500" matches neither.
                if (sn >= start && sn <= end) {

                    return true;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric bound in any pair ends the search here with false, even when a later
            // pair would have matched.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 本方法负责比较设备端返回的硬件版本和本地APP列表中的硬件版本
     * @param deviceHardware 设备中的硬件版本
     * @param appHardware APP中的硬件版本集合
     * @return true-支持该硬件版本 false-不进行更新
     */
    private static boolean isHardwareSupported(String deviceHardware, List<String> appHardware) {

        if (TextUtils.isEmpty(deviceHardware)) {

            RaiingLog.d(TAG + "传入的参数当前硬件的版本为空");
            return false;
        }

        if (appHardware == null) {

            RaiingLog.d(TAG + "传入的参数中的硬件版本集合为null");
            return false;
        }

        RaiingLog.d(TAG + "device-->>固件版本比较,设备中硬件: " + deviceHardware + ", APP中的硬件: " + appHardware);

        // Exact, case-sensitive string match against any listed hardware version; an empty list
        // gives false.
        for (int i = 0; i < appHardware.size(); i++) {

            if (deviceHardware.equals(appHardware.get(i))) {

                return true;
            }
        }

        return false;
    }

    /**
     * 本方法负责比较设备端返回的设备类型和本地APP列表中的设备类型
     * @param deviceType 设备中的设备类型
     * @param appDevice APP中支持的设备类型集合
     * @return true-支持该设备类型 false-不进行更新
     */
    private static boolean isDeviceTypeSupported(String deviceType, List<String> appDevice) {

        if (TextUtils.isEmpty(deviceType)) {

            RaiingLog.d(TAG + "传入的参数当前设备类型的版本为空");
            return false;
        }

        if (appDevice == null) {

            RaiingLog.d(TAG + "传入的参数中的支持的设备类型集合为null");
            return false;
        }

        RaiingLog.d(TAG + "device-->>固件版本比较,设备中的设备类型: " + deviceType + ", APP中的设备类型: " + appDevice);

        // Exact, case-sensitive string match against any listed device type; an empty list gives
        // false.
        for (int i = 0; i < appDevice.size(); i++) {

            if (deviceType.equals(appDevice.get(i))) {

                return true;
            }
        }

        return false;
    }

    /**
     * 本方法负责对版本号进行校验
     * @param versionCode0 版本0
     * @param versionCode1 版本1
     * @return 当前两个版本号的字符串相同,返回0, 第一个字符串大,则返回1,第二个字符串大,则返回-1,传入的版本号不符合要求则-2异常
     */
    private static int compareVersionStrings(String versionCode0, String versionCode1) {

        // -2 marks unusable input, and isAppFirmwareNewer treats it as "lower".
        if (TextUtils.isEmpty(versionCode0)) {

            RaiingLog.d(TAG + "传入的参数1空");
            return -2;
        }

        if (TextUtils.isEmpty(versionCode1)) {

            RaiingLog.d(TAG + "传入的参数2为空");
            return -2;
        }

        RaiingLog.d(TAG + "device-->>字符串比较: " + versionCode0 + ", " + versionCode1);

        // Leading zeros are stripped, but the lookahead keeps the last character: "007" becomes
        // "7", "000" becomes "0", and "10" is unchanged.
        versionCode0 = versionCode0.replaceAll("^(0+)(?=.)", "");
        versionCode1 = versionCode1.replaceAll("^(0+)(?=.)", "");

        int version0 = 0;
        int version1 = 0;

        try {

            // A part that is not an int, or is out of int range, gives -2.
            version0 = Integer.valueOf(versionCode0);
            version1 = Integer.valueOf(versionCode1);
        } catch (NumberFormatException e) {

            return -2;
        }

        if (version0 == version1) {

            return 0;
        } else if (version0 > version1) {

            return 1;
        } else {

            return -1;
        }
    }

    /**
     * 本方法负责判定当前的固件信息列表是否超过1天,如果超出1天则重新下载并返回false,未超出则返回true
     * @return true-继续解析列表信息  false-中断解析下载列表信息
     */
    public static boolean handleFirmwareInfo() {

        File infoFile = new File(StoragePaths.FIRMWARE_INFO_FILE);
        // With no file present, a fetch is started and the method falls through to return false.
        if (infoFile.exists() && infoFile.isFile()) {

            StringBuilder result = FileIoUtil.readFile(infoFile.getAbsolutePath(), "UTF-8");
            // An unreadable file gives false without starting a fetch.
            if (result == null) {

                RaiingLog.e(TAG + "读取固件信息文件，返回的内容为null");
                return false;
            }

            try {

                JSONObject localJson = new JSONObject(result.toString());
                // downloadFileDate is the seconds stamp requestFirmwareInfo adds; if it is absent,
                // getInt throws and the catch below returns false.
                int lastDownloadTime = localJson.getInt("downloadFileDate");
                int currentTime = (int)(System.currentTimeMillis() / 1000);

                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTimeInMillis(lastDownloadTime * 1000L);
                // One calendar day is added in the default time zone. With a last download at
                // 1,700,000,000 s, the next day is about 1,700,086,400 s, so a current time of
                // 1,700,090,000 s counts as stale.
                localCalendar.add(Calendar.DAY_OF_MONTH, 1);
                int nextDayTime = (int) (localCalendar.getTimeInMillis() / 1000);
                if (nextDayTime < currentTime) {

                    RaiingLog.d(TAG + "device-->>firmware_info_json已存在但是过期了,执行下载逻辑,上次下载时间为-->>"
                            + DateUtils.getTimeFormat0(lastDownloadTime) + ",当前时间为-->>"
                            + DateUtils.getTimeFormat0(currentTime));
                    // The fetch is asynchronous, so this call still falls through to return false
                    // and the caller gets nothing until a later call.
                    requestFirmwareInfo();
                } else {

                    RaiingLog.d(TAG + "device-->>firmware_info_json已存在且不过期,无需再下载");
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed cached file is left in place and no fetch is started on this path;
                // the method returns false.
                RaiingLog.e(TAG + "device-->>异常-->>firmware_info_json的json异常,不做处理,异常内容为1-->>" + result.toString());
            }
        } else {

            RaiingLog.d(TAG + "device-->>firmware_info_json不存在,执行下载逻辑");
            requestFirmwareInfo();
        }

        return false;
    }

    /**
     * 本方法负责判断当前固件是否需要更新
     * @return 返回需要更新的固件字节数组,如果无更新,或者更新未成功,返回null
     */
    public static byte[] isShowUpdateFirmwareDialog(String firmwareVersion, String hardwareVer,
            String deviceType, String sn, int milkBoxVersion) {

        // All four device values are required; any empty one ends the check with null.
        if (TextUtils.isEmpty(firmwareVersion)) {

            RaiingLog.e(TAG + "传入的参数firmwareVersion为空,直接返回");
            return null;
        }

        if (TextUtils.isEmpty(hardwareVer)) {

            RaiingLog.e(TAG + "传入的参数hardwareVer为空,直接返回");
            return null;
        }

        if (TextUtils.isEmpty(deviceType)) {

            RaiingLog.e(TAG + "传入的参数deviceType为空,直接返回");
            return null;
        }

        if (TextUtils.isEmpty(sn)) {

            RaiingLog.e(TAG + "传入的参数sn为空,直接返回");
            return null;
        }

        // False covers a missing, stale or unreadable list, and a fetch may already have been
        // started.
        boolean isFirmwareInfoReady = handleFirmwareInfo();
        if (!isFirmwareInfoReady) {

            RaiingLog.e(TAG + "device-->>不弹框-->>需要下载去下载firmware_info_json");
            return null;
        }

        File infoFile = new File(StoragePaths.FIRMWARE_INFO_FILE);
        // The file is read again because handleFirmwareInfo reports only readiness, not the
        // contents.
        StringBuilder firmwareInfo = FileIoUtil.readFile(infoFile.getAbsolutePath(), "UTF-8");
        if (firmwareInfo == null) {

            RaiingLog.e(TAG + "读取固件信息文件，返回的内容为null");
            return null;
        }

        List<Map<String, Object>> list = parseFirmwareList(firmwareInfo.toString());
        Map<String, Object> matching = findMatchingFirmware(list, firmwareVersion, hardwareVer, deviceType, sn, milkBoxVersion);

        if (matching != null) {

            String firmwareName = (String) matching.get("firmware_name");
            // The name becomes part of both a local path and the download URL, so a name that
            // carries a path separator is rejected before either is built.
            if (!isPlainFileName(firmwareName)) {

                RaiingLog.e(TAG + "device-->>不弹框-->>固件名称不合法-->>" + firmwareName);
                return null;
            }
            // This same path is the download target below, so a finished download lands where the
            // next call looks for it.
            String bin = StoragePaths.FIRMWARE_DIR + firmwareName + ".bin";

            File binFile = new File(bin);
            if (binFile.exists() && binFile.isFile()) {

                // A zero-length file is treated like a missing one: it is downloaded again and
                // this call returns null.
                if (binFile.length() == 0) {

                    RaiingLog.e(TAG + "device-->>不弹框-->>需要升级,但是本地的固件bin文件长度为0,需要去服务武器下载");
                    FirmwareDownloader.httpDownloadFile(ApiConfig.FIRMWARE_BASE_URL + firmwareName + ".bin", bin, null);
                    return null;
                }

                // If the read fails, the file is deleted so that a later call takes the download
                // branch.
                byte[] binBytes = readFirmwareBytes(bin);

                if (binBytes == null) {

                    RaiingLog.e(TAG + "获取到的固件数据为null");

                    RaiingLog.e(TAG + "获取到的固件数据为null,删除本地固件升级文件" + binFile.delete());

                    return null;
                }

                String crc16 = (String) matching.get("crc16");
                // The CRC is computed over the bytes actually read and turned into a string, and
                // the list's crc16 must equal that text exactly.
                String crcReal = CrcUtils.getCrc(binBytes, binBytes.length) + "";

                if (crc16.equals(crcReal)) {

                    RaiingLog.e(TAG + "device-->>弹框-->>固件bin文件已准备好了");
                    return binBytes;
                } else {

                    RaiingLog.e(TAG + "device-->>不弹框-->>固件的CRC校验不通过,data中的crc16为-->>" + crcReal
                            + ", info中crc16为-->>" + crc16);

                    // On a mismatch the file is deleted, so the next call finds it missing and
                    // downloads a fresh copy.
                    RaiingLog.e(TAG + "固件的CRC校验不通过,删除本地固件升级文件" + binFile.delete());

                    return null;
                }
            } else {

                RaiingLog.e(TAG + "device-->>不弹框-->>需要升级,但是本地没有,需要去服务武器下载");

                // The download is started and this call returns null, so the caller offers no
                // update until a later call finds the file.
                FirmwareDownloader.httpDownloadFile(ApiConfig.FIRMWARE_BASE_URL + firmwareName + ".bin", bin, null);

                return null;
            }
        } else {

            RaiingLog.e(TAG + "device-->>不弹框-->>不需要固件升级");
        }

        return null;
    }

    /**
     * 本方法负责判断固件名称是否为单独的文件名(不含路径)
     * @param name 固件名称
     * @return true-单独的文件名 false-含有路径或为空
     */
    private static boolean isPlainFileName(String name) {

        // "fw_a" passes. "dir/fw_a" fails because getName returns "fw_a", and a backslash anywhere
        // also fails.
        return !TextUtils.isEmpty(name) && name.equals(new File(name).getName()) && name.indexOf('\\') < 0;
    }

    /**
     * 本方法负责读取固件bin文件的数据
     * @param binPath 固件bin文件所在的路径
     * @return 读取到的固件bin文件数据
     */
    private static byte[] readFirmwareBytes(String binPath) {

        // 一次最多读取256KB
        byte[] tmpBinBytes = new byte[262144];

        // A single read of up to 262144 bytes is made, and the result is trimmed to the count that
        // call returned, which is what the CRC is then computed over.
        try {

            InputStream is = new FileInputStream(binPath);
            int ret = is.read(tmpBinBytes, 0, tmpBinBytes.length);
            is.close();

            byte[] binBytes = new byte[ret];
            System.arraycopy(tmpBinBytes, 0, binBytes, 0, ret);

            return binBytes;
        } catch (IOException e) {

            RaiingLog.e(TAG + "device-->>获取固件数据出现异常");
        }

        return null;
    }

    /**
     * 本方法负责请求服务器的固件配置文件
     */
    private static void requestFirmwareInfo() {

        // With no network nothing is requested, and the file stays missing or stale, so the next
        // handleFirmwareInfo call tries again.
        boolean isNetworkAvaiable = NetworkUtils.isNetworkAvailable(WellatecApplication.appContext);
        if (!isNetworkAvaiable) {

            RaiingLog.d(TAG + "device-->> 当前无网络,不执行下载firmware_info_json-->>");
            return;
        }

        WellatecRequestHelper.wellatecGetJsonRequest(ApiConfig.FIRMWARE_BASE_URL + ApiConfig.FIRMWARE_CONFIG_FILE, null, new RequestCallback() {

            @Override
            public void onStartRequest() {
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {

                try {

                    // The fetch time in seconds is stamped into the response before the whole
                    // object is written to FIRMWARE_INFO_FILE, which is the field
                    // handleFirmwareInfo reads for its one-day check.
                    jsonObject.put("downloadFileDate", (int)(System.currentTimeMillis() / 1000));
                    RaiingLog.d(TAG + "device-->> 将firmware_info_json写入本地是否成功-->>" +
                            FileIoUtil.writeFile(StoragePaths.FIRMWARE_INFO_FILE, jsonObject.toString()) + ",object-->>" + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    RaiingLog.e(TAG + "device-->>异常-->>下载info后写入时间异常");
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {

                // On error nothing is written, so the next handleFirmwareInfo call requests the
                // list again.
                RaiingLog.e(TAG + "device-->>异常-->>" + ApiConfig.FIRMWARE_BASE_URL + ApiConfig.FIRMWARE_CONFIG_FILE + " 请求异常-->>" + errorCode);
            }
        });
    }
}
