/*
 * Stand-in for Android's media store (authority "media"), which belongs to the device and which
 * Robolectric does not serve. It is compiled with the tests and the start, not with the app.
 *
 * One SQLite table holds a row for every file and folder under the external storage directory,
 * indexed when the provider is created: path, size, last-modified time in seconds and the MIME
 * type by the file's extension from Android's MimeTypeMap (folders have none). The Files URI gives
 * every row; the Video, Audio and Images URIs give the rows of their MIME type. Thumbnails are not
 * served, so MediaStore's getThumbnail gives null.
 */
package com.jalvonor.filemanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {
    /** Every cursor watches this URI, so a change through any media URI refreshes every list. */
    static final Uri EXTERNAL = Uri.parse("content://media/external");
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " _size INTEGER, date_modified INTEGER, datetaken INTEGER)");
        index(Environment.getExternalStorageDirectory());
        return true;
    }

    void index(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            String name = file.getName();
            if (file.isFile() && name.lastIndexOf('.') >= 0) {
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                values.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            }
            db.insert("files", null, values);
            if (file.isDirectory()) index(file);
        }
    }

    /** The MIME type prefix that a media URI stands for, or null for the Files URI. */
    static String typeOf(Uri uri) {
        switch (uri.getPathSegments().get(1)) {
            case "video": return "video/";
            case "audio": return "audio/";
            case "images": return "image/";
            default: return null;
        }
    }

    static String where(Uri uri, String selection) {
        if (typeOf(uri) == null) return selection;
        return "mime_type LIKE ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    static String[] args(Uri uri, String[] selectionArgs) {
        if (typeOf(uri) == null) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = typeOf(uri) + "%";
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 1, n);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), EXTERNAL);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("files", values, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("files", where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** No type is served for a row, so no thumbnail can be opened for it. */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
