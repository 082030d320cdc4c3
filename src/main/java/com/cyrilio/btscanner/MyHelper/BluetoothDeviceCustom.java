/*
 * Holds one discovered device: its MAC, type, bond state, major class, RSSI, name, discovery time
 * and LE flag. Helpers turn the RSSI into a range label and resolve bond, class and service names.
 * Equality and hashing use the MAC alone, so two entries for the same address match in lists and
 * sets. Devices with no name get "Unknown Device (n)" from a static MAC-to-name table shared by
 * all instances, so one address keeps its number. The bond, class and service helpers read the
 * live BluetoothDevice, which the second constructor leaves null until setBluetoothDevice is
 * called.
 */
package com.cyrilio.btscanner.MyHelper;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import uk.co.alt236.bluetoothlelib.resolvers.BluetoothClassResolver;

public class BluetoothDeviceCustom {

    /**
     * Maps each MAC to the name it was given; deviceNum counts the names that getNewName creates.
     */
    private static volatile HashMap<String, String> deviceNames = new HashMap<String, String>();
    private static final Object lock = new Object();
    private static volatile int deviceNum = 0;

    private BluetoothDevice bluetooth_device;
    private int bondState;
    private int deviceClass;
    private long lastDiscovered;
    private String mac;
    private String name;
    private int rssi;
    private int type;

    private transient Set<BluetoothService> mServiceSet;

    public BluetoothDeviceCustom(BluetoothDevice bluetoothDevice, int rssi, boolean ble) {
        this.mac = bluetoothDevice.getAddress(); // mac
        this.type = bluetoothDevice.getType(); // Classic =1, LE = 2

        this.bondState =  bluetoothDevice.getBondState();
        this.bluetooth_device=bluetoothDevice;
        this.Is_LE_Device = ble;

        // Stores only the major class. UNCATEGORIZED is used when the device reports no class.
        if(bluetoothDevice.getBluetoothClass()!=null)
            this.deviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
        else
            this.deviceClass = BluetoothClass.Device.Major.UNCATEGORIZED;

        this.rssi = rssi;
        // Wall-clock time in milliseconds, set once here; setLastDiscovered can change it.
        this.lastDiscovered = new Date().getTime();
        if (bluetoothDevice.getName() == null || bluetoothDevice.getName().isEmpty()) {
            getNewName();
        } else {
            this.name = bluetoothDevice.getName();
        }
    }
    /**
     * Leaves bluetooth_device null and bondState and deviceClass at 0. It also does not record the
     * name in the shared table.
     */
    public BluetoothDeviceCustom(String name, String mac, int rssi, int type) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.type = type;
        this.lastDiscovered = new Date().getTime();
    }
    /**
     * Reuses a recorded name if the MAC has one; otherwise it increments the counter. For example,
     * unnamed MAC A gets "Unknown Device (1)" and then unnamed MAC B gets "(2)". If A is seen
     * again, it gets "(1)" back without a new number. The lock keeps the check, the increment and
     * the put together across threads.
     */
    private void getNewName() {
        synchronized (lock) {
            if (deviceNames.containsKey(this.mac)) {
                this.name = deviceNames.get(this.mac);
                return;
            }
            deviceNum++;
            this.name = "Unknown Device (" + deviceNum + ")";
            deviceNames.put(this.mac, this.name);
        }
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof BluetoothDeviceCustom)) {
            return false;
        }
        return this.mac.equals(((BluetoothDeviceCustom) obj).mac);
    }

    public int hashCode() {
        return this.mac.hashCode();
    }


    /**
     * Values other than the three bond constants become "Unknown".
     */
    private static String resolveBondingState(int bondingStateValue) {
        switch (bondingStateValue) {
            case BluetoothDevice.BOND_BONDED:
                return "Paired";
            case BluetoothDevice.BOND_NONE:
                return "Unbonded";
            case BluetoothDevice.BOND_BONDING:
                return "Pairing";
            default:
                return "Unknown";
        }
    }


    public BluetoothDevice getBluetoothDevice() {
        return bluetooth_device;
    }

    /**
     * Reads the device's current bond state, not the stored bondState that getBondState returns.
     */
    public String getBluetoothDeviceBondState() {
        return resolveBondingState(bluetooth_device.getBondState());
    }

    public String getBluetoothDeviceClassName() {
        BluetoothClass bluetoothClass = bluetooth_device.getBluetoothClass();
        // A missing class, or a device class of 0, is reported as "Unknown" instead of being
        // resolved.
        return (bluetoothClass != null && bluetoothClass.getDeviceClass() != 0) ?
                BluetoothClassResolver.resolveDeviceClass(bluetoothClass.getDeviceClass()) :
                "Unknown";
    }

    /**
     * Built on the first call with double-checked locking and kept as an unmodifiable set, so
     * later class changes are not reflected. It includes each BluetoothService whose Android
     * constant the class reports; a device with no class gives an empty set.
     */
    public Set<BluetoothService> getBluetoothDeviceKnownSupportedServices() {
        if (mServiceSet == null) {
            synchronized (this) {
                if (mServiceSet == null) {
                    final Set<BluetoothService> services = new HashSet<BluetoothService>();

                    for (final BluetoothService service : BluetoothService.values()) {
                        if (bluetooth_device.getBluetoothClass() != null && bluetooth_device.getBluetoothClass().hasService(service.getAndroidConstant())) {
                            services.add(service);
                        }
                    }

                    mServiceSet = Collections.unmodifiableSet(services);
                }
            }
        }

        return mServiceSet;
    }

    /**
     * A device that reports no class falls back to the stored deviceClass.
     */
    public String getBluetoothDeviceMajorClassName(){
        BluetoothClass bluetoothClass = bluetooth_device.getBluetoothClass();
        return BluetoothClassResolver.resolveMajorDeviceClass(bluetoothClass != null ? bluetoothClass.getMajorDeviceClass() : deviceClass);
    }

    public int getBondState() {
        return bondState;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    public long getLastDiscovered() {
        return lastDiscovered;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    /**
     * Each step needs the RSSI to be above its bound. For example, -72 fails the -70 step and
     * passes the -75 step, giving "3m"; -90 or below gives "6+ m".
     */
    public String getRange() {
        try {
            return rssi > -40 ? "0.5m" : rssi > -60 ? "1m" : rssi > -70 ? "2m" : rssi > -75 ? "3m" : rssi > -80 ? "4m" : rssi > -85 ? "5m" : rssi > -90 ? "6m" : "6+ m";
        }catch (Exception e){
            return null;
        }
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Short.MIN_VALUE prints as "---" instead of a number.
     */
    public String getRssiString() {
        return rssi == Short.MIN_VALUE ? "---" : String.valueOf(rssi);
    }

    public int getType() {
        return type;
    }

    public boolean is_LE_Device() {
        return Is_LE_Device;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice){
        this.bluetooth_device = bluetoothDevice;
    }
    public void setBondState(int value) { this.bondState = value; }

    public void setDeviceClass(int value) {
        this.deviceClass = value;
    }

    public void setLastDiscovered(long value) {
        this.lastDiscovered = value;
    }

    /**
     * The MAC drives equals and hashCode, so changing it on an instance held in a HashSet, or used
     * as a HashMap key, leaves it in the wrong bucket.
     */
    public void setMac(String value) {
        this.mac = value;
    }

    /**
     * Also updates the shared table, so later unnamed instances with this MAC reuse this name
     * without the " (paired)" mark that the paired scan adds.
     */
    public void setName(String value) {
        this.name = value;
        // value must not be null, since replace is called on it.
        deviceNames.put(this.mac, value.replace(" (paired)", ""));
    }

    public void setRssi(int value) {
        this.rssi = value;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void set_LE_Device(boolean value) {
        Is_LE_Device = value;
    }

    private boolean Is_LE_Device;




}
