/*
 * Handles taps on notification actions and reads the extra "mm" to choose one of four actions:
 * open the scanning screen, toggle Bluetooth, open the paired-device list, or cancel the
 * notification with ID 1122. The two screens open only while the adapter is on; otherwise a toast
 * asks the user to enable Bluetooth.
 */
package com.cyrilio.btscanner.MainBtFuctions;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyrilio.btscanner.MainBtFuctions.PairedDevices.Paired_Device_Activity;
import com.cyrilio.btscanner.Main_Scanning_Activity;

public class Notify_Me_Receiver extends BroadcastReceiver {

    private BluetoothAdapter b_Adapter;
    Context context;

    @Override

    public void onReceive(Context context, Intent receivedIntent) {
        b_Adapter=BluetoothAdapter.getDefaultAdapter();
        this.context=context;

        // Values other than "mm", "m4", "m5" and "m6" match no branch and do nothing.
        String action=receivedIntent.getStringExtra("mm");

        if(action.equals("mm")){//Bluetooth Scnaner

            if (b_Adapter.isEnabled()){
                Intent intent =new Intent(context, Main_Scanning_Activity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity. The extra fromwhere=fromNoti marks the launch for the target screen to
                // read.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromwhere","fromNoti");
                context.startActivity(intent);
                // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened
                // screen is visible.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }else{
                Toast.makeText(context,"Enabled Bluetooth",Toast.LENGTH_SHORT).show();
            }
        }else if(action.equals("m4")){//Bluetooth On/Off

            toggleBluetooth();
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }else if(action.equals("m5")){//Paired Devices


            if (b_Adapter.isEnabled()){
                Intent intent =new Intent(context, Paired_Device_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromwhere","fromNoti");
                context.startActivity(intent);
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }else{
                Toast.makeText(context,"Enable Bluetooth",Toast.LENGTH_SHORT).show();
            }

        }else if(action.equals("m6")){//Notification Off


            Toast.makeText(context,"Bluetooth Closing",Toast.LENGTH_SHORT).show();
            NotificationManager notif= (NotificationManager) context.getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notif.cancel(1122);
        }
    }

    /**
     * Uses the context stored by onReceive, so it only works after that call. When Bluetooth is
     * off, it asks the user through the system enable request instead of turning Bluetooth on
     * itself. When Bluetooth is on, it turns it off directly.
     */
    private void toggleBluetooth() {

        if (!b_Adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(enableBtIntent);
        } else {
            b_Adapter.disable();
        }
    }
}
