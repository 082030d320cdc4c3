/*
 * Checks the paired-devices screen and the Bt_Pair_Adap row bindings. The devices come from
 * TestHost.device, which sets MAC, name, class, type and bond state on Robolectric shadow devices.
 * Before each row tap that changes a bond, the test sets setCreatedBond(true) on the shadow and
 * then reads back the state the tap left. Rows are read through row(), which forces a layout pass
 * first, because RecyclerView binds view holders only once laid out.
 */
package com.cyrilio.btscanner;

import static android.bluetooth.BluetoothDevice.*;
import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.All_Adpater.Bt_Pair_Adap;
import com.cyrilio.btscanner.MainBtFuctions.PairedDevices.Paired_Device_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/** The paired devices screen and the pairing list adapter. */
@RunWith(RobolectricTestRunner.class)
public class PairedTest {
    /**
     * The two class values give the rows different icons, as asserted below. The desktop has no
     * name, so its row falls back to a label. JUnit builds a new test instance for each test, so
     * shadow changes made to these fields never carry over into the other test.
     */
    private final BluetoothDevice headphones = device("00:11:22:33:44:55", "Headphones", 1048, DEVICE_TYPE_CLASSIC, BOND_BONDED);
    private final BluetoothDevice desktop = device("66:77:88:99:AA:BB", null, 268, DEVICE_TYPE_CLASSIC, BOND_BONDED);

    @Test
    public void pairedScreenListsBondedDevicesAndUnpairsARow() {
        // The LinkedHashSet keeps the bonded set in insertion order, and the row positions below
        // rely on that order.
        shadowOf(radiosOn()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(headphones, desktop)));
        Paired_Device_Activity screen = Robolectric.setupActivity(Paired_Device_Activity.class);
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        View row = row(list, 0);
        assertEquals("Headphones", text(row, R.id.name_bt_p));
        assertEquals("00:11:22:33:44:55", text(row, R.id.address_bt_p));
        assertEquals(R.drawable.airpods, icon(row, R.id.image_device_p));
        row = row(list, 1);
        // A null device name is shown as "Unknown Device".
        assertEquals("Unknown Device", text(row, R.id.name_bt_p));
        assertEquals(R.drawable.desktop_computer, icon(row, R.id.image_device_p));

        shadowOf(desktop).setCreatedBond(true);
        // Tapping the desktop row's button unbonds only that device; the headphones stay bonded.
        row.findViewById(R.id.paired_devices).performClick();
        assertEquals(BOND_NONE, desktop.getBondState());
        assertEquals(BOND_BONDED, headphones.getBondState());
    }

    @Test
    public void pairAdapterTogglesPairingOnTheRowButton() {
        // A plain Activity is enough as the adapter's context, so this test does not depend on any
        // app screen.
        Activity caller = Robolectric.setupActivity(Activity.class);
        Bt_Pair_Adap adapter = new Bt_Pair_Adap(caller);
        RecyclerView list = new RecyclerView(caller);
        list.setLayoutManager(new LinearLayoutManager(caller));
        list.setAdapter(adapter);
        // Unlike in the first test, the desktop is unbonded here and given a name.
        shadowOf(desktop).setBondState(BOND_NONE);
        shadowOf(desktop).setName("Desktop");
        adapter.update(new ArrayList<>(Arrays.asList(headphones, desktop)));

        View row = row(list, 0);
        assertEquals("Headphones", text(row, R.id.scan_row_txt_name));
        assertEquals("MAC : 00:11:22:33:44:55", text(row, R.id.scan_row_txt_mac));
        assertEquals("Audio", text(row, R.id.scan_row_txt_type));
        // The bonded row reads "Paired". The tap unbonds it and relabels it "UnPair" with no
        // further update call, so the row text follows the tap itself.
        assertEquals("Paired", text(row, R.id.scan_row_txt_paired));
        shadowOf(headphones).setCreatedBond(true);
        row.findViewById(R.id.rel_pair_ornot).performClick();
        assertEquals(BOND_NONE, headphones.getBondState());
        assertEquals("UnPair", text(row, R.id.scan_row_txt_paired));

        row = row(list, 1);
        // The unbonded row reads "UnPair", and the same button bonds it and switches the label to
        // "Paired".
        assertEquals("UnPair", text(row, R.id.scan_row_txt_paired));
        shadowOf(desktop).setCreatedBond(true);
        row.findViewById(R.id.rel_pair_ornot).performClick();
        assertEquals(BOND_BONDED, desktop.getBondState());
        assertEquals("Paired", text(row, R.id.scan_row_txt_paired));
    }
}
