/*
 * Lets the user search shared storage by typing part of a file path and act on each result. Every
 * text change in the edit box reruns a MediaStore query whose cursor feeds the list, and the
 * previous cursor is closed first. A long press records the row's path in the shared filepath
 * field before the menu opens, and onContextItemSelected then reads it to copy, rename, delete,
 * share, open or bookmark that file. Renames and deletes also update or remove the file's
 * MediaStore row so later searches match the disk.
 */
package com.jalvonor.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that holds the search list, the edit box and the context-menu state; filepath must be
 * set by the context-menu listener before any menu action runs.
 */
public class SearchActivity extends Activity {
    ListView listView;
    EditText editText;
    ImageButton imageButton_clear;
    /**
     * Kept so the keyboard can be hidden when a context menu opens.
     */
    InputMethodManager IMM;
    /**
     * Formats millisecond timestamps for the list rows and the properties dialog as
     * year年month月day日 followed by 24-hour time, in the default locale.
     */
    SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
    SharedPreferences sharedPreferences;
    /**
     * Path of the row whose context menu was opened last; empty until the first long press.
     */
    String filepath = "";
    /**
     * Row the list scrolls to after each new search; it starts at 0, so results open at the top.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is set before setContentView so the layout is inflated with the dark Holo
        // theme when the preference is on.
        if (sharedPreferences.getBoolean("switch_dark_theme", false)) {
            setTheme(android.R.style.Theme_Holo);
        }

        setContentView(R.layout.activity_search);

        IMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        listView = (ListView) findViewById(R.id.listView);

        editText = (EditText) findViewById(R.id.editText);
        editText.addTextChangedListener(new EditChangedListener());

        imageButton_clear = (ImageButton) findViewById(R.id.imageButton_clear);
        imageButton_clear.setOnClickListener(new OnClickListener());
        // Hidden at start because the box starts empty; afterTextChanged shows it again once there
        // is text.
        imageButton_clear.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full path is read back from the row's hidden path view rather than from the
                // cursor, so the click works on whatever the row shows.
                String path = ((TextView) view.findViewById(R.id.textView_path)).getText().toString();
                // The MIME type comes only from the file name's extension; with no match, mime is
                // null and the click does nothing.
                String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                if (mime != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(path)), mime);
                    startActivity(intent);
                }
            }
        });
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The keyboard is hidden so it does not cover the menu.
                IMM.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // Stored in the field because onContextItemSelected and the rename dialog's
                // listeners run later and need the same path.
                filepath = ((TextView) info.targetView.findViewById(R.id.textView_path)).getText().toString();
                String title = ((TextView) info.targetView.findViewById(R.id.textView_name)).getText().toString();
                menu.setHeaderTitle(title);
                // The index of each label becomes its item id, so the cases 0 to 9 in
                // onContextItemSelected must stay in this order.
                String[] sm = {"复制", "剪切", "重命名", "属性", "分享", "删除", "编辑", "打开文件所在位置", "打开方式", "添加书签"};
                for (int i = 0; i < sm.length; i++) {
                    menu.add(0, i, i, sm[i]);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor of the last search; when the box is empty there is no adapter and
        // nothing to close.
        if (listView.getAdapter() != null)
            ((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
    }

    /**
     * Returns the DATA path of the MediaStore Files row with the given _ID, or an empty string
     * when no row matches.
     */
    String queryPathByID(int id) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
        String path = "";
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        }
        cursor.close();
        return path;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Used only to fetch the row's icon for the properties dialog; the path itself comes from
        // filepath.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ImageView imageView_icon = (ImageView) info.targetView.findViewById(R.id.imageView_icon);
        // Takes the text after the last separator, so "/sdcard/a/b.txt" gives "b.txt".
        final String filename = filepath.substring(filepath.lastIndexOf(File.separator) + 1);
        switch (item.getItemId()) {
            case 0:
                Toast.makeText(getApplicationContext(), "复制", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), "剪切", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // A local EditText that shadows the search box field; it holds the new name for
                // the rename dialog.
                final EditText editText = new EditText(this);
                editText.setText(filename);
                editText.setSingleLine();
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("重命名").setView(editText);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the parent folder and swaps the name, so "/sdcard/a/b.txt" renamed
                        // to "c.txt" becomes "/sdcard/a/c.txt".
                        String path = filepath.substring(0, filepath.lastIndexOf(File.separator)) + File.separator + editText.getText().toString();
                        // The dialog's private "mShowing" flag decides whether dismiss() really closes it
                        Field field = null;
                        try {
                            // The field is looked up on the superclass of the dialog's runtime
                            // class and made accessible so the flag can be written below.
                            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                        } catch (Exception e) {
                            Log.e(Thread.currentThread().getStackTrace()[2] + "", e.toString());
                        }
                        File file = new File(filepath);
                        File file1 = new File(path);
                        // On a name clash the error is shown on the input and the flag is set to
                        // false, so the dialog stays open for another try.
                        if (file1.exists()) {
                            editText.setError("文件已经存在");
                            try {
                                field.set(dialog, false);
                                dialog.dismiss();
                            } catch (Exception e) {
                                Log.e(Thread.currentThread().getStackTrace()[2] + "", e.toString());
                            }
                        } else {
                            // If the rename fails, the flag is left alone and only a toast reports
                            // the old and new paths.
                            boolean bool = file.renameTo(file1);
                            if (bool) {
                                try {
                                    // Setting the flag to true lets dismiss close the dialog after
                                    // a successful rename.
                                    field.set(dialog, true);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    Log.e(Thread.currentThread().getStackTrace()[2] + "", e.toString());
                                }
                                // The MediaStore row that had the old path is pointed at the new
                                // path so searches find the file under its new name.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Files.FileColumns.DATA, path);
                                getContentResolver().update(MediaStore.Files.getContentUri("external"), values, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filepath});
                            } else {
                                Toast.makeText(SearchActivity.this, filepath + "\n重命名为" + path + "\n失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Field field = null;
                        try {
                            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                        } catch (Exception e) {
                            Log.e(Thread.currentThread().getStackTrace()[2] + "", e.toString());
                        }
                        // Cancel sets the flag back to true so the dialog closes even after an
                        // earlier failed attempt set it to false.
                        try {
                            field.set(dialog, true);
                            dialog.dismiss();
                        } catch (Exception e) {
                            Log.e(Thread.currentThread().getStackTrace()[2] + "", e.toString());
                        }
                    }
                }).show();
                break;
            case 3:
                File file = new File(filepath);
                String mime = URLConnection.getFileNameMap().getContentTypeFor(filepath);
                // The time shown is the file's last-modified time, formatted with SDF; the size
                // uses the platform's readable units.
                Date datec = new Date(file.lastModified());
                new AlertDialog.Builder(this).setIcon(imageView_icon.getDrawable()).setTitle("属性")
                        .setMessage("文件路径：" + filepath + "\n创建时间：" + SDF.format(datec) + "\n类型：" + mime + "\n大小：" + Formatter.formatFileSize(this, file.length()))
                        .setPositiveButton("确定", null).show();
                break;
            case 4:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
                // A wildcard type lets any app that accepts a shared stream appear in the chooser.
                intent.setType("*/*");
                startActivity(Intent.createChooser(intent, "分享 " + filename));
                break;
            // Deleting a file reuses the local file variable declared in the properties case.
            case 5:
                file = new File(filepath);
                // The MediaStore row is removed when the delete succeeds or when the file is
                // already gone, so stale entries drop out of the results; a failed delete keeps
                // the row.
                if (file.exists()) {
                    boolean b = file.delete();
                    if (b) {
                        getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{filepath});
                    } else {
                        Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{filepath});
                }
                break;
            case 6:
                intent = new Intent(this, TexteditActivity.class);
                intent.putExtra("path", filepath);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("path", filepath);
                startActivity(intent);
                break;
            case 8:
                mime = URLConnection.getFileNameMap().getContentTypeFor(filepath);
                if (mime != null) {
                    mime = mime.substring(0, mime.indexOf("/"));
                    mime = mime + "/*";
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filepath)), mime);
                    startActivity(Intent.createChooser(intent, "打开方式"));
                }
                break;
            case 9:
                // Appends a newline and the path to bookmarks.txt with MODE_APPEND, so each
                // bookmark goes on its own line.
                Utils.writeFile("bookmarks.txt", "\n" + filepath, MODE_APPEND);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs one MediaStore query for the keyword and installs a new adapter over its cursor; the
     * caller must close the previous cursor first.
     */
    void search(String keyword) {
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID};
        // The keyword is wrapped in % so any path containing it matches, with the newest files
        // first; a % or _ typed by the user also acts as an SQL LIKE wildcard.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, MediaStore.Files.FileColumns.DATA + " LIKE ?", new String[]{"%" + keyword + "%"}, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        int count = cursor.getCount();

        // The title shows the number of matches, for example "搜索 12".
        setTitle("搜索 " + count);

        // DATA feeds both the path and the name views; the path view has no binder case, so it
        // gets the raw path, while _ID goes to the icon for thumbnail lookups.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item, cursor,
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID},
                new int[]{R.id.textView_path, R.id.textView_name, R.id.textView_size, R.id.textView_time, R.id.imageView_icon}, CursorAdapter.FLAG_AUTO_REQUERY);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            // Shared across rows: the name binding stores the row's path here, and the icon
            // binding later in the same row reads it, because the icon comes after the name in the
            // mapping.
            String path = "";

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (view.getId() == R.id.textView_name) {
                    path = cursor.getString(columnIndex);
                    ((TextView) view).setText(path.substring(path.lastIndexOf("/") + 1));
                    return true;
                } else if (view.getId() == R.id.textView_size) {
                    long filesize = cursor.getLong(columnIndex);
                    ((TextView) view).setText(Formatter.formatFileSize(SearchActivity.this, filesize));
                    return true;
                } else if (view.getId() == R.id.textView_time) {
                    // DATE_MODIFIED is stored in seconds, so it is multiplied by 1000 for Date;
                    // 1,000 seconds becomes 1,000,000 ms.
                    Date date = new Date(cursor.getLong(columnIndex) * 1000);
                    ((TextView) view).setText(SDF.format(date));
                    return true;
                } else if (view.getId() == R.id.imageView_icon) {
                    // The icon is picked from the MIME type of the path saved by the name binding;
                    // with no known extension the generic file icon is used.
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
                    if (mime == null) {
                        ((ImageView) view).setImageResource(R.mipmap.file);
                    } else if (mime.startsWith("video/")) {
                        // Here columnIndex points at _ID, which is passed to the video thumbnail
                        // lookup; if no thumbnail comes back, the plain video icon is used.
                        int id = cursor.getInt(columnIndex);
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                        if (bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            ((ImageView) view).setImageResource(R.mipmap.video);
                        }
                    } else if (mime.startsWith("image/")) {
                        int id = cursor.getInt(columnIndex);
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                        if (bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            ((ImageView) view).setImageResource(R.mipmap.image);
                        }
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
                    return true;
                }
                // Returning false for the path view lets the adapter set its text itself.
                return false;
            }
        });
        listView.setAdapter(adapter);
        // Scrolls the new list to the stored position.
        listView.setSelection(position);
    }

    /**
     * Reruns the search on every edit; only afterTextChanged does any work.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The list's cursor is closed before the list is cleared or shows a new search.
            if (listView.getAdapter() != null)
                ((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
            // An empty box clears the list and title and hides the clear button instead of
            // querying, so an empty keyword never runs a query that matches every file.
            if (s.toString().equals("")) {
                imageButton_clear.setVisibility(View.GONE);
                listView.setAdapter(null);
                setTitle("搜索");
            } else {
                imageButton_clear.setVisibility(View.VISIBLE);
                search(s.toString());
            }
        }
    }

    /**
     * Handles the clear button.
     */
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageButton_clear:
                    // Clearing the text triggers afterTextChanged with an empty string, which
                    // closes the cursor and empties the list.
                    editText.setText("");
                    break;
            }
        }
    }
}
