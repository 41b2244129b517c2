/*
 * Runs a date check at startup; if it passes, a background thread copies bundled files onto the
 * device, then MainActivity is opened and this activity finishes. The thread copies the assets at
 * the root and in the images and pdf folders into Utils.IMAGES_SAVE_PATH, keyed by file name. It
 * also copies a raw PDF into that folder and the raw gib.db into the app's databases folder,
 * skipping any file that already exists. Messages to myHandler move dialog work and the switch to
 * MainActivity onto the UI thread. If the check fails, the home screen opens and nothing is
 * copied.
 */
package com.dream.gib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.dream.gib.utils.Utils;
import com.dream.gib.view.TransparentProgressDialog;

import java.io.File;
import java.util.Calendar;

public class WelcomeActivity extends Activity {
	private Cursor mCursorLatestNews;
	private Cursor mCursorCategory;
	private Cursor mCursorMedia;
	private Cursor mCursorProductDetail;
	private SQLiteDatabase sdb;
	private static final int SHOW_RESULT = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private boolean isGetDataSuccess = false;
	private ProgressDialog mProgressDialog;

	private TransparentProgressDialog transparentProgressDialog;
	/**
	 * Created on the UI thread, so messages from CopyDataAndFileThread are handled there in the
	 * order sent.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_RESULT:
				try {
					// 启动主界面
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					// The dialog is dismissed before finish(), so it is not left attached to a
					// finished activity.
					if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
						transparentProgressDialog.dismiss();
					}

					WelcomeActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog already on screen is kept, so repeated messages never stack two
					// dialogs.
					if (transparentProgressDialog != null
							&& transparentProgressDialog.isShowing()) {
						System.out.println("****progress dialog is showing");
					} else {
						transparentProgressDialog = new TransparentProgressDialog(
								WelcomeActivity.this);
						transparentProgressDialog.show();
						transparentProgressDialog.getWindow().setGravity(
								Gravity.CENTER);
						// Dialog位置
						WindowManager.LayoutParams lp = transparentProgressDialog
								.getWindow().getAttributes();
						// With CENTER gravity, y is an offset from the centre, so this moves the
						// dialog away from the middle of the screen.
						lp.y = 150;
						transparentProgressDialog.getWindow().setAttributes(lp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (transparentProgressDialog != null
							&& transparentProgressDialog.isShowing()) {
						transparentProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		// When the check fails, the home intent is sent and this activity finishes without
		// starting the copy thread, so MainActivity is not opened from here.
		if (!isVerify()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			finish();
			startActivity(intent);
		} else {
			new CopyDataAndFileThread().start();
		}
		System.out.println("****devuser verify=" + isVerify());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCursorCategory != null) {
			mCursorCategory.close();
			mCursorCategory = null;
		}
		if (mCursorLatestNews != null) {
			mCursorLatestNews.close();
			mCursorLatestNews = null;
		}
		if (mCursorProductDetail != null) {
			mCursorProductDetail.close();
			mCursorProductDetail = null;
		}
		if (mCursorMedia != null) {
			mCursorMedia.close();
			mCursorMedia = null;
		}

		if (sdb != null) {
			sdb.close();
			sdb = null;
		}
	}
	/**
	 * 验证是否试用期
	 */
	private boolean isVerify() {
		// The Calendar starts at the current moment and only its day, month and year are replaced,
		// so the cut-off is the current time of day on that fixed date; the check passes up to and
		// including that instant.
		long currentTime = System.currentTimeMillis();
		Calendar expireCal = Calendar.getInstance();
		expireCal.set(Calendar.DAY_OF_MONTH, 28);
		expireCal.set(Calendar.MONTH, 10);
		expireCal.set(Calendar.YEAR, 2023);
		if (currentTime <= expireCal.getTimeInMillis()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Each copy step has its own catch, so a failure in one step still lets the later steps run
	 * and SHOW_RESULT is sent.
	 */
	private class CopyDataAndFileThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 显示
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(
					R.string.progress_bar_message_get_data);
			msg.obj = "";
			myHandler.sendMessage(msg);
			// 获取assets下的所有文件
			isGetDataSuccess = false;
			try {
				// Names listed under images and pdf come back without their folder, so the loops
				// below add it back to form asset paths the copy can open.
				String[] commonFiles = getAssets().list("");
				// 得到assets下存储图片列表
				String[] imageFiles = getAssets().list("images");
				String[] pdfFiles = getAssets().list("pdf");
				// 改造文件名，添加目录
				if (imageFiles != null) {
					for (int i = 0; i < imageFiles.length; i++) {
						imageFiles[i] = "images/" + imageFiles[i];
					}
				}

				if (pdfFiles != null) {
					for (int i = 0; i < pdfFiles.length; i++) {
						pdfFiles[i] = "pdf/" + pdfFiles[i];
					}
				}
				// The root, images and pdf names are joined into one array in that order.
				String[] allFiles = new String[commonFiles.length
						+ imageFiles.length + pdfFiles.length];
				System.arraycopy(commonFiles, 0, allFiles, 0,
						commonFiles.length);
				System.arraycopy(imageFiles, 0, allFiles, commonFiles.length,
						imageFiles.length);
				System.arraycopy(pdfFiles, 0, allFiles, commonFiles.length
						+ imageFiles.length, pdfFiles.length);
				// 对列表中每个文件进行操作
				if (allFiles != null) {
					System.out.println("***files size=" + allFiles.length);
					for (int i = 0; i < allFiles.length; i++) {
						try {
							System.out.println("***file =" + allFiles[i]);
							File filePath = new File(Utils.IMAGES_SAVE_PATH);
							if (!filePath.exists()) {
								filePath.mkdirs();
							}
							// Only the last path part is kept, so every file lands flat in
							// IMAGES_SAVE_PATH: images/a.png becomes a.png, and a root name with
							// no slash (lastIndexOf gives -1, plus 1 gives 0) is kept whole; of
							// two files with the same name, the first one copied stays.
							File file = new File(Utils.IMAGES_SAVE_PATH
									+ allFiles[i].substring(allFiles[i]
											.lastIndexOf("/") + 1));
							// A file already on disk is never copied again, so later launches skip
							// the work and never overwrite it.
							if (!file.exists()) {
								Utils.copyAssetFile(WelcomeActivity.this,
										allFiles[i], file.getAbsolutePath());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// 复制raw下的pdf文件
				File filePath = new File(Utils.IMAGES_SAVE_PATH);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				// This PDF comes from a raw resource rather than from assets and follows the same
				// rule of skipping a file that is already present.
				File file = new File(
						Utils.IMAGES_SAVE_PATH
								+ "wwgibsiteguide2010_01846.PDF");
				if (!file.exists()) {
					Utils.copyRawFile(WelcomeActivity.this,
							R.raw.wwgibsiteguide2010_01846, file
									.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 复制数据库中的数据
			try {
				// 复制数据库
				File filePath = new File("/data/data/" + getPackageName()
						+ "/databases/");
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				// This is the path TabProductsActivity opens; an existing gib.db is never replaced
				// by the bundled one.
				File file = new File("/data/data/" + getPackageName()
						+ "/databases/gib.db");
				if (!file.exists()) {
					Utils.copyRawFile(WelcomeActivity.this, R.raw.gib, file
							.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Sent after every copy has been attempted, whatever the result, so when the database
			// copy succeeded the file is in place before MainActivity starts.
			myHandler.sendEmptyMessage(SHOW_RESULT);

		}
	}
}
