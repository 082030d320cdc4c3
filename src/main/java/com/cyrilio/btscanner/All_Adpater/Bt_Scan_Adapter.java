/*
 * RecyclerView adapter that shows scanned BluetoothDeviceCustom entries. Each row has the name,
 * MAC and bond status, plus a type label and icon from Where_Activity's static lookups. Selecting
 * a row fills the static Helper selection fields from that device and then calls
 * Main_Scanning_Activity.DeviceDetailProcess. update replaces the whole list and redraws it.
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
import com.cyrilio.btscanner.Where_Activity;

import java.util.ArrayList;

public class Bt_Scan_Adapter extends RecyclerView.Adapter<Bt_Scan_Adapter.ResultHolder> {
    public Activity mActivity;
    /**
     * Empty until update is called, so the list shows no rows at first.
     */
    private ArrayList<BluetoothDeviceCustom> scanResults = new ArrayList<>();

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    public Bt_Scan_Adapter(Activity activity) {
        mActivity = activity;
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
        // The type text and icon use Where_Activity's lookups, while the click below hands off to
        // Main_Scanning_Activity.
        viewHolder.scan_row_txt_type.setText(Where_Activity.getTypeName(bTDevice.getDeviceClass()));
        viewHolder.scan_row_txt_mac.setText("MAC : " + bTDevice.getMac());
        viewHolder.scan_row_img_icon.setImageResource(Where_Activity.getTypeIcon(bTDevice.getDeviceClass()));

        // Any bond state other than BOND_BONDED, including bonding in progress, shows UnPaired.
        if (bTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            viewHolder.scan_row_txt_paired.setText("Paired");
        } else {
            viewHolder.scan_row_txt_paired.setText("UnPaired");
        }

        // The listener closes over this bind's device, so a recycled holder gets a fresh listener
        // on each bind.
        viewHolder.myly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Helper.selected_device_name = bTDevice.getName();
                Helper.selected_device_class = bTDevice.getDeviceClass();
                Helper.selected_device_Mac = bTDevice.getMac();
                Helper.selected_device_Rssi = bTDevice.getRssi();
                Helper.selected_device_Type = bTDevice.getType();
                Helper.bluetooth_device = bTDevice.getBluetoothDevice();
                Helper.selected_device_bTDevice = bTDevice;
                // is_paired records the bond state at tap time and is not updated if pairing
                // changes later.
                Helper.is_paired = bTDevice.getBondState() == BluetoothDevice.BOND_BONDED;
                Main_Scanning_Activity.DeviceDetailProcess();
            }
        });
    }

    public void update(ArrayList<BluetoothDeviceCustom> results) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it
        // show only after the next notify.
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
