/*
 * Robolectric tests for the home screen, Starting_Activtiy, with the radios on. They cover the
 * status icon, which toggles the adapter and redraws from state broadcasts, and the cards and
 * drawer items that open other screens. They also cover the location and Bluetooth prompts that
 * block a card, the privacy and store links, and the toast shown after the discoverable request.
 * opens clicks a view, runs the looper and returns the class of the next started screen, or null
 * if no screen was started.
 */
package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrilio.btscanner.MainBtFuctions.PairedDevices.Paired_Device_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BluetoothAdapter adapter;
    private Starting_Activtiy home;

    @Before
    public void setUp() {
        adapter = radiosOn();
        home = Robolectric.setupActivity(Starting_Activtiy.class);
    }

    private String opens(int id) {
        home.findViewById(id).performClick();
        idle(0);
        return nextScreen(home);
    }

    @Test
    public void statusIconTogglesTheAdapterAndFollowsItsState() {
        assertEquals(R.drawable.bt_on, icon(home.getWindow().getDecorView(), R.id.btstatus));
        home.findViewById(R.id.btstatus).performClick();
        assertTrue(adapter.isEnabled());
        // Without BLUETOOTH_CONNECT, the click leaves the adapter on and only requests that
        // permission. After the grant, the same click turns the adapter off.
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        home.findViewById(R.id.btstatus).performClick();
        assertFalse(adapter.isEnabled());
        // The icon is checked only after a STATE_OFF broadcast has been delivered and the looper
        // has run.
        broadcast(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        idle(0);
        assertEquals(R.drawable.ic_bluetooth_close_o, icon(home.getWindow().getDecorView(), R.id.btstatus));

        home.findViewById(R.id.btstatus).performClick();
        assertTrue(adapter.isEnabled());
        broadcast(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        idle(0);
        assertEquals(R.drawable.bt_on, icon(home.getWindow().getDecorView(), R.id.btstatus));
    }

    @Test
    public void cardsOpenTheirScreens() {
        assertEquals(Main_Scanning_Activity.class.getName(), opens(R.id.rel_search_device));
        assertEquals(Where_Activity.class.getName(), opens(R.id.finddevice));
        assertEquals(Paired_Device_Activity.class.getName(), opens(R.id.rel_pair_find_device));
        assertEquals(Setting_Desire_Activity.class.getName(), opens(R.id.cd4));
    }

    @Test
    public void cardsAskForLocationThenForBluetooth() {
        shadowOf(app().getSystemService(LocationManager.class)).setLocationEnabled(false);
        // With location off, a card opens nothing and shows a dialog that mentions Location. With
        // location on but Bluetooth off, it shows a dialog that mentions Bluetooth.
        assertNull(opens(R.id.rel_search_device));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Location"));

        shadowOf(app().getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(adapter).setEnabled(false);
        assertNull(opens(R.id.finddevice));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Bluetooth"));

        // Android 11 has no BLUETOOTH_CONNECT to grant: Yes turns Bluetooth on there.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to Android 11 only around the Yes click and restored right after, so
        // later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertTrue(adapter.isEnabled());
    }

    /** Lets the drawer slide to its end: the frame that draws it moves it there. */
    private static void slide(DrawerLayout drawer) {
        idle(1_000);
        drawer.computeScroll();
        idle(0);
    }

    @Test
    public void drawerAndLinks() {
        DrawerLayout drawer = home.findViewById(R.id.DrawerLayout);
        // The drawer is measured and laid out first, so opening and closing have a size to slide
        // across.
        layOut(drawer);
        home.findViewById(R.id.nav_btn).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        home.findViewById(R.id.menu_item1).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        assertEquals(Paired_Device_Activity.class.getName(), opens(R.id.menu_item2));
        assertEquals(Where_Activity.class.getName(), opens(R.id.menu_item3));
        home.findViewById(R.id.menu_item5).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("privacy"));
        home.findViewById(R.id.like_btn).performClick();
        // The like button opens the store listing for this package over http.
        assertEquals("http://play.google.com/store/apps/details?id=com.cyrilio.btscanner", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void discoverableResultShowsAToast() {
        // Called directly with request code 42, result code 0 and no data, the screen still shows
        // the enabled toast.
        home.onActivityResult(42, 0, null);
        assertEquals("Discoverable mode enabled!", ShadowToast.getTextOfLatestToast());
    }
}
