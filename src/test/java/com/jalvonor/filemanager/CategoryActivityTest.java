/*
 * Covers CategoryActivity for each category key: its title, which files it lists and in what
 * order, closing its cursors on destroy, what a tap opens and the long-press menu's actions. start
 * lays out files by folder and kind, including a subfolder and a hidden folder under Download,
 * before Phone.boot, and each test opens a fresh activity with the "category" extra.
 */
package com.jalvonor.filemanager;

import static com.jalvonor.filemanager.User.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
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
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    File txt;

    @Before
    public void start() throws Exception {
        // The expected lists run in rising order of put's third argument, e.g. new.mp4 at 10
        // before old.mp4 at 100, which is the newest-first order the first test names.
        put("Movies/old.mp4", "v", 100);
        put("Movies/new.mp4", "v", 10);
        put("Music/s.mp3", "a", 10);
        put("DCIM/p.jpg", "i", 30);
        put("DCIM/q.png", "i", 20);
        put("DCIM/anim.gif", "i", 40);
        txt = put("Documents/t.txt", "t", 10);
        put("Documents/h.html", "h", 10);
        put("Documents/d.doc", "d", 10);
        put("Documents/p.pdf", "p", 10);
        put("Documents/x.xls", "x", 10);
        put("Documents/pp.ppt", "p", 10);
        put("Download/sub/inner.bin", "b", 50);
        // This runs after inner.bin is written, since adding a file to a folder updates the
        // folder's time; 60 seconds back puts sub after inner.bin, at the end of the download
        // list.
        new File(txt.getParentFile().getParentFile(), "Download/sub").setLastModified(System.currentTimeMillis() - 60000);
        put("Download/pack.zip", "z", 20);
        put("Download/arc.tar", "z", 30);
        put("Download/app.apk", "k", 40);
        // Neither .hid nor y.bin appears in any expected list, so hidden entries are left out.
        put("Download/.hid/y.bin", "y", 5);
        Phone.boot();
    }

    CategoryActivity open(String category) {
        return Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("category", category)).setup().get();
    }

    /**
     * A single-category screen has its list as the second child of linearLayout_main, so this
     * helper depends on that layout order.
     */
    ListView list(CategoryActivity activity) {
        return (ListView) ((LinearLayout) activity.findViewById(R.id.linearLayout_main)).getChildAt(1);
    }

    @Test
    public void eachCategoryListsItsFilesNewestFirst() {
        // Each row holds the category key, the expected title and the expected names in order; the
        // download list also holds sub and the inner.bin inside it, and anim.gif shows under both
        // image and gif.
        Object[][] categories = {
                {"video", "视频", Arrays.asList("new.mp4", "old.mp4")},
                {"audio", "音频", Arrays.asList("s.mp3")},
                {"image", "图片", Arrays.asList("q.png", "p.jpg", "anim.gif")},
                {"download", "下载", Arrays.asList("pack.zip", "arc.tar", "app.apk", "inner.bin", "sub")},
                {"apk", "安装包", Arrays.asList("app.apk")},
                {"zip", "压缩包", Arrays.asList("pack.zip", "arc.tar")},
                {"gif", "GIF", Arrays.asList("anim.gif")},
        };
        for (Object[] category : categories) {
            CategoryActivity activity = open((String) category[0]);
            assertEquals(category[1], activity.getTitle());
            assertEquals(category[2], names(list(activity)));
        }
        CategoryActivity text = open("text");
        assertEquals("文档", text.getTitle());
        // The text category splits into one tab per kind, and the .doc file lands in
        // listView_file.
        int[] tabs = {R.id.listView_txt, R.id.listView_htm, R.id.listView_file, R.id.listView_pdf, R.id.listView_xls, R.id.listView_ppt};
        List<String> files = Arrays.asList("t.txt", "h.html", "d.doc", "p.pdf", "x.xls", "pp.ppt");
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(Collections.singletonList(files.get(i)), names((ListView) text.findViewById(tabs[i])));
        }
    }

    @Test
    public void leavingClosesTheListsCursors() {
        ActivityController<CategoryActivity> text = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("category", "text")).setup();
        List<Cursor> cursors = text.get().list_cursor;
        text.pause().stop().destroy();
        // Every cursor the activity kept in list_cursor must be closed once it is destroyed.
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void tapOpensTheFileOrTheFolder() {
        CategoryActivity video = open("video");
        tap(list(video), 0);
        Intent intent = started(video);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        assertTrue(intent.getData().getPath().endsWith("/Movies/new.mp4"));

        CategoryActivity download = open("download");
        // Row 4 of the download list is the sub folder, which opens in MainActivity rather than in
        // a viewer.
        tap(list(download), 4);
        intent = started(download);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(new File(intent.getStringExtra("path")).isDirectory());
    }

    @Test
    public void longPressMenu() {
        CategoryActivity text = open("text");
        ListView list = text.findViewById(R.id.listView_txt);
        longPress(list, 0, "复制");
        assertEquals("复制", ShadowToast.getTextOfLatestToast());
        longPress(list, 0, "属性");
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith("文件路径：" + txt.getPath()));
        // t.txt holds the single byte "t", hence 1 B.
        assertTrue(message.endsWith("\n类型：text/plain\n大小：1 B"));
        longPress(list, 0, "分享");
        Intent share = started(text).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(txt), share.getParcelableExtra(Intent.EXTRA_STREAM));
        longPress(list, 0, "打开文件所在位置");
        Intent location = started(text);
        assertEquals(MainActivity.class.getName(), location.getComponent().getClassName());
        // The location intent carries the file's own path, not its parent folder.
        assertEquals(txt.getPath(), location.getStringExtra("path"));
        longPress(list, 0, "编辑");
        Intent edit = started(text);
        assertEquals(TexteditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(txt.getPath(), edit.getStringExtra("path"));
        longPress(list, 0, "打开方式");
        assertEquals("text/*", ((Intent) started(text).getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Robolectric's TabHost draws no tab indicators, so the pdf tab's list is pressed directly.
        ((TabHost) text.findViewById(R.id.tabHost)).setCurrentTab(3);
        longPress(text.findViewById(R.id.listView_pdf), 0);
        // Unlike the txt list, a pdf row's menu has no 编辑 (edit) item.
        assertFalse(items().contains("编辑"));
        dialog().dismiss();
    }

    @Test
    public void renameMovesTheFileAndItsRow() {
        CategoryActivity text = open("text");
        ListView list = text.findViewById(R.id.listView_txt);
        longPress(list, 0, "重命名");
        field().setText("h.html");
        press(AlertDialog.BUTTON_POSITIVE);
        // A name already used in the folder sets an error on the field and leaves t.txt in place.
        assertEquals("文件已经存在", field().getError().toString());
        assertTrue(txt.exists());

        field().setText("u.txt");
        press(AlertDialog.BUTTON_POSITIVE);
        // A free name closes the dialog, moves the file and renames its row in the list.
        assertFalse(dialog().isShowing());
        assertFalse(txt.exists());
        assertTrue(new File(txt.getParentFile(), "u.txt").exists());
        assertEquals(Collections.singletonList("u.txt"), names(list));
    }

    @Test
    public void deleteDropsTheFileFromTheList() {
        CategoryActivity image = open("image");
        ListView list = list(image);
        longPress(list, 0, "删除");
        // Row 0 of the image list is q.png, the newest image, so that file is removed and the
        // other two keep their order.
        assertFalse(new File(txt.getParentFile().getParentFile(), "DCIM/q.png").exists());
        assertEquals(Arrays.asList("p.jpg", "anim.gif"), names(list));
    }
}
