/*
 * Loads the file named by the "path" extra into an editor as UTF-8, writes it back from the first
 * menu item and searches it from a bar the second menu item shows. The menu item ids are the
 * indexes 0 and 1 that onOptionsItemSelected switches on. The prev and next buttons call find,
 * which works from the editor's current selection, so repeated presses step from one match to the
 * next.
 */
package com.jalvonor.filemanager;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Edits and saves the text file given by the "path" extra, and finds text in it.
 */
public class TexteditActivity extends Activity {
	String path;
	EditText editText, editText_search;
	LinearLayout linearLayout_search;
	TextView textView_search_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("switch_dark_theme", false))
			setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_textedit);

		editText = (EditText) findViewById(R.id.editText);
		editText_search = (EditText) findViewById(R.id.editText_search);
		linearLayout_search = (LinearLayout) findViewById(R.id.linearLayout_search);
		textView_search_index = (TextView) findViewById(R.id.textView_search_index);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.imageButton_search_prev:
						find(false);
						break;
					case R.id.imageButton_search_next:
						find(true);
						break;
					case R.id.imageButton_search_close:
						linearLayout_search.setVisibility(View.GONE);
						break;
				}
			}
		};
		findViewById(R.id.imageButton_search_prev).setOnClickListener(onClickListener);
		findViewById(R.id.imageButton_search_next).setOnClickListener(onClickListener);
		findViewById(R.id.imageButton_search_close).setOnClickListener(onClickListener);

		path = getIntent().getStringExtra("path");
		File file = new File(path);
		setTitle(file.getName());
		try {
			// If reading fails the error is shown as a toast and setText is skipped.
			editText.setText(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		} catch (IOException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] sm = {"保存", "查找"};
		for (int i = 0; i < sm.length; i++) {
			// The index doubles as the item id, so reordering sm changes which case of
			// onOptionsItemSelected each label runs.
			menu.add(0, i, i, sm[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				// FileOutputStream truncates the file first, so the whole editor text replaces the
				// old content.
				try (FileOutputStream out = new FileOutputStream(path)) {
					out.write(editText.getText().toString().getBytes("UTF-8"));
					// The media store's entry follows the new size of the file.
					MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				linearLayout_search.setVisibility(View.VISIBLE);
				editText_search.requestFocus();
				break;
		}
		return true;
	}

	/**
	 * Selects the next (or previous) place of the search word after (or before) the current
	 * selection, wrapping round, and shows its number as "i/n".
	 */
	void find(boolean next) {
		String text = editText.getText().toString(), word = editText_search.getText().toString();
		ArrayList<Integer> places = new ArrayList<Integer>();
		// An empty word starts at -1, so nothing is collected and the count shows 0/0; searching
		// on from i + 1 also finds overlapping places, e.g. "aa" in "aaa" at 0 and 1.
		for (int i = word.isEmpty() ? -1 : text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) {
			places.add(i);
		}
		if (places.isEmpty()) {
			textView_search_index.setText("0/0");
			return;
		}
		int k;
		if (next) {
			// Takes the first place starting at or after the selection end; with places [2, 9, 15]
			// and 9..12 selected, 2 and 9 are passed, k = 2 and 15 is selected; past the last
			// place it wraps to 0.
			for (k = 0; k < places.size() && places.get(k) < editText.getSelectionEnd(); k++) ;
			if (k == places.size()) k = 0;
		} else {
			// Takes the last place starting before the selection start; with the same 9..12
			// selection it passes 15 and 9 and stops at 2, wrapping to the last place when none is
			// before.
			for (k = places.size() - 1; k >= 0 && places.get(k) >= editText.getSelectionStart(); k--) ;
			if (k < 0) k = places.size() - 1;
		}
		// Focus moves back from the search field so the selection shows in the editor.
		editText.requestFocus();
		editText.setSelection(places.get(k), places.get(k) + word.length());
		textView_search_index.setText((k + 1) + "/" + places.size());
	}
}
