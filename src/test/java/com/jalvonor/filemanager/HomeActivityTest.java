/*
 * Checks HomeActivity's tiles: the per-category counts, the storage line and bar, the bookmark
 * count, which screen each tile starts and the options menu. start places a known set of files,
 * registers fixed storage figures for the data directory and builds the activity, calling
 * Phone.awaitCounts before any count is read. resume pauses and resumes the same activity so a
 * test can read the counts again after files or bookmarks change.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void start() throws Exception {
        put("Movies/a.mp4", "v", 0);
        put("Music/b.mp3", "a", 0);
        put("DCIM/c.jpg", "i", 0);
        put("DCIM/d.gif", "i", 0);
        put("Documents/e.txt", "t", 0);
        put("Documents/f.html", "t", 0);
        put("Documents/g.pdf", "t", 0);
        put("Documents/h.doc", "t", 0);
        put("Download/i.zip", "z", 0);
        put("Download/j.tar", "z", 0);
        put("Download/k.apk", "k", 0);
        put("Download/sub/l.bin", "x", 0);
        put("Download/.hidden/m.bin", "x", 0);
        put("Download/sub/.n", "x", 0);
        Phone.boot();
        // 1000 blocks in all with 250 free and 250 available leaves 750 used, which matches the
        // bar's expected 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Phone.awaitCounts(home);
    }

    String count(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Clears the storage text, then pauses and resumes so the screen fills its figures again
     * before they are read.
     */
    void resume() throws InterruptedException {
        ((TextView) home.findViewById(R.id.textView_rom)).setText("");
        controller.pause().resume();
        Phone.awaitCounts(home);
    }

    @Test
    public void countsFilesAndStorage() throws Exception {
        assertEquals("1", count(R.id.textView_count_video));
        assertEquals("1", count(R.id.textView_count_audio));
        // Images count c.jpg and d.gif, and documents count the txt, html, pdf and doc files.
        assertEquals("2", count(R.id.textView_count_image));
        assertEquals("4", count(R.id.textView_count_doc));
        // i.zip, j.tar, k.apk, sub and sub/l.bin; the hidden ones are left out.
        assertEquals("5", count(R.id.textView_count_download));
        // The zip count takes both i.zip and j.tar.
        assertEquals("2", count(R.id.textView_count_zip));
        assertEquals("1", count(R.id.textView_count_apk));
        assertTrue(count(R.id.textView_rom).startsWith("可用："));
        assertTrue(count(R.id.textView_rom).contains("，总共："));
        assertEquals(75, ((ProgressBar) home.findViewById(R.id.progressBar_rom)).getProgress());

        // A file added after start is counted once the activity resumes.
        put("Movies/n.mp4", "v", 0);
        Phone.boot();
        resume();
        assertEquals("2", count(R.id.textView_count_video));
    }

    @Test
    public void bookmarkCountFollowsTheBookmarks() throws Exception {
        assertEquals("0", count(R.id.textView_count_bookmark));
        // Each entry is written with a leading newline, the form BookmarksActivity splits on, so
        // two appends make a count of 2.
        Utils.writeFile("bookmarks.txt", "\n/sdcard/Download", Context.MODE_APPEND);
        Utils.writeFile("bookmarks.txt", "\n/sdcard/Download/i.zip", Context.MODE_APPEND);
        resume();
        assertEquals("2", count(R.id.textView_count_bookmark));
    }

    @Test
    public void eachTileOpensItsScreen() {
        String sd = Environment.getExternalStorageDirectory().getPath();
        // Each row gives the view to click, the activity it must start, and the extra key and
        // value expected, or nulls where no extra is checked; folder paths are built on the
        // external storage directory.
        Object[][] tiles = {
                {R.id.linearLayout_video, CategoryActivity.class, "category", "video"},
                {R.id.linearLayout_audio, CategoryActivity.class, "category", "audio"},
                {R.id.linearLayout_image, CategoryActivity.class, "category", "image"},
                {R.id.linearLayout_doc, CategoryActivity.class, "category", "text"},
                {R.id.linearLayout_download, CategoryActivity.class, "category", "download"},
                {R.id.linearLayout_zip, CategoryActivity.class, "category", "zip"},
                {R.id.linearLayout_apk, CategoryActivity.class, "category", "apk"},
                {R.id.button_gif, CategoryActivity.class, "category", "gif"},
                {R.id.linearLayout_bookmark, BookmarksActivity.class, null, null},
                {R.id.layout_rom, MainActivity.class, "path", sd},
                {R.id.button_screenshot, MainActivity.class, "path", sd + "/DCIM/Screenshots"},
                {R.id.button_micromsg, MainActivity.class, "path", sd + "/Pictures/WeiXin"},
                {R.id.button_weibo, MainActivity.class, "path", sd + "/Pictures/weibo"},
                {R.id.button_qq, MainActivity.class, "path", sd + "/Tencent/QQ_Images"},
                {R.id.button_bluetooth, MainActivity.class, "path", sd + "/Download/蓝牙"},
                {R.id.button_XLBrowser, MainActivity.class, "path", sd + "/Download/XLBrowser"},
        };
        for (Object[] tile : tiles) {
            // performClick returns true only when a click listener ran, so a tile without one
            // fails here.
            assertTrue(home.findViewById((Integer) tile[0]).performClick());
            Intent intent = started(home);
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            // The bookmark tile has no extra, so only its target class is compared.
            if (tile[2] != null) assertEquals(tile[3], intent.getStringExtra((String) tile[2]));
        }
    }

    @Test
    public void optionsMenu() {
        menu(home, "搜索");
        assertEquals(SearchActivity.class.getName(), started(home).getComponent().getClassName());
        menu(home, "设置");
        assertEquals(SettingsActivity.class.getName(), started(home).getComponent().getClassName());
        menu(home, "更新日志");
        assertTrue(dialog().isShowing());
        // The changelog dialog must be showing, with text that begins with the version label.
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().startsWith("V1.23"));
        menu(home, "关于");
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("作者"));
        menu(home, "退出");
        // The exit item finishes the activity.
        assertTrue(home.isFinishing());
    }
}
