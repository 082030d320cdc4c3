/*
 * Shows one chosen Bluetooth device and keeps refreshing its signal strength while the user walks
 * toward it. onCreate fills the name, range and icon from Helper.selected_device_bTDevice, then
 * rebuilds the tracked device from the intent extras and configures the BluetoothManager. The
 * manager calls back into onScanFinished and bluetoothOff, since this activity implements both of
 * its listener interfaces. Each finished scan looks the tracked device up in the results and shows
 * its RSSI when it has a reading. Scanning runs only between onResume and onPause, while the
 * bond-state receiver lives from onCreate to onDestroy.
 */
package com.cyrilio.btscanner;

import android.animation.Animator;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilio.btscanner.Ads.AdManager;
import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.MyHelper.BluetoothManager;

import java.util.ArrayList;

public class FinalDevice extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {
    public BluetoothManager bluetoothManager = new BluetoothManager();

    ProgressBar progressBar;
    RelativeLayout backButton;
    TextView deviceNameText;
    TextView rangeText;
    ImageView deviceIcon;
    RelativeLayout foundbtn,unusedLayout;
    TextView foundtxt;
    LottieAnimationView foundedanim;


    public static Activity find_device_activity;
    /**
     * The device being tracked. onCreate sets it twice and displayDevice replaces it with each
     * fresh scan result; the pair receiver matches its MAC and onScanFinished searches for it by
     * equality.
     */
    private BluetoothDeviceCustom mDevice;

    /**
     * Toasts only on the BONDING to BONDED and the BONDED to NONE transitions of the tracked
     * device. Other transitions, such as BONDING to NONE, and other devices show nothing.
     */
    private final BroadcastReceiver mPairReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // All three checks must pass, so the MAC match only runs on a real bond-state
            // broadcast that carries a device.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction()) && changed != null && mDevice.getMac().equals(changed.getAddress())) {
                // ERROR is the fallback for a missing extra; it matches neither branch below, so
                // nothing is shown.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                        BluetoothDevice.ERROR);

                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    LibToast.oktoast(FinalDevice.this,"Device Successfully Paired!");

                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                 LibToast.oktoast(FinalDevice.this,"Device Successfully Unpaired!");
                }

            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.button_scan) );
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_find_device);

      // Static handle so other classes can reach this screen. onResume assigns it again, and
      // onDestroy clears it.
      find_device_activity=this;


        foundbtn=findViewById(R.id.foundbtn);
        foundtxt=findViewById(R.id.foundtxt);
        foundedanim=findViewById(R.id.foundedanim);

        // Each tap replays the animation. When it ends, the view shrinks and fades over 1000 ms
        // and AdManager.showInterAd is called.
        foundbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                foundtxt.setText("Bravo!");
                foundedanim.playAnimation();
                // One listener at a time, so a second tap does not shrink twice or ask for two ads.
                foundedanim.removeAllAnimatorListeners();
                foundedanim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                       foundedanim .animate().scaleX(0).scaleY(0).alpha(0) .setDuration(1000).start();

                        AdManager.showInterAd(FinalDevice.this,null,0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

        backButton =findViewById(R.id.rel_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        deviceNameText =findViewById(R.id.device_info_name);
        TextView deviceMacText =findViewById(R.id.txt_strength);
        rangeText =findViewById(R.id.txt_meter);

        deviceIcon =findViewById(R.id.scan_row_img_icon);


        // The selected device supplies only the name, range and icon; mDevice is replaced by the
        // intent-built device a few steps below.
        BluetoothDeviceCustom device = Helper.selected_device_bTDevice;
        mDevice = device;

        deviceNameText.setText(device.getName());
        rangeText.setText(device.getRange());

        deviceIcon.setImageResource(Main_Scanning_Activity.getTypeIcon(device.getDeviceClass()));
        // mDevice is rebuilt from the intent extras, so the watched MAC and the first reading come
        // from the caller's extras. rssi defaults to Short.MIN_VALUE, the no-reading marker, and type
        // defaults to DEVICE_TYPE_UNKNOWN.
        mDevice = new BluetoothDeviceCustom(getIntent().getStringExtra("name"), getIntent().getStringExtra("mac"), getIntent().getIntExtra("rssi", Short.MIN_VALUE), getIntent().getIntExtra("type", BluetoothDevice.DEVICE_TYPE_UNKNOWN));
        displayDevice(mDevice);
        // leScanMode picks the branch and the device type picks the settings. For example, in LE
        // mode an LE device turns LE scanning on, with a pause cycle of 1000 and a deadline of
        // 3000. onResume later sets the classic and LE flags again from leScanMode alone.
        if (Helper.leScanMode) {
            // Any exception from these settings is dropped, so the screen still opens with
            // whatever was already set.
            try{
                if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    bluetoothManager.setScanningClassic(false);
                } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    bluetoothManager.setScanningLE(true);
                    bluetoothManager.setPauseLECycle(1000);
                    bluetoothManager.setDiscoveryDeadline(3000);
                } else {
                    bluetoothManager.setScanningClassic(false);
                    bluetoothManager.setScanningLE(true);
                }
            }catch (Exception e)
            {

            }
        } else {
            if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                bluetoothManager.setScanningClassic(true);
            } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                bluetoothManager.setScanningLE(false);
                bluetoothManager.setPauseLECycle(1000);
                bluetoothManager.setDiscoveryDeadline(3000);
            } else {
                bluetoothManager.setScanningClassic(true);
                bluetoothManager.setScanningLE(false);
            }
        }
        // The watched MAC comes from the intent-built mDevice, the same address the pair receiver
        // compares against.
        bluetoothManager.setWatchMac(mDevice.getMac());

        // Registered here and unregistered in onDestroy, so pairing toasts can also appear while
        // the screen is paused.
        registerReceiver(mPairReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

    }


    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both branches first call bluetoothManager.onResume(this), handing this activity over as
        // listener, then enable one scan kind: LE only in LE mode, classic only otherwise.
        if (Helper.leScanMode) {
            bluetoothManager.onResume(this);
            bluetoothManager.setScanningClassic(false);
            bluetoothManager.setScanningLE(true);
        } else {
            bluetoothManager.onResume(this);
            bluetoothManager.setScanningClassic(true);
            bluetoothManager.setScanningLE(false);
        }
        bluetoothManager.setScanningPaired(false);

        // startScan runs only after every flag is set, so the scan uses these settings.
        bluetoothManager.startScan();
        find_device_activity = this;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The scan stops before the manager is paused, the reverse of the order in onResume.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mPairReceiver);
        // The handle is cleared only if it still points at this instance, so a newer FinalDevice
        // that took it keeps it.
        if (find_device_activity == this) {
            find_device_activity = null;
        }
    }

    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> foundDevices) {
        // Result code 1 tells the caller that the screen closed because Bluetooth or location was
        // off; bluetoothOff returns the same code.
        if (!bluetoothManager.isBluetoothEnabled() || !bluetoothManager.isLocationEnabled(this)) {
            setResult(1);
            finish();
            return;
        }

        // indexOf relies on BluetoothDeviceCustom's equals. A result of -1 means the device was
        // not seen this round, and the old reading stays on screen.
        int deviceIndex = foundDevices.indexOf(mDevice);

        // Short.MIN_VALUE marks a device without a signal reading
        if (deviceIndex > -1 && foundDevices.get(deviceIndex).getRssi() != Short.MIN_VALUE) {
            displayDevice(foundDevices.get(deviceIndex));
        }
    }

    @Override
    public void bluetoothOff() {
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
        setResult(1);
        finish();
    }

    @Override
    public void bluetoothOn() {

    }

    /**
     * Maps a range label to indices counting up from 0, with nearer labels giving more entries.
     * "1m" gives 0 to 5 (six values), and each metre further drops the top value: "4m" gives 0 to
     * 2, "5m" gives 0 and 1, and "0m" or any other label gives only 0. A null range throws
     * NullPointerException at the first equals.
     */
    public static Integer[] GetRangeArray(String range) {
        if (!range.equals("1m")) {
            if (!range.equals("2m")) {
                if (!range.equals("3m")) {
                    if (!range.equals("4m")) {
                        // default shares the "0m" case, so an unknown label such as "10m" also
                        // yields the single entry.
                        switch (range) {
                            default:
                            case "0m":
                                return new Integer[]{0};
                            case "5m":
                                return new Integer[]{0, 1};
                        }
                    } else {
                        return new Integer[]{0, 1, 2};
                    }
                } else {
                    return new Integer[]{0, 1, 2, 3};
                }
            } else {
                return new Integer[]{0, 1, 2, 3, 4};
            }
        } else {
            return new Integer[]{0, 1, 2, 3, 4, 5};
        }
    }
    /**
     * Replacing mDevice means the next indexOf looks for this latest instance. Only the raw RSSI
     * is shown: -60 shows "-60", and a Short.MIN_VALUE default shows as is.
     */
    private void displayDevice(BluetoothDeviceCustom device) {
        mDevice = device;

        // txt_strength is the same view onCreate fetched as deviceMacText, so the signal value
        // lands there.
        TextView text = findViewById(R.id.txt_strength);
        String rssi = mDevice.getRssi() + "";
        text.setText(rssi);
    }


}
