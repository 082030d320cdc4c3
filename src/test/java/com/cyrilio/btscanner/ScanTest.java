/*
 * Tests the scan screen and the About details screen it opens. setUp turns the radios on and
 * builds a fresh scan screen for each test. Classic devices then arrive as ACTION_FOUND broadcasts
 * from found(), and LE devices arrive through the adapter's single LE scan callback. The details
 * screen is built from the intent the scan screen starts when its first classic row is tapped.
 * bondChanged sends it ACTION_BOND_STATE_CHANGED broadcasts and idles once, so the receivers run
 * before the checks.
 */
package com.cyrilio.btscanner;

import static android.bluetooth.BluetoothDevice.*;
import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The scan screen, the device details and pairing from them. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Combines the headphones device class with the audio service bit. The details screen shows
     * both parts: the class names on txt6 and txt8, and "AUDIO" as a service once bonded.
     */
    private static final int HEADPHONES = BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES | BluetoothClass.Service.AUDIO;
    private BluetoothAdapter adapter;
    private Main_Scanning_Activity scan;

    @Before
    public void setUp() {
        adapter = radiosOn();
        scan = Robolectric.setupActivity(Main_Scanning_Activity.class);
    }

    private BluetoothDevice findHeadphones(int bondState) {
        BluetoothDevice headphones = device("00:11:22:33:44:55", "Headphones", HEADPHONES, DEVICE_TYPE_CLASSIC, bondState);
        // RSSI goes in as a short because EXTRA_RSSI is a short extra; the 5 s idle lets any
        // delayed handling of the find run before rows are read.
        found(headphones, (short) -50);
        idle(5_000);
        return headphones;
    }

    @Test
    public void scanListsClassicAndLeDevicesApartAndSwapsTheLists() {
        BluetoothDevice watch = device("AA:BB:CC:DD:EE:FF", "Watch", BluetoothClass.Device.WEARABLE_WRIST_WATCH, DEVICE_TYPE_LE, BOND_NONE);
        // The screen must already have started one LE scan during setup; the watch is reported
        // only through that callback, so it belongs in the LE list.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(watch, -70, new byte[0]);
        findHeadphones(BOND_BONDED);

        RecyclerView classic = scan.findViewById(R.id.recycler);
        RecyclerView le = scan.findViewById(R.id.le_recycler);
        // One row in each list shows that classic and LE finds are kept apart.
        assertEquals(1, classic.getAdapter().getItemCount());
        assertEquals(1, le.getAdapter().getItemCount());
        View row = row(classic, 0);
        assertEquals("Headphones", text(row, R.id.scan_row_txt_name));
        assertEquals("Audio", text(row, R.id.scan_row_txt_type));
        assertEquals("MAC : 00:11:22:33:44:55", text(row, R.id.scan_row_txt_mac));
        assertEquals("Paired", text(row, R.id.scan_row_txt_paired));
        row = row(le, 0);
        assertEquals("Watch", text(row, R.id.scan_row_txt_name));
        assertEquals("Wearable Watch", text(row, R.id.scan_row_txt_type));
        assertEquals("UnPaired", text(row, R.id.scan_row_txt_paired));

        // low_search shows the LE list and hides the classic one, and normal_search swaps them
        // back; each click is followed by a 300 ms idle before the visibility is read.
        scan.findViewById(R.id.low_search).performClick();
        idle(300);
        assertEquals(View.VISIBLE, le.getVisibility());
        assertEquals(View.INVISIBLE, classic.getVisibility());
        scan.findViewById(R.id.normal_search).performClick();
        idle(300);
        assertEquals(View.VISIBLE, classic.getVisibility());
        assertEquals(View.INVISIBLE, le.getVisibility());
    }

    @Test
    public void bluetoothTurningOffClosesTheScanWithResultOne() {
        // A STATE_OFF broadcast makes the scan screen finish with result code 1.
        broadcast(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        idle(0);
        assertTrue(scan.isFinishing());
        assertEquals(1, shadowOf(scan).getResultCode());
    }

    /** Taps the first scanned device and opens the details screen it starts. */
    private ActivityController<About> openDetails() {
        // Row 0 of the classic list is the device this test just found.
        row(scan.findViewById(R.id.recycler), 0).performClick();
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        // The About screen is built from the started intent itself, so it receives whatever extras
        // the scan screen attached.
        return Robolectric.buildActivity(About.class, intent).setup();
    }

    private static void bondChanged(BluetoothDevice device, int state, int previous) {
        app().sendBroadcast(new Intent(ACTION_BOND_STATE_CHANGED).putExtra(EXTRA_DEVICE, device).putExtra(EXTRA_BOND_STATE, state).putExtra(EXTRA_PREVIOUS_BOND_STATE, previous));
        idle(0);
    }

    @Test
    public void detailsShowTheDeviceAndFollowItsRssi() {
        findHeadphones(BOND_NONE);
        ActivityController<About> details = openDetails();
        About about = details.get();
        View screen = about.findViewById(R.id.mymainlayout);
        assertEquals("Headphones", text(screen, R.id.txt2));
        assertEquals("00:11:22:33:44:55", text(screen, R.id.txt4));
        assertEquals("Audio Video Headphones", text(screen, R.id.txt6));
        assertEquals("Audio Video", text(screen, R.id.txt8));
        assertEquals("Unbonded", text(screen, R.id.txt12));
        // The first report of -50 shows on txt16 with a distance of "1m"; a later report of -80
        // shows on txt20 with "5m".
        assertEquals("-50", text(screen, R.id.txt16));
        assertFalse(text(screen, R.id.txt14).isEmpty());
        assertEquals("1m", text(screen, R.id.txt22));

        found(adapter.getRemoteDevice("00:11:22:33:44:55"), (short) -80);
        idle(0);
        assertEquals("-80", text(screen, R.id.txt20));
        assertEquals("5m", text(screen, R.id.txt22));

        // After a second passes, a report with no RSSI extra leaves both the latest reading (-80)
        // and the first reading (-50) unchanged.
        idle(1_000);
        found(adapter.getRemoteDevice("00:11:22:33:44:55"), null);
        idle(0);
        assertEquals("-80", text(screen, R.id.txt20));
        assertEquals("-50", text(screen, R.id.txt16));

        // Rescans stop while the screen is paused and start again when it resumes.
        details.pause();
        found(adapter.getRemoteDevice("00:11:22:33:44:55"), (short) -40);
        idle(0);
        assertEquals("-80", text(screen, R.id.txt20));
        // After resume, the same -40 report now updates txt20, which shows the earlier report was
        // ignored rather than delayed.
        details.resume();
        found(adapter.getRemoteDevice("00:11:22:33:44:55"), (short) -40);
        idle(0);
        assertEquals("-40", text(screen, R.id.txt20));
    }

    @Test
    public void detailsOfADeviceThatReportsNoClass() {
        // No class is set on this device, so the details screen shows "Unknown" and
        // "Uncategorized".
        BluetoothDevice tag = ShadowBluetoothDevice.newInstance("12:34:56:78:9A:BC");
        shadowOf(tag).setName("Tag");
        found(tag, (short) -60);
        idle(5_000);
        View screen = openDetails().get().findViewById(R.id.mymainlayout);
        assertEquals("Unknown", text(screen, R.id.txt6));
        assertEquals("Uncategorized", text(screen, R.id.txt8));
        // Bonding this device brings its services row to the no-known-services text.
        bondChanged(tag, BOND_BONDED, BOND_BONDING);
        assertEquals(app().getString(R.string.no_known_services), text(screen, R.id.txt24));
    }

    @Test
    public void pairCardBondsAndTheBondReceiverShowsTheServices() {
        findHeadphones(BOND_NONE);
        About about = openDetails().get();
        // The device is read from Helper.bluetooth_device, the static field the pair card acts on,
        // so the shadow set below belongs to the device the tap changes.
        BluetoothDevice headphones = Helper.bluetooth_device;
        shadowOf(headphones).setCreatedBond(true);
        about.findViewById(R.id.btn_pair_device_card).performClick();
        assertEquals(BOND_BONDED, headphones.getBondState());

        View screen = about.findViewById(R.id.mymainlayout);
        // A bond change for another MAC leaves the label at "Pair Now", so the receiver reacts
        // only to the shown device.
        bondChanged(adapter.getRemoteDevice("66:77:88:99:AA:BB"), BOND_BONDED, BOND_BONDING);
        assertEquals("Pair Now", text(screen, R.id.txt_pair_device));
        bondChanged(headphones, BOND_BONDED, BOND_BONDING);
        assertEquals("Paired", text(screen, R.id.txt_pair_device));
        assertEquals("AUDIO", text(screen, R.id.txt24));

        // A second tap on the pair card unbonds the device, and the BOND_NONE broadcast turns the
        // label back to "Pair Now".
        shadowOf(headphones).setCreatedBond(true);
        about.findViewById(R.id.btn_pair_device_card).performClick();
        assertEquals(BOND_NONE, headphones.getBondState());
        bondChanged(headphones, BOND_NONE, BOND_BONDED);
        assertEquals("Pair Now", text(screen, R.id.txt_pair_device));
    }
}
