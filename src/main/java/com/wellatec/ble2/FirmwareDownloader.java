/*
 * Drives an over-the-air firmware download through four characteristics of the device's OTA
 * service. beginDownloadFirmware stores the image and reads the battery; above 50 percent, status
 * notifications are enabled, and once that descriptor write succeeds a 12-byte info frame with
 * length and CRCs is written. Each status frame, whether notified or read, then goes through
 * handleStatus. A progress frame gives the offset the device reached and a mask of the 28 packets
 * it holds of that 512-byte block, and the missing packets are rebuilt and written. Volatile
 * flags, cleared by valid status frames, let background waits decide whether to resend or re-read.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.callback.FirmwareListener;
import com.wellatec.util.ByteUtil;
import com.wellatec.util.ByteUtils;
import com.wellatec.util.CrcUtils;
import com.wellatec.uuid.GattUuids;

import java.util.UUID;

/**
 * 关于 固件升级的操作：
 * 1.检测电量，电量大于50时使能状态的Notify属性
 * 2.向固件信息属性中写入固件长度及CRC，然后分包发送固件数据
 */
public final class FirmwareDownloader extends BleService {
    private static final String TAG6 = "RVMBLEFirmwareDownloadS";
    private static final int STATUS_SUCCESS = 0;
    /**
     * Status codes from the first status byte: 1 to 6 with 0xA0 set, giving 0xA1 to 0xA6.
     * handleStatus treats a plain 0 as an error.
     */
    private static final int STATUS_READY = 1 | 0xA0;
    private static final int STATUS_PROGRESS = 2 | 0xA0;
    private static final int STATUS_COMPLETED = 3 | 0xA0;//COMPLETE完成
    private static final int STATUS_ERROR = 4 | 0xA0;
    private static final int STATUS_WRITE_FAILED = 5 | 0xA0;
    private static final int STATUS_RESEND = 6 | 0xA0;
    /**
     * 每个数据块的长度为512
     */
    private static final int BLOCK_SIZE = 512;

    /**
     * Limit for the info, status and packet waits: 5000 ms gives at most 499 polls of 10 ms.
     */
    private static final int TIMEOUT_MS3 = 5000;
    private static final boolean LOG_ENABLED = true;
    /**
     * 固件升级所需的电量下限，电量需大于此值
     */
    private static final int BATTERY_MIN_PERCENT = 50;

    /**
     * 每个BLOCK_SIZE的数据块拆为28个包
     */
    private static final int PACKET_COUNT = 28;

    /**
     * Connection supplied at construction and used for every request this class issues.
     */
    private final BluetoothGatt gatt;
    /**
     * 构造时从OTA服务中取得的四个属性
     */
    private BluetoothGattCharacteristic statusCharacteristic;
    private BluetoothGattCharacteristic firmwareInfoCharacteristic;
    private BluetoothGattCharacteristic firmwareDataCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattService otaService;
    /**
     * 固件数据
     */
    private byte[] imageData;
    private int imageLength;

    /**
     * Reset to 0 by each valid status and by resetState; it is also printed when an info wait
     * times out.
     */
    private int timeoutCount;
    /**
     * True while resent packets await the device's next status; a valid status frame clears it,
     * which ends waitReceiving early.
     */
    private volatile boolean receiving;
    /**
     * 回调情况：
     * 1.开始固件升级   2.固件升级的过程中。有进度数值   3.固件升级完成
     * 4.固件升级失败  5.检查电池电量
     */
    private FirmwareListener callback;
    /**
     * 回调情况：
     * 查询电量
     */
    private DeviceInfoListener batteryCallback;
    /**
     * True while the info frame awaits a progress status; only a STATUS_PROGRESS frame clears it.
     */
    private volatile boolean infoWaiting = false;
    /**
     * Counts info-frame resends after timeouts. It is reset by a progress frame, or after the
     * fourth timeout reports error 4.
     */
    private int retryCount = 0;
    /**
     * Raised after a resend status; any valid status frame clears it, otherwise the status is read
     * again.
     */
    private volatile boolean statusWaiting = false;
    private int pendingCount = 0;
    /**是否需要check电池电量*/
    private boolean checkingBattery = false;

    /**
     * Picks the four OTA characteristics out of the service by UUID; any not found stay null, and
     * other UUIDs are only logged.
     */
    public FirmwareDownloader(BluetoothGatt g) {
        gatt = g;
        BluetoothGattService service = g.getService(GattUuids.OTA_SERVICE);
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            UUID uuid = characteristic.getUuid();
            if (uuid.equals(GattUuids.OTA_STATUS)) {
                Log.i(TAG6, "OTA_Status_Characteristic:"+uuid.toString()+" "+characteristic.getProperties());
                statusCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.OTA_FIRMWARE_INFO)) {
                Log.i(TAG6, "OTA_Firmware_Info_Characteristic:"+uuid.toString()+" "+characteristic.getProperties());
                firmwareInfoCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.OTA_FIRMWARE_DATA)) {
                Log.i(TAG6, "OTA_Firmware_Data_Characteristic:"+uuid.toString()+" "+characteristic.getProperties());
                firmwareDataCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.OTA_BATTERY_VOLUME)) {
                Log.i(TAG6, "OTA_Battery_Volume_Characteristic:"+uuid.toString()+" "+characteristic.getProperties());
                batteryCharacteristic = characteristic;
            } else{
                Log.i(TAG6, "没有定义此类型的characteristic: " + uuid.toString());
            }


        }
        clearReceiving();
    }

    private void clearReceiving() {
        receiving = false;
    }

    /**
     * 回调:
     * 1.进行固件升级
     * 2.进行固件升级的过程
     * 3.进行固件升级完成
     * 发生错误的情况下的回调
     */
    public void setCallback(FirmwareListener callback, DeviceInfoListener batteryCallback) {
        this.callback = callback;
        this.batteryCallback = batteryCallback;
    }


    /**
     * 读取电量
     */
    @Override
    public void startService() {
        // This read arrives with checkingBattery false, so it only reports the level with code 1
        // and starts no download.
        readCharacteristicAsync(gatt, batteryCharacteristic);
    }

    /**
     * 重新将属性设置为默认的情况
     */
    private void resetState() {
        timeoutCount = 0;
        receiving = false;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The base call clears busy so the read task that asked for this value can finish.
        super.onCharacteristicRead(gatt, characteristic, status);
        Log.i(TAG6, "onCharacteristicRead: " + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic == batteryCharacteristic) {
                //电量属性的回调，获取电量
                String uuid = characteristic.getUuid().toString();
                byte[] value = batteryCharacteristic.getValue();
                if (logListener != null){
                    logListener.onLog("===device battery origin data====" + ByteUtils.byteToString(value) + "uuid: " + uuid);
                }
                Log.d(TAG6, "===电量的原始数据====" + ByteUtils.byteToString(value) + "uuid: " + uuid);
                // Only the first byte is used, read as unsigned 0 to 255.
                int battery = value[0]&0xFF;
                if (logListener != null){
                    logListener.onLog("===battery===battery volume in firmware service: " + battery);
                }

                // checkingBattery separates the read made by beginDownloadFirmware (code 2, may
                // start the download) from a plain level query (code 1).
                if (checkingBattery) {
                    if (batteryCallback != null) {
                        if (logListener != null){
                            logListener.onLog("===firmware===firmware begin check battery volume: " + battery);
                        }
                        batteryCallback.onBatteryVolume(2, battery);
                    }
                    // Strictly greater: a level of exactly 50 is refused with error 1.
                    if (battery > BATTERY_MIN_PERCENT) {
                        //电量满足固件升级的条件后，使能状态的Notify属性
                        Log.i(TAG6, "使能状态的notify的属性");
                        enableNotify(this.gatt, statusCharacteristic);
                    } else {
                        Log.i(TAG6, "inform user change battery!");
                        if (callback != null) {
                            callback.onFirmwareError(1);
                        }
                    }
                    // Cleared on both outcomes, so a later read is treated as a plain query.
                    checkingBattery = false;
                } else {
                    if (batteryCallback != null) {
                        batteryCallback.onBatteryVolume(1, battery);
                    }
                }
            } else if(characteristic == statusCharacteristic){
                //状态属性的回调，处理状态
                Log.i(TAG6, "处理状态是在 onCharacteristicRead 中进行的--------------");
                // A status read issued after a timeout is handled exactly like a notification.
                handleStatus(statusCharacteristic.getValue());
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The base call ends the waiting write task. Successful writes need no further step here,
        // because progress is driven by status frames.
        super.onCharacteristicWrite(gatt, characteristic, status);
        Log.i(TAG6, "onCharacteristicWrite: " + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic == firmwareInfoCharacteristic) {
                // sent firmware info successfully
            } else if (characteristic == firmwareDataCharacteristic) {
            }
        } else {
            if (characteristic == firmwareDataCharacteristic) {
                Log.e(TAG6, "写数据属性出现异常情况");
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Log.i(TAG6, "characteristic: " + characteristic.getUuid());
        // Notifications from the status characteristic carry the progress, resend and completion
        // frames.
        if (characteristic == statusCharacteristic) {
            Log.i(TAG6, "处理状态是在 onCharacteristicChanged 中进行的--------------");
            handleStatus(statusCharacteristic.getValue());
        }
    }

    /**
     * 设置notify属性的描述后  在此回调
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The base call clears busy and reports the result; the download starts only when the
        // status characteristic's descriptor write succeeds.
        super.onDescriptorWrite(gatt, descriptor, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (descriptor.getCharacteristic() == statusCharacteristic) {//已经使能状态的Notify属性了
                if (callback != null) {
                    //开始固件升级
                    callback.onFirmwareDownLoadBegin();
                }
                Log.i(TAG6, "写入固件的数据属性");
                //发送固件的信息
                sendFirmwareInfo();//往firmwareInfoCharacteristic 这个属性里面去写数据--12个字节内容
                // Started right after queueing the info write, so the frame is sent again if no
                // progress status follows.
                scheduleInfoWait();
            }
        }
    }

    /**
     * 处理状态属性返回的数据
     */
    private void handleStatus(byte[] statusData) {
        // Needs at least the status byte plus four offset bytes and four mask bytes; shorter or
        // null input reports error 3.
        if (statusData == null || statusData.length < 9) {
            Log.e(TAG6, "状态数据长度不足: " + (statusData == null ? 0 : statusData.length));
            if (callback != null) {
                callback.onFirmwareError(3);
            }
            return;
        }
        StatusInfo statusInfo = parseStatus(statusData);
        Log.e(TAG6, "解析的状态响应的内容为: " + statusInfo);

        // STATUS_PROGRESS return completed size and packets missing (current window)
        if (verifyCrc(statusData, statusInfo.crc)) {
            // Reached only when the CRC matches; a mismatch reports error 3 and leaves every wait
            // flag set. Any valid frame clears the packet and status waits, so their loops end
            // early and return true.
            receiving = false;
            timeoutCount = 0;
            statusWaiting = false;
            switch (statusInfo.status) {
                case STATUS_PROGRESS:
                    infoWaiting = false;
                    retryCount = 0;
                    // processStatusAsync() will call waitReceiving(), this will block BLE callback thread,
                    // so we invoke it asynchronously
                    {
                        processStatusAsync(statusInfo);
                    }
                    if (callback != null) {
                        // Worked example: receivedBytes 1024 of a 4096-byte image gives 0.25 × 100
                        // = 25 percent.
                        int percent = (int) (statusInfo.receivedBytes * 1.0 / imageLength * 100);
                        callback.onFirmwareDownLoadProgress(percent);
                    }
                    break;
                case STATUS_COMPLETED: {
                    // STATUS_COMPLETED end current download process
                    imageData = null;
                    if (callback != null) {
                        callback.onFirmwareDownLoadCompleted();
                    }
                }
                break;
                case STATUS_ERROR:
                    imageData = null;
                    if (callback != null) {
                        callback.onFirmwareError(6);
                    }
                    break;
                // A resend frame sends no packets itself; it starts a wait and re-reads the status
                // if nothing valid arrives.
                case STATUS_RESEND:
                    retryStatusRead();
                    break;
                case STATUS_WRITE_FAILED:
                    imageData = null;
                    if (callback != null) {
                        callback.onFirmwareError(2);
                    }
                    break;
                // Code 0 is reported with the same error 2 as a write failure.
                case STATUS_SUCCESS:
                    //状态为0的情况下  回调错误
                    if (callback != null) {
                        callback.onFirmwareError(2);
                    }
                    break;
                default:
                    Log.i(TAG6, "received firmware info notify status:" + statusInfo.status);
            }
        } else {
            if (callback != null) {
                callback.onFirmwareError(3);
            }
        }
    }

    /**
     * mask中某位为0，表示对应的包没有收到
     */
    private void resendMissing(StatusInfo statusInfo) {
        // Rebuilds the whole block at the device's offset and writes only packets whose mask bit
        // is 0; bits above 27 are ignored. Example: a mask of 0 sends all 28 packets, while
        // 0x0FFFFFFB has only bit 2 clear, so only packet 2 is written.
        SparseArray<byte[]> packets = new SparseArray<>();
        buildPackets((int) statusInfo.receivedBytes, packets);
        //重传任何丢失的包(接收掩码中的位为0)
        long mask = statusInfo.receivedMask;
        for (int i = 0; i < PACKET_COUNT; i++) {
            if (((mask >> i) & 1) == 0) {
                byte[] pkt = packets.get(i);
                // Each packet is queued as its own no-response write task, which waits for
                // onCharacteristicWrite before finishing.
                this.writeCharacteristicNoResponse(gatt, firmwareDataCharacteristic, pkt);
            }
        }
    }

    private boolean verifyCrc(byte[] statusData, int crc) {
        // CrcUtils.getCrc over all bytes except the trailing two, compared with the CRC parsed
        // from those two.
        return CrcUtils.getCrc(statusData, statusData.length - 2) == crc;
    }

    private void retryStatusRead() {
        // Runs through runAsync so the callback thread is not held for up to 5 s.
        runAsync(new Runnable() {
            @Override
            public void run() {
                statusWaiting = true;
                // Any valid status frame within 5 s clears statusWaiting. Otherwise the status
                // characteristic is read, and its value comes back through onCharacteristicRead.
                if (!waitStatusAck(TIMEOUT_MS3)) {
                    readCharacteristicAsync(gatt, statusCharacteristic);
                }
            }
        });
    }

    private void scheduleInfoWait() {
        Log.i(TAG6, "设置固件数据属性响应超时");
        runAsync(new Runnable() {
            @Override
            public void run() {
                infoWaiting = true;
                // On timeout the info frame is resent and waited on again, up to three times,
                // giving four waits in all. After the fourth timeout retryCount is reset and error
                // 4 is reported.
                if (!waitInfoAck(TIMEOUT_MS3)) {
                    Log.i(TAG6, "等待固件数据属性响应超时,超时次数为: " + timeoutCount);
                    retryCount++;
                    if (retryCount <= 3) {
                        sendFirmwareInfo();
                        scheduleInfoWait();
                    } else {
                        retryCount = 0;
                        if (callback != null) {
                            callback.onFirmwareError(4);
                        }
                    }
                }
            }
        });
    }

    private void processStatusAsync(final StatusInfo statusInfo) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Raised before the packets are queued, so a status frame arriving during the
                // resend still clears it.
                receiving = true;
                try {
                    resendMissing(statusInfo);
                } catch (IllegalArgumentException e) {
                    // buildPackets throws when the offset lies outside the image or the image is
                    // gone; error 3 is reported and no wait starts.
                    receiving = false;
                    Log.e(TAG6, "重传固件数据失败: " + e.getMessage());
                    if (callback != null) {
                        callback.onFirmwareError(3);
                    }
                    return;
                }
                // If no valid status arrives within 5 s, the status is read back, which feeds
                // handleStatus again.
                if (!waitReceiving(TIMEOUT_MS3)) {
                    //超时后重新读取状态属性
                    readCharacteristicAsync(gatt, statusCharacteristic);
                    Log.e(TAG6, "等待固件数据内容的响应超时触发");
                }
            }
        });
    }

    private void runAsync(final Runnable runnable) {
        // AsyncTask.execute uses AsyncTask's default executor, apart from ThreadPools.EXECUTOR
        // used for GATT tasks. By default that executor runs these runnables one at a time, so a
        // pending 5 s wait holds back the next one.
        AsyncTask.execute(runnable);
    }

    /**
     * 状态属性的notify使能成功后，发送固件的长度和CRC信息
     */
    private void sendFirmwareInfo() {
        // Frame layout: bytes 0 to 3 hold imageLength split by ByteUtil.breakUint32, and 4 to 5
        // hold the CRC of the whole image, low byte first. Bytes 6 to 7 hold the same two bytes
        // high first, 8 to 9 fixed values, and 10 to 11 a CRC over bytes 0 to 9. It needs
        // imageData from beginDownloadFirmware.
        byte[] firmwareInfo = new byte[12];
        firmwareInfo[3] = ByteUtil.breakUint32(imageLength, 3);
        firmwareInfo[2] = ByteUtil.breakUint32(imageLength, 2);
        firmwareInfo[1] = ByteUtil.breakUint32(imageLength, 1);
        firmwareInfo[0] = ByteUtil.breakUint32(imageLength, 0);
        //固件的crc校验码
        int firmwareCrc = CrcUtils.getCrc(imageData, imageLength);
        Log.i(TAG6, "firmware crc: " + firmwareCrc);
        //小端序写入
        firmwareInfo[5] = (byte) ((firmwareCrc >> 8) & 0xFF);
        firmwareInfo[4] = (byte) (firmwareCrc & 0xFF);
        // set fram_crc and file_crc
        firmwareInfo[6] = firmwareInfo[5];
        firmwareInfo[7] = firmwareInfo[4];

        firmwareInfo[8] = 0x01;
        firmwareInfo[9] = 0x02;

        //frame_crc
        firmwareCrc = CrcUtils.getCrc(firmwareInfo, 10);

        firmwareInfo[11] = ByteUtil.breakUint32(firmwareCrc, 1);
        firmwareInfo[10] = ByteUtil.breakUint32(firmwareCrc, 0);

        Log.i(TAG6, " firmware info : " + ByteUtils.byteToString(firmwareInfo));
        //发送固件基本信息
        writeCharacteristic(gatt, firmwareInfoCharacteristic, firmwareInfo);//往firmwareInfoCharacteristic 这个属性里面去写数据--12个字节内容
    }


    /**
     * 最大等待时间对接收完毕的处理
     */
    private boolean waitReceiving(int ms) {
        // Same countdown as waitForResponse: 5000 ms gives at most 499 polls; it returns true if
        // receiving was cleared in time.
        int timeout = ms / 10;
        while (--timeout > 0) {
            if (receiving) {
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
     * Polls infoWaiting, which only a progress frame clears.
     */
    private boolean waitInfoAck(int ms) {
        int timeout = ms / 10;
        while (--timeout > 0) {
            if (infoWaiting) {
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
     * Polls statusWaiting, which any valid status frame clears.
     */
    private boolean waitStatusAck(int ms) {
        int timeout = ms / 10;
        while (--timeout > 0) {
            if (statusWaiting) {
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
     * 创建包，然后存入到数组中，一个数据块拆为28个包
     */
    private void buildPackets(int completedSize, SparseArray<byte[]> packets) {
        // offset is the device's reported byte position; the 512-byte block starting there is
        // split into the 28 packets.
        int offset = completedSize;
        // build packet
        //imageData  传输的固件数据报文
        // imageLength  总字节数
        byte[] temp = new byte[BLOCK_SIZE];//512
        //如果当前的发送进度大于了总的数据长度，则说明是发送有误
        if (imageData == null || offset < 0 || offset >= imageLength) {
            // Rejects a missing image and any offset outside 0 to imageLength − 1;
            // processStatusAsync catches the exception.
            String errorMessage = "已经接收的长度超出了固件的范围,固件的长度为: " + imageLength + " ,已经接收的长度为: " + offset;
            Log.e(TAG6, errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }
        //最后一块，不足的部分填FF
        if (offset + BLOCK_SIZE >= imageLength) {
            // Example: imageLength 1300 and offset 1024 give 1536 ≥ 1300, so 276 image bytes are
            // copied and the remaining 236 set to 0xFF. An image ending exactly at offset + 512
            // also lands here and needs no padding.
            System.arraycopy(imageData, offset, temp, 0, imageLength - offset);
            // the tail should be "FF FF FF ..."
            for (int i = imageLength - offset; i < BLOCK_SIZE; i++) {
                temp[i] = (byte) 0xFF;
            }
        } else {
            //不是最后的，则直接填入，一次性复制进去
            System.arraycopy(imageData, offset, temp, 0, BLOCK_SIZE);
        }
        //4字节偏移量加512字节数据，用来算CRC
        byte[] blockData = new byte[516];
        //前4个字节存入偏移量（小端序）
        blockData[3] = (byte) ((offset >> 24) & 0xFF);
        blockData[2] = (byte) ((offset >> 16) & 0xFF);
        blockData[1] = (byte) ((offset >> 8) & 0xFF);
        blockData[0] = (byte) (offset & 0xFF);
        // fill data ,for CRC purpose
        //数组拷贝，0是源数组起始点，4是目的数组的起始点，blockData是目的数组
        System.arraycopy(temp, 0, blockData, 4, temp.length);

        /**
         * 拆为28个包发送
         */
        for (int i = 0; i < PACKET_COUNT; i++) {
            //temp 中是固件数据，blockData是偏移量加数据，总长度是516
            byte[] packetData = new byte[20];
            //奇数块的包序号最高位置1
            if (offset / BLOCK_SIZE %2 ==1 ){
                // Example: offset 512 is block 1, so packet 3 starts with 0x83; offset 1024 is
                // block 2, so packet 3 starts with 0x03. Indexes 0 to 27 never reach bit 7
                // themselves.
                packetData[0] = (byte) (i | 0x80);
            }else {
                packetData[0] = (byte) (i);
            }

            if (i == 0) {
                // CRC covers the 4 offset bytes plus all 512 block bytes, padding included. Only
                // packet 0 carries it, low byte first at 1 to 2, with the offset low byte first at
                // 3 to 6.
                int crc = CrcUtils.getCrc(blockData, blockData.length);
                int crcTmp = crc & 0xFFFF;
                //第一包存入CRC和当前偏移量
                packetData[2] = (byte) ((crcTmp >> 8) & 0xFF);
                packetData[1] = (byte) ((crcTmp >> 0) & 0xFF);
                packetData[6] = blockData[3];
                packetData[5] = blockData[2];
                packetData[4] = blockData[1];
                packetData[3] = blockData[0];
                //第一包剩余13个字节为数据
                System.arraycopy(temp, 0, packetData, 7, 13);
            } else if (i > 0 && i < PACKET_COUNT - 1) {
                //中间的包每包19个字节数据
                System.arraycopy(temp, i * 19 - 6, packetData, 1, 19);
            } else {
                // Packet 1 starts at block byte 19 − 6 = 13, right after packet 0's 13 bytes.
                // Packet 26 covers 488 to 506, and packet 27 takes the last 5 (507 to 511),
                // leaving its bytes 6 to 19 zero: 13 + 26 × 19 + 5 = 512.
                System.arraycopy(temp, i * 19 - 6, packetData, 1, 5);
            }
            // Keyed by packet index so resendMissing can pick packets by mask bit.
            packets.put(i, packetData);
        }
    }


    /**
     * 下载固件的步骤
     * 01首先检测电量
     * 02设置状态的Notify属性
     * 03再将固件size数据写入Info属性中
     * 04成功后便开始多包多次传递固件数据
     */
    public void beginDownloadFirmware(byte[] imageData) {
        // check battery
        if (logListener != null){
            logListener.onLog("========firmware======beginDownloadFirmware======");
        }
        // Clears the packet wait flag and timeout count before the new image is stored.
        resetState();
        this.imageData = imageData;
        // imageData must not be null; its length fixes the end used by buildPackets and the
        // percent in handleStatus.
        imageLength = this.imageData.length;
        Log.i(TAG6, "mImageLen" + imageLength);
        if (callback != null) {
            callback.onFirmwareDownLoadCheckBattery();
        }
        // Set before the read is queued, so the battery callback knows to continue the download.
        checkingBattery = true;
        //读取模块的电池电量
        readCharacteristicAsync(gatt, batteryCharacteristic);
        Log.i(TAG6, "读取电池电量");
    }

    private StatusInfo parseStatus(byte[] statusData) {
        StatusInfo statusInfo = new StatusInfo();
        int len = statusData.length;
        // Layout: byte 0 is the status, bytes 1 to 4 the offset and 5 to 8 the mask, each low byte
        // first, and the last two bytes the CRC, low byte first.
        statusInfo.status = statusData[0] & 0xFF;
        //第1-4字节为已接收的字节数（小端序）
        statusInfo.receivedBytes = ((statusData[4] << 24) & 0xFFFFFFFF) | ((statusData[3] << 16) & 0xFF0000) | ((statusData[2] << 8) & 0xFF00) | (statusData[1]  & 0xFF);
        //第5-8字节为接收掩码
        statusInfo.receivedMask = ((statusData[8] << 24) & 0xFFFFFFFF) | ((statusData[7] << 16) & 0xFF0000) | ((statusData[6] << 8) & 0xFF00) | statusData[5] & 0xFF;
        //小端序
        statusInfo.crc = ((statusData[len-1] << 8) & 0xFF00) | (statusData[len-2] & 0xFF);
        Log.e(TAG6, "接收到的状态的原始数据:  " + ByteUtils.byteToString(statusData));
        return statusInfo;
    }

    /**
     * Holds one parsed status frame; receivedBytes is the offset the next resend's packets are
     * built from.
     */
    private class StatusInfo {
        int status;
        /**
         * 已接收的字节数
         */
        long receivedBytes;
        /**
         * 已接收的包的掩码，位为1表示已收到，为0则需要重新发送
         */
        long receivedMask;
        /*
        校验码，2字节
         */
        int crc;

        @Override
        public String toString() {
            return "StatusInfo [status=" + status + ", hasReceivedByte=" + receivedBytes + ", hasReceivedPackageMask=" + receivedMask + ", crc=" + crc + "]";
        }
    }


}
