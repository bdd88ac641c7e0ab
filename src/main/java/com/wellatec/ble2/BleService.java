/*
 * Runs GATT reads, writes and notification setups as background tasks. Each task raises one shared
 * busy flag, issues the Android request, then polls until the matching callback clears the flag or
 * about four seconds pass. Subclasses receive BluetoothGattCallback events through
 * onCharacteristicRead, onCharacteristicWrite and onDescriptorWrite, which clear the flag and pass
 * non-success statuses to the inherited report methods; if these are not called, every wait runs
 * to its timeout. Because busy is static, all instances share it, so a callback for one request
 * also ends any other wait in progress.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.AsyncTask;
import android.util.Log;

import com.wellatec.log.LogSink;
import com.wellatec.util.ThreadPools;
import com.wellatec.uuid.GattUuids;

import java.util.UUID;

public abstract class BleService extends ServiceErrorReporter {
    /**
     * Wait limit per request; waitForResponse turns 4000 into 400, so it makes at most 399 polls
     * of 10 ms.
     */
    private static final int TIMEOUT_MS = 4000;
    private static final String TAG4 = "RVMBLEService";
    @SuppressWarnings("SimplifiableIfStatement")
    private static final boolean DEBUG = false;
    /**
     * Raised before a GATT call whose callback is awaited. The callback clears it, or it is
     * cleared at once when the call returns false. It is volatile so the polling worker thread
     * sees a clear made by the callback methods on another thread.
     */
    private static volatile boolean busy;

    /**
     * May stay null; it is handed to each report call and, in the task wrapper, checked before
     * logging.
     */
    protected LogSink logListener;

    public void setLog(LogSink listener) {
        this.logListener = listener;
    }


    /**
     * Queues a read on ThreadPools.EXECUTOR, and the worker thread then blocks until
     * onCharacteristicRead clears busy. The value itself arrives through that callback, not from
     * this method. A null gatt ends the task without touching busy.
     */
    void readCharacteristicAsync(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        new GattTask(new Runnable() {

            @Override
            public void run() {
                if (gatt == null) {
                    Log.e(TAG4, "readCharacteristic GATT is NULL");
                    return;
                }
                busy = true;
                Log.d(TAG4, "=====read characteristic uuid: " + characteristic.getUuid());
                // A false return means no callback will come, so busy is cleared here instead of
                // waiting out the timeout.
                if (!gatt.readCharacteristic(characteristic)) {
                    busy = false;
                    reportReadFailure("readCharacteristic", logListener, characteristic.getUuid());
                } else {//等待onCharacteristicRead回调，没有收到则进入超时的情况
                    // On timeout only a report is made; busy stays as it was.
                    if (!waitForResponse("readCharacteristic", TIMEOUT_MS)) {
                        reportTimeout("readCharacteristic", logListener, characteristic.getUuid());
                    }
                }
            }
        }).executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * 向特征码里面写东西
     * gatt.(若返回true,会产生BluetoothGattCallback.onCharacteristicWrite())
     */
    void writeCharacteristic(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] data) {
        // Same flow as the read, but the bytes are first stored with setValue and sent as
        // WRITE_TYPE_DEFAULT, so the peripheral acknowledges and onCharacteristicWrite ends the
        // wait.
        new GattTask(new Runnable() {

            @Override
            public void run() {
                if (gatt == null) {
                    Log.e(TAG4, "writeCharacteristic GATT is NULL");
                    return;
                }
                busy = true;
                // write request
                if (characteristic.setValue(data)) {
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                    if (!gatt.writeCharacteristic(characteristic)) {//成功后会回调onCharacteristicWrite
                        busy = false;
                        reportWriteFailure("writeCharacteristic", logListener, characteristic.getUuid());
                    } else {
                        if (!waitForResponse("writeCharacteristic", TIMEOUT_MS)) {
                            reportTimeout("writeCharacteristic", logListener, characteristic.getUuid());
                        }
                    }
                } else {
                    // setValue failed before any request went out, so no callback will clear busy.
                    busy = false;
                    Log.e(TAG4, "===writeCharacteristic set characteristic failed!");
                }
            }
        }).executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * Differs from writeCharacteristic only in WRITE_TYPE_NO_RESPONSE; it still waits on busy,
     * which onCharacteristicWrite clears.
     */
    void writeCharacteristicNoResponse(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] data) {
        new GattTask(new Runnable() {

            @Override
            public void run() {
                if (gatt == null) {
                    Log.e(TAG4, "writeCharacteristic GATT is NULL");
                    return;
                }
                busy = true;
                // write request
                if (characteristic.setValue(data)) {
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                    if (!gatt.writeCharacteristic(characteristic)) {
                        busy = false;
                        reportWriteFailure("writeCharacteristic", logListener, characteristic.getUuid());
                    } else {
                        if (!waitForResponse("writeCharacteristic", TIMEOUT_MS)) {
                            reportTimeout("writeCharacteristic", logListener, characteristic.getUuid());
                        }
                    }
                } else {
                    busy = false;
                    Log.e(TAG4, "===writeCharacteristicNoResponse set characteristic failed!");
                }
            }
        }).executeOnExecutor(ThreadPools.EXECUTOR);
    }


    /**
     * gatt.readCharacteristic   (若返回true,会产生BluetoothGattCallback.onCharacteristicRead()
     */
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        // Clearing busy lets the blocked read task return; an override that skips this call leaves
        // that task waiting out its full timeout.
        busy = false;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            reportReadResponseFailure(logListener, characteristic.getUuid(), status);
        }
    }


    /**
     *
     * gatt.writeCharacteristic  (若返回true,会产生BluetoothGattCallback.onCharacteristicWrite()
     */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        // Ends the wait of either write method, whatever the status.
        busy = false;
        if (status != BluetoothGatt.GATT_SUCCESS) {//写入失败了
            reportWriteResponseFailure("onCharacteristicWrite", logListener, characteristic.getUuid(), status);
        }
    }

    /**
     * Turns on local notification delivery, then writes ENABLE_NOTIFICATION_VALUE to the
     * characteristic's client configuration descriptor. Only that descriptor write is awaited, and
     * onDescriptorWrite clears busy for it. Each failed step is reported with its own message and
     * stops the chain.
     */
    void enableNotify(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        new GattTask(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    Log.e(TAG4, "setNotify GATT is NULL");
                    return;
                }
                if (gatt.setCharacteristicNotification(characteristic, true)) {//enable notification
                    BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
                    if (clientConfig != null) {
                        if (clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {//enable notification.
                            // busy is raised only once a descriptor write is about to be issued,
                            // so earlier failures leave it untouched.
                            busy = true;
                            if (gatt.writeDescriptor(clientConfig)) {
                                //描述符writeDescriptor()   (若返回true,会产生BluetoothGattCallback.onDescriptorWrite()
                                if (!waitForResponse("setNotify", TIMEOUT_MS)) {
                                    reportTimeout("setNotify", logListener, characteristic.getUuid());
                                }
                            } else {
                                busy = false;
                                reportNotifyFailure("setNotify", logListener, characteristic.getUuid(), "notify writeDescriptor return false");
                            }
                        } else {
                            reportNotifyFailure("setNotify", logListener, characteristic.getUuid(), "notify set value return false");
                        }
                    } else {
                        reportNotifyFailure("setNotify", logListener, characteristic.getUuid(), "notify clientConfig is null");
                    }
                } else {
                    reportNotifyFailure("setNotify", logListener, characteristic.getUuid(), "notify setCharacteristicNotification return false");
                }
            }
        }).executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * Same chain as enableNotify, but writes ENABLE_INDICATION_VALUE so the peripheral sends
     * acknowledged indications.
     */
    void enableIndicate(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        new GattTask(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    Log.e(TAG4, "setIndicate GATT is NULL");
                    return;
                }
                if (gatt.setCharacteristicNotification(characteristic, true)) {
                    BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
                    if (clientConfig != null) {
                        if (clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                            busy = true;
                            if (gatt.writeDescriptor(clientConfig)) {
                                if (!waitForResponse("setIndicate", TIMEOUT_MS)) {
                                    reportTimeout("setIndicate", logListener, characteristic.getUuid());
                                }
                            } else {
                                busy = false;
                                reportNotifyFailure("setIndicate", logListener, characteristic.getUuid(), "indicate writeDescriptor return false");
                            }
                        } else {
                            reportNotifyFailure("setIndicate", logListener, characteristic.getUuid(), "indicate set value return false");
                        }
                    } else {
                        reportNotifyFailure("setIndicate", logListener, characteristic.getUuid(), "indicate clientConfig is null");
                    }
                } else {
                    reportNotifyFailure("setIndicate", logListener, characteristic.getUuid(), "indicate setCharacteristicNotification return false");
                }
            }
        }).executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * 等待回调的响应，超时则返回false
     *
     * @param ms   毫秒
     */
    @SuppressWarnings("SameParameterValue")
    private boolean waitForResponse(String name, int ms) {
        // Worked example: ms 4000 gives 400, and the pre-decrement allows at most 399 checks, each
        // followed by a 10 ms sleep while busy, so about 4 s in all. Breaking early leaves timeout
        // positive and returns true; running out leaves it at 0 and returns false. An interrupt is
        // printed and the loop goes on.
        int timeout = ms / 10;

        while (--timeout > 0) {
            if (busy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return timeout > 0;
    }

    /**
     * Empty hook; FirmwareDownloader overrides it to handle status notifications.
     */
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Entry point each subclass defines; FirmwareDownloader starts with a battery read.
     */
    public abstract void startService();

    /**
     * Clears busy whatever the status, so the waiting enableNotify or enableIndicate task returns.
     * It then reports either success or the failing status for the descriptor's characteristic.
     */
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        busy = false;//继续后续的执行任务
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        UUID uuid = characteristic.getUuid();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            reportNotifyEnableFailure("onDescriptorWrite", logListener, uuid, status);
        } else {
            reportNotifySuccess("onDescriptorWrite", logListener, uuid);
        }
    }

    /**
     * Wraps one request so it runs off the calling thread. Any exception it throws is printed and,
     * when a log sink is set, noted there instead of reaching the executor.
     */
    private class GattTask extends AsyncTask<Void, Void, Void> {
        private Runnable mRequest;

        GattTask(Runnable request) {
            mRequest = request;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mRequest.run();
            } catch (Exception e) {
                e.printStackTrace();
                if (logListener != null){
                    logListener.onLog("===ble request exception====");
                }
            }
            return null;
        }
    }


}
