/*
 * Manages the connection-parameter exchange over a device's CC GATT service. The constructor picks
 * the notify, write and parameter characteristics out of the service and enables notification, and
 * startService then reads the parameter characteristic. onCharacteristicRead decodes the current
 * interval and either reports success through UpdateParameterCallback or writes an update command.
 * After an update command, success comes from the next notification on the notify characteristic
 * or, failing that, from a watcher thread after about seven seconds. parameterUpdatePending and
 * parameterUpdated are shared between the GATT callbacks and that thread, and
 * enableStorageDuringConnection writes a separate storage-enable command.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.wellatec.ble.callback.UpdateParameterCallback;
import com.wellatec.util.ByteUtil;
import com.wellatec.util.ByteUtils;
import com.wellatec.uuid.GattUuids;

import java.util.UUID;

/**
 * 该类主要由：
 * 1、更新间隔
 * 2、存储命令
 */

public final class BleCcService extends BleService {
    private static final String TAG5 = "RVMBLECCService";

    private final BluetoothGatt gatt;

    /**
     * Upper bound in milliseconds that the watcher thread started by requestParameterUpdate waits
     * for a notification before treating the update as done.
     */
    private static final int WRITE_TIMEOUT_MS = 7000;

    /**
     * Filled in by the constructor from the CC service; any characteristic the service lacks
     * leaves its field null.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;

    private UpdateParameterCallback parameterCallback;

    /**
     * MAX_CONN_INTERVAL is both the upper interval sent in the update command and the threshold
     * that the interval read back is compared against in onCharacteristicRead.
     */
    private static final short MAX_CONN_INTERVAL = 0x0018;
    private static final short MIN_CONN_INTERVAL = 0x0008;
    private static final short SLAVE_LATENCY = 0x0000;
    private static final short SUPERVISION_TIMEOUT = 0x0258;    //6s

    private static final byte CMD_PARAM_UPDATE = 0x2;
    private static final byte CMD_STORAGE_ENABLE = 0x3;

    /**
     * Written by the GATT callback thread and polled by the watcher thread; because it starts
     * true, the first notification after construction counts as an acknowledgement even if no
     * update was requested.
     */
    private volatile boolean parameterUpdatePending = true;        // 长时间更新参数没有收到应答，就忽略
    /**
     * Once true, onCharacteristicChanged returns early and the read path reports nothing more.
     */
    private boolean parameterUpdated = false;        // 是否已经更新了参数

    public BleCcService(final BluetoothGatt gatt) {
        this.gatt = gatt;

        BluetoothGattService cc = this.gatt.getService(GattUuids.CC_SERVICE);
        for (BluetoothGattCharacteristic character : cc
                .getCharacteristics()) {
            UUID uuid = character.getUuid();
            if (uuid.equals(GattUuids.CC_NOTIFY_CHARACTERISTIC)) {
                notifyCharacteristic = character;
            } else if (uuid.equals(GattUuids.CC_WRITE_CHARACTERISTIC)) {
                writeCharacteristic = character;
            } else if (uuid.equals(GattUuids.CC_PARAMETER_CHARACTERISTIC)) {
                readCharacteristic = character;
            } else {
                Log.i(TAG5, "没有定义此类型的characteristic: " + uuid.toString());
            }
        }

        // Runs after the loop so notifyCharacteristic is already assigned when notification is
        // enabled.
        initNotification();
    }

    /**
     * 接收到数据广播才认为对方认可此参数，注意：只发送一次请求，不去做重发。
     */
    private void initNotification() {

        // 更新参数
        parameterUpdatePending = true;
        parameterUpdated = false;

        // Notification is enabled only when the characteristic declares the NOTIFY property;
        // otherwise a log line is the only effect.
        if (null != notifyCharacteristic) {
            int props = notifyCharacteristic.getProperties();
            if ((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                Log.e(TAG5, "init: 开启属性notify配置: " + notifyCharacteristic.getUuid
                        ().toString());
                enableNotify(gatt, notifyCharacteristic);
            } else if (null != logListener) {
                logListener.onLog(TAG5 + "CCSERVICE_CHAR1" + " 不支持notify配置");
            }
        }
    }


    @Override
    public void startService() {
        // The result arrives in onCharacteristicRead, which decides whether an update is needed.
        readCharacteristicAsync(gatt, readCharacteristic);
    }

    public void setUpdateParameterCallback(UpdateParameterCallback parameterCallback) {
        this.parameterCallback = parameterCallback;
    }

    /**
     * 连接中使能存储
     */
    public void enableStorageDuringConnection() {
        if (null != logListener) {
            logListener.onLog(TAG5 + "===storage in connection===" + "enable storage data during connecting");
        }
        // Frame: command 3 in byte 0 and 1 in byte 1, with the remaining 18 bytes zero; no
        // acknowledgement is tracked for it.
        byte[] data = new byte[20];
        data[0] = CMD_STORAGE_ENABLE;
        data[1] = 1;
        writeCharacteristic(gatt, writeCharacteristic, data);
    }

    /**
     * 读取连接参数，如果不需要更新，则直接提交 <br/><br/>
     * <p/>
     * 1、间隔时间，2、延迟，3、 超时时间
     */
    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final
    BluetoothGattCharacteristic characteristic, final int status) {
        super.onCharacteristicRead(gatt, characteristic, status);

        UUID uuid = characteristic.getUuid();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 对于其他类型uuid的read，暂时忽略
            if (uuid.equals(GattUuids.CC_PARAMETER_CHARACTERISTIC)) {

                // Little-endian 16-bit fields start at byte 2, so the value must hold at least 8
                // bytes.
                byte[] value = characteristic.getValue();

                // Example: bytes 0x20,0x00 give 32, which is above MAX_CONN_INTERVAL (24), so an
                // update is requested; bytes 0x18,0x00 give 24, which is not above it, so success
                // is reported directly.
                int curMinIntervalMs = (value[2] & 0xFF) | ((value[3] << 8) & 0xFF00);
                int curLatency = (value[4] & 0xFF) | ((value[5] << 8) & 0xFF00);
                int curSpTimeMs = (value[6] & 0xFF) | ((value[7] << 8) & 0xFF00);//10ms

                if (null != logListener) {
                    logListener.onLog(TAG5 + "===connect parameter==> current connection interval:"
                            + curMinIntervalMs + ", latency :" + curLatency + ", timeout :" + curSpTimeMs);
                }

                // 判断间隔时间
                // 更新参数
                if (curMinIntervalMs > MAX_CONN_INTERVAL) {
                    // Success is not reported here; it waits for a notification or the timeout.
                    requestParameterUpdate();
                } else if (!parameterUpdated) {
                    // Guarded by parameterUpdated so a repeated read does not report success
                    // again.
                    parameterUpdated = true;
                    if (null != parameterCallback) {
                        parameterCallback.onUpdateParameterSuccess();
                    }
                }
            }
        }
    }

    /**
     * 更新连接参数 <br/><br/>
     * <p/>
     * 1、间隔时间，2、延迟，3、 超时时间
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final
    BluetoothGattCharacteristic characteristic, final int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        UUID uuid = characteristic.getUuid();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (uuid.equals(GattUuids.CC_WRITE_CHARACTERISTIC)) {
                if (null != logListener) {
                    logListener.onLog(TAG5 + "===connect parameter==>" + " write parameter success!");
                }
            }
        } else {
            if (null != logListener) {
                logListener.onLog(TAG5 + "===connect parameter==> onCharacteristicWrite status: " + status);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final
    BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        UUID uuid = characteristic.getUuid();

        // Any notification on this characteristic is taken as the response to the update; its
        // content is logged but not checked.
        if (uuid.equals(GattUuids.CC_NOTIFY_CHARACTERISTIC)) {
            // 收到更新连接参数的回应
            if (parameterUpdated) {
                Log.e(TAG5, "onCharacteristicChanged: 已经收到更新参数的响应了");
                return;
            } else {
                parameterUpdated = true;
            }

            // Clearing parameterUpdatePending ends the polling loop in awaitParameterAck, which
            // then returns true, so the watcher thread reports nothing.
            if (parameterUpdatePending) {
                parameterUpdatePending = false;
                if (null != logListener) {
                    // The first message is fixed text; the second logs the bytes actually
                    // received.
                    logListener.onLog(TAG5 + "===connect parameter==>" + " update parameter success!" +
                            " parameter:30.0,10.0,0,600");
                    byte[] value = characteristic.getValue();
                    logListener.onLog(TAG5 + "===connect parameter==>" + " update parameter success!" +
                            " parameter: " + ByteUtils.byteToString(value));
                }

                if (null != parameterCallback) {
                    parameterCallback.onUpdateParameterSuccess();
                }
            }
        }

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor bgd,
                                  int status) {
        super.onDescriptorWrite(gatt, bgd, status);
        BluetoothGattCharacteristic bgc = bgd.getCharacteristic();
        Log.e(TAG5, "onDescriptorWrite: uuid: " + bgc.getUuid().toString());
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Compares by identity with the stored characteristic, so a descriptor write on any
            // other characteristic is only logged.
            if (bgc == notifyCharacteristic) {
                if (null != logListener) {
                    logListener.onLog(TAG5 + "===connect parameter==> notify 配置成功");
                }
            }
        } else {
            if (null != logListener) {
                logListener.onLog(TAG5 + "===connect parameter==> onDescriptorWrite status: " + status);
            }
        }
    }


    /**
     * 请求更新连接参数 <br/><br/>
     * <p/>
     * 1、间隔时间，2、延迟，3、 超时时间
     */
    private void requestParameterUpdate() {
        byte[] data = new byte[20];
        int pos = 0;
        // Frame: byte 0 is command 2, bytes 1-2 the min interval, 3-4 the max interval, 5-6 the
        // latency and 7-8 the supervision timeout, each split through ByteUtil into lo then hi
        // byte; bytes 9-19 stay zero.
        data[pos++] = CMD_PARAM_UPDATE;
        // 连接间隔
        data[pos++] = ByteUtil.loUint16(MIN_CONN_INTERVAL);
        data[pos++] = ByteUtil.hiUint16(MIN_CONN_INTERVAL);
        data[pos++] = ByteUtil.loUint16(MAX_CONN_INTERVAL);
        data[pos++] = ByteUtil.hiUint16(MAX_CONN_INTERVAL);
        // 延时
        data[pos++] = ByteUtil.loUint16(SLAVE_LATENCY);
        data[pos++] = ByteUtil.hiUint16(SLAVE_LATENCY);
        // 超时
        data[pos++] = ByteUtil.loUint16(SUPERVISION_TIMEOUT);
        data[pos++] = ByteUtil.hiUint16(SUPERVISION_TIMEOUT);

        if (null != logListener) {
            logListener.onLog(TAG5 + "===connect parameter==> prepare write command and parameter: " +
                    ByteUtils.byteToString(data));
        }

        // Set before the write so that a notification arriving quickly is still matched to this
        // request.
        parameterUpdatePending = true; // 更新参数的请求
        writeCharacteristic(gatt, writeCharacteristic, data);

        // 超时处理, 7秒钟没有收到回复则忽略
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On timeout the update is treated as done anyway, and the callback still gets
                // onUpdateParameterSuccess.
                boolean success = awaitParameterAck(WRITE_TIMEOUT_MS);
                if (!success) {
                    // parameterUpdated is shared with the GATT callback thread without volatile
                    // or locking.
                    parameterUpdated = true;
                    if (null != parameterCallback) {
                        parameterCallback.onUpdateParameterSuccess();
                    }
                }
            }
        }).start();
    }

    private boolean awaitParameterAck(int ms) {
        int itv_ms = 10;
        // Polls every 10 ms: 7000 ms gives maxItv 700, so there are up to 699 sleeps. The result
        // is true only if parameterUpdatePending cleared before the count reached zero, and any ms
        // below 20 returns false at once.
        int maxItv = ms / itv_ms;
        while (--maxItv > 0 && parameterUpdatePending) {
            try {
                Thread.sleep(itv_ms);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps polling.
                e.printStackTrace();
            }
        }
        return maxItv > 0;
    }

}
