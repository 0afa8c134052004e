package com.xx.service.newspush;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Remembers which news have been seen, as empty marker files in a cache folder on external
 * storage.
 */
public class AsyncImageLoader {

	/** True when the marker was created now, the first time; false when it was there or can't be made. */
	public boolean CreateCacheNews(String name) {
		// mkdirs is also false when the folder already exists; if it can't be made, createNewFile
		// throws and the result is false.
		File dir = new File(Environment.getExternalStorageDirectory(), "lovesq/cache");
		dir.mkdirs();
		try {
			return new File(dir, name).createNewFile();
		} catch (IOException e) {
			return false;
		}
	}
}
