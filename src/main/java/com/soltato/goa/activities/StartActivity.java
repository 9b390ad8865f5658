/*
 * Launcher screen that records the database folder on first run, stores a fixed active map id, and
 * immediately hands off to region selection or MainActivity.
 */
package com.soltato.goa.activities;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppData;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.soltato.goa.MainActivity;

import java.io.File;

public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppData.getDbFolder() == null || AppData.getDbFolder().isEmpty()) {
            File emptyDbFile = getDatabasePath("empty.db");
            // Strips the file name from the database path, e.g. /data/data/pkg/databases/empty.db
            // becomes /data/data/pkg/databases/; only done while no folder is saved.
            String dbFolder = emptyDbFile.getAbsolutePath().replace("empty.db", "");

            AppData.savePref("db_folder", dbFolder);
        }
        // fixed map id
        AppData.savePref("active_app_id", String.valueOf(65));

        proceed();
    }

    public final void proceed() {
        // An empty AppData.getActiveAppId() opens region choice, anything else MainActivity; finishAffinity keeps
        // back from returning here.
        startActivity(AppData.getActiveAppId().isEmpty() ? new Intent(StartActivity.this, ChangeRegionActivity.class) : new Intent(StartActivity.this, MainActivity.class));
        finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 4654 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceed();
        }
    }
}
