package com.jalvonor.filemanager;

import android.app.Application;

/**
 * Hands Utils the application context once, since its callers pass none.
 */
public class FileManagerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Utils.context = this;
	}
}
