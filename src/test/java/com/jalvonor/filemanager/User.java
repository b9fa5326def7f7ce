package com.jalvonor.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the phone, for the tests: files on the storage, taps, menus and dialogs. */
class User {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a file on the emulated external storage, modified the given number of seconds ago. */
    static File put(String path, String text, int age) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        file.setLastModified(System.currentTimeMillis() / 1000 * 1000 - age * 1000L);
        return file;
    }

    /** Picks the item with this label from the activity's options menu. */
    static void menu(Activity activity, String label) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().equals(label)) {
                activity.onOptionsItemSelected(item);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Long-presses the row at this position and picks the item with this label. */
    static void longPress(ListView list, int position, String label) {
        longPress(list, position);
        choose(label);
    }

    /** Long-presses the row at this position, which opens its menu. */
    static void longPress(ListView list, int position) {
        list.showContextMenuForChild(row(list, position));
        idle();
    }

    /** Picks the item with this label in the dialog on screen. */
    static void choose(String label) {
        int i = items().indexOf(label);
        if (i < 0) throw new AssertionError("no item " + label);
        shadowOf(dialog()).clickOnItem(i);
        idle();
    }

    /** The labels of the items in the dialog on screen. */
    static List<String> items() {
        ListView items = dialog().getListView();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            Object item = items.getItemAtPosition(i);
            labels.add(String.valueOf(item instanceof MenuItem ? ((MenuItem) item).getTitle() : item));
        }
        return labels;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text field in the dialog on screen. */
    static EditText field() {
        for (View view : dialog().getWindow().getDecorView().getTouchables()) {
            if (view instanceof EditText) return (EditText) view;
        }
        throw new AssertionError("no text field");
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        idle();
    }

    /** Scrolls the row at this position onto the screen. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The names that the list's rows show. */
    static List<String> names(ListView list) {
        idle();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        }
        return names;
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
