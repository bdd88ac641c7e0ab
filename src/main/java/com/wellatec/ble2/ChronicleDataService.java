/*
 * Downloads the temperature records stored on the band over GATT, driven entirely by callbacks.
 * startStorageDataUpload reads the device clock, and that read triggers a write of the phone's
 * current time. The write's success opens the ack characteristic, by indicate if supported or
 * otherwise by a plain read, to learn the start index and the number of large packages. Each large
 * package of PACKAGE_SIZE bytes then arrives as PACKET_COUNT notifications on the upload
 * characteristic, is reassembled in firstBuffer or secondBuffer, checked against its CRC, parsed
 * into TemperatureEntity lists and acknowledged with a command that requests the next one.
 * Background threads started after the size read and after each ack write poll volatile flags to
 * detect timeouts and retry or skip, so counters and buffers are touched from both those threads
 * and the GATT callback thread.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;
import android.util.SparseArray;

import com.wellatec.advert.TemperatureEntity;
import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.util.ByteUtil;
import com.wellatec.util.ByteUtils;
import com.wellatec.util.CrcUtils;
import com.wellatec.util.TemperatureFormatter;
import com.wellatec.util.TimeUtil;
import com.wellatec.uuid.GattUuids;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 手环数据存储服务
 */
public final class ChronicleDataService extends BleService {

    private static final String LOG_TAG = "RVMBLEChronicleDataServ";
    private static final boolean DEBUG = false;
    /**
     * 蓝牙传输，每个数据包大小
     */
    private static final int PACKAGE_SIZE = 512;
    /**
     * 等待大数据包超时时间
     */
    private static final int STORAGE_TIMEOUT_MS = 5000;
    /**
     * How long the size-wait thread polls for the indication that reports the data size, after the
     * ack read returned 0xFFFF packages; 5000 ms allows at most 499 polls of 10 ms.
     */
    private static final int READ_TIMEOUT_MS = 5000;
    /**
     * 小数据包大小
     */
    private static final int PAYLOAD_SIZE = 19;
    /**
     * Shared limit for three counters: missing size indications before disconnect (readRetries),
     * timeouts per large package (timeoutCount) and CRC re-requests (crcRetries). The comparisons
     * differ, so a timed-out package is resent three times, while a package failing CRC is
     * requested again four times before it is skipped.
     */
    private static final int MAX_RETRY = 3;
    /**
     * 每个大数据包包含的小包数
     */
    private static final int PACKET_COUNT = 27;
    /**
     * 大数据包CRC验证错误，重发数据包的次数
     */
    private static final int MAX_RESEND = 3;
    /**
     * 第一个buffer存放最高位为0的小包数据
     */
    private SparseArray<byte[]> firstBuffer;
    /**
     * 第二个buffer存放最高位为1的小包数据
     */
    private SparseArray<byte[]> secondBuffer;
    /**
     * 主要用于第一次读取存储大小命令的时候，读取是否成功
     */
    private int readRetries = 0;
    //是否收到了数据大小命令
    private volatile boolean dataSizeReceived = false;
    /**
     * 是否使用备份buffer
     */
    private boolean isAltBuffer;
    /**
     * 从哪个index开始读取
     */
    private int startIndex;
    /**
     * 待上传的存储数据的大包总包数
     */
    private int totalPackages;
    /**
     * 总超时次数
     */
    private int totalTimeouts;
    /**
     * 超时次数，超过3次不再等待，而是请求下一个大数据包
     */
    private int timeoutCount;
    /**
     * 重传次数(CRC验证不一致)
     */
    private int resendCount;
    /**
     * 当前接收的大数据包index
     */
    private int currentPackage;
    /**
     * 此次是否收到总包数
     */
    private boolean totalReceived;
    /**
     * 是否需要等待大数据包数据,超时的开始,结束标志位
     */
    private volatile boolean waitingForPackets;
    /**
     * 判断数据有没有上传完成的标志位
     */
    private volatile boolean uploadFinished;
    /**
     * CRC的值
     */
    private int expectedCrc;
    /**
     * 当前接收到的数据的CRC不一致的时候，重新读取的次数
     */
    private int crcRetries;
    /**
     * Connection that every request goes through; the anonymous threads reach it as
     * ChronicleDataService.this.gatt.
     */
    private final BluetoothGatt gatt;
    /**
     * 同步时间的句柄
     */
    private BluetoothGattCharacteristic timeCharacteristic;
    /**
     * 获取命令确认的句柄
     */
    private BluetoothGattCharacteristic ackCharacteristic;
    /**
     * notify通道的句柄
     */
    private BluetoothGattCharacteristic uploadCharacteristic;
    /**
     * Receives progress, parsed records, battery values and the completing/completed events. Every
     * use is null-checked, but parsed records are only produced while it is set.
     */
    private DeviceInfoListener callback;

    /**
     * Picks the three characteristics of the chronicle service by UUID. The service must be
     * present, because the getService result is dereferenced directly; a characteristic the device
     * lacks stays null.
     */
    public ChronicleDataService(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = gatt.getService(GattUuids.CHRONICLE_DATA_SERVICE);
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            UUID uuid = characteristic.getUuid();
            if (uuid.equals(GattUuids.CHRONICLE_TIME_CHARACTERISTIC)) {      // 同步时间句柄
                this.timeCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.CHRONICLE_ACK_CHARACTERISTIC)) { // 获取命令确认的句柄
                this.ackCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.CHRONICLE_UPLOAD_CHARACTERISTIC)) { // notify通道的句柄
                this.uploadCharacteristic = characteristic;
            }
        }
        // reset is called only from this constructor, so state such as currentPackage carries over
        // if startStorageDataUpload is called again on the same instance.
        reset();

    }

    /**
     * Does nothing; the transfer starts only from startStorageDataUpload.
     */
    @Override
    public void startService() {

    }

    private void reset() {
        this.startIndex = 0;
        this.totalPackages = 0;
        //自己总超时次数，超过3次，会重新请求
        this.timeoutCount = 0;
        //是否需要等待大数据包数据
        this.waitingForPackets = false;
        //默认不使用备份数组
        this.isAltBuffer = false;
        //数据存储数组，收集大数据包包含的每个小数据包，经过一系列处理合并为大数据包进行CRC校验等操作
        this.firstBuffer = new SparseArray<byte[]>();
        this.secondBuffer = new SparseArray<byte[]>();
        // An expectedCrc of zero is read by the assembly check in onCharacteristicChanged as
        // meaning the last part has not arrived yet.
        expectedCrc = 0;
        currentPackage = 0;
        crcRetries = 0;
        uploadFinished = false;
        resendCount = 0;
        totalTimeouts = 0;
        totalReceived = false;
    }

    public void setCallback(DeviceInfoListener callback) {
        this.callback = callback;
    }

    /**
     * 写标准时间
     */
    private void writeDeviceTime() {
        // Seconds since the Unix epoch, truncated to int and formatted with the same TimeUtil call
        // as the device time read.
        int temperatureSyncTime = (int) (System.currentTimeMillis() / 1000L);
        if (logListener != null) {
            logListener.onLog("===sync time===write time to device: " + TimeUtil.formatTime(temperatureSyncTime) + " ,original time: " + temperatureSyncTime);
        }
        byte[] writeTemperatureSyncTime = new byte[4];
        // Splits the seconds into four bytes with ByteUtil.breakUint32 at byte positions 0 to 3;
        // this write's success callback continues the flow at the ack characteristic.
        writeTemperatureSyncTime[0] = ByteUtil.breakUint32(temperatureSyncTime, 0);
        writeTemperatureSyncTime[1] = ByteUtil.breakUint32(temperatureSyncTime, 1);
        writeTemperatureSyncTime[2] = ByteUtil.breakUint32(temperatureSyncTime, 2);
        writeTemperatureSyncTime[3] = ByteUtil.breakUint32(temperatureSyncTime, 3);
        writeCharacteristic(gatt, timeCharacteristic, writeTemperatureSyncTime);
    }

    /**
     * Handles two reads in the flow: the ack read, which yields the start index and package count,
     * and the device time read, which triggers the time write. Reads with a non-success status are
     * ignored.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (BluetoothGatt.GATT_SUCCESS == status) {
            if (characteristic == ackCharacteristic) {    // 收到的是获取的确认

                byte[] data = ackCharacteristic.getValue();
                // Bytes 0–1 and 2–3 are big-endian 16-bit values, masked so they stay unsigned;
                // for example data {0x00, 0x05, 0x00, 0x03} gives startIndex 5 and packageNum 3.
                startIndex = (0xff00 & (data[0] << 8)) | (0x00ff & data[1]); // 开始读取的index
                int packageNum = (0xff00 & (data[2] << 8)) | (0x00ff & data[3]);// 体温包的数量
                // Once the indication has delivered the count (totalReceived), a later read does
                // not overwrite totalPackages.
                if (!totalReceived) {
                    totalPackages = packageNum;
                    if (logListener != null) {
                        logListener.onLog("===storage1===total data package: " + totalPackages + " ,start index: " + startIndex);
                    }
                }
                //总包数为0xFFFF时，等待手环通知数据大小
                if ((packageNum & 0xFFFF) == 0xFFFF) {
                    // 0xFFFF means the count is not known yet. A background thread waits up to
                    // READ_TIMEOUT_MS for the ack indication handled in onCharacteristicChanged,
                    // which sets dataSizeReceived and drives the upload from there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!waitForDataSize(READ_TIMEOUT_MS)) {
                                if (logListener != null) {
                                    logListener.onLog("读取数据大小的命令超时了");
                                }
                                // The flag can flip between the end of the wait and this check; in
                                // that case the indication has already taken over and no retry is
                                // made.
                                if (dataSizeReceived) {
                                    if (logListener != null) {
                                        logListener.onLog("读取数据大小的命令的时候，已经接收到数据大小的命令， 超时逻辑退出");
                                    }
                                    return;
                                }
                                //手环没有响应数据大小命令，达到3次后断开连接
                                readRetries++;
                                // readRetries is a field, so misses across repeated 0xFFFF reads
                                // add up: the first two misses re-read the ack characteristic and
                                // the third disconnects.
                                if (readRetries >= MAX_RETRY) {
                                    ChronicleDataService.this.gatt.disconnect();
                                    if (logListener != null) {
                                        logListener.onLog("读取数据大小的命令的时候，断开蓝牙连接");
                                    }
                                } else {
                                    if (logListener != null) {
                                        logListener.onLog("读取数据大小的命令的时候，超时再次请求，第：" + readRetries);
                                    }
                                    readCharacteristicAsync(ChronicleDataService.this.gatt, ackCharacteristic);
                                }
                            } else {
                                // A size that arrived in time clears the miss count.
                                readRetries = 0;
                            }
                        }
                    }).start();
                } else {
                    // With a known count, progress 0 of totalPackages is reported first. Then
                    // either upload notifications are enabled, and their descriptor write callback
                    // sends the first ack, or with zero packages sendAck finds currentPackage >=
                    // totalPackages and reports completing.
                    if (callback != null) {
                        callback.onStorageUploadProgress(totalPackages, 0);
                    }
                    //启动体温数据notify
                    if (packageNum > 0) {
                        enableNotify(this.gatt, uploadCharacteristic);
                    } else {    // 没有需要收的包
                        sendAck();
                    }
                }
            } else if (characteristic == timeCharacteristic) {
                byte[] data = timeCharacteristic.getValue();
                // The device time is little-endian, with data[0] as the lowest byte; it is only
                // logged and then replaced by the phone's time.
                int temperatureSyncTime = (0xff000000 & (data[3] << 24)) |
                        (0x00ff0000 & (data[2] << 16)) |
                        (0x0000ff00 & (data[1] << 8)) |
                        (0x000000ff & data[0]);
                if (logListener != null) {
                    logListener.onLog("===sync time===>read device time: " + TimeUtil.formatTime(temperatureSyncTime) + " ,original time: " + temperatureSyncTime);
                }
                //写标准时间
                writeDeviceTime();
            }

        }
    }

    /**
     * An ack write either starts the timeout watcher for the requested package or, while
     * uploadFinished is set, reports that the upload is complete. The 0xFFFF command is only
     * written by deleteStorageData, since sendAck reports completing instead of writing it.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (BluetoothGatt.GATT_SUCCESS == status) {
            if (characteristic == timeCharacteristic) {       // 写 RTC成功
                if (logListener != null) {
                    logListener.onLog("===sync time===synchronization time write operation success!");
                }
                //接收存储数据的流程
                if (ackCharacteristic != null) {
                    // 存储数据接收的流程
                    if ((ackCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        // With indicate, the descriptor write callback issues the ack read
                        // afterwards, so both paths end in onCharacteristicRead for the ack.
                        enableIndicate(this.gatt, ackCharacteristic);
                    } else {
                        readCharacteristicAsync(this.gatt, ackCharacteristic);
                    }
                } else {
                    Log.e(LOG_TAG, "mAcknowledgeCharacteristic属性为null");
                }
            } else if (characteristic == uploadCharacteristic) {    // Notify 体温数据接收成功

            } else if (characteristic == ackCharacteristic) {
                if (!uploadFinished) {
                    //标记当前需要等待数据
                    waitingForPackets = true;
                    //ackCharacteristic发送成功之后开启线程接收体温数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // One watcher thread runs per successful ack write. A fully assembled
                            // package clears waitingForPackets and ends the wait early, and
                            // uploadFinished also counts as success.
                            if (!waitForPackets(STORAGE_TIMEOUT_MS)) { // 5000
                                //5000 ms没有收到一个大存储包的数据，超时处理
                                timeoutCount++;
                                // totalTimeouts spans the whole upload and is cleared only by
                                // reset; timeoutCount is per package.
                                totalTimeouts++;
                                if (logListener != null) {
                                    logListener.onLog("===storage===current big package " + currentPackage + " ,timeout times: " + timeoutCount);
                                }
                                //超时次数在允许的范围内
                                if (timeoutCount <= MAX_RETRY) {
                                    // Re-sends the ack for the same currentPackage with the bitmap
                                    // of parts already held: timeoutCount 1, 2 and 3 resend, and
                                    // the fourth timeout takes the else branch.
                                    sendAck();
                                } else {
                                    //超时次数超过了三次
                                    timeoutCount = 0;
                                    // Skipping a package drops both part buffers and advances
                                    // currentPackage without parsing, so its records are not
                                    // delivered and the next ack asks for currentPackage +
                                    // startIndex.
                                    crcRetries = 0;
                                    if (logListener != null) {
                                        logListener.onLog("===storage===current big package " + currentPackage + " ,timeout times exceed" + MAX_RETRY + "times，request next big package data");
                                    }
                                    firstBuffer.clear();
                                    secondBuffer.clear();
                                    //累积当前收到的大数据包的个数
                                    currentPackage += 1;
                                    reportProgress(totalPackages, currentPackage, resendCount, totalTimeouts);
                                    sendAck();
                                }
                            } else {
                                // A package or completion arrived in time, so the next package
                                // starts with a fresh timeout count.
                                timeoutCount = 0;
                            }
                        }
                    }).start();
                } else {
                    uploadFinished = false;
                    //存储数据传输完毕，不再继续接收数据
                    if (callback != null) {
                        callback.onStorageUploadCompleted();
                    }
                }
            }
        }
    }

    /**
     * Receives two notification streams: parts of a large package on the upload characteristic,
     * and on the ack characteristic the data-size indication that answers a 0xFFFF count.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (characteristic == uploadCharacteristic) {
            //收到存储体温的数据
            byte[] data = characteristic.getValue();
            //低7位是小包的index
            int isFirst = data[0] & 0x7F;
            //最高位0或1
            boolean is_alt = (data[0] & 0x80) == 0x80;
            //PACKET_COUNT  27
            if (isFirst < PACKET_COUNT - 1) { // index < 26
                // isFirst holds the part index 0–127 taken from the low 7 bits. Parts 0–25 carry
                // PAYLOAD_SIZE bytes from data[1] onward, part 26 is the last part, and indices
                // above 26 are not stored.
                if (isFirst == 0) {
                    // The top bit of part 0 picks the buffer this package is assembled from. Later
                    // parts are filed by their own bit, so parts flagged for the other buffer are
                    // kept apart.
                    isAltBuffer = is_alt;
                }
                if (is_alt) {
                    // 复制19个字节 字节数组
                    byte[] value = ByteBuffer.allocate(PAYLOAD_SIZE).put(data, 1, PAYLOAD_SIZE).array();
                    secondBuffer.put(isFirst, value);
                } else {
                    byte[] value = ByteBuffer.allocate(PAYLOAD_SIZE).put(data, 1, PAYLOAD_SIZE).array();
                    firstBuffer.put(isFirst, value);
                }
            } else if (isFirst == PACKET_COUNT - 1) { //index = 26
                // The CRC sits little-endian in data[17] (low byte) and data[18] (high byte) of
                // part 26. Those two bytes are also copied below and end up as bytes 510–511 of
                // the assembled package.
                expectedCrc = (0x0000ff00 & (data[18] << 8)) | (0x000000ff & data[17]);
                if (is_alt) {
                    //此时最后一个小包只包含18个字节的数据
                    byte[] value = ByteBuffer.allocate(PAYLOAD_SIZE - 1).put(data, 1, PAYLOAD_SIZE - 1).array();
                    secondBuffer.put(isFirst, value);
                } else {
                    byte[] value = ByteBuffer.allocate(PAYLOAD_SIZE - 1).put(data, 1, PAYLOAD_SIZE - 1).array();
                    firstBuffer.put(isFirst, value);
                }
            }
            // Completion is judged on the buffer chosen by part 0's flag. It needs all 27 keys and
            // a nonzero expectedCrc, which doubles as the marker that part 26 has arrived.
            SparseArray<byte[]> buffer = isAltBuffer ? secondBuffer : firstBuffer;
            //一个大存储包分成PACKET_COUNT个小包接收，全部收齐并拿到CRC后合并校验
            if (buffer.size() == PACKET_COUNT && expectedCrc != 0) {
                // Clearing the flag first lets the watcher thread from the last ack write finish
                // as success instead of timing out.
                waitingForPackets = false;
                byte[] dataToShow = new byte[PACKAGE_SIZE];
                for (int i = 0; i < PACKET_COUNT; ++i) {
                    byte[] part = buffer.get(i);
                    // Part i lands at offset i × 19; part 26 starts at offset 494 and fills the
                    // package to its end.
                    System.arraycopy(part, 0, dataToShow, i * PAYLOAD_SIZE, part.length);
                }
                // The CRC covers the first 510 bytes and leaves out the two CRC bytes themselves;
                // CrcUtils decides the algorithm.
                int calcedCrc = CrcUtils.getCrc(dataToShow, dataToShow.length - 2);
                logPackageHeader(dataToShow);
                if (logListener != null) {
                    logListener.onLog("===storage===received " + currentPackage + " ,package data's CRC:" + expectedCrc + " ,calc CRC: " + calcedCrc);
                }
                // On a match the buffers are cleared and currentPackage is advanced before
                // sendAck, so the next command asks for the following package with an empty
                // bitmap.
                if (calcedCrc == expectedCrc) { // CRC验证成功
                    crcRetries = 0;
                    currentPackage += 1;
                    reportProgress(totalPackages, currentPackage, resendCount, totalTimeouts);
                    firstBuffer.clear();
                    secondBuffer.clear();
                    if (callback != null) {
                        List<TemperatureEntity> temperatureEntityList = parsePackage(dataToShow);
                        callback.onStorageUploadData(temperatureEntityList);
                    }
                    sendAck();
                } else { // CRC 验证失败.
                    // resendCount counts every mismatch over the whole upload. crcRetries counts
                    // re-requests of this package; values 0 through 3 pass the check, so the
                    // package is asked for again four times before it is skipped.
                    resendCount++;
                    if (crcRetries <= MAX_RETRY) {
                        crcRetries++;
                        firstBuffer.clear();
                        secondBuffer.clear();
                        // currentPackage is unchanged, so this ack asks for the same package again
                        // with an empty bitmap.
                        sendAck();
                    } else {
                        // The skip path mirrors the timeout skip: both per-package counters are
                        // reset and currentPackage advances without delivering data.
                        crcRetries = 0;
                        timeoutCount = 0;
                        firstBuffer.clear();
                        secondBuffer.clear();
                        currentPackage += 1;
                        reportProgress(totalPackages, currentPackage, resendCount, totalTimeouts);
                        sendAck();
                        if (logListener != null) {
                            logListener.onLog("RVMBLEChronicleDataServ===storage===received " + currentPackage + "package data,CRC verify failed,resend current package exceed 3times，request next big package data.");
                        }
                    }
                }
                // Clearing expectedCrc after every full attempt keeps an old CRC from completing
                // the next package before its last part arrives.
                expectedCrc = 0;
            }
        } else if (characteristic == ackCharacteristic) {
            // Set first so the size-wait thread started in onCharacteristicRead stops retrying;
            // the payload uses the same big-endian layout as the ack read.
            dataSizeReceived = true;
            byte[] data = ackCharacteristic.getValue();
            startIndex = (0xff00 & (data[0] << 8)) | (0x00ff & data[1]);
            int packageNum = (0xff00 & (data[2] << 8)) | (0x00ff & data[3]);
            totalPackages = packageNum;
            if (logListener != null) {
                logListener.onLog("===storage===total data package: " + totalPackages + " ,start index: " + startIndex);
            }
            if (callback != null) {
                callback.onStorageUploadProgress(totalPackages, 0);
            }
            // Marks that the count came from the indication, so later ack reads keep this
            // totalPackages.
            totalReceived = true;
            if (totalPackages > 0) {
                enableNotify(this.gatt, uploadCharacteristic);
            } else {
                sendAck();
            }
        }
    }

    /**
     * Descriptor writes finish the enabling steps. The upload notify leads to the first ack
     * command; the ack indicate leads to the ack read that returns the package count.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (BluetoothGatt.GATT_SUCCESS == status) {
            if (descriptor.getCharacteristic() == uploadCharacteristic) {
                if (logListener != null) {
                    logListener.onLog("mUploadCharacteristic: uploadCharacteristic notify success!");
                }
                sendAck();
            } else if (descriptor.getCharacteristic() == ackCharacteristic) {
                if (logListener != null) {
                    logListener.onLog("mAcknowledgeCharacteristic: acknowledgeCharacteristic indicate success!");
                }
                readCharacteristicAsync(this.gatt, ackCharacteristic);
            }
        }
    }

    /**
     * 开始等待大包数据,超时处理
     *
     * @param timeout 超时时间
     * @return 超时标志位
     */
    private boolean waitForPackets(int timeout) {
        // Polls every 10 ms. A timeout of 5000 gives 500 here, and the pre-decrement allows at
        // most 499 sleeps, about 4.99 s.
        int i = timeout / 10;
        while (--i > 0 && waitingForPackets) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A finished or deleted upload ends the wait as success, so no resend follows.
            if (uploadFinished) {
                return true;
            }
        }
        // Returns true when waitingForPackets was cleared before the counter ran out; after a full
        // wait i is 0, so the result is false.
        return i > 0;
    }

    /**
     * 是否在超时范围内收到了存储数据大小命令
     *
     * @param timeout 超时时间
     * @return 是否在超时前收到
     */
    private boolean waitForDataSize(int timeout) {
        // Uses the same 10 ms polling as waitForPackets, but watches dataSizeReceived, which only
        // onCharacteristicChanged sets.
        int i = timeout / 10;
        while (--i > 0 && !dataSizeReceived) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return i > 0;
    }

    /**
     * 构造需要发送给 ack characteristic 的数据
     */
    private byte[] buildAckPayload() {
        // The command has seven bytes: 0–1 hold the wanted index (or 0xFF 0xFF), 2 is left at
        // zero, and 3–6 hold a bitmap of parts already held for the current package.
        byte[] command = new byte[7];

        // Past the last package the command becomes 0xFFFF and uploadFinished is set; sendAck then
        // reports completing instead of writing.
        if (currentPackage >= totalPackages) { // 删除存储命令.
            uploadFinished = true;
            command[0] = (byte) 0xFF;
            command[1] = (byte) 0xFF;
        } else {
            //更新开始读取的index开启的地址
            int index = currentPackage + startIndex;
            // Device-side index of the wanted package: with startIndex 5 and currentPackage 2 the
            // request is for index 7, split by ByteUtil.breakUint32 at byte positions 0 and 1.
            command[0] = ByteUtil.breakUint32(index, 0);
            command[1] = ByteUtil.breakUint32(index, 1);
        }
        // Uses the same buffer choice as assembly, so after a successful package or a skip the
        // cleared buffers give an all-zero bitmap.
        SparseArray<byte[]> buffer = isAltBuffer ? secondBuffer : firstBuffer;
        if (buffer.size() == 0) {
            command[2] = 0;
        }
        byte[] validBits = new byte[4];
        // Key i*8+j for keys 0–23 sets bit j of validBits[i]; keys 24–27 set the low four bits of
        // validBits[3]. Adding distinct powers of two acts as a bitwise OR, and 1<<7 wraps to the
        // 0x80 pattern in a byte. For example, with parts 0–9 stored, part 9 sets bit 1 of
        // validBits[1].
        for (int i = 0; i < 3; ++i)
            for (int j = 0; j < 8; ++j)
                if (buffer.indexOfKey(i * 8 + j) > 0) {
                    int bit = 1 << j;
                    validBits[i] += bit;
                }
        for (int i = 0; i < 4; ++i) {
            if (buffer.indexOfKey(24 + i) > 0) {
                int bit = 1 << i;
                validBits[3] += bit;
            }
        }
        // The bitmap bytes go out in reverse order: command[3] carries the group for keys 24–27
        // and command[6] carries keys 0–7.
        command[3] = validBits[3];
        command[4] = validBits[2];
        command[5] = validBits[1];
        command[6] = validBits[0];

        return command;
    }

    /**
     * 进度条回调
     *
     * @param total         总的个数
     * @param current       当前传输的个数
     * @param resendCount   重传次数
     * @param timeoutsCount 超时次数
     */
    private void reportProgress(int total, int current, int resendCount, int timeoutsCount) {
        // Forwards counts of large packages, not of records; the log line is written only when a
        // callback is set.
        if (callback != null) {
            callback.onStorageUploadProgress(total, current);
            Log.e(LOG_TAG, "总的包数: " + total + " ,当前的包数: " + current);
        }
    }

    /**
     * 解析大存储包数据
     *
     * @param data 大存储包数据
     */
    private List<TemperatureEntity> parsePackage(byte[] data) {
        // Layout of a 512-byte package, all fields little-endian: bytes 0–1 hold the record count,
        // 2–5 the base time, 6 the interval, then four-byte records from byte 7, with byte 507 the
        // battery value and 508–509 reserved.
        List<TemperatureEntity> temperatureEntityList = new ArrayList<>();
        // Any other length yields an empty list and a log line; the only caller passes a
        // PACKAGE_SIZE array.
        if (data != null && data.length == PACKAGE_SIZE) {
            int temperatureNum = (0x0000ff00 & (data[1] << 8)) | (0x000000ff & data[0]);//温度个数
            int internal = data[6] & 0xff;//时间间隔
            int baseTime1 = (0xff000000 & (data[5] << 24)) | (0x00ff0000 & (data[4] << 16)) | (0x0000ff00 & (data[3] << 8)) | (0x000000ff & data[2]);
            byte batteryVolume = data[507];//电压
            int reserved = (0x0000ff00 & (data[509] << 8)) | (0x000000ff & data[508]);//保留位
            if (callback != null) {
                // The battery value goes to the callback once per package, before the records.
                callback.onBatteryVolume(4, batteryVolume);
            }
            // The bound 10 + i*4 < 512 caps the loop at 126 records, whatever the count field
            // says; the count is read unsigned, up to 65535.
            for (int i = 0; i < temperatureNum && 10 + i * 4 < data.length; i++) {
                int temps[] = new int[2];
                // Record times step by the interval: a base of 1000 and an interval of 60 give
                // 1000, 1060 and 1120 for records 0–2.
                int k = baseTime1 + i * internal;
                // Each record holds the object value in its first two bytes and the ambient value
                // in the next two, both unsigned little-endian. They go unchanged to
                // TemperatureFormatter together with the callback, and into the returned list.
                temps[0] = (0x0000ff00 & (data[8 + i * 4] << 8)) | (0x000000ff & data[7 + i * 4]);
                temps[1] = (0x0000ff00 & (data[10 + i * 4] << 8)) | (0x000000ff & data[9 + i * 4]);
                int ambientTemperatureNumber = temps[1];
                int objectTemperatureNumber = temps[0];
                TemperatureFormatter.formatTemperatureData(k, objectTemperatureNumber, ambientTemperatureNumber, callback);
                temperatureEntityList.add(new TemperatureEntity(k, temps[0], temps[1]));
            }
        } else {
            if (logListener != null) {
                if (data == null) {
                    logListener.onLog("===storage===current big package index" + currentPackage + "data is null");
                } else {
                    logListener.onLog("===storage===current big package index" + currentPackage + "data len: " + data.length + " ,is not " + PACKAGE_SIZE);
                }
            }
        }
        return temperatureEntityList;
    }

    /**
     * 日志输出大存储包数据包头
     *
     * @param data 大存储包数据
     */
    private void logPackageHeader(byte[] data) {
        // Repeats the header decoding of parsePackage for logging only; nothing is returned or
        // reported to the callback.
        if (data != null && data.length == PACKAGE_SIZE) {
            int temperatureNum = (0x0000ff00 & (data[1] << 8)) | (0x000000ff & data[0]);//温度个数
            int internal = data[6] & 0xff;//时间间隔
            int baseTime1 = (0xff000000 & (data[5] << 24)) | (0x00ff0000 & (data[4] << 16)) | (0x0000ff00 & (data[3] << 8)) | (0x000000ff & data[2]);
            byte batteryVolume = data[507];//电压
            int reserved = (0x0000ff00 & (data[509] << 8)) | (0x000000ff & data[508]);//保留位
            if (logListener != null) {
                logListener.onLog("===storage===current big package data" + currentPackage + " ,temperature data nums: " + temperatureNum + " ,base time1: " + baseTime1 + " ,base time2: " + TimeUtil.formatTime(baseTime1) + " ,internal: " + internal + " ,battery volume: " + batteryVolume + " ,reserved: " + reserved);
            }
        } else {
            if (logListener != null) {
                logListener.onLog("===storage===current big package data invalid");
            }
        }
    }

    /**
     * 发送命令
     */
    private void sendAck() {
        // Single exit for device requests. It builds the command from currentPackage and the
        // buffers, so callers must update those before calling.
        byte[] ackData = buildAckPayload();
        // 0xFF 0xFF only comes from buildAckPayload once every package is done. That case reports
        // onStorageUploadCompleting and writes nothing.
        if ((ackData[0] == (byte) 0xFF) && (ackData[1] == (byte) 0xFF)) {
            notifyUploadCompleting();
        } else {
            if (logListener != null) {
                logListener.onLog("===storage===删除存储数据命令0xFFFF: " + ByteUtils.byteToString(ackData));
            }
            // A successful write comes back through onCharacteristicWrite, which starts the
            // timeout watcher for this request.
            writeCharacteristic(gatt, ackCharacteristic, ackData);
        }
    }

    private void notifyUploadCompleting() {
        if (callback != null) {
            callback.onStorageUploadCompleting();
        }
    }

    /**
     * 开始下载存储的数据，先读取手环的时间
     */
    public void startStorageDataUpload() {
        // Entry point of the download. The time read result triggers the time write, whose success
        // continues the flow at the ack characteristic.
        if (logListener != null) {
            logListener.onLog("===sync time===start read device time");
        }
        readCharacteristicAsync(gatt, timeCharacteristic);
    }

    /**
     * 删除存储数据
     */
    public void deleteStorageData() {
        // Set before the write so the write callback takes the completed branch and a running
        // watcher thread ends as success; that callback then clears the flag.
        uploadFinished = true;
        // Bytes 2–6 stay zero, so the command carries 0xFFFF with an empty bitmap.
        byte[] data = new byte[7];
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFF;
        if (logListener != null) {
            logListener.onLog("===storage===删除存储数据命令0xFFFF: " + ByteUtils.byteToString(data));
        }
        writeCharacteristic(gatt, ackCharacteristic, data);

    }
}
