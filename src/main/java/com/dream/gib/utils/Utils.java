package com.dream.gib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.dream.gib.BuildConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared helpers: the local file folder, copies of bundled files, debug log, toast and scaling.
 */
public class Utils {

	/**
	 * Folder of the downloaded and bundled pictures and documents. Callers join file names to it
	 * by plain concatenation, so it ends in "/".
	 */
	public static final String IMAGES_SAVE_PATH = "/data/data/com.dream.gib/files/";

	public static void copyAssetFile(Context context, String assetName, String destPath) throws IOException {
		copy(context.getAssets().open(assetName), destPath);
	}

	public static void copyRawFile(Context context, int rawId, String destPath) throws IOException {
		copy(context.getResources().openRawResource(rawId), destPath);
	}

	private static void copy(InputStream in, String destPath) throws IOException {
		OutputStream out = new FileOutputStream(destPath);
		try {
			byte[] b = new byte[1024];
			int j;
			while ((j = in.read(b)) != -1) {
				out.write(b, 0, j);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public static void logDebug(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d("GIB", msg);
		}
	}

	public static void showTost(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static Drawable zoomDrawable(Bitmap bitmap, int w, int h) {
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, w, h, true));
	}

	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		return zoomDrawable(((BitmapDrawable) drawable).getBitmap(), w, h);
	}
}
