/*
 * Serves as an Android input method whose KeyboardView types Tai, English or Thai text, indexed 0,
 * 1 and 2, and also shows symbol screens. The framework calls onCreateInputView to inflate the
 * view, build the symbol keyboards and show a letter layout. Each tap then reaches onKey through
 * the listener set there. onKey looks the code up in keyCodeMap first, then in a switch of fixed
 * strings and layout actions, and finally commits the code as a char if it is a letter. Fields
 * shared across taps hold the language index, one shift flag per language and two symbol flags.
 */
package com.priberex.taikeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The service is also its own key listener. onCreateInputView hands this instance to the
 * KeyboardView, so key handling and layout changes run on the same object and read and write the
 * same fields.
 */
public class TaikeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Static and filled once by the initializer below, so every service instance shares it. onKey
     * checks it before its switch, so an entry here wins over a switch case with the same code. A
     * code committed from here also clears an active shift, unlike the committing switch cases
     * other than the default branch.
     */
    private static final Map<Integer, String> keyCodeMap = new HashMap<>();
    /**
     * Assigned only in onCreateInputView. onKey and the layout helpers dereference it, so they
     * depend on the view having been created first.
     */
    private KeyboardView kv;
    /**
     * Shift flag for language index 0, read by getCurrentShiftState, toggleShiftState and
     * resetShiftState. Case 444 clears it on every language change, whichever language was active.
     */
    private boolean isCaps = false;
    /**
     * Flipped by key 44. When it is true, the map branch of onKey only clears the shift flag
     * instead of swapping in a letter layout, so the symbol screen stays up.
     */
    private boolean isSpecial = false;
    /**
     * Picks the extra symbol screen over the basic one on key 63. Only case 63 writes it, so it
     * keeps its value after leaving symbol mode and after the view is rebuilt.
     */
    private boolean isSpecialMore = false;
    /**
     * Shift flags for indexes 1 and 2, kept apart from isCaps. Each language therefore remembers
     * its own shift state while the user cycles through languages.
     */
    private boolean isEnglishShifted = false;
    private boolean isThaiShifted = false;
    /**
     * Unshifted Tai letter layout built in onCreateInputView. Case 44 returns to this same
     * instance when leaving symbol mode in Tai, while the other languages get a freshly parsed
     * layout.
     */
    private Keyboard defaultKeyboard;
    /**
     * Basic symbol screens for Tai, English and Thai. They are created once per input view and
     * reused by cases 44 and 63 instead of being parsed again on each switch.
     */
    private Keyboard keyboard_special_symbol;
    private Keyboard keyboard_english_symbol;
    private Keyboard keyboard_thai_symbol;
    /**
     * Extra symbol screens, shown when isSpecialMore is true. Case 63 swaps between these and the
     * basic ones above for the current language.
     */
    private Keyboard keyboard_special_symbol_more;
    private Keyboard keyboard_english_symbol_more;
    private Keyboard keyboard_thai_symbol_more;


    /**
     * Starts at 0 and changes only through (index + 1) % 3 in case 444. It therefore stays in
     * 0..2, the valid indexes of both layout arrays.
     */
    private int currentLanguageIndex = 0; // 0 for Tai, 1 for English, 2 for Thai
    /**
     * Parallel to shiftedLanguageLayouts and ordered to match the index meaning. Adding a language
     * means extending both arrays, the % 3 in case 444 and every if chain and switch on the index.
     */
    private final int[] languageLayouts = {R.xml.taikeyboard_layout, R.xml.english_keyboard_layout, R.xml.thai_keyboard_layout};
    /**
     * Shifted counterparts, chosen when getCurrentShiftState is true. Entry i is used exactly
     * where languageLayouts[i] would be used unshifted.
     */
    private final int[] shiftedLanguageLayouts = {R.xml.taikeyboard_shifted_layout, R.xml.english_keyboard_shifted_layout, R.xml.thai_keyboard_shifted_layout};

    static {
        // Each value is committed as-is by onKey, so a value may hold more than one char, as the
        // entry for 1022 does.
        keyCodeMap.put(1133, "\u1079");
        keyCodeMap.put(1199, "\u107b");
        keyCodeMap.put(1011, "\ua9e3");
        keyCodeMap.put(1144, "\u109e");
        keyCodeMap.put(1166, "\u103c");
        keyCodeMap.put(1211, "\u107f");
        keyCodeMap.put(1177, "\u1077");
        keyCodeMap.put(1055, "\u101b");
        keyCodeMap.put(1111, "\u109f");
        keyCodeMap.put(1122, "\u1080");
        keyCodeMap.put(977,  "\u1035");
        keyCodeMap.put(1155, "\u1085");
        keyCodeMap.put(1000, "\u102e");
        keyCodeMap.put(1022, "\u103a\u1082");
        keyCodeMap.put(1033, "\u1082");
        keyCodeMap.put(1044, "\u1087");
        keyCodeMap.put(1066, "\u1083");
        keyCodeMap.put(1077, "\u1086");
        keyCodeMap.put(1088, "\u108a");
        keyCodeMap.put(1089, "\u1088");
        keyCodeMap.put(1222, "\u107e");
        keyCodeMap.put(1200, "\uaa6a");
        keyCodeMap.put(999, "\ua9e0");
        keyCodeMap.put(1188, "\uaa6e");
        keyCodeMap.put(988, "\u103b");
        keyCodeMap.put(1100, "\u1037");
        keyCodeMap.put(1099, "?");
        keyCodeMap.put(46, "။");
        keyCodeMap.put(-46, "၊");
        // Codes -3001 to -3046 commit these characters. Because they come from the map, typing one
        // while a shift flag is on also turns that flag off.
        keyCodeMap.put(-3001, "+");
        keyCodeMap.put(-3002, "๑");
        keyCodeMap.put(-3003, "๒");
        keyCodeMap.put(-3004, "๓");
        keyCodeMap.put(-3005, "๔");
        keyCodeMap.put(-3006, "ู");
        keyCodeMap.put(-3007, "฿");
        keyCodeMap.put(-3008, "๕");
        keyCodeMap.put(-3009, "๖");
        keyCodeMap.put(-3010, "๗");
        keyCodeMap.put(-3011, "๘");
        keyCodeMap.put(-3012, "๙");
        keyCodeMap.put(-3013, "๐");
        keyCodeMap.put(-3014, "ไ");
        keyCodeMap.put(-3015, "ฎ");
        keyCodeMap.put(-3016, "ฑ");
        keyCodeMap.put(-3017, "ธ");
        keyCodeMap.put(-3018, "ํ");
        keyCodeMap.put(-3019, "๊");
        keyCodeMap.put(-3020, "ณ");
        keyCodeMap.put(-3021, "ฯ");
        keyCodeMap.put(-3022, "ญ");
        keyCodeMap.put(-3023, "ฐ");
        keyCodeMap.put(-3024, ",");
        keyCodeMap.put(-3025, "ฤ");
        keyCodeMap.put(-3026, "ฆ");
        keyCodeMap.put(-3027, "ฏ");
        keyCodeMap.put(-3028, "โ");
        keyCodeMap.put(-3029, "ฌ");
        keyCodeMap.put(-3030, "็");
        keyCodeMap.put(-3031, "๋");
        keyCodeMap.put(-3032, "ษ");
        keyCodeMap.put(-3033, "ศ");
        keyCodeMap.put(-3034, "ซ");
        keyCodeMap.put(-3035, ".");
        keyCodeMap.put(-3036, "ฅ");
        keyCodeMap.put(-3037, "(");
        keyCodeMap.put(-3038, ")");
        keyCodeMap.put(-3039, "ฉ");
        keyCodeMap.put(-3040, "ฮ");
        keyCodeMap.put(-3041, "ฺ");
        keyCodeMap.put(-3042, "์");
        keyCodeMap.put(-3043, "?");
        keyCodeMap.put(-3044, "ฒ");
        keyCodeMap.put(-3045, "ฬ");
        keyCodeMap.put(-3046, "ฦ");
        // Because these upper-case letters are in the map, typing one un-shifts. For example, code
        // 11322 commits Q, then onKey sees isEnglishShifted true and calls toggleShiftState, which
        // shows the plain English layout.
        keyCodeMap.put(11322, "Q");
        keyCodeMap.put(11922, "W");
        keyCodeMap.put(10122, "E");
        keyCodeMap.put(11422, "R");
        keyCodeMap.put(11622, "T");
        keyCodeMap.put(12122, "Y");
        keyCodeMap.put(11722, "U");
        keyCodeMap.put(10522, "I");
        keyCodeMap.put(11122, "O");
        keyCodeMap.put(11222, "P");
        keyCodeMap.put(9722, "A");
        keyCodeMap.put(11522, "S");
        keyCodeMap.put(10022, "D");
        keyCodeMap.put(10222, "F");
        keyCodeMap.put(10322, "G");
        keyCodeMap.put(10422, "H");
        keyCodeMap.put(10622, "J");
        keyCodeMap.put(10722, "K");
        keyCodeMap.put(10822, "L");
        keyCodeMap.put(12222, "Z");
        keyCodeMap.put(12022, "X");
        keyCodeMap.put(9922, "C");
        keyCodeMap.put(11822, "V");
        keyCodeMap.put(9822, "B");
        keyCodeMap.put(11022, "N");
        keyCodeMap.put(10922, "M");

        // Codes 461 and 4611 commit "." and "?" from here, so they also end a shift.
        keyCodeMap.put(461, ".");
        keyCodeMap.put(4611, "?");
        // Code 32 commits a space and, coming from the map, also clears an active shift. Case 62
        // in onKey commits a space without touching shift.
        keyCodeMap.put(32, " ");
        keyCodeMap.put(30046, ".");
        // Negative codes -49 to -57 and -48 give the ASCII digits 1 to 9 and 0. The positive codes
        // 48 to 57 below give other digit strings.
        keyCodeMap.put(-49, "1");
        keyCodeMap.put(-50, "2");
        keyCodeMap.put(-51, "3");
        keyCodeMap.put(-52, "4");
        keyCodeMap.put(-53, "5");
        keyCodeMap.put(-54, "6");
        keyCodeMap.put(-55, "7");
        keyCodeMap.put(-56, "8");
        keyCodeMap.put(-57, "9");
        keyCodeMap.put(-48, "0");
        keyCodeMap.put(49, "\u1091");
        keyCodeMap.put(50, "\u1092");
        keyCodeMap.put(51, "\u1093");
        keyCodeMap.put(52, "\u1094");
        keyCodeMap.put(53, "\u1095");
        keyCodeMap.put(54, "\u1096");
        keyCodeMap.put(55, "\u1097");
        keyCodeMap.put(56, "\u1098");
        keyCodeMap.put(57, "\u1099");
        keyCodeMap.put(48, "\u1090");


    }

    /**
     * The framework calls this whenever it builds the input view. Only the view and keyboards are
     * created here. currentLanguageIndex and the shift flags keep their values, and the view starts
     * on the letter layout that they name; the symbol flag is cleared to match.
     */
    @Override
    public View onCreateInputView() {
        // Inflated with no parent because the framework attaches the returned view itself. The
        // layout's root has to be a KeyboardView, or the cast throws ClassCastException.
        kv = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
        // Built before updateKeyboardView runs, though that call shows its own fresh layout rather
        // than this instance. This one is used later when case 44 leaves Tai symbols.
        defaultKeyboard = new Keyboard(this, R.xml.taikeyboard_layout);

        // Parsed once per view creation so that cases 44 and 63 can switch to them without
        // reparsing XML.
        keyboard_special_symbol = new Keyboard(this, R.xml.keyboard_special_chars);
        keyboard_english_symbol = new Keyboard(this, R.xml.keyboard_special_english);
        keyboard_thai_symbol = new Keyboard(this, R.xml.keyboard_special_thai);

        keyboard_special_symbol_more = new Keyboard(this, R.xml.keyboard_special_chars_more);
        keyboard_english_symbol_more = new Keyboard(this, R.xml.keyboard_special_english_more);
        keyboard_thai_symbol_more = new Keyboard(this, R.xml.keyboard_special_thai_more);


        // Matches the letter layout that updateKeyboardView is about to show. isSpecialMore is
        // left as it was.
        isSpecial = false;
        // Needs kv assigned above. It picks the shifted or plain layout for currentLanguageIndex,
        // so a language and shift state chosen earlier survive a view rebuild.
        updateKeyboardView();
        // Shows the enlarged key popup while a key is held.
        kv.setPreviewEnabled(true);
        // Without this, the KeyboardView would deliver no taps to onKey.
        kv.setOnKeyboardActionListener(this);
        return kv;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Fetched on every tap, since the focused field and its connection can change between
        // taps.
        InputConnection ic = getCurrentInputConnection();
        // The click plays before the key is handled and for every code, including shift, language
        // and symbol keys.
        playClick(primaryCode);
        // On a map hit, commit the mapped string and then apply the shift rules below. Codes
        // absent from the map fall through to the switch.
        if (keyCodeMap.containsKey(primaryCode)) {
            // newCursorPosition 1 leaves the cursor right after the committed text.
            ic.commitText(keyCodeMap.get(primaryCode), 1);

            // Reset shift state after typing a character. On a symbol screen only the flag is
            // cleared, so the screen stays.
            if (isSpecial) {
                resetShiftState();
            } else if (getCurrentShiftState()) {
                // toggleShiftState already swaps in a new layout and refreshes it through
                // updateKeyboardView. That layout is always a letter layout.
                toggleShiftState();
                kv.invalidateAllKeys();
            }
        } else {
            // Switch path for codes not in keyCodeMap. Cases that only commit text leave the shift
            // flags alone, so a shifted layout stays shifted after them. Only the default branch
            // un-shifts after a letter.
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    // Removes one char before the cursor and none after. After map code 1022,
                    // which commits two chars, one press removes only the second.
                    ic.deleteSurroundingText(1, 0);
                    break;
                case Keyboard.KEYCODE_DONE:
                    // A down and an up event are both sent so the editor sees a complete Enter
                    // press. Whether that inserts a newline or triggers an action is up to the
                    // editor.
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    // toggleShiftState replaces whatever keyboard is shown with the current
                    // language's letter layout in its new shift state. isSpecial and isSpecialMore
                    // keep their values.
                    toggleShiftState();
                    kv.invalidateAllKeys();
                    break;
                // Most cases from here commit one fixed string and change no state. The exceptions
                // are 444, 44 and 63, which switch layouts.
                case -644:
                    ic.commitText("®", 1);
                    break;
                case 37:
                    ic.commitText("%", 1);
                    break;
                case 38:
                    ic.commitText("&", 1);
                    break;
                case 40:
                    ic.commitText("(", 1);
                    break;
                case 41:
                    ic.commitText(")", 1);
                    break;
                case 43:
                    ic.commitText("+", 1);
                    break;
                case 47:
                    ic.commitText("/", 1);
                    break;
                case 48:
                    ic.commitText("\u1090", 1);
                    break;
                case 49:
                    ic.commitText("\u1091", 1);
                    break;
                case 50:
                    ic.commitText("\u1092", 1);
                    break;
                case 51:
                    ic.commitText("\u1093", 1);
                    break;
                case 52:
                    ic.commitText("\u1094", 1);
                    break;
                case 53:
                    ic.commitText("\u1095", 1);
                    break;
                case 54:
                    ic.commitText("\u1096", 1);
                    break;
                case 55:
                    ic.commitText("\u1097", 1);
                    break;
                case 56:
                    ic.commitText("\u1098", 1);
                    break;
                case 57:
                    ic.commitText("\u1099", 1);
                    break;
                case 58:
                    ic.commitText(":", 1);
                    break;
                case 59:
                    ic.commitText(";", 1);
                    break;
                case 64:
                    ic.commitText("@", 1);
                    break;

                case -40:
                    ic.commitText("<", 1);
                    break;
                case -41:
                    ic.commitText(">", 1);
                    break;
                case -42:
                    ic.commitText("\"", 1);
                    break;
                case -38:
                    ic.commitText("'", 1);
                    break;
                case -37:
                    ic.commitText("%", 1);
                    break;
                case -36:
                    ic.commitText("=", 1);
                    break;
                case -35:
                    ic.commitText("÷", 1);
                    break;
                case -64:
                    ic.commitText("×", 1);
                    break;
                case -63:
                    ic.commitText("©", 1);
                    break;
                case -62:
                    ic.commitText("°", 1);
                    break;
                case -46:
                    ic.commitText("၊", 1);
                    break;
                case -61:
                    ic.commitText("•", 1);
                    break;
                case -60:
                    ic.commitText("€", 1);
                    break;
                case -59:
                    ic.commitText("¥", 1);
                    break;
                case -58:
                    ic.commitText("£", 1);
                    break;
                case -57:
                    ic.commitText("9", 1);
                    break;
                case -56:
                    ic.commitText("8", 1);
                    break;
                case -55:
                    ic.commitText("7", 1);
                    break;
                case -54:
                    ic.commitText("6", 1);
                    break;
                case -53:
                    ic.commitText("5", 1);
                    break;
                case -52:
                    ic.commitText("4", 1);
                    break;
                case -51:
                    ic.commitText("3", 1);
                    break;
                case -50:
                    ic.commitText("2", 1);
                    break;
                case -49:
                    ic.commitText("1", 1);
                    break;
                case -48:
                    ic.commitText("0", 1);
                    break;
                case -94:
                    ic.commitText("_", 1);
                    break;
                case -33:
                    ic.commitText("+", 1);
                    break;
                case -5000:
                    ic.commitText("}", 1);
                    break;
                case -4900:
                    ic.commitText("{", 1);
                    break;
                case -4800:
                    ic.commitText("√", 1);
                    break;
                case -5700:
                    ic.commitText("\u2713", 1);
                    break;
                case -5600:
                    ic.commitText("`", 1);
                    break;
                case -5500:
                    ic.commitText("~", 1);
                    break;
                case -5400:
                    ic.commitText("\u300b", 1);
                    break;
                case -5300:
                    ic.commitText("\u300a", 1);
                    break;
                case -5200:
                    ic.commitText("]", 1);
                    break;
                case -5100:
                    ic.commitText("[", 1);
                    break;
                case 46:
                    ic.commitText("။", 1);
                    break;
                case 94:
                    ic.commitText("-", 1);
                    break;
                case 33:
                    ic.commitText("!", 1);
                    break;
                case 92:
                    ic.commitText("\\", 1);
                    break;
                case 124:
                    ic.commitText("|", 1);
                    break;
                case 35:
                    ic.commitText("#", 1);
                    break;
                case 36:
                    ic.commitText("$", 1);
                    break;
                case 42:
                    ic.commitText("*", 1);
                    break;
                case 45:
                    ic.commitText("^", 1);
                    break;
                case 461:
                    ic.commitText(".", 1);
                    break;
                case 4611:
                    ic.commitText("?", 1);
                    break;
                case 9922:
                    ic.commitText("C", 1);
                    break;
                case 9822:
                    ic.commitText("B", 1);
                    break;
                case 9722:
                    ic.commitText("A", 1);
                    break;
                case 10001:
                    // Commits a whole multi-char string in one call, so the editor receives it as
                    // a single insertion.
                    ic.commitText("\u1010\u102d\u102f\u1075\u103a\u1089\u1076\u1030\u1004\u103a\u101e\u1062\u1004\u103a\u1088\u101a\u1030\u1087\u1076\u1083\u1088", 1);
                    break;
                case 10888:
                    ic.commitText("\u1038", 1);
                    break;
                // Codes from 3001 upward commit single characters directly. 3001 and 3032 commit
                // the same character, so two keys can type it.
                case 3001:
                    ic.commitText("า", 1);
                    break;
                // Lower-case Latin letters commit here from the switch, so, unlike the upper-case
                // map entries, they do not end a shift. Code 971 commits "a" and the layout stays
                // as it is.
                case 971:
                    ic.commitText("a", 1);
                    break;
                case 981:
                    ic.commitText("b", 1);
                    break;
                case 10111:
                    ic.commitText("e", 1);
                    break;
                case 991:
                    ic.commitText("c", 1);
                    break;
                case 1001:
                    ic.commitText("d", 1);
                    break;
                case 10122:
                    ic.commitText("E", 1);
                    break;
                case 10022:
                    ic.commitText("D", 1);
                    break;
                case 1021:
                    ic.commitText("f", 1);
                    break;
                case 10222:
                    ic.commitText("F", 1);
                    break;
                case 1031:
                    ic.commitText("g", 1);
                    break;
                case 10322:
                    ic.commitText("G", 1);
                    break;
                case 1041:
                    ic.commitText("h", 1);
                    break;
                case 10422:
                    ic.commitText("H", 1);
                    break;
                case 1051:
                    ic.commitText("i", 1);
                    break;
                case 10522:
                    ic.commitText("I", 1);
                    break;
                case 1061:
                    ic.commitText("j", 1);
                    break;
                case 10622:
                    ic.commitText("J", 1);
                    break;
                case 1071:
                    ic.commitText("k", 1);
                    break;
                case 10722:
                    ic.commitText("K", 1);
                    break;
                case 1081:
                    ic.commitText("l", 1);
                    break;
                case 10822:
                    ic.commitText("L", 1);
                    break;
                case 1091:
                    ic.commitText("m", 1);
                    break;
                case 10922:
                    ic.commitText("M", 1);
                    break;
                case 1101:
                    ic.commitText("n", 1);
                    break;
                case 11022:
                    ic.commitText("N", 1);
                    break;
                case 11111:
                    ic.commitText("o", 1);
                    break;
                case 11122:
                    ic.commitText("O", 1);
                    break;
                case 11222:
                    ic.commitText("P", 1);
                    break;
                case 1121:
                    ic.commitText("p", 1);
                    break;
                case 1131:
                    ic.commitText("q", 1);
                    break;
                case 11322:
                    ic.commitText("Q", 1);
                    break;
                case 1141:
                    ic.commitText("r", 1);
                    break;
                case 11422:
                    ic.commitText("R", 1);
                    break;
                case 1151:
                    ic.commitText("s", 1);
                    break;
                case 11522:
                    ic.commitText("S", 1);
                    break;
                case 1161:
                    ic.commitText("t", 1);
                    break;
                case 11622:
                    ic.commitText("T", 1);
                    break;
                case 1171:
                    ic.commitText("u", 1);
                    break;
                case 11722:
                    ic.commitText("U", 1);
                    break;
                case 1181:
                    ic.commitText("v", 1);
                    break;
                case 11822:
                    ic.commitText("V", 1);
                    break;
                case 1191:
                    ic.commitText("w", 1);
                    break;
                case 11922:
                    ic.commitText("W", 1);
                    break;
                case 1201:
                    ic.commitText("x", 1);
                    break;
                case 12022:
                    ic.commitText("X", 1);
                    break;
                case 12111:
                    ic.commitText("y", 1);
                    break;
                case 12122:
                    ic.commitText("Y", 1);
                    break;
                case 1221:
                    ic.commitText("z", 1);
                    break;
                case 12222:
                    ic.commitText("Z", 1);
                    break;
                case 30046:
                    ic.commitText(".", 1);
                    break;
                case 3002:
                    ic.commitText("/", 1);
                    break;
                case 3003:
                    ic.commitText("_", 1);
                    break;

                case 3004:
                    ic.commitText("ภ", 1);
                    break;
                case 3005:
                    ic.commitText("ถ", 1);
                    break;
                case 3006:
                    ic.commitText("ุ", 1);
                    break;
                case 3007:
                    ic.commitText("ึ", 1);
                    break;
                case 3008:
                    ic.commitText("ค", 1);
                    break;
                case 3009:
                    ic.commitText("ต", 1);
                    break;
                case 3010:
                    ic.commitText("จ", 1);
                    break;
                case 3011:
                    ic.commitText("ข", 1);
                    break;
                case 3012:
                    ic.commitText("ช", 1);
                    break;
                case 3013:
                    ic.commitText("\u0e46", 1);
                    break;
                case 3014:
                    ic.commitText("ไ", 1);
                    break;
                case 3016:
                    ic.commitText("พ", 1);
                    break;
                case 3015:
                    ic.commitText("ำ", 1);
                    break;
                case 3017:
                    ic.commitText("ะ", 1);
                    break;
                case 3018:
                    ic.commitText("\u0e31", 1);
                    break;
                case 3019:
                    ic.commitText("ี", 1);
                    break;
                case 3032:
                    ic.commitText("า", 1);
                    break;
                case 3033:
                    ic.commitText("ส", 1);
                    break;
                case 3034:
                    ic.commitText("ว", 1);
                    break;
                case 3035:
                    ic.commitText("ง", 1);
                    break;
                case 3036:
                    ic.commitText("ฃ", 1);
                    break;
                case 3037:
                    ic.commitText("ผ", 1);
                    break;
                case 3038:
                    ic.commitText("ป", 1);
                    break;
                case 3039:
                    ic.commitText("แ", 1);
                    break;
                case 3040:
                    ic.commitText("อ", 1);
                    break;
                case 3041:
                    ic.commitText("ิ", 1);
                    break;
                case 3042:
                    ic.commitText("ื", 1);
                    break;
                case 3043:
                    ic.commitText("ท", 1);
                    break;
                case 3044:
                    ic.commitText("ม", 1);
                    break;
                case 3045:
                    ic.commitText("ใ", 1);
                    break;
                case 3046:
                    ic.commitText("ฝ", 1);
                    break;
                case 3020:
                    ic.commitText("ร", 1);
                    break;
                case 3021:
                    ic.commitText("น", 1);
                    break;
                case 3022:
                    ic.commitText("ย", 1);
                    break;
                case 3023:
                    ic.commitText("บ", 1);
                    break;
                case 3024:
                    ic.commitText("ล", 1);
                    break;
                case 3025:
                    ic.commitText("ฟ", 1);
                    break;
                case 3026:
                    ic.commitText("ห", 1);
                    break;
                case 3027:
                    ic.commitText("ก", 1);
                    break;
                case 3028:
                    ic.commitText("ด", 1);
                    break;
                case 3029:
                    ic.commitText("เ", 1);
                    break;
                case 3030:
                    ic.commitText("้", 1);
                    break;
                case 3031:
                    ic.commitText("่", 1);
                    break;
                case -3046:
                    ic.commitText("ฦ", 1);
                    break;
                case -3045:
                    ic.commitText("ฬ", 1);
                    break;
                case -3044:
                    ic.commitText("ฒ", 1);
                    break;
                case -3043:
                    ic.commitText("?", 1);
                    break;
                case -3042:
                    ic.commitText("์", 1);
                    break;
                case -3041:
                    ic.commitText("ฺ", 1);
                    break;
                case -3040:
                    ic.commitText("ฮ", 1);
                    break;
                case -3039:
                    ic.commitText("ฉ", 1);
                    break;
                case -3038:
                    ic.commitText(")", 1);
                    break;
                case -3037:
                    ic.commitText("(", 1);
                    break;
                case -3036:
                    ic.commitText("ฅ", 1);
                    break;
                case -3035:
                    ic.commitText(".", 1);
                    break;
                case -3034:
                    ic.commitText("ซ", 1);
                    break;
                case -3033:
                    ic.commitText("ศ", 1);
                    break;
                case -3032:
                    ic.commitText("ษ", 1);
                    break;
                case -3031:
                    ic.commitText("๋", 1);
                    break;
                case -3030:
                    ic.commitText("็", 1);
                    break;
                case -3029:
                    ic.commitText("ฌ", 1);
                    break;
                case -3028:
                    ic.commitText("โ", 1);
                    break;
                case -3027:
                    ic.commitText("ฏ", 1);
                    break;
                case -3026:
                    ic.commitText("ฆ", 1);
                    break;
                case -3025:
                    ic.commitText("ฤ", 1);
                    break;
                case -3024:
                    ic.commitText(",", 1);
                    break;
                case -3023:
                    ic.commitText("ฐ", 1);
                    break;
                case -3022:
                    ic.commitText("ญ", 1);
                    break;
                case -3021:
                    ic.commitText("ฯ", 1);
                    break;
                case -3020:
                    ic.commitText("ณ", 1);
                    break;
                case -3019:
                    ic.commitText("๊", 1);
                    break;
                case -3018:
                    ic.commitText("ํ", 1);
                    break;
                case -3017:
                    ic.commitText("ธ", 1);
                    break;
                case -3016:
                    ic.commitText("ฑ", 1);
                    break;
                case -3015:
                    ic.commitText("ฎ", 1);
                    break;
                case -3014:
                    ic.commitText("ไ", 1);
                    break;
                case -3013:
                    ic.commitText("๐", 1);
                    break;
                case -3012:
                    ic.commitText("๙", 1);
                    break;
                case -3011:
                    ic.commitText("๘", 1);
                    break;
                case -3010:
                    ic.commitText("๗", 1);
                    break;
                case -3009:
                    ic.commitText("๖", 1);
                    break;
                case -3008:
                    ic.commitText("๕", 1);
                    break;
                case -3007:
                    ic.commitText("฿", 1);
                    break;
                case -3006:
                    ic.commitText("ู", 1);
                    break;
                case -3005:
                    ic.commitText("๔", 1);
                    break;
                case -3004:
                    ic.commitText("๓", 1);
                    break;
                case -3003:
                    ic.commitText("๒", 1);
                    break;
                case -3002:
                    ic.commitText("๑", 1);
                    break;
                case -3001:
                    ic.commitText("+", 1);
                    break;
                case 1133:
                    ic.commitText("\u1079", 1);
                    break;
                case 1199:
                    ic.commitText("\u107b", 1);
                    break;
                case 1011:
                    ic.commitText("\ua9e3", 1);
                    break;
                case 1144:
                    ic.commitText("\u109e", 1);
                    break;
                case 1166:
                    ic.commitText("\u103c", 1);
                    break;
                case 1211:
                    ic.commitText("\u107f", 1);
                    break;
                case 1177:
                    ic.commitText("\u1077", 1);
                    break;
                case 1055:
                    ic.commitText("\u101b", 1);
                    break;
                case 1111:
                    ic.commitText("\u109f", 1);
                    break;
                case 1122:
                    ic.commitText("\u1080", 1);
                    break;
                case 977:
                    ic.commitText("\u1035", 1);
                    break;
                case 1155:
                    ic.commitText("\u1085", 1);
                    break;
                case 1000:
                    ic.commitText("\u102e", 1);
                    break;
                case 1022:
                    ic.commitText("\u103a\u1082", 1);
                    break;
                case 1033:
                    ic.commitText("\u1082", 1);
                    break;
                case 1044:
                    ic.commitText("\u1087", 1);
                    break;
                case 1066:
                    ic.commitText("\u1083", 1);
                    break;
                case 1077:
                    ic.commitText("\u1086", 1);
                    break;
                case 1088:
                    ic.commitText("\u108a", 1);
                    break;
                case 1089:
                    ic.commitText("\u1088", 1);
                    break;
                case 1222:
                    ic.commitText("\u107e", 1);
                    break;
                case 1200:
                    ic.commitText("\uaa6a", 1);
                    break;
                case 999:
                    ic.commitText("\ua9e0", 1);
                    break;
                case 1188:
                    ic.commitText("\uaa6e", 1);
                    break;
                case 988:
                    ic.commitText("\u103b", 1);
                    break;
                case 1100:
                    ic.commitText("\u1037", 1);
                    break;
                case 1099:
                    ic.commitText("?", 1);
                    break;
                // Codes 97 to 122 are matched here before the default branch, so they commit these
                // strings instead of their own char value and leave the shift flags untouched.
                // Without these cases, 97 would reach default and commit "a".
                case 97:
                    ic.commitText("\u1031", 1);
                    break;
                case 98:
                    ic.commitText("\u101a", 1);
                    break;
                case 99:
                    ic.commitText("\u1076", 1);
                    break;
                case 100:
                    ic.commitText("\u102d", 1);
                    break;
                case 101:
                    ic.commitText("\u107c", 1);
                    break;
                case 102:
                    ic.commitText("\u103a", 1);
                    break;
                case 103:
                    ic.commitText("\u103d", 1);
                    break;
                case 104:
                    ic.commitText("\u1089", 1);
                    break;
                case 105:
                    ic.commitText("\u101d", 1);
                    break;
                case 106:
                    ic.commitText("\u1062", 1);
                    break;
                case 107:
                    ic.commitText("\u102f", 1);
                    break;
                case 108:
                    ic.commitText("\u1030", 1);
                    break;
                case 109:
                    ic.commitText("\u107a", 1);
                    break;
                case 110:
                    ic.commitText("\u1022", 1);
                    break;
                case 111:
                    ic.commitText("\u101e", 1);
                    break;
                case 112:
                    ic.commitText("\u1081", 1);
                    break;
                case 113:
                    ic.commitText("\u1078", 1);
                    break;
                case 114:
                    ic.commitText("\u1019", 1);
                    break;
                case 115:
                    ic.commitText("\u1084", 1);
                    break;
                case 116:
                    ic.commitText("\u1015", 1);
                    break;
                case 117:
                    ic.commitText("\u1004", 1);
                    break;
                case 118:
                    ic.commitText("\u101c", 1);
                    break;
                case 119:
                    ic.commitText("\u1010", 1);
                    break;
                case 120:
                    ic.commitText("\u1011", 1);
                    break;
                case 121:
                    ic.commitText("\u1075", 1);
                    break;
                case 122:
                    ic.commitText("\u107d", 1);
                    break;
                case 444:
                    // Cycles 0, 1, 2 and back to 0. For example, from Thai, (2 + 1) % 3 gives 0,
                    // Tai.
                    currentLanguageIndex = (currentLanguageIndex + 1) % 3; // Change language
                    // Clears only the Tai flag. isEnglishShifted and isThaiShifted keep their
                    // values, so English or Thai come back shifted if they were left shifted.
                    isCaps = false; // Reset shift/capslock when changing language

                    // Use the shifted layout if currently enabled
                    if (getCurrentShiftState()) {
                        // Reached only for English or Thai, since isCaps was cleared just above.
                        // The new language's own flag decides.
                        kv.setKeyboard(new Keyboard(this, shiftedLanguageLayouts[currentLanguageIndex]));
                    } else {
                        // A new Keyboard is parsed from XML on each language change. Entering Tai
                        // always lands here, because its flag is now false.
                        kv.setKeyboard(new Keyboard(this, languageLayouts[currentLanguageIndex]));
                    }
                    kv.invalidateAllKeys();
                    break;
                case 446:
                    ic.commitText(",", 1);
                    break;
                case 466:
                    ic.commitText(".", 1);
                    break;
                case 44:
                    // isSpecial is one flag shared by all three languages. It is true only while a
                    // symbol screen shows, and no language key is on those screens.
                    isSpecial = !isSpecial; // Toggle special character set

                    // Switch between special and default keyboard layouts based on current language
                    if (currentLanguageIndex == 0) { // Tai layout
                        // Tai returns to defaultKeyboard, the unshifted layout, even if isCaps is
                        // true. English and Thai get a freshly parsed unshifted layout. This case
                        // changes no shift flag.
                        kv.setKeyboard(isSpecial ? keyboard_special_symbol : defaultKeyboard);
                    } else if (currentLanguageIndex == 1) { // English layout
                        kv.setKeyboard(isSpecial ? keyboard_english_symbol : new Keyboard(this, languageLayouts[currentLanguageIndex]));
                    } else if (currentLanguageIndex == 2) { // Thai layout
                        kv.setKeyboard(isSpecial ? keyboard_thai_symbol : new Keyboard(this, languageLayouts[currentLanguageIndex]));
                    }
                    kv.invalidateAllKeys(); // Refresh the keyboard view
                    break;
                // Unlike map code 32, this space leaves an active shift on.
                case 62: // space
                    ic.commitText(" ", 1);
                    break;
                case 63:
                    // isSpecial is not changed here, so a later press of key 44 still counts as
                    // leaving symbol mode.
                    isSpecialMore = !isSpecialMore; // Toggle the extra special character set

                    // Switch between the extra special and special keyboard layouts based on current language
                    if (currentLanguageIndex == 0) { // Tai layout
                        // Each branch swaps between the two symbol keyboards already built for
                        // that language. No new Keyboard is parsed here.
                        kv.setKeyboard(isSpecialMore ? keyboard_special_symbol_more : keyboard_special_symbol);
                    } else if (currentLanguageIndex == 1) { // English layout
                        kv.setKeyboard(isSpecialMore ? keyboard_english_symbol_more : keyboard_english_symbol);
                    } else if (currentLanguageIndex == 2) { // Thai layout
                        kv.setKeyboard(isSpecialMore ? keyboard_thai_symbol_more : keyboard_thai_symbol);
                    }
                    kv.invalidateAllKeys(); // Refresh the keyboard view
                    break;
                default:
                    // Last resort for codes found in neither the map nor the switch. The int is
                    // narrowed to a char, so 65 becomes 'A' and is committed. A code whose char is
                    // not a letter commits nothing and changes no state.
                    char code = (char) primaryCode;
                    if (Character.isLetter(code)) {
                        ic.commitText(String.valueOf(code), 1);

                        // Reset shift state after typing a character
                        if (getCurrentShiftState()) {
                            // Here the shift ends even while isSpecial is true, since the flag is
                            // not checked, and toggleShiftState then shows the letter layout.
                            toggleShiftState();
                            kv.invalidateAllKeys();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called for keys that define output text instead of a code. The text is committed in one
     * piece, with no click and no change to shift or layout.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(text, 1);
    }

    /**
     * Required by OnKeyboardActionListener. Gestures are ignored, so only taps reaching onKey or
     * onText have an effect.
     */
    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Press and release do nothing. The click sound is played from onKey instead, once per
     * delivered key.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Flips only the flag for currentLanguageIndex, then rebuilds the view, so the result is a
     * letter layout whatever screen was showing. For example, in English with isEnglishShifted
     * false, one call sets it true and shows shiftedLanguageLayouts[1].
     */
    private void toggleShiftState() {
        if (currentLanguageIndex == 0) {
            isCaps = !isCaps; // Toggle for Tai layout
        } else if (currentLanguageIndex == 1) {
            isEnglishShifted = !isEnglishShifted; // Toggle for English layout
        } else if (currentLanguageIndex == 2) {
            isThaiShifted = !isThaiShifted; // Toggle for Thai layout
        }
        updateKeyboardView(); // Update keyboard view to reflect shift state
    }

    /**
     * Parses a new Keyboard from XML on every call instead of reusing one. It only chooses between
     * the two letter layouts of the current language.
     */
    private void updateKeyboardView() {
        // Set keyboard layout based on shift state
        boolean isShifted = getCurrentShiftState();
        // For example, index 2 with isThaiShifted true gives shiftedLanguageLayouts[2]; with it
        // false, the result is languageLayouts[2].
        kv.setKeyboard(isShifted ? new Keyboard(this, shiftedLanguageLayouts[currentLanguageIndex]) : new Keyboard(this, languageLayouts[currentLanguageIndex]));
        kv.invalidateAllKeys(); // Refresh keys
    }


    /**
     * Maps the language index to its flag. The index stays in 0..2, so the default of false
     * applies only to values outside that range.
     */
    private boolean getCurrentShiftState() {
        return switch (currentLanguageIndex) {
            case 0 -> isCaps; // Tai
            case 1 -> isEnglishShifted; // English
            case 2 -> isThaiShifted; // Thai
            default -> false;
        };
    }
    /**
     * Clears the flag for the current language without touching the view, unlike toggleShiftState.
     * onKey uses it while isSpecial is true so the symbol keyboard stays shown. Calling it when
     * the flag is already false changes nothing.
     */
    private void resetShiftState() {
        if (currentLanguageIndex == 0) {
            isCaps = false; // Reset Tai shift state
        } else if (currentLanguageIndex == 1) {
            isEnglishShifted = false; // Reset English shift state
        } else if (currentLanguageIndex == 2) {
            isThaiShifted = false; // Reset Thai shift state
        }
    }

    /**
     * Picks the system key sound by code. Delete and done get their own effects, and every other
     * code gets the standard click.
     */
    private void playClick(int primaryCode) {
        // Looked up on every key rather than cached. If null comes back, no sound plays and the
        // key is still handled by onKey.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                    break;
                case Keyboard.KEYCODE_DONE:
                    audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                    break;
                default:
                    audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                    break;
            }
        }
    }

}
