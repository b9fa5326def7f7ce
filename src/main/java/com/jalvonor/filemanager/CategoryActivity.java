/*
 * Lists one category of files from the MediaStore index, chosen by the "category" intent extra,
 * with one row per file showing its name, size, modified time and an icon or thumbnail. onCreate
 * runs one query per list against the external MediaStore tables. It wraps each cursor in a
 * SimpleCursorAdapter with its own view binder and records the cursor and adapter at the same
 * index of two parallel lists; onDestroy closes those cursors and the delete action re-queries
 * them. A long press stores the row's full path in the shared filepath field, and
 * onContextItemSelected then acts on that path, so a menu must have been built before an item can
 * be handled. Tapping a row opens the file with an ACTION_VIEW intent whose type is guessed from
 * the file's extension.
 */
package com.jalvonor.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryActivity extends Activity {
    /**
     * Pattern of year, month, day and time of day, with literal unit characters between the date
     * fields. Every row binder and the properties dialog share this one formatter, and all of them
     * run on the UI thread.
     */
    SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    /**
     * Full path of the row whose context menu was built most recently. Every onCreateContextMenu
     * listener writes it and onContextItemSelected reads it, so it only names the intended file
     * after a long press. It stays empty until the first menu is built.
     */
    String filepath = "";
    /**
     * Every cursor that onCreate opened, in the order its lists were built. onDestroy closes each
     * one and the delete action re-queries each one. Each branch adds a cursor together with its
     * adapter, so index i here and index i in list_adapter always refer to the same list.
     */
    List<Cursor> list_cursor = new ArrayList<Cursor>();
    /**
     * Adapters parallel to list_cursor. The delete loop runs up to list_adapter.size() and reads
     * list_cursor.get(i), so both lists must keep the same length and order.
     */
    List<SimpleCursorAdapter> list_adapter = new ArrayList<SimpleCursorAdapter>();
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default shared preferences are read only once, here, to decide the theme.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                CategoryActivity.this);
        // setTheme has to run before setContentView for the inflated views to use the Holo theme.
        // When the switch is off or has never been stored, the default false keeps the activity's
        // own theme.
        if (sharedPreferences.getBoolean("switch_dark_theme", false))
            setTheme(android.R.style.Theme_Holo);
        // The layout supplies linearLayout_main, which gets a ListView built in code for
        // single-list categories. It also supplies the tab host and six list views, which only the
        // "text" category uses.
        setContentView(R.layout.activity_category);
        LinearLayout linearLayout_main = (LinearLayout) findViewById(R.id.linearLayout_main);
        // The extra selects exactly one branch of the if-chain. A value that matches none of the
        // names runs no query, registers no cursor and leaves the inflated layout unchanged.
        final String category = getIntent().getStringExtra("category");
        if (category.equals("video")) {
            // The video category reads from the video table instead of the general files table.
            setTitle("视频");
            // Every branch projects the same four columns. DATA is the full path, DATE_MODIFIED is
            // in seconds, SIZE is in bytes, and _ID is the row id used to fetch thumbnails.
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // Videos are sorted newest first by DATE_TAKEN, while every other query sorts by
            // DATE_MODIFIED. The sort column does not need to be in the projection.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            ListView listView = new ListView(CategoryActivity.this);
            // The from and to arrays pair by position. DATA feeds both the path view and the name
            // view, SIZE feeds the size view, DATE_MODIFIED feeds the time view, and _ID feeds the
            // icon. FLAG_AUTO_REQUERY registers a content observer, so the cursor re-queries when
            // the provider reports a change.
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // Registering the cursor here is what lets onDestroy close it and lets the delete
            // action refresh this list.
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            // The adapter asks the binder about each of the five mapped views in a row. Returning
            // true means the binder set the view itself. Returning false, which happens only for
            // textView_path, lets SimpleCursorAdapter put the raw DATA string there. The tap and
            // menu handlers read that path text back, so it must stay bound to DATA.
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        // Keeps the text after the last slash, so "/sdcard/Movies/a.mp4" shows as
                        // "a.mp4". A value with no slash gives lastIndexOf -1, and substring(0)
                        // then returns the whole string.
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        // SIZE is a byte count. formatFileSize scales it to a short string with a
                        // unit, using this activity's locale.
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        // DATE_MODIFIED is stored in seconds but Date takes milliseconds, hence
                        // the factor of 1000: 1,000 s becomes 1,000,000 ms. The product is
                        // computed as a long, so ordinary timestamps do not overflow.
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        // For the icon, columnIndex points at _ID, the fifth from column, so the
                        // value is the media row id. getThumbnail uses that id to fetch the small
                        // thumbnail, and it runs on the UI thread every time a row is bound.
                        int id = cursor.getInt(columnIndex);
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                CategoryActivity.this.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                        ((ImageView) view).setImageBitmap(bitmap);
                        return true;
                    }
                    return false;
                }
            });
            // The binder is set before the adapter is attached, so rows are formatted from their
            // very first bind.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The path is read back from the tapped row's path text view rather than from
                    // the cursor, so position and id go unused.
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    // The type comes from the file name's extension through the JDK file name map.
                    // For an extension the map does not know, the result is null and the tap does
                    // nothing.
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Uri.fromFile produces a file URI for the absolute path. The type passed
                        // here lets the system choose among apps that declare that type.
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            // This listener runs on a long press, before any item is chosen. It copies the row's
            // path into filepath, which is how onContextItemSelected learns its target, and it
            // titles the menu with the shown name. Item ids also serve as the order and are the
            // case labels in onContextItemSelected; id 7 is left out here.
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The cast holds because the listener is attached to a ListView, whose context
                    // menu info carries the pressed row view in targetView.
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        } else if (category.equals("audio")) {
            // The audio branch mirrors the video branch, but it reads the audio table, sorts by
            // DATE_MODIFIED and shows a fixed audio icon instead of a thumbnail.
            setTitle("音频");
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // Rows come from the audio table, newest modification first.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
            ListView listView = new ListView(CategoryActivity.this);
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        ((ImageView) view).setImageResource(R.mipmap.audiofile);
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    // Logs the path and the guessed type at error level, tagged with frame 2 of
                    // the current stack trace, before deciding whether to launch.
                    Log.e(Thread.currentThread().getStackTrace()[2] + ": ", path + " -> " + mime);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        } else if (category.equals("image")) {
            // The image branch follows the video pattern, with the images table and image
            // thumbnails.
            setTitle("图片");
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // Images come from the images table, sorted by DATE_MODIFIED descending.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            ListView listView = new ListView(CategoryActivity.this);
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        // The image row id selects the thumbnail through Images.Thumbnails, with
                        // the same MINI_KIND size as the video list.
                        int id = cursor.getInt(columnIndex);
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                CategoryActivity.this.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                        ((ImageView) view).setImageBitmap(bitmap);
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    // Same logging as the audio list: path and guessed type, before the null
                    // check.
                    Log.e(Thread.currentThread().getStackTrace()[2] + ": ", path + " -> " + mime);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        } else if (category.equals("text")) {
            // Only the "text" category uses the tab host, with one list per document kind and a
            // separate MediaStore query for each.
            setTitle("文档");
			TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
			// Only this branch makes the tab host visible. The other branches add their list
			// directly to linearLayout_main.
			tabHost.setVisibility(View.VISIBLE);
            // setup() must be called on a TabHost found by id before any tab is added.
            tabHost.setup();
            // Each tab's content is a view that already exists in the layout, and its indicator
            // label names the document kind. The tags tab1 to tab6 identify the tabs.
            tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("txt",null).setContent(R.id.tab1));
            tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("html",null).setContent(R.id.tab2));
            tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("doc",null).setContent(R.id.tab3));
            tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("pdf",null).setContent(R.id.tab4));
            tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("xls",null).setContent(R.id.tab5));
            tabHost.addTab(tabHost.newTabSpec("tab6").setIndicator("ppt",null).setContent(R.id.tab6));
            tabHost.setVisibility(View.VISIBLE);
            TabWidget tabWidget = tabHost.getTabWidget();
            // The tab indicators exist only once all six tabs are added, so their layout params
            // can be adjusted now. The loop sets a fixed size of 250 by 120 pixels on the existing
            // LayoutParams objects of each indicator.
            int cc = tabWidget.getChildCount();
            for (int i = 0; i < cc; i++) {
                tabWidget.getChildAt(i).getLayoutParams().width = 250;
                tabWidget.getChildAt(i).getLayoutParams().height = 120;
            }
			//tab1
            ListView listView_txt = (ListView) findViewById(R.id.listView_txt);
            // One projection serves all six tab queries that follow.
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // The general files table is filtered by an exact match on MIME_TYPE through a bound
            // argument, so only rows indexed as text/plain appear. A file whose indexed type
            // differs is left out even if its name ends in .txt.
            Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"text/plain"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            // Adapter for the txt tab. The html, doc, pdf, xls and ppt tabs repeat this set-up
            // with adapter1 to adapter5, differing only in the filter value and the fixed icon.
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // The txt cursor and adapter take index 0 in both lists, and the following tabs take
            // indexes 1 to 5 in order.
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
						((ImageView) view).setImageResource(R.mipmap.txtfile);
                        return true;
                    }
                    return false;
                }
            });
            listView_txt.setAdapter(adapter);
            listView_txt.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            // The txt list's menu includes item 7, which opens the file in TexteditActivity; only
            // this list and the html list add that id.
            listView_txt.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 7, 7, "编辑");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
			//tab2
            ListView listView_htm = (ListView) findViewById(R.id.listView_htm);
            // The local variable is reused, but the previous cursor is already stored in
            // list_cursor, so onDestroy still closes it.
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"text/html"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            // Adapter for the html tab, bound to rows indexed exactly as text/html.
            final SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // The html cursor and adapter take index 1 in both lists.
            list_cursor.add(cursor);
            list_adapter.add(adapter1);
            adapter1.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
						((ImageView) view).setImageResource(R.mipmap.htmlfile);
                        return true;
                    }
                    return false;
                }
            });
            listView_htm.setAdapter(adapter1);
            listView_htm.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            // The html menu also carries item 7, so html files can be opened in the text editor
            // activity.
            listView_htm.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 7, 7, "编辑");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
			//tab3
            ListView listView_doc = (ListView) findViewById(R.id.listView_file);
            // Only rows indexed as application/msword match this filter.
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"application/msword"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            final SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // The doc cursor and adapter take index 2 in both lists.
            list_cursor.add(cursor);
            list_adapter.add(adapter2);
            adapter2.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
						((ImageView) view).setImageResource(R.mipmap.docfile);
                        return true;
                    }
                    return false;
                }
            });
            listView_doc.setAdapter(adapter2);
            listView_doc.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            // The doc menu has no item 7, so there is no edit action for these rows.
            listView_doc.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
			//tab4
            ListView listView_pdf = (ListView) findViewById(R.id.listView_pdf);
            // Only rows indexed as application/pdf match this filter.
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"application/pdf"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            final SimpleCursorAdapter adapter3 = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // The pdf cursor and adapter take index 3 in both lists.
            list_cursor.add(cursor);
            list_adapter.add(adapter3);
            adapter3.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
						((ImageView) view).setImageResource(R.mipmap.pdffile);
                        return true;
                    }
                    return false;
                }
            });
            listView_pdf.setAdapter(adapter3);
            listView_pdf.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView_pdf.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
			//tab5
            ListView listView_xls = (ListView) findViewById(R.id.listView_xls);
            // Only rows indexed as application/vnd.ms-excel match this filter.
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"application/vnd.ms-excel"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            final SimpleCursorAdapter adapter4 = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // The xls cursor and adapter take index 4 in both lists.
            list_cursor.add(cursor);
            list_adapter.add(adapter4);
            adapter4.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
						((ImageView) view).setImageResource(R.mipmap.xlsfile);
                        return true;
                    }
                    return false;
                }
            });
            listView_xls.setAdapter(adapter4);
            listView_xls.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView_xls.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
			//tab6
            ListView listView_ppt = (ListView) findViewById(R.id.listView_ppt);
            // Only rows indexed as application/vnd.ms-powerpoint match this filter.
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"application/vnd.ms-powerpoint"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            final SimpleCursorAdapter adapter5 = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            // The ppt cursor and adapter take index 5, the last of the six entries this branch
            // adds.
            list_cursor.add(cursor);
            list_adapter.add(adapter5);
            adapter5.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
						((ImageView) view).setImageResource(R.mipmap.pptfile);
                        return true;
                    }
                    return false;
                }
            });
            listView_ppt.setAdapter(adapter5);
            listView_ppt.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView_ppt.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
        } else if (category.equals("download")) {
            // The download branch can list folders as well as files, so its icon, its tap handling
            // and its type checks differ from the other categories.
            setTitle("下载");
			// DATA is matched by prefix. The first pattern keeps any path under the external
			// storage Download folder. The second pattern drops every path with a dot-named segment
			// in it, such as .../Download/.cache or .../Download/x/.cache/a. Rows can be
			// folders as well as files, which is why the icon and click handlers test isDirectory.
			String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
			// Everything under the Download folder, except hidden entries
			Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
					MediaStore.Files.FileColumns.DATA + " like ? and " + MediaStore.Files.FileColumns.DATA + " not like ?",
					new String[]{Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "%",
                            Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + "%/.%"},
					MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
			// The download list is built in code and added to the main layout, like the
			// single-list categories.
			ListView listView = new ListView(CategoryActivity.this);
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
					cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
					CursorAdapter.FLAG_AUTO_REQUERY);
            // A single cursor is registered here, so the delete loop refreshes only this list.
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        // columnIndex is _ID here, so the path is fetched by a second query on
                        // that id rather than read from this row's DATA column. That is one extra
                        // query each time a row is bound. queryPathByID returns an empty string
                        // when no row matches.
                        int id = cursor.getInt(columnIndex);
                        String path = queryPathByID(id);
						// The extension-based type picks the icon. Image and video prefixes get
						// thumbnails looked up with the same id, and any audio subtype gets the
						// audio icon. Exact matches then cover plain text, html, msword, pdf, the
						// package archive and three archive types, and any other known type gets
						// the generic file icon.
						String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
						if (mime != null) {
							if (mime.startsWith("image/")) {
								Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
										CategoryActivity.this.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
								((ImageView) view).setImageBitmap(bitmap);
							} else if (mime.startsWith("video/")) {
								Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
										CategoryActivity.this.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
								((ImageView) view).setImageBitmap(bitmap);
							} else if (mime.startsWith("audio/")) {
								((ImageView) view).setImageResource(R.mipmap.audiofile);
							} else if (mime.equals("text/plain")) {
								((ImageView) view).setImageResource(R.mipmap.txtfile);
							} else if (mime.equals("text/html")) {
								((ImageView) view).setImageResource(R.mipmap.htmlfile);
							} else if (mime.equals("application/msword")) {
								((ImageView) view).setImageResource(R.mipmap.docfile);
							} else if (mime.equals("application/pdf")) {
								((ImageView) view).setImageResource(R.mipmap.pdffile);
							} else if (mime.equals("application/vnd.android.package-archive")) {
								((ImageView) view).setImageResource(R.mipmap.apk);
							} else if (mime.equals("application/x-tar") || mime.equals("application/zip") || mime.equals("application/x-gzip")) {
								((ImageView) view).setImageResource(R.mipmap.zipfile);
							} else {
								((ImageView) view).setImageResource(R.mipmap.file);
							}
						} else {
							// With no known type, a directory shows the launcher icon and anything
							// else shows the generic file icon.
							File file = new File(path);
							if (file.isDirectory()) {
								((ImageView) view).setImageResource(R.mipmap.ic_launcher);
							} else {
								((ImageView) view).setImageResource(R.mipmap.file);
							}
						}
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
						// A file with a known type opens as in the other lists. With no type, a
						// directory is opened in MainActivity through the "path" extra, and an
						// untyped plain file does nothing.
						String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
						if (mime != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(path)), mime);
							startActivity(intent);
						} else {
							File file = new File(path);
							if (file.isDirectory()) {
								// The folder path travels in the "path" extra, the same key that
								// the open-location menu action uses.
								Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
								intent.putExtra("path", path);
								startActivity(intent);
							}
						}
					}
				});
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        } else if (category.equals("apk")) {
            // The package category lists only rows indexed with the Android package-archive type.
            setTitle("安装包");
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // The filter is an exact match on MIME_TYPE in the general files table, sorted newest
            // first.
            Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"application/vnd.android.package-archive"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            ListView listView = new ListView(CategoryActivity.this);
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        ((ImageView) view).setImageResource(R.mipmap.apk);
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        } else if (category.equals("zip")) {
            // The archive category joins four types into one query.
            setTitle("压缩包");
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // The four placeholders are joined by OR in a single expression, so a row matching any
            // one of the four types is listed, for example a row typed application/rar. The
            // arguments fill the placeholders in order.
            Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " +
                            MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{"application/x-tar", "application/zip", "application/x-gzip", "application/rar"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            ListView listView = new ListView(CategoryActivity.this);
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        ((ImageView) view).setImageResource(R.mipmap.zipfile);
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        } else if (category.equals("gif")) {
            // The GIF category filters the general files table but still draws image thumbnails.
            setTitle("GIF");
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns._ID};
            // Only rows indexed exactly as image/gif match.
            Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"image/gif"},
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            ListView listView = new ListView(CategoryActivity.this);
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(CategoryActivity.this, R.layout.item,
                    cursor, new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                    new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon},
                    CursorAdapter.FLAG_AUTO_REQUERY);
            list_cursor.add(cursor);
            list_adapter.add(adapter);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder(){
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    if (view.getId() == R.id.textView_name) {
                        String path = cursor.getString(columnIndex);
                        ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                        return true;
                    } else if (view.getId() == R.id.textView_size) {
                        long filesize = cursor.getLong(columnIndex);
                        ((TextView) view).setText(Formatter.formatFileSize(CategoryActivity.this, filesize));
                        return true;
                    } else if (view.getId() == R.id.textView_time) {
                        Date date = new Date(cursor.getLong(columnIndex)*1000);
                        ((TextView) view).setText(SDF.format(date));
                        return true;
                    } else if (view.getId() == R.id.imageView_icon) {
                        // The row's _ID from the general files table is passed to the image
                        // thumbnail lookup.
                        int id = cursor.getInt(columnIndex);
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                CategoryActivity.this.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                        ((ImageView) view).setImageBitmap(bitmap);
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                        startActivity(intent);
                    }
                }
            });
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    filepath = ((TextView) acmi.targetView.findViewById(R.id.textView_path)).getText().toString();
                    String title = ((TextView) acmi.targetView.findViewById(R.id.textView_name)).getText().toString();
                    menu.setHeaderTitle(title);
                    menu.add(0, 0, 0, "复制");
                    menu.add(0, 1, 1, "剪切");
                    menu.add(0, 2, 2, "重命名");
                    menu.add(0, 3, 3, "属性");
                    menu.add(0, 4, 4, "分享");
                    menu.add(0, 5, 5, "删除");
                    menu.add(0, 6, 6, "打开文件所在位置");
                    menu.add(0, 8, 8, "打开方式");
                }
            });
            linearLayout_main.addView(listView);
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then every cursor registered in onCreate is closed; no query
        // is made after this point.
        super.onDestroy();
        for (Cursor cursor : list_cursor)
            cursor.close();
    }

    /**
     * Returns the DATA path for one _ID in the external files table, or an empty string when no
     * row matches. The cursor is closed before returning. For example, id 42 runs the selection
     * "_id=?" with the argument "42". The download list's icon binder calls it once per bound row.
     */
    String queryPathByID(int id) {
		Uri uri = MediaStore.Files.getContentUri("external");
		String[] projection = {MediaStore.Files.FileColumns.DATA};
		String selection = MediaStore.Files.FileColumns._ID + "=?";
		String[] selectionArgs = new String[] {String.valueOf(id)};
		Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
		String path = "";
		// moveToFirst is false on an empty result, so path keeps its empty default.
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
		}
		cursor.close();
		return path;
	}
	
    /**
     * Handles a chosen context-menu item by its id, acting on filepath, which the menu listener
     * set for the long-pressed row. The menu info still refers to that row's view.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The pressed row's icon is fetched so the properties dialog can reuse its drawable.
        ImageView imageView_icon = (ImageView) acmi.targetView.findViewById(R.id.imageView_icon);
        // Takes the text after the last separator, so "/sdcard/Download/a.txt" gives "a.txt". It
        // is used to prefill the rename field and to title the share chooser.
        String filename = filepath.substring(filepath.lastIndexOf(File.separator) + 1);
        switch (item.getItemId()) {
            case 0:
                Toast.makeText(getApplicationContext(), "复制", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), "剪切", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The rename field starts with the current name and is limited to a single line.
                final EditText editText = new EditText(CategoryActivity.this);
                editText.setText(filename);
                editText.setSingleLine();
                AlertDialog.Builder dialog = new AlertDialog.Builder(CategoryActivity.this);
                dialog.setTitle("重命名").setView(editText);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The folder is kept and the name is swapped: with "b.txt" typed,
                            // "/sdcard/Download/a.txt" becomes "/sdcard/Download/b.txt". Inside
                            // this handler, dialog is the DialogInterface passed to onClick, not
                            // the builder outside.
                            String path1 = filepath.substring(0, filepath.lastIndexOf(File.separator)) + File.separator +
                                    editText.getText().toString();
                            //因为对话框的showing是私有属性（伪），要通过反射方式修改
                            Field field = null;
                            try {
                                // getSuperclass is used because the dialog's runtime class is
                                // AlertDialog, while mShowing is declared on its parent Dialog.
                                // setAccessible lets the private field be written.
                                field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                            } catch (Exception e) {
                                Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
                            }
                            File file = new File(filepath);
                            File file1 = new File(path1);
                            // When the target name already exists, the error is shown on the field
                            // and the showing flag is set to false before dismiss(). Dialog's
                            // dismiss then treats the dialog as already hidden, so it stays on
                            // screen with the error.
                            if (file1.exists()) {
                                editText.setError("文件已经存在");
								try {
									field.set(dialog, false);
									dialog.dismiss();
								} catch (Exception e) {
									Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
								}
                            } else {
                                // renameTo returns false instead of throwing when the move fails,
                                // and that case gets the toast below.
                                boolean bool = file.renameTo(file1);
                                if (bool) {
									try {
										// The flag is set back to true first, because an earlier
										// collision may have left it false. Only then does
										// dismiss() actually close the dialog.
										field.set(dialog, true);
										dialog.dismiss();
									} catch (Exception e) {
										Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
									}
                                    // The index row whose DATA equals the old path is updated to
                                    // the new path, so the MediaStore row points at the renamed
                                    // file.
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Files.FileColumns.DATA, path1);
                                    getContentResolver().update(MediaStore.Files.getContentUri("external"),
                                            values, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filepath});
                                } else {
                                    // The failure toast shows both the old and the new path.
                                    Toast.makeText(CategoryActivity.this, filepath + "\n重命名为" + path1 + "\n失败", 
												   Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                // Cancel also forces the flag to true before dismiss(), so a dialog kept open by
                // an earlier name collision still closes.
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//因为对话框的showing是私有属性（伪），要通过反射方式修改
						Field field = null;
						try {
							field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
						} catch (Exception e) {
							Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
						}
						try {
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e) {
							Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
						}
					}
				}).show();
                break;
            case 3:
                // The properties come from the file system: the time is File.lastModified, the
                // size is File.length, and the type is guessed from the extension. An unknown type
                // is printed as "null" by string concatenation, and a missing file reports a
                // length of 0.
                File file = new File(filepath);
                String mime = URLConnection.getFileNameMap().getContentTypeFor(filepath);
                Date datec = new Date(file.lastModified());
                new AlertDialog.Builder(CategoryActivity.this).setIcon(imageView_icon.getDrawable()).setTitle("属性")
                    .setMessage("文件路径：" + filepath + "\n创建时间：" + SDF.format(datec) + "\n类型：" + mime + "\n大小：" +
                            Formatter.formatFileSize(CategoryActivity.this, file.length()))
                    .setPositiveButton("确定", null).show();
                break;
            case 4:
                // Shares the file as a stream extra with the wildcard type. The chooser title
                // carries the file name.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
                intent.setType("*/*");
                startActivity(Intent.createChooser(intent, "分享 " + filename));
                break;
            case 5:
                // The file is deleted first. Only on success is its index row removed and every
                // registered cursor re-queried and its adapter notified, so every list built by
                // this activity drops the row. If the file is already gone, only the index row is
                // deleted.
                File file2 = new File(filepath);
                if (file2.exists()) {
                    boolean b = file2.delete();
                    if (b) {
                        getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                                MediaStore.Files.FileColumns.DATA + "=?", new String[]{filepath});
						// The loop reads list_cursor.get(i) for each adapter index, so it relies
						// on the two lists having the same length and order.
						for (int i = 0; i < list_adapter.size(); i++) {
							list_cursor.get(i).requery();
							list_adapter.get(i).notifyDataSetChanged();
						}
                    } else {
                        Toast.makeText(CategoryActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{filepath});
                }
                break;
            case 6:
                // Passes the file's own path, not its parent folder, in the "path" extra to
                // MainActivity.
                Intent intent2 = new Intent(CategoryActivity.this, MainActivity.class);
                intent2.putExtra("path", filepath);
                CategoryActivity.this.startActivity(intent2);
                break;
            case 7:
                // Only the txt and html menus add id 7, so this case is reached only for those
                // rows.
                Intent intent3 = new Intent(CategoryActivity.this, TexteditActivity.class);
                intent3.putExtra("path", filepath);
                startActivity(intent3);
                break;
            case 8:
                String mime2 = URLConnection.getFileNameMap().getContentTypeFor(filepath);
                if (mime2 != null) {
                    mime2 = mime2.substring(0, mime2.indexOf("/"));
                    mime2 += "/*";
                    Intent intent4 = new Intent(Intent.ACTION_VIEW);
                    intent4.setDataAndType(Uri.fromFile(new File(filepath)), mime2);
                    startActivity(Intent.createChooser(intent4, "打开方式"));
                }
                break;
        }
        // Returns true for every id, including ids the switch does not list, so the selection is
        // always treated as handled.
        return true;
    }

    /**
     * The home button in the action bar finishes this activity; every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
