/*
 * Splash screen that passes a new Crashlytics to a.a.a.a.c.a, goes fullscreen and then opens
 * FolderListActivity once storage access is settled. Below API 23, or when write access to
 * external storage is already granted, it waits 500 ms and moves on. Otherwise it requests the
 * permission with code 1, and onRequestPermissionsResult either moves on or closes the splash.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import garvira.mediaplayer.hdvideoplayer.R;

public class SplshScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.a.c.a(this, new Crashlytics());
        // No title and fullscreen must be set before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splsh_screen);
        if (checkStoragePermission()) {
            startMainActivity();
        }
    }

    public void startMainActivity() {
        // The Handler is made on the main thread, so run executes there after 500 ms; finish keeps
        // back from returning to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplshScreenActivity.this, FolderListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SplshScreenActivity.this.startActivity(i);
                SplshScreenActivity.this.finish();
            }
        }, 500);
    }

    @TargetApi(23)
    private void requestStoragePermission() {
        // Worked trace when write access is denied: checkPermission adds the permission and
        // returns the rationale flag. A true flag leaves permissionsNeeded empty and the last line
        // requests; a false flag adds an entry and the single-pass loop requests. Both paths send
        // the same one-item array once.
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if (!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        // Empty only when the permission is already granted, and then nothing is requested.
        if (permissionsList.size() <= 0) {
            return;
        }
        if (permissionsNeeded.size() > 0) {
            for (int i = 0; i < 1; i++) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
            }
            return;
        }
        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
    }

    @TargetApi(23)
    private boolean checkPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        // Reached only when not granted, with the permission already added to permissionsList.
        return shouldShowRequestPermissionRationale(permission);
    }

    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false here means the answer arrives later in
        // onRequestPermissionsResult.
        requestStoragePermission();
        return false;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request was interrupted; the splash closes unless
        // storage was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMainActivity();
        } else {
            finish();
        }
    }
}
