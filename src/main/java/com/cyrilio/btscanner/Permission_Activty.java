/*
 * Acts as a gate before the home screen. If every permission that BluetoothManager checks is
 * already granted, it opens the home screen at once. Otherwise it asks for the missing permissions
 * and checks again when the result arrives. openHome finishes this screen, so Back does not return
 * to it.
 */
package com.cyrilio.btscanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.btscanner.MyHelper.BluetoothManager;

/**
 * Asks for the Bluetooth and location permissions and moves on to the home screen once they are
 * all granted.
 */
public class Permission_Activty extends AppCompatActivity {
    private final BluetoothManager bluetoothManager = new BluetoothManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bluetoothManager.areAllPermissionAllowed(this)) {
            openHome();
        } else {
            bluetoothManager.askForMissingPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 10 are handled. The permissions are checked again as a
        // whole rather than read from grantResults, so a partial grant leaves this screen in
        // place.
        if (requestCode == 10 && bluetoothManager.areAllPermissionAllowed(this)) {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, Starting_Activtiy.class));
        finish();
    }
}
