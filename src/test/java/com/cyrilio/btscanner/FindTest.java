/*
 * Robolectric tests for the find screen, Where_Activity, and for FinalDevice, the tracking screen
 * it opens when a row is tapped. setUp leaves one bonded phone and one discovered speaker at -50
 * and runs the looper long enough for both to be listed. trackSpeaker taps the speaker's row and
 * starts FinalDevice from the intent that the tap produces. The tests check the row contents and
 * how the list follows newly bonded devices. They also check that tracking follows LE and classic
 * sightings, that rescans pause and resume with the screen, that the found button shows an
 * interstitial, and that a destroyed tracking screen stops reacting to broadcasts.
 */
package com.cyrilio.btscanner;

import static android.bluetooth.BluetoothDevice.*;
import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilio.btscanner.MyHelper.AppConstants;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Finding a device among all nearby ones, then tracking it. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private static final String SPEAKER = "00:11:22:33:44:55";
    private BluetoothAdapter adapter;
    private Where_Activity where;

    @Before
    public void setUp() {
        // The flag is static and outlives each test, so it is reset here; once it is set, a tap on
        // the find screen behaves differently.
        AppConstants.unlocked = false;
        adapter = radiosOn();
        BluetoothDevice phone = device("66:77:88:99:AA:BB", "Phone", BluetoothClass.Device.PHONE_SMART, DEVICE_TYPE_CLASSIC, BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        where = Robolectric.setupActivity(Where_Activity.class);
        found(device(SPEAKER, "Speaker", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER, DEVICE_TYPE_CLASSIC, BOND_NONE), (short) -50);
        // Five seconds of looper time lets the screen's repeated refresh publish both devices.
        idle(5_000);
    }

    /** Taps the speaker's row and opens the tracking screen it starts. */
    private ActivityController<FinalDevice> trackSpeaker() {
        row(where.findViewById(R.id.recycler), 1).performClick();
        Intent intent = shadowOf(where).getNextStartedActivity();
        assertEquals(FinalDevice.class.getName(), intent.getComponent().getClassName());
        assertEquals(SPEAKER, intent.getStringExtra("mac"));
        assertEquals("Speaker", intent.getStringExtra("name"));
        // The intent carries the row's MAC, name, last RSSI and device type, and FinalDevice shows
        // the name and the RSSI.
        assertEquals(-50, intent.getIntExtra("rssi", 0));
        assertEquals(DEVICE_TYPE_CLASSIC, intent.getIntExtra("type", 0));
        return Robolectric.buildActivity(FinalDevice.class, intent).setup();
    }

    @Test
    public void findListsPairedAndFoundDevicesWithRangeAndSignal() {
        RecyclerView list = where.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View paired = row(list, 0);
        assertEquals("Phone (paired)", text(paired, R.id.scan_row_txt_name));
        assertEquals(R.drawable.phone_call, icon(paired, R.id.scan_row_img_icon));
        // The phone was never sighted with a signal and shows the top band, 6+ m. The speaker at
        // -50 shows 1m with the full green icon.
        assertEquals("6+ m", text(paired, R.id.txt_meter));
        View speaker = row(list, 1);
        assertEquals("Speaker", text(speaker, R.id.scan_row_txt_name));
        assertEquals("1m", text(speaker, R.id.txt_meter));
        assertEquals(R.drawable.full_green, icon(speaker, R.id.scan_row_img_signal));

        // A nameless bonded device keeps its number and one paired mark over many paired cycles.
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device("77:66:55:44:33:22", null, BluetoothClass.Device.PERIPHERAL_POINTING, DEVICE_TYPE_LE, BOND_BONDED));
        shadowOf(adapter).setBondedDevices(bonded);
        idle(1_000);
        String mouse = text(row(list, 2), R.id.scan_row_txt_name);
        assertTrue(mouse, mouse.matches("Unknown Device \\(\\d+\\) \\(paired\\)"));
        idle(5_000);
        // Comparing again after more refreshes would catch a changed number or a repeated paired
        // suffix.
        assertEquals(mouse, text(row(list, 2), R.id.scan_row_txt_name));

        trackSpeaker();
        assertEquals(R.drawable.single1, icon(row(list, 0), R.id.scan_row_img_signal));
    }

    @Test
    public void trackingFollowsTheRssiAndTheFoundButtonAsksForAnAd() throws Exception {
        ActivityController<FinalDevice> tracking = trackSpeaker();
        FinalDevice track = tracking.get();
        View screen = track.getWindow().getDecorView();
        assertEquals("Speaker", text(screen, R.id.device_info_name));
        assertEquals("-50", text(screen, R.id.txt_strength));

        BluetoothDevice speaker = adapter.getRemoteDevice(SPEAKER);
        // An LE result for the tracked MAC moves the shown strength from -50 to -45 once the
        // looper runs.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(speaker, -45, new byte[0]);
        idle(0);
        assertEquals("-45", text(screen, R.id.txt_strength));

        // Rescans stop while the screen is paused and start again when it resumes.
        tracking.pause();
        // A sighting at -70 while paused leaves -45 on screen. The same sighting after resume
        // shows -70.
        found(speaker, (short) -70);
        idle(0);
        assertEquals("-45", text(screen, R.id.txt_strength));
        tracking.resume();
        found(speaker, (short) -70);
        idle(0);
        assertEquals("-70", text(screen, R.id.txt_strength));

        MobileAds.fillNextLoad(InterstitialAd.class);
        MyApp.loadInterAd(track);
        idle(0);
        LottieAnimationView animation = track.findViewById(R.id.foundedanim);
        // Polls up to 100 times at 20 ms, about two seconds in all, until the animation's
        // composition has loaded, and then presses the found button.
        for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        track.findViewById(R.id.foundbtn).performClick();
        assertEquals("Bravo!", text(screen, R.id.foundtxt));
        // Two seconds after the press, the interstitial has been taken from MyApp and is showing.
        // The tracking screen neither finishes nor starts another screen while it shows.
        idle(2_000);
        assertNull(MyApp.mInterstitialAd);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(track.isFinishing());
        assertNull(shadowOf(track).getNextStartedActivity());

        // A closed tracking screen no longer hears bond changes.
        tracking.pause().stop().destroy();
        // The broadcast reports a change from bonding to bonded for the speaker; the test passes
        // only if no toast follows it.
        app().sendBroadcast(new Intent(ACTION_BOND_STATE_CHANGED).putExtra(EXTRA_DEVICE, speaker).putExtra(EXTRA_BOND_STATE, BOND_BONDED).putExtra(EXTRA_PREVIOUS_BOND_STATE, BOND_BONDING));
        idle(0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
