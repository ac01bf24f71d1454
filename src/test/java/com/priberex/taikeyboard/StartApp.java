package com.priberex.taikeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): Robolectric plays the phone. It starts the launcher activity
 * that the manifest names and prints the texts of its screen, then starts TaikeyboardService as
 * the system does, with input into an EditText, prints the shown layout's key labels, and presses
 * the keys given in -Dkeys (codes, comma-separated), printing the field and the layout after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println(launcher.getSimpleName() + " shows: " + String.join(" | ", texts));

        EditText field = new EditText(main);
        TaikeyboardService ime = Robolectric.setupService(TaikeyboardService.class);
        KeyboardView kv = startInput(ime, field.onCreateInputConnection(new EditorInfo()));
        System.out.println("Keyboard shows: " + labels(kv));
        String keys = System.getProperty("keys", "");
        for (String code : keys.isEmpty() ? new String[0] : keys.split(",")) {
            press(ime, kv, Integer.parseInt(code.trim()));
            System.out.println("key " + code.trim() + " -> field \"" + field.getText() + "\"; keyboard shows: " + labels(kv));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Starts input into the given connection as the system does, and returns the input view. */
    static KeyboardView startInput(TaikeyboardService ime, InputConnection connection) {
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, new EditorInfo()),
                ClassParameter.from(boolean.class, false));
        return (KeyboardView) ime.onCreateInputView();
    }

    /** Presses the key with this code on the shown layout, as KeyboardView does. */
    static void press(TaikeyboardService ime, KeyboardView kv, int code) {
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                ime.onKey(code, key.codes);
                return;
            }
        }
        throw new AssertionError("No key " + code + " on the shown layout: " + labels(kv));
    }

    static String labels(KeyboardView kv) {
        List<String> labels = new ArrayList<>();
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            labels.add(String.valueOf(key.label));
        }
        return String.join(" ", labels);
    }
}
