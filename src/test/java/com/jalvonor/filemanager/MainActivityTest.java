/*
 * Drives MainActivity over a small work folder: listing and tapping rows, opening at a file's row,
 * the sort orders and their persistence, creating, renaming and the long-press and options menus.
 * start writes files of known sizes and times plus a hidden file and a subfolder, then opens the
 * browser on work; open rebinds list each time, so later lookups use the newest activity's list.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    File work;
    MainActivity main;
    ListView list;

    @Before
    public void start() throws Exception {
        // The contents set the sizes the size sort checks: b.txt 3 bytes, c.xyz 6 and a.mp4 10.
        put("work/b.txt", "bbb", 30);
        put("work/a.mp4", "aaaaaaaaaa", 10);
        put("work/c.xyz", "cccccc", 20);
        put("work/.hidden", "h", 5);
        // put returns the written file, so its grandparent is the work folder itself.
        work = put("work/dir/y.txt", "y", 40).getParentFile().getParentFile();
        put("work/dir/z.txt", "z", 40);
        // Runs after y.txt and z.txt are written, since adding files updates a folder's time.
        new File(work, "dir").setLastModified(work.lastModified() - 50000);
        Phone.boot();
        main = open(work.getPath());
    }

    MainActivity open(String path) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("path", path)).setup().get();
        list = activity.findViewById(R.id.listView_file);
        return activity;
    }

    @Test
    public void browse() throws Exception {
        assertEquals(work.getPath(), main.getTitle());
        // .hidden is left out and dir comes after the files.
        assertEquals(Arrays.asList("a.mp4", "b.txt", "c.xyz", "dir"), names(list));
        // A folder row shows its entry count instead of a size: y.txt and z.txt make 2项.
        assertEquals("2项", ((TextView) row(list, 3).findViewById(R.id.textView_size)).getText());

        tap(list, 0);
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(Uri.fromFile(new File(work, "a.mp4")), view.getData());
        tap(list, 2);
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // The file is deleted without a refresh, so its row is still there and the tap must report
        // that the path is gone.
        new File(work, "b.txt").delete();
        tap(list, 1);
        assertEquals("文件或路径不存在", ShadowToast.getTextOfLatestToast());

        // Tapping a folder lists it in the same activity, and back returns to the parent while
        // consuming the key.
        tap(list, 3);
        assertEquals(work.getPath() + "/dir", main.getTitle());
        assertEquals(Arrays.asList("y.txt", "z.txt"), names(list));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(work.getPath(), main.getTitle());
    }

    @Test
    public void openedWithAFileShowsItsFolderAtItsRow() throws Exception {
        // Thirty files, f10 to f39, are made; f35 is row 25 by name, so the list must be scrolled
        // for it to show.
        for (int i = 10; i < 40; i++) put("many/f" + i, "", 0);
        // The user came here by touch, as from the search list.
        new Instrumentation().setInTouchMode(true);
        main = open(new File(work.getParentFile(), "many/f35").getPath());
        idle();
        assertEquals(new File(work.getParentFile(), "many").getPath(), main.getTitle());
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(names(list).contains("f35"));
    }

    @Test
    public void sortOrdersAreKeptAndFoldersGrouped() {
        // Each row holds a sort label and the expected names; time order follows put's third
        // argument downward (b.txt 30, c.xyz 20, a.mp4 10), size order runs 3, 6, 10 bytes, and
        // dir stays last in every order because folders are kept apart from files.
        String[][] orders = {
                {"文件名", "a.mp4", "b.txt", "c.xyz", "dir"},
                {"时间", "b.txt", "c.xyz", "a.mp4", "dir"},
                {"大小", "b.txt", "c.xyz", "a.mp4", "dir"},
                {"文件名（倒序）", "c.xyz", "b.txt", "a.mp4", "dir"},
                {"时间（倒序）", "a.mp4", "c.xyz", "b.txt", "dir"},
                {"大小（倒序）", "a.mp4", "c.xyz", "b.txt", "dir"},
        };
        for (String[] order : orders) {
            menu(main, "排序");
            choose(order[0]);
            assertEquals("按 " + order[0] + " 排序", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList(order).subList(1, 5), names(list));
        }
        // A freshly opened activity keeps the last order chosen, 大小（倒序）, largest first.
        main = open(work.getPath());
        assertEquals(Arrays.asList("a.mp4", "c.xyz", "b.txt", "dir"), names(list));

        menu(main, "排序");
        choose("文件夹在前");
        assertEquals(Arrays.asList("dir", "a.mp4", "c.xyz", "b.txt"), names(list));
        menu(main, "排序");
        choose("文件在前");
        assertEquals(Arrays.asList("a.mp4", "c.xyz", "b.txt", "dir"), names(list));
        // Choosing 文件在前 stores false under switch_dirFirst.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("switch_dirFirst", true));
    }

    @Test
    public void newFileAndFolder() {
        menu(main, "新建");
        choose("文件");
        field().setText("new.txt");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("文件new.txt 创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(work, "new.txt").isFile());
        assertTrue(names(list).contains("new.txt"));
        // A created file is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(work, "new.txt").getAbsolutePath()));

        menu(main, "新建");
        choose("文件");
        field().setText("new.txt");
        press(AlertDialog.BUTTON_POSITIVE);
        // A second file of the same name must report failure.
        assertEquals("文件new.txt 创建失败", ShadowToast.getTextOfLatestToast());

        menu(main, "新建");
        choose("文件夹");
        field().setText("folder");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("文件夹folder 创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(work, "folder").isDirectory());
        assertTrue(names(list).contains("folder"));
        menu(main, "新建");
        choose("文件夹");
        field().setText("folder");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("文件夹folder 创建失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRefusesAnExistingName() {
        longPress(list, 1, "重命名");
        field().setText("c.xyz");
        press(AlertDialog.BUTTON_POSITIVE);
        // Renaming b.txt onto c.xyz must set an error, keep the dialog open and leave both files'
        // contents as they were.
        assertEquals("文件已经存在", field().getError().toString());
        assertTrue(dialog().isShowing());
        assertEquals("bbb", read(new File(work, "b.txt")));
        assertEquals("cccccc", read(new File(work, "c.xyz")));

        field().setText("d.txt");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertFalse(new File(work, "b.txt").exists());
        assertEquals("bbb", read(new File(work, "d.txt")));
        // The renamed row takes its place in name order.
        assertEquals(Arrays.asList("a.mp4", "c.xyz", "d.txt", "dir"), names(list));
    }

    /**
     * Returns null on a read failure so the calling assertEquals fails instead of the test
     * throwing.
     */
    static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Test
    public void longPressMenu() throws Exception {
        String b = new File(work, "b.txt").getPath();
        longPress(list, 1, "复制");
        assertEquals("复制", ShadowToast.getTextOfLatestToast());
        longPress(list, 1, "剪切");
        assertEquals("剪切", ShadowToast.getTextOfLatestToast());
        longPress(list, 1, "属性");
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        // The properties text starts with the path and then the creation time line, and ends with
        // the type and the 3-byte size.
        assertTrue(message.startsWith("文件路径：" + b + "\n创建时间："));
        assertTrue(message.endsWith("\n类型：text/plain\n大小：3 B"));
        longPress(list, 1, "分享");
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(b)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        longPress(list, 1, "编辑");
        Intent edit = started(main);
        assertEquals(TexteditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(b, edit.getStringExtra("path"));
        longPress(list, 1, "添加书签");
        // A bookmark is appended as a newline and the path, the form BookmarksActivity splits on.
        assertEquals("\n" + b, Utils.readFile("bookmarks.txt"));
        longPress(list, 1, "添加到媒体库");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b));
        longPress(list, 1, "打开方式");
        Intent with = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, with.getAction());
        assertEquals("text/*", with.getType());
        longPress(list, 1, "删除");
        assertFalse(new File(b).exists());
        assertEquals(Arrays.asList("a.mp4", "c.xyz", "dir"), names(list));

        // A percent sign in the name must come through the properties text unchanged.
        File sale = put("sale/50%.txt", "", 0);
        main = open(sale.getParent());
        longPress(list, 0, "属性");
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("文件路径：" + sale.getPath() + "\n"));
    }

    @Test
    public void optionsMenu() throws Exception {
        menu(main, "书签");
        assertEquals(BookmarksActivity.class.getName(), started(main).getComponent().getClassName());
        menu(main, "搜索");
        assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());
        menu(main, "设置");
        assertEquals(SettingsActivity.class.getName(), started(main).getComponent().getClassName());
        put("work/0.txt", "", 0);
        // 0.txt was written after the listing, so it appears once 刷新 (refresh) reloads the folder.
        menu(main, "刷新");
        assertEquals(Arrays.asList("0.txt", "a.mp4", "b.txt", "c.xyz", "dir"), names(list));
    }
}
