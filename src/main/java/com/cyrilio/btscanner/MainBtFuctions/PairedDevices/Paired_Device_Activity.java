/*
 * Shows the default Bluetooth adapter's bonded devices and unpairs one when its row's button is
 * pressed. Two lists are kept in the same order: the raw devices, used for unpairing, and name and
 * address models, used for display. The adapter is given both lists. loadPairedDevices rebuilds
 * both and notifies the adapter; it runs once on create and again after each unpair.
 */
package com.cyrilio.btscanner.MainBtFuctions.PairedDevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.About;
import com.cyrilio.btscanner.MainBtFuctions.ClassicScan.Model_BT_Discover;
import com.cyrilio.btscanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the adapter's bonded devices; a row's button unpairs that device and reloads the list.
 */
public class Paired_Device_Activity extends AppCompatActivity {
    /**
     * Index-aligned with paired_list, so a row position picks the matching device to unpair.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<Model_BT_Discover> paired_list = new ArrayList<>();
    private Adapter_Paired_device adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_all_device);
        findViewById(R.id.rel_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter_Paired_device(paired_list, this, position -> {
            About.unpairDevice(devices.get(position));
            loadPairedDevices();
        });
        adapter.setData(devices);
        recyclerView.setAdapter(adapter);
        loadPairedDevices();
    }

    private void loadPairedDevices() {
        // Both lists are cleared and refilled together, so their positions stay aligned across
        // reloads.
        devices.clear();
        paired_list.clear();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            devices.add(device);
            paired_list.add(new Model_BT_Discover(device.getName(), device.getAddress()));
        }
        adapter.notifyDataSetChanged();
    }
}
