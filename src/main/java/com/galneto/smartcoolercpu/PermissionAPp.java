/*
 * Screen with no layout of its own. It requests the permissions in onCreate and finishes as soon
 * as the system reports a result.
 */
package com.galneto.smartcoolercpu;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for the five permissions the anti-theft and full-battery settings check, then closes.
 */
public class PermissionAPp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is not checked in the result callback. The system asks only for
        // permissions not yet granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes whether each permission was granted or denied; grantResults is not read here.
        finish();
    }
}
