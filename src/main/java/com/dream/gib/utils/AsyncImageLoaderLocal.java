/*
 * Loads images by url and keeps a file copy of each under Utils.IMAGES_SAVE_PATH, named after the
 * url's last path segment. loadBitmap decodes a cached copy at once. Otherwise it downloads on a
 * new thread through loadImageFromUrl and passes the result back through a Handler, which
 * broadcasts ACTION_ASYNC_DOWNLOAD_END and calls the callback. The static url list prevents a
 * second download of a url already fetched or in flight. A failure removes the url again so it can
 * be retried.
 */
package com.dream.gib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AsyncImageLoaderLocal {
	private Context mContext;
	public static List<String> mListAsyncImageUrls = new ArrayList<String>();

	public static String ACTION_ASYNC_DOWNLOAD_END = "com.dream.gib.action_async_download_end";

	public AsyncImageLoaderLocal(Context context) {
		mContext = context;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}

	public Bitmap loadBitmap(final String imageUrl,
			final ImageCallback imageCallback) {
		Bitmap imageBitmap = null;

		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1)
				.trim();

		System.out.println("***pic url ="+imageUrl+", file name="+imageName);
		File dirs = new File(Utils.IMAGES_SAVE_PATH);

		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		File file = new File(Utils.IMAGES_SAVE_PATH + imageName);
		if (file.exists()) {
			System.out.println("****async image loader local--file eixt="+file.getAbsolutePath());
			imageBitmap = BitmapFactory.decodeFile(Utils.IMAGES_SAVE_PATH
					+ imageName);
		} else {
			if (!mListAsyncImageUrls.contains(imageUrl)) {
				// Created on the calling thread, so loadBitmap must run on a thread with a Looper.
				// The callback then runs there as well, with null if the download failed.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						System.out.println("**********async image loader -- hander --image loaded--url="+imageUrl);
						mContext.sendBroadcast(new Intent(ACTION_ASYNC_DOWNLOAD_END));

						imageCallback.imageLoaded((Bitmap) message.obj,
								imageUrl);
					}
				};
				new Thread() {
					@Override
					public void run() {
						mListAsyncImageUrls.add(imageUrl);
						
						Bitmap bitmap = loadImageFromUrl(imageUrl);
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
				}.start();
			}
		}
		// Null unless the file was already cached; a downloaded image arrives only through the
		// callback.
		return imageBitmap;
	}

	/**
	 * Writes into Utils.IMAGES_SAVE_PATH without creating it, so it relies on the directory
	 * already existing, which loadBitmap ensures.
	 */
	public static Bitmap loadImageFromUrl(String url) {
		
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {

			URL m = new URL(url);
			inputStream = (InputStream) m.getContent();

			if (inputStream != null) {

				String fileName = url.substring(url.lastIndexOf("/") + 1);
				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				System.out.println("*****download file="+file.getAbsolutePath());
				fileOutputStream = new FileOutputStream(file);
				
				byte[] b = new byte[1024];
				int j = 0;
				while ((j = inputStream.read(b)) != -1) {
					fileOutputStream.write(b, 0, j);
				}

				fileOutputStream.flush();
			}

		} catch (Exception e) {
			e.printStackTrace();

			// Deleting the partial file stops loadBitmap from later treating it as a cached
			// image.
			try {
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				if (file.exists()) {
					file.delete();
				}

				mListAsyncImageUrls.remove(url);
			} catch (Exception eee) {
				eee.printStackTrace();
			}
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Decodes whatever file now exists at that path, and returns null when the download left
		// none or the file cannot be decoded.
		return BitmapFactory.decodeFile(Utils.IMAGES_SAVE_PATH + url.substring(url.lastIndexOf("/") + 1));
	}
}
