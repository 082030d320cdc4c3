/*
 * Shows one selected Bluetooth device and keeps its signal readings current while the screen is
 * visible. onCreate fills the views from Helper.selected_device_bTDevice, then rebuilds mDevice
 * from the launching intent's extras, sets up the BluetoothManager for that MAC and registers
 * mPairReceiver for bond changes. onResume starts a scan and onPause stops it. A scan result that
 * matches the device and carries a real RSSI refreshes the current timestamp, RSSI and range
 * through displayDevice. The pair card starts bonding or unbonding through reflection, and the
 * find card goes through the static openUnlockPopup and unlockAndRefresh, which need
 * device_details_activity to launch FinalDevice.
 */
package com.cyrilio.btscanner;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.MyHelper.BluetoothManager;
import com.cyrilio.btscanner.MyHelper.BluetoothService;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The two listener interfaces let BluetoothManager hand this screen scan results (onScanFinished)
 * and adapter-off events (bluetoothOff).
 */
public class About extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener
{
    /**
     * Static handle on the live instance so the static unlockAndRefresh can start FinalDevice from
     * it. Set in onCreate and again in onResume, so it points at the screen seen most recently,
     * until that screen is destroyed.
     */
    public static Activity device_details_activity;
    RelativeLayout backLayout;
    /**
     * Each screen has its own manager: onCreate configures it, onResume starts scanning and
     * onPause stops it.
     */
    public BluetoothManager bluetoothManager = new BluetoothManager();
    /**
     * Replaced by displayDevice whenever a fresh reading is shown, so onScanFinished's indexOf and
     * mPairReceiver's MAC check always use the latest copy.
     */
    private BluetoothDeviceCustom mDevice;
    TextView deviceNameText;
    TextView deviceInfoText;
    TextView scanRecInfoText;

    TextView txt2;
    TextView txt4;
    TextView txt6;
    TextView txt8;
    TextView txt10;
    TextView txt12;
    TextView txt14;
    TextView txt16;
    TextView txt18;
    TextView txt20;
    TextView txt22;
    TextView txt24;

    ImageView deviceIcon;
    RelativeLayout deviceCardLayout;
    RelativeLayout pairDeviceCard;
    TextView pairStatusText;
    RelativeLayout findDeviceCard;
    RelativeLayout mymainlayout;
    /**
     * firstTimestamp and firstRssi are captured once in onCreate, before mDevice is rebuilt, so
     * they stay fixed while the current fields change.
     */
    String firstTimestamp;
    String firstRssi;
    /**
     * HH is the 24-hour hour (00-23).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");



    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    @Override
    public void onBackPressed() {
        // super runs the default back handling, then BackScreen applies the exit transition.
        super.onBackPressed();
        BackScreen();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The status bar colour set below only takes effect once translucency is cleared and the
        // window draws the system bar backgrounds.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        window.setStatusBarColor(ContextCompat.getColor(About.this, R.color.maincolor));


        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(About.this);

        setContentView(R.layout.activity_info);
        device_details_activity = this;
        backLayout = findViewById(R.id.rel_back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back bar goes through onBackPressed so it gets the same exit transition as
                // the system back key.
                About.this.onBackPressed();
            }
        });
        deviceNameText = findViewById(R.id.device_info_name);
        deviceIcon = findViewById(R.id.scan_row_img_icon);
        deviceInfoText = findViewById(R.id.device_info);
        TextView rssiInfoText = findViewById(R.id.rssi_info);
        scanRecInfoText = findViewById(R.id.scan_rec_info);
        pairStatusText = findViewById(R.id.txt_pair_device);
        pairDeviceCard = findViewById(R.id.btn_pair_device_card);
        findDeviceCard = findViewById(R.id.btn_find_device_card);

        txt2 = findViewById(R.id.txt2);
        txt4 = findViewById(R.id.txt4);
        txt6 = findViewById(R.id.txt6);
        txt8 = findViewById(R.id.txt8);
        txt10 = findViewById(R.id.txt10);
        txt12 = findViewById(R.id.txt12);

        txt14 = findViewById(R.id.txt14);
        txt16 = findViewById(R.id.txt16);
        txt18 = findViewById(R.id.txt18);
        txt20 = findViewById(R.id.txt20);
        txt22 = findViewById(R.id.txt22);
        txt24 = findViewById(R.id.txt24);


        mymainlayout = findViewById(R.id.mymainlayout);

        pairDeviceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to pair or unpair without a selected device
                if (Helper.bluetooth_device == null) {
                    return;
                }

                // A bonded device is unbonded and any other device is bonded. The outcome arrives
                // later as ACTION_BOND_STATE_CHANGED and mPairReceiver handles it, so only a
                // waiting message is shown here.
                if (Helper.bluetooth_device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    unpairDevice(Helper.bluetooth_device);
                    Snackbar.make(mymainlayout, "Effect May Take Time, Please Wait", Snackbar.LENGTH_LONG).show();
                } else {
                    pairDevice(Helper.bluetooth_device);
                    Snackbar.make(mymainlayout, "Effect May Take Time, Please Wait", Snackbar.LENGTH_LONG).show();
                }

            }


        });

        findDeviceCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openUnlockPopup(Helper.selected_device_bTDevice);

            }
        });

        // Helper.selected_device_bTDevice must be set before this screen opens; if it is null, the
        // next line throws on getLastDiscovered.
        mDevice = Helper.selected_device_bTDevice;

        firstTimestamp = dateFormat.format(mDevice.getLastDiscovered());
        firstRssi = String.valueOf(mDevice.getRssi());

        deviceNameText.setText(mDevice.getName());
        deviceIcon.setImageResource(Main_Scanning_Activity.getTypeIcon(mDevice.getDeviceClass()));
        // BOND_BONDING counts as not paired, so the label reads "Pair Now" until the receiver sees
        // the bond complete.
        pairStatusText.setText(mDevice.getBondState() == BluetoothDevice.BOND_BONDED ? "Paired" : "Pair Now");


        txt2.setText(mDevice.getName());
        txt4.setText(mDevice.getMac());
        txt6.setText(mDevice.getBluetoothDeviceClassName());
        txt8.setText(mDevice.getBluetoothDeviceMajorClassName());
        txt10.setText(mDevice.getBluetoothDeviceMajorClassName());
        txt12.setText(mDevice.getBluetoothDeviceBondState());


        // mDevice is then rebuilt from the intent extras. A missing rssi extra defaults to Short.MIN_VALUE,
        // and onScanFinished ignores results carrying that value. It keeps the selected
        // BluetoothDevice, which mPairReceiver reads until a rescan replaces mDevice.
        mDevice = new BluetoothDeviceCustom(getIntent().getStringExtra("name"), getIntent().getStringExtra("mac"),
                getIntent().getIntExtra("rssi", Short.MIN_VALUE), getIntent().getIntExtra("type", BluetoothDevice.DEVICE_TYPE_UNKNOWN));
        mDevice.setBluetoothDevice(Helper.bluetooth_device);
        // This first call fills the current-reading fields. The first-reading fields already hold
        // the values captured above.
        displayDevice(mDevice);

        // onResume runs after onCreate and sets the classic and LE flags again from
        // Helper.leScanMode alone. The lasting effect of this block is the setPauseLECycle and
        // setDiscoveryDeadline values for LE-type devices.
        if (Helper.leScanMode) {
            try {
                // SCAN with BLE
                if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    bluetoothManager.setScanningClassic(false);
                } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    bluetoothManager.setScanningLE(true);
                    bluetoothManager.setPauseLECycle(1000L);
                    bluetoothManager.setDiscoveryDeadline(3 * 1000);
                } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                    bluetoothManager.setScanningClassic(false);
                    bluetoothManager.setScanningLE(true);
                } else {
                    bluetoothManager.setScanningClassic(false);
                    bluetoothManager.setScanningLE(true);
                }
            } catch (Exception e) {
            }
        } else {
            // SCAN with Bluetooth Classic
            if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                bluetoothManager.setScanningClassic(true);
            } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                bluetoothManager.setScanningLE(false);
                bluetoothManager.setPauseLECycle(1000L);
                bluetoothManager.setDiscoveryDeadline(3 * 1000);
            } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                bluetoothManager.setScanningClassic(true);
                bluetoothManager.setScanningLE(false);
            } else {
                bluetoothManager.setScanningClassic(true);
                bluetoothManager.setScanningLE(false);
            }
        }
        bluetoothManager.setWatchMac(mDevice.getMac());

        // Registered once here and unregistered once in onDestroy, so the receiver lives as long
        // as the screen.
        registerReceiver(mPairReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }


    @Override
    public void onResume() {
        // The two branches differ only in whether classic or LE scanning is on. Paired-device
        // scanning is off in both, and any exception is swallowed.
        try {
            super.onResume();
            if (Helper.leScanMode) {
                // SCAN with BLE
                bluetoothManager.onResume(this);
                bluetoothManager.setScanningClassic(false);
                bluetoothManager.setScanningLE(true);
                bluetoothManager.setScanningPaired(false);
                bluetoothManager.startScan();
            } else {
                //SCAN with Bluetooth Classic
                bluetoothManager.onResume(this);
                bluetoothManager.setScanningClassic(true);
                bluetoothManager.setScanningLE(false);
                bluetoothManager.setScanningPaired(false);
                bluetoothManager.startScan();
            }
            device_details_activity = this;
        } catch (Exception e) {
            e.toString();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // The scan is stopped before the manager is paused, the same order bluetoothOff uses.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mPairReceiver);
        // The handle is cleared only if it still points here, so a newer instance that took the
        // handle in its own onCreate or onResume keeps it.
        if (device_details_activity == this) {
            device_details_activity = null;
        }
    }

    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> arrayList) {

        // indexOf matches the watched device through BluetoothDeviceCustom.equals. A match with
        // RSSI Short.MIN_VALUE is skipped, so the last shown reading stays.
        if (bluetoothManager.isBluetoothEnabled() && bluetoothManager.isLocationEnabled(this)) {
            int indexFoundDevice = arrayList.indexOf(mDevice);
            if (indexFoundDevice > -1) {
                BluetoothDeviceCustom foundDevice = arrayList.get(indexFoundDevice);
                if (foundDevice.getRssi() != Short.MIN_VALUE) {
                    displayDevice(arrayList.get(indexFoundDevice));
                }
            }
        } else {
            // Result code 1 tells the calling screen this one closed because Bluetooth or location
            // was off.
            setResult(1);
            finish();
        }
    }

    @Override
    public void bluetoothOff() {
        // Performs the same teardown as onPause, then closes with result code 1, just as
        // onScanFinished does when the adapter is unavailable.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
        setResult(1);
        finish();
    }

    /**
     * Nothing to do here, because this screen closes as soon as Bluetooth goes off.
     */
    @Override
    public void bluetoothOn() {

    }

    /**
     * Stores the given device as the current one, then writes the fixed first values and the fresh
     * current values. With first RSSI -70 and current -55, for example, "First RSSI: -70" and
     * "Current RSSI" followed by getRssiString's text both appear in rssi_info and in txt16 and
     * txt20.
     */
    private void displayDevice(BluetoothDeviceCustom mDevice) {
        this.mDevice = mDevice;
        // onCreate keeps this view only in a local variable, so it is looked up again on each
        // refresh.
        TextView rssiInfoText = findViewById(R.id.rssi_info);
        String rssiInfo = "\nFirst Timestamp: " + firstTimestamp + "\n" +
                "\nFirst RSSI: " + firstRssi + "\n" +
                "\nCurrent Timestamp: " + dateFormat.format(this.mDevice.getLastDiscovered()) + "\n" +
                "\nCurrent RSSI: " + mDevice.getRssiString() + "\n" +

                "\nDevice Range: " + mDevice.getRange() + "\n";

        rssiInfoText.setText(rssiInfo);

        // txt14 and txt16 always show the values captured in onCreate, while txt18, txt20 and
        // txt22 follow the latest reading.
        txt14.setText(firstTimestamp);
        txt16.setText(firstRssi);
        txt18.setText(dateFormat.format(this.mDevice.getLastDiscovered()));
        txt20.setText(mDevice.getRssiString());
        txt22.setText(mDevice.getRange());
    }


    /**
     * Stores the device in the static field that unlockAndRefresh reads, so the call order
     * matters: device first, then the launch.
     */
    public static void openUnlockPopup(BluetoothDeviceCustom device) {
        About.device = device;
        About.unlockAndRefresh();
    }

    private void pairDevice(BluetoothDevice device) {
        try {
            // createBond only starts bonding. Success or failure is reported later through
            // ACTION_BOND_STATE_CHANGED, and any reflection error is printed and ignored.
            Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeBond is a hidden BluetoothDevice method, so it is reached by reflection. Any error is
     * printed and the bond state stays as it was.
     */
    public static void unpairDevice(BluetoothDevice device) {
        try {
            Method method = device.getClass().getMethod("removeBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by openUnlockPopup and read only by unlockAndRefresh.
     */
    private static BluetoothDeviceCustom device;

    public static void unlockAndRefresh() {
        // Unlock Device
        AppConstants.unlocked = true;
        Helper.scanFlag = true;
        // The extras use the same keys, "mac", "name", "rssi" and "type", that this screen's
        // onCreate reads from its own intent.
        device_details_activity.startActivity(new Intent(device_details_activity, FinalDevice.class)
                .putExtra("mac", device.getMac())
                .putExtra("name", device.getName())
                .putExtra("rssi", device.getRssi())
                .putExtra("type", device.getType()));
    }

    /**
     * Only two transitions of the shown device change the label: BONDING to BONDED sets "Paired"
     * and refreshes the info text, and BONDED to NONE sets "Pair Now". Other transitions, and
     * other devices, leave the screen as it is.
     */
    private final BroadcastReceiver mPairReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Acts only on bond broadcasts that carry a device whose address equals the shown
            // device's MAC; broadcasts for other devices are ignored.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && changed != null && mDevice.getMac().equals(changed.getAddress())) {
                // A missing state extra defaults to ERROR, which matches neither branch below, so
                // the screen stays unchanged.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    pairStatusText.setText("Paired");
                    String deviceInfo = "\nDevice Name: " + mDevice.getName() + "\n" +
                            "\nDevice address: " + mDevice.getMac() + "\n" +
                            "\nDevice class: " + mDevice.getBluetoothDeviceClassName() + "\n" +
                            "\nMajor class: " + mDevice.getBluetoothDeviceMajorClassName() + "\n" +
                            "\nService: " + mDevice.getBluetoothDeviceKnownSupportedServices() + "\n" +
                            "\nBonding State: " + mDevice.getBluetoothDeviceBondState() + "\n";

                    deviceInfoText.setText(deviceInfo);

                    String recorded;
                    // An empty service list shows the no_known_services string. Otherwise the
                    // names are joined with ", ", so two services A and B become "A, B".
                    if (mDevice.getBluetoothDeviceKnownSupportedServices().isEmpty()) {
                        recorded = getApplicationContext().getString(R.string.no_known_services);
                    } else {

                        StringBuilder servicesString = new StringBuilder();
                        for (BluetoothService service : mDevice.getBluetoothDeviceKnownSupportedServices()) {
                            if (servicesString.length() > 0) {
                                servicesString.append(", ");
                            }
                            servicesString.append(service);
                        }
                        recorded = servicesString.toString();
                    }
                    scanRecInfoText.setText(recorded);
                    // The same service text goes into both scan_rec_info and txt24.
                    txt24.setText(recorded);
                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    pairStatusText.setText("Pair Now");
                }

            }
        }
    };

}
