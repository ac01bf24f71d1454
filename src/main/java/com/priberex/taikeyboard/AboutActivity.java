/*
 * Fills the about screen from its layout: one title line gets a fixed escaped string, the
 * description comes from a string resource, the version line is read from the package manager when
 * the screen is created, and the close button finishes the activity so the user returns to
 * whatever opened it.
 */
package com.priberex.taikeyboard;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Initialize views
        TextView aboutTitle = findViewById(R.id.about_title);
        TextView aboutDescription = findViewById(R.id.about_description);
        Button btnClose = findViewById(R.id.btn_close);
        TextView aboutTitle2 = findViewById(R.id.about_title2);
        TextView aboutTitle3 = findViewById(R.id.about_title3);
        TextView aboutTitle4 = findViewById(R.id.about_title4);
        // Set app version dynamically
        PackageManager packageManager = getPackageManager();
        // versionName is read from this app's own installed package info with flags 0. If the
        // package can't be found, the line falls back to a generic label so the view is never left
        // empty.
        String appVersion;
        try {
            appVersion = "Version " + packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "Version info";
        }

        // Set title, description, version and developer texts
        aboutTitle2.setText("\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1076\u1083\u1088");
        aboutDescription.setText(getString(R.string.tai_keyboard_info));
        aboutTitle3.setText(appVersion);
        aboutTitle4.setText("Developer: Example Studio");

        // Close button functionality
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes only this screen from the back stack, so the caller, such as the
                // main screen's About menu entry, comes back into view.
                finish();
            }
        });
    }
}
