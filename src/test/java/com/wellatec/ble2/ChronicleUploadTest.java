/*
 * Checks that ChronicleDataService rebuilds a 512-byte chronicle package from upload notifications
 * and passes its records to the listener only when the CRC in the last two bytes matches. The test
 * builds the chronicle service on a Robolectric GATT and first feeds an ack read that sets the
 * start index and package count. It then sends a copy with one flipped bit and expects nothing,
 * and sends the intact package and expects three records. The listener from listener() collects
 * whatever the service hands over into the received field.
 */
package com.wellatec.ble2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.wellatec.advert.TemperatureEntity;
import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.util.CrcUtils;
import com.wellatec.uuid.GattUuids;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Chronicle upload: a 512-byte package comes as 27 notifications and is taken only when its CRC
 * matches; its records are then handed on with their times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChronicleUploadTest {

    /**
     * Filled only by onStorageUploadData in listener(); JUnit makes a new test instance for each
     * test, so it starts empty every time.
     */
    private final List<TemperatureEntity> received = new ArrayList<>();

    @Test
    public void packageIsTakenOnlyWithMatchingCrc() {
        BluetoothGattService service = new BluetoothGattService(GattUuids.CHRONICLE_DATA_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Time and ack are readable and writable, while upload only notifies and carries the
        // client configuration descriptor needed to switch notifications on.
        BluetoothGattCharacteristic time = characteristic(GattUuids.CHRONICLE_TIME_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic ack = characteristic(GattUuids.CHRONICLE_ACK_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic upload = characteristic(GattUuids.CHRONICLE_UPLOAD_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        upload.addDescriptor(new BluetoothGattDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(time);
        service.addCharacteristic(ack);
        service.addCharacteristic(upload);

        // The shadow GATT belongs to a device taken from the default adapter; the service must be
        // added as discoverable before discoverServices so that the GATT lists it.
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
        });
        shadowOf(gatt).addDiscoverableService(service);
        gatt.discoverServices();

        ChronicleDataService chronicle = new ChronicleDataService(gatt);
        chronicle.setCallback(listener());

        // Start index 5, one package to fetch.
        ack.setValue(new byte[]{0, 5, 0, 1});
        // The read result is passed straight to the service's callback method, as the stack would
        // deliver it; no real read request is made.
        chronicle.onCharacteristicRead(gatt, ack, BluetoothGatt.GATT_SUCCESS);

        // Layout the asserts confirm: bytes 0-1 hold the record count, 2-5 the first record's time
        // as two little-endian halves, byte 6 the step in seconds between records, then 4-byte
        // records from byte 7 with the main and then the aux temperature.
        byte[] pkg = new byte[512];
        int base = 1700000000;
        put16(pkg, 0, 3);
        // The 32-bit time goes in as two 16-bit halves: put16 keeps only the low 16 bits, and base
        // >>> 16 supplies the high ones.
        put16(pkg, 2, base);
        put16(pkg, 4, base >>> 16);
        pkg[6] = 60;
        for (int i = 0; i < 3; i++) {
            put16(pkg, 7 + 4 * i, 36500 + 50 * i);
            put16(pkg, 9 + 4 * i, 30000 + 100 * i);
        }
        pkg[507] = 80;
        // The CRC covers bytes 0 to 509 and is stored little-endian in the last two bytes, 510 and
        // 511.
        put16(pkg, 510, CrcUtils.getCrc(pkg, 510));

        byte[] corrupted = pkg.clone();
        // Byte 8 is the high byte of the first record's main temperature (36500 = 0x8E94, so 0x8E
        // becomes 0x8F), so the stored CRC no longer matches.
        corrupted[8] ^= 0x01;
        send(chronicle, gatt, upload, corrupted);
        assertTrue(received.isEmpty());

        // The same 27 indexes are sent again right after the rejected package, and this time the
        // package is taken.
        send(chronicle, gatt, upload, pkg);
        assertEquals(3, received.size());
        for (int i = 0; i < 3; i++) {
            // Record i has time base + 60 * i, from the 60-second step at byte 6; for example,
            // record 2 is at base + 120.
            assertEquals(base + 60 * i, received.get(i).getTime());
            assertEquals(36500 + 50 * i, received.get(i).getMainTemperature());
            assertEquals(30000 + 100 * i, received.get(i).getAuxTemperature());
        }
    }

    private static BluetoothGattCharacteristic characteristic(java.util.UUID uuid, int properties) {
        return new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /**
     * Writes the low 16 bits of value little-endian, for example 36500 (0x8E94) as 0x94, 0x8E;
     * anything above bit 15 is dropped.
     */
    private static void put16(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }

    /** The package as 27 notifications: index byte, then 19 bytes (18 in the last). */
    private static void send(ChronicleDataService chronicle, BluetoothGatt gatt,
                             BluetoothGattCharacteristic upload, byte[] pkg) {
        // 26 full slices of 19 bytes cover bytes 0-493 and the last 18 cover 494-511, so 26 * 19 +
        // 18 = 512; every packet stays 20 bytes, and the last one's final byte is 0.
        for (int j = 0; j < 27; j++) {
            byte[] packet = new byte[20];
            packet[0] = (byte) j;
            System.arraycopy(pkg, 19 * j, packet, 1, j == 26 ? 18 : 19);
            upload.setValue(packet);
            chronicle.onCharacteristicChanged(gatt, upload);
        }
    }

    /**
     * Only onStorageUploadData does anything; every other callback is a no-op, so only uploaded
     * records show up in received.
     */
    private DeviceInfoListener listener() {
        return new DeviceInfoListener() {
            @Override
            public void onStorageUploadData(List<TemperatureEntity> temperatures) {
                received.addAll(temperatures);
            }

            @Override public void onRetrieveUserUUID(String uuid) { }
            @Override public void onDeviceManufacturerName(String name) { }
            @Override public void onDeviceModelNum(String modelNum) { }
            @Override public void onDeviceSerialNumber(String serialNumber) { }
            @Override public void onDeviceHardwareRev(String hardwareRev) { }
            @Override public void onDeviceFirmwareRev(String firmwareRev) { }
            @Override public void onDeviceSoftwareRev(String softwareRev) { }
            @Override public void onBatteryVolume(int level, int isCharging) { }
            @Override public void onRealtimeTemperature(int high, int t1, int t2) { }
            @Override public void onWellatecInfo(int infoType, byte[] typeData) { }
            @Override public void onStorageUploadCompleting() { }
            @Override public void onStorageUploadCompleted() { }
            @Override public void onStorageUploadProgress(int current, int total) { }
        };
    }
}
