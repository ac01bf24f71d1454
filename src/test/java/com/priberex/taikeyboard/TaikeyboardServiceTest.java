/*
 * Tests TaikeyboardService's key handling through the input view and connection the system would
 * give it, with a fresh service, EditText and wrapped connection for each test. Keys are pressed
 * by code through StartApp.press, which looks the code up on whichever layout is shown at that
 * moment. Text reaches the EditText through the connection, while key events the service sends are
 * captured in sentKeys and not passed on. Tests check the typed text, which layout shows by
 * looking for marker key codes, and the sound each key plays.
 */
package com.priberex.taikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TaikeyboardServiceTest {

    /** Keys that type no text: shift, delete, done, space, language, symbols, more symbols. */
    private static final Set<Integer> CONTROL_KEYS = Set.of(-1, -5, -4, 62, 444, 44, 63);

    /**
     * Every KeyEvent the service sends through the connection, in order, so tests can check down
     * and up pairs.
     */
    private final List<KeyEvent> sentKeys = new ArrayList<>();
    private EditText field;
    private TaikeyboardService ime;
    private KeyboardView kv;

    @Before
    public void startInput() {
        field = new EditText(RuntimeEnvironment.getApplication());
        ime = Robolectric.setupService(TaikeyboardService.class);
        // The wrapper is made non-mutable, so its target cannot be swapped later; the overridden
        // sendKeyEvent records each event and reports success without passing it on, so Enter
        // never reaches the EditText.
        kv = StartApp.startInput(ime, new InputConnectionWrapper(field.onCreateInputConnection(new EditorInfo()), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                sentKeys.add(event);
                return true;
            }
        });
    }

    /**
     * Each code is looked up on the layout shown at the time of that press, so a code pressed
     * after a layout change must exist on the new layout or StartApp.press throws AssertionError.
     */
    private void press(int... codes) {
        for (int code : codes) {
            StartApp.press(ime, kv, code);
        }
    }

    private String typed() {
        return field.getText().toString();
    }

    /**
     * Uses each key's first code as its identity, as StartApp.press does; a layout is recognised
     * by whether a marker code is on it.
     */
    private boolean shows(int code) {
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    /** Presses each key of the shown layout that types, as KeyboardView does, and checks its text. */
    private void eachKeyTypesItsLabel() {
        // The key list is fetched once, so every key of the layout shown at the start is pressed
        // even if a typed key switches the layout, for example by dropping shift; each non-control
        // key must append exactly its label, so a key labelled "a" turns "x" into "xa".
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (!CONTROL_KEYS.contains(key.codes[0])) {
                String before = typed();
                // Calls onKey directly instead of StartApp.press, so each key is pressed in its
                // own turn even if two keys share a first code.
                ime.onKey(key.codes[0], key.codes);
                assertEquals("key " + key.codes[0], before + key.label, typed());
            }
        }
    }

    @Test
    public void inputViewShowsTheTaiLayout() {
        assertTrue(StartApp.labels(kv).startsWith("\u1078 \u1010 \u107c \u1019 \u1015"));
        // Every code here must appear on the default layout; the list holds each control code
        // except 63, the more-symbols key.
        for (int code : new int[] {113, 97, 122, 46, -46, 10888, 10001, -1, -5, -4, 62, 444, 44}) {
            assertTrue("key " + code, shows(code));
        }
    }

    @Test
    public void taiKeysTypeTaiAndAShiftedKeyDropsShift() {
        eachKeyTypesItsLabel();
        field.setText("");
        // 1133 exists only on the shifted layout; with 113 showing again afterwards, this proves
        // one shifted letter drops shift.
        press(113, -1, 1133);
        assertEquals("\u1078\u1079", typed());
        assertTrue(shows(113));
        // Shifts again so the second pass types every key of the shifted layout.
        press(-1);
        eachKeyTypesItsLabel();
    }

    @Test
    public void shiftShowsTheShiftedLayoutAndBack() {
        press(-1);
        assertTrue(shows(1133) && !shows(113));
        press(-1);
        assertTrue(shows(113) && !shows(1133));
    }

    @Test
    public void deleteDoneSpaceAndOnText() {
        // Letter, space, letter; the delete that follows removes only the last character.
        press(113, 62, 119);
        assertEquals("\u1078 \u1010", typed());
        press(-5);
        assertEquals("\u1078 ", typed());
        // Done goes out as an Enter key event, down then up, captured by the wrapper, so the field
        // stays unchanged.
        press(-4);
        assertEquals(KeyEvent.KEYCODE_ENTER, sentKeys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, sentKeys.get(0).getAction());
        assertEquals(KeyEvent.KEYCODE_ENTER, sentKeys.get(1).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, sentKeys.get(1).getAction());
        ime.onText("\u1075\u1083");
        assertEquals("\u1078 \u1075\u1083", typed());
    }

    @Test
    public void languageKeyCyclesTaiEnglishThaiAndEachTypesItsLetters() {
        // Each row holds marker codes for one language's unshifted and shifted layouts; 444 moves
        // to the next language, and the third press returns to Tai, which other tests type, so
        // only its presence is checked.
        int[][] letters = {{1131, 11322}, {3001, -3001}, {113, 1133}};
        for (int[] language : letters) {
            press(444);
            assertTrue(shows(language[0]));
            if (language[0] != 113) {
                eachKeyTypesItsLabel();
                press(-1);
                assertTrue(shows(language[1]));
                eachKeyTypesItsLabel();
                // After the shifted keys are typed, the unshifted marker shows again, since a
                // shifted letter drops shift.
                assertTrue(shows(language[0]));
            }
        }
        // English is typed first, its unshifted keys in layout order and then its shifted ones, so
        // the field opens with the small letters followed by capitals.
        assertTrue(typed().startsWith("qwertyuiopasdfghjklzxcvbnmQWERTYUIOP"));
    }

    @Test
    public void symbolKeysOpenEachLanguagesPagesAndTypeTheirSigns() {
        // Per language: a letter key, and a key only on that language's symbol page.
        int[][] languages = {{113, 446}, {1131, 461}, {3001, 30046}};
        for (int[] language : languages) {
            press(44);
            assertTrue(shows(language[1]));
            eachKeyTypesItsLabel();
            press(63);
            // The second symbol page, marked by -5500, lacks the first page's marker.
            assertTrue(shows(-5500) && !shows(language[1]));
            eachKeyTypesItsLabel();
            press(63);
            assertTrue(shows(language[1]));
            press(44);
            assertTrue(shows(language[0]));
            press(444);
        }
        assertTrue(typed().startsWith("\u1091\u1092\u1093"));
        assertTrue(typed().contains("@#$%&-+()*\"':;!,."));
    }

    @Test
    public void eachPressPlaysItsClick() {
        AudioManager audio = mock(AudioManager.class);
        // The mock is set as the audio service of the service's base context, so the service's
        // audio lookups return it.
        Context base = ime.getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.AUDIO_SERVICE, audio);
        // Delete, done and a letter must each play a distinct effect; verify also requires each
        // effect exactly once.
        press(-5, -4, 113);
        verify(audio).playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
        verify(audio).playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
        verify(audio).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
    }
}
