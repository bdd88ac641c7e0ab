/*
 * Decodes a version-8 thermometer advertisement, from either a ScanRecordOld or the platform
 * ScanRecord, into up to six timestamped temperature readings plus the manufacturer fields. Both
 * static factories run the same steps in the same order: check each piece, decode the service-data
 * slots through parseTemperature, then cut the fixed-layout manufacturer array into fields. Any
 * missing piece or wrong length logs an error and returns null, so a non-null result has all nine
 * manufacturer fields assigned. The getters only hand back what the factory stored.
 */
package com.wellatec.advert;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.wellatec.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析版本8广播数据及getMainTemperature(), getAuxTemperature()
 */
class AdvEntityV8 {

    private static final String TAG = "AdvEntity_V8";
    /**
     * Filled only by the factories, oldest reading first; it starts empty rather than null, so a
     * packet whose six slots are all zero yields an empty list.
     */
    private List<TemperatureEntity> serviceDataTemperatures = new ArrayList<>();
    /**
     * The factories accept only a service-data array of this value minus one, 22 bytes: a 4-byte
     * little-endian reference time followed by six 3-byte temperature slots.
     */
    private static final int SERVICE_DATA_LENGTH = 23;
    /**
     * The factories accept only a manufacturer array of this value minus one, 29 bytes, ending
     * with the 6-byte MAC at offset 23.
     */
    private static final int MANUFACTURER_DATA_LENGTH = 30;
    /**
     * 厂商数据
     */
    private int advType = -1;
    /**
     * Copied from a signed byte, so a raw battery byte of 0x80 or above is stored negative, for
     * example 0xC8 becomes -56; advType and deviceType are widened the same way.
     */
    private int batteryVolume;
    private int time;
    private byte[] uniqueId;
    private int deviceType;
    private String serialNumber;
    private byte[] reservedData;
    private int oemId;
    private String macAddress;

    private static final int VERSION_7 = 7;
    private static final int VERSION_6 = 6;
    private static final int VERSION_4 = 4;
    /**
     * Private, so instances exist only through parseV8Adv and parseV8ScanRecord.
     */
    private AdvEntityV8(){}

    /**
     * 解析原始广播数据
     */
    static AdvEntityV8 parseV8Adv(ScanRecordOld recordOld) {
        if (recordOld == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        AdvEntityV8 advEntity = new AdvEntityV8();
        byte[] adTypeFlag = recordOld.getAdTypeFlag();
        if (adTypeFlag == null) {
            Log.e(TAG, "解析后的广播类型数据为null");
            return null;
        }
        int advVersion = adTypeFlag[0];

        byte[] serviceData = recordOld.getServiceData();
        if (serviceData == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        int length = serviceData.length;
        if (length != SERVICE_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的服务数据长度不是: " + SERVICE_DATA_LENGTH + " ,长度为: " + length);
            return null;
        }

        // 小端字节序的参考时间
        int referenceTime = serviceData[3] << 24 & 0xFF000000 | serviceData[2] << 16 & 0xFF0000
                | serviceData[1] << 8 & 0xFF00 | serviceData[0] & 0xFF;
        // (22 - 4) / 3 = 6 slots. Slot i starts at 4 + (i-1)*3 and its time is 16 less per step;
        // with a reference time of 1000 the loop runs i = 6 down to 1, reading offsets 19, 16,
        // ..., 4 with times 920, 936, ..., 1000, so the list ends in ascending time order.
        int thermometerCount = (length - 4) / 3;
        for (int i = thermometerCount; i > 0; i--) {
            int actualTime = referenceTime - (i - 1) * 16;
            int pos = 4 + (i - 1) * 3;
            byte temFA = serviceData[pos];
            byte temFB = serviceData[pos + 1];
            byte temFR = serviceData[pos + 2];
            // A slot of three zero bytes counts as empty and is skipped; the remaining entries
            // still keep the time their slot position gives them.
            if (temFA != 0 || temFB != 0 || temFR != 0) {
                TemperatureEntity temperatureEntity = parseTemperature(actualTime, temFA, temFB, temFR);
                advEntity.serviceDataTemperatures.add(temperatureEntity);
            }
        }

        // A missing service UUID rejects the whole packet even though the readings above are
        // already decoded.
        byte[] serviceUUID = recordOld.getServiceUUID();
        if (serviceUUID == null) {
            Log.e(TAG, "解析后的服务UUID为null");
            return null;
        }
        ByteUtils.byteToString(serviceUUID);

        byte[] manufacturerSpecificData = recordOld.getManufacturerSpecificData();
        if (manufacturerSpecificData == null) {
            Log.e(TAG, "解析后的厂商数据为null");
            return null;
        }
        if (manufacturerSpecificData.length != MANUFACTURER_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的厂商数据长度不是: " + MANUFACTURER_DATA_LENGTH);
            return null;
        }
        // Manufacturer layout by offset: 0 type, 1 battery, 2-5 time little-endian, 6-9 unique id,
        // 10 device type, 11-17 serial as 7 ASCII bytes, 18-20 reserved, 21-22 OEM id
        // little-endian, 23-28 MAC.
        byte manuAdvType = manufacturerSpecificData[0];
        byte manuAdvBattery = manufacturerSpecificData[1];

        int manuTime = manufacturerSpecificData[5] << 24 & 0xFF000000 | manufacturerSpecificData[4] << 16 & 0xFF0000
                | manufacturerSpecificData[3] << 8 & 0xFF00 | manufacturerSpecificData[2] & 0xFF;
        byte[] manuID = new byte[4];
        System.arraycopy(manufacturerSpecificData, 6, manuID, 0, 4);
        byte manuThermometerType = manufacturerSpecificData[10];
        String manuSN = ByteUtils.byteToAsciiString(manufacturerSpecificData, 11, 7);
        byte[] manuReservedData = new byte[3];
        System.arraycopy(manufacturerSpecificData, 18, manuReservedData, 0, 3);
        // Masking each byte before combining gives an unsigned 16-bit value, e.g. bytes 0x34 then
        // 0x12 give 0x1234 = 4660.
        int manuOemID = manufacturerSpecificData[21] & 0xFF | manufacturerSpecificData[22] << 8 & 0xFF00;
        byte[] macAdress = new byte[6];
        System.arraycopy(manufacturerSpecificData, 23, macAdress, 0, 6);
        // MAC 地址按倒序存放
        byte[] newAdress = new byte[6];
        // The MAC bytes arrive in reverse order; reversing them before formatting turns stored 66
        // 55 44 33 22 11 into 11 22 33 44 55 66.
        for (int i = 0; i < newAdress.length; i++) {
            newAdress[i] = macAdress[macAdress.length - 1 - i];
        }

        String manuMACAddress = ByteUtils.byteToString(newAdress);

        advEntity.advType = manuAdvType;
        advEntity.batteryVolume = manuAdvBattery;
        advEntity.time = manuTime;
        advEntity.uniqueId = manuID;
        advEntity.deviceType = manuThermometerType;
        advEntity.serialNumber = manuSN;
        advEntity.reservedData = manuReservedData;
        advEntity.oemId = manuOemID;
        advEntity.macAddress = manuMACAddress;

        return advEntity;
    }

    /**
     * 解析 ScanRecord
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static AdvEntityV8 parseV8ScanRecord(ScanRecord scanRecord) {
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        AdvEntityV8 advEntity = new AdvEntityV8();

        int advType = scanRecord.getAdvertiseFlags();

        List<ParcelUuid> parcelUuids = scanRecord.getServiceUuids();
        if (parcelUuids == null || parcelUuids.isEmpty()) {
            Log.e(TAG, "解析后的服务UUID为null");
            return null;
        }

        // AdvUtils.getServiceData puts the 16-bit service UUID in front of the payload, so the 22
        // bytes checked next are 2 UUID bytes plus a 20-byte payload, and the reference time below
        // is read from offsets 0-3 of that combined array.
        byte[] serviceData = AdvUtils.getServiceData(scanRecord.getServiceData());
        if (serviceData == null) {
            Log.e(TAG, "解析后的服务数据为空");
            return null;
        }
        int length = serviceData.length;
        if (length != SERVICE_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的服务数据长度不是: " + SERVICE_DATA_LENGTH + " ,长度为: " + length);
            return null;
        }

        // 小端字节序的参考时间
        int referenceTime = serviceData[3] << 24 & 0xFF000000 | serviceData[2] << 16 & 0xFF0000
                | serviceData[1] << 8 & 0xFF00 | serviceData[0] & 0xFF;
        int thermometerCount = (length - 4) / 3;
        for (int i = thermometerCount; i > 0; i--) {
            int actualTime = referenceTime - (i - 1) * 16;
            int pos = 4 + (i - 1) * 3;
            byte temA = serviceData[pos];
            byte temB = serviceData[pos + 1];
            byte temR = serviceData[pos + 2];
            if (temA != 0 || temB != 0 || temR != 0) {
                TemperatureEntity temperatureEntity = parseTemperature(actualTime, temA, temB, temR);
                advEntity.serviceDataTemperatures.add(temperatureEntity);
            }
        }

        // AdvUtils.getManufactureData prepends the 2-byte manufacturer key, low byte first, so
        // offset 0 read as the type below is that key's low byte, and the 29-byte check means a
        // 27-byte payload.
        byte[] manufacturerSpecificData = AdvUtils.getManufactureData(scanRecord.getManufacturerSpecificData());

        if (manufacturerSpecificData == null) return null;


        if (manufacturerSpecificData.length != MANUFACTURER_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的厂商数据长度不是: " + MANUFACTURER_DATA_LENGTH);
            return null;
        }
        byte manuAdvType = manufacturerSpecificData[0];
        byte manuAdvBattery = manufacturerSpecificData[1];

        int manuTime = manufacturerSpecificData[5] << 24 & 0xFF000000 | manufacturerSpecificData[4] << 16 & 0xFF0000
                | manufacturerSpecificData[3] << 8 & 0xFF00 | manufacturerSpecificData[2] & 0xFF;
        byte[] manuID = new byte[4];
        System.arraycopy(manufacturerSpecificData, 6, manuID, 0, 4);
        byte manuThermometerType = manufacturerSpecificData[10];
        String manuSN = ByteUtils.byteToAsciiString(manufacturerSpecificData, 11, 7);
        byte[] manuReservedData = new byte[3];
        System.arraycopy(manufacturerSpecificData, 18, manuReservedData, 0, 3);
        int manuOemID = manufacturerSpecificData[21] & 0xFF | manufacturerSpecificData[22] << 8 & 0xFF00;
        byte[] macAdress = new byte[6];
        System.arraycopy(manufacturerSpecificData, 23, macAdress, 0, 6);
        // MAC 地址按倒序存放
        byte[] newAdress = new byte[6];
        for (int i = 0; i < newAdress.length; i++) {
            newAdress[i] = macAdress[macAdress.length - 1 - i];
        }

        String manuMACAddress = ByteUtils.byteToString(newAdress);

        advEntity.advType = manuAdvType;
        advEntity.batteryVolume = manuAdvBattery;
        advEntity.time = manuTime;
        advEntity.uniqueId = manuID;
        advEntity.deviceType = manuThermometerType;
        advEntity.serialNumber = manuSN;
        advEntity.reservedData = manuReservedData;
        advEntity.oemId = manuOemID;
        advEntity.macAddress = manuMACAddress;

        return advEntity;
    }


    /**
     * Each slot packs two 12-bit values: main takes FR as its high 8 bits and the high nibble of
     * FB as its low 4, aux takes the low nibble of FB as its high 4 bits and FA as its low 8. Both
     * get 500 added and are multiplied by 10, giving 5000 to 45950. Example FA=0x34, FB=0x12,
     * FR=0x56: main 0x561=1377, (1377+500)*10=18770; aux 0x234=564, (564+500)*10=10640.
     */
    private static TemperatureEntity parseTemperature(int time, byte temFA, byte temFB, byte temFR) {
        int mainTemperature = ((temFR << 4 & 0XFF0 | (temFB & 0XFF) >> 4) & 0XFFF) + 500;
        int auxTemperature = ((temFA & 0XFF | temFB << 8 & 0XF00) + 500);
        return new TemperatureEntity(time, mainTemperature * 10, auxTemperature * 10);
    }

    public List<TemperatureEntity> getServiceDataTemperatures() {
        // Returns the internal list itself, not a copy, so RvmBleAdvInfo ends up holding this same
        // object.
        return serviceDataTemperatures;
    }

    public int getManuAdvType() {
        return advType;
    }

    public int getManuBatteryVolume() {
        return batteryVolume;
    }

    public int getManuTime() {
        return time;
    }

    public byte[] getManuUniqueID() {
        return uniqueId;
    }

    public int getManuDeviceType() {
        return deviceType;
    }

    public String getManufactureDataSN() {
        return serialNumber;
    }

    public byte[] getManuReservedData() {
        return reservedData;
    }

    public int getManuOemId() {
        return oemId;
    }

    public String getManuMac() {
        return macAddress;
    }

}
