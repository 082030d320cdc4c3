/*
 * Shows paired devices as rows built from two lists read at the same position. bt_paired_list
 * gives each row's name and address and sets the row count. mData, supplied through setData, gives
 * the BluetoothDevice whose class picks the icon. The lists must be in the same order, and mData
 * must be set and at least as long before rows are bound. Tapping a row's paired_devices layout
 * passes the row's current position to the Pair_BtnClickListerner given at construction.
 */
package com.cyrilio.btscanner.MainBtFuctions.PairedDevices;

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

import com.cyrilio.btscanner.MainBtFuctions.ClassicScan.Model_BT_Discover;
import com.cyrilio.btscanner.MainBtFuctions.ClassicScan.Pair_BtnClickListerner;
import com.cyrilio.btscanner.R;

import java.util.List;

public class Adapter_Paired_device extends RecyclerView.Adapter<Adapter_Paired_device.ViewHolder> {


    private List<BluetoothDevice> mData;
    private Pair_BtnClickListerner btnclick;
    Context context;
    List<Model_BT_Discover> bt_paired_list;


    public Adapter_Paired_device(List<Model_BT_Discover> paired_list, Context context,Pair_BtnClickListerner listener) {

        this.bt_paired_list = paired_list;
        this.context=context;
        btnclick=listener;
    }

    /**
     * This list is not passed to the constructor, so setData must be called before the first bind.
     * It does not notify the RecyclerView.
     */
    public void setData(List<BluetoothDevice> list) {
        this.mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.paired_bt_holder_pair, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Adapter_Paired_device.ViewHolder holder,int position) {
        Model_BT_Discover model= bt_paired_list.get(position);

        BluetoothDevice device=mData.get(position);
        BluetoothClass bluetoothClass = device.getBluetoothClass();

        // Matches the full device class, major and minor together, so only a laptop gets the
        // computer icon. Hands-free units, headphones, loudspeakers and microphones share the
        // audio icon. A wrist watch and a smartphone have their own icons, and any other class,
        // such as a desktop, gets the generic Bluetooth icon.
        if(bluetoothClass.getDeviceClass()==BluetoothClass.Device.COMPUTER_LAPTOP){
            holder.image_device_p.setImageResource(R.drawable.desktop_computer);
        }else if(bluetoothClass.getDeviceClass()==BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE||
                bluetoothClass.getDeviceClass()==BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES||
                bluetoothClass.getDeviceClass()==BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER||
                bluetoothClass.getDeviceClass()==BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE){
            holder.image_device_p.setImageResource(R.drawable.airpods);

        }else if(bluetoothClass.getDeviceClass()==BluetoothClass.Device.WEARABLE_WRIST_WATCH){
            holder.image_device_p.setImageResource(R.drawable.wearable);
        }else if(bluetoothClass.getDeviceClass()==BluetoothClass.Device.PHONE_SMART){
            holder.image_device_p.setImageResource(R.drawable.bluetoothphone);
        }
        else{
            holder.image_device_p.setImageResource(R.drawable.ic_bluetooth_close_o);
        }

        holder.name.setText(model.getName());
        holder.address.setText(model.getAddress());

        // Falls back to "Unknown Device" when the bound name shows as empty.
        if((holder.name.getText().equals(""))|| (holder.name.getText() == null)){
            holder.name.setText("Unknown Device");
        }

    }



    @Override
    public int getItemCount() {
        return bt_paired_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView name,address;
        RelativeLayout unpair;
        TextView paired_devices_text;

        ImageView image_device_p;
        public ViewHolder(View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.name_bt_p);
            address=itemView.findViewById(R.id.address_bt_p);
            unpair=itemView.findViewById(R.id.paired_devices);
            paired_devices_text=itemView.findViewById(R.id.paired_devices_text);
            image_device_p = itemView.findViewById(R.id.image_device_p);

            // The listener is attached once per holder and reads getAdapterPosition at click time,
            // so a recycled holder reports the row it shows now. The value is
            // RecyclerView.NO_POSITION while the row has no position, for example during removal.
            unpair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnclick.onBtnClick(getAdapterPosition());
                }
            });
        }
    }
}
