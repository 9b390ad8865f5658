package com.soltato.goa.activities;

import a.b.c.d_2;
import app.util.a_2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.soltato.goa.MainActivity;

import java.io.File;

public class StartActivity extends d_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (a_2.k() == null || a_2.k().isEmpty()) {
            File dbFileName = getDatabasePath("empty.db");
            // Strips the file name to leave its folder, e.g. "/x/databases/empty.db" gives
            // "/x/databases/".
            String dbFolder = dbFileName.getAbsolutePath().replace("empty.db", "");

            a_2.N("db_folder", dbFolder);
        }
        // fixed map id
        a_2.N("active_app_id", String.valueOf(65));

        proceed();
    }

    public final void proceed() {
        // An empty a_2.h() opens region choice, anything else MainActivity; finishAffinity keeps
        // back from returning here.
        startActivity(a_2.h().isEmpty() ? new Intent(StartActivity.this, ChangeRegionActivity.class) : new Intent(StartActivity.this, MainActivity.class));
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
