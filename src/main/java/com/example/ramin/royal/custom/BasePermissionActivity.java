/*
 * Activity base that checks a set of runtime permissions and reports the outcome through two
 * abstract callbacks. checkAndRequestPermissions either calls onPermissionGranted at once when all
 * are held, or starts the system request, whose answer arrives in onRequestPermissionsResult and
 * becomes one of the callbacks with the same requestCode.
 */
package com.example.ramin.royal.custom;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public abstract class BasePermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);

    public void checkAndRequestPermissions(String[] permisions, int requestCode) {
        int permissionCheck = 0;
        int prev = 0;
        for (String str : permisions) {

            permissionCheck += ContextCompat.checkSelfPermission(this, str);
            prev = prev == 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, str) ? 0 : 1;
        }
        // denied permissions report a negative value, so any non-zero sum means one is missing
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The whole array is requested again, including permissions already held; the answer
            // comes back later through onRequestPermissionsResult, not from this call.
            ActivityCompat.requestPermissions(this, permisions, requestCode);
            return;
        }
        onPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int total = 0;
        for (int grantResult : grantResults) {
            total += grantResult;
        }
        // An empty grantResults, as when the request is interrupted, fails the length check and
        // counts as denied; otherwise any single -1 makes the sum non-zero, e.g. results {0, -1}
        // sum to -1 and lead to onPermissionDenied.
        if (grantResults.length > 0 &&
                total == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }
}
