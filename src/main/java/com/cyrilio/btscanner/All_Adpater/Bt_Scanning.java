/*
 * Binds a list of scanned devices to card rows. Each row shows the device name, a signal icon
 * picked from its RSSI, a type icon from Where_Activity.getTypeIcon and the range text from
 * getRange. The list is replaced as a whole through update, which redraws every row. Tapping a
 * card copies that device's fields into static fields on Helper, and only then calls
 * Where_Activity.FindDeviceProcess, so that call can read the selection just stored.
 */
package com.cyrilio.btscanner.All_Adpater;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.Helper;
import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.cyrilio.btscanner.MyHelper.BluetoothDeviceCustom;
import com.cyrilio.btscanner.R;
import com.cyrilio.btscanner.Where_Activity;

import java.util.ArrayList;

public class Bt_Scanning extends RecyclerView.Adapter<Bt_Scanning.ResultHolder> {


    /**
     * Starts empty, so the adapter shows no rows until update is first called. After that it holds
     * the caller's own list, not a copy.
     */
    private ArrayList<BluetoothDeviceCustom> scanResults = new ArrayList<>();
    public Activity mActivity;

    public Bt_Scanning(Activity activity) {
        mActivity = activity;
    }

    /**
     * While AppConstants.unlocked is false, every RSSI gets full_green. Once it is true, values
     * above -75 give full_green, -75 down to -89 give signal2, and -90 or lower give single1. For
     * example, -80 fails the -75 test and passes the -90 test, giving signal2.
     */
    private int getSignalIcon(int rssi) {
        try {
            if (!AppConstants.unlocked) return R.drawable.full_green;

            // Short.MIN_VALUE is the value getRssiString shows as "---", and it gets the lowest icon.
            if (rssi == Short.MIN_VALUE) {
                return R.drawable.single1;
            } else if (rssi > -60) {
                return R.drawable.full_green;
            } else if (rssi > -75) {
                return R.drawable.full_green;
            } else if (rssi > -90) {
                return R.drawable.signal2;
            }

            return R.drawable.single1;
        } catch (Exception e) {
            return rssi;
        }
    }

    @Override
    public Bt_Scanning.ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_findmy_scan_signstrenth, parent, false);
        return (new ResultHolder(view));
    }


    @Override
    public void onBindViewHolder(Bt_Scanning.ResultHolder holder, int position) {
        final BluetoothDeviceCustom result = this.scanResults.get(position);
        holder.nameText.setText(result.getName());
        holder.signalIcon.setImageResource(getSignalIcon(result.getRssi()));
        holder.typeIcon.setImageResource(Where_Activity.getTypeIcon(result.getDeviceClass()));
        holder.rangeText.setText(result.getRange());


        // The listener is set again on every bind and replaces the one from the holder's previous
        // item, so a recycled card always selects the device it now shows.
        holder.cardView.setOnClickListener(v -> {
            Helper.bluetooth_device = result.getBluetoothDevice();
            Helper.selected_device_name = result.getName();
            Helper.selected_device_class = result.getDeviceClass();
            Helper.selected_device_Mac = result.getMac();
            Helper.selected_device_Rssi = result.getRssi();
            Helper.selected_device_Type = result.getType();
            Helper.selected_device_bTDevice = result;
            // is_paired is true only for BOND_BONDED, so a device that is still bonding counts as
            // not paired.
            Helper.is_paired=result.getBondState() == BluetoothDevice.BOND_BONDED;
            Where_Activity.FindDeviceProcess();
        });
    }
    @Override
    public int getItemCount() {
        return this.scanResults.size();
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, which rebinds every visible row
     * instead of animating single changes.
     */
    public void update(ArrayList<BluetoothDeviceCustom> results) {
        this.scanResults = results;
        notifyDataSetChanged();
    }

    public class ResultHolder extends RecyclerView.ViewHolder {

        ImageView typeIcon;
        TextView nameText;
        TextView rangeText;
        ImageView signalIcon;
        CardView cardView;

        public ResultHolder(View view) {
            super(view);


            this.typeIcon = view.findViewById(R.id.scan_row_img_icon);
            this.nameText = view.findViewById(R.id.scan_row_txt_name);
            this.rangeText = view.findViewById(R.id.txt_meter);
            this.signalIcon = view.findViewById(R.id.scan_row_img_signal);
            this.cardView = view.findViewById(R.id.start_card_search_device);

        }
    }

}
