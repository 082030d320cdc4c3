/*
 * Handles taps on the boost notification. For whichNoti "boost" it opens Splash_Activity with
 * extra "name", which is "yes" only when the stored booster flag is exactly "yes" and "no"
 * otherwise. It then collapses system dialogs and removes notification ID 1.
 */
package com.cyrilio.btscanner.MyReciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrilio.btscanner.SharedPrefUtils;
import com.cyrilio.btscanner.Splash_Activity;

public class BTtNotiClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String whichNoti = intent.getStringExtra("whichNoti");
        if(whichNoti.equals("boost")) {
            String booster = SharedPrefUtils.getphoneBt(context, "booster");
            Intent i = new Intent(context, Splash_Activity.class);
            // A receiver's context is not an Activity, so starting an activity needs a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (booster.equals("yes")) {
                i.putExtra("name", "yes");
            } else {
                i.putExtra("name", "no");
            }
            context.startActivity(i);
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
    }

}
