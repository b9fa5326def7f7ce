/*
 * Drives the search screen under Robolectric against four files placed on the emulated storage and
 * indexed by the media store that Phone.boot registers. It then checks the result list, the title,
 * the clear button, the cursor lifetimes and what each row action does. start places the files
 * with distinct ages, boots, builds the activity and types "report", so every test begins with
 * three matching rows. Row 0 is report.pdf and row 1 is report.txt, as the first test's assertion
 * shows.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    File txt, pdf;
    ActivityController<SearchActivity> controller;
    SearchActivity search;
    ListView list;

    @Before
    public void start() throws Exception {
        // Ages are seconds before now. The three report files get 10, 30 and 40 so their rows have
        // a fixed order, and song.mp3 is there to be left out of "report" results.
        txt = put("Documents/report.txt", "t", 30);
        pdf = put("Documents/report.pdf", "p", 10);
        put("Music/song.mp3", "a", 20);
        put("DCIM/report.jpg", "i", 40);
        // Booting must follow the files: the media store indexes the storage when the provider is
        // created, so only files already there get rows.
        Phone.boot();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        search = controller.get();
        list = search.findViewById(R.id.listView);
        ((EditText) search.findViewById(R.id.editText)).setText("report");
    }

    @Test
    public void typingSearchesAndClearEmpties() {
        // Keeps the cursor for "report" so the test can check that typing more closes it.
        Cursor report = ((CursorAdapter) list.getAdapter()).getCursor();
        ((EditText) search.findViewById(R.id.editText)).append(".");
        assertTrue(report.isClosed());
        // Rows come newest first: report.pdf (10 s old), report.txt (30 s), report.jpg (40 s).
        // song.mp3 does not match.
        assertEquals(Arrays.asList("report.pdf", "report.txt", "report.jpg"), names(list));
        Cursor dot = ((CursorAdapter) list.getAdapter()).getCursor();
        // The title carries the number of hits, 3 here.
        assertEquals("搜索 3", search.getTitle());
        View clear = search.findViewById(R.id.imageButton_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing must empty the field, drop the adapter, reset the title, hide the button and
        // close the last cursor.
        clear.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.editText)).getText().toString());
        assertNull(list.getAdapter());
        assertEquals("搜索", search.getTitle());
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(dot.isClosed());

        ((EditText) search.findViewById(R.id.editText)).setText("song");
        Cursor song = ((CursorAdapter) list.getAdapter()).getCursor();
        // Destroying the activity must also close the cursor of the search still on screen.
        controller.pause().stop().destroy();
        assertTrue(song.isClosed());
    }

    @Test
    public void tapOpensTheFile() {
        // Row 0 is report.pdf, so the view intent must carry the PDF MIME type and a file URI for
        // it.
        tap(list, 0);
        Intent intent = started(search);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals(Uri.fromFile(pdf), intent.getData());
    }

    @Test
    public void longPressMenu() {
        // Each long-press opens row 1, report.txt, and picks one item. The items that start an
        // activity are read back in turn through started, which takes the next started intent.
        longPress(list, 1, "剪切");
        assertEquals("剪切", ShadowToast.getTextOfLatestToast());
        longPress(list, 1, "属性");
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("文件路径：" + txt.getPath()));
        longPress(list, 1, "分享");
        // Share and open-with start a chooser, so the file URI and the MIME type are read from the
        // intent wrapped in EXTRA_INTENT.
        assertEquals(Uri.fromFile(txt), ((Intent) started(search).getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(Intent.EXTRA_STREAM));
        longPress(list, 1, "编辑");
        Intent edit = started(search);
        assertEquals(TexteditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(txt.getPath(), edit.getStringExtra("path"));
        longPress(list, 1, "打开文件所在位置");
        Intent location = started(search);
        assertEquals(MainActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(txt.getPath(), location.getStringExtra("path"));
        longPress(list, 1, "打开方式");
        assertEquals("text/*", ((Intent) started(search).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        longPress(list, 1, "添加书签");
        assertEquals("\n" + txt.getPath(), Utils.readFile("bookmarks.txt"));

        // Deleting row 0 must remove report.pdf both from disk and from the list, with no new
        // search typed.
        longPress(list, 0, "删除");
        assertFalse(pdf.exists());
        assertEquals(Arrays.asList("report.txt", "report.jpg"), names(list));
    }

    @Test
    public void renameMovesTheFileAndItsRow() {
        // Renaming to a name already in the folder must set an error on the field and leave both
        // the file and the dialog in place.
        longPress(list, 1, "重命名");
        field().setText("report.pdf");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("文件已经存在", field().getError().toString());
        assertTrue(txt.exists());

        // The same dialog is held so that its closing can be checked once a valid name is pressed.
        AlertDialog rename = dialog();
        field().setText("report2.txt");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(rename.isShowing());
        assertFalse(txt.exists());
        assertTrue(new File(txt.getParentFile(), "report2.txt").exists());
        // The renamed row keeps second place, between report.pdf and report.jpg.
        assertEquals(Arrays.asList("report.pdf", "report2.txt", "report.jpg"), names(list));
    }
}
