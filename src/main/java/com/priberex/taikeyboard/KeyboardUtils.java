/*
 * Finds a display label for the keyboard the system has set as default. It matches the id stored
 * in secure settings against the list of installed input methods.
 */
package com.priberex.taikeyboard;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Returns "Unknown" in three cases: there is no input method service, settings hold no default
     * id, or no installed entry has a matching id. Otherwise the matching entry's label is loaded
     * through the package manager.
     */
    public static String getCurrentInputMethodName(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return "Unknown";
        }

        String currentInputMethodId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );

        if (currentInputMethodId == null) {
            return "Unknown";
        }

        for (InputMethodInfo inputMethod : imm.getInputMethodList()) {
            if (currentInputMethodId.equals(inputMethod.getId())) {
                return inputMethod.loadLabel(context.getPackageManager()).toString();
            }
        }

        return "Unknown";
    }
}
