/*
 * Manages one GATT connection to a device and routes everything that happens on it. Android calls
 * the overridden callbacks. A successful connect stores the BluetoothGatt and reports it to the
 * manager. Service discovery builds one wrapper per known service UUID. Later read, write,
 * descriptor and notification events go to the wrapper that owns the service. Start-up is chained:
 * the CC service runs first, its parameter callback starts the user info service, and that
 * callback starts the rest. Wrappers report results back through the listener methods implemented
 * here, which add the device address and forward them to the app's WellatecListener.
 */
package com.wellatec.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Environment;
import android.util.Log;

import com.wellatec.advert.TemperatureEntity;
import com.wellatec.ble2.BleCcService;
import com.wellatec.ble2.ChronicleDataService;
import com.wellatec.ble2.DebugService;
import com.wellatec.ble2.DeviceInfoService;
import com.wellatec.ble2.FirmwareDownloader;
import com.wellatec.ble2.BleService;
import com.wellatec.ble2.ThermometerService;
import com.wellatec.ble2.UserInfoService;
import com.wellatec.ble.callback.UpdateParameterCallback;
import com.wellatec.ble.callback.UpdateUserInfoCallback;
import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.callback.FirmwareListener;
import com.wellatec.callback.WellatecListener;
import com.wellatec.log.LogSink;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import static com.wellatec.constant.BleUuids.CC_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.DEBUG_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.DEVICE_INFO_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.FIRMWARE_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.OTHER_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.STORAGE_DATA_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.THERMOMETER_SERVICE_UUID;
import static com.wellatec.constant.BleUuids.USER_INFO_SERVICE_UUID;

/**
 * Serves as the Android GATT callback, the DeviceSession the manager drives, and the callback
 * target the service wrappers report into.
 */
class BlePeripheral extends BluetoothGattCallback implements DeviceSession,DeviceInfoListener,FirmwareListener {
    private static final String LOG_TAG = "RVMBLEPeripheral";
    /**
     * Guards the verbose logging only; several Log.i and Log.e calls below are unguarded and print
     * whatever its value.
     */
    private static final boolean DEBUG = true;

    /**
     * Receives connect, connect-error and disconnect events; set once in the constructor.
     */
    private final BleManagerImpl listener;
    /**
     * The app-level receiver of device data; it may be null, and every forwarding method then
     * drops the event silently.
     */
    private WellatecListener dataListener;
    /**
     * Copied into each wrapper when it is created, so a logger set after discovery never reaches
     * wrappers that already exist.
     */
    private LogSink logger;
    
    /**
     * Passed as the first argument of every event forwarded to the manager and to dataListener.
     */
    private String deviceAddress;

    /**
     * Set only on a connect that reports GATT_SUCCESS, and reset to null by closeGatt, so null
     * means no usable connection.
     */
    private BluetoothGatt gatt;
    /**
     * Each wrapper is created at most once, on the first discovery that lists its UUID, and
     * nothing in this class resets it. It therefore keeps the BluetoothGatt it was built with.
     */
    private BleService thermometerService;
    private BleService deviceInfoService;
    private BleService otherService;
    private BleService debugService;
    private BleService storageDataService;
    private BleService ccService;
    private BleService userInfoService;
    private BleService firmwareService;

    /**
     * Handed only to DebugService at creation.
     */
    private byte[] userKey;
    /**
     * External storage root plus "wellatec" and a trailing separator; computed once at class load
     * and shared by all instances.
     */
    private static String STORAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "wellatec" + File.separator;

    /**
     * Fails with IllegalArgumentException when the storage directory neither exists nor can be
     * created, so no session is built without it.
     */
    public BlePeripheral(BleManagerImpl listener,String deviceAddress,byte[] mUserKey) {
    	this.listener = listener;
    	this.deviceAddress = deviceAddress;
        if (!ensureDirectory(STORAGE_DIR)) {
            throw new IllegalArgumentException("文件父路径创建失败");
        }
        userKey = mUserKey;
        
        init();
    }

    private void init() {
    	
    }
    
    /**
     * Last stage of start-up, fired by UserInfoService once user info is written. It enables
     * storage on the CC service, then starts debug, device info, storage data, firmware and
     * thermometer in that order. A service that was not discovered is skipped.
     */
    private UpdateUserInfoCallback userInfoCallback = new UpdateUserInfoCallback() {
		@Override
		public void onUpdateUserInfoSuccess() {
			if (DEBUG) Log.e(LOG_TAG, "=========更新用户信息成功=========");
			// ccService is only ever assigned a BleCcService, so the cast holds whenever it is
			// non-null.
			if(ccService != null){
				((BleCcService)ccService).enableStorageDuringConnection();
			}
			if(debugService != null){
		        debugService.startService();
			}
			if(deviceInfoService != null){
				deviceInfoService.startService();
			}
			if (DEBUG) Log.d(LOG_TAG, "===========启动存储数据上传 Service=========");
			if(storageDataService != null){
				storageDataService.startService();
			}
			if (DEBUG) Log.d(LOG_TAG, "===========启动固件升级 Service=========");
			if(firmwareService != null){
				firmwareService.startService();
			}
			if(thermometerService != null){
				thermometerService.startService();
			}
			if(otherService!= null){

			}
		}
    };
    
    /**
     * Second stage of start-up, fired by BleCcService or called directly when no CC service was
     * found. If no user info service was discovered, the chain ends here and none of the services
     * in userInfoCallback start.
     */
    private UpdateParameterCallback parameterCallback = new UpdateParameterCallback() {
		@Override
		public void onUpdateParameterSuccess() {
			if (DEBUG) Log.e(LOG_TAG, "=========更新参数成功=========");
            if(userInfoService != null){
		        userInfoService.startService();
            }
		}
    };
    
	/**
	 * Dispatches on newState. A connect with GATT_SUCCESS stores the gatt, and a connect with any
	 * other status is reported as a connecting error. A disconnect refreshes, closes and reports.
	 * Any other state is only logged.
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt mGatt, int status, int newState) {
		if (DEBUG) Log.d(LOG_TAG, deviceAddress + " onConnectionStateChange newState: " + newState + " status: " + status);
		
		if (logger != null) {
        	logger.onLog("===onConnectionStateChange=====newState: " + newState + " status: " + status);
		}
		
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                // Example: newState STATE_CONNECTED with status 0 stores mGatt and calls
                // onGattConnected; the same state with a non-zero status leaves gatt unchanged and
                // passes that status to onGattConnectingError.
                if(status == BluetoothGatt.GATT_SUCCESS) {
                    this.gatt = mGatt;
                    if (DEBUG) Log.i(LOG_TAG, deviceAddress + " connected!");
                    listener.onGattConnected(deviceAddress, this);
                } else {
                    listener.onGattConnectingError(deviceAddress, status);
                    if (DEBUG) Log.e(LOG_TAG, "连接操作返回的状态异常，状态码为: " + status);
                    
                    if (logger != null) {
                    	logger.onLog("===connect=====连接操作返回的状态异常: " + status);
                	}
                }
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
            	// The cache refresh runs on mGatt before closeGatt releases the stored connection;
            	// its result is only logged.
            	if (refreshDeviceCache(mGatt)) {
            		if (logger != null) {
                    	logger.onLog("====device====刷新设备缓存成功");
            		} 
            		if (DEBUG) Log.e(LOG_TAG, "刷新设备缓存成功");
                } else {
                	if (logger != null) {
                		logger.onLog("====device====刷新设备缓存失败");
            		} 
                	if (DEBUG) Log.e(LOG_TAG, "刷新设备缓存失败");
                }
            	 // Closes the stored gatt and nulls it, so startDiscovery and getGatt see no
            	 // connection from here on.
            	 closeGatt();
            	if (DEBUG) Log.i(LOG_TAG, deviceAddress + " disconnected!");
                // The manager hears of the disconnect only after the connection has been closed.
                listener.onGattDisconnected(deviceAddress);
                
                if (DEBUG) Log.e(LOG_TAG, "断开连接操作返回的状态异常，状态码为: " + status);
                if (logger != null) {
                	logger.onLog("===disconnect=====断开连接操作返回的状态异常: " + status);
            	}
                break;
            default:
                if (DEBUG) Log.e(LOG_TAG, "New state not processed: " + newState);
        }
	}

	/**
	 * Ignores status and matches each reported service by UUID, building any wrapper that does not
	 * yet exist. Example: a list holding the thermometer and CC services creates those two
	 * wrappers; the count of 2 is above 0, so startPendingServices starts the CC service first.
	 */
	@Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        List<BluetoothGattService> services = gatt.getServices();
        int servicesCount = services.size();
        Log.i(LOG_TAG, "services size:" + servicesCount);

        for(BluetoothGattService gattService : services) {
            UUID serviceUuid = gattService.getUuid();
            if (serviceUuid.equals(THERMOMETER_SERVICE_UUID)) {
                if (thermometerService == null) {
                    thermometerService = new ThermometerService(gatt);
                    thermometerService.setLog(logger);
                    ((ThermometerService) thermometerService).setCallback(this);
                    Log.i(LOG_TAG, "mThermometerService");
                }
            } else if (serviceUuid.equals(DEVICE_INFO_SERVICE_UUID)) {
                if (deviceInfoService == null) {
                    deviceInfoService = new DeviceInfoService(gatt);
                    deviceInfoService.setLog(logger);
                    ((DeviceInfoService) deviceInfoService).setCallback(this);
                    Log.i(LOG_TAG, "mDeviceInfoService");
                }
            } else if (serviceUuid.equals(DEBUG_SERVICE_UUID)) {
                if (debugService == null) {
                	// Only the debug wrapper receives the user key.
                	debugService = new DebugService(gatt,userKey);
                	debugService.setLog(logger);
                    Log.i(LOG_TAG, "mDebugService");
                }
            } else if (serviceUuid.equals(STORAGE_DATA_SERVICE_UUID)) {
                if (storageDataService == null) {
                	storageDataService = new ChronicleDataService(gatt);
                	storageDataService.setLog(logger);
                	((ChronicleDataService)storageDataService).setCallback(this);
                	Log.i(LOG_TAG, "mStorageDataService");
                }
            }else if (serviceUuid.equals(FIRMWARE_SERVICE_UUID)) {
                if (firmwareService == null) {
                	firmwareService = new FirmwareDownloader(gatt);
                	firmwareService.setLog(logger);
                	((FirmwareDownloader)firmwareService).setCallback(this, this);// 固件升级服务
                	Log.i(LOG_TAG, "mFirmwareDownloadService");
                }
            }else if (serviceUuid.equals(USER_INFO_SERVICE_UUID)) {
                if (userInfoService == null) {
                	userInfoService = new UserInfoService(gatt);
                	userInfoService.setLog(logger);
                	((UserInfoService)userInfoService).setCallback(this);
                	((UserInfoService)userInfoService).setUpdateUserInfoCallback(userInfoCallback);
                	Log.i(LOG_TAG, "mUserInfoService");
                }
            }else if(serviceUuid.equals(CC_SERVICE_UUID)){
        		if(ccService == null){
        			ccService = new BleCcService(gatt);
        			((BleCcService)ccService).setUpdateParameterCallback(parameterCallback);
        			ccService.setLog(logger);
                	Log.i(LOG_TAG, "mCCService");
                }
        	} 
        }
        // With zero services nothing is started and the start-up chain never begins.
        if(servicesCount > 0){
        	if (DEBUG) Log.e(LOG_TAG, "onServicesDiscovered: 启动服务传输数据");
    		startPendingServices();
        }
    }

	/**
	 * Routes by the UUID of the characteristic's owning service; the first matching branch wins.
	 * Reads for a service with no wrapper, or for an unknown UUID, are dropped.
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
			int status) {
		UUID serviceUuid = characteristic.getService().getUuid();
		// 根据所属服务的UUID分发回调
        if(thermometerService != null && serviceUuid.equals(THERMOMETER_SERVICE_UUID)) {
        	thermometerService.onCharacteristicRead(gatt, characteristic, status);
        } else if (deviceInfoService != null && serviceUuid.equals(DEVICE_INFO_SERVICE_UUID)) {
        	deviceInfoService.onCharacteristicRead(gatt, characteristic, status);
        }else if (storageDataService != null && serviceUuid.equals(STORAGE_DATA_SERVICE_UUID)) {
        	storageDataService.onCharacteristicRead(gatt, characteristic, status);
        }else if (userInfoService != null && serviceUuid.equals(USER_INFO_SERVICE_UUID)) {
            userInfoService.onCharacteristicRead(gatt, characteristic, status);
        }else if (otherService != null && serviceUuid.equals(OTHER_SERVICE_UUID)) {
            otherService.onCharacteristicRead(gatt, characteristic, status);
        }else if (firmwareService != null && serviceUuid.equals(FIRMWARE_SERVICE_UUID)) {
        	firmwareService.onCharacteristicRead(gatt, characteristic, status);
        }else if (debugService != null && serviceUuid.equals(DEBUG_SERVICE_UUID)) {
            debugService.onCharacteristicRead(gatt, characteristic, status);
        }else if (ccService != null && serviceUuid.equals(CC_SERVICE_UUID)){
    		ccService.onCharacteristicRead(gatt, characteristic, status);
    	} 
	}

	/**
	 * Write completions reach only six wrappers; writes on the thermometer or device info service
	 * are not forwarded.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
			int status) {
		UUID serviceUuid = characteristic.getService().getUuid();

        if (storageDataService != null && serviceUuid.equals(STORAGE_DATA_SERVICE_UUID)) {
        	Log.d(LOG_TAG, "onCharacteristicWrite  mStorageDataService");
        	storageDataService.onCharacteristicWrite(gatt, characteristic, status);
        }else if (otherService != null && serviceUuid.equals(OTHER_SERVICE_UUID)) {
            otherService.onCharacteristicWrite(gatt, characteristic, status);
        }else if (userInfoService != null && serviceUuid.equals(USER_INFO_SERVICE_UUID)) {
            userInfoService.onCharacteristicWrite(gatt, characteristic, status);
        }else if (firmwareService != null && serviceUuid.equals(FIRMWARE_SERVICE_UUID)) {
        	firmwareService.onCharacteristicWrite(gatt, characteristic, status);
        }else if (debugService != null && serviceUuid.equals(DEBUG_SERVICE_UUID)) {
            debugService.onCharacteristicWrite(gatt, characteristic, status);
        }else if (ccService != null && serviceUuid.equals(CC_SERVICE_UUID)){
    		ccService.onCharacteristicWrite(gatt, characteristic, status);
    	} 
	}

	/**
	 * Descriptor reads are only logged and reach no wrapper.
	 */
	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		if (DEBUG) Log.i(LOG_TAG, "onDescriptorRead");
	}

	/**
	 * Only the thermometer, storage data, firmware and CC wrappers receive descriptor write
	 * completions; all others are dropped.
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		UUID serviceUuid = descriptor.getCharacteristic().getService().getUuid();

		if(thermometerService != null && serviceUuid.equals(THERMOMETER_SERVICE_UUID)) {
			thermometerService.onDescriptorWrite(gatt, descriptor, status);
        } else if (storageDataService != null && serviceUuid.equals(STORAGE_DATA_SERVICE_UUID)) {
        	storageDataService.onDescriptorWrite(gatt, descriptor, status);
        } else if (firmwareService != null && serviceUuid.equals(FIRMWARE_SERVICE_UUID)) {
        	firmwareService.onDescriptorWrite(gatt, descriptor, status);
        } else if(ccService != null && serviceUuid.equals(CC_SERVICE_UUID)){
    		ccService.onDescriptorWrite(gatt, descriptor, status);
    	} 
	}

	/**
	 * Notifications reach the same four wrappers as descriptor writes; changes on any other
	 * service are ignored.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		UUID serviceUuid = characteristic.getService().getUuid();

		if(thermometerService != null && serviceUuid.equals(THERMOMETER_SERVICE_UUID)) {
        	thermometerService.onCharacteristicChanged(gatt, characteristic);
        } else if (storageDataService != null && serviceUuid.equals(STORAGE_DATA_SERVICE_UUID)) {
        	storageDataService.onCharacteristicChanged(gatt, characteristic);
        } else if (firmwareService != null && serviceUuid.equals(FIRMWARE_SERVICE_UUID)) {
        	firmwareService.onCharacteristicChanged(gatt, characteristic);
        } else if(ccService != null && serviceUuid.equals(CC_SERVICE_UUID)){
    		ccService.onCharacteristicChanged(gatt, characteristic);
    	} 
	}
	
	private boolean ensureDirectory(String path) {
        File file = new File(path);
        // Returns true at once when the path exists; otherwise it returns whether mkdirs created
        // it.
        return file.exists() || file.mkdirs();
    }
	
    @Override
	public BluetoothGatt getGatt() {
		// Null before a successful connect and after a disconnect.
		return gatt;
	}
	
	@Override
	public void setDataService(WellatecListener dataService) {
		// May be set or replaced at any time; events are forwarded to whichever listener is set
		// when they arrive.
		this.dataListener = dataService;
	}
	
    @Override
	public void setLog(LogSink logger) {
		// Affects only wrappers created after this call, because each wrapper receives the logger
		// when it is built.
		this.logger = logger;
	}
	    
	@Override
    public boolean startDiscovery() {
    	boolean status = false;
    	if(gatt != null){
    		
    		// A missing dataListener is only logged; discovery still goes ahead, and data arriving
    		// before a listener is set is dropped.
    		if (dataListener == null) {
    			Log.e(LOG_TAG, "接收数据的接口为空,需要设置接收数据的回调接口，否则无法接收到蓝牙的数据");
    		}
    		
    		status = gatt.discoverServices();

    	}else{
    		Log.e(LOG_TAG, "操作蓝牙的对象Gatt为空");
    		status = false;
    	}
    	return status;
    }
    
    /**
     * First stage of start-up. Without a CC service it skips straight to the parameter callback,
     * so the user info stage still runs.
     */
    private void startPendingServices() {
        if(ccService != null) {
            ccService.startService();
        } else if (parameterCallback != null) {
        	parameterCallback.onUpdateParameterSuccess();
        }
    }
    
    private void closeGatt() {
    	// The null check makes repeated calls harmless; only the first closes the connection.
    	if (gatt != null) {
            Log.i(LOG_TAG, "close");
            gatt.close();
            gatt = null;
        }
    }

    /***~ 用户uuid读写 ~***/
    @Override
    public void writeUserUUID(String userUUID) {
        // Does nothing, and reports nothing, when the user info service was not discovered; the
        // same holds for the three commands below.
        if (userInfoService != null) {
        	((UserInfoService) userInfoService).writeUserUUID(userUUID);
        }
    }

    /***~ deleteStorageData ~***/
    @Override
    public void deleteStorageData() {
    	if (storageDataService != null) {
    		((ChronicleDataService)storageDataService).deleteStorageData();
    	}
    }
    
    @Override
	public void startUploadStorageData() {
    	if (storageDataService != null) {
    		((ChronicleDataService)storageDataService).startStorageDataUpload();
    	}
	}

    @Override
	public void updateFirmware(byte[] firmwareData) {
    	// The firmware bytes go to the downloader; its progress, completion and errors come back
    	// through the onFirmware methods below.
    	if (firmwareService != null) {
    		((FirmwareDownloader)firmwareService).beginDownloadFirmware(firmwareData); // 开启固件升级
    	}
	}
	

    @Override
	public void onRealtimeTemperature(int mainTemperature, int secondaryTemperature, int rssi) {
    	// Each forwarder adds deviceAddress, letting one WellatecListener tell apart events from
    	// several devices. The temperature values pass through unchanged.
    	if(dataListener != null){
    		 dataListener.onRealtimeTemperature(deviceAddress,mainTemperature, secondaryTemperature, rssi);
    	}
	}

    @Override
	public void onWellatecInfo(int motion, byte[] data) {
    	// The motion value and raw bytes are forwarded without being parsed here.
    	if(dataListener != null){
    		dataListener.onWellatecInfo(deviceAddress,motion, data);
    	}
	}
    
    @Override
	public void onDeviceManufacturerName(String manufacturerName) {
    	// The six device info forwarders below share one pattern: each string is passed on
    	// unchanged with the device address.
    	if(dataListener != null){
    		dataListener.onDeviceManufacturerName(deviceAddress,manufacturerName);
    	}
	}

    @Override
	public void onDeviceHardwareRev(String hardwareRev) {
    	if(dataListener != null){
    		dataListener.onDeviceHardwareRev(deviceAddress,hardwareRev);
    	}
	}

    @Override
	public void onDeviceModelNum(String modelNum) {
    	if(dataListener != null){
    		dataListener.onDeviceModelNum(deviceAddress,modelNum);
    	}
	}

    @Override
	public void onDeviceSerialNumber(String serialNumber) {
    	if(dataListener != null){
    		dataListener.onDeviceSerialNumber(deviceAddress,serialNumber);
    	}
	}
    
    @Override
	public void onDeviceFirmwareRev(String fireware) {
    	if(dataListener != null){
    		dataListener.onDeviceFirmwareRev(deviceAddress,fireware);
    	}
	}
	
    @Override
	public void onDeviceSoftwareRev(String softwareRev) {
    	if(dataListener != null){
    		dataListener.onDeviceSoftwareRev(deviceAddress,softwareRev);
    	}
	}

	@Override
	public void onStorageUploadData(List<TemperatureEntity> data) {
    	// The list of storage records is passed on as received.
    	if(dataListener != null){
    		dataListener.onStorageUploadData(deviceAddress,data);
    	}
	}


    @Override
	public void onStorageUploadProgress(int current, int total) {
    	// current and total are passed as received; no percentage is computed here.
    	if(dataListener != null){
    		dataListener.onStorageUploadProgress(deviceAddress,current, total);
    	}
	}

	@Override
	public void onStorageUploadCompleting() {
    	// Reported separately from onStorageUploadCompleted below; each is forwarded as received.
    	if(dataListener != null){
    		dataListener.onStorageUploadCompleting(deviceAddress);
    	}
	}

	@Override
	public void onStorageUploadCompleted() {
    	if(dataListener != null){
    		dataListener.onStorageUploadCompleted(deviceAddress);
    	}
	}


    @Override
    public void onRetrieveUserUUID(String uuid) {
    	// Unlike the other forwarders, this one logs whether the listener was present when the
    	// UUID arrived.
    	Log.d(LOG_TAG, "onRetrieveUserUUID: uuid--> " + uuid);
    	if(dataListener != null){
    		 dataListener.onRetrieveUserUUID(deviceAddress,uuid);
    		Log.d(LOG_TAG, "onRetrieveUserUUID: mDataService is not null");
    	}else{
    		Log.d(LOG_TAG, "onRetrieveUserUUID: mDataService is null");
    	} 
    }
    
    @Override
	public void onBatteryVolume(int electricity,int state) {
    	if(dataListener != null){
    		 // Both battery values are passed through as received.
    		 dataListener.onBatteryVolume(deviceAddress,electricity, state);
    	}
	}

	@Override
	public void onFirmwareDownLoadCheckBattery() {
		if(dataListener != null){
			dataListener.onFirmwareDownLoadCheckBattery(deviceAddress);
		}
	}

	@Override
	public void onFirmwareDownLoadBegin() {
		if(dataListener != null){
			dataListener.onFirmwareDownLoadBegin(deviceAddress);
		}
	}

	@Override
	public void onFirmwareDownLoadCompleted() {
		if(dataListener != null){
			dataListener.onFirmwareDownLoadCompleted(deviceAddress);
		}
	}

	@Override
	public void onFirmwareDownLoadProgress(int progress) {
		// progress is forwarded as given by the downloader, with no scaling.
		if(dataListener != null){
			dataListener.onFirmwareDownLoadProgress(deviceAddress,progress);
		}
	}

	@Override
	public void onFirmwareError(int errorCode) {
		// The error code is passed on as given by the downloader.
		if(dataListener != null){
			dataListener.onFirmwareError(deviceAddress,errorCode);
		}
	}
    
    // BluetoothGatt.refresh() is a hidden API, so it is called through reflection
    private boolean refreshDeviceCache(BluetoothGatt gatt){
        // Any failure, such as the method not being found, a null gatt or an invocation error,
        // ends in the catch block and returns false.
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
            if(localMethod != null) {
                // Unboxes the Boolean returned by refresh; that value alone decides which log line
                // the disconnect handler writes.
                return ((Boolean)localMethod.invoke(localBluetoothGatt)).booleanValue();
            }
        }
        catch(Exception localException) {
        	localException.printStackTrace();
        	Log.e(LOG_TAG, "An Exception occured while refreshing device");
        	
        }
        return false;
    }

}
