/*
 * Checks three settings switches by tapping them in a fresh SettingsActivity, then opening other
 * screens to see the effect. Each toggle call builds a new settings screen, so a switch's state
 * carries over between calls only through the stored preferences. That is why each pair of toggles
 * in a test turns a switch on and then back off. start lays out a folder holding a file, a
 * subfolder and a hidden file, and boots the device parts before any screen is built.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    File work;

    @Before
    public void start() throws Exception {
        // work is the folder two levels above x.txt. It holds a.txt, dir and .hidden.
        work = put("work/dir/x.txt", "x", 0).getParentFile().getParentFile();
        put("work/a.txt", "a", 0);
        put("work/.hidden", "h", 0);
        Phone.boot();
    }

    /** Opens the settings and taps the switch with this key; returns whether it is then on. */
    static boolean toggle(String key) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        // Finds the switch's row by key rather than by position and clicks it the way a tap would.
        // The checked state is read after the click.
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(null, i, 0);
                return ((SwitchPreference) settings.findPreference(key)).isChecked();
            }
        }
        // A key with no row fails the test rather than returning false.
        throw new AssertionError("no switch " + key);
    }

    static Object names(String path) {
        // A new MainActivity per call means the listing follows the settings as they are stored at
        // that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("path", path)).setup().get();
        return User.names(main.findViewById(R.id.listView_file));
    }

    @Test
    public void darkThemeAppliesToEveryScreen() throws Exception {
        // The path names a file, and both MainActivity and TexteditActivity are given it.
        Intent path = new Intent().putExtra("path", new File(work, "a.txt").getPath());
        Object[][] screens = {
                {HomeActivity.class, new Intent()}, {MainActivity.class, path},
                {CategoryActivity.class, new Intent().putExtra("category", "video")},
                {SearchActivity.class, new Intent()}, {BookmarksActivity.class, new Intent()},
                {TexteditActivity.class, path}, {SettingsActivity.class, new Intent()},
        };
        // The first toggle must turn the dark theme on, so it is off by default.
        assertTrue(toggle("switch_dark_theme"));
        for (Object[] screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).setup().get();
            assertEquals(android.R.style.Theme_Holo, activity.getThemeResId());
            // Waiting on HomeActivity lets its counting thread post its figures before the next
            // screen is built.
            if (activity instanceof HomeActivity) Phone.awaitCounts(activity);
        }
        assertFalse(toggle("switch_dark_theme"));
        for (Object[] screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).setup().get();
            assertNotEquals(android.R.style.Theme_Holo, activity.getThemeResId());
            // With the theme off, the window background must be light: luminance above 0.5.
            assertTrue(Color.luminance(activity.obtainStyledAttributes(new int[]{android.R.attr.colorBackground}).getColor(0, 0)) > 0.5f);
            if (activity instanceof HomeActivity) Phone.awaitCounts(activity);
        }
    }

    @Test
    public void showHiddenFiles() {
        // By default .hidden is left out and a.txt comes before dir.
        assertEquals(Arrays.asList("a.txt", "dir"), names(work.getPath()));
        assertTrue(toggle("switch_displayHide"));
        assertEquals(Arrays.asList(".hidden", "a.txt", "dir"), names(work.getPath()));
        assertFalse(toggle("switch_displayHide"));
        assertEquals(Arrays.asList("a.txt", "dir"), names(work.getPath()));
    }

    @Test
    public void foldersFirstIsTheSortDialogsSwitch() {
        assertTrue(toggle("switch_dirFirst"));
        assertEquals(Arrays.asList("dir", "a.txt"), names(work.getPath()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("path", work.getPath())).setup().get();
        // Choosing the files-first order in the sort dialog must clear the same stored switch,
        // which is why the toggle after it turns the switch on again.
        menu(main, "排序");
        choose("文件在前");
        assertEquals(Arrays.asList("a.txt", "dir"), User.names(main.findViewById(R.id.listView_file)));
        assertTrue(toggle("switch_dirFirst"));
        assertEquals(Arrays.asList("dir", "a.txt"), names(work.getPath()));
    }
}
