/*
 * Keeps one process-wide Bluetooth manager that scans for advertising devices, connects to them by
 * serial number and forwards per-device commands to their sessions. Scan results go through
 * handleAdvPacket into a map of found devices keyed by serial number. connectDevice moves an entry
 * from that map into the connecting map. The connection event hooks onGattConnected,
 * onGattConnectingError and onGattDisconnected then move it to the connected map or drop it.
 * Command methods such as writeUserUUID act only on serial numbers in the connected map.
 * initialize must be called before getInstance, and setCallback should be called before scanning
 * so that scan and connection events reach a listener.
 */
package com.wellatec.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.wellatec.adv.BleAdvInfo;
import com.wellatec.callback.ConnectionListener;
import com.wellatec.callback.WellatecListener;
import com.wellatec.log.FileLogger;
import com.wellatec.log.LogSink;
import com.wellatec.log.LogTag;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleManagerImpl implements BleManager {
  private static final String TAG = "RVMBLEManager--->";
  /**
   * 日志开关
   */
  private static final boolean DEBUG_ENABLED = true;
  private static final int INVALID_VALUE = -1;

  /**
   * 蓝牙开启
   */
  public static final int STATE_ON = 1;
  /**
   * 蓝牙关闭
   */
  private static final int STATE_OFF = 2;

  /**
   * Lazily created in getInstance and then shared for the life of the process.
   */
  private static BleManager instance;

  /**
   * Android的系统上下文
   */
  private static Context appContext;
  /**
   * {@link #bluetoothAdapter} 蓝牙适配器，蓝牙的发现操作
   */
  private BluetoothAdapter bluetoothAdapter;

  /**
   * 是否正在扫描
   */
  private boolean scanning = false;
  /**
   * 扫描到的设备集合
   */
  private Map<String, DeviceInfo> scanDeviceInfos;

  /**
   * 通信操作封装到BlePeripheral类中，此集合里存储,以设备的SN号为key
   */
  private Map<String, DeviceSession> connectingDevices;
  /**
   * Holds sessions whose connection has succeeded, keyed by serial number; a serial number moves
   * here from connectingDevices in addConnectedDevice.
   */
  private Map<String, DeviceSession> connectedDevices;

  /**
   * 日志输出接口实现，连接过程的发生,在这里记录日志
   */
  private LogSink logInterface;

  /**
   * Receives scan, Bluetooth-state and connection events; setCallback rejects null, but it stays
   * null until setCallback is called, so each use is null-checked.
   */
  private ConnectionListener deviceCallback;
  /**
   * May stay null; onGattConnected hands it to each newly connected session only if it is set at
   * that moment.
   */
  private WellatecListener dataCallback;
  /**
   * One listener instance is reused so stopScan can pass the same object that startScan
   * registered.
   */
  private ScanListener scanCallback;

  /**
   * Fails with IllegalArgumentException until initialize has stored an Application, because a null
   * appContext is not an instance of Application; the instance is created once under the class
   * lock.
   */
  public static BleManager getInstance() {
    if (!(appContext instanceof Application)) {
      throw new IllegalArgumentException(TAG + "必须先调用initialize方法初始化为全局的Context对象");
    }
    if (instance == null) {
      synchronized (BleManagerImpl.class) {
        if (instance == null) {
          instance = new BleManagerImpl();
        }
      }
    }
    return instance;
  }

  /**
   * Only stores the context; the constructor that reads it runs later, on the first getInstance
   * call.
   */
  public static void initialize(Application application) {
    if (application == null) {
      throw new IllegalArgumentException("传入的参数为空");
    }
    BleManagerImpl.appContext = application;
  }

  /**
   * Private so instances come only from getInstance, after appContext is set.
   */
  private BleManagerImpl() {
    initBluetooth();
  }

  /**
   * 处理扫描到广播包,主要是对过滤了非制定的数据,对制定的数据使用对应的规范解析
   *
   * @param bleAdvInfo 扫描时系统的回调接口获得的数据
   */
  private void handleAdvPacket(BleAdvInfo bleAdvInfo) {
    // Entries without a serial number are logged to logInterface and dropped, so every key in
    // scanDeviceInfos is a non-empty serial number.
    if (bleAdvInfo == null) {
      if (logInterface != null) {
        logInterface.onLog("handleADVConnectPack 蓝牙扫描回调接口获得的数据解析到的实体为null,请检查");
      }
      return;
    }
    String serialNum = bleAdvInfo.getSerialNum();
    if (TextUtils.isEmpty(serialNum)) {
      if (logInterface != null) {
        logInterface.onLog("handleADVConnectPack 蓝牙扫描回调接口获得的数据,解析得到的sn号为空,请检查");
      }
      return;
    }
    int deviceType = bleAdvInfo.getDeviceType();
    LogTag.debug(TAG + "-->handleADVConnectPack" + "解析下位机广播包，得到的sn号：--> " + serialNum + ", 设备类型为: " + deviceType);
    int advVersion = bleAdvInfo.getAdvVersion();
    // Only advertisements whose device type or advertising version is 0x02 are recorded; all
    // others are ignored. Recorded entries are always stored with type 0x02 whichever field
    // matched.
    if (deviceType == 0x02 || advVersion == 0x02) {
      updateScanDevices(serialNum,
          new DeviceInfo(serialNum, bleAdvInfo.getDevice(), bleAdvInfo.getUniqueCodeID(), 0x02));
    }
  }

  /**
   * 初始化设备的各个集合为空集合
   */
  private void initDeviceMaps() {
    // Called once from the constructor; the maps are replaced here and never set back to null
    // afterwards.
    scanDeviceInfos = new HashMap<>();//扫描到的设备
    connectingDevices = new HashMap<>();//正在连接的设备
    connectedDevices = new HashMap<>();//已经连接的设备
  }

  /**
   * 更新扫描到的设备
   *
   * @param sn               扫描到的SN
   * @param peripheralDevice 扫描到的设备
   */
  private void updateScanDevices(String sn, DeviceInfo peripheralDevice) {
    if (TextUtils.isEmpty(sn)) {
      Log.e(TAG, "传入的设备的SN号为空");
      return;
    }
    if (peripheralDevice == null) {
      Log.e(TAG, "传入的扫描到的实体设备为null");
      return;
    }
    // The first DeviceInfo seen for a serial number is kept and later advertisements do not
    // replace it, but onScan below still fires for every advertisement, including repeats.
    if (!scanDeviceInfos.containsKey(sn)) {
      scanDeviceInfos.put(sn, peripheralDevice);
    }
    Log.d(TAG, "updateScanDeviceList: scanDeviceInfos: " + scanDeviceInfos);
    if (deviceCallback != null) {
      deviceCallback.onScan(sn);
    } else {
      LogTag.error("updateScanDeviceList: 没有设备操作的回调接口，在连接操作前需要用setCallback方法进行设置");
    }
  }

  /**
   * 根据SN号找到设备
   *
   * @param sn 通过扫描到的设备的SN号
   * @return 找到则返回此实体，反之返回null
   */
  private DeviceInfo findScanDevice(String sn) {
    // Returns null for an empty serial number or one not in the found-device map, for example
    // after addConnectingDevice has removed it.
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return null;
    }
    boolean isContains = scanDeviceInfos.containsKey(sn);
    LogTag.debug("scanDeviceInfos中是否包含这个SN号: " + isContains + " ,sn: " + sn);
    if (isContains) {
      return scanDeviceInfos.get(sn);
    } else {
      return null;
    }
  }

  /**
   * 移除已经扫描到的设备
   *
   * @param sn 设备的SN号
   */
  private void removeScanDevice(String sn) {
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return;
    }
    boolean isContains = scanDeviceInfos.containsKey(sn);
    LogTag.debug("scanDeviceInfos中是否包含这个SN号: " + isContains + " ,sn: " + sn);
    if (isContains) {
      scanDeviceInfos.remove(sn);
    }
  }

  /**
   * 清空已经扫描到的设备
   */
  private void clearScanDevices() {
    scanDeviceInfos.clear();
  }

  /**
   * 添加正在连接的设备
   */
  private void addConnectingDevice(String sn, BlePeripheral peripheral) {
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return;
    }
    if (peripheral == null) {
      LogTag.debug("传入gatt为null");
      return;
    }
    // A duplicate add is ignored; the removal from the found-device map happens only on the first
    // add.
    if (!connectingDevices.containsKey(sn)) {
      connectingDevices.put(sn, peripheral);
      // 如果是连接的过程中,还要从扫描设备列表中删除
      removeScanDevice(sn);
    }
  }

  /**
   * 移除正在连接的设备
   *
   * @param sn 设备的SN号
   */
  private void removeConnectingDevice(String sn) {
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return;
    }
    if (connectingDevices.containsKey(sn)) {
      connectingDevices.remove(sn);
    }
  }

  /**
   * 添加已经连接的设备
   */
  private void addConnectedDevice(String sn, BlePeripheral peripheral) {
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return;
    }
    if (peripheral == null) {
      LogTag.debug("传入gatt为null");
      return;
    }
    // Moving the serial number from the connecting map to the connected map happens only on the
    // first add, so a repeated success event leaves the maps unchanged.
    if (!connectedDevices.containsKey(sn)) {
      connectedDevices.put(sn, peripheral);
      // 从正在连接中的列表中删除
      removeConnectingDevice(sn);
    }
  }

  /**
   * 移除已经连接的设备
   *
   * @param sn 设备的SN号
   */
  private void removeConnectedDevice(String sn) {
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return;
    }
    if (connectedDevices.containsKey(sn)) {
      connectedDevices.remove(sn);
    }
  }

  @Override
  public void setCallback(ConnectionListener connectionListener, WellatecListener dataListener) {
    // Only the connection listener is required; the data listener may be null.
    if (connectionListener == null) {
      throw new NullPointerException("必须设置蓝牙发现的回调接口,否者无法正常的操作蓝牙设备");
    }
    this.deviceCallback = connectionListener;
    this.dataCallback = dataListener;
  }

  /**
   * 初始化系统蓝牙配置对象
   */
  private void initBluetooth() {
    initLogger();

    // bluetoothAdapter stays null when the service or adapter is missing; the state and scan mode
    // are logged only when the adapter is already enabled.
    BluetoothManager bluetoothManager =
        (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager != null) {
      bluetoothAdapter = bluetoothManager.getAdapter();
      if (bluetoothAdapter == null) {
        Log.d(TAG, "没有蓝牙适配器");
      } else {
        //蓝牙状态为开启,则输出适配器状态和扫描模式
        if (bluetoothAdapter.isEnabled()) {
          Log.i(TAG, "蓝牙适配器的状态" + bluetoothAdapter.getState());
          Log.i(TAG, "蓝牙适配器扫描模式的状态" + bluetoothAdapter.getScanMode());
        }
      }
    } else {
      Log.d(TAG, "没有蓝牙设备");
    }

    // Must be created before any startScan call, and the maps must exist before scan results
    // arrive.
    scanCallback = new ScanListener();
    //初始化设备集合
    initDeviceMaps();
  }

  @Override
  public void setLogInterface(LogSink log) {
    this.logInterface = log;
  }

  /**
   * 初始化日志记录的工具
   */
  private void initLogger() {
    // Sets a default file logger; setLogInterface can replace it later, including with null, which
    // the null checks around logInterface allow for.
    logInterface = new FileLogger();
  }

  @Override
  public synchronized boolean startScan() {
    //判断蓝牙状态
    if (!bluetoothAdapter.isEnabled()) {
      if (logInterface != null) {
        logInterface.onLog("startScan ,蓝牙没有打开,不执行扫描!!!");
      }
      // When Bluetooth is off, the listener gets STATE_OFF and no scan is started.
      if (deviceCallback != null) {
        deviceCallback.onBluetoothState(STATE_OFF);
      } else {
        LogTag.error("没有设备操作的回调接口，在连接操作前需要用setCallback方法进行设置");
      }
      return false;
    }
    //如果已经在扫描中,则直接返回true
    if (scanning) {
      // A second call while already scanning keeps the existing results rather than clearing them.
      LogTag.debug("扫描正在进行,不需要再次开启");
      return true;
    }
    // Each fresh scan begins with an empty found-device map, so devices from an earlier scan must
    // advertise again before connectDevice can find them.
    clearScanDevices();

    BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
    // Non-legacy mode makes the scanner report extended advertisements as well where the hardware
    // supports them, and low latency favours fast discovery over power use.
    ScanSettings settings = new ScanSettings.Builder()
      .setLegacy(false)
      .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    // A null filter list means every advertisement in range reaches ScanListener, and
    // handleAdvPacket does the filtering.
    scanner.startScan(null, settings, scanCallback);
    scanning = true;
    Log.d(TAG, "mBluetoothAdapter.startLeScan");
    return true;
  }

  @Override
  public synchronized boolean stopScan() {
    //判断蓝牙状态
    if (!bluetoothAdapter.isEnabled()) {
      // With Bluetooth off, the flag is cleared without calling the scanner, so the next startScan
      // after Bluetooth returns starts a new scan.
      Log.e(TAG, "蓝牙没有打开");
      scanning = false;
      return false;
    }
    //如果已经停止扫描,则直接返回true
    if (!scanning) {
      LogTag.debug("扫描已经停止,不需要再次停止");
      return true;
    }

    // Passes the same listener object that startScan registered.
    BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);

    scanning = false;
    Log.d(TAG, "mBluetoothAdapter.stopLeScan");
    return true;
  }




  @Override
  public synchronized boolean connectDevice(String sn) {
    //1. 先进行参数的校验
    if (TextUtils.isEmpty(sn)) {
      LogTag.error("连接设备时传入设备的SN号为空");
      return false;
    }
    //2. 通过sn号,找到扫描到的设备
    DeviceInfo peripheral = findScanDevice(sn);
    // Only devices currently in the found-device map can be connected. Since addConnectingDevice
    // removes the entry, a repeat call for the same serial number returns false here unless a
    // newer advertisement has added it back.
    if (peripheral == null) {
      LogTag.error("得到的扫描设备为null");
      return false;
    }
    //3. 通过SN号判断,是否已经存在于正在连接的设备中
    if (connectingDevices.containsKey(sn)) {
      // A request that is already in progress counts as success.
      LogTag.debug("设备正在连接中....,直接返回");
      return true;
    }
    //4. 判断,是否已经存在于已连接的设备中
    if (connectedDevices.containsKey(sn)) {
      // An already connected device returns false, not true.
      LogTag.debug("设备已经连接成功了");
      return false;
    }
    //5. 设置连接设备的属性
    BlePeripheral blePeripheral = new BlePeripheral(this, sn, peripheral.getUniqueCodeId());
    //设置日志接口
    blePeripheral.setLog(logInterface);
    // autoConnect is false, so the platform tries a direct connection once. blePeripheral receives
    // the GATT events for this connection.
    BluetoothDevice device = peripheral.getDevice();
    BluetoothGatt gatt = device.connectGatt(appContext, false, blePeripheral);
    // A null gatt means the connection was not started, and the device stays in the found-device
    // map.
    if (gatt == null) {
      LogTag.error("连接返回的gatt为空");
      return false;
    }
    //6. 添加到正在连接的设备列表中去
    addConnectingDevice(sn, blePeripheral);
    return true;
  }

  @Override
  public synchronized boolean disconnectDevice(String sn) {
    //1. 先进行参数的校验
    if (TextUtils.isEmpty(sn)) {
      LogTag.error("连接设备时传入设备的SN号为空");
      return false;
    }

    // Both maps are checked because a session may be in either phase. Only gatt.disconnect is
    // called here; the maps are updated later by onGattDisconnected.
    DeviceSession connectingPeripheral = connectingDevices.get(sn);
    DeviceSession connectedPeripheral = connectedDevices.get(sn);

    // Exactly one map must hold the serial number; if neither or both hold it, only an error is
    // logged.
    if (connectingPeripheral != null && connectedPeripheral == null) {
      //只有正在连接的设备,但是还没有建立连接
      BluetoothGatt gatt = connectingPeripheral.getGatt();
      if (gatt != null) {
        gatt.disconnect();
      } else {
        LogTag.error("由断开正在连接的设备获取的gatt为null");
      }
    } else if (connectingPeripheral == null && connectedPeripheral != null) {
      //建立连接成功,可以进行断开操作
      BluetoothGatt gatt = connectedPeripheral.getGatt();
      if (gatt != null) {
        gatt.disconnect();
      } else {
        LogTag.error("由断开已经连接的设备获取的gatt为null");
      }
    } else {
      LogTag.error("断开连接无效---> connectingPeripheral == null :"
                           + (connectingPeripheral == null) + " ,connectedPeripheral == null :" + (connectedPeripheral == null));
    }
    // Returns true for any non-empty serial number, even when nothing was disconnected.
    return true;
  }

  @Override
  public synchronized boolean startDiscovery(String sn) {
    //1. 先进行参数的校验
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return false;
    }
    //2. 判断传入的SN号有没有存在于已经连接的设备中
    boolean isContains = connectedDevices.containsKey(sn);
    if (!isContains) {
      LogTag.debug("传入的SN号，不在已经连接的设备列表中");
      return false;
    }
    //3. 通过SN号从已经连接的设备中拿到BlePeripheral实体，调用开始发现服务操作
    DeviceSession blePeripheral = connectedDevices.get(sn);
    // The result is whatever the session reports; the manager adds only the connected-map check.
    return blePeripheral.startDiscovery();
  }

  @Override
  public synchronized boolean writeUserUUID(String sn, String uuid) {
    //1. 先进行参数的校验
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return false;
    }
    //2. 判断传入的SN号有没有存在于已经连接的设备中
    boolean isContains = connectedDevices.containsKey(sn);
    if (!isContains) {
      LogTag.debug("传入的SN号，不在已经连接的设备列表中");
      return false;
    }
    //3. 通过SN号从已经连接的设备中拿到BlePeripheral实体，调用写入用户UUID操作
    DeviceSession blePeripheral = connectedDevices.get(sn);
    // The uuid string is passed on unchecked, and true means only that the device was connected,
    // not that the write succeeded.
    blePeripheral.writeUserUUID(uuid);
    return true;
  }

  @Override
  public synchronized boolean startUploadStorageData(String sn) {
    //1. 先进行参数的校验
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return false;
    }
    //2. 判断传入的SN号有没有存在于已经连接的设备中
    boolean isContains = connectedDevices.containsKey(sn);
    if (!isContains) {
      LogTag.debug("传入的SN号，不在已经连接的设备列表中");
      return false;
    }
    DeviceSession blePeripheral = connectedDevices.get(sn);
    // As with writeUserUUID, true reflects only the connected-map check.
    blePeripheral.startUploadStorageData();
    return true;
  }

  @Override
  public synchronized boolean deleteStorageData(String sn) {
    //1. 先进行参数的校验
    if (TextUtils.isEmpty(sn)) {
      LogTag.debug("传入的SN号为空");
      return false;
    }
    //2. 判断传入的SN号有没有存在于已经连接的设备中
    boolean isContains = connectedDevices.containsKey(sn);
    if (!isContains) {
      LogTag.debug("传入的SN号，不在已经连接的设备列表中");
      return false;
    }
    DeviceSession blePeripheral = connectedDevices.get(sn);
    // true reflects only the connected-map check, not that anything was deleted.
    blePeripheral.deleteStorageData();
    return true;
  }

  @Override
  public List<String> getFoundDeviceList() {
    if (scanDeviceInfos == null) {
      LogTag.debug("扫描到的设备集合为null，出现了异常，直接返回");
      return null;
    }
    // The keys are copied into a new list, so callers get a snapshot that later scans do not
    // change.
    Set<String> set = scanDeviceInfos.keySet();
    ArrayList<String> list = new ArrayList<>(set);
    LogTag.debug(TAG + "扫描到的设备的集合列表为: " + list);
    return list;
  }

  @Override
  public List<String> getConnectingDeviceList() {
    if (connectingDevices == null) {
      LogTag.debug("正在连接的设备集合为null，出现了异常，直接返回");
      return null;
    }
    Set<String> set = connectingDevices.keySet();
    ArrayList<String> list = new ArrayList<>(set);
    LogTag.debug("正在连接的设备的集合列表为: " + list);
    return list;
  }

  @Override
  public List<String> getConnectedDeviceList() {
    if (connectedDevices == null) {
      LogTag.debug("已经建立连接的设备集合为null，出现了异常，直接返回");
      return null;
    }
    Set<String> set = connectedDevices.keySet();
    // Returns a copy of the connected serial numbers without logging them.
    return new ArrayList<>(set);
  }

  /**
   * 设备连接成功
   */
  void onGattConnected(String sn, BlePeripheral blePeripheral) {
    if (TextUtils.isEmpty(sn)) {
      Log.e(TAG, "传入的设备序列号为空");
      return;
    }
    //判断获得的是序列号,还是MAC地址
    int index = sn.indexOf(":");
    // Any colon in the value is treated as a MAC address and raises a RuntimeException instead of
    // being recorded.
    if (index != -1) {
      throw new RuntimeException("传入的不是序列号,而是设备的MAC地址:\u3000" + sn);
    }
    // The data listener is attached before the session enters the connected map and before
    // onConnect fires, so it is in place when the upper layer reacts.
    if (dataCallback != null) {
      LogTag.error("RVMBLEManager onConnected----->设备数据的回调接口不为空。");
      blePeripheral.setDataService(dataCallback);
    } else {
      LogTag.error("RVMBLEManager onConnected----->没有设备数据的回调接口，在连接操作前需要用setCallback方法进行设置");
    }
    //1. 从正在连接的设备集合中删除
    //2. 添加到已经连接的设备集合中
    synchronized (this) {
      // Locks on this instance, the same monitor the synchronized public methods use, so the move
      // between maps cannot interleave with connectDevice or the command methods. The listener is
      // notified outside the lock.
      addConnectedDevice(sn, blePeripheral);
    }
    //3. 通知上层连接成功
    if (deviceCallback != null) {
      deviceCallback.onConnect(sn);
    }
  }

  /**
   * 设备连接失败
   */
  void onGattConnectingError(String sn, int reason) {
    if (TextUtils.isEmpty(sn)) {
      Log.e(TAG, "传入的设备序列号为空");
      return;
    }
    //判断获得的是序列号,还是MAC地址
    int index = sn.indexOf(":");
    if (index != -1) {
      throw new RuntimeException("传入的不是序列号,而是设备的MAC地址:\u3000" + sn);
    }
    //1. 从正在连接的设备集合中删除
    synchronized (this) {
      // A failed attempt only leaves the connecting map, so the device must be scanned again
      // before another connectDevice can find it.
      removeConnectingDevice(sn);
    }
    //2. 通知上层连接失败
    if (deviceCallback != null) {
      deviceCallback.onConnectingError(sn, reason);
    }
  }

  /**
   * 设备断开连接
   */
  void onGattDisconnected(String sn) {
    if (TextUtils.isEmpty(sn)) {
      Log.e(TAG, "传入的设备序列号为空");
      return;
    }
    //判断获得的是序列号,还是MAC地址
    int index = sn.indexOf(":");
    if (index != -1) {
      throw new RuntimeException("传入的不是序列号,而是设备的MAC地址:\u3000" + sn);
    }
    //1. 从正在连接和已经连接的设备集合中删除
    synchronized (this) {
      // Both maps are cleared because a disconnect can arrive before or after the connection
      // succeeded.
      removeConnectingDevice(sn);
      removeConnectedDevice(sn);
    }

    //2. 通知上层断开连接了
    if (deviceCallback != null) {
      deviceCallback.onDisConnect(sn);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * A snapshot of one advertising device, taken from the first advertisement seen for that serial
   * number.
   */
  private static class DeviceInfo {
    private String serialNumber;
    private BluetoothDevice device;
    private byte[] uniqueCodeId;
    private int deviceType;

    /**
     * Stores the byte array reference that it is given.
     */
    DeviceInfo(String serialNumber, BluetoothDevice device, byte[] uniqueCodeId, int deviceType) {
      this.serialNumber = serialNumber;
      this.device = device;
      this.uniqueCodeId = uniqueCodeId;
      this.deviceType = deviceType;
    }

    public String getSn() {
      return serialNumber;
    }

    private BluetoothDevice getDevice() {
      return device;
    }

    byte[] getUniqueCodeId() {
      return uniqueCodeId;
    }
  }

  /**
   * 扫描结果的回调
   */
  private class ScanListener extends ScanCallback {

    @Override
    public void onScanResult(int callbackType, @NonNull ScanResult result) {
      // Every advertisement is written to the log sink before any filtering.
      if (logInterface != null) {
        logInterface.onLog("onScanResult: callbackType: " + callbackType + " ,result: " + result.toString());
      }
      // Results without advertising data are dropped before any parsing.
      if (result.getScanRecord() == null) {
        if (logInterface != null) {
          logInterface.onLog("onScanResult-->扫描回调的结果ScanRecord为null");
        }
        return;
      }
      BluetoothDevice bluetoothDevice = result.getDevice();
      // Parsing into serial number, type and version is left to BleAdvInfo; handleAdvPacket
      // rejects results whose serial number is missing.
      final BleAdvInfo bleAdvInfo = new BleAdvInfo(bluetoothDevice, result);
      Log.d(TAG, "onScanResult: bleAdvInfo: " + bleAdvInfo);
      handleAdvPacket(bleAdvInfo);
    }

    @Override
    public void onBatchScanResults(@NonNull List<ScanResult> results) {

    }

    @Override
    public void onScanFailed(int errorCode) {
      // Only logs the error code; the scanning flag is not changed here.
      LogTag.error("new Scan callback failed errorCode: " + errorCode);
    }
  }

  @Override
  public void updateFirmware(String sn, byte[] file) {
    // Not synchronized with the other methods, and does nothing when the serial number is not
    // connected.
    DeviceSession deviceSession = connectedDevices.get(sn);
    if (deviceSession != null) {
      deviceSession.updateFirmware(file);
    }
  }
}
