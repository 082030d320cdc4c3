/*
 * Robolectric tests for the BluetoothManager rules that the scanning screens rely on: the MAC
 * filter and the watched MAC, in-place updates and staleness, numbering of nameless devices, the
 * RSSI-to-range mapping, and when the siren may play. A Listener stands in for a screen and
 * receives each result list through onScanFinished. setUp turns the radios on and registers the
 * Listener through onResume.
 */
package com.cyrilio.btscanner;

import static android.bluetooth.BluetoothDevice.*;
import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContextWrapper;

import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.MyHelper.BluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The sound and the scanning rules the scan, details and find screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {
    /** A screen's context that listens for results, as the scanning screens do. */
    static class Listener extends ContextWrapper implements BluetoothManager.BluetoothScanListener {
        List<BluetoothDeviceCustom> found = new ArrayList<>();

        Listener() {
            super(app());
        }

        @Override
        public void onScanFinished(ArrayList<BluetoothDeviceCustom> foundDevices) {
            // Copies the list but not its elements, so assertSame can compare one device object
            // across refreshes.
            found = new ArrayList<>(foundDevices);
        }
    }

    private final BluetoothManager manager = new BluetoothManager();
    private final Listener listener = new Listener();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        adapter = radiosOn();
        manager.onResume(listener);
    }

    /**
     * Each call builds a new unbonded classic entry, so the same MAC can be reported again with a
     * different RSSI.
     */
    private static BluetoothDeviceCustom seen(String mac, String name, int rssi) {
        return new BluetoothDeviceCustom(device(mac, name, 0x0418, DEVICE_TYPE_CLASSIC, BOND_NONE), rssi, false);
    }

    @Test
    public void macFilterAndWatchedMacDecideWhatIsAdded() {
        // With a filter in place, only MACs in it are kept, so Other is dropped and only Mine is
        // reported.
        manager.addMacFilter("00:00:00:00:00:01");
        manager.addDevice(seen("00:00:00:00:00:02", "Other", -40));
        manager.addDevice(seen("00:00:00:00:00:01", "Mine", -40));
        manager.refreshResults();
        assertEquals(1, listener.found.size());
        assertEquals("Mine", listener.found.get(0).getName());

        manager.removeMacFilter("00:00:00:00:00:01");
        manager.clearDevices();
        manager.setWatchMac("00:00:00:00:00:03");
        // With LE scanning on, startScan registers an LE callback, which the shadow adapter
        // returns so the test can inject results directly.
        manager.setScanningLE(true);
        manager.startScan();
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        callback.onLeScan(device("00:00:00:00:00:04", "Other", 0x0418, DEVICE_TYPE_LE, BOND_NONE), -40, new byte[0]);
        // A result from a MAC other than the watched one is not reported. The watched MAC is
        // reported at once, with no refreshResults call.
        assertTrue(listener.found.isEmpty());
        callback.onLeScan(device("00:00:00:00:00:03", "Watched", 0x0418, DEVICE_TYPE_LE, BOND_NONE), -40, new byte[0]);
        assertEquals(1, listener.found.size());
        assertTrue(listener.found.get(0).is_LE_Device());
    }

    @Test
    public void aDeviceSeenAgainIsUpdatedInPlaceAndStaleOnesLoseTheirRssi() {
        manager.addDevice(seen("00:00:00:00:00:05", "Speaker", -70));
        manager.addDevice(seen("00:00:00:00:00:06", "Old", -60));
        manager.refreshResults();
        BluetoothDeviceCustom speaker = listener.found.get(0);
        // Moving the last-seen time back by 13 seconds makes Old stale for the next
        // processResults.
        listener.found.get(1).setLastDiscovered(System.currentTimeMillis() - 13_000);

        // A second sighting of a known MAC updates the existing entry in place. The list stays at
        // two, and the first object now holds -45.
        manager.addDevice(seen("00:00:00:00:00:05", "Speaker", -45));
        manager.processResults();
        manager.refreshResults();
        assertEquals(2, listener.found.size());
        assertSame(speaker, listener.found.get(0));
        assertEquals(-45, speaker.getRssi());
        // A stale entry stays listed, but its RSSI drops to Short.MIN_VALUE, which is shown as
        // three dashes.
        assertEquals(Short.MIN_VALUE, listener.found.get(1).getRssi());
        assertEquals("---", listener.found.get(1).getRssiString());
    }

    @Test
    public void namelessDevicesGetOneNumberPerMacAndRssiGivesARange() {
        // Null and empty names both count as nameless. The number is tied to the MAC, so a MAC
        // keeps its number, and the next new MAC gets the next number.
        String first = seen("00:00:00:00:00:07", null, -30).getName();
        assertTrue(first.matches("Unknown Device \\(\\d+\\)"));
        assertEquals(first, seen("00:00:00:00:00:07", "", -30).getName());
        String second = seen("00:00:00:00:00:08", null, -30).getName();
        int n = Integer.parseInt(first.replaceAll("\\D", ""));
        assertEquals("Unknown Device (" + (n + 1) + ")", second);

        // Sample points of the mapping: -39 gives 0.5m, -65 gives 2m, and -90 falls into the open
        // top band.
        assertEquals("0.5m", seen("00:00:00:00:00:09", "A", -39).getRange());
        assertEquals("2m", seen("00:00:00:00:00:09", "A", -65).getRange());
        assertEquals("6+ m", seen("00:00:00:00:00:09", "A", -90).getRange());
    }

    @Test
    public void playSoundPlaysTheSirenOnlyWhenA2dpIsReady() {
        BluetoothManager screen = new BluetoothManager();
        screen.onResume(Robolectric.setupActivity(Main_Scanning_Activity.class));
        // Gives every media source a fixed duration so the siren's MediaPlayer can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));

        // While A2DP is reported disconnected, playSound returns false and shows an alert instead.
        // After a connected broadcast it returns true.
        broadcast(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        assertFalse(screen.playSound());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        broadcast(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        idle(0);
        assertTrue(screen.playSound());
    }
}
