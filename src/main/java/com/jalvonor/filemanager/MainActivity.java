/*
 * A file browser screen that lists one directory in a ListView, opens folders in place and hands
 * files to other apps through ACTION_VIEW intents. The field path holds the directory on screen,
 * and position holds the row to scroll to. Every action that changes the folder or its contents
 * updates these and then calls genList, which refills list_file in place, sorts it and notifies
 * the adapter. A long press records the entry's name in title in onCreateContextMenu, and
 * onContextItemSelected later joins that name to path. Each row's "icon" value is either a
 * drawable id or a file path; the ViewBinder turns a path into a thumbnail or a type icon.
 */
package com.jalvonor.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends Activity {
	/**
	 * Read for the dark theme, hidden-file display and folder/file grouping; the sort dialog
	 * writes "order" and "switch_dirFirst" back to it.
	 */
	SharedPreferences sharedPreferences;
	//当前路径
	String path;
	//排序方式；0名称 1时间 2大小；3名称（倒序） 4时间（倒序） 5大小（倒序）
	int order;
	//点击位置
	int position;
	/**
	 * Name of the entry whose context menu was opened last; the menu actions and the rename dialog
	 * join it to path, so it must be set before any of them runs.
	 */
	String title;
	//画面控件
	ListView listView;
	SimpleAdapter adapter;
	/**
	 * Backing list shared with the adapter; genList clears and refills this same object, so
	 * assigning a new list would leave the adapter showing the old one.
	 */
	ArrayList<HashMap<String, Object>> list_file;
	/**
	 * Used for both the time column and the properties dialog, so both show the same date format.
	 */
	SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView inflates the layout, or it has no
		// effect on the views.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		//主题
		if (sharedPreferences.getBoolean("switch_dark_theme", false))
			this.setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_main);

		path = "/";
		title = "";
		// Must exist before the adapter below is built, because the adapter keeps this reference.
		list_file = new ArrayList<HashMap<String, Object>>();
		//init order
		order = PreferenceManager.getDefaultSharedPreferences(this).getInt("order", 0);

		listView = (ListView) findViewById(R.id.listView_file);
		// The four keys map by position to the four view ids: "icon" goes to the image view, and
		// the rest go to text views.
		adapter = new SimpleAdapter(this, list_file, R.layout.item,
				new String[]{"icon", "name", "size", "time"},
				new int[]{R.id.imageView_icon, R.id.textView_name, R.id.textView_size, R.id.textView_time});
		listView.setAdapter(adapter);

		//视图处理器（主要处理图片视图）
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			// Called for each key/view pair of a row; only an ImageView given a String path is
			// handled here, and returning false leaves drawable ids and text to SimpleAdapter's
			// default binding.
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if ((view instanceof ImageView) & (data instanceof String)) {
					String fp = (String) data;
					FileNameMap contentTypeMap = URLConnection.getFileNameMap();
					String contentType = contentTypeMap.getContentTypeFor(fp);
					// Returns -1 when the path has no MediaStore row; when getThumbnail then
					// yields no bitmap, the generic video or image icon is used instead.
					int id = queryIDByPath(fp);
					if (contentType == null) {
						((ImageView) view).setImageResource(R.mipmap.file);
					} else if (contentType.startsWith("video/")) {
						Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
								getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
						if (bitmap != null)
							((ImageView) view).setImageBitmap(bitmap);
						else
							((ImageView) view).setImageResource(R.mipmap.video);
					} else if (contentType.startsWith("image/")) {
						Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
								getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
						if (bitmap != null)
							((ImageView) view).setImageBitmap(bitmap);
						else
							((ImageView) view).setImageResource(R.mipmap.image);
					} else if (contentType.startsWith("audio/")) {
						((ImageView) view).setImageResource(R.mipmap.audiofile);
					} else if (contentType.equals("text/plain")) {
						((ImageView) view).setImageResource(R.mipmap.txtfile);
					} else if (contentType.equals("text/html")) {
						((ImageView) view).setImageResource(R.mipmap.htmlfile);
					} else if (contentType.equals("application/msword")) {
						((ImageView) view).setImageResource(R.mipmap.docfile);
					} else if (contentType.equals("application/pdf")) {
						((ImageView) view).setImageResource(R.mipmap.pdffile);
					} else if (contentType.equals("application/vnd.android.package-archive")) {
						((ImageView) view).setImageResource(R.mipmap.apk);
					} else if (contentType.equals("application/x-tar") || contentType.equals("application/zip")
							|| contentType.equals("application/x-gzip")) {
						((ImageView) view).setImageResource(R.mipmap.zipfile);
					} else {
						((ImageView) view).setImageResource(R.mipmap.file);
					}
					// Returning true tells SimpleAdapter the view is already bound, so it does not
					// try to bind the String itself.
					return true;
				} else {
					return false;
				}
			}
		});


		// The path is rebuilt from the row's displayed name, not from list_file, so it always
		// matches what the user tapped.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = ((TextView) view.findViewById(R.id.textView_name)).getText().toString();
				String p;
				// Avoids a doubled separator at the root: "/" + "sdcard" gives "/sdcard", while
				// "/sdcard" + "/" + "DCIM" gives "/sdcard/DCIM".
				if (path.equals(File.separator))
					p = path + name;
				else
					p = path + File.separator + name;
				File f = new File(p);
				if (f.exists()) {
					// genList scrolls to position, so a newly opened folder starts at the same
					// index as the row that was tapped in its parent.
					MainActivity.this.position = position;
					if (f.isDirectory()) {
						path = p;
						genList(path);
					} else {
						String ft = URLConnection.getFileNameMap().getContentTypeFor(p);
						if (ft != null) {
							Intent intent2 = new Intent(Intent.ACTION_VIEW);
							intent2.setDataAndType(Uri.fromFile(new File(p)), ft);
							MainActivity.this.startActivity(intent2);
						} else {
							Intent intent2 = new Intent(Intent.ACTION_VIEW);
							intent2.setDataAndType(Uri.fromFile(new File(p)), "*/*");
							MainActivity.this.startActivity(Intent.createChooser(intent2, "打开方式"));
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "文件或路径不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// For a ListView row the menu info is an AdapterContextMenuInfo, whose targetView holds
		// the pressed row's name text.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				title = ((TextView) info.targetView.findViewById(R.id.textView_name)).getText().toString();
				menu.setHeaderTitle(title);
				// Item ids 0–9 are the case labels in onContextItemSelected; add or reorder
				// entries in both places together.
				menu.add(0, 0, 0, "复制");
				menu.add(0, 1, 1, "剪切");
				menu.add(0, 2, 2, "重命名");
				menu.add(0, 3, 3, "属性");
				menu.add(0, 4, 4, "分享");
				menu.add(0, 5, 5, "删除");
				menu.add(0, 6, 6, "编辑");
				menu.add(0, 7, 7, "添加书签");
				menu.add(0, 8, 8, "添加到媒体库");
				menu.add(0, 9, 9, "打开方式");
			}
		});

		// A caller can open the screen at a given path and row. If that path is a file, genList
		// lists its folder and selects that file.
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		position = intent.getIntExtra("position", 0);
		if (path == null) path = "/";
		// The tag is the caller's stack frame as text, so the log shows which method and line
		// logged the path.
		Log.e("" + Thread.currentThread().getStackTrace()[2], path);
		genList(path);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The same pressed row is reached again here; its icon view supplies the drawable for the
		// properties dialog.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		ImageView imageView_icon = (ImageView) menuInfo.targetView.findViewById(R.id.imageView_icon);
		// Built from title, which was set when this menu was created, not from the menu item
		// itself.
		String p;
		if (path.equals(File.separator))
			p = path + title;
		else
			p = path + File.separator + title;
		switch (item.getItemId()) {
			case 0:
				Toast.makeText(getApplicationContext(), "复制", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "剪切", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Rename works inside the current directory only: old and new names are both
				// joined to path, with the same root special case as above.
				final EditText editText2 = new EditText(MainActivity.this);
				editText2.setText(title);
				editText2.setSingleLine();
				AlertDialog.Builder dialog2 = new AlertDialog.Builder(MainActivity.this);
				dialog2.setTitle("重命名").setView(editText2);
				dialog2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						String p0, p1;
						if (path.equals(File.separator)) {
							p0 = path + title;
							p1 = path + editText2.getText().toString();
						} else {
							p0 = path + File.separator + title;
							p1 = path + File.separator + editText2.getText().toString();
						}
						// The dialog's private mShowing flag is reached by reflection. When it is
						// set to false before dismiss, the button click leaves the dialog on
						// screen with the error shown; when it is set to true, dismiss really
						// closes it.
						Field field = null;
						try {
							field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
						} catch (Exception e) {
							Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
						}
						File f0 = new File(p0), f1 = new File(p1);
						// An existing target is never overwritten; the error is shown and the
						// dialog is kept open for another name.
						if (f1.exists()) {
							editText2.setError("文件已经存在");
							try {
								field.set(dialog, false);
								dialog.dismiss();
							} catch (Exception e) {
								Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
							}
						} else if (f0.renameTo(f1)) {
							try {
								field.set(dialog, true);
								dialog.dismiss();
							} catch (Exception e) {
								Log.e("" + Thread.currentThread().getStackTrace()[2], e.toString());
							}
							// Scanning the new path lets MediaStore find the renamed file. Storing
							// the first visible row keeps the list at the same scroll spot after
							// the reload.
							MediaScannerConnection.scanFile(MainActivity.this, new String[]{p1}, null, null);
							MainActivity.this.position = listView.getFirstVisiblePosition();
							MainActivity.this.genList(MainActivity.this.path);
						} else {
							Toast.makeText(MainActivity.this, p0 + "\n重命名为\n" + p1 + "\n失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Sets mShowing back to true before dismissing, so Cancel closes the dialog even
				// after a failed attempt left it marked hidden.
				dialog2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
				// The date comes from lastModified, and the size from File.length formatted by
				// Formatter.
				File f3 = new File(p);
				String ft = URLConnection.getFileNameMap().getContentTypeFor(p);
				Date datec = new Date(f3.lastModified());
				new AlertDialog.Builder(MainActivity.this)
						.setIcon(imageView_icon.getDrawable())
						.setTitle("属性")
						.setMessage("文件路径：" + p + "\n创建时间：" + SDF.format(datec)
								+ "\n类型：" + ft + "\n大小：" + Formatter.formatFileSize(this, f3.length()))
						.setPositiveButton("确定", null)
						.show();
				break;
			case 4:
				Intent shareIntent = new Intent();
				shareIntent.setAction("android.intent.action.SEND");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(p)));
				shareIntent.setType("*/*");
				startActivity(Intent.createChooser(shareIntent, "分享 " + title));
				break;
			case 5:
				File f5 = new File(p);
				// File.delete returns false for a non-empty directory or a failed delete; then
				// nothing is shown and the list is not reloaded.
				boolean d = f5.delete();
				if (d) {
					position = listView.getFirstVisiblePosition();
					genList(path);
				}
				break;
			case 6:
				Intent intent2 = new Intent(MainActivity.this, TexteditActivity.class);
				intent2.putExtra("path", p);
				startActivity(intent2);
				break;
			case 7:
				// Each bookmark is appended after a newline, so entries in bookmarks.txt stay one
				// per line.
				Utils.writeFile("bookmarks.txt", "\n" + p, Context.MODE_APPEND);
				break;
			case 8:
				//刷新媒体数据库，把新添加的信息扫描到数据库中。
				MediaScannerConnection.scanFile(MainActivity.this, new String[]{p}, null, null);
				genList(path);
				break;
			case 9:
				String mimeType = URLConnection.getFileNameMap().getContentTypeFor(p);
				if (mimeType != null) {
					Log.e("" + Thread.currentThread().getStackTrace()[2], mimeType);
					mimeType = mimeType.substring(0, mimeType.indexOf("/"));
					mimeType += "/*";
					Log.e("" + Thread.currentThread().getStackTrace()[2], mimeType);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(p)), mimeType);
					startActivity(Intent.createChooser(intent, "打开方式"));
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(p)), "*/*");
					startActivity(Intent.createChooser(intent, "打开方式"));
				}
				break;
			default:
				break;
		}
		// Returns true for every id, so no other handler sees the selection.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are the array indexes 0–5, which are the case labels in onOptionsItemSelected.
		String sm[] = {"新建", "排序", "书签", "刷新", "搜索", "设置"};
		for (int i = 0; i < sm.length; i++) {
			menu.add(0, i, i, sm[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				String[] items0 = {"文件", "文件夹"};
				final AlertDialog.Builder dialog00 = new AlertDialog.Builder(MainActivity.this);
				dialog00.setTitle("新建");
				// Choosing "file" or "folder" opens a second dialog that asks for the name, and
				// this chooser is dismissed at once.
				dialog00.setSingleChoiceItems(items0, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								final AlertDialog.Builder dialog0 = new AlertDialog.Builder(MainActivity.this);
								dialog0.setTitle("新建文件 - 名称：");
								final EditText editText0 = new EditText(MainActivity.this);
								dialog0.setView(editText0);
								dialog0.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String filename = editText0.getText().toString();
										// At the root this gives "//name"; java.io.File removes
										// the doubled separator.
										File f = new File(path + File.separator + filename);
										try {
											// Returns false if the name already exists and throws
											// IOException if the file cannot be made; either way a
											// toast reports it.
											Boolean b = f.createNewFile();
											if (b) {
												Toast.makeText(MainActivity.this, "文件" + f.getName() + " 创建成功", Toast.LENGTH_SHORT).show();
												MediaScannerConnection.scanFile(MainActivity.this, new String[]{f.getAbsolutePath()}, null, null);
												genList(path);
											} else {
												Toast.makeText(MainActivity.this, "文件" + f.getName() + " 创建失败", Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
										}
									}
								});
								dialog0.setNegativeButton("取消", null);
								dialog0.show();
								break;
							case 1:
								AlertDialog.Builder dialog1 = new AlertDialog.Builder(MainActivity.this);
								dialog1.setTitle("新建文件夹 - 名称：");
								final EditText editText1 = new EditText(MainActivity.this);
								dialog1.setView(editText1);
								dialog1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String filename = editText1.getText().toString();
										File f = new File(path + File.separator + filename);
										// mkdir returns false if the folder exists or its parent
										// is missing or not writable. Unlike the new-file case, no
										// media scan follows.
										Boolean b = f.mkdir();
										if (b) {
											Toast.makeText(MainActivity.this, "文件夹" + f.getName() + " 创建成功", Toast.LENGTH_SHORT).show();
											genList(path);
										} else {
											Toast.makeText(MainActivity.this, "文件夹" + f.getName() + " 创建失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
								dialog1.setNegativeButton("取消", null);
								dialog1.show();
								break;
						}
						dialog.dismiss();
					}
				});
				dialog00.show();
				break;
			case 1:
				// Indexes 0–5 are the order values listed in the order field's comment, and 6 and
				// 7 set the grouping flag. The list opens with the current order pre-checked.
				String[] items1 = {"文件名", "时间", "大小", "文件名（倒序）", "时间（倒序）", "大小（倒序）", "文件夹在前", "文件在前"};
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("排序");
				dialog.setSingleChoiceItems(items1, order, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which < 6) {//order
							order = which;
							SharedPreferences.Editor SPE = sharedPreferences.edit();
							SPE.putInt("order", order);
							SPE.commit();
						} else {//switch_dirFirst
							boolean b = which == 6;
							SharedPreferences.Editor SPE = sharedPreferences.edit();
							SPE.putBoolean("switch_dirFirst", b);
							SPE.commit();
						}
						Toast.makeText(MainActivity.this, "按 " + items1[which] + " 排序", Toast.LENGTH_SHORT).show();
						// Reloading re-sorts with the new settings at once; the choices themselves
						// were saved above with commit.
						genList(path);
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case 2:
				startActivity(new Intent(MainActivity.this, BookmarksActivity.class));
				break;
			case 3:
				// Refresh keeps the first visible row, so the list does not jump back to the top.
				position = listView.getFirstVisiblePosition();
				genList(path);
				break;
			case 4:
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
				break;
			case 5:
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
				break;
			case android.R.id.home:
				this.finish();
				break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回上一级目录
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Below the root, Back goes up one folder ("/sdcard/DCIM" becomes "/sdcard"). At "/"
			// it falls through to the default handling.
			if (!path.equals("/")) {
				File f = new File(path);
				path = f.getParentFile().getAbsolutePath();
				genList(path);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides any entry whose name starts with "." and is used unless "switch_displayHide" is on.
	 */
	class FileFilterHide implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// 不显示隐藏文件
			return !pathname.getName().startsWith(".");
		}
	}

	/**
	 * String.compareTo is case-sensitive code-unit order, so "Zebra" sorts before "apple".
	 */
	class ComparatorName implements Comparator<File> {
		public int compare(File f0, File f1) {
			return f0.getName().compareTo(f1.getName());
		}
	}

	class ComparatorTime implements Comparator<File> {
		public int compare(File f0, File f1) {
			// The long difference is reduced to its sign rather than cast to int: a gap of
			// 3,000,000,000 ms cast to int would become -1294967296 and invert the order.
			long l = f0.lastModified() - f1.lastModified();
			if (l > 0)
				return 1;
			else if (l == 0)
				return 0;
			else
				return -1;
		}
	}

	class ComparatorSize implements Comparator<File> {
		public int compare(File f0, File f1) {
			long l = f0.length() - f1.length();
			if (l > 0)
				return 1;
			else if (l == 0)
				return 0;
			else
				return -1;
		}
	}

	/**
	 * Swapping the arguments reverses the ascending comparison; the time and size versions below
	 * do the same.
	 */
	class ComparatorNameDesc implements Comparator<File> {
		public int compare(File f0, File f1) {
			//正序变成逆序
			return f1.getName().compareTo(f0.getName());
		}
	}

	class ComparatorTimeDesc implements Comparator<File> {
		public int compare(File f0, File f1) {
			//正序变成逆序
			long l = f1.lastModified() - f0.lastModified();
			if (l > 0)
				return 1;
			else if (l == 0)
				return 0;
			else
				return -1;
		}
	}

	class ComparatorSizeDesc implements Comparator<File> {
		public int compare(File f0, File f1) {
			//正序变成逆序
			long l = f1.length() - f0.length();
			if (l > 0)
				return 1;
			else if (l == 0)
				return 0;
			else
				return -1;
		}
	}

	/**
	 * Returns 0 within a group. Arrays.sort on objects is stable, so this second pass keeps the
	 * name, time or size order inside each group.
	 */
	class ComparatorDirFirst implements Comparator<File> {
		@Override
		public int compare(File f0, File f1) {
			//文件夹在前，文件在后
			if (f0.isFile() && f1.isDirectory())
				return 1;
			else if (f0.isDirectory() && f1.isFile())
				return -1;
			else
				return 0;
		}
	}

	/**
	 * Mirror of ComparatorDirFirst; genList applies exactly one of the two, so the list is always
	 * grouped one way or the other.
	 */
	class ComparatorFileFirst implements Comparator<File> {
		@Override
		public int compare(File f0, File f1) {
			//文件在前，文件夹在后
			if (f0.isFile() && f1.isDirectory())
				return -1;
			else if (f0.isDirectory() && f1.isFile())
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Create a list of Strings in such a format from the path.
	 * This list actually serves as the model for the ListView and the Adapter support conversion of these strings into a view.
	 *
	 * @param path1
	 */
	void genList(String path1) {
		Log.e("" + Thread.currentThread().getStackTrace()[2], path1);
		File f = new File(path1);
		String filename = "";
		// When given a file such as "/sdcard/a.txt", the method lists "/sdcard" and remembers
		// "a.txt" so that row can be selected.
		if (f.isFile()) {
			//path取所在目录，filename是点击的文件
			filename = f.getName();
			path = path1.substring(0, path1.lastIndexOf(File.separator));
			f = new File(path);
		}
		Log.e("" + Thread.currentThread().getStackTrace()[2], path);
		this.setTitle(path);
		// The old rows are removed first; if the folder cannot be read, the list stays empty
		// instead of keeping stale rows.
		list_file.clear();
		File files[];
		if (sharedPreferences.getBoolean("switch_displayHide", false))
			files = f.listFiles();
		else
			files = f.listFiles(new FileFilterHide());
		// listFiles returns null when f is not a readable directory, and then no rows are added.
		if (files != null) {
			// Two passes: the chosen order first, then a stable grouping sort. With order 2 and
			// folders first, for example, folders come first by size and then files by size.
			if (order == 0)
				Arrays.sort(files, new ComparatorName());//排序
			else if (order == 1)
				Arrays.sort(files, new ComparatorTime());
			else if (order == 2)
				Arrays.sort(files, new ComparatorSize());
			else if (order == 3)
				Arrays.sort(files, new ComparatorNameDesc());
			else if (order == 4)
				Arrays.sort(files, new ComparatorTimeDesc());
			else if (order == 5)
				Arrays.sort(files, new ComparatorSizeDesc());
			if (sharedPreferences.getBoolean("switch_dirFirst", false))
				Arrays.sort(files, new ComparatorDirFirst());//文件夹在前
			else
				Arrays.sort(files, new ComparatorFileFirst());//文件在前
			for (File file : files) {
				HashMap<String, Object> listItem = new HashMap<String, Object>();
				String size = "";
				if (file.isDirectory()) {
					listItem.put("icon", R.mipmap.folder);
					// Counts every entry, including hidden ones, since no filter is passed. An
					// unreadable folder shows a blank size.
					File[] files_sub = file.listFiles();
					if (files_sub == null) {
						size = "";
					} else {
						size = files_sub.length + "项";
					}
				} else {
					// A few types get a fixed drawable id here. Any other type stores the path
					// itself, which the ViewBinder turns into a thumbnail or icon.
					FileNameMap contentTypeMap = URLConnection.getFileNameMap();
					String t = contentTypeMap.getContentTypeFor(file.getAbsolutePath());
					if (t == null) {
						listItem.put("icon", R.mipmap.file);
					} else if (t.equals("text/plain")) {
						listItem.put("icon", R.mipmap.txtfile);
					} else if (t.equals("text/html")) {
						listItem.put("icon", R.mipmap.htmlfile);
					} else if (t.equals("application/pdf")) {
						listItem.put("icon", R.mipmap.pdffile);
					} else if (t.equals("application/zip")) {
						listItem.put("icon", R.mipmap.zipfile);
					} else {
						listItem.put("icon", file.getAbsolutePath());
					}
					size = Formatter.formatFileSize(this, file.length());
				}
				//filename是点击的文件
				if (filename.equals(file.getName())) {
					position = list_file.size();
				}
				listItem.put("name", file.getName());
				listItem.put("size", size);
				Date datec = new Date(file.lastModified());
				listItem.put("time", SDF.format(datec));
				list_file.add(listItem);//index start from 0, not -1
			}
		}
		adapter.notifyDataSetChanged();
		// Runs after notifyDataSetChanged, so it scrolls within the new rows.
		listView.setSelection(position);
	}

	//get media id by path
	int queryIDByPath(String fp) {
		// Looks up the external Files table by the exact DATA path; a path MediaStore has not
		// scanned returns -1.
		Uri uri = MediaStore.Files.getContentUri("external");
		String[] projection = {MediaStore.Files.FileColumns._ID};
		String selection = MediaStore.Files.FileColumns.DATA + "=?";
		String[] selectionArgs = {fp};
		Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
		int id = -1;
		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
		}
		cursor.close();
		return id;
	}
}
