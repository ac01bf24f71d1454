/*
 * Drives MainActivity under Robolectric from the manifest's launcher intent and checks its
 * toolbar, tiles, navigation drawer, the intent each action starts, and the in-app update flow.
 * Before each test a fresh FakeAppUpdateManager is made and the static
 * AppUpdateManagerFactory.create is mocked to return it, so the activity talks to the fake; the
 * mock is closed after each test. Dialogs, posted work and the drawer's slide move on only when
 * the tests idle the main looper, which settle and slide do.
 */
package com.priberex.taikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The Play Store's part: the app-update package's own fake, handed to MainActivity.
    private FakeAppUpdateManager updates;
    /**
     * A static mock stays active on its thread until closed; if closePlayStore skipped close, the
     * next test's mockStatic of the same class would fail.
     */
    private MockedStatic<AppUpdateManagerFactory> factory;

    @Before
    public void playStore() {
        updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        factory = mockStatic(AppUpdateManagerFactory.class);
        // any() matches whatever context the activity passes, so each create call during the test
        // returns this same fake.
        factory.when(() -> AppUpdateManagerFactory.create(any())).thenReturn(updates);
    }

    @After
    public void closePlayStore() {
        factory.close();
    }

    private ActivityController<MainActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.priberex.taikeyboard");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and settle then runs work
        // posted during startup, such as the update check, before any assertion.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        return controller;
    }

    /** Runs the main looper a second on, so that dialogs and posted tasks finish. */
    private static void settle() {
        // Moving the main looper's clock on by one second runs every task due within that second,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Plays the renderer's part in the drawer's slide: Robolectric draws no frames. */
    private static void slide(DrawerLayout drawerLayout) {
        // Sixty steps of 16 ms stand in for about a second of frames: each computeScroll steps the
        // drawer toward its open or closed position, and idling moves the clock on as a frame
        // would.
        for (int frame = 0; frame < 60; frame++) {
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensMainScreenWithToolbarTileAndDrawer() {
        MainActivity main = launch().get();
        assertEquals("Tai Keyboard", main.getSupportActionBar().getTitle());
        assertEquals("Menu", text(main, R.id.menu_bar));
        LinearLayout tile = main.findViewById(R.id.SetUp_Keyboard);
        assertEquals("Set up Tai Keyboard", ((TextView) tile.getChildAt(0)).getText().toString());
        assertEquals("Choose keyboard", text(main, R.id.Choosekeyboard));
        NavigationView drawer = main.findViewById(R.id.navigationView);
        // Takes the NavigationView's last child as the header and casts it to TextView, so the
        // header must be a single TextView added after the menu view.
        View header = drawer.getChildAt(drawer.getChildCount() - 1);
        assertEquals("Tai Keyboard", ((TextView) header).getText().toString());
        Menu items = drawer.getMenu();
        String[] titles = {"Home", "Set up Tai Keyboard", "Share app", "Rate app", "Visit us", "More apps", "About us"};
        assertEquals(titles.length, items.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], items.getItem(i).getTitle().toString());
        }
    }

    @Test
    public void setUpTileOpensInputMethodSettings() {
        MainActivity main = launch().get();
        main.findViewById(R.id.SetUp_Keyboard).performClick();
        // getNextStartedActivity removes and returns the oldest recorded start, so this reads the
        // tile's intent.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void chooseKeyboardDialogOpensSettingsOrCancels() {
        MainActivity main = launch().get();
        main.findViewById(R.id.Choosekeyboard).performClick();
        // getLatestDialog returns the dialog shown most recently, which is the one this click
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button leads to the general settings screen, unlike the tile,
        // which opens input method settings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.Choosekeyboard).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuButtonOpensDrawerAndEachItemActsAndClosesIt() {
        MainActivity main = launch().get();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawerLayout);
        Menu items = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        // Same order as the titles in the first test; each pass opens the drawer with the menu
        // button, selects one item, checks that the drawer closed and records what that item
        // started.
        int[] ids = {R.id.Home, R.id.SetUpKeyboard, R.id.shareApp, R.id.RateApp, R.id.VisitUs, R.id.MoreApp, R.id.AboutUs};
        Intent[] started = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The drawer is reopened on each pass because every item's action closes it.
            main.findViewById(R.id.menu_bar).performClick();
            slide(drawerLayout);
            assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
            // performIdentifierAction runs the same selection path a tap on the item would, with
            // no flags.
            items.performIdentifierAction(ids[i], 0);
            slide(drawerLayout);
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
            // Taken inside the loop so each slot holds only that item's start; Home starts
            // nothing, so slot 0 stays null.
            started[i] = shadowOf(main).getNextStartedActivity();
        }
        // The toast is read after the loop, so this passes only if Home's toast is the last one
        // shown.
        assertEquals("Home clicked", ShadowToast.getTextOfLatestToast());
        assertNull(started[0]);
        assertEquals(Settings.ACTION_SETTINGS, started[1].getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and the wrapped intent travels in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started[2].getAction());
        Intent share = started[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check out this app: [App Link]", share.getStringExtra(Intent.EXTRA_TEXT));
        // Rate, visit and more-apps each start a view of a fixed URI, compared as whole strings,
        // so scheme, host and query must match exactly.
        assertEquals("market://details?id=com.priberex.taikeyboard", started[3].getDataString());
        assertEquals("https://baikaum.com/@examplestudio", started[4].getDataString());
        assertEquals("http://play.google.com/store/apps/developer?id=Example+Studio", started[5].getDataString());
        assertEquals(AboutActivity.class.getName(), started[6].getComponent().getClassName());
    }

    /** The Snackbar's action button, where one shows. */
    private static TextView snackbarAction(Activity activity) {
        return activity.findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void flexibleUpdateStartsAndRestartCompletesIt() {
        // Marks version code 2 as available for a flexible update before launch, so the activity's
        // startup check finds it.
        updates.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        MainActivity main = launch().get();
        // The activity must have started the flexible flow during launch; the fake shows this as
        // its confirmation dialog.
        assertTrue(updates.isConfirmationDialogVisible());
        // Each fake call moves the install to its next state and reports it to any registered
        // listener.
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        // The download has started but not finished, so no restart prompt may show yet.
        assertNull(snackbarAction(main));
        updates.downloadCompletes();
        // Lets the posted UI work run so the Snackbar can appear.
        settle();
        assertEquals("RESTART", snackbarAction(main).getText().toString());
        snackbarAction(main).performClick();
        // The fake shows its install splash screen once completeUpdate is called, so the RESTART
        // action must call it.
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void destroyedScreenNoLongerListensForTheDownload() {
        updates.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        ActivityController<MainActivity> controller = launch();
        // Destroyed before any download event: if the activity kept its listener registered,
        // downloadCompletes would still reach it and show the Snackbar.
        controller.destroy();
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        settle();
        // controller.get() still returns the destroyed instance, so its view tree can be searched.
        assertNull(snackbarAction(controller.get()));
    }

    @Test
    public void noUpdateStartsNothingAndARefusedFlowIsOnlyLogged() {
        MainActivity main = launch().get();
        // No update was set on the fake, so launch shows no confirmation dialog.
        assertFalse(updates.isConfirmationDialogVisible());
        // Calls onActivityResult directly with request code 200 and RESULT_CANCELED, whose value 0
        // appears in the logged message; the log tag, trailing space included, must match exactly.
        main.onActivityResult(200, Activity.RESULT_CANCELED, null);
        assertEquals("Update flow failed Result code 0", ShadowLog.getLogsForTag("first activity ").get(0).msg);
        // A refused flow must leave the screen open.
        assertFalse(main.isFinishing());
    }
}
