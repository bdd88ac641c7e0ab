/*
 * Defines one connected device's session, giving the manager access to its GATT handle, logging,
 * data listener and device commands.
 */
package com.wellatec.ble;

import android.bluetooth.BluetoothGatt;

import com.wellatec.callback.WellatecListener;
import com.wellatec.log.LogSink;

public interface DeviceSession {

  BluetoothGatt getGatt();
  boolean startDiscovery();
  void writeUserUUID(String id);
  void startUploadStorageData();
  void deleteStorageData();

  void setLog(LogSink log);
  void setDataService(WellatecListener dataCallback);
  void updateFirmware(byte[] bytes);
}
