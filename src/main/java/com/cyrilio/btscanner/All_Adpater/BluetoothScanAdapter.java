/*
 * RecyclerView adapter that lists scanned Bluetooth devices held as BluetoothDeviceCustom. Each
 * row shows the name, type label, MAC, icon and bond status. The type text and icon come from
 * static lookups on Main_Scanning_Activity, keyed by the device class. Tapping a row copies the
 * device's fields into static Helper fields and then calls
 * Main_Scanning_Activity.DeviceDetailProcess. update swaps in a new list and redraws all rows.
 */
package com.cyrilio.btscanner.All_Adpater;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.Helper;
import com.cyrilio.btscanner.Main_Scanning_Activity;
import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.R;

import java.util.ArrayList;

public class BluetoothScanAdapter extends RecyclerView.Adapter<BluetoothScanAdapter.ResultHolder> {
    public Activity mActivity;
    /**
     * Starts empty, so getItemCount returns 0 before the first update.
     */
    private ArrayList<BluetoothDeviceCustom> scanResults = new ArrayList<>();

    public BluetoothScanAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_scan_result, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder viewHolder, final int position) {
        final BluetoothDeviceCustom bTDevice = scanResults.get(position);
        viewHolder.scan_row_txt_name.setText(bTDevice.getName());
        viewHolder.scan_row_txt_type.setText(Main_Scanning_Activity.getTypeName(bTDevice.getDeviceClass()));
        viewHolder.scan_row_txt_mac.setText("MAC : " + bTDevice.getMac());
        viewHolder.scan_row_img_icon.setImageResource(Main_Scanning_Activity.getTypeIcon(bTDevice.getDeviceClass()));

        // Only BOND_BONDED reads as Paired. The bonding and unbonded states both show UnPaired.
        if (bTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            viewHolder.scan_row_txt_paired.setText("Paired");
        } else {
            viewHolder.scan_row_txt_paired.setText("UnPaired");
        }

        // The listener captures the device bound at this position, and a rebind replaces it, so a
        // recycled row acts on its current device. Every Helper field is assigned before
        // DeviceDetailProcess is called.
        viewHolder.myly.setOnClickListener(v -> {
            Helper.selected_device_name = bTDevice.getName();
            Helper.selected_device_class = bTDevice.getDeviceClass();
            Helper.selected_device_Mac = bTDevice.getMac();
            Helper.selected_device_Rssi = bTDevice.getRssi();
            Helper.selected_device_Type = bTDevice.getType();
            Helper.bluetooth_device = bTDevice.getBluetoothDevice();
            Helper.selected_device_bTDevice = bTDevice;
            Helper.is_paired = bTDevice.getBondState() == BluetoothDevice.BOND_BONDED;
            Main_Scanning_Activity.DeviceDetailProcess();
        });
    }

    public void update(ArrayList<BluetoothDeviceCustom> results) {
        // The caller's list is held by reference, not copied. notifyDataSetChanged rebinds every
        // row, since no per-item change is computed.
        scanResults = results;
        notifyDataSetChanged();
    }

    public class ResultHolder extends RecyclerView.ViewHolder {
        ImageView scan_row_img_icon;
        TextView scan_row_txt_name;
        TextView scan_row_txt_type;
        TextView scan_row_txt_mac;
        TextView scan_row_txt_paired;
        RelativeLayout myly;

        public ResultHolder(View itemView) {
            super(itemView);
            myly = itemView.findViewById(R.id.myly);
            scan_row_img_icon = itemView.findViewById(R.id.scan_row_img_icon);
            scan_row_txt_name = itemView.findViewById(R.id.scan_row_txt_name);
            scan_row_txt_type = itemView.findViewById(R.id.scan_row_txt_type);
            scan_row_txt_mac = itemView.findViewById(R.id.scan_row_txt_mac);
            scan_row_txt_paired = itemView.findViewById(R.id.scan_row_txt_paired);

        }
    }
}
