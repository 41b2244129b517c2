package com.dream.gib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import com.dream.gib.dataparse.WrapperInterFace;
import com.dream.gib.gcm.CommonUtilities;
import com.dream.gib.model.ProductBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.Utils;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: puts gib.db in place as WelcomeActivity's copy does (the trial gate stays in force),
 * points the app at an in-process catalog server, starts MainActivity and waits for its threads.
 */
public final class App {

	public static final String DB = "/data/data/com.dream.gib/databases/gib.db";

	/** Clears the app's files and statics and copies the bundled database in place. */
	public static void install() throws Exception {
		delete(new File("/data/data/com.dream.gib"));
		new File(DB).getParentFile().mkdirs();
		new File(Utils.IMAGES_SAVE_PATH).mkdirs();
		Utils.copyRawFile(RuntimeEnvironment.getApplication(), R.raw.gib, DB);
		TabSystemsActivity.mHashMapMedias.clear();
		DownloadThread.mListDownloadUrls.clear();
		AsyncImageLoaderLocal.mListAsyncImageUrls.clear();
		ProductDetailActivity.productDetailBean = new ProductBean();
		TabProductsActivity.isUpdate = false;
		TabNewsActivity.isUpdate = false;
		TabWebsiteActivity.DEFAULTURL = "http://www.company.example/";
	}

	public static CatalogServer server() throws Exception {
		CatalogServer server = new CatalogServer(new File("stubs/server/data"), 0);
		WrapperInterFace.BASE_URL = server.baseUrl();
		CommonUtilities.SERVER_URL = server.baseUrl() + "rest/catalog/device/%s";
		return server;
	}

	public static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts MainActivity and waits until the Systems tab's first sync with the server is done. */
	public static MainActivity startMainSynced() throws Exception {
		MainActivity main = startMain();
		waitFor(() -> TabProductsActivity.isUpdate && TabNewsActivity.isUpdate);
		return main;
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	public static int count(String table, String where) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		try {
			return (int) DatabaseUtils.queryNumEntries(db, table, where);
		} finally {
			db.close();
		}
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Forgets the activities started so far. */
	public static void clearStarted() {
		while (nextStarted() != null) {
		}
	}

	public static String title(MainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.textview_title);
	}

	public static Intent peekStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Drags a finger down the view from a point below the news pager, as a user pulls to refresh. */
	public static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
		for (int y = 270; y <= 850; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 850, 0));
	}

	/** The row view that the list's adapter makes for a position. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Opens the Products tab, then the named category and product, and returns the detail page. */
	public static Activity openProduct(MainActivity main, String category, String product) throws Exception {
		click(main.findViewById(R.id.imageview_tab_product));
		click(named((ListView) current(main).findViewById(R.id.listview_products), category));
		click(named((ListView) current(main).findViewById(R.id.listview_products), product));
		return current(main);
	}

	/** The row that a list shows for this name, once the list has rows. */
	public static View named(ListView list, String name) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(text(row(list, i), R.id.textview_item_type))) {
				return row(list, i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The activity hosted in the tab container now. */
	public static Activity current(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Binds a row view to the item at first, whose picture file is deleted so that it loads, then
	 * binds the same view to the item at second, whose picture id is dropped from the media map,
	 * and waits until the first picture's load has ended. Returns the recycled view.
	 */
	public static View recycleRow(ListView list, int first, String firstPicture, int second, String secondPictureId)
			throws Exception {
		new File(Utils.IMAGES_SAVE_PATH + firstPicture).delete();
		AsyncImageLoaderLocal.mListAsyncImageUrls.clear();
		int ended = loadsEnded();
		View view = list.getAdapter().getView(first, null, list);
		TabSystemsActivity.mHashMapMedias.remove(secondPictureId);
		list.getAdapter().getView(second, view, list);
		waitFor(() -> loadsEnded() > ended);
		idleFor(300);
		return view;
	}

	/** The bitmap that a row's picture shows; a cleared picture shows none. */
	public static Bitmap picture(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageview_item_picture)).getDrawable()).getBitmap();
	}

	private static int loadsEnded() {
		int ended = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (AsyncImageLoaderLocal.ACTION_ASYNC_DOWNLOAD_END.equals(sent.getAction())) {
				ended++;
			}
		}
		return ended;
	}

	/** Runs the main looper for this many milliseconds while the app's threads work. */
	public static void idleFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static View click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
