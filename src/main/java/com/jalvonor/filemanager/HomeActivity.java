/*
 * Shows the home screen: counts for video, audio, image, document, download, archive, APK and
 * bookmark entries, plus data-partition usage, and sends taps to folder, category, bookmark,
 * search and settings screens. onCreate applies the saved theme, binds the views and prepares a
 * Handler and a Runnable on the main thread. Each onResume starts a background thread that runs
 * countFile, which fills the count and storage fields from StatFs, MediaStore queries and the
 * bookmark file. That thread then posts the Runnable so updateUI copies the fields into the views
 * on the main thread. The fields are the only data passed between the two threads.
 */
package com.jalvonor.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class HomeActivity extends Activity {

	/**
	 * Count labels, one per tile; each is set from the matching count_ field in updateUI.
	 */
	TextView textView_count_video,textView_count_audio,textView_count_image,textView_count_download,textView_count_doc,
            textView_count_zip,textView_count_apk,textView_count_bookmark;
	TextView textView_rom;
	ProgressBar progressBar_rom;
    SharedPreferences sharedPreferences;

	/**
	 * Written by the background thread in countFile and read on the main thread by updateUI; every
	 * resume overwrites them, so they hold the latest query results.
	 */
	int count_video=0,count_audio=0,count_image=0,count_download=0,count_doc=0,count_zip=0,count_apk=0,count_bookmark=0;

	/**
	 * Raw StatFs figures for the data partition; byte sizes come from multiplying block counts by
	 * blockSize in long arithmetic.
	 */
	long blockCount=0,blockSize=0,availableBlocks=0;
	/**
	 * Formatted free and total text built in countFile; it stays empty until the first count
	 * finishes.
	 */
	String rootInfo="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // Falls back to the light theme when the preference has never been saved.
        boolean switch_dark_theme = sharedPreferences.getBoolean("switch_dark_theme", false);
        if(switch_dark_theme) {
            // setTheme has to run before setContentView, otherwise the inflated views keep the
            // default theme.
            setTheme(android.R.style.Theme_Holo);
        }
		setContentView(R.layout.activity_home);

		textView_count_video=(TextView)findViewById(R.id.textView_count_video);
		textView_count_audio=(TextView)findViewById(R.id.textView_count_audio);
		textView_count_image=(TextView)findViewById(R.id.textView_count_image);
		textView_count_doc=(TextView)findViewById(R.id.textView_count_doc);
		textView_count_download=(TextView)findViewById(R.id.textView_count_download);
		textView_count_apk=(TextView)findViewById(R.id.textView_count_apk);
		textView_count_zip=(TextView)findViewById(R.id.textView_count_zip);
		textView_count_bookmark=(TextView)findViewById(R.id.textView_count_bookmark);
		textView_rom=(TextView)findViewById(R.id.textView_rom);
		progressBar_rom=(ProgressBar)findViewById(R.id.progressBar_rom);
		
		// Created here on the main thread, so it is bound to the main looper; the worker in
		// onResume posts runnable through it, so updateUI, which touches views, runs on the UI
		// thread.
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				updateUI();
			}
		};

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's id is its index, so the switch in onOptionsItemSelected depends on this
		// order: 0 search, 1 settings, 2 changelog, 3 about, 4 exit.
		String[] sm={"搜索","设置","更新日志","关于","退出"};
		for(int i=0;i<sm.length;i++) {
			menu.add(0, i, i, sm[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids come from the array index in onCreateOptionsMenu; any other id matches no case and
		// still returns true.
		switch (item.getItemId()) {
			case 0:
				startActivity(new Intent(this,SearchActivity.class));
				break;
            case 1:
                startActivity(new Intent(this,SettingsActivity.class));
                break;
			case 2:
				// Shows fixed changelog text in a dialog whose single button only dismisses it.
				new AlertDialog.Builder(this)
						.setIcon(R.mipmap.ic_launcher).setTitle("更新日志")
						.setMessage(
								 "V1.23 (2024-08)\n"
								+"重命名只修改大小写，报错文件已存在，系统问题无法解决。\n"
								+"重命名编辑框限制为单行。\n"
								+"搜索列表增加apk图标。\n"
								+"文件名由单行改为最多2行。\n"
								+"\n"
								+"V1.22 (2024-07)\n"
								+"优化重命名。\n"
								+"书签如果是文件直接打开。\n"
								+"搜索长按菜单增加添加书签。\n"
								+"弃用AppCompat主题。\n"
								+"增加设置明暗主题。\n"
								+"修复重命名同名会覆盖的问题。\n"
								+"\n"
								+"V1.21 (2024-06)\n"
								+"修复分享文件类型错误。\n"
								+"\n"
								+"V1.20 (2024-05)\n"
								+"增加迅雷浏览器目录。\n"
								+"修复书签跳转失败。\n"
								+"\n"
								+"V1.19 (2023-07)\n"
								+"增加微博目录。\n"
								+"\n"
								+"V1.18 (2023-06)\n"
								+"修改QQ、微信目录，增加蓝牙目录。\n"
								+"压缩包分类增加rar文件。\n"
								+"\n"
								+"V1.17 (2023-05)\n"
								+"文件大小和时间分2排显示避免换行。\n"
								+"修复下载分类文件夹未做处理。\n"
								+"增加显示GIF分类。\n"
								+"\n"
								+"V1.16 (2023-04)\n"
								+"文件属性窗口的图标继承长按文件列表的图标。\n"
								+"\n"
								+"V1.15 (2022-08)\n"
								+"文件长按菜单增加打开方式。\n"
								+"\n"
								+"V1.14 (2022-07)\n"
								+"下载分类过滤隐藏文件（夹）。\n"
								+"文件长按菜单增加添加文件到媒体库。\n"
								+"\n"
								+"V1.13 (2022-05)\n"
								+"修复重命名文件没有刷新媒体库问题。\n"
								+"重命名文件记住位置。\n"
								+"\n"
								+"V1.12 (2022-02)\n"
								+"刷新记住位置。\n"
								+"排序增加文件夹在前、文件在前。\n"
								+"\n"
								+"V1.11 (2021-11)\n"
								+"修复文档分类文件点击编辑无反应。\n"
								+"\n"
								+"V1.10 (2021-10)\n"
								+"搜索页面增加编辑菜单。\n"
								+"修复搜索文件跳转文件位置路径错误。\n"
								+"主页的LinearLayout看不到焦点，增加焦点和点击背景颜色选择器，适配安卓电视遥控器。\n"
								+"\n"
								+"V1.9 (2021-08)\n"
								+"增加搜索页面\n"
								+"增加文件定位。\n"
								+"\n"
								+"V1.8 (2021-06)\n"
								+"文本编辑器增加查找功能。\n"
								+"删除文件后定位到文件所在位置。\n"
								+"目录菜单增加刷新。\n"
								+"\n"
								+"V1.7 (2021-03)\n"
								+"点击文件没有mime赋值*.*，解决文件没有mime点击无响应问题。\n"
								+"\n"
								+"V1.6 (2021-02)\n"
								+"文件属性增加文件大小。\n"
								+"2.编辑文本文件保存后刷新媒体库更新库里的文件大小。\n"
								+"\n"
								+"V1.5 (2021-01)\n"
								+"文件排序后台保存和读取。\n"
								+"优化文件时间算法。\n"
								+"\n"
                                +"V1.4 (2020-12)\n"
								+"关联主页书签数目和书签页面。\n"
                                +"修复：新建文件没有刷新媒体库，媒体库找不到文件。\n"
                                +"文档分类的TXT、HTML文件列表增加编辑菜单。\n"
                                +"\n"
								+"V1.3 (2020-07)\n"
								+"使用(Bitmap)MediaStore.Images.Thumbnails.getThumbnail "
								+"的API代替自定义缩略图查询，解决MIUI取不到缩略图的问题。\n"
								+"文件浏览根目录改为外存目录，修复根目录无权限无法浏览的问题。\n"
								+"\n"
								+"V1.2 (2020-06)\n"
								+"增加书签功能。\n"
								+"文件夹排前面。\n"
								+"\n"
								+"V1.1 (2020-02)\n"
                                +"增加新建文件、文件夹，编辑、保存文件。\n"
								+"\n"
								+"V1.0 (2019-05)\n"
                                +"获取文件列表，多种排序，设置显示隐藏文件，"
                                +"图片、视频缩略图。"
							)
						.setPositiveButton("确定",null).show();
				break;
			case 3:
				// About dialog with fixed text; its button only dismisses it.
				new AlertDialog.Builder(this)
						.setIcon(R.mipmap.ic_launcher)
						.setTitle("青木文件管理器 V1.23")
						.setMessage(
								"文件列表，文件属性、分享、重命名、删除，文本编辑。\n"
								+"作者：青木\n"
								+"QQ：12345678\n"
								+"参考：\n"
								+"文件列表："
								   +"https://www.jb51.net/article/77589.htm\n"
								+"文件排序："
	                                   +"https://blog.example/article/details/80519082\n"
			                    +"ListView加载Drawable或Bitmap："
								   +"https://blog.example/article/details/48059119\n"
								+"通过图片路径获取系统图库缩略图："
								   +"https://notes.example/archives/401.html\n"
								+"文件打开方式："
								   +"https://blog.example/article/details/12113443"
						)
                        .setPositiveButton("确定",null).show();
			break;
			case 4:
				// Closes only this activity; other activities in the task are not finished here.
				finish();
				break;
		}
		return true;
	}

	/**
	 * Shared click handler that picks the target by view id. Folder shortcuts send an absolute
	 * path in the "path" extra to MainActivity. Category tiles send a key in the "category" extra
	 * to CategoryActivity. The bookmark tile opens BookmarksActivity with no extra. Unknown ids do
	 * nothing.
	 */
	public void onClick(View view) {
		Intent intent;
		String path;
		switch(view.getId()) {
		case R.id.button_XLBrowser:
			// For example, if the public downloads folder is /storage/emulated/0/Download, the
			// path becomes /storage/emulated/0/Download/XLBrowser; the folder is not checked for
			// existence before launching.
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "XLBrowser";
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		case R.id.button_bluetooth:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "蓝牙";
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		case R.id.button_gif:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "gif");
			startActivity(intent);
			break;
		case R.id.button_micromsg:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "WeiXin";
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		case R.id.button_qq:
			// Built from the storage root rather than from a public directory, giving
			// root/Tencent/QQ_Images.
			path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Tencent" + File.separator + "QQ_Images";
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		case R.id.button_screenshot:
			intent=new Intent(this,MainActivity.class);
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Screenshots";
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		case R.id.button_weibo:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "weibo";
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		case R.id.layout_rom:
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getPath());
			startActivity(intent);
			break;
		case R.id.linearLayout_apk:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "apk");
			startActivity(intent);
			break;
		case R.id.linearLayout_audio:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "audio");
			startActivity(intent);
			break;
	    case R.id.linearLayout_bookmark:
			intent=new Intent(this,BookmarksActivity.class);
			startActivity(intent);
		    break;
		case R.id.linearLayout_doc:
			intent=new Intent(this,CategoryActivity.class);
			// The document tile sends the key "text", not "doc".
			intent.putExtra("category", "text");
			startActivity(intent);
			break;
		case R.id.linearLayout_download:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "download");
			startActivity(intent);
			break;
		case R.id.linearLayout_image:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "image");
			startActivity(intent);
			break;
		case R.id.linearLayout_video:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "video");
			startActivity(intent);
			break;
		case R.id.linearLayout_zip:
			intent=new Intent(this,CategoryActivity.class);
			intent.putExtra("category", "zip");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Does blocking I/O: a StatFs on the data partition, seven MediaStore count queries and a read
	 * of the bookmark file. It only assigns fields; updateUI shows them in the views afterwards.
	 */
	void countFile() {
		StatFs stat_rom = new StatFs(Environment.getDataDirectory().getPath());
		// The log tag is the text of the stack frame two levels up, which is the caller of
		// countFile; the message is the data directory path.
		Log.e(""+Thread.currentThread().getStackTrace()[2],Environment.getDataDirectory().getPath());
		blockCount = stat_rom.getBlockCount();
		blockSize = stat_rom.getBlockSize();
		availableBlocks = stat_rom.getAvailableBlocks();
		// Example: 250000 available blocks of 4096 bytes gives 1024000000 bytes free, shown in the
		// locale's size units.
		rootInfo = "可用："+Formatter.formatFileSize(getApplicationContext(), availableBlocks*blockSize)
				+ "，总共："+Formatter.formatFileSize(getApplicationContext(), blockCount*blockSize);
		
		// Only the row count is used; a null selection asks for every row of the table.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null,null,null,null);
		count_video=cursor.getCount();
		cursor.close();
		cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,null);
		count_audio=cursor.getCount();
		cursor.close();
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,null,null,null);
		count_image=cursor.getCount();
		cursor.close();
		// Documents are matched by exact MIME type, so only plain text, HTML, Word and PDF entries
		// are counted.
		cursor=getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "mime_type=? or mime_type=? or mime_type=? or mime_type=?", new String[]{"text/plain","text/html","application/msword","application/pdf"}, null);
		count_doc=cursor.getCount();
		cursor.close();
		// files under the Download folder, excluding hidden ones
		cursor=getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "_data like ? and _data not like ?", new String[]{Environment.getExternalStorageDirectory().getPath()+File.separator+Environment.DIRECTORY_DOWNLOADS+File.separator+"%"
				,Environment.getExternalStorageDirectory().getPath()+File.separator+Environment.DIRECTORY_DOWNLOADS+"%/.%"}, null);
		// With a root of /storage/emulated/0, /storage/emulated/0/Download/a.apk passes.
		// /storage/emulated/0/Download/.cache/b and /storage/emulated/0/Download/.nomedia fail the
		// second pattern because a path segment starts with a dot.
		count_download=cursor.getCount();
		cursor.close();
		// The archive count covers the tar, zip and gzip MIME types.
		cursor=getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "mime_type=? or mime_type=? or mime_type=?", new String[]{"application/x-tar","application/zip","application/x-gzip"}, null);
		count_zip=cursor.getCount();
		cursor.close();
		cursor=getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "mime_type=?", new String[]{"application/vnd.android.package-archive"}, null);
		count_apk=cursor.getCount();
		cursor.close();
		
		// One bookmark per non-empty line; every entry is written as "\n" + path, so the empty
		// line before the first one is no bookmark.
		String[] sa=Utils.readFile("bookmarks.txt").split("\n");
		// Reset before counting because the method runs again on every resume and would otherwise
		// add to the previous total.
		count_bookmark=0;
		for (String s : sa) if (!s.isEmpty()) count_bookmark++;
	}
	
	Handler handler;
    Runnable runnable;
	
	/**
	 * Has to run on the main thread because it sets view text; it is reached through handler.post.
	 * Counts are shown as plain decimal strings.
	 */
	void updateUI() {
		textView_count_video.setText(""+count_video);
		textView_count_audio.setText(""+count_audio);
		textView_count_image.setText(""+count_image);
		textView_count_doc.setText(""+count_doc);
		textView_count_download.setText(""+count_download);
		textView_count_zip.setText(""+count_zip);
		textView_count_apk.setText(""+count_apk);
		textView_count_bookmark.setText(""+count_bookmark);
		
		textView_rom.setText(rootInfo);
		// Percentage of data blocks in use, computed in long with the multiplication first so
		// integer division keeps the value; for example, 1000 blocks with 250 available gives
		// 100*750/1000 = 75.
		progressBar_rom.setProgress((int) (100*(blockCount-availableBlocks)/blockCount));
		
	}
	
	@Override
	public void onResume() {
		// Counts are refreshed on every resume, so coming back from a category or bookmark screen
		// shows current numbers.
		super.onResume();
		Thread CF=new Thread() {
			public void run() {
				countFile();
				// Posted only after countFile returns, so updateUI sees the fields already filled
				// for this pass.
				handler.post(runnable);
			}
		};
		// Runs the counting work away from the main thread so the queries do not block the UI.
		new Thread(CF).start();
	}

}
