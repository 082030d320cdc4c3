/*
 * RecyclerView adapter for a list of BluetoothDevice objects that shows each one's name, MAC, type
 * and bond state and lets the user toggle pairing per row. The type label comes from the local
 * getTypeName switch and the icon from Main_Scanning_Activity.getTypeIcon, both keyed by the major
 * device class. A tap on the pair area calls createBond or removeBond by reflection, chosen by the
 * bond state at tap time, and then flips the label.
 */
package com.cyrilio.btscanner.All_Adpater;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.btscanner.Main_Scanning_Activity;
import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.cyrilio.btscanner.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Bt_Pair_Adap extends RecyclerView.Adapter<Bt_Pair_Adap.ResultHolder> {
    public Activity mActivity;
    /**
     * Rewritten on every bind, so it only holds the class of the row bound most recently.
     */
    private int deviceClass;
    private ArrayList<BluetoothDevice> scanResults = new ArrayList<>();

    public Bt_Pair_Adap(Activity activity) {
        mActivity = activity;
    }

    /**
     * Maps signal strength to an icon, and the lock check comes first: while AppConstants.unlocked
     * is false, the lock icon is returned for any rssi. Short.MIN_VALUE maps to the level-0 icon.
     * Examples: -50 gives full_green, -70 gives weak_green, and -75 or lower gives no_green.
     */
    private int getSignalIcon(int rssi) {
        try {
            if (!AppConstants.unlocked) {
                return R.drawable.new2lock;
            } else if (rssi == Short.MIN_VALUE) {
                return R.drawable.ic_signal_level_0;
            } else if (rssi > -60) {
                return R.drawable.full_green;
            } else if (rssi > -75) {
                return R.drawable.weak_green;
            } else {
                return R.drawable.no_green;
            }
        } catch (Exception ignored) {
            return rssi;
        }
    }

    // createBond and removeBond are called through reflection
    private void pairDevice(BluetoothDevice device) {
        try {
            // getMethod with null parameter types finds the no-argument createBond. Any failure,
            // from the lookup or the call, is printed and swallowed, so the bond is left as it was
            // and the user sees no message.
            Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors pairDevice with removeBond and the same print-and-swallow handling.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method method = device.getClass().getMethod("removeBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @Override
    public void onBindViewHolder(ResultHolder viewHolder, final int position) {
        final BluetoothDevice bTDevice = scanResults.get(position);
        viewHolder.name.setText(bTDevice.getName());
        viewHolder.mac_ad.setText("MAC : " + bTDevice.getAddress());
        // A null BluetoothClass is treated as UNCATEGORIZED, which getTypeName turns into
        // "Uncategorized".
        deviceClass = bTDevice.getBluetoothClass() != null ? bTDevice.getBluetoothClass().getMajorDeviceClass() : BluetoothClass.Device.Major.UNCATEGORIZED;
        viewHolder.type.setText(getTypeName(deviceClass));
        viewHolder.icon.setImageResource(Main_Scanning_Activity.getTypeIcon(deviceClass));

        if (bTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            viewHolder.paired.setText("Paired");
        } else {
            viewHolder.paired.setText("UnPair");
        }

        viewHolder.p_ornot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The branch reads the bond state at tap time. The label is set right after the
                // reflective call returns, from that earlier state, not from any later bond-state
                // change.
                if (bTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    unpairDevice(bTDevice);
                    viewHolder.paired.setText("UnPair");
                } else {
                    pairDevice(bTDevice);
                    viewHolder.paired.setText("Paired");
                }
            }
        });
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.row_pair_scan_result, parent, false));
    }

    /**
     * The list is held by reference, and every row is rebound.
     */
    public void update(ArrayList<BluetoothDevice> results) {
        scanResults = results;
        notifyDataSetChanged();
    }

    /**
     * Maps a major device class to a label. For example, 1024 (AUDIO_VIDEO) gives "Audio", and any
     * unlisted class, including UNCATEGORIZED, falls to the default.
     */
    public static String getTypeName(int deviceClass) {
        switch (deviceClass) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO /*1024*/:
                return "Audio";
            case BluetoothClass.Device.Major.COMPUTER /*256*/:
                return "Computer";
            case BluetoothClass.Device.Major.HEALTH /*2304*/:
                return "Health/Fitness";
            case BluetoothClass.Device.Major.IMAGING /*1536*/:
                return "Imaging";
            case BluetoothClass.Device.Major.NETWORKING /*768*/:
                return "Networking";
            case BluetoothClass.Device.Major.PERIPHERAL /*1280*/:
                return "Peripheral";
            case BluetoothClass.Device.Major.PHONE /*512*/:
                return "Phone";
            case BluetoothClass.Device.Major.TOY /*2048*/:
                return "Toy";
            case BluetoothClass.Device.Major.WEARABLE /*1792*/:
                return "Wearable Watch";
            default:
                return "Uncategorized";
        }
    }

    public class ResultHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView paired;
        RelativeLayout p_ornot;
        TextView type;
        TextView mac_ad;

        public ResultHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.scan_row_txt_name);
            type = itemView.findViewById(R.id.scan_row_txt_type);
            mac_ad = itemView.findViewById(R.id.scan_row_txt_mac);
            paired = itemView.findViewById(R.id.scan_row_txt_paired);
            p_ornot = itemView.findViewById(R.id.rel_pair_ornot);
            icon = itemView.findViewById(R.id.scan_row_img_icon);
        }
    }
}
