/*
 * Turns a version 2 BLE advertisement into an entity with an advertising flag, two 16-bit
 * temperature readings and a temperature index from service data, a local name, and a unique ID,
 * SN and OEM ID from manufacturer-specific data. Two static factories build it from different
 * sources. fromAdvRecord reads raw byte arrays from ScanRecordOld, while fromScanRecord takes the
 * platform ScanRecord and uses AdvUtils to pull out the service and manufacturer payloads. Both
 * apply the same offsets and return null when a required part is missing or too short, so a layout
 * change must be made in both.
 */
package com.wellatec.advert;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import com.wellatec.util.ByteUtils;

import java.util.Map;

// 解析version 2 的硬件传过来的广播数据
class AdvEntityV2 {

    private static final String TAG = "AdvEntity_V2";

    /**
     * Used as the SN length, covering manufacturer bytes 17 to 23, and not for service data.
     */
    private static final int SERVICE_DATA_LENGTH = 7;

    /**
     * the type of adv flag
     */
    private int advType = -1;
    /**
     * the type of temperature index
     */
    private int serviceDataTemperatureIndex = -1;

    /**
     * main temperature, service data bytes 0-1, low byte first
     */
    private int serviceDataMainTemperature = -1;
    /**
     * aux temperature, service data bytes 2-3, low byte first
     */
    private int serviceDataAuxTemperature = -1;

    /**
     * the OEM id, manufacturer data bytes 24-25, low byte first
     */
    private int manufactureDataOemID = -1;



    /**
     * the sn string name
     */
    private String manufactureDataSN;

    /**
     * name
     */
    private String localName;

    /**
     * manufacturer data bytes 1-16; byte 0 is skipped
     */
    private byte[] manufactureDataUniqueID;

    /**
     * Fields keep their defaults, -1 for numbers and null otherwise, until the setters run; both
     * factories set every field.
     */
    public AdvEntityV2() {
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public int getServiceDataTemperatureIndex() {
        return serviceDataTemperatureIndex;
    }

    public void setServiceDataTemperatureIndex(int serviceDataTemperatureIndex) {
        this.serviceDataTemperatureIndex = serviceDataTemperatureIndex;
    }

    public int getServiceDataMainTemperature() {
        return serviceDataMainTemperature;
    }

    public void setServiceDataMainTemperature(int serviceDataMainTemperature) {
        this.serviceDataMainTemperature = serviceDataMainTemperature;
    }

    public int getServiceDataAuxTemperature() {
        return serviceDataAuxTemperature;
    }

    public void setServiceDataAuxTemperature(int serviceDataAuxTemperature) {
        this.serviceDataAuxTemperature = serviceDataAuxTemperature;
    }

    public byte[] getManufactureDataUniqueID() {
        return manufactureDataUniqueID;
    }

    public void setManufactureDataUniqueID(byte[] manufactureDataUniqueID) {
        this.manufactureDataUniqueID = manufactureDataUniqueID;
    }

    public String getManufactureDataSN() {
        return manufactureDataSN;
    }

    public void setManufactureDataSN(String manufactureDataSN) {
        this.manufactureDataSN = manufactureDataSN;
    }

    public int getManufactureDataOemID() {
        return manufactureDataOemID;
    }

    public void setManufactureDataOemID(int manufactureDataOemID) {
        this.manufactureDataOemID = manufactureDataOemID;
    }


    public String getLocalName() {
        return localName;
    }

    /**
     * Private, so only the factories set the name, while the other setters are public.
     */
    private void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * Checks each part in order: flags, service data of at least 5 bytes, local name, then
     * manufacturer data of at least 26 bytes. It logs and returns null at the first failure.
     */
    static AdvEntityV2 fromAdvRecord(ScanRecordOld scanRecord) {
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        byte[] advTypeBytes = scanRecord.getAdTypeFlag();
        if (advTypeBytes == null || advTypeBytes.length < 1) {
            Log.e(TAG, "解析后的广播类型数据为null");
            return null;
        }
        // Widening this byte to int sign-extends it, so flags 0x06 are stored as 6, but a value of
        // 0x80 or above becomes negative.
        byte advType = advTypeBytes[0];
        byte[] serviceDataBytes = scanRecord.getServiceData();
        if (serviceDataBytes == null || serviceDataBytes.length < 5) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        // get the main temperature, bytes 0-1
        int lowIntTemperature = serviceDataBytes[0] & 0xff;
        int highIntTemperature = (serviceDataBytes[1] << 8) & 0xff00;
        // Little-endian: bytes 0x2C, 0x01 give 0x012C = 300. The 0xff00 mask removes the sign bits
        // left by shifting a negative byte, keeping the value within 0..65535.
        int serviceDataMainTemperature = highIntTemperature | lowIntTemperature;

        // get the aux temperature, bytes 2-3
        int lowAuxTemperature = serviceDataBytes[2] & 0xff;
        int highAuxTemperature = (serviceDataBytes[3] << 8) & 0xff00;
        int serviceDataAuxTemperature = highAuxTemperature | lowAuxTemperature;

        // the temperature index
        int serviceDataTemperatureIndex = serviceDataBytes[4] & 0xff;
        // get local name data
        byte[] localNameBytes = scanRecord.getLocalNameData();
        // A missing name rejects the whole record here, but an empty array is accepted.
        if (localNameBytes == null) {
            Log.e(TAG, "解析后的localName为null");
            return null;
        }
        String localName = ByteUtils.byteToAsciiString(localNameBytes, 0, localNameBytes.length);
        // get the manufacture data
        byte[] manufacturerBytes = scanRecord.getManufacturerSpecificData();
        if (manufacturerBytes == null || manufacturerBytes.length < 26) {
            Log.e(TAG, "解析后的厂商自定义数据为null");
            return null;
        }
        // skip the first byte
        byte[] uniqueIDBytes = new byte[16];
        // Byte 0 is skipped and the ID takes indexes 1 to 16. The SN follows at 17 to 23 and the
        // OEM ID at 24 to 25, which is why at least 26 bytes are required.
        System.arraycopy(manufacturerBytes, 1, uniqueIDBytes, 0, 16);
        // get the manufacture SN
        String manufactureDataSN = ByteUtils.byteToAsciiString(manufacturerBytes, 17, SERVICE_DATA_LENGTH);
        // get the OEM code
        byte oemLowByte = manufacturerBytes[24];
        byte oemHighByte = manufacturerBytes[25];
        // Same little-endian decoding as the temperatures, giving 0..65535.
        int oemInt = (oemLowByte & 0xff) | ((oemHighByte << 8) & 0xff00);
        // set the fields value to the object
        AdvEntityV2 advEntityV2 = new AdvEntityV2();
        advEntityV2.setAdvType(advType);
        advEntityV2.setServiceDataTemperatureIndex(serviceDataTemperatureIndex);
        advEntityV2.setServiceDataMainTemperature(serviceDataMainTemperature);
        advEntityV2.setServiceDataAuxTemperature(serviceDataAuxTemperature);
        advEntityV2.setLocalName(localName);
        advEntityV2.setManufactureDataOemID(oemInt);
        advEntityV2.setManufactureDataSN(manufactureDataSN);
        advEntityV2.setManufactureDataUniqueID(uniqueIDBytes);
        return advEntityV2;
    }

    /**
     * ScanRecord exists only from API 21. The annotation silences lint but adds no runtime check,
     * so callers must guard the version.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static AdvEntityV2 fromScanRecord(ScanRecord scanRecord) {
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        // get the adv type data
        int advType = scanRecord.getAdvertiseFlags();
        // get the uuidToServiceData map
        Map<ParcelUuid, byte[]> serviceDataMap = scanRecord.getServiceData();
        // AdvUtils picks the payload from the UUID map; the 5-byte minimum then matches
        // fromAdvRecord.
        byte[] serviceDataBytes = AdvUtils.getServiceData(serviceDataMap);
        if (serviceDataBytes == null || serviceDataBytes.length < 5) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        // get the main temperature, bytes 0-1
        int lowIntTemperature = serviceDataBytes[0] & 0xff;
        int highIntTemperature = (serviceDataBytes[1] << 8) & 0xff00;
        int serviceDataMainTemperature = highIntTemperature | lowIntTemperature;

        // get the aux temperature, bytes 2-3
        int lowAuxTemperature = serviceDataBytes[2] & 0xff;
        int highAuxTemperature = (serviceDataBytes[3] << 8) & 0xff00;
        int serviceDataAuxTemperature = highAuxTemperature | lowAuxTemperature;

        // the temperature index
        int serviceDataTemperatureIndex = serviceDataBytes[4] & 0xff;
        // get local name data
        String localName = scanRecord.getDeviceName();
        // get the manufacture data
        SparseArray<byte[]> manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
        // Unlike fromAdvRecord, a missing device name above does not reject the record, so
        // localName may be null. The payload is taken from the platform's array, which is keyed by
        // manufacturer ID, and must hold 26 bytes for the offsets below.
        byte[] manufacturerBytes = AdvUtils.getManufactureData(manufacturerSpecificData);
        if (manufacturerBytes == null || manufacturerBytes.length < 26) {
            Log.e(TAG, "没有自定义的厂商数据类型");
            return null;
        }
        // skip the first byte
        byte[] uniqueIDBytes = new byte[16];
        // Same layout as fromAdvRecord: ID at 1 to 16, SN at 17 to 23, OEM ID at 24 to 25.
        System.arraycopy(manufacturerBytes, 1, uniqueIDBytes, 0, 16);
        // get the manufacture SN
        String manufactureDataSN = ByteUtils.byteToAsciiString(manufacturerBytes, 17, SERVICE_DATA_LENGTH);
        // get the OEM code
        byte oemLowByte = manufacturerBytes[24];
        byte oemHighByte = manufacturerBytes[25];
        int oemInt = (oemLowByte & 0xff) | ((oemHighByte << 8) & 0xff00);
        // set the fields value to the object
        AdvEntityV2 advEntityV2 = new AdvEntityV2();
        // Here advType is the platform's int flags value, so it has none of the byte sign
        // extension seen in fromAdvRecord.
        advEntityV2.setAdvType(advType);
        advEntityV2.setServiceDataTemperatureIndex(serviceDataTemperatureIndex);
        advEntityV2.setServiceDataMainTemperature(serviceDataMainTemperature);
        advEntityV2.setServiceDataAuxTemperature(serviceDataAuxTemperature);
        advEntityV2.setLocalName(localName);
        advEntityV2.setManufactureDataOemID(oemInt);
        advEntityV2.setManufactureDataSN(manufactureDataSN);
        advEntityV2.setManufactureDataUniqueID(uniqueIDBytes);
        return advEntityV2;
    }
}
