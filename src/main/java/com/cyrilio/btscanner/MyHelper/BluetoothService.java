/*
 * Enumerates the service bits defined by BluetoothClass.Service. Each constant carries the
 * matching platform value, so a device's class can be tested against it, for example with
 * BluetoothClass.hasService.
 */
package com.cyrilio.btscanner.MyHelper;

import android.bluetooth.BluetoothClass;

/**
 * The services a device's BluetoothClass can advertise.
 */
public enum BluetoothService {
    LIMITED_DISCOVERABILITY(BluetoothClass.Service.LIMITED_DISCOVERABILITY),
    LE_AUDIO(BluetoothClass.Service.LE_AUDIO),
    POSITIONING(BluetoothClass.Service.POSITIONING),
    NETWORKING(BluetoothClass.Service.NETWORKING),
    RENDER(BluetoothClass.Service.RENDER),
    CAPTURE(BluetoothClass.Service.CAPTURE),
    OBJECT_TRANSFER(BluetoothClass.Service.OBJECT_TRANSFER),
    AUDIO(BluetoothClass.Service.AUDIO),
    TELEPHONY(BluetoothClass.Service.TELEPHONY),
    INFORMATION(BluetoothClass.Service.INFORMATION);

    /**
     * The platform service bit for this constant, taken unchanged from BluetoothClass.Service.
     */
    private final int androidConstant;

    BluetoothService(int androidConstant) {
        this.androidConstant = androidConstant;
    }

    public int getAndroidConstant() {
        return androidConstant;
    }
}
