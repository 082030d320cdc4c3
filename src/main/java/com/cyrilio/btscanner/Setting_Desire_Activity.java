/*
 * Settings screen that stores two switches and offers a share action for the app. The notification
 * switch writes the boolean noti_check to the "switches" preferences, which the splash screen also
 * reads. On each change it rebuilds the persistent notification through genNotify, and cancels it
 * again when the switch is turned off. The quick switch stores "yes" or "no" through
 * SharedPrefUtils. genNotify fills the builder and notificationManagerCompat fields, so code that
 * uses those fields has to run after it.
 */
package com.cyrilio.btscanner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.cyrilio.btscanner.MainBtFuctions.Notify_Me_Receiver;
import com.google.android.material.snackbar.Snackbar;

public class Setting_Desire_Activity extends AppCompatActivity {
ImageView back_arrow_not;
Switch switch_noti, switch_quick_noti;
    /**
     * Both stay null until genNotify runs, and the off branch of the notification switch depends
     * on that call happening first.
     */
    NotificationCompat.Builder builder;
    NotificationManagerCompat notificationManagerCompat;
    RelativeLayout shareus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixings);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // status bar color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.button_scan));

        // The editor and the reader use the same "switches" file. One editor is kept and reused by
        // the switch listener, and each apply updates memory at once and writes to disk in the
        // background.
        final SharedPreferences.Editor editor = getSharedPreferences("switches", MODE_PRIVATE).edit();
          SharedPreferences switches = getSharedPreferences("switches", MODE_PRIVATE);

        back_arrow_not = findViewById(R.id.back_btn);
        back_arrow_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        switch_noti = findViewById(R.id.switch_noti);
        switch_quick_noti = findViewById(R.id.switch_garb);

        shareus = findViewById(R.id.setting3);
        shareus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int appNameId = getApplicationInfo().labelRes;
                final String package_name = getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent
                        .putExtra(Intent.EXTRA_SUBJECT, getString(appNameId));
                // The link is built from the package name, giving the store details page for
                // com.cyrilio.btscanner.
                String app_url = "https://play.google.com/store/apps/details?id=" + package_name;
                shareIntent
                        .putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + app_url);
                // createChooser makes the system show an app picker each time instead of reusing a
                // default target.
                startActivity(Intent.createChooser(shareIntent, "Share link:"));
            }
        });


        // A missing key counts as on, the same default the splash screen uses, so on a fresh
        // install the switch shows checked and the notification is posted.
        boolean checknoti = switches.getBoolean("noti_check", true);
        switch_noti.setChecked(checknoti);

        // The saved state is set before this listener is attached, so restoring it neither writes
        // preferences nor posts the notification.
        switch_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The duration here is a custom length in milliseconds, 2000 being two seconds.
                // The action has no click handler, so it only shows its label.
                Snackbar.make(compoundButton, "Effects may take some time", 2000).setAction("Effects may take some time", null).show();
                if (isChecked) {
                    editor.putBoolean("noti_check", true);
                    editor.apply();
                    // Posting with the fixed id 1122 replaces any notification already shown under
                    // that id instead of adding a second one.
                    genNotify();
                } else if (!isChecked) {
                    editor.putBoolean("noti_check", false);
                    editor.apply();
                    // genNotify is also called when switching off because it creates builder and
                    // notificationManagerCompat. If the first toggle were to off, without this
                    // call those fields would be null and the next two lines would throw.
                    genNotify();
                    // Cancelling id 1122 removes the notification just posted. The splash screen
                    // uses the same id, so its notification is removed as well.
                    notificationManagerCompat.cancel(1122);
                    builder.setAutoCancel(true);
                }
            }
        });

        boolean check_qucik = false;
        // getquciknoti defaults to "yes", so before anything has been written this switch starts
        // checked.
        if (SharedPrefUtils.getquciknoti(Setting_Desire_Activity.this, "quicknoti").equals("yes")) {
            check_qucik = true;
            switch_quick_noti.setChecked(check_qucik);
        } else {
            switch_quick_noti.setChecked(check_qucik);
        }
        switch_quick_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    // Stored as the strings "yes" and "no" rather than a boolean, to match the
                    // equals check that restores the switch above.
                    SharedPrefUtils.quicknoti(getApplicationContext(), "yes");
                } else if (!isChecked) {
                    SharedPrefUtils.quicknoti(getApplicationContext(), "no");
                }
            }
        });



        // A view holds only one click listener, so this one replaces the handler set earlier, and
        // its message text is the one that gets shared.
        shareus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int appNameId = getApplicationInfo().labelRes;
                final String package_name = getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent
                        .putExtra(Intent.EXTRA_SUBJECT, getString(appNameId));
                String app_url = "https://play.google.com/store/apps/details?id=" + package_name;
                shareIntent
                        .putExtra(Intent.EXTRA_TEXT, "Install this awesome application:  " + app_url);
                startActivity(Intent.createChooser(shareIntent, "Share link:"));
            }
        });
    }
    /**
     * Builds and posts the ongoing, silent notification with five buttons, each of which sends a
     * broadcast to Notify_Me_Receiver.
     */
    public void genNotify() {

        // Channels exist only from Android 8.0 (API 26). Creating a channel whose id already
        // exists is allowed, so repeated calls do not add channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Btnotification", "Btnotification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Secret visibility hides it on a secure lock screen, and the null sound keeps the
            // channel silent.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify_layout);


        // All five intents target the same receiver and differ only in the "mm" extra. The system
        // ignores extras when it matches PendingIntents, so the request codes 100, 200, 400, 500
        // and 800 are what keep the buttons apart. With one shared code, later calls would return
        // the first PendingIntent and every button would send its extra.
        Intent scanIntent = new Intent(Setting_Desire_Activity.this, Notify_Me_Receiver.class);
        scanIntent.putExtra("mm", "mm");
        remoteViews.setOnClickPendingIntent(R.id.rock, PendingIntent.getBroadcast(this, 100, scanIntent, PendingIntent.FLAG_MUTABLE));

        Intent coolerIntent = new Intent(Setting_Desire_Activity.this, Notify_Me_Receiver.class);
        coolerIntent.putExtra("mm", "m3");
        remoteViews.setOnClickPendingIntent(R.id.cooler, PendingIntent.getBroadcast(this, 200, coolerIntent, PendingIntent.FLAG_MUTABLE));

        Intent toggleIntent = new Intent(Setting_Desire_Activity.this, Notify_Me_Receiver.class);
        toggleIntent.putExtra("mm", "m4");
        remoteViews.setOnClickPendingIntent(R.id.torch, PendingIntent.getBroadcast(this, 400, toggleIntent, PendingIntent.FLAG_MUTABLE));

        Intent pairedIntent = new Intent(Setting_Desire_Activity.this, Notify_Me_Receiver.class);
        pairedIntent.putExtra("mm", "m5");
        remoteViews.setOnClickPendingIntent(R.id.clean, PendingIntent.getBroadcast(this, 500, pairedIntent, PendingIntent.FLAG_MUTABLE));

        Intent closeIntent = new Intent(Setting_Desire_Activity.this, Notify_Me_Receiver.class);
        closeIntent.putExtra("mm", "m6");
        remoteViews.setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(this, 800, closeIntent, PendingIntent.FLAG_MUTABLE));

       // Ongoing with auto-cancel off, so the user can't swipe it away and a tap doesn't dismiss
       // it. The custom view replaces the standard layout.
       builder = new NotificationCompat.Builder(this, "Btnotification").setSmallIcon(R.mipmap.ic_launcher_foreground).setAutoCancel(false).setCustomContentView(remoteViews).setSound(null);
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        builder.setOngoing(true);
        builder.setNotificationSilent();

        // Kept in a field so the switch listener can cancel the notification later.
        notificationManagerCompat = NotificationManagerCompat.from(Setting_Desire_Activity.this);

        notificationManagerCompat.notify(1122, builder.build());

    }
    
}
