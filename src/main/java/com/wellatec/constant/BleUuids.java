/*
 * Each constant is a plain alias of a GattUuids constant, so a UUID compared here is always equal
 * to the one in GattUuids. Several aliases carry a different name from their source, such as
 * STORAGE_DATA for CHRONICLE_DATA_SERVICE and FIRMWARE for OTA_SERVICE.
 */
package com.wellatec.constant;

import com.wellatec.uuid.GattUuids;

import java.util.UUID;

/**
 * Service UUIDs by which the peripheral picks the wrapper of each discovered service; each is the
 * service the wrapper itself looks up in {@link GattUuids}.
 */
public class BleUuids {
    public static final UUID THERMOMETER_SERVICE_UUID = GattUuids.THERMOMETER_SERVICE_UUID;
    public static final UUID DEVICE_INFO_SERVICE_UUID = GattUuids.DEVICE_INFO_SERVICE;
    public static final UUID DEBUG_SERVICE_UUID = GattUuids.DEBUG_SERVICE;
    public static final UUID STORAGE_DATA_SERVICE_UUID = GattUuids.CHRONICLE_DATA_SERVICE;
    public static final UUID FIRMWARE_SERVICE_UUID = GattUuids.OTA_SERVICE;
    public static final UUID USER_INFO_SERVICE_UUID = GattUuids.USER_INFO_SERVICE_UUID;
    public static final UUID CC_SERVICE_UUID = GattUuids.CC_SERVICE;
    public static final UUID OTHER_SERVICE_UUID = GattUuids.UUID_EC0D7B73;
}
