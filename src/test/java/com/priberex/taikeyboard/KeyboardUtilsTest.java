/*
 * Checks that KeyboardUtils.getCurrentInputMethodName reports the name of the input method named
 * by the secure default-input-method setting, and "Unknown" when that setting is unset or names an
 * id missing from the manager's list. The app's own service is registered with the shadow
 * InputMethodManager first, and the setting is then changed between calls, so each assertion
 * depends on the steps before it.
 */
package com.priberex.taikeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardUtilsTest {

    @Test
    public void namesTheDefaultKeyboardOrUnknown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The system's part: list the input method that the manifest registers.
        InputMethodInfo taiKeyboard = new InputMethodInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        shadowOf(app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(List.of(taiKeyboard));
        // Nothing has been written to the setting yet, so this covers the unset case.
        assertEquals("Unknown", KeyboardUtils.getCurrentInputMethodName(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, taiKeyboard.getId());
        assertEquals("Tai Keyboard", KeyboardUtils.getCurrentInputMethodName(app));

        // A well-formed id that is absent from the shadow's list still gives "Unknown", so the
        // setting alone is not enough.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.app/.Ime");
        assertEquals("Unknown", KeyboardUtils.getCurrentInputMethodName(app));
    }
}
