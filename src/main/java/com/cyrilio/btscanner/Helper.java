/*
 * Application subclass whose static fields carry the chosen device and scan mode between screens.
 * The scan list screen writes them and the device screens read them, so every field is
 * process-wide and outlives any single activity.
 */
package com.cyrilio.btscanner;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;

public  class Helper extends Application {

    public static String selected_device_name = "";
    public static String selected_device_Mac;
    public static int selected_device_Rssi;
    public static int selected_device_Type;
    public static int selected_device_class = 256;

    /**
     * FinalDevice takes its name, range and icon from this device, so it must be set before that
     * screen opens.
     */
    public static BluetoothDeviceCustom selected_device_bTDevice;
    static boolean scanFlag;

public static String help_message =
        "This app will help you find your lost Bluetooth Devices like Handset, Headphone etc..\n\n" +
                "Follow these guidelines to find your's:\n\t\n" +
                "\t- Turn off Bluetooth on other devices that you don't look for\n\t\n" +
                "\t- Allow Bluetooth and Location permissions\n\t\n" +
                "\t- Turn on Bluetooth and Location\n\t\n" +
                "\t- Click Scan button to start scanning\n\t\n" +
                "\t- Click on the device that you think it's yours\n\t\n" +
                "\t- Walk slowly until you find your device\n\n\n" +

                "Remember that you can't locate turned off devices & some devices that are already paired with some other device.";
    /**
     * Main_Scanning_Activity.DeviceDetailProcess sets this to false; FinalDevice reads it to
     * choose between LE-only and classic-only scanning.
     */
    static boolean leScanMode;

    public static BluetoothDevice bluetooth_device;
    public  static boolean is_paired;
}
