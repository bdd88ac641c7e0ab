/*
 * A scripted thermometer for Robolectric: the app's connectGatt is intercepted, the fixed services
 * are offered, and reads and writes are answered from this object's fields. It advertises only
 * when advertise() is called, never on its own, and every scan result carries a fixed signal
 * strength of -60. The service data in the advertisement is always 20 zero bytes, and the unique
 * id is a constant. A disconnection only happens when disconnect() is called.
 */
package stubdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.wellatec.uuid.GattUuids.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the thermometer, the Bluetooth LE device the app binds and syncs with. It plays the peripheral under
 * Robolectric's Bluetooth shadows: {@link #advertise()} hands the V8 advertisement (battery, unique id, device type 2,
 * serial number, MAC) to every running scan; the app's connectGatt is accepted and the GATT services the app looks
 * up are offered; reads, writes and notifications are answered as the device does: user uuid, chronicle TIME / ACK /
 * UPLOAD in 512-byte packages closed by a CRC-16 (poly 0x1021, start 0), the six device info strings, battery,
 * connection parameters, thermometer frames ({@link #measure}) and the OTA status. The stored readings are the ones
 * the test gives through {@link #records}; a sync that ends with the delete command removes those it sent.
 */
public class Thermometer {
    public final String sn;
    public final BluetoothDevice device;
    public final byte[] uniqueId = {0x51, 0x62, 0x73, 0x04};
    public int battery = 80, oem = 1;
    public String manufacturer = "Thermometer stand-in", model = "0002", hardware = "01.10", software = "01.00",
            firmware = "01.00";
    /** Stored readings {time s, main, aux}, temperatures in thousandths of °C. */
    public final List<int[]> records = new ArrayList<>();
    /** The user uuid the app last wrote (16 bytes). */
    public byte[] userUuid = new byte[16];
    public byte[] debugId;
    /** The firmware image received over OTA, once its CRC matched. */
    public byte[] image;
    private int clockOffset, packed, interval = 0x10, latency, timeout = 0x0258;
    private List<byte[]> packages = new ArrayList<>();
    private byte[] otaBuffer, otaStatus = status(0xA1, 0, 0);
    private int otaLength, otaCrc, otaReceived, otaMask;
    private final byte[][] otaPackets = new byte[28][];
    private final Set<UUID> subscribed = ConcurrentHashMap.newKeySet();
    private volatile Link link;

    public Thermometer(String sn, String mac) {
        this.sn = sn;
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public boolean isConnected() {
        return link != null;
    }

    /** Sends one advertisement to every scan running on the phone's adapter. */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60,
                SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A real-time thermometer frame, indicated when the app has subscribed to it. */
    public void measure(int time, int main, int aux) {
        byte[] f = new byte[13];
        le(f, 0, time, 4);
        f[4] = (byte) battery;
        le(f, 5, main, 2);
        le(f, 7, aux, 2);
        le(f, 11, crc(f, 11), 2);
        notify(TEMPERATURE_CHARACTERISTIC_UUID, f);
    }

    /** The device drops the connection (out of range, battery out). */
    public void disconnect() {
        Link l = link;
        if (l != null) shadowOf(l.gatt).notifyDisconnection(device.getAddress());
    }

    private byte[] advertisement() {
        byte[] m = new byte[27];
        le(m, 0, now(), 4);
        System.arraycopy(uniqueId, 0, m, 4, 4);
        m[8] = 0x02;
        System.arraycopy(sn.getBytes(StandardCharsets.US_ASCII), 0, m, 9, 7);
        le(m, 19, oem, 2);
        String[] mac = device.getAddress().split(":");
        for (int i = 0; i < 6; i++) m[21 + i] = (byte) Integer.parseInt(mac[5 - i], 16);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.writeBytes(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xF0, (byte) 0xFE, 23, 0x16, (byte) 0xF0, (byte) 0xFE});
        ad.writeBytes(new byte[20]);
        ad.writeBytes(new byte[]{30, (byte) 0xFF, 0x08, (byte) battery});
        ad.writeBytes(m);
        return ad.toByteArray();
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        for (BluetoothGattService s : services()) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) shadow.allowCharacteristicNotification(c);
        }
        Link l = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(l);
        subscribed.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            link = l;
            shadow.notifyConnection(device.getAddress());
        });
    }

    private static List<BluetoothGattService> services() {
        int r = 2, w = 8, wn = 4, n = 16, ind = 32;
        return Arrays.asList(
                service(CC_SERVICE, CC_NOTIFY_CHARACTERISTIC, n, CC_WRITE_CHARACTERISTIC, w, CC_PARAMETER_CHARACTERISTIC, r),
                service(USER_INFO_SERVICE_UUID, USER_UUID_CHARACTERISTIC_UUID, r | w),
                service(CHRONICLE_DATA_SERVICE, CHRONICLE_TIME_CHARACTERISTIC, r | w, CHRONICLE_ACK_CHARACTERISTIC, r | w,
                        CHRONICLE_UPLOAD_CHARACTERISTIC, n),
                service(DEVICE_INFO_SERVICE, MANUFACTURER_NAME_CHARACTERISTIC, r, HARDWARE_REV_CHARACTERISTIC, r,
                        SOFTWARE_REV_CHARACTERISTIC, r, MODEL_NUM_CHARACTERISTIC, r, SERIAL_NUM_CHARACTERISTIC, r,
                        FIRMWARE_REV_CHARACTERISTIC, r),
                service(DEBUG_SERVICE, DEBUG_READ_CHARACTERISTIC, r, DEBUG_WRITE_CHARACTERISTIC, w,
                        DEBUG_NOTIFY_CHARACTERISTIC, n, DEBUG_UNIQUE_ID_CHARACTERISTIC, r | w),
                service(OTA_SERVICE, OTA_STATUS, r | n, OTA_FIRMWARE_INFO, w, OTA_FIRMWARE_DATA, w | wn, OTA_BATTERY_VOLUME, r),
                service(THERMOMETER_SERVICE_UUID, TEMPERATURE_CHARACTERISTIC_UUID, r | ind));
    }

    /** uuid, then pairs of characteristic uuid and properties. */
    private static BluetoothGattService service(UUID uuid, Object... chars) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < chars.length; i += 2) {
            int props = (Integer) chars[i + 1];
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic((UUID) chars[i], props, 0x11);
            c.setValue(new byte[0]);
            if ((props & 48) != 0) c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG, 0x11));
            s.addCharacteristic(c);
        }
        return s;
    }

    private byte[] read(UUID u) {
        if (u.equals(USER_UUID_CHARACTERISTIC_UUID)) return userUuid.clone();
        if (u.equals(CHRONICLE_TIME_CHARACTERISTIC)) return le(new byte[4], 0, now(), 4);
        if (u.equals(CHRONICLE_ACK_CHARACTERISTIC)) {
            packages = pack();
            return new byte[]{0, 0, (byte) (packages.size() >> 8), (byte) packages.size()};
        }
        if (u.equals(CC_PARAMETER_CHARACTERISTIC)) return parameters();
        if (u.equals(OTA_BATTERY_VOLUME)) return new byte[]{(byte) battery};
        if (u.equals(OTA_STATUS)) return otaStatus;
        if (u.equals(DEBUG_READ_CHARACTERISTIC) || u.equals(DEBUG_UNIQUE_ID_CHARACTERISTIC)) return uniqueId.clone();
        String text = u.equals(MANUFACTURER_NAME_CHARACTERISTIC) ? manufacturer : u.equals(HARDWARE_REV_CHARACTERISTIC)
                ? hardware : u.equals(SOFTWARE_REV_CHARACTERISTIC) ? software : u.equals(MODEL_NUM_CHARACTERISTIC) ? model
                : u.equals(SERIAL_NUM_CHARACTERISTIC) ? sn : u.equals(FIRMWARE_REV_CHARACTERISTIC) ? firmware : "";
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** Takes a write; returns what the device sends once the write is acknowledged, or null. */
    private Runnable write(UUID u, byte[] v) {
        if (u.equals(USER_UUID_CHARACTERISTIC_UUID)) {
            userUuid = v.clone();
        } else if (u.equals(CHRONICLE_TIME_CHARACTERISTIC)) {
            clockOffset = (int) le(v, 0, 4) - (int) (System.currentTimeMillis() / 1000);
        } else if (u.equals(CHRONICLE_ACK_CHARACTERISTIC)) {
            int index = (int) le(v, 0, 2);
            if (index == 0xFFFF) {
                records.subList(0, Math.min(packed, records.size())).clear();
                packed = 0;
                packages = new ArrayList<>();
            } else if (index < packages.size()) {
                return () -> upload(index, v);
            }
        } else if (u.equals(CC_WRITE_CHARACTERISTIC) && v[0] == 2) {
            interval = (int) le(v, 3, 2);
            latency = (int) le(v, 5, 2);
            timeout = (int) le(v, 7, 2);
            return () -> notify(CC_NOTIFY_CHARACTERISTIC, parameters());
        } else if (u.equals(DEBUG_UNIQUE_ID_CHARACTERISTIC)) {
            debugId = v.clone();
        } else if (u.equals(OTA_FIRMWARE_INFO)) {
            return otaInfo(v);
        } else if (u.equals(OTA_FIRMWARE_DATA)) {
            return otaData(v);
        }
        return null;
    }

    /** Notifies the 27 parts of package {@code index} that the ACK's bitmap does not mark as held. */
    private void upload(int index, byte[] ack) {
        byte[] p = packages.get(index);
        for (int j = 0; j < 27; j++) {
            if ((ack[6 - j / 8] >> (j % 8) & 1) != 0) continue;
            byte[] part = new byte[20];
            part[0] = (byte) (j | (index & 1) << 7);
            System.arraycopy(p, 19 * j, part, 1, j < 26 ? 19 : 18);
            notify(CHRONICLE_UPLOAD_CHARACTERISTIC, part);
        }
    }

    /** The stored readings as 512-byte packages: runs of up to 125 readings at one interval. */
    private List<byte[]> pack() {
        List<byte[]> out = new ArrayList<>();
        int i = 0;
        while (i < records.size()) {
            int base = records.get(i)[0];
            int step = i + 1 < records.size() ? records.get(i + 1)[0] - base : 0;
            step = step > 0 && step < 256 ? step : 0;
            int n = 1;
            while (step > 0 && n < 125 && i + n < records.size() && records.get(i + n)[0] == base + n * step) n++;
            byte[] p = new byte[512];
            le(p, 0, n, 2);
            le(p, 2, base, 4);
            p[6] = (byte) step;
            for (int k = 0; k < n; k++) {
                le(p, 7 + 4 * k, records.get(i + k)[1], 2);
                le(p, 9 + 4 * k, records.get(i + k)[2], 2);
            }
            p[507] = (byte) battery;
            if (crc(p, 510) == 0) p[508] = 1;
            le(p, 510, crc(p, 510), 2);
            out.add(p);
            i += n;
        }
        packed = i;
        return out;
    }

    private byte[] parameters() {
        byte[] p = new byte[8];
        le(p, 2, interval, 2);
        le(p, 4, latency, 2);
        le(p, 6, timeout, 2);
        return p;
    }

    private Runnable otaInfo(byte[] v) {
        if (v.length < 12 || crc(v, 10) != le(v, 10, 2)) {
            otaStatus = status(0xA4, 0, 0);
        } else {
            otaLength = (int) le(v, 0, 4);
            otaCrc = (int) le(v, 4, 2);
            otaBuffer = new byte[(otaLength + 511) / 512 * 512];
            otaReceived = 0;
            otaMask = 0;
            otaStatus = status(0xA2, 0, 0);
        }
        return () -> notify(OTA_STATUS, otaStatus);
    }

    private Runnable otaData(byte[] v) {
        int i = v[0] & 0x7F;
        otaPackets[i] = v.clone();
        otaMask |= 1 << i;
        if (otaBuffer == null || otaMask != (1 << 28) - 1) return null;
        byte[] block = new byte[516];
        System.arraycopy(otaPackets[0], 3, block, 0, 4);
        System.arraycopy(otaPackets[0], 7, block, 4, 13);
        for (int k = 1; k < 27; k++) System.arraycopy(otaPackets[k], 1, block, 4 + 19 * k - 6, 19);
        System.arraycopy(otaPackets[27], 1, block, 4 + 507, 5);
        otaMask = 0;
        if (crc(block, 516) == le(otaPackets[0], 1, 2) && le(block, 0, 4) == otaReceived) {
            System.arraycopy(block, 4, otaBuffer, otaReceived, 512);
            otaReceived += 512;
        }
        if (otaReceived < otaLength) {
            otaStatus = status(0xA2, otaReceived, 0);
        } else {
            byte[] img = Arrays.copyOf(otaBuffer, otaLength);
            boolean ok = crc(img, otaLength) == otaCrc;
            image = ok ? img : null;
            otaStatus = status(ok ? 0xA3 : 0xA4, otaReceived, 0);
        }
        return () -> notify(OTA_STATUS, otaStatus);
    }

    private static byte[] status(int status, int received, int mask) {
        byte[] s = new byte[11];
        s[0] = (byte) status;
        le(s, 1, received, 4);
        le(s, 5, mask, 4);
        le(s, 9, crc(s, 9), 2);
        return s;
    }

    private void notify(UUID uuid, byte[] value) {
        Link l = link;
        if (l == null || !subscribed.contains(uuid)) return;
        for (BluetoothGattService s : l.gatt.getServices()) {
            BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
            if (c != null) {
                c.setValue(value);
                l.app.onCharacteristicChanged(l.gatt, c, value);
            }
        }
    }

    private int now() {
        return (int) (System.currentTimeMillis() / 1000) + clockOffset;
    }

    static int crc(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    private static byte[] le(byte[] b, int off, long v, int n) {
        for (int i = 0; i < n; i++) b[off + i] = (byte) (v >> 8 * i);
        return b;
    }

    private static long le(byte[] b, int off, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v |= (b[off + i] & 0xFFL) << 8 * i;
        return v;
    }

    /** Sits between the phone's GATT and the app's callback: the device's side of each exchange. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (state == BluetoothProfile.STATE_DISCONNECTED) link = null;
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
            byte[] value = read(c.getUuid());
            c.setValue(value);
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            Runnable reply = write(c.getUuid(), c.getValue());
            app.onCharacteristicWrite(g, c, status);
            if (reply != null) reply.run();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            UUID c = d.getCharacteristic().getUuid();
            if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                subscribed.remove(c);
            } else {
                subscribed.add(c);
            }
            app.onDescriptorWrite(g, d, status);
        }
    }
}
