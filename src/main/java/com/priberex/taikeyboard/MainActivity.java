/*
 * Acts as the app's home screen. On creation it starts a Play in-app update check, links two setup
 * entries to system settings, and builds a toolbar with a side drawer whose items open settings,
 * sharing, store or web pages, or the about screen. The update path runs through the shared
 * appUpdateManager field: the check starts a flexible update flow, the install-state listener
 * registered right after it waits for the download to finish and then shows a restart snackbar,
 * and onDestroy unregisters that same listener. Every drawer selection closes the drawer.
 */
package com.priberex.taikeyboard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives drawer taps through the listener interface; onCreate points navigationView at this
 * instance.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Log tag shared by the debug lines in onCreate.
     */
    private static final String TAG = "Action";
    private LinearLayout keyboardSetUp;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private TextView chooseKeyboard;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls would find
        // nothing to look up.
        setContentView(R.layout.activity_main);
        //================CheckForUpdate====================================
        CheckforUpdate();
        //=================================================================
        //=================SetUpKeyboard====================================
        keyboardSetUp = findViewById(R.id.SetUp_Keyboard);
        keyboardSetUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's input method settings, where the keyboard can be enabled.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
            }
        });

        //=================Choose Keyboard====================================
        chooseKeyboard = findViewById(R.id.Choosekeyboard);
        chooseKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the instruction dialog first, and only its positive button leads on to
                // settings.
                showKeyboardSwitchDialog();
            }
        });

        //=================================================================
        // Remove fullscreen flag
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d(TAG, "Main Content");

        // Initialize views
        toolbar = findViewById(R.id.myToolbar);
        // Lets the toolbar from the layout act as this activity's action bar.
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);

        // Menu item click listener
        findViewById(R.id.menu_bar).setOnClickListener(v -> {
            // The drawer opens from the start edge, and closeDrawer uses the same edge, so the two
            // stay paired.
            drawerLayout.openDrawer(GravityCompat.START);
            Log.d(TAG, "App Menu Clicked");
        });

        // Handle navigation view item selection
        navigationView = findViewById(R.id.navigationView);
        // Sends item taps to onNavigationItemSelected below; the header layout is then inflated
        // into this same view.
        navigationView.setNavigationItemSelectedListener(this);

        // Inflate header layout and attach it to the navigation view
        LayoutInflater.from(this).inflate(R.layout.layout_navigation_header, navigationView);
    }

    // Function to show an AlertDialog with a button to open the system settings
    private void showKeyboardSwitchDialog() {
        // Builds the dialog with an escaped-text title and a numbered step list as its message.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("\u1010\u1083\u1087\u101c\u1086\u1088\u101e\u1082\u103a\u1087 Tai Keyboard");
        builder.setMessage("1.\u1075\u1082\u1083\u1087\u1010\u102e\u1088 (Settins) \n2.\u1075\u1082\u1083\u1087\u1010\u102e\u1088 (System settings) \n3.\u1075\u1082\u1083\u1087\u1010\u102e\u1088 (Keyboard & input method) \n4.\u1075\u1082\u1083\u1087\u1010\u102e\u1088 (Manage keyboards) \u1015\u1031\u1083\u1038\u101a\u101d\u103a\u1089\u107c\u1035\u1075\u103a\u1038\u107d\u102f\u107a\u103a\u1087\u1015\u107c\u103a Tai Keyboard \u107c\u107c\u103a\u1089\u101a\u101d\u103a\u1089 \u104b 4.1\u107c\u1035\u1075\u103a\u1038\u1022\u103d\u1075\u103a\u1087\u109e\u1075\u1019\u103a\u1038 \u104b \n5.\u107c\u1035\u1075\u103a\u1038\u1010\u102e\u1088 (Current Keyboard) \u1010\u1031\u1081\u107c\u103a\u101d\u1083\u1088 Tai Keyboard \u1015\u1031\u1083\u1038\u101a\u101d\u103a\u1089 \u101c\u1062\u1086\u1088\u101e\u1082\u103a\u1087\u1015\u107c\u103a\u1010\u102e\u1088 (\u101c\u102d\u1075\u103a\u1088\u1010\u1086\u1038) \u101c\u103d\u1075\u103a\u1038\u1019\u102d\u102f\u101d\u103a\u1038\u1010\u1086\u1038 \u107c\u107c\u103a\u1089\u1076\u1083\u1088 \u104b");
        builder.setPositiveButton("\u1075\u1082\u1083\u1087\u1010\u102e\u1088 Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openInputMethodSettings();
            }
        });
        // A null listener is enough here, because the dialog dismisses itself when either button
        // is pressed.
        builder.setNegativeButton("Cancel", null);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }



    // Function to open the system settings page
    private void openInputMethodSettings() {
        // Opens the top-level system settings page rather than a specific subscreen.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);

        startActivity(intent);
    }


    // Navigation item selection handler
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each matched id closes the drawer and returns true. An unmatched id still closes the
        // drawer but returns false, so the selection is not treated as handled.
        int id = item.getItemId();

        if (id == R.id.Home) {
            // Home only shows a toast, because this activity is already the home screen.
            Toast.makeText(this, "Home clicked", Toast.LENGTH_SHORT).show();
            closeDrawer();  // Close the drawer after selecting
            return true;  // Indicate that the item was handled
        } else if (id == R.id.SetUpKeyboard) {
            // Opens the same top-level settings page that openInputMethodSettings opens.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);// Open the system settings page
            closeDrawer();  // Close the drawer after selecting
            return true;  // Indicate that the item was handled
        } else if (id == R.id.shareApp) {
            // Sends plain text through a chooser, so the user can pick any app that accepts
            // ACTION_SEND with text/plain.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this app: [App Link]");
            startActivity(Intent.createChooser(shareIntent, "Share App"));
            closeDrawer();  // Ensure to close the drawer after selection
            return true;
        } else if (id == R.id.RateApp) {
            // The market scheme is handled by a store app, and getPackageName points it at this
            // app's own listing. Without a store app the listing opens on the web.
            Uri playStoreUri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, playStoreUri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            closeDrawer();  // Ensure to close the drawer after selection
            return true;
        } else if (id == R.id.VisitUs) {
            // Opens the developer's web page in whatever app handles the URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://baikaum.com/@examplestudio"));
            startActivity(intent);
            closeDrawer();  // Ensure to close the drawer after selection
            return true;
        } else if (id == R.id.MoreApp) {
            // Opens the developer's store listing as an http URL, which a browser or a store app
            // can handle.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id="+"Example+Studio"));
            startActivity(intent);
            closeDrawer();  // Ensure to close the drawer after selection
            return true;
        }else if (id == R.id.AboutUs) {
            // Uses an explicit intent for AboutActivity, which finishes itself from its close
            // button and returns here.
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            closeDrawer();  // Ensure to close the drawer after selection
            return true;
        }

        closeDrawer();  // Ensure to close the drawer for unhandled items
        return false;   // Indicate that the item was not handled
    }

    // Close the navigation drawer
    private void closeDrawer() {
        // Closes the drawer at the start edge, the same side it opens from in onCreate.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Only passes the change on to the superclass.
        super.onPointerCaptureChanged(hasCapture);
    }

    ///=======================UpdateVersion==========================
    private static final int MY_REQUEST_CODE = 200;
    /**
     * Set in CheckforUpdate, which onCreate calls first, so the field is ready before the snackbar
     * action or onDestroy use it.
     */
    private AppUpdateManager appUpdateManager;
    private void CheckforUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // getAppUpdateInfo works asynchronously, so the success listener runs later. No failure
        // listener is attached, so a failed query does nothing.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // The flow starts only when an update exists and the flexible type is allowed. With a
            // flexible update the download runs while the app stays usable, which is why the
            // finished download is reported through the listener below and not here.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                try {
                    AppUpdateOptions options = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build();
                            // MY_REQUEST_CODE (200) tags the flow's result so onActivityResult can
                            // pick it out.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this, options, MY_REQUEST_CODE);
                }catch (IntentSender.SendIntentException e) {
                    Log.w("first activity ", "Update flow failed", e);
                }
            }
        });
        // Registering right after the request lets a download started by this flow report
        // DOWNLOADED to the listener. The same instance is unregistered in onDestroy.
        appUpdateManager.registerListener(listener);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update flow's request code is checked. A result other than RESULT_OK, for
        // example when the user declines, is only logged and the flow is not retried.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.w("first activity ", "Update flow failed Result code "+resultCode);
            }
        }
    }
    /**
     * Kept as a field so the same instance is passed to both registerListener and
     * unregisterListener.
     */
    InstallStateUpdatedListener listener = state -> {
        // All other install states are ignored; only a finished download brings up the restart
        // prompt.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    };
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregisters the listener so the manager no longer calls back into this destroyed
        // activity.
        appUpdateManager.unregisterListener(listener);
    }
    private void popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts, because the downloaded
        // update is not applied until completeUpdate runs.
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "\u1022\u1015\u103a\u108a\u1010\u1035\u1010\u103a\u108a\u1022\u1085\u1015\u103a\u1089\u107c\u1035\u1075\u103a\u1038\u1010\u102e\u1088 Restart \u107c\u107c\u103a\u1089\u1076\u1083\u1088",
                Snackbar.LENGTH_INDEFINITE
        );
        // completeUpdate installs the downloaded update, which restarts the app.
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());

        // Customize the action text color
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_blue_bright));

        snackbar.show();
    }
}
