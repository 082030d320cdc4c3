/*
 * Shows nearby Bluetooth devices in a RecyclerView fed by a Bt_Scanning adapter, while a
 * BluetoothManager runs classic, LE and paired scans between onResume and onPause and delivers
 * results to onScanFinished. The activity, the adapter and the chosen device sit in static fields,
 * so the static FindDeviceProcess, openUnlockPopup and unlockAndRefresh can start FinalDevice with
 * mac, name, rssi and type extras; onCreate must have run first. If Bluetooth or location turns
 * off, the screen finishes with result code 1. getTypeIcon and getTypeName map a major device
 * class to an icon and a label.
 */
package com.cyrilio.btscanner;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.All_Adpater.Bt_Scanning;
import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.MyHelper.BluetoothManager;

import java.util.ArrayList;

public class Where_Activity extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {


    private static  String BACK = "back";
    /**
     * Holds BACK or FIND_DEVICE_SCREEN; FindDeviceProcess and onBackPressed write it.
     */
    private static String action_name = BACK;
    private static String FIND_DEVICE_SCREEN = "find_device_screen";
    RelativeLayout backButton, unusedLayout;

    private BluetoothManager bluetoothManager = new BluetoothManager();
    /**
     * Static so unlockAndRefresh can refresh the list; each onCreate replaces it.
     */
    private static  Bt_Scanning scanAdapter;
    public static Activity find_my_device_activity;
    /**
     * Set by openUnlockPopup and read by unlockAndRefresh to fill the FinalDevice extras.
     */
    private static BluetoothDeviceCustom device;





    /**
     * The keys are the major device classes and must match getTypeName's keys so an icon and its
     * label agree. Any other value gets unknown_d.
     */
    public static int getTypeIcon(int types) {
        int icon = R.drawable.unknown_d;
        switch (types) {
            case BluetoothClass.Device.Major.COMPUTER:
                icon = R.drawable.desktop_computer;
                break;
            case BluetoothClass.Device.Major.PHONE:
                icon = R.drawable.phone_call;
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                icon = R.drawable.socia;
                break;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                icon = R.drawable.airpods;
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                icon = R.drawable.mouse;
                break;
            case BluetoothClass.Device.Major.IMAGING:
                icon = R.drawable.printer;
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                icon = R.drawable.wearable;
                break;
            case BluetoothClass.Device.Major.TOY:
                icon = R.drawable.console;
                break;
            case BluetoothClass.Device.Major.HEALTH:
                icon = R.drawable.oximeter;
                break;
        }
        return icon;
    }

    /**
     * For example, PHONE yields Phone here and phone_call in getTypeIcon. Matching is by exact
     * value, so a class value with minor bits set falls to Uncategorized.
     */
    public static String getTypeName(int types) {
        String name = "Uncategorized";
        switch (types) {
            case BluetoothClass.Device.Major.COMPUTER:
                name = "Computer";
                break;
            case BluetoothClass.Device.Major.PHONE:
                name = "Phone";
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                name = "Networking";
                break;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                name = "Audio";
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                name = "Peripheral";
                break;
            case BluetoothClass.Device.Major.IMAGING:
                name ="Imaging";
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                name = "Wearable Watch";
                break;
            case BluetoothClass.Device.Major.TOY:
                name = "Toy";
                break;
            case BluetoothClass.Device.Major.HEALTH:
                name = "Health/Fitness";
                break;
        }
        return name;
    }


    /**
     * Acts through the static reference, so it finishes whichever instance last ran onCreate or
     * onResume; the exit transition is applied right after finish.
     */
    private static void BackScreen() {
        find_my_device_activity.finish();

        AppConstants.overridePendingTransitionExit(find_my_device_activity);
    }

    public static void FindDeviceProcess() {

        // Set before either branch, so the flag is true whether or not the device screen opens
        // directly.
        Helper.leScanMode = true;

        // When locked, the flow still reaches FinalDevice through openUnlockPopup, which unlocks
        // and takes its extras from the selected BluetoothDeviceCustom instead of the separate
        // Helper fields.
        if (AppConstants.unlocked) {
            action_name = FIND_DEVICE_SCREEN;
            FindDeviceScreen();
        }
        else
            openUnlockPopup(Helper.selected_device_bTDevice);

    }
    private static void FindDeviceScreen() {

        // scanFlag is cleared before starting FinalDevice, as unlockAndRefresh also does.
        Helper.scanFlag =false;

        find_my_device_activity.startActivity(new Intent(
                        find_my_device_activity, FinalDevice.class)
                .putExtra("mac",Helper.selected_device_Mac)
                .putExtra("name",Helper.selected_device_name)
                .putExtra("rssi",Helper.selected_device_Rssi)
                .putExtra("type",Helper.selected_device_Type)
        );

    }


    /**
     * The three scan kinds must be switched on before startScan; bluetoothOn calls this after
     * re-registering, while onResume repeats the same steps inline.
     */
    private void startAllScans(BluetoothManager bluetoothManager) {

        bluetoothManager.setScanningClassic(true);
        bluetoothManager.setScanningLE(true);
        bluetoothManager.setScanningPaired(true);


        bluetoothManager.startScan();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is applied before the layout is set.
        AppConstants.overridePendingTransitionEnter(Where_Activity.this);
        setContentView(R.layout.activity_find_all_device);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(Where_Activity.this, R.color.button_scan));

        find_my_device_activity = Where_Activity.this;


        backButton = findViewById(R.id.rel_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Where_Activity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        scanAdapter = new Bt_Scanning(Where_Activity.this);
        recyclerView.setAdapter(scanAdapter);



            // Only empties the manager's device list; scanning begins in onResume, which runs
            // after onCreate.
            bluetoothManager.clearDevices();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; BackScreen then finishes the static
        // instance and applies the exit transition.
        super.onBackPressed();
        action_name = BACK;
        BackScreen();
    }

    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> devices) {
        // A result arriving with Bluetooth or location off ends the screen with result 1 instead
        // of refreshing the list.
        if (!bluetoothManager.isBluetoothEnabled() || !bluetoothManager.isLocationEnabled(Where_Activity.this)) {
            setResult(1);
            finish();
            return;
        }

        scanAdapter.update(devices);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scanning first, then lets the manager undo what onResume(this) set up.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // An exception in any step skips the rest silently, so find_my_device_activity is only
        // refreshed when every scan call succeeds.
        try {
            bluetoothManager.onResume(this);
            bluetoothManager.setScanningClassic(true);
            bluetoothManager.setScanningLE(true);
            bluetoothManager.setScanningPaired(true);

            bluetoothManager.startScan();
            find_my_device_activity = this;
        }catch (Exception e){

        }
    }

    @Override
    public void bluetoothOn() {

        // Re-registers with the manager before restarting all three scan kinds.
        bluetoothManager.onResume(this);
        startAllScans(bluetoothManager);
        StartLottieAnimation();
    }

    @Override
    public void bluetoothOff() {
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
        StopLottieAnimation();
        setResult(1);
        finish();
    }

    public static void openUnlockPopup(BluetoothDeviceCustom deviceD) {
        device = deviceD;


        Helper.scanFlag = false;
        unlockAndRefresh();
    }

    public  static void unlockAndRefresh() {
        // Setting unlocked makes later FindDeviceProcess calls take the direct path;
        // notifyDataSetChanged redraws every row.
        AppConstants.unlocked = true;
        scanAdapter.notifyDataSetChanged();
        Helper.scanFlag =false;

        find_my_device_activity.startActivity(new Intent(
                        find_my_device_activity, FinalDevice.class)
                .putExtra("mac",device.getMac())
                .putExtra("name",device.getName())
                .putExtra("rssi",device.getRssi())
                .putExtra("type",device.getType())
        );
    }

    private void StartLottieAnimation() {

    }

    private void StopLottieAnimation() {

    }
}// end class
