/*
 * Runs a combined classic and LE Bluetooth scan and shows the results in two lists, one per kind,
 * with two buttons that swap which list is visible. Each finished scan arrives in onScanFinished,
 * which splits the devices by is_LE_Device and hands each list to its adapter. Static state (the
 * activity handle, both adapters and the chosen device) lets static methods called from elsewhere
 * open the About screen with that device's extras, so onCreate must have run first. Scanning
 * starts in onResume and stops in onPause.
 */
package com.cyrilio.btscanner;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.All_Adpater.BluetoothScanAdapter;
import com.cyrilio.btscanner.All_Adpater.Bt_Scan_Adapter;
import com.cyrilio.btscanner.MyAnim.MyBounceInterpolator;
import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.MyHelper.BluetoothManager;

import java.util.ArrayList;

public class Main_Scanning_Activity extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {

    private BluetoothManager bluetoothManager_C = new BluetoothManager();
    /**
     * Set in onCreate and again after a successful onResume; the static BackScreen,
     * DeviceDetailsScreen and unlockAndRefresh all act through it.
     */
    public static Activity classic_search_activity;
    /**
     * Records how the screen was last left: BACK on a back press, DEVICE_DETAILS_SCREEN when the
     * details screen opens while unlocked.
     */
    private static String action_name = "back";
    private static String BACK                  = "back";

    private static String DEVICE_DETAILS_SCREEN = "device_details_screen";
    /**
     * Static so unlockAndRefresh can notify it; each onCreate replaces it with a new adapter.
     */
    private static  BluetoothScanAdapter scanAdapter_C;

    private static Bt_Scan_Adapter scanAdapter_LE;
    /**
     * Written by openUnlockPopup and read by unlockAndRefresh to fill the intent extras.
     */
    private static BluetoothDeviceCustom device;

    RecyclerView classicRecycler,leRecycler;
ImageView backButton;
    RelativeLayout refresh,normal_search,low_search;

/**
 * Both lists are cleared and refilled on every scan result, so they never hold devices from an
 * earlier round.
 */
ArrayList<BluetoothDeviceCustom> classicDevices=new ArrayList<>();
ArrayList<BluetoothDeviceCustom> leDevices=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_scan_bt);
        classic_search_activity=this;

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.button_scan));


        refresh = findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // recreate rebuilds the activity, so onCreate clears the device list and onResume
                // starts a fresh scan.
                recreate();

            }
        });

        backButton=findViewById(R.id.bckbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        normal_search=findViewById(R.id.normal_search);
        low_search=findViewById(R.id.low_search);



        // One bounce animation is shared by both buttons.
        final Animation myAnim = AnimationUtils.loadAnimation(Main_Scanning_Activity.this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);

        myAnim.setInterpolator(interpolator);
        normal_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(myAnim);
                final Handler handler = new Handler();
                // The list swap runs 300 ms after the tap, while the bounce plays. The recyclers
                // are assigned later in onCreate, which is fine because a tap can only happen
                // after onCreate returns.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // INVISIBLE hides the list but keeps its layout space.
                        leRecycler.setVisibility(View.INVISIBLE);
                        classicRecycler.setVisibility(View.VISIBLE);
                    }
                }, 300);

            }
        });

        low_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(myAnim);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        leRecycler.setVisibility(View.VISIBLE);
                        classicRecycler.setVisibility(View.INVISIBLE);
                    }
                }, 300);

            }
        });
        classicRecycler = findViewById(R.id.recycler);
        classicRecycler.setLayoutManager(new LinearLayoutManager(this));
        classicRecycler.setHasFixedSize(true);


         leRecycler = findViewById(R.id.le_recycler);
        leRecycler.setLayoutManager(new LinearLayoutManager(this));
        leRecycler.setHasFixedSize(true);

        scanAdapter_C = new BluetoothScanAdapter(this);
        classicRecycler.setAdapter(scanAdapter_C);


        scanAdapter_LE = new Bt_Scan_Adapter(this);
        leRecycler.setAdapter(scanAdapter_LE);



        // Empties the manager's device list before onResume starts the first scan.
        bluetoothManager_C.clearDevices();

    }


    @Override
    public void onPause() {
        super.onPause();

        bluetoothManager_C.stopScan();
        bluetoothManager_C.onPause(this);


    }

    /**
     * Static, so it closes the screen through classic_search_activity rather than this.
     */
    private static void BackScreen() {

        classic_search_activity.finish();
        AppConstants.overridePendingTransitionExit(classic_search_activity);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        action_name = BACK;
        BackScreen();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Any exception here is dropped; classic_search_activity is reassigned only when the
        // manager resumed and the scan started without one.
        try {
            bluetoothManager_C.onResume(this);
            startClassicAndLEScan(bluetoothManager_C);

            classic_search_activity=this;
        } catch (Exception e) {
        }
    }

    /**
     * Enables both scan kinds and leaves paired devices out, then starts the scan; the parameter
     * shadows the field, and every call passes the field.
     */
    private void startClassicAndLEScan(BluetoothManager bluetoothManager_C) {
        bluetoothManager_C.setScanningClassic(true);
        bluetoothManager_C.setScanningLE(true);
        bluetoothManager_C.setScanningPaired(false);
        bluetoothManager_C.startScan();

    }


    private void StopLottieAnimation() {

    }

    private void StartLottieAnimation() {

    }



    /**
     * Both paths open About. When unlocked, the extras come from the Helper.selected_device_*
     * fields. Otherwise openUnlockPopup sets unlocked to true and sends the fields of
     * Helper.selected_device_bTDevice, so later calls take the first path.
     */
    public static void DeviceDetailProcess() {
        Helper.leScanMode = false;
        if (AppConstants.unlocked) {

            action_name = DEVICE_DETAILS_SCREEN;
            DeviceDetailsScreen();

        } else {
            openUnlockPopup( Helper.selected_device_bTDevice);
        }


    }


    private static void DeviceDetailsScreen() {
        // The keys mac, name, rssi and type are the ones FinalDevice reads back from its intent.
        classic_search_activity.startActivity(new Intent(classic_search_activity, About.class)
                .putExtra("mac", Helper.selected_device_Mac )
                .putExtra("name", Helper.selected_device_name)
                .putExtra("rssi", Helper.selected_device_Rssi)
                .putExtra("type", Helper.selected_device_Type)


        );

    }


    public static void openUnlockPopup( BluetoothDeviceCustom device) {
        Main_Scanning_Activity.device = device;
        unlockAndRefresh();
    }


    /**
     * Needs device, both adapters and classic_search_activity already set. Both adapters are
     * notified so their rows redraw in the unlocked state before About opens.
     */
    public static void unlockAndRefresh() {
        AppConstants.unlocked = true;
        scanAdapter_C.notifyDataSetChanged();
        scanAdapter_LE.notifyDataSetChanged();


        classic_search_activity.startActivity(new Intent(classic_search_activity, About.class)
                .putExtra("mac",  device.getMac())
                .putExtra("name",  device.getName())
                .putExtra("rssi",  device.getRssi())
                .putExtra("type",  device.getType())

        );

    }


    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> foundDevices) {

        // Closes the screen with result 1 when Bluetooth or location is off, instead of splitting
        // an empty or stale result.
        if (!bluetoothManager_C.isBluetoothEnabled() || !bluetoothManager_C.isLocationEnabled(this)) {
            setResult(1);
            finish();
            return;
        }

        classicDevices.clear();
        leDevices.clear();


        // Each call rebuilds both lists from the full result. For example, three devices of which
        // one reports is_LE_Device give one LE entry and two classic entries.
        for(int i=0;i<foundDevices.size();i++)
        {

            BluetoothDeviceCustom deviceCustom= foundDevices.get(i);
            if(deviceCustom.is_LE_Device())
            {
                leDevices.add(deviceCustom);
            }
            else {
                classicDevices.add(deviceCustom);

            }
        }







// The adapters receive the same list objects on every call.
scanAdapter_C.update(classicDevices);
scanAdapter_LE.update(leDevices);

    }

    /**
     * The scan stops before the manager is paused, as in onPause, and result 1 matches the code
     * onScanFinished uses.
     */
    @Override
    public void bluetoothOff() {

        bluetoothManager_C.stopScan();
        bluetoothManager_C.onPause(this);
        StopLottieAnimation();

        setResult(1);
        finish();

    }

    @Override
    public void bluetoothOn() {
        // Hands this activity back to the manager and restarts both scans, the same steps as
        // onResume.
        bluetoothManager_C.onResume(this);
        startClassicAndLEScan(bluetoothManager_C);
        StartLottieAnimation();

    }


    /**
     * Maps a Bluetooth major device class to a drawable; UNCATEGORIZED and any value not listed
     * get the fallback icon. FinalDevice passes the device class here.
     */
    public static int getTypeIcon(int type) {
        switch (type) {
            case BluetoothClass.Device.Major.COMPUTER:
                return R.drawable.desktop_computer;
            case BluetoothClass.Device.Major.PHONE:
                return R.drawable.phone_call;
            case BluetoothClass.Device.Major.NETWORKING:
                return R.drawable.socia;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return R.drawable.airpods;
            case BluetoothClass.Device.Major.PERIPHERAL:
                return R.drawable.mouse;
            case BluetoothClass.Device.Major.IMAGING:
                return R.drawable.printer;
            case BluetoothClass.Device.Major.WEARABLE:
                return R.drawable.wearable;
            case BluetoothClass.Device.Major.TOY:
                return R.drawable.console;
            case BluetoothClass.Device.Major.HEALTH:
                return R.drawable.oximeter;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            default:
                return R.drawable.un_clue;
        }
    }


    /**
     * Uses the same cases as getTypeIcon, so a class's icon and label always agree; unlisted
     * values become "Uncategorized".
     */
    public static String getTypeName(int type) {
        switch (type) {
            case BluetoothClass.Device.Major.COMPUTER:
                return "Computer";
            case BluetoothClass.Device.Major.PHONE:
                return "Phone";
            case BluetoothClass.Device.Major.NETWORKING:
                return "Networking";
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return "Audio";
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "Peripheral";
            case BluetoothClass.Device.Major.IMAGING:
                return "Imaging";
            case BluetoothClass.Device.Major.WEARABLE:
                return "Wearable Watch";
            case BluetoothClass.Device.Major.TOY:
                return "Toy";
            case BluetoothClass.Device.Major.HEALTH:
                return "Health/Fitness";
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            default:
                return "Uncategorized";
        }
    }


}
