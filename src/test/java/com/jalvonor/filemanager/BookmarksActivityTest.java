/*
 * Adds one folder bookmark from the file browser and one file bookmark from search, then checks
 * that the home count and both ways into BookmarksActivity list them in the order added. Tapping
 * the listed folder must start MainActivity on its path, and tapping the file must start a typed
 * ACTION_VIEW on its file Uri.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    /**
     * Checks that the intent targets BookmarksActivity, starts it with that intent and returns its
     * first two rows and its row count for a single comparison.
     */
    static List<Object> listed(Intent intent) {
        assertEquals(BookmarksActivity.class.getName(), intent.getComponent().getClassName());
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, intent).setup().get();
        ListView list = bookmarks.findViewById(R.id.listView_bookmark);
        return Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getCount());
    }

    @Test
    public void bookmarksAddedInBrowserAndSearchAreListedAndOpen() throws Exception {
        // dir is the only entry of work, so the browser opened on work has it at row 0.
        File folder = put("work/dir/x.bin", "x", 0).getParentFile();
        File file = put("Documents/report.txt", "t", 0);
        Phone.boot();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("path", folder.getParent())).setup().get();
        longPress(main.findViewById(R.id.listView_file), 0, "添加书签");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("report");
        // The search for report matches only report.txt, so it is row 0.
        longPress(search.findViewById(R.id.listView), 0, "添加书签");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Phone.awaitCounts(home);
        assertEquals("2", ((TextView) home.findViewById(R.id.textView_count_bookmark)).getText().toString());
        home.findViewById(R.id.linearLayout_bookmark).performClick();
        // Each bookmark is appended, so the folder, added first, is listed first.
        assertEquals(Arrays.asList(folder.getPath(), file.getPath(), 2), listed(started(home)));
        menu(main, "书签");
        Intent intent = started(main);
        assertEquals(Arrays.asList(folder.getPath(), file.getPath(), 2), listed(intent));

        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, intent).setup().get();
        ListView list = bookmarks.findViewById(R.id.listView_bookmark);
        tap(list, 0);
        Intent opened = started(bookmarks);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(folder.getPath(), opened.getStringExtra("path"));
        tap(list, 1);
        opened = started(bookmarks);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // text/plain comes from the .txt extension through the file name map that
        // BookmarksActivity uses.
        assertEquals("text/plain", opened.getType());
        assertEquals(Uri.fromFile(file), opened.getData());
    }
}
