/*
 * Serializable event holding a bluetooth state as a raw int; the default 0 is always replaced by
 * the constructor argument.
 */
package com.wellatec.ifertracker.event;

import java.io.Serializable;

public class BluetoothStateEvent implements Serializable {

    private int bluetoothState = 0;

    public BluetoothStateEvent(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }
}
