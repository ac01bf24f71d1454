/*
 * Checks with Robolectric that the about screen, once built and set up, shows a fixed title
 * string, the description string resource, and fixed version and developer lines, and that its
 * close button finishes the activity.
 */
package com.priberex.taikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Casts the found view to TextView, so the test fails with an exception if the id is missing
     * from the layout or names another kind of view.
     */
    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleInfoVersionAndDeveloperAndCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1076\u1083\u1088", text(about, R.id.about_title2));
        assertEquals(about.getString(R.string.tai_keyboard_info), text(about, R.id.about_description));
        assertTrue(text(about, R.id.about_description).startsWith("Tai Keyboard types Tai, English and Thai."));
        assertEquals("Version 1.0", text(about, R.id.about_title3));
        assertEquals("Developer: Example Studio", text(about, R.id.about_title4));
        about.findViewById(R.id.btn_close).performClick();
        // isFinishing turns true once finish() has been called, so the close click must end the
        // activity, not only hide a view.
        assertTrue(about.isFinishing());
    }
}
