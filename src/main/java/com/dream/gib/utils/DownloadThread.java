/*
 * Downloads a url to Utils.IMAGES_SAVE_PATH plus a file name the caller gives, either on this
 * thread through run or on the caller's thread through downloadFile. Both paths share the static
 * url list: a url already in it is skipped, it stays there after a success, and after a failure
 * the partial file is deleted and the url removed. Each path holds a screen-bright wake lock
 * during the transfer and releases it in finally. Each broadcasts DOWNLOAD_SUCCESSFUL_ACTION only
 * when the copy completes.
 */
package com.dream.gib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread extends Thread{

	public static String DOWNLOAD_SUCCESSFUL_ACTION = "com.android.dream.ibooloo.download_end";
	/**
	 * Shared by run and downloadFile, so a url started by one is skipped by the other.
	 */
	public static List<String> mListDownloadUrls = new ArrayList<String>();

	private String imageUrl;
	private String fileName;
	private Context mContext;

	public DownloadThread(Context context, String url, String fileNameLocal){
		mContext = context;
		imageUrl = url;
		fileName = fileNameLocal;
	}

	@Override
	public void run() {
		// This thread is built without a Runnable, so Thread.run does nothing here.
		super.run();

		if (!mListDownloadUrls.contains(imageUrl)) {
			mListDownloadUrls.add(imageUrl);

			PowerManager pm = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock mWakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "download book");
			// Not reference counted, so the single release in finally frees the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();

			FileOutputStream fileOutputStream = null;

			try {

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(imageUrl);
				// These headers ask for JSON, but the body is saved to disk byte for byte whatever
				// its type.
				httpGet.setHeader("Accept", "application/json");
				httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();

				if (inputStream != null) {

					File dirs = new File(Utils.IMAGES_SAVE_PATH);
					dirs.mkdirs();

					File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
					fileOutputStream = new FileOutputStream(file);

					byte[] b = new byte[1024];
					int j = 0;
					while ((j = inputStream.read(b)) != -1) {
						fileOutputStream.write(b, 0, j);
					}
					inputStream.close();
				}

				// With no content the stream is still null here, so the failure path below runs
				fileOutputStream.flush();

				Intent intent = new Intent();
				intent.setAction(DOWNLOAD_SUCCESSFUL_ACTION);
				mContext.sendBroadcast(intent);

			} catch (Exception e) {
				e.printStackTrace();

				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				if (file.exists()) {
					file.delete();
				}

				// Removing the url lets a later call try it again. Urls that succeed are never
				// removed, so asking again for a finished download does nothing.
				mListDownloadUrls.remove(imageUrl);
			} finally {
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (mWakeLock != null)
					mWakeLock.release();
			}
		}
	
	}

	/**
	 * Runs the whole transfer on the calling thread and returns only when it ends. Unlike run, it
	 * sends no Accept or Content-Type headers.
	 */
	public static void downloadFile(final Context mContext, final String imageUrl,
			final String fileName) {

		if (!mListDownloadUrls.contains(imageUrl)) {
			mListDownloadUrls.add(imageUrl);

			PowerManager pm = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock mWakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "download book");
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();

			// Raises the priority of the calling thread, and nothing here lowers it again
			// afterwards.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

			FileOutputStream fileOutputStream = null;

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(imageUrl);
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				// HttpEntity reports a negative length when the size is unknown, and the log then
				// reads, for example, "***downloaded=1024/-1".
				long length = entity.getContentLength();
				InputStream inputStream = entity.getContent();

				if (inputStream != null) {
					File dirs = new File(Utils.IMAGES_SAVE_PATH);
					dirs.mkdirs();

					File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
					fileOutputStream = new FileOutputStream(file);

					byte[] b = new byte[1024];
					int j = 0;
					int downloadSize = 0;
					while ((j = inputStream.read(b)) != -1) {
						fileOutputStream.write(b, 0, j);
						downloadSize += j;

						Utils.logDebug("***downloaded="+downloadSize+"/"+length);
					}
					inputStream.close();
				}

				// With no content the stream is still null here, so the failure path below runs
				fileOutputStream.flush();

				Intent intent = new Intent();
				intent.setAction(DOWNLOAD_SUCCESSFUL_ACTION);
				mContext.sendBroadcast(intent);

			} catch (Exception e) {
				e.printStackTrace();

				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				if (file.exists()) {
					file.delete();
				}

				mListDownloadUrls.remove(imageUrl);
			} finally {
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (mWakeLock != null)
					mWakeLock.release();
			}
		}

	}
}
