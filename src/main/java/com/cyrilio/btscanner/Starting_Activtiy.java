/*
 * Runs the home screen: it colors the system bars, wires a side drawer and its menu rows, and
 * shows a Bluetooth status icon that toggles the adapter. Three cards lead to the scanning,
 * device-finding and paired-device screens. On the API levels each card singles out, a bounce
 * plays and, after 300 ms, TedPermission asks for location and Bluetooth permissions before
 * SearchScreen, FindDeviceScreen or PairDeviceScreen walks through BluetoothManager checks.
 * Elsewhere, the search and find cards check location and adapter state directly and show an alert
 * for whichever is off. Most launches go through startWithInterAd; bluetoothStateReceiver is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package com.cyrilio.btscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrilio.btscanner.Ads.AdManager;
import com.cyrilio.btscanner.MainBtFuctions.PairedDevices.Paired_Device_Activity;
import com.cyrilio.btscanner.MyAnim.MyBounceInterpolator;
import com.cyrilio.btscanner.MyHelper.BluetoothManager;
import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

public class Starting_Activtiy extends AppCompatActivity {

    public static Activity start_activity;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private BluetoothAdapter b_Adapter;
    ImageView btstatus, like;
    RelativeLayout menu_item1, menu_item2, menu_item3, menu_item5;
    ImageView nav_btn;
    /**
     * One helper per activity, read only by SearchScreen, FindDeviceScreen and PairDeviceScreen
     * for their permission, adapter and location checks.
     */
    BluetoothManager bluetoothManager = new BluetoothManager();


    // Keeps the Bluetooth status icon in sync with the adapter state
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only STATE_OFF and STATE_ON change the icon; the transitional turning-on and
            // turning-off states, and the ERROR default used when the extra is absent, fall
            // through the switch and leave the current icon.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        btstatus.setImageResource(R.drawable.ic_bluetooth_close_o);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        btstatus.setImageResource(R.drawable.bt_on);
                        break;
                }
            }
        }
    };

    /**
     * Wraps AdManager.showInterAd, passing this activity, the ready-made intent and 0; callers
     * hand over the intent instead of starting it themselves.
     */
    void startWithInterAd(Intent intent) {
        AdManager.showInterAd(this, intent, 0);
    }

    CardView search_device, find_device, pair_find_device, setting;
    Animation viewPushAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init and the other findViewById calls below, or those
        // lookups return null.
        setContentView(R.layout.activity_main);

         Window window = getWindow();
        // Clearing translucent status and enabling bar backgrounds is what lets the status bar
        // color set next take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.button_scan));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.button_scan));
        }



        // init must run before menu_item_clicks and the drawer toggle, since both use the views it
        // looks up.
        init();
        menu_item_clicks();

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle with the drawer's current open or closed state.
        drawerToggle.syncState();

        // Raising the navigation view above its siblings lets taps on the open drawer reach it
        // rather than the views beneath.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The item id is read but not acted on; returning true marks the tapped item as
                // selected.
                item.getItemId();

                return true;
            }
        });


        nav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the left edge; the toggle added above follows along
                // through its drawer listener.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });




        b_Adapter = BluetoothAdapter.getDefaultAdapter();
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // This one animation is captured by all three card listeners below, so it must be built
        // before they are set.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20.0);
        myAnim.setInterpolator(interpolator);
        // Static field; it points at the most recently created instance until that one is
        // destroyed.
        start_activity = this;
        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        // btstatus must be looked up before the receiver is registered at the end of onCreate,
        // since onReceive writes to it.
        btstatus = findViewById(R.id.btstatus);
        like = findViewById(R.id.like_btn);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the icon keeps whatever the layout sets, and the click handler below
        // returns at once.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                btstatus.setImageResource(R.drawable.ic_bluetooth_close_o);
            } else {
                btstatus.setImageResource(R.drawable.bt_on);
            }
        }

        // Toggles the adapter only. The icon is updated later by bluetoothStateReceiver when the
        // state change is broadcast. On Android 12 and later, BLUETOOTH_CONNECT is asked for
        // first, and the user taps again once it is granted.
        btstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBluetoothAdapter == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(Starting_Activtiy.this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Starting_Activtiy.this, new String[]{android.Manifest.permission.BLUETOOTH_CONNECT}, 10);
                    return;
                }
                if (!mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                    // The toast appears as soon as the request is sent, before the adapter has
                    // finished switching.
                    Toast.makeText(Starting_Activtiy.this, "Enabling Bluetooth...", Toast.LENGTH_SHORT).show();
                } else {
                    mBluetoothAdapter.disable();
                    Toast.makeText(Starting_Activtiy.this, "Bluetooth Disable", Toast.LENGTH_SHORT).show();
                }
            }
        });

        search_device = findViewById(R.id.rel_search_device);
        find_device = findViewById(R.id.finddevice);
        pair_find_device = findViewById(R.id.rel_pair_find_device);
        setting = findViewById(R.id.cd4);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings card has no permission or adapter checks and goes straight through
                // startWithInterAd.
                Intent intent = new Intent(Starting_Activtiy.this, Setting_Desire_Activity.class);
                startWithInterAd(intent);
            }
        });


        search_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only API 29 and 30 take the permission route here; the find and pair cards below
                // test for API 30 alone, so on API 29 those cards use their else branches.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

                    v.startAnimation(myAnim);
                    // The 300 ms delay lets the bounce run before the permission request appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // TedPermission asks for whichever of the four permissions are not yet
                            // granted; SearchScreen runs only on grant, and a denial leaves the
                            // screen unchanged with no message.
                            TedPermission.with(Starting_Activtiy.this)
                                    .setPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN)
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            SearchScreen();
                                        }

                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .check();
                        }
                    }, 300);

                } else {
                    // Location is tested before Bluetooth here, so with both off only the location
                    // dialog appears; after fixing it the user taps again to reach the Bluetooth
                    // dialog.
                    if (!isLocationEnabled(Starting_Activtiy.this)) {
                        buildAlertMessageNoGps();
                    } else if (!isBluetoothEnabled()) {
                        buildAlertMessageNoBT();
                    } else {
                        Intent intent = new Intent(Starting_Activtiy.this, Main_Scanning_Activity.class);
                        // NEW_TASK is added for the scanning screen; the find path below starts
                        // Where_Activity without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startWithInterAd(intent);
                    }
                }


            }
        });

        find_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same delayed permission pattern as the search card, limited to API 30, ending in
                // FindDeviceScreen.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    v.startAnimation(myAnim);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TedPermission.with(Starting_Activtiy.this)
                                    .setPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN)
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            FindDeviceScreen();
                                        }

                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .check();
                        }
                    }, 300);
                } else {
                    // Same location-then-Bluetooth order as the search card's direct branch.
                    if (!isLocationEnabled(Starting_Activtiy.this)) {
                        buildAlertMessageNoGps();
                    } else if (!isBluetoothEnabled()) {
                        buildAlertMessageNoBT();
                    } else {
                        Intent intent = new Intent(Starting_Activtiy.this, Where_Activity.class);
                        startWithInterAd(intent);
                    }
                }


            }
        });


        pair_find_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 30 the pair card also asks for the four permissions, and PairDeviceScreen
                // then applies the full check chain.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    v.startAnimation(myAnim);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TedPermission.with(Starting_Activtiy.this)
                                    .setPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN)
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            PairDeviceScreen();
                                        }

                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .check();
                        }
                    }, 300);
                } else {
                    // Outside API 30 the paired-device screen opens without location or Bluetooth
                    // checks and without going through startWithInterAd.
                    Intent intent = new Intent(Starting_Activtiy.this, Paired_Device_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });


        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered last, after btstatus exists; onDestroy unregisters it, so the two calls must
        // stay paired.
        Starting_Activtiy.this.registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(bluetoothStateReceiver);
        // Clears the static only while it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (start_activity == this) {
            start_activity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Every field set here is dereferenced later in onCreate or menu_item_clicks, so a missing id
     * in the layout would fail there.
     */
    private void init() {
        drawerLayout = findViewById(R.id.DrawerLayout);
        navigationView = findViewById(R.id.SideNavigation);
        nav_btn = findViewById(R.id.nav_btn);
        menu_item1 = findViewById(R.id.menu_item1);
        menu_item2 = findViewById(R.id.menu_item2);
        menu_item3 = findViewById(R.id.menu_item3);
        menu_item5 = findViewById(R.id.menu_item5);

    }

    /**
     * The first row only closes the drawer, the second and third open the paired-device and find
     * screens through startWithInterAd without permission or adapter checks, and the fifth opens a
     * web page in the browser.
     */
    private void menu_item_clicks() {

        menu_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        menu_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Starting_Activtiy.this, Paired_Device_Activity.class);
                startWithInterAd(intent);

            }
        });
        menu_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Starting_Activtiy.this, Where_Activity.class);
                startWithInterAd(intent);
            }
        });

        menu_item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent url = new Intent(Intent.ACTION_VIEW);
                url.setData(Uri.parse("https://app-privacy.example/privacy-policy.html?m=1"));
                startActivity(url);
            }
        });


    }

    /**
     * Returns false when the device has no adapter as well as when it is off; the adapter is
     * fetched fresh on each call.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }


    /**
     * From API 28 the system LocationManager answers directly; earlier versions read the
     * LOCATION_MODE secure setting, where a missing value defaults to LOCATION_MODE_OFF and so
     * counts as disabled, while any other mode counts as enabled.
     */
    public static Boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            int locationMode;
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    /**
     * The dialog is not cancelable, so only Yes or No close it; Yes opens location settings
     * without waiting for a result, so the card must be tapped again after returning.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your Location seems to be disabled, this feature require it, do you want to enable?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Same non-cancelable pattern as the location dialog, but Yes asks the adapter to turn on in
     * place rather than opening settings.
     */
    private void buildAlertMessageNoBT() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your Bluetooth seems to be disabled, this feature requires it, do you want to enable?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


                        {
                            // Without an adapter, or on Android 12 and later without
                            // BLUETOOTH_CONNECT, the Yes button just closes the dialog and the
                            // adapter stays as it was.
                            if (mBluetoothAdapter == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(Starting_Activtiy.this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            mBluetoothAdapter.enable();
                            // The toast shows right after the request, before the adapter reports
                            // STATE_ON; the receiver then updates the icon.
                            Toast.makeText(Starting_Activtiy.this, "Bluetooth Enabled.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }


    /**
     * Resolves at most one missing prerequisite per call, in the order permissions, adapter,
     * location, and opens Main_Scanning_Activity only when all three pass; the user reaches the
     * next check by tapping the card again. This order differs from the direct branch in onCreate,
     * which checks location first.
     */
    public void SearchScreen() {

        if (!bluetoothManager.areAllPermissionAllowed(Starting_Activtiy.this))
            bluetoothManager.askForMissingPermissions(Starting_Activtiy.this);
        else if (!bluetoothManager.isBluetoothEnabled())
            bluetoothManager.turnOnBluetooth(Starting_Activtiy.this);
        else if (!bluetoothManager.isLocationEnabled(Starting_Activtiy.this))
            bluetoothManager.turnOnLocation(Starting_Activtiy.this);

        else {
            final Intent intent = new Intent(Starting_Activtiy.this, Main_Scanning_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startWithInterAd(intent);
        }

    }

    /**
     * Same chain as SearchScreen, ending at Where_Activity without the NEW_TASK flag.
     */
    private void FindDeviceScreen() {

        if (!bluetoothManager.areAllPermissionAllowed(Starting_Activtiy.this))
            bluetoothManager.askForMissingPermissions(Starting_Activtiy.this);
        else if (!bluetoothManager.isBluetoothEnabled())
            bluetoothManager.turnOnBluetooth(Starting_Activtiy.this);
        else if (!bluetoothManager.isLocationEnabled(Starting_Activtiy.this))
            bluetoothManager.turnOnLocation(Starting_Activtiy.this);
        else {
            Intent intent = new Intent(Starting_Activtiy.this, Where_Activity.class);
            startWithInterAd(intent);
        }

    }

    /**
     * Same check order as SearchScreen, but the final start bypasses startWithInterAd.
     */
    private void PairDeviceScreen() {

        if (!bluetoothManager.areAllPermissionAllowed(Starting_Activtiy.this))
            bluetoothManager.askForMissingPermissions(Starting_Activtiy.this);
        else if (!bluetoothManager.isBluetoothEnabled())
            bluetoothManager.turnOnBluetooth(Starting_Activtiy.this);
        else if (!bluetoothManager.isLocationEnabled(Starting_Activtiy.this))
            bluetoothManager.turnOnLocation(Starting_Activtiy.this);
        else {
            final Intent intent = new Intent(Starting_Activtiy.this, Paired_Device_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 42 is handled, and only a non-negative result code shows the toast;
        // the timer then runs for 60000 * 2 = 120000 ms in 1000 ms ticks.
        if (requestCode == 42) {
            if (resultCode >= 0) {
                LibToast.oktoast(Starting_Activtiy.this, "Discoverable mode enabled!");
                new CountDownTimer(60000 * 2, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        }
    }
}// end class
