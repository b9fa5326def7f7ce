/*
 * Shows the saved bookmark paths as a list and opens the one tapped. onCreate reads bookmarks.txt
 * through Utils.readFile, keeps each non-empty line in list_bookmark and hands that same list to
 * the adapter, so a row's position indexes it directly. A tapped folder opens in MainActivity
 * through the "path" extra; anything else goes to an ACTION_VIEW intent typed by its file name.
 */
package com.jalvonor.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Lists the paths in bookmarks.txt; a folder opens in MainActivity, a file opens directly.
 */
public class BookmarksActivity extends Activity {
	ArrayList<String> list_bookmark = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout is inflated with it.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("switch_dark_theme", false))
			setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_bookmarks);

		// Every entry is written as "\n" + path, so empty lines are no bookmarks.
		for (String line : Utils.readFile("bookmarks.txt").split("\n")) {
			if (!line.isEmpty())
				list_bookmark.add(line);
		}
		ListView listView = (ListView) findViewById(R.id.listView_bookmark);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_bookmark));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = list_bookmark.get(position);
				if (new File(path).isDirectory()) {
					Intent intent = new Intent(BookmarksActivity.this, MainActivity.class);
					intent.putExtra("path", path);
					startActivity(intent);
				} else {
					String mime = URLConnection.getFileNameMap().getContentTypeFor(path);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
					startActivity(intent);
				}
			}
		});
	}
}
