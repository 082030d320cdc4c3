/*
 * Runs as a WorkManager worker that reads two shared-preference flags and posts a silent
 * notification with a custom layout when the quick notification is "yes" and the booster is "no".
 * The notification uses ID 1 on channel "Mynoti". Tapping its boost_click view broadcasts to
 * BTtNotiClickReceiver with extra whichNoti set to "boost". That receiver then cancels the same
 * ID.
 */
package com.cyrilio.btscanner.MyManagers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyrilio.btscanner.MyReciver.BTtNotiClickReceiver;
import com.cyrilio.btscanner.R;
import com.cyrilio.btscanner.SharedPrefUtils;

public class BT_Notify_Me extends Worker {
    public BT_Notify_Me(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        // Show the quick notification only when it is enabled and the booster is off
        String booster = SharedPrefUtils.getphoneBt(getApplicationContext(),"booster");
        String quickNoti = SharedPrefUtils.getquciknoti(getApplicationContext(),"quicknoti");
        // The values must be exactly "yes" and "no"; any other stored value skips the
        // notification.
        if (quickNoti.equals("yes") && booster.equals("no"))
        {
           notification();
        }
        // Written after every run, whether or not a notification was posted. Success is always
        // returned, so WorkManager never retries this work.
        SharedPrefUtils.saveData(getApplicationContext(),"notification","running");
        return Result.success();
    }

    private void notification()
    {
        // load remote ui
        RemoteViews bt_noti_layout_collaps;
        // Channels exist only from API 26. Creating "Mynoti" again on each run updates the
        // existing channel rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Mynoti", "Mynoti", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getApplicationContext().getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        bt_noti_layout_collaps = new RemoteViews(getApplicationContext().getPackageName(), R.layout.boost_notification_layout);
        Intent clickIntent = new Intent(getApplicationContext(), BTtNotiClickReceiver.class);
        clickIntent.putExtra("whichNoti","boost");
        // The click broadcast is identified by request code 100 and the receiver class. A
        // mutability flag is required when targeting API 31 and above.
        bt_noti_layout_collaps.setOnClickPendingIntent(R.id.boost_click, PendingIntent.getBroadcast(getApplicationContext(),100,clickIntent,PendingIntent.FLAG_MUTABLE));
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "Mynoti")
                        .setSmallIcon(R.drawable.mainicon)
                        .setAutoCancel(true)
                        .setCustomContentView(bt_noti_layout_collaps)
                        .setSound(null);
        // Hidden on the lock screen and posted without sound or vibration.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        notificationBuilder.setNotificationSilent();
        // Reusing ID 1 replaces any earlier notification instead of stacking another.
        NotificationManagerCompat.from(getApplicationContext()).notify(1, notificationBuilder.build());

    }
}
