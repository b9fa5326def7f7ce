/*
 * Opens a two-line text file in TexteditActivity and checks loading, saving through the options
 * menu, and the find bar that steps through matches. start writes the file and builds the editor
 * with its path, so each test begins with that text in the field.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TexteditActivityTest {
    File file;
    TexteditActivity edit;
    EditText text;

    @Before
    public void start() throws Exception {
        file = put("Documents/notes.txt", "hello world\nhello again", 0);
        edit = Robolectric.buildActivity(TexteditActivity.class, new Intent().putExtra("path", file.getPath())).setup().get();
        text = edit.findViewById(R.id.editText);
    }

    @Test
    public void opensTheFile() {
        assertEquals("notes.txt", edit.getTitle());
        assertEquals("hello world\nhello again", text.getText().toString());
    }

    @Test
    public void saveWritesTheFileAndRefreshesTheMediaStore() throws Exception {
        text.setText("你好");
        menu(edit, "保存");
        assertEquals("你好", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // A save must also hand the path to the media scanner, and report success in a toast.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Removing the file and its folder makes the next save fail. The exception's text is then
        // shown as the toast.
        file.delete();
        file.getParentFile().delete();
        menu(edit, "保存");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
    }

    @Test
    public void findSelectsEachPlaceInTurn() {
        View bar = edit.findViewById(R.id.linearLayout_search);
        assertEquals(View.GONE, bar.getVisibility());
        menu(edit, "查找");
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) edit.findViewById(R.id.editText_search)).setText("hello");
        View next = edit.findViewById(R.id.imageButton_search_next), prev = edit.findViewById(R.id.imageButton_search_prev);
        TextView index = edit.findViewById(R.id.textView_search_index);
        // Each step is {1 for next or 0 for prev, expected selection start, expected index}.
        // "hello" occurs at 0 and at 12, right after "hello world\n". So next wraps from the
        // second match back to the first, and prev wraps from the first match to the second.
        int[][] steps = {{1, 0, 1}, {1, 12, 2}, {1, 0, 1}, {0, 12, 2}, {0, 0, 1}};
        for (int[] step : steps) {
            (step[0] == 1 ? next : prev).performClick();
            assertEquals(step[1], text.getSelectionStart());
            // The selection spans the 5 characters of "hello".
            assertEquals(step[1] + 5, text.getSelectionEnd());
            assertEquals(step[2] + "/2", index.getText().toString());
        }
        ((EditText) edit.findViewById(R.id.editText_search)).setText("absent");
        next.performClick();
        // With no match, the index reads 0/0.
        assertEquals("0/0", index.getText().toString());
        edit.findViewById(R.id.imageButton_search_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
