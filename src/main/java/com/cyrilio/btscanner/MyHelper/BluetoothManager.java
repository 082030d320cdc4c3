/*
 * Runs repeating Bluetooth scans on an Android device and keeps one merged list of the devices
 * found. Classic discovery, LE scanning and bonded-device polling each run as a loop of runnables
 * on one Handler. A classic or LE loop has a scan phase, then a stop that ages out stale entries
 * and pushes the list to the scan listener, then a pause that starts the next scan while that
 * loop's flag is set. Every result goes through addDevice, which applies the MAC filter and merges
 * repeats. onResume must run before scanning or playSound, since it supplies the context,
 * listeners, audio service and receivers; onPause releases them.
 */
package com.cyrilio.btscanner.MyHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrilio.btscanner.LibToast;
import com.cyrilio.btscanner.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

@SuppressWarnings("ALL")
public class BluetoothManager {


    /**
     * Set when the A2DP profile proxy connects and cleared when it disconnects; onPause passes it
     * to closeProfileProxy.
     */
    public BluetoothA2dp a2dpProxy;
    public AudioManager mAudioManager;
    public BluetoothStateListener mStateListener;
    /**
     * Merged results, handed by reference to the scan listener on each refresh; known entries are
     * updated in place rather than replaced.
     */
    private ArrayList<BluetoothDeviceCustom> btDevices = new ArrayList<>();
    private BluetoothScanListener mScanListener;
    /**
     * Age limit in seconds used by processResults; with the default 12, an entry not seen in the
     * last 12 seconds is given the minimum RSSI.
     */
    private int discoveryDeadline = 12;
    /**
     * When empty, every device is accepted; otherwise only devices whose MAC is listed here.
     */
    private ArrayList<String> filtersMac = new ArrayList<>();
    private Context context;
    /**
     * Loop flags read by startVirtualScan; the classic and LE flags are checked again whenever a
     * scan phase stops, to decide whether the next pause is scheduled.
     */
    private boolean isScanningClassic;
    private boolean isScanningLE;
    private boolean isScanningPaired;
    /**
     * Static, so the A2DP ready state is shared by every instance of this class.
     */
    private static boolean mIsA2dpReady;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates
     * this object; all scan and pause runnables run on that thread.
     */
    private Handler handler = new Handler();
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // An empty watchMac collects every advertiser; a set one ends scanning as soon as that
            // address is seen and reports at once instead of waiting for the phase timer.
            if (watchMac.isEmpty()) {
                addDevice(new BluetoothDeviceCustom(device, rssi, true));
            } else {
                if (watchMac.equals(device.getAddress())) {
                    addDevice(new BluetoothDeviceCustom(device, rssi, true));
                    stopVirtualScan();
                    refreshResults();
                }
            }
        }
    };
    private BluetoothProfile.ServiceListener mA2dpListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            if (i == BluetoothA2dp.A2DP) {
                BluetoothManager.this.a2dpProxy = (BluetoothA2dp) bluetoothProfile;
                // Readiness is taken from the audio service's current A2DP routing at the moment
                // the proxy connects.
                setIsA2dpReady(mAudioManager.isBluetoothA2dpOn());
            }
        }

        @Override
        public void onServiceDisconnected(int i) {
            setIsA2dpReady(false);
            a2dpProxy = null;
        }

    };
    private final BroadcastReceiver mBTStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Only the final ON and OFF states are forwarded; turning-on and turning-off
                // states, and ERROR when the extra is missing, are ignored.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        if (mStateListener != null)
                            mStateListener.bluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (mStateListener != null)
                            mStateListener.bluetoothOn();
                        break;
                }
            }
        }
    };
    /**
     * Null when the hardware has no Bluetooth adapter; callers must check isBluetoothSupported
     * before the scan methods or turnOnBluetooth, which use it without a null check.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private final BroadcastReceiver mClassicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Short.MIN_VALUE is used when the intent carries no RSSI, the same value
                // processResults gives to stale entries.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (watchMac.isEmpty()) { // not looking for specific device
                    addDevice(new BluetoothDeviceCustom(bluetoothDevice, rssi, false));
                } else { // look for specific device
                    if (watchMac.equals(bluetoothDevice.getAddress())) {
                        addDevice(new BluetoothDeviceCustom(bluetoothDevice, rssi, false));
                        //stop scanning because we already found the device
                        stopVirtualScan();
                        refreshResults();
                    }
                }

            }
        }
    };
    private MediaPlayer mPlayer = new MediaPlayer();
    private BroadcastReceiver mSoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is also registered for playing-state changes, but only connection
            // changes are acted on; intermediate states such as connecting leave the flag
            // unchanged.
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothProfile.STATE_DISCONNECTED);
                if (connectionState == BluetoothProfile.STATE_CONNECTED)
                    setIsA2dpReady(true);
                else if (connectionState == BluetoothProfile.STATE_DISCONNECTED)
                    setIsA2dpReady(false);

            }
        }
    };
    /**
     * Pause in milliseconds between the end of one classic discovery phase and the start of the
     * next.
     */
    private long pauseClassicCycle = 1 * 1000;
    /**
     * Restarts classic discovery after a pause, closing the loop begun by startClassicScan.
     */
    private Runnable pauseClassicRun = new Runnable() {
        @Override
        public void run() {
            startClassicScan();
        }
    };
    private long pauseLECycle = 1 * 1000;
    private Runnable pauseLERun = new Runnable() {
        @Override
        public void run() {
            startLEScan();
        }
    };
    private long pausePairedCycle = 1 * 1000;
    /**
     * Polls bonded devices again; scanPairedDevices reposts this after every run, so only
     * stopPairedScan ends the paired loop.
     */
    private Runnable pausePairedRun = new Runnable() {
        @Override
        public void run() {
            scanPairedDevices();
        }
    };
    /**
     * Classic discovery runs for 5 seconds per phase and LE scanning for 1 second before the timer
     * stops them.
     */
    private long scanClassicCycle = 5 * 1000;
    private long scanLECycle = 1 * 1000;
    /**
     * Ends a classic phase when its timer fires: stopping first schedules the next pause, then
     * stale entries are aged and the listener is refreshed.
     */
    private Runnable startClassicRun = new Runnable() {
        @Override
        public void run() {
            // stop classic search
            stopClassicScan();
            // process results
            processResults();
            // refresh main UI list
            refreshResults();
        }
    };
    private Runnable startLERun = new Runnable() {
        @Override
        public void run() {
            // stop BLE search
            stopLEScan();
            // process results
            processResults();
            // refresh main UI list
            refreshResults();
        }
    };
    /**
     * Address to look for; an empty string means no target. It must not be null, as both scan
     * callbacks call isEmpty on it.
     */
    public String watchMac = "";

    /**
     * Starts each loop whose flag is set: classic, LE and paired.
     */
    private void startVirtualScan() {
        if (isScanningClassic)
            startClassicScan();
        if (isScanningLE)
            startLEScan();
        if (isScanningPaired)
            scanPairedDevices();
    }

    /**
     * Cancels the pending repeat of the paired poll; unlike the classic and LE stops it has no
     * flag check and posts nothing.
     */
    private void stopPairedScan() {
        handler.removeCallbacks(pausePairedRun);
    }


    /**
     * Looks up a public no-argument removeBond on the object's runtime class by reflection and
     * calls it; any failure, including a missing method, is printed and swallowed.
     */
    private void unpairDevice(BluetoothDeviceCustom bluetoothDeviceCustom) {
        try {
            Method m = bluetoothDeviceCustom.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(bluetoothDeviceCustom, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDevice(BluetoothDeviceCustom bluetoothDeviceCustom, int index) {
        // Keeps the existing list entry, so references already handed to the listener stay
        // current, and copies the fresh values onto it.
        BluetoothDeviceCustom knownDevice = btDevices.get(index);
        knownDevice.setLastDiscovered(
                bluetoothDeviceCustom.getLastDiscovered());
        knownDevice.setRssi(bluetoothDeviceCustom.getRssi());
        knownDevice.setBondState(bluetoothDeviceCustom.getBondState());
        knownDevice.setBluetoothDevice(bluetoothDeviceCustom.getBluetoothDevice());
        // to cater whenever a device has recently paired, we cannot get device name of that paired device,
        // thus need to update their device name accordingly
        if (bluetoothDeviceCustom.getName() != null && !bluetoothDeviceCustom.getName().isEmpty())
            knownDevice.setName(bluetoothDeviceCustom.getName());
    }

    /**
     * Entry point for every result, from both scan callbacks and the paired poll; a device outside
     * a non-empty filter is dropped without notice.
     */
    public void addDevice(BluetoothDeviceCustom bluetoothDeviceCustom) {
        // if filter list is empty
        // OR
        // the device mac address is in our filter
        if (this.filtersMac.isEmpty()
                || this.filtersMac.contains(bluetoothDeviceCustom.getMac())) {
            // indexOf relies on BluetoothDeviceCustom's equals, so that method decides what counts
            // as the same device.
            int deviceIndex = btDevices.indexOf(bluetoothDeviceCustom);
            if (deviceIndex > -1) {
                updateDevice(bluetoothDeviceCustom, deviceIndex);
            } else {
                btDevices.add(bluetoothDeviceCustom);
            }
        }
    }

    public void addMacFilter(String mac) {
        this.filtersMac.add(mac);
    }

    public boolean areAllPermissionAllowed(Context context) {
        // True only when all three permissions are granted; a single missing one makes it false.
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public void askForMissingPermissions(Activity activity) {
        // Request code 10 identifies this request in the activity's permission result callback;
        // turnOnBluetooth uses 11 and turnOnLocation 12.
        int code = 10;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                code);
    }

    /**
     * Pushes the now empty list to the listener so the screen clears at once.
     */
    public void clearDevices() {
        this.btDevices.clear();
        refreshResults();
    }

    /**
     * Returns the live list, so changes made through it affect filtering directly.
     */
    public ArrayList<String> getFiltersMac() {
        return filtersMac;
    }

    public String getWatchMac() {
        return watchMac;
    }

    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter == null)
            return false;
        else
            return mBluetoothAdapter.isEnabled();
    }

    public boolean isBluetoothSupported() {
        return mBluetoothAdapter != null;
    }

    /**
     * Below Android 6.0 this returns true without asking; from there on, location counts as
     * enabled if either the GPS or the network provider is on.
     */
    public boolean isLocationEnabled(Context context) {
        // check for android 6.0+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // A provider check that throws counts as disabled.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        return gps_enabled || network_enabled;
    }

    public void onPause(Context context) {
        // Clearing the listener makes refreshResults do nothing while paused, so scan runnables
        // still pending do not report to a paused screen.
        mScanListener = null;
        this.context = context;
        // All four releases share one try, so if one unregister throws, for instance because it
        // was never registered, the later ones are skipped.
        try {
            context.unregisterReceiver(mClassicReceiver);
            context.unregisterReceiver(mSoundReceiver);
            context.unregisterReceiver(mBTStateReceiver);
            mBluetoothAdapter.closeProfileProxy(BluetoothA2dp.A2DP, a2dpProxy);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public void onResume(Context context) {
        this.context = context;
        // The context itself becomes the listener when it implements the interface; otherwise the
        // field keeps its earlier value.
        if (context instanceof BluetoothScanListener)
            mScanListener = (BluetoothScanListener) context;
        if (context instanceof BluetoothStateListener) {
            mStateListener = (BluetoothStateListener) context;
        }
        // Set before the proxy request below, because the A2DP listener reads it when the proxy
        // connects.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        try {
            context.registerReceiver(mClassicReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            context.registerReceiver(mSoundReceiver,
                    new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
            context.registerReceiver(mSoundReceiver,
                    new IntentFilter(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED));
            context.registerReceiver(mBTStateReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            mBluetoothAdapter.getProfileProxy(context, mA2dpListener, BluetoothA2dp.A2DP);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true only when playback starts. If A2DP is ready but the player is busy it returns
     * false without a dialog; when not ready, or on any failure loading the asset, it shows the
     * info dialog and returns false. Needs the context stored by onResume or onPause.
     */
    public boolean playSound() {
        if (mIsA2dpReady) {
            if (mPlayer.isPlaying()) {
                return false;
            } else {
                try {
                    AssetFileDescriptor file = context.getAssets().openFd(
                            "siren_sound.mp3");
                    // Reset clears the previous source so the player can be set up again after an
                    // earlier play or stop.
                    mPlayer.reset();
                    mPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                            file.getLength());
                    // The player keeps its own copy of the descriptor.
                    file.close();
                    mPlayer.prepare();
                    mPlayer.setVolume(1f, 1f);
                    mPlayer.start();
                    return true;
                } catch (Exception e) {
                }
            }
        }
        AppUtils.showInfoDialog(context, "Info", "This device can't play sound or you are not connected to it!");
        return false;
    }

    public void processResults() {
        //get time with discovery deadline
        Calendar calendar = Calendar.getInstance();
        // Example: at 10:00:30 with the default 12 seconds, the cutoff is 10:00:18 in epoch
        // milliseconds; a device last seen at 10:00:15 gets the minimum RSSI, one seen at 10:00:20
        // keeps its value. The local variable below shadows the field.
        calendar.add(Calendar.SECOND, -discoveryDeadline);
        long discoveryDeadline = calendar.getTimeInMillis();
        for (int i = 0; i < btDevices.size(); i++) {
            BluetoothDeviceCustom device = btDevices.get(i);
            // Stale entries stay in the list; only their RSSI changes.
            if (device.getLastDiscovered() < discoveryDeadline) {
                device.setRssi(Short.MIN_VALUE);
            }
        }
    }

    public void refreshResults() {
        // Does nothing between onPause and the next onResume, or when the context is not a scan
        // listener.
        if (mScanListener != null)
            mScanListener.onScanFinished(btDevices);
    }

    public void removeMacFilter(String mac) {
        // Removes only the first occurrence of the address if it was added twice.
        this.filtersMac.remove(mac);
    }

    public void scanPairedDevices() {
        // scan paired devices
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            // Bonded devices get Short.MIN_VALUE as RSSI since no signal is measured here.
            for (BluetoothDevice device : pairedDevices) {
                // new custom BT device
                BluetoothDeviceCustom bluetoothDeviceCustom = new BluetoothDeviceCustom(device,
                        Short.MIN_VALUE, false);
                // add some paired indicator
                bluetoothDeviceCustom.setName(bluetoothDeviceCustom.getName() + " (paired)");
                // update bond state
                bluetoothDeviceCustom.setBondState(device.getBondState());
                // update ref to newest device instance
                bluetoothDeviceCustom.setBluetoothDevice(device);
                // The suffixed name is never empty, so updateDevice always copies it onto an
                // existing entry for the same device.
                addDevice(bluetoothDeviceCustom);
            }
        }
        processResults();
        refreshResults();
        // Reposted on every run, whatever isScanningPaired holds, so the paired loop continues
        // until stopPairedScan removes it.
        handler.postDelayed(pausePairedRun, pausePairedCycle);
    }

    public void setDiscoveryDeadline(int discoveryDeadline) {
        this.discoveryDeadline = discoveryDeadline;
    }

    /**
     * Stores the caller's list itself, so the caller's later edits change filtering.
     */
    public void setFiltersMac(ArrayList<String> filtersMac) {
        this.filtersMac = filtersMac;
    }

    /**
     * Writes the static flag, so the value is seen by every instance.
     */
    public void setIsA2dpReady(boolean isA2dpReady) {
        BluetoothManager.mIsA2dpReady = isA2dpReady;
    }

    /**
     * Value in milliseconds, read the next time a pause is posted.
     */
    public void setPauseClassicCycle(long pauseClassicCycle) {
        this.pauseClassicCycle = pauseClassicCycle;
    }

    public void setPauseLECycle(long pauseLECycle) {
        this.pauseLECycle = pauseLECycle;
    }

    public void setPausePairedCycle(long pausePairedCycle) {
        this.pausePairedCycle = pausePairedCycle;
    }

    /**
     * Value in milliseconds, read the next time a classic phase is posted.
     */
    public void setScanClassicCycle(long searchClassicCycle) {
        this.scanClassicCycle = searchClassicCycle;
    }

    public void setScanLECycle(long scanLECycle) {
        this.scanLECycle = scanLECycle;
    }

    public void setScanningClassic(boolean scanningClassic) {
        isScanningClassic = scanningClassic;
    }

    public void setScanningLE(boolean scanningLE) {
        isScanningLE = scanningLE;
    }

    public void setScanningPaired(boolean scanningPaired) {
        isScanningPaired = scanningPaired;
    }

    public void setWatchMac(String watchMac) {
        this.watchMac = watchMac;
    }

    public void startClassicScan() {
        mBluetoothAdapter.startDiscovery();
        // Schedules the end of this phase; startClassicRun stops discovery and posts the pause,
        // whose runnable calls back here.
        handler.postDelayed(startClassicRun, scanClassicCycle);
    }

    public void startLEScan() {
        // Results of this phase arrive through leScanCallback until startLERun stops it.
        mBluetoothAdapter.startLeScan(leScanCallback);
        handler.postDelayed(startLERun, scanLECycle);
    }

    public boolean startScan() {
        // start virtual scan
        startVirtualScan();
        // Always returns true; nothing is checked before scanning starts.
        return true;
    }

    public void stopClassicScan() {
        mBluetoothAdapter.cancelDiscovery();
        // Both runnables are removed before any repost so the loop never has two timers pending;
        // the pause is posted again only while the flag is set, which is how the loop continues or
        // ends.
        handler.removeCallbacks(startClassicRun);
        handler.removeCallbacks(pauseClassicRun);
        if (isScanningClassic) {
            handler.postDelayed(pauseClassicRun, pauseClassicCycle);
        }
    }

    public void stopLEScan() {
        mBluetoothAdapter.stopLeScan(leScanCallback);
        handler.removeCallbacks(startLERun);
        handler.removeCallbacks(pauseLERun);
        if (isScanningLE) {
            handler.postDelayed(pauseLERun, pauseLECycle);
        }
    }

    public boolean stopScan() {
        // Flags are cleared before stopping so the classic and LE stops do not schedule another
        // pause.
        isScanningPaired = false;
        isScanningLE = false;
        isScanningClassic = false;
        stopVirtualScan();
        // Always returns false.
        return false;
    }

    public void stopVirtualScan() {
        // Also called by the scan callbacks when watchMac is found; in that case the classic and
        // LE stops still post their pause if their flags remain set.
        stopClassicScan();
        stopLEScan();
        stopPairedScan();
    }

    public void turnOnBluetooth(Activity activity) {
        // Only prompts when the adapter is off; the answer comes back with request code 11.
        if (!mBluetoothAdapter.isEnabled()) {
            try {
                // If no activity handles the enable request, a toast shows the turn-on message
                // instead.
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 11);
            } catch (ActivityNotFoundException ex) {
                LibToast.errortoast(activity, activity.getResources().getString(R.string.turn_on_bluetooth));
            }
        }
    }

    public void turnOnLocation(Activity activity) {

        String message = "Your location seems to be disabled, do you want to enable it?";
        String yes = "Yes";
        String no = "No";
        // Not cancelable, so back or an outside touch does not dismiss it; the user must pick yes
        // or no.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, (dialog, id) -> {
                    try {
                        activity
                                .startActivityForResult(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS), 12);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                })
                .setNegativeButton(no, (dialog, id) -> {
                    // Answering no only shows a toast; the request is not repeated.
                    LibToast.errortoast(activity, "You need to turn on the Location so you can see nearby LTE devices!");
                    dialog.cancel();
                })
                .create()
                .show();
    }

    /**
     * Implemented by the context passed to onResume to hear adapter on and off changes.
     */
    public interface BluetoothStateListener {
        void bluetoothOff();

        void bluetoothOn();
    }

    /**
     * Receives the shared device list itself after each scan phase, each paired poll, a watch
     * match and clearDevices.
     */
    public interface BluetoothScanListener {
        void onScanFinished(ArrayList<BluetoothDeviceCustom> foundDevices);
    }
}
