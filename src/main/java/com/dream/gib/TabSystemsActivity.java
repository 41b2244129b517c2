/*
 * Shows a paged news banner with dot indicators above a list of the products in the category named
 * Systems, both read from a local SQLite database that a background sync refreshes from
 * WrapperInterFace replies. On resume it either rebuilds the view from the tables through
 * RefreshViewThread and getSystemAndNews, or, after a return from the background, runs
 * GetCategoriesThread. That thread copies bundled files, fetches news, categories, products and
 * media records, reconciles them with the tables, reloads the lists and then posts REFRESH_VIEW.
 * Worker threads hand UI work to myHandler through message codes. They share the lists, cursor
 * fields, the database handle and the static media map with the UI thread. The first REFRESH_VIEW
 * also starts a network sync, a repeating SHOW_NEXT_NEWS message steps the banner every five
 * seconds, and tapping a product row opens its PDF after fetching the document record or
 * downloading the file and replaying the tap.
 */
package com.dream.gib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.dream.gib.database.Store;
import com.dream.gib.dataparse.WrapperInterFace;
import com.dream.gib.model.LatestNewsBean;
import com.dream.gib.model.ProductBean;
import com.dream.gib.model.ProductCategoryBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.RightIntentManager;
import com.dream.gib.utils.Utils;
import com.dream.gib.view.MyGustureListener;
import com.dream.gib.view.MyPullRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance owns the views, the database handle, the cursors and the sync state below; all of
 * them are touched both from the UI thread and from the worker threads declared near the end.
 */
public class TabSystemsActivity extends Activity implements OnClickListener, 
																	OnItemClickListener
{
	/**
	 * Message codes posted to myHandler; worker threads send them so dialogs, adapters and the
	 * banner are changed only on the UI thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_NEXT_NEWS = 4;
	private static final int DOWNLOAD_END = 5;
	private static final int PERFORM_CLICK = 6;
	private static final int REFRESH_TOP_BAR = 10;
	
	

	/**
	 * Replaced, not reused, on each SHOW_PROGRESS_DIALOG; DISMISS_PROGRESS_DIALOG only hides the
	 * current one.
	 */
	private ProgressDialog mProgressDialog = null;
	
	
	/**
	 * Screen size in pixels, read once in onCreate; news pages pass width and height to
	 * Utils.zoomDrawable when they set a banner picture.
	 */
	private DisplayMetrics dm;
	private int width;
	private int height;

	/**
	 * Filled by a sync from the categories reply and then from the categories table;
	 * getSystemAndNews does not read it.
	 */
	private ArrayList<ProductCategoryBean> mListProductCategory = new ArrayList<ProductCategoryBean>();// 产品类别列表
	/**
	 * Backs MyAdapter. getSystemAndNews refills this list in place, while a sync swaps in another
	 * list through setSystemProducts.
	 */
	private ArrayList<ProductBean> mListProductSystem = new ArrayList<ProductBean>();// Systems产品列表
	/**
	 * Backs NewsAdapter and the dot row; each entry is one banner page, and after any reload from
	 * the table the order is by date, descending.
	 */
	private ArrayList<LatestNewsBean> mListLatestNews = new ArrayList<LatestNewsBean>();// 最新新闻列表
	/**
	 * Maps a media id (a news imageId, category iconId, product summaryImageId or documentIds
	 * value) to its URL; the URL's last segment names the local file under Utils.IMAGES_SAVE_PATH.
	 * It is static, so one map serves every instance, and this class only adds entries to it.
	 */
	public static HashMap<String,String> mHashMapMedias = new HashMap<String, String>();// 媒体列表

	private ViewPager viewPager; // 自定义页面浏览容器
	private ListView mListViewPorducts;// Systems产品列表
	private MyAdapter adapter;// Systems产品列表适配器
	private NewsAdapter newsAdapter;// 最新新闻ViewPage适配器
	private LinearLayout mLinearLayoutPoint;// 新闻浏览下方的点的容器
	private ImageView mImageViewPoint1, mImageViewPoint2, mImageViewPoint3;// 新闻浏览下方的点
	/**
	 * The 0-based index of the news page shown; REFRESH_VIEW, the swipe callbacks, the
	 * auto-advance and the page listener all use it as such, so it starts at page 0.
	 */
	private int currentViewPosition = 0;// ViewPage当前的位置，发生变化时对界面上的点进行相应改变
	private int totalTopView = 1;

	/**
	 * Loads pictures that are not yet on disk and answers through a callback; onCreate gives it
	 * this activity as its context.
	 */
	private AsyncImageLoaderLocal asyncImageLoaderLocal;// 异步图片加载

	private ImageDownloadedBroadcastReceiver downloadedBroadcastReceiver;

	/**
	 * mPullRefreshScrollView is the pull-to-refresh wrapper, and mScrollView is the ScrollView
	 * inside it from getRefreshableView; the two carry different touch listeners.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;

	/**
	 * True until the first REFRESH_VIEW, which clears it and starts one network sync through the
	 * pull-down listener.
	 */
	private boolean isFirst = true;
	
	/**
	 * Set by SHOW_NEXT_NEWS when the banner wraps back to page 0; only the local-read branch of
	 * onResume sets it back to false.
	 */
	private boolean isNewsSlideOver = false;// true 表示停止自动滚动新闻
	
	/**
	 * Opened in onCreate, opened again by the sync after its copy step, and closed in onDestroy.
	 */
	private SQLiteDatabase sdb;
	/**
	 * Cursors are fields, not locals, so onDestroy can close whichever one a worker left open;
	 * readers close and null them after use.
	 */
	private Cursor mCursorCategory;
	private Cursor mCursorLatestNews;
	private Cursor mCursorMedia;
	private Cursor mCursorProductDetail;
	
	private boolean isGetDataSuccess = false;
	
	private OnRefreshListener2<ScrollView> onRefreshListener2;

	/**
	 * Fed from the scroll views' touch listeners; MyGustureListener reports its results through
	 * gestureCallback.
	 */
	private GestureDetector detector;
	
	/**
	 * The row view and list position of the latest product tap, kept so a worker thread can replay
	 * that tap once the document record or file is in place.
	 */
	private View clickedItem = null;
	private int clickedItemPosition = 0;
	
	/**
	 * Outcome flag shared by GetDocumentUrlThread and PDFDownloadThread; each resets it to false
	 * at start and decides from it whether to replay the stored tap.
	 */
	private boolean isSuccess = false;
	
	/**
	 * Set on the UI thread when a GetCategoriesThread sync starts and cleared when it ends. The sync
	 * works on this activity's lists and cursors, so no second sync or local read starts meanwhile.
	 */
	private boolean isSyncing = false;
	
	// Home键的广播接收者
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		// The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra; only the home-key
		// reason marks the app as sent to the background, so the next onResume runs a full sync.
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// The reason extra may be absent, so it is checked for null before the comparison.
				if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
				{
					((GibApplication) getApplication()).setmIsBackendReturn(true);
				}
			}
		}
	};
	
	// 手势滑动切换新闻
	private MyGustureListener.GestureCallback gestureCallback = new MyGustureListener.GestureCallback() {

		// Steps the banner back one page unless it is already on page 0, then moves the highlight.
		// currentViewPosition stays equal to the pager page, so SHOW_NEXT_NEWS continues from
		// there.
		@Override
		public void preview()
		{
			try
			{
				if (currentViewPosition > 0)
				{
					currentViewPosition -= 1;
					viewPager.setCurrentItem(currentViewPosition);
					// All dots are reset before one is chosen; REFRESH_VIEW builds one dot per
					// news item, so the dot index equals the page index.
					for (int i = 0; i < mLinearLayoutPoint.getChildCount(); i++)
					{
						mLinearLayoutPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
					}
					mLinearLayoutPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_choose);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Mirror of preview: it moves forward only while a later page exists. With three news
		// items on page 2 the bound is 3 - 1 = 2, so nothing moves.
		@Override
		public void next()
		{
			try
			{
				if (currentViewPosition < mListLatestNews.size() - 1)
				{
					currentViewPosition += 1;
					viewPager.setCurrentItem(currentViewPosition);
					for (int i = 0; i < mLinearLayoutPoint.getChildCount(); i++)
					{
						mLinearLayoutPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
					}
					mLinearLayoutPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_choose);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sets up the views, the database handle, both receivers and the gesture path; data loading is
	 * left to onResume, which follows onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_systems_activity);
		Log.d("GIB", "*****tab systems activity onCreate()");
		
		// The path is built from the package name; openOrCreateDatabase makes an empty database
		// file there if none exists.
		sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/"+getPackageName()+"/databases/gib.db", null);
		
		
		asyncImageLoaderLocal = new AsyncImageLoaderLocal(this);

		// Read once; later the values are only passed along when banner pictures are scaled.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;
		height = dm.heightPixels;

		System.out.println("***screen width=" + width + ",height=" + height);

		// initViews must run before the gesture setup below, because it assigns
		// mPullRefreshScrollView.
		initViews();

		// 注册图片异步下载广播
		downloadedBroadcastReceiver = new ImageDownloadedBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				AsyncImageLoaderLocal.ACTION_ASYNC_DOWNLOAD_END);
		// This receiver is tied to the activity's lifetime, not to resume and pause, and onDestroy
		// unregisters it.
		registerReceiver(downloadedBroadcastReceiver, intentFilter);
		
		// 注册Home事件的广播接受者
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homePressReceiver, homeFilter);
		
		MyGustureListener guestureListener = new MyGustureListener(this,gestureCallback);
		// The detector is created on the UI thread and is fed only from touch listeners, which
		// also run there.
		detector = new GestureDetector(guestureListener);
		// A view keeps a single touch listener, so this replaces the one initViews set on the same
		// view. From here on, touches go to the detector, and its return value decides whether the
		// scroll view still gets them.
		mPullRefreshScrollView.setOnTouchListener(new OnTouchListener() {
			// 交给自定义的手势监听处理
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return detector.onTouchEvent(event);
			}
		});
		
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("GIB", "*****tab systems activity onResume()");
		Log.d("GIB", "*****tab systems activity onPause()--news size="+mListLatestNews.size());
		// The flag is set by homePressReceiver or onKeyDown and lives in the application object,
		// so it survives this activity's pause.
		boolean isBackReturn = ((GibApplication) getApplication()).ismIsBackendReturn();
		// While a sync runs, it rebuilds the view when it ends. After a return from background the
		// flag is cleared and a full network sync runs. Otherwise the view is rebuilt from the local
		// tables and auto-advance is re-enabled.
		if(isSyncing)
		{
			Log.d("GIB", "*****tab systems activity onResume()--sync running");
		}
		else if(isBackReturn)
		{
			// 重新下载数据
			Log.d("GIB", "*****tab systems activity onResume()---is back return");
			((GibApplication) getApplication()).setmIsBackendReturn(false);
			// Set on the UI thread before the thread starts, so a pull-down or another resume
			// during startup already sees the sync.
			isSyncing = true;
			new GetCategoriesThread().start();
		}
		else
		{
			Log.d("GIB", "*****tab systems activity onResume()--not back return");
			// Re-arms the banner cycle that a previous wrap to page 0 stopped.
			isNewsSlideOver = false;
			new RefreshViewThread().start();
		}
		// Queued on every resume, whichever branch ran; onPause removes it, so one advance cycle
		// is pending at a time. If the pager has no adapter yet, the handler's exception is caught
		// and the message is queued again, so the cycle waits for REFRESH_VIEW.
		myHandler.sendEmptyMessageDelayed(SHOW_NEXT_NEWS, 5000);
		
	}
	

	@Override
	protected void onPause()
	{
		super.onPause();
		
		Log.d("GIB", "*****tab systems activity onPause()");
		try
		{
			// Both lists are emptied and their adapters notified before being detached. ViewPager
			// requires notifyDataSetChanged whenever its adapter's count changes. A running sync
			// still compares the server's items in these lists with the tables, so they are left
			// to it.
			if(mListLatestNews != null && !isSyncing)
			{
				mListLatestNews.clear();
			}
			
			if(newsAdapter != null)
			{
				newsAdapter.notifyDataSetChanged();
				// A null field tells the next pull-down that no pager adapter is attached.
				newsAdapter = null;
				viewPager.setAdapter(null);
			}
			
			if(mListProductSystem != null && !isSyncing)
			{
				mListProductSystem.clear();
			}
			
			if(adapter != null)
			{
				adapter.notifyDataSetChanged();
				adapter = null;
				mListViewPorducts.setAdapter(null);
			}
			// Stops the banner cycle while the activity is hidden; onResume queues a new one.
			myHandler.removeMessages(SHOW_NEXT_NEWS);
			Log.d("GIB", "*****tab systems activity onPause()--news size="+mListLatestNews.size());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Only the home key is examined; every key still goes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(KeyEvent.KEYCODE_HOME == keyCode)
		{
			((GibApplication) getApplication()).setmIsBackendReturn(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onAttachedToWindow()
	{
		//重写该方法，设置window属性（keyguard窗口类型）
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		// The window type is set before this call, so it is already in place when the window is
		// attached.
		super.onAttachedToWindow();
	}
	
	/**
	 * Back does not finish the activity. It starts the home screen as a new task, so this activity
	 * stays in the back stack with its data, and this path does not set the background-return
	 * flag.
	 */
	@Override
	public void onBackPressed()
	{
		try
		{
			Intent intent= new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/**
	 * Looks up the views and wires their listeners; it runs once from onCreate and creates no
	 * adapters, because REFRESH_VIEW installs those.
	 */
	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.viewpage_news);
		
		mListViewPorducts = (ListView) findViewById(R.id.listview_products);
		// Rows also get their own click listener in getView; onItemClick only logs.
		mListViewPorducts.setOnItemClickListener(this);

		mLinearLayoutPoint = (LinearLayout) findViewById(R.id.linearylayout_point);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		//设置下拉刷新的监听器回调
		onRefreshListener2 = new OnRefreshListener2<ScrollView>() {

			// Runs on the UI thread, both for the user's pull and for the first REFRESH_VIEW. The
			// news list is emptied and the pager detached before the thread starts, so the banner
			// is blank until the sync's REFRESH_VIEW, while the product rows stay on screen.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// 清空原有数据，重新获取全部数据
				try
				{
					// A pull during a sync is ended by that sync.
					if(isSyncing)
					{
						return;
					}
					// Claimed before any work, so a second pull or a resume arriving now is turned
					// away.
					isSyncing = true;
					if(mListLatestNews != null)
					{
						mListLatestNews.clear();
					}
					
					if(newsAdapter != null)
					{
						newsAdapter.notifyDataSetChanged();
						newsAdapter = null;
						viewPager.setAdapter(null);
					}
					new GetCategoriesThread().start();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}

			// Pull-up loads nothing: GetDataTask returns at once, and its onPostExecute only ends
			// the view's refresh state.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView)
			{
				new GetDataTask().execute();
			}

		};
		mPullRefreshScrollView.setOnRefreshListener(onRefreshListener2);

		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		//设置当手指按在viewPage上滑动时，viewPage需要处理，而scrollView不需要处理事件
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// requestDisallowInterceptTouchEvent travels up through the ancestors, so the
				// scroll views stop taking horizontal drags from the pager; returning false leaves
				// the event for the pager itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		//设置当手指不接触到viewPage的滑动时，contentView需要interceptTouchEvent
		mPullRefreshScrollView.setOnTouchListener(new OnTouchListener() {
			
			// Gives interception back to the scroll view whenever a touch reaches it directly;
			// onCreate later replaces this listener with the gesture listener.
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				findViewById(R.id.viewpage_news).getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
	}
	
	/**
	 * Releases what onCreate and the workers opened: the download receiver, any cursor a worker
	 * left in a field, the database handle and the home receiver.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (downloadedBroadcastReceiver != null)
		{
			unregisterReceiver(downloadedBroadcastReceiver);
		}
		
		if(mCursorCategory != null)
		{
			mCursorCategory.close();
			mCursorCategory = null;
		}
		
		if(mCursorLatestNews != null)
		{
			mCursorLatestNews.close();
			mCursorLatestNews = null;
		}
		
		if(mCursorMedia != null)
		{
			mCursorMedia.close();
			mCursorMedia = null;
		}
		
		if(mCursorProductDetail != null)
		{
			mCursorProductDetail.close();
			mCursorProductDetail = null;
		}
		
		if(sdb != null)
		{
			sdb.close();
			sdb = null;
		}
		
		myHandler.removeMessages(REFRESH_TOP_BAR);
		
		if (homePressReceiver != null)
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch lets teardown continue.
			try
			{
				unregisterReceiver(homePressReceiver);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Hands a sync's Systems products to the product list on the UI thread and tells its adapter,
	 * so the list view never finds its rows changed unannounced.
	 */
	private void setSystemProducts(final ArrayList<ProductBean> products)
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				// The list is swapped, not copied, so product beans that the sync's comparison
				// updates later show their new fields at the next redraw.
				mListProductSystem = products;
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
			}
		});
	}


	/**
	 * Rebuilds the news and Systems product lists from the tables and adds every media row to
	 * mHashMapMedias. It runs on RefreshViewThread, not the UI thread; errors are logged, and
	 * whatever was read so far stays in the lists.
	 */
	private void getSystemAndNews()
	{
		try
		{
			
			//获取news数据
			
			mListLatestNews.clear();
			// Both lists are emptied before reading, so a repeated read does not append
			// duplicates.
			mListProductSystem.clear();
			myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
			// Largest date value first, so banner page 0 is the newest row.
			mCursorLatestNews = sdb.query("news", null, null, null, null, null, " date DESC ");
			if(mCursorLatestNews != null)
			{
				// moveToFirst returns false on an empty table, which leaves the list empty;
				// REFRESH_VIEW then builds no pages and no dots.
				if(mCursorLatestNews.moveToFirst())
				{
					while (!mCursorLatestNews.isAfterLast())
					{
						LatestNewsBean bean = new LatestNewsBean();
						bean.setDate(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("date")));
						bean.setId(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("id")));
						bean.setImageId(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("imageId")));
						bean.setSummary(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("summary")));
						bean.setTitle(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("title")));
						bean.setUrl(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("url")));
						bean.setSubTitle(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("subTitle")));
						
						mListLatestNews.add(bean);
						mCursorLatestNews.moveToNext();
					}
					
					
				}
			}
			if(mCursorLatestNews != null)
			{
				mCursorLatestNews.close();
				mCursorLatestNews = null;
			}
			
			// 获取systems下面的product 数据
			mCursorCategory = sdb.query(Store.TABLE_NAME_CATEGORY, null, "name = ? ", new String[]{"Systems"}, null, null, null);
			// The name is matched with SQL =, which compares text case-sensitively by default in
			// SQLite, while the sync matches Systems ignoring case. Only the first matching
			// category row is used.
			if(mCursorCategory != null)
			{
				if(mCursorCategory.moveToFirst())
				{
					String id = mCursorCategory.getString(mCursorCategory.getColumnIndex("id"));
					// Sorted by name, so the rows read alphabetically.
					mCursorProductDetail = sdb.query("product", null, "CategoryId = ? ", new String[]{id}, null, null, " name ASC ");
					
					if(mCursorProductDetail != null)
					{
						
						
						if(mCursorProductDetail.moveToFirst())
						{
							while (!mCursorProductDetail.isAfterLast())
							{
								ProductBean productBean = new ProductBean();

								productBean.setBriefIntroduction(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("briefIntroduction")));
								productBean.setDescription(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("description")));
								productBean.setDocumentIds(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("documentIds")));
								productBean.setId(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("id")));
								productBean.setLastModified(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("lastModified")));
								productBean.setName(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("name")));
								productBean.setSummaryImageId(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("summaryImageId")));

								// Appends to the list emptied above.
								mListProductSystem.add(productBean);
								
								mCursorProductDetail.moveToNext();
							}
							
						}
					}
				}
			}
			
			if(mCursorProductDetail != null)
			{
				mCursorProductDetail.close();
				mCursorProductDetail = null;
			}
			if(mCursorCategory != null)
			{
				mCursorCategory.close();
				mCursorCategory = null;
			}
			
			// 获取media数据
			mCursorMedia = sdb.query(Store.TABLE_NAME_MEDIA, null, null, null, null, null, null);
			// put overwrites the URL for an id already in the map; ids that are no longer in the
			// table stay in the map.
			if(mCursorMedia != null)
			{
				if(mCursorMedia.moveToFirst())
				{
					while (!mCursorMedia.isAfterLast())
					{
						String id = mCursorMedia.getString(mCursorMedia.getColumnIndex("id"));
						String url = mCursorMedia.getString(mCursorMedia.getColumnIndex("url"));
						
						mHashMapMedias.put(id, url);
						
						mCursorMedia.moveToNext();
					}
					
				}
			}
			if(mCursorMedia != null)
			{
				mCursorMedia.close();
				mCursorMedia = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Local-only reload: it shows the progress dialog, reads the tables off the UI thread, asks
	 * for REFRESH_VIEW and then dismisses the dialog.
	 */
	private class RefreshViewThread extends Thread
	{
		
		@Override
		public void run()
		{
			
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = "getting data...";
			myHandler.sendMessage(msg);
			
			
			try
			{
				Utils.logDebug("********tab system activity--before get system");
				getSystemAndNews();
				Utils.logDebug("********tab system activity--after get system");
				// Posted after the read, so the adapters are built from the filled lists;
				// getSystemAndNews catches its own errors, so this is sent even after a failed
				// read.
				myHandler.sendEmptyMessage(REFRESH_VIEW);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Queued after REFRESH_VIEW, and the handler runs them in that order, so the dialog
			// closes once the view is rebuilt.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Only logs; row taps are served by the listener each row gets in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		System.out.println("*****tab system activity onItemClick-->" + position);
		
	}

	// 获取最新新闻
	private void getLatestNews() throws Exception
	{
		// Appends each item of the reply's newsItemDto array to mListLatestNews, and fields absent
		// from an item stay unset. A reply that is not a JSON object with that array throws, and
		// the caller logs it. A null or empty reply shows a toast on the UI thread and leaves the
		// list empty, which later makes the sync keep the stored news.
		String result = WrapperInterFace.getLatestNews(this);
		if (result != null && !"".equals(result))
		{
			JSONArray jsonArray = (JSONArray) new JSONObject(result).get("newsItemDto");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObjectNews = (JSONObject) jsonArray.get(i);
				LatestNewsBean bean = new LatestNewsBean();
				if (jsonObjectNews.has("date"))
				{
					bean.setDate(jsonObjectNews.getString("date"));
				}
				if (jsonObjectNews.has("id"))
				{
					bean.setId(jsonObjectNews.getString("id"));
				}
				if (jsonObjectNews.has("imageId"))
				{
					bean.setImageId(jsonObjectNews.getString("imageId"));
				}
				if (jsonObjectNews.has("summary"))
				{
					bean.setSummary(jsonObjectNews.getString("summary"));
				}
				if (jsonObjectNews.has("title"))
				{
					bean.setTitle(jsonObjectNews.getString("title"));
				}
				if (jsonObjectNews.has("url"))
				{
					bean.setUrl(jsonObjectNews.getString("url"));
				}
				if (jsonObjectNews.has("lastModified"))
				{
					bean.setLastModified(jsonObjectNews.getString("lastModified"));
				}
				if (jsonObjectNews.has("subTitle"))
				{
					bean.setSubTitle(jsonObjectNews.getString("subTitle"));
				}
				mListLatestNews.add(bean);
				myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
			}
		}
		else
		{// 没有取到数据
			runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					Toast.makeText(TabSystemsActivity.this, R.string.not_get_data_message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	// 消息处理
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler()
	{

		// Runs on the main looper, because the Handler is created while the activity is
		// constructed there. Most cases catch their own errors, so a failed step is only logged.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Installs new adapters for both lists and rebuilds the dots; it is used after every
			// local read and every sync.
			case REFRESH_VIEW:// 刷新页面显示
				try
				{
					
					if (adapter != null)// 清除原有数据
					{
						adapter = null;// 清除原有数据
					}
					adapter = new MyAdapter();
					// A fresh adapter makes the list read mListProductSystem again from the first
					// row.
					mListViewPorducts.setAdapter(adapter);

					// 记录News页的个数
					totalTopView = mListLatestNews.size();
					Utils.logDebug("****news size="+mListLatestNews.size());
					// 获取黑点上个数
					mLinearLayoutPoint.removeAllViews();
					// One dot per news item, with the dot at currentViewPosition highlighted. With
					// three items and position 1 the dots read normal, chosen, normal; if the
					// position is past the new list's end, no dot is chosen.
					for (int i = 0; i < mListLatestNews.size(); i++)
					{
						ImageView mImageViewPoint = new ImageView(TabSystemsActivity.this);
						LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.leftMargin = 5;
						params.rightMargin = 5;

						if (i != currentViewPosition)
						{
							mImageViewPoint.setBackgroundResource(R.drawable.point_normal);
						}
						else
						{
							mImageViewPoint.setBackgroundResource(R.drawable.point_choose);
						}

						mLinearLayoutPoint.addView(mImageViewPoint, params);
					}

					// 设置适配器
					if (newsAdapter != null)
					{
						newsAdapter = null;// 清除原有数据
					}
					newsAdapter = new NewsAdapter();

					viewPager.setAdapter(newsAdapter);
					// A new listener is set each time, and setOnPageChangeListener keeps only the
					// last one.
					viewPager.setOnPageChangeListener(new NewsPageChangeListener());

					// The first view built from local data also starts a network sync, so fresh
					// data follows the cached view.
					if (isFirst)
					{
						isFirst = false;
						// 这里设置了强制拉动，
						boolean demo = mPullRefreshScrollView.demo();
						Utils.logDebug("******demo="+demo);
						// Called directly on the UI thread; it starts GetCategoriesThread unless a
						// sync is already running.
						onRefreshListener2.onPullDownToRefresh(mPullRefreshScrollView);
					}

					// Posted, so the scroll to the top runs after the new rows and pages have been
					// laid out.
					mScrollView.post(new Runnable() {

						@Override
						public void run()
						{
							mScrollView.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:// 显示进度，数据在msg.obj中
				try
				{
					if (mProgressDialog != null)
					{
						if (mProgressDialog.isShowing())// 如果正在显示，先取消
						{
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					// Not cancelable, so only DISMISS_PROGRESS_DIALOG or the next
					// SHOW_PROGRESS_DIALOG removes it.
					mProgressDialog = new ProgressDialog(TabSystemsActivity.this);
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setMessage((String) msg.obj);
					mProgressDialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			case DISMISS_PROGRESS_DIALOG:// 关闭进度对话框
				try
				{
					if (mProgressDialog != null)
					{
						if (mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			// Advances the banner one page every five seconds and stops after wrapping: with three
			// pages starting at 0 it shows 1, then 2, then 0, sets isNewsSlideOver and queues
			// nothing more.
			case SHOW_NEXT_NEWS:
				try
				{
					Utils.logDebug("********tab system activity-->show next news");
					if (currentViewPosition == viewPager.getAdapter().getCount() - 1)// 判断如果当前位置是最后一条，设置为0
					{
						currentViewPosition = 0;
						isNewsSlideOver = true;
					}
					else
					{
						currentViewPosition+=1;
					}
					viewPager.setCurrentItem(currentViewPosition, true);
					
					for (int i = 0; i < mLinearLayoutPoint.getChildCount(); i++)
					{
						mLinearLayoutPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
					}
					mLinearLayoutPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_choose);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Also queued again after an exception, which keeps the cycle alive while the
				// pager has no adapter.
				if(!isNewsSlideOver)
				{
					sendEmptyMessageDelayed(SHOW_NEXT_NEWS, 5000);
				}
				break;
			// Sent by PDFDownloadThread after a successful download; it replays the stored row
			// tap, so the row listener now finds the file.
			case PERFORM_CLICK:
				clickedItem.performClick();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Rows for mListProductSystem, each with a name, a picture and a detail arrow; getItem and
	 * getItemId both return the position.
	 */
	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mListProductSystem == null ? 0 : mListProductSystem.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			//添加如果观察对象为null则不执行该方法
	        if (observer != null) {
	            super.unregisterDataSetObserver(observer);
	        }
	    }
		
		/**
		 * A recycled row view is reused, but its child views are looked up again on each call; the
		 * holder is new every time and is not kept as a tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view;

			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_tab_system, null);
			}
			else
			{
				view = convertView;
			}

			final HolderView holderView = new HolderView();
			holderView.mImageViewPicture = (ImageView) view.findViewById(R.id.imageview_item_picture);
			holderView.mTextViewCategoryName = (TextView) view.findViewById(R.id.textview_item_type);
			holderView.mImageViewRight = (ImageView) view.findViewById(R.id.imageview_item_right);

			try
			{
				ProductBean bean = mListProductSystem.get(position);
				System.out.println("******system products name=" + bean.getName());
				holderView.mTextViewCategoryName.setText(bean.getName());

				// A missing map entry leaves url null and the substring throws. The catch below
				// then clears the picture, and the click listeners are still set. The view is
				// tagged with the url, so a load that ends after the row shows another product
				// leaves it alone.
				String url = mHashMapMedias.get(bean.getSummaryImageId());
				holderView.mImageViewPicture.setTag(url);
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				System.out.println("***pic url ---name=" + fileName);

				// The file name is the URL's last segment; a URL ending in /img/p1.png gives
				// p1.png under Utils.IMAGES_SAVE_PATH.
				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				if (file.exists())
				{
					// When the file is already on disk it is decoded right here, on the UI thread.
					holderView.mImageViewPicture.setImageBitmap(BitmapFactory.decodeFile(Utils.IMAGES_SAVE_PATH + fileName));
				}
				else
				{
					// Cleared first, so a recycled row does not show the previous product's
					// picture while the load runs.
					holderView.mImageViewPicture.setImageBitmap(null);
					Bitmap bitmap = asyncImageLoaderLocal.loadBitmap(url, new AsyncImageLoaderLocal.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl)
						{
							if (!imageUrl.equals(holderView.mImageViewPicture.getTag()))
							{
								return;
							}
							if (bitmap != null)
							{
								holderView.mImageViewPicture.setImageBitmap(bitmap);
							}
							else
							{
								// A load that yields no bitmap shows the bundled default product
								// picture.
								holderView.mImageViewPicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_product_pic));
							}
						}

					});
					// When loadBitmap returns a bitmap directly, it is shown right away.
					if (bitmap != null)
					{
						holderView.mImageViewPicture.setImageBitmap(bitmap);
					}
				}
			}
			catch (Exception e)
			{
				holderView.mImageViewPicture.setImageBitmap(null);
				e.printStackTrace();
			}
			try
			{
				// The arrow opens the product detail screen. The id goes in the bundle and the
				// bean itself goes through ProductDetailActivity's static field.
				// RightIntentManager also gets the product name as title and the current tab index
				// from MainActivity's static instance.
				holderView.mImageViewRight.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						// 1 发送产品id
						bundle.putString(ProductDetailActivity.INTENT_KEY_PRODUCT_ID, mListProductSystem.get(position).getId());
						// 2 直接传递数据
						ProductDetailActivity.productDetailBean = mListProductSystem.get(position);
						RightIntentManager.add(ProductDetailActivity.class, mListProductSystem.get(position).getName(), bundle, MainActivity.mainActivityInstance.getCurrentTabPosition());
					}
				});

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						try
						{

							// Recorded before the branch below so the click replayed after a
							// lookup or download finds this row.
							clickedItemPosition = position;
							clickedItem = v;
							// The product's documentIds value is used as one media id. When the
							// map has it, the PDF is opened from disk or downloaded; when it does
							// not, GetDocumentUrlThread fetches the record and replays this tap.
							if(mHashMapMedias.containsKey(mListProductSystem.get(position).getDocumentIds()))
							{
								String url = mHashMapMedias.get(mListProductSystem.get(position).getDocumentIds());
								String fileName = url.substring(url.lastIndexOf("/") + 1);
								File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
								if (file.exists())
								{
									Utils.logDebug("***file path = "+file.getAbsolutePath());
									// The Uri is parsed from a plain file path with no scheme and
									// goes to the viewer activity as the data of an ACTION_VIEW
									// intent.
									Uri uri = Uri.parse(Utils.IMAGES_SAVE_PATH + fileName);
				            		Intent intentOrder = new Intent(TabSystemsActivity.this,MuPDFActivity.class);
				            		intentOrder.setAction(Intent.ACTION_VIEW);
				            		intentOrder.setData(uri);
				            		startActivity(intentOrder);
								}
								else
								{
									Utils.logDebug("***file does not exist = "+file.getAbsolutePath());
									// Downloads on its own thread; on success it replays the
									// stored tap after a pause, and that tap reaches the
									// file-exists branch above.
									PDFDownloadThread pdfdt = new PDFDownloadThread(TabSystemsActivity.this, url, fileName);
									pdfdt.start();
								}
							}
							else
							{
								new GetDocumentUrlThread().start();
							}
							
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return view;
		}

	}
	
	/**
	 * Fetches the media record for the tapped product's document, stores it in the media table and
	 * the map, then replays the tap on the UI thread. It reads clickedItemPosition when it runs,
	 * so a later tap changes which product is fetched.
	 */
	private class GetDocumentUrlThread extends Thread
	{

		@Override
		public void run()
		{
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);

			isSuccess = false;

			try
			{
				// The old row for this id is deleted before the fetch, so after a failed fetch the
				// table holds no record for it.
				sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]
				{ mListProductSystem.get(clickedItemPosition).getDocumentIds() });
				String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, mListProductSystem.get(clickedItemPosition).getDocumentIds());
				Utils.logDebug("****media result="+mediaResult);
				// A reply counts only when its text contains url; its id and url fields then
				// become one media row and one map entry.
				if (mediaResult != null && !"".equals(mediaResult) && mediaResult.contains("url"))
				{
					isSuccess = true;
					JSONObject mediaJson = new JSONObject(mediaResult);
					ContentValues valuesMedia = new ContentValues();
					valuesMedia.put("id", mediaJson.getString("id"));
					valuesMedia.put("url", mediaJson.getString("url"));
					sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
					
					TabSystemsActivity.mHashMapMedias.put(mediaJson.getString("id"), mediaJson.getString("url"));
				}
				else if (mediaResult != null && !"".equals(mediaResult) && mediaResult.contains("url"))
				{
					isSuccess = false;
				}
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				myHandler.sendEmptyMessage(DOWNLOAD_END);
			}
			
			// Replayed on the UI thread because performClick must run there; the replayed tap now
			// finds the map entry and opens or downloads the file.
			if(isSuccess)
			{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run()
					{// 点击
						clickedItem.performClick();
					}
				});
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}

	}
	
	
	/**
	 * Full sync, in this order: copy missing bundled files, reopen the database, fetch news and
	 * categories, reconcile the news, category, product and media tables with the replies, reload
	 * the lists and the map from the tables, then clear isSyncing and rebuild the view. Each stage
	 * has its own try, so a failed stage is logged and the next still runs; the whole table
	 * comparison is one stage.
	 */
	private class GetCategoriesThread extends Thread
	{

		@Override
		public void run()
		{
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);
			
			isGetDataSuccess = false;
			
			// 复制assets文件
			try
			{
				// Asset names from the root and from the images and pdf folders; the folder prefix
				// added below gives copyAssetFile a full asset path, while the target keeps only
				// the last segment.
				String[] commonFiles = getAssets().list("");
				String[] imageFiles = getAssets().list("images");
				String[] pdfFiles = getAssets().list("pdf");
				System.out.println("commonFiles length = "+commonFiles.length);
				System.out.println("imageFiles length = "+imageFiles.length);
				System.out.println("pdfFiles length = "+pdfFiles.length);
				if(imageFiles != null)
				{
					for (int i = 0; i < imageFiles.length; i++)
					{
						imageFiles[i] = "images/"+imageFiles[i];
					}
				}
				if(pdfFiles != null)
				{
					for (int i = 0; i < pdfFiles.length; i++)
					{
						pdfFiles[i] = "pdf/"+pdfFiles[i];
					}
				}
				
				
				
				//合并不同类型的文件
				String[] allFiles = new String[commonFiles.length+imageFiles.length+pdfFiles.length];
				// The three arrays are laid end to end: with 2, 3 and 1 names, the images start at
				// index 2 and the pdf names at index 5.
				System.arraycopy(commonFiles, 0, allFiles, 0, commonFiles.length);
				System.arraycopy(imageFiles, 0, allFiles, commonFiles.length, imageFiles.length);
				System.arraycopy(pdfFiles, 0, allFiles, commonFiles.length+imageFiles.length, pdfFiles.length);
				if(allFiles != null)
				{
					System.out.println("***files size="+allFiles.length);
					for (int i = 0; i < allFiles.length; i++)
					{
						System.out.println("***file ="+allFiles[i]);
						// Each file has its own try, so a name that cannot be copied does not stop
						// the rest.
						try
						{
							File filePath = new File(Utils.IMAGES_SAVE_PATH);
							if(!filePath.exists())
							{
								filePath.mkdirs();
							}
							File file = new File(Utils.IMAGES_SAVE_PATH+allFiles[i].substring(allFiles[i].lastIndexOf("/")+1));
							// Existing files are not overwritten, so a file already on disk keeps
							// its content even when the bundled asset differs.
							if(!file.exists())
							{
								Utils.copyAssetFile(TabSystemsActivity.this, allFiles[i], file.getAbsolutePath());
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// 复制pdf
			try
			{
				File filePath = new File(Utils.IMAGES_SAVE_PATH);
				if(!filePath.exists())
				{
					filePath.mkdirs();
				}
				File file = new File(Utils.IMAGES_SAVE_PATH+"wwgibsiteguide2010_01846.PDF");
				// Copied only when missing, like the assets.
				if(!file.exists())
				{
					Utils.copyRawFile(TabSystemsActivity.this,R.raw.wwgibsiteguide2010_01846, file.getAbsolutePath());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// 复制数据库文件
			try
			{
				File filePath = new File("/data/data/"+getPackageName()+"/databases/");
				if(!filePath.exists())
				{
					filePath.mkdirs();
				}
				// The bundled database is copied only when no file exists at this path.
				File file = new File("/data/data/"+getPackageName()+"/databases/gib.db");
				if(!file.exists())
				{
					Utils.copyRawFile(TabSystemsActivity.this,R.raw.gib, file.getAbsolutePath());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			// Opened again so the handle refers to the file as it stands after the copy step.
			sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/"+getPackageName()+"/databases/gib.db", null);
			
			// 删除新闻列表
			try
			{
				// Emptied first so getLatestNews and the categories reply append only this sync's items.
				mListLatestNews.clear();
				mListProductCategory.clear();
				myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
				getLatestNews();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// 获取数据
			try
			{
				// Categories arrive as the productCategoryDto array. iconId, id, lastModified and
				// name are required in each, and a missing one throws, which ends the whole parse
				// but keeps the categories already added.
				String result = WrapperInterFace.getCategories(TabSystemsActivity.this);
				if (result != null && !"".equals(result))
				{
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = (JSONArray) jsonObject.get("productCategoryDto");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject info = (JSONObject) jsonArray.get(i);
						ProductCategoryBean bean = new ProductCategoryBean();
						bean.setIconId(info.getString("iconId"));
						bean.setId(info.getString("id"));
						bean.setLastModified(info.getString("lastModified"));
						bean.setName(info.getString("name"));

						System.out.println("*****product category name=" + bean.getName());

						// The cast to JSONArray fails with ClassCastException when products holds
						// a single object, and the catch below reads that case. Products parsed
						// here carry no description or summaryImageId; the product detail call
						// during the table comparison fills those in.
						try
						{
							// 获取products字段
							JSONArray jsonArrayProducts = (JSONArray) info.get("products");
							for (int j = 0; j < jsonArrayProducts.length(); j++)
							{
								JSONObject jsonObjectProduct = (JSONObject) jsonArrayProducts.get(j);

								ProductBean productBean = new ProductBean();

								if (jsonObjectProduct.has("briefIntroduction"))
								{
									productBean.setBriefIntroduction(jsonObjectProduct.getString("briefIntroduction"));
								}
								if (jsonObjectProduct.has("documentIds"))
								{
									productBean.setDocumentIds(jsonObjectProduct.getString("documentIds"));
								}
								if (jsonObjectProduct.has("id"))
								{
									productBean.setId(jsonObjectProduct.getString("id"));
								}
								if (jsonObjectProduct.has("lastModified"))
								{
									productBean.setLastModified(jsonObjectProduct.getString("lastModified"));
								}
								if (jsonObjectProduct.has("name"))
								{
									productBean.setName(jsonObjectProduct.getString("name"));
								}
								bean.getmListProduct().add(productBean);
							}

						}
						catch (ClassCastException e)
						{
							e.printStackTrace();

							// products只有一个时为JSONObject
							try
							{
								JSONObject jsonProducts = (JSONObject) info.get("products");

								ProductBean productBean = new ProductBean();

								if (jsonProducts.has("briefIntroduction"))
								{
									productBean.setBriefIntroduction(jsonProducts.getString("briefIntroduction"));
								}
								if (jsonProducts.has("documentIds"))
								{
									productBean.setDocumentIds(jsonProducts.getString("documentIds"));
								}
								if (jsonProducts.has("id"))
								{
									productBean.setId(jsonProducts.getString("id"));
								}
								if (jsonProducts.has("lastModified"))
								{
									productBean.setLastModified(jsonProducts.getString("lastModified"));
								}
								if (jsonProducts.has("name"))
								{
									productBean.setName(jsonProducts.getString("name"));
								}
								bean.getmListProduct().add(productBean);
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							}
						}
						catch (Exception e)
						{
							// Any other failure, such as a missing products field, leaves this
							// category without products, but it is still added.
							e.printStackTrace();
						}

						// The Systems product list goes to the UI now, before the tables are
						// compared; the reload at the end replaces it.
						if ("Systems".equalsIgnoreCase(bean.getName()))
						{
							setSystemProducts(bean.getmListProduct());
						}
						mListProductCategory.add(bean);

					}

					isGetDataSuccess = true;
				}
				else
				{// 没有取到数据

					runOnUiThread(new Runnable() {

						@Override
						public void run()
						{
							Toast.makeText(TabSystemsActivity.this, R.string.not_get_data_message, Toast.LENGTH_LONG).show();
						}
					});
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			//与数据库中的旧数据做对比
			try
			{
				// Each server news item is looked up by id. A changed lastModified updates the
				// row, an unknown id inserts one, and unchanged rows are left alone.
				for (int i = 0; i < mListLatestNews.size(); i++)
				{
					LatestNewsBean bean = mListLatestNews.get(i);
					mCursorLatestNews = sdb.query(Store.TABLE_NAME_NEWS, null, "id = ? ", new String[]{bean.getId()}, null, null, null);
					if(mCursorLatestNews != null)
					{
						if(mCursorLatestNews.getCount() > 0)
						{
							mCursorLatestNews.moveToFirst();
							String dateDb = mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("lastModified"));
							// The stored imageId is read next, before the update overwrites it, to
							// find the old image file. A server item without lastModified makes
							// this call throw, and the catch then skips the rest of the table
							// comparison.
							if(!bean.getLastModified().equalsIgnoreCase(dateDb))
							{// 更新
								// 记录imageId
								String imageId = mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("imageId"));
								// 执行删除调旧文件
								if(mCursorMedia != null)
								{
									mCursorMedia.close();
									mCursorMedia = null;
								}
								mCursorMedia = sdb.query(Store.TABLE_NAME_MEDIA, null, "id = ? ", new String[]{imageId}, null, null, null);
								if(mCursorMedia != null)
								{
									if(mCursorMedia.getCount() > 0)
									{
										mCursorMedia.moveToFirst();
										String mediaUrl = mCursorMedia.getString(mCursorMedia.getColumnIndex("url"));
										if(mediaUrl != null && !"".equals(mediaUrl))
										{
											// With the old file gone, the next page built for this
											// item takes the async loader path.
											File file = new File(Utils.IMAGES_SAVE_PATH + mediaUrl.substring(mediaUrl.lastIndexOf("/")+1));
											System.out.println("*****latest news delete file="+file.getAbsolutePath());
											if(file.exists())
											{
												file.delete();
											}
										}
									}
								}
								ContentValues values = new ContentValues();
								values.put("date", bean.getDate());
								values.put("imageId", bean.getImageId());
								values.put("summary", bean.getSummary());
								values.put("title",bean.getTitle());
								values.put("subTitle", bean.getSubTitle());
								values.put("url",bean.getUrl());
								values.put("lastModified", bean.getLastModified());
								
								sdb.update(Store.TABLE_NAME_NEWS, values, "id = ? ", new String[]{bean.getId()});
								
								// 执行media的删除操作
								if(!imageId.equalsIgnoreCase(bean.getImageId()))
								{
									// Runs only when the image id changed: both media rows are
									// removed and the new record is fetched, but the new image
									// file is not downloaded here.
									try
									{
										sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? OR id = ? ", new String[]{imageId,bean.getImageId()});
										String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, bean.getImageId());
										if (mediaResult != null && !"".equals(mediaResult))
										{
											JSONObject mediaJson = new JSONObject(mediaResult);
											ContentValues valuesMedia = new ContentValues();
											valuesMedia.put("id", mediaJson.getString("id"));
											valuesMedia.put("url", mediaJson.getString("url"));
											sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								
							}
						}
						else
						{// 新增
							ContentValues values = new ContentValues();
							values.put("date", bean.getDate());
							values.put("id", bean.getId());
							values.put("imageId", bean.getImageId());
							values.put("summary", bean.getSummary());
							values.put("title",bean.getTitle());
							values.put("subTitle", bean.getSubTitle());
							values.put("url",bean.getUrl());
							values.put("lastModified", bean.getLastModified());
							
							sdb.insert(Store.TABLE_NAME_NEWS, "id", values);
							
							//获取imageData
							try
							{
								// Any stale row for this image id is removed first, so the insert
								// below does not add a second row for the same id.
								sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]{bean.getImageId()});
								String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, bean.getImageId());
								if (mediaResult != null && !"".equals(mediaResult))
								{
									JSONObject mediaJson = new JSONObject(mediaResult);
									ContentValues valuesMedia = new ContentValues();
									valuesMedia.put("id", mediaJson.getString("id"));
									valuesMedia.put("url", mediaJson.getString("url"));
									sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						
					}
					if(mCursorLatestNews != null)
					{
						mCursorLatestNews.close();
						mCursorLatestNews = null;
					}
					if(mCursorMedia != null)
					{
						mCursorMedia.close();
						mCursorMedia = null;
					}
				}
				
				// 删除数据库中已不存在的新闻
				if(mListLatestNews.size() > 0)
				{
					// Stored news that the reply no longer lists are deleted along with their
					// media row. This is skipped when the reply gave no news, so a failed fetch
					// keeps the stored ones.
					mCursorLatestNews = sdb.query(Store.TABLE_NAME_NEWS, null, null, null, null, null, null);
					if(mCursorLatestNews != null && mCursorLatestNews.moveToFirst())
					{
						while (!mCursorLatestNews.isAfterLast())
						{
							String id = mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("id"));
							String imageId = mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("imageId"));
							
							int j = 0;
							// Linear search by id, ignoring case; j reaches the list size only
							// when no server item matched. With server items a and b, stored id c
							// ends at j = 2 and is deleted.
							while (j < mListLatestNews.size() && !mListLatestNews.get(j).getId().equalsIgnoreCase(id))
							{
								j++;
							}
							
							if(j == mListLatestNews.size())
							{
								sdb.delete(Store.TABLE_NAME_NEWS, "id = ? ", new String[]{id});
								sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]{imageId});
							}
							
							mCursorLatestNews.moveToNext();
						}
					}
				}
				
				if(mCursorLatestNews != null)
				{
					mCursorLatestNews.close();
					mCursorLatestNews = null;
				}
				// The list is rebuilt from the table, so the banner shows what is stored, newest
				// first, rather than the raw reply.
				mListLatestNews.clear();
				myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
				mCursorLatestNews = sdb.query("news", null, null, null, null, null, " date DESC ");
				if(mCursorLatestNews != null)
				{
					if(mCursorLatestNews.moveToFirst())
					{
						while (!mCursorLatestNews.isAfterLast())
						{
							LatestNewsBean bean = new LatestNewsBean();
							bean.setDate(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("date")));
							bean.setId(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("id")));
							bean.setImageId(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("imageId")));
							bean.setSummary(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("summary")));
							bean.setTitle(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("title")));
							bean.setUrl(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("url")));
							bean.setSubTitle(mCursorLatestNews.getString(mCursorLatestNews.getColumnIndex("subTitle")));
							
							mListLatestNews.add(bean);
							myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
							
							mCursorLatestNews.moveToNext();
						}
					}
				}
				
				if(mCursorLatestNews != null)
				{
					mCursorLatestNews.close();
					mCursorLatestNews = null;
				}
			
				// Same update-or-insert pass for each category, then for each of its products.
				// Media of the Systems category are also downloaded here; other media only get
				// their table rows.
				for (int i = 0; i < mListProductCategory.size(); i++)
				{
					ProductCategoryBean bean = mListProductCategory.get(i);
					List<ProductBean> products = bean.getmListProduct();
					mCursorCategory = sdb.query(Store.TABLE_NAME_CATEGORY, null, "id = ? ", new String[]{bean.getId()}, null, null, null);
					if(mCursorCategory != null)
					{
						if(mCursorCategory.getCount() > 0)
						{
							mCursorCategory.moveToFirst();
							String lastModifiedDb = mCursorCategory.getString(mCursorCategory.getColumnIndex("lastModified"));
							// A missing server value counts as changed, since
							// equalsIgnoreCase(null) is false; a null stored value throws and ends
							// the comparison.
							if(!lastModifiedDb.equalsIgnoreCase(bean.getLastModified()))
							{// 更新
								// 记录imageId
								String imageId = mCursorCategory.getString(mCursorCategory.getColumnIndex("iconId"));
								// 执行删除调旧文件
								if(mCursorMedia != null)
								{
									mCursorMedia.close();
									mCursorMedia = null;
								}
								mCursorMedia = sdb.query(Store.TABLE_NAME_MEDIA, null, "id = ? ", new String[]{imageId}, null, null, null);
								if(mCursorMedia != null)
								{
									if(mCursorMedia.getCount() > 0)
									{
										mCursorMedia.moveToFirst();
										String mediaUrl = mCursorMedia.getString(mCursorMedia.getColumnIndex("url"));
										if(mediaUrl != null && !"".equals(mediaUrl))
										{
											File file = new File(Utils.IMAGES_SAVE_PATH + mediaUrl.substring(mediaUrl.lastIndexOf("/")+1));
											if(file.exists())
											{
												file.delete();
											}
										}
									}
								}
								ContentValues values = new ContentValues();
								values.put("iconId", bean.getIconId());
								values.put("id", bean.getId());
								values.put("lastModified",bean.getLastModified());
								values.put("name",bean.getName());
								
								sdb.update(Store.TABLE_NAME_CATEGORY, values, "id = ? ", new String[]{bean.getId()});
								
								System.out.println("*****update categories table");
								
								// 获取最新的media数据
								if(!imageId.equalsIgnoreCase(bean.getIconId()))
								{
									try
									{
										sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? OR id = ? ", new String[]{imageId,bean.getIconId()});
										String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, bean.getIconId());
										if (mediaResult != null && !"".equals(mediaResult))
										{
											JSONObject mediaJson = new JSONObject(mediaResult);
											ContentValues valuesMedia = new ContentValues();
											valuesMedia.put("id", mediaJson.getString("id"));
											valuesMedia.put("url", mediaJson.getString("url"));
											sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
											
											try
											{
												if("Systems".equalsIgnoreCase(bean.getName()))
												{
													// Only media of the Systems category are downloaded
													// during the sync; the local file name is the URL's
													// last segment.
													DownloadThread.downloadFile(TabSystemsActivity.this, mediaJson.getString("url"), mediaJson.getString("url").substring(mediaJson.getString("url").lastIndexOf("/")+1));
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								
							}
						}
						else
						{// 新增
							ContentValues values = new ContentValues();
							values.put("iconId", bean.getIconId());
							values.put("id", bean.getId());
							values.put("lastModified",bean.getLastModified());
							values.put("name",bean.getName());
							
							sdb.insert(Store.TABLE_NAME_CATEGORY, "id", values);
							System.out.println("****insert to categories table");
							
							//获取imageData
							try
							{
								sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]{bean.getIconId()});
								String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, bean.getIconId());
								if (mediaResult != null && !"".equals(mediaResult))
								{
									JSONObject mediaJson = new JSONObject(mediaResult);
									ContentValues valuesMedia = new ContentValues();
									valuesMedia.put("id", mediaJson.getString("id"));
									valuesMedia.put("url", mediaJson.getString("url"));
									sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
									
									try
									{
										if("Systems".equalsIgnoreCase(bean.getName()))
										{
											DownloadThread.downloadFile(TabSystemsActivity.this, mediaJson.getString("url"), mediaJson.getString("url").substring(mediaJson.getString("url").lastIndexOf("/")+1));
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						
					}
					if(mCursorCategory != null)
					{
						mCursorCategory.close();
						mCursorCategory = null;
					}
					
					// Products are matched by id within this category, so the same product id
					// under two categories has two rows.
					for (int j = 0; j < products.size(); j++)
					{
						ProductBean beanProduct = products.get(j);
						mCursorProductDetail = sdb.query(Store.TABLE_NAME_PRODUCT, null, "id = ? AND CategoryId = ? ", new String[]{beanProduct.getId(),bean.getId()}, null, null,null);
						if(mCursorProductDetail != null)
						{
							if(mCursorProductDetail.getCount() > 0)
							{
								mCursorProductDetail.moveToFirst();
								String lastModifiedDb = mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("lastModified"));
								// Only a changed lastModified triggers the detail call. The detail
								// reply fills the bean, including description and summaryImageId,
								// and the row is rewritten from it.
								if(!lastModifiedDb.equalsIgnoreCase(beanProduct.getLastModified()))
								{// 更新
									try
									{
										// 获取原有数据
										String imageId = mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("summaryImageId"));
										// Both old media ids are kept before the update, so the
										// changed ones can be compared and replaced below.
										String documentId = mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("documentIds"));
										// 执行删除调旧文件
										if(mCursorMedia != null)
										{
											mCursorMedia.close();
											mCursorMedia = null;
										}
										mCursorMedia = sdb.query(Store.TABLE_NAME_MEDIA, null, "id = ? ", new String[]{imageId}, null, null, null);
										if(mCursorMedia != null)
										{
											if(mCursorMedia.getCount() > 0)
											{
												mCursorMedia.moveToFirst();
												String mediaUrl = mCursorMedia.getString(mCursorMedia.getColumnIndex("url"));
												if(mediaUrl != null && !"".equals(mediaUrl))
												{
													File file = new File(Utils.IMAGES_SAVE_PATH + mediaUrl.substring(mediaUrl.lastIndexOf("/")+1));
													if(file.exists())
													{
														file.delete();
													}
												}
											}
										}
										
										// 1 获取更新数据
										String result = WrapperInterFace.getProductDetail(TabSystemsActivity.this, beanProduct.getId());
										if (result != null && !"".equals(result))
										{
											JSONObject jsonObject = new JSONObject(result);
											
											if(jsonObject.has("briefIntroduction"))
											{
												beanProduct.setBriefIntroduction(jsonObject.getString("briefIntroduction"));
											}
											if(jsonObject.has("documentIds"))
											{
												beanProduct.setDocumentIds(jsonObject.getString("documentIds"));
											}
											if(jsonObject.has("id"))
											{
												beanProduct.setId(jsonObject.getString("id"));
											}
											if(jsonObject.has("lastModified"))
											{
												beanProduct.setLastModified(jsonObject.getString("lastModified"));
											}
											if(jsonObject.has("name"))
											{
												beanProduct.setName(jsonObject.getString("name"));
											}
											if(jsonObject.has("description"))
											{
												beanProduct.setDescription(jsonObject.getString("description"));
											}
											if(jsonObject.has("summaryImageId"))
											{
												beanProduct.setSummaryImageId(jsonObject.getString("summaryImageId"));
											}
											
											
											
											ContentValues values = new ContentValues();
											values.put("briefIntroduction", beanProduct.getBriefIntroduction());
											values.put("CategoryId", bean.getId());
											values.put("description",beanProduct.getDescription());
											values.put("documentIds",beanProduct.getDocumentIds());
											values.put("id", beanProduct.getId());
											values.put("lastModified",beanProduct.getLastModified());
											values.put("name",beanProduct.getName());
											values.put("summaryImageId",beanProduct.getSummaryImageId());
											
											// The where clause uses beanProduct.getId() after the
											// detail reply may have set it, so it matches the
											// stored row only while the id is unchanged.
											sdb.update(Store.TABLE_NAME_PRODUCT, values, "id = ? AND CategoryId = ? ",new String[]{beanProduct.getId(), bean.getId()});
											
											System.out.println("*****update product table");
											
											// 2 获取media的数据
											if(!imageId.equalsIgnoreCase(beanProduct.getSummaryImageId()))
											{// 执行更新
												try
												{
													sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? OR id = ? ", new String[]{imageId,beanProduct.getSummaryImageId()});
													String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, beanProduct.getSummaryImageId());
													if (mediaResult != null && !"".equals(mediaResult))
													{
														JSONObject mediaJson = new JSONObject(mediaResult);
														ContentValues valuesMedia = new ContentValues();
														valuesMedia.put("id", mediaJson.getString("id"));
														valuesMedia.put("url", mediaJson.getString("url"));
														sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
														
														try
														{
															if("Systems".equalsIgnoreCase(bean.getName()))
															{
																DownloadThread.downloadFile(TabSystemsActivity.this, mediaJson.getString("url"), mediaJson.getString("url").substring(mediaJson.getString("url").lastIndexOf("/")+1));
															}
														}
														catch (Exception e)
														{
															e.printStackTrace();
														}
													}
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
											
											// 3 获取media数据
											if(!documentId.equalsIgnoreCase(beanProduct.getDocumentIds()))
											{// 执行更新
												// Runs only when the document id changed;
												// documentIds is used as one media id, the same way
												// the row tap uses it.
												try
												{
													sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? OR id = ? ", new String[]{documentId,beanProduct.getDocumentIds()});
													String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, beanProduct.getDocumentIds());
													if (mediaResult != null && !"".equals(mediaResult))
													{
														JSONObject mediaJson = new JSONObject(mediaResult);
														ContentValues valuesMedia = new ContentValues();
														valuesMedia.put("id", mediaJson.getString("id"));
														valuesMedia.put("url", mediaJson.getString("url"));
														sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
														
														try
														{
															if("Systems".equalsIgnoreCase(bean.getName()))
															{
																DownloadThread.downloadFile(TabSystemsActivity.this, mediaJson.getString("url"), mediaJson.getString("url").substring(mediaJson.getString("url").lastIndexOf("/")+1));
															}
														}
														catch (Exception e)
														{
															e.printStackTrace();
														}
													}
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									
								}
								
							}
							else
							{// 插入新数据
								try
								{
									// A new product needs the detail call to get description and
									// summaryImageId; without a reply nothing is inserted, and the
									// next sync takes this insert path again.
									String result = WrapperInterFace.getProductDetail(TabSystemsActivity.this, beanProduct.getId());
									if (result != null && !"".equals(result))
									{
										JSONObject jsonObject = new JSONObject(result);
										
										if(jsonObject.has("briefIntroduction"))
										{
											beanProduct.setBriefIntroduction(jsonObject.getString("briefIntroduction"));
										}
										if(jsonObject.has("documentIds"))
										{
											beanProduct.setDocumentIds(jsonObject.getString("documentIds"));
										}
										if(jsonObject.has("id"))
										{
											beanProduct.setId(jsonObject.getString("id"));
										}
										if(jsonObject.has("lastModified"))
										{
											beanProduct.setLastModified(jsonObject.getString("lastModified"));
										}
										if(jsonObject.has("name"))
										{
											beanProduct.setName(jsonObject.getString("name"));
										}
										if(jsonObject.has("description"))
										{
											beanProduct.setDescription(jsonObject.getString("description"));
										}
										if(jsonObject.has("summaryImageId"))
										{
											beanProduct.setSummaryImageId(jsonObject.getString("summaryImageId"));
										}
										
										
										
										ContentValues values = new ContentValues();
										values.put("briefIntroduction", beanProduct.getBriefIntroduction());
										values.put("CategoryId", bean.getId());
										values.put("description",beanProduct.getDescription());
										values.put("documentIds",beanProduct.getDocumentIds());
										values.put("id", beanProduct.getId());
										values.put("lastModified",beanProduct.getLastModified());
										values.put("name",beanProduct.getName());
										values.put("summaryImageId",beanProduct.getSummaryImageId());
										
										sdb.insert(Store.TABLE_NAME_PRODUCT, "id", values);
										
										System.out.println("*****insert to product table");
										
										//  获取summaryImageId的数据
										try
										{
											sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]{beanProduct.getSummaryImageId()});
											String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, beanProduct.getSummaryImageId());
											if (mediaResult != null && !"".equals(mediaResult))
											{
												JSONObject mediaJson = new JSONObject(mediaResult);
												ContentValues valuesMedia = new ContentValues();
												valuesMedia.put("id", mediaJson.getString("id"));
												valuesMedia.put("url", mediaJson.getString("url"));
												sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
												
												try
												{
													if("Systems".equalsIgnoreCase(bean.getName()))
													{
														DownloadThread.downloadFile(TabSystemsActivity.this, mediaJson.getString("url"), mediaJson.getString("url").substring(mediaJson.getString("url").lastIndexOf("/")+1));
													}
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}

										
										// 3获取document对应的数据
										try
										{
											// Same as the image above: the document record is
											// fetched and, for Systems, the PDF is downloaded
											// during the sync.
											sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]{beanProduct.getDocumentIds()});
											String mediaResult = WrapperInterFace.getMediaById(TabSystemsActivity.this, beanProduct.getDocumentIds());
											if (mediaResult != null && !"".equals(mediaResult))
											{
												JSONObject mediaJson = new JSONObject(mediaResult);
												ContentValues valuesMedia = new ContentValues();
												valuesMedia.put("id", mediaJson.getString("id"));
												valuesMedia.put("url", mediaJson.getString("url"));
												sdb.insert(Store.TABLE_NAME_MEDIA, "id", valuesMedia);
												
												try
												{
													if("Systems".equalsIgnoreCase(bean.getName()))
													{
														DownloadThread.downloadFile(TabSystemsActivity.this, mediaJson.getString("url"), mediaJson.getString("url").substring(mediaJson.getString("url").lastIndexOf("/")+1));
													}
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								
							}
							
						}
						if(mCursorProductDetail != null)
						{
							mCursorProductDetail.close();
							mCursorProductDetail = null;
						}
					}
					
				}
				
				// 比较新旧数据变动,比较categories表数据
				if(mListProductCategory.size() > 0)
				{
					// Deletes stored categories and products that the reply no longer lists; the
					// block is skipped when the reply gave no categories.
					if(mCursorCategory != null)
					{
						mCursorCategory.close();
						mCursorCategory = null;
					}
					mCursorCategory = sdb.query("categories", null, null, null, null, null, null);
					if(mCursorCategory != null)
					{
						if(mCursorCategory.moveToFirst())
						{
							while (!mCursorCategory.isAfterLast())
							{
								String categoryId = mCursorCategory.getString(mCursorCategory.getColumnIndex("id"));
								
								int j = 0;
								// j stops at the first id match, so j equal to the size means no
								// server category has this id.
								for (j = 0; j < mListProductCategory.size(); j++)
								{
									if(categoryId.equalsIgnoreCase(mListProductCategory.get(j).getId()))
									{
										break;
									}
								}
								
								if(j == mListProductCategory.size())
								{// 没有找到相同的数据，表明是废弃的数据，删除原有数据
									sdb.delete("categories", "id = ? ", new String[]{categoryId});
									System.out.println("*****delete categories table");
								}
								
								// 比较同一个category下面的product详细数据
								mCursorProductDetail = sdb.query("product", null, "CategoryId = ? ", new String[]{categoryId}, null, null, null);
								// Products are checked for every stored category, including one
								// just deleted, so products of a dropped category are removed
								// unless their id appears under another category.
								if(mCursorProductDetail != null)
								{
									mCursorProductDetail.moveToFirst();
									while (!mCursorProductDetail.isAfterLast())
									{
										String productId = mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("id"));

										boolean isFound = false;//是否找到相同的记录
										// A product is kept when its id appears under any server
										// category, not only its own; once isFound is true it
										// stays true through the remaining categories.
										for (int i = 0; i < mListProductCategory.size(); i++)
										{
											List<ProductBean> mListProducts = mListProductCategory.get(i).getmListProduct();// 获取新数据的产品列表
											for (int l = 0; l < mListProducts.size(); l++)
											{
												if(productId.equalsIgnoreCase(mListProducts.get(l).getId()))
												{
													// 找到相同纪录
													isFound = true;
													break;
												}
											}
											if(!isFound)
											{// 没有找到相同的记录，继续比较
												continue;
											}
											
										}
										
										if(!isFound)
										{// 删除废弃数据
											// Deletes by id alone, so every stored row with this
											// id goes, whatever its CategoryId.
											sdb.delete(Store.TABLE_NAME_PRODUCT, "id = ? ", new String[]{productId});
											System.out.println("*****delete product table");
										}
										
										mCursorProductDetail.moveToNext();
									}
									
								}
								if(mCursorProductDetail != null)
								{
									mCursorProductDetail.close();
									mCursorProductDetail = null;
								}
								
								mCursorCategory.moveToNext();
							}
						}
					}
					if(mCursorCategory != null)
					{
						mCursorCategory.close();
						mCursorCategory = null;
					}
				}
				
				// 清除废弃的media参数
				if(mCursorMedia != null)
				{
					mCursorMedia.close();
					mCursorMedia = null;
				}
				// Media cleanup needs both lists non-empty, so an empty news or categories reply
				// leaves the media table alone; by now the news list is the reload from the table.
				if(mListProductCategory.size()>0 && mListLatestNews.size()>0)
				{
					mCursorMedia = sdb.query(Store.TABLE_NAME_MEDIA, null, null, null, null, null, null);
					if(mCursorMedia != null)
					{
						
						if(mCursorMedia.moveToFirst())
						{
							while (!mCursorMedia.isAfterLast())
							{
								String mediaId = mCursorMedia.getString(mCursorMedia.getColumnIndex("id"));
								System.out.println("&&&&&&&&media id="+mediaId);
								boolean isFound = false;
								// A media row is kept when its id is a category icon, a document
								// or summary image of a stored product in any server category, or
								// a news image. Only the table row is deleted; the file on disk
								// stays.
								for (int i = 0; !isFound && i < mListProductCategory.size(); i++)
								{
									if(mediaId.equalsIgnoreCase(mListProductCategory.get(i).getIconId()))
									{
										// 找到相同的iconId，标记为true
										System.out.println("&&&&&&&&product category found="+mListProductCategory.get(i).getIconId());
										isFound = true;
										break;
									}
									
									if(!isFound)
									{// 查找该category下product的document和图片
										if(mCursorProductDetail != null)
										{
											mCursorProductDetail.close();
											mCursorProductDetail = null;
										}
										mCursorProductDetail = sdb.query(Store.TABLE_NAME_PRODUCT, null, "CategoryId = ? ", new String[]{mListProductCategory.get(i).getId()}, null, null, null);
										if(mCursorProductDetail != null)
										{
											if(mCursorProductDetail.getCount() > 0)
											{
												mCursorProductDetail.moveToFirst();
												while (!isFound && !mCursorProductDetail.isAfterLast())
												{
													String documentId = mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("documentIds"));
													String imageId = mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("summaryImageId"));
													
													// Both columns are compared with the media id,
													// ignoring case.
													if(mediaId.equalsIgnoreCase(documentId) || mediaId.equalsIgnoreCase(imageId))
													{// 找到相同的数据
														System.out.println("&&&&&&&&product detail found="+documentId+"/"+imageId);
														isFound = true;
														break;
													}
													mCursorProductDetail.moveToNext();
												}
											}
										}
									}
								}
								
								// 比较最新新闻对应的imageId
								for (int i = 0; !isFound && i < mListLatestNews.size(); i++)
								{
									if(mediaId.equalsIgnoreCase(mListLatestNews.get(i).getImageId()))
									{// 找到相同的数据直接跳出
										System.out.println("&&&&&&&&latest news found="+mListLatestNews.get(i).getImageId());
										isFound = true;
										break;
									}
								}
								
								if(!isFound)
								{// 没有被引用的media，删除
									sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ", new String[]{mediaId});
									System.out.println("*****delete media table");
								}
								
								mCursorMedia.moveToNext();
							}
							
						}
					}
					
				}
				
				// 重新读取categories及其product数据
				if(mCursorCategory != null)
				{
					mCursorCategory.close();
					mCursorCategory = null;
				}
				// orderIndex is cast to a number, so the order is numeric: stored values 2, 10 and
				// 9 come back as 2, 9, 10, while text order would give 10, 2, 9.
				mCursorCategory = sdb.query(Store.TABLE_NAME_CATEGORY, new String[]{" cast(orderIndex as number) as orderIndex2 ", "*"}, null, null, null, null, " orderIndex2 ASC ");
				if(mCursorCategory != null && mCursorCategory.moveToFirst())
				{
					while (!mCursorCategory.isAfterLast())
					{
						ProductCategoryBean bean = new ProductCategoryBean();
						bean.setIconId(mCursorCategory.getString(mCursorCategory.getColumnIndex("iconId")));
						bean.setId(mCursorCategory.getString(mCursorCategory.getColumnIndex("id")));
						bean.setLastModified(mCursorCategory.getString(mCursorCategory.getColumnIndex("lastModified")));
						bean.setName(mCursorCategory.getString(mCursorCategory.getColumnIndex("name")));
						
						mCursorProductDetail = sdb.query("product", null, "CategoryId = ? ", new String[]{bean.getId()}, null, null, " name ASC ");
						if(mCursorProductDetail != null && mCursorProductDetail.moveToFirst())
						{
							while (!mCursorProductDetail.isAfterLast())
							{
								ProductBean productBean = new ProductBean();
								productBean.setBriefIntroduction(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("briefIntroduction")));
								productBean.setDescription(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("description")));
								productBean.setDocumentIds(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("documentIds")));
								productBean.setId(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("id")));
								productBean.setLastModified(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("lastModified")));
								productBean.setName(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("name")));
								productBean.setSummaryImageId(mCursorProductDetail.getString(mCursorProductDetail.getColumnIndex("summaryImageId")));
								bean.getmListProduct().add(productBean);
								mCursorProductDetail.moveToNext();
							}
						}
						
						if(mCursorProductDetail != null)
						{
							mCursorProductDetail.close();
							mCursorProductDetail = null;
						}
						// The Systems products read from the table, sorted by name, replace the
						// list handed over after the parse.
						if("Systems".equalsIgnoreCase(bean.getName()))
						{
							setSystemProducts(bean.getmListProduct());
						}
						mListProductCategory.add(bean);
						mCursorCategory.moveToNext();
					}
				}
				
				// 重新读取media数据
				if(mCursorMedia != null)
				{
					mCursorMedia.close();
					mCursorMedia = null;
				}
				// Every stored media row is put into the map; entries whose rows were deleted stay
				// in it.
				mCursorMedia = sdb.query(Store.TABLE_NAME_MEDIA, null, null, null, null, null, null);
				if(mCursorMedia != null && mCursorMedia.moveToFirst())
				{
					while (!mCursorMedia.isAfterLast())
					{
						String id = mCursorMedia.getString(mCursorMedia.getColumnIndex("id"));
						String url = mCursorMedia.getString(mCursorMedia.getColumnIndex("url"));
						mHashMapMedias.put(id, url);
						mCursorMedia.moveToNext();
					}
				}
				
				System.out.println("****product category size="+mListProductCategory.size());
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Raises the update flags of the products and news tabs after every sync, whether or
			// not it succeeded.
			TabProductsActivity.isUpdate = true;
			TabNewsActivity.isUpdate = true;
			
			// isSyncing is cleared on the UI thread, where it is also read. This runnable and the
			// handler messages below share the main looper queue in posting order, so the flag is
			// already clear when REFRESH_VIEW runs.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					isSyncing = false;
					// Call onRefreshComplete when the list has been refreshed.
					mPullRefreshScrollView.onRefreshComplete();
				}
			});
			
			myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	private class RefreashControlThread extends Thread
	{

		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = "getting data...";
			myHandler.sendMessage(msg);
			
			try
			{
				myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
		
	}

	/**
	 * Does no background work; its only effect is ending the pull-up refresh on the UI thread in
	 * onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * Plain bundle of a row's child views, rebuilt in each getView.
	 */
	private class HolderView
	{
		private TextView mTextViewCategoryName;
		private ImageView mImageViewPicture;
		private ImageView mImageViewRight;
	}

	/**
	 * One page per news item; each page view is its own key object, and isViewFromObject compares
	 * them by identity.
	 */
	private class NewsAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return mListLatestNews == null ? 0 : mListLatestNews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		/**
		 * Uses the View-based PagerAdapter callbacks; the page view the pager no longer keeps is
		 * removed from it here.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container)
		{

		}

		/**
		 * Inflates a page for the item, wires Read more, sets the background picture and adds the
		 * page to the pager; any failure before addView makes it return null.
		 */
		@Override
		public Object instantiateItem(View view, final int postion)
		{
			Utils.logDebug("*****pager adapter instantiateItem->"+postion);
			View mView = null;
			try
			{
			
			final LatestNewsBean bean = mListLatestNews.get(postion);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.latest_news_item, null);

			TextView mTextViewTitle = (TextView) mView.findViewById(R.id.textview_item_news_title);
			TextView mTextViewSubtitle = (TextView) mView.findViewById(R.id.textview_item_news_subtitle);
			TextView mTextViewReadMore = (TextView) mView.findViewById(R.id.textview_item_read_more);
			final ImageView mImageViewPageNews = (ImageView) mView.findViewById(R.id.imageview_page_news);

			mTextViewTitle.setText(bean.getTitle());
			mTextViewSubtitle.setText(bean.getSubTitle());

			mTextViewReadMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view)
				{
					System.out.println("*******read more onclick");

					Bundle bundle = new Bundle();
					// The whole bean goes in the bundle through putParcelable, so LatestNewsBean
					// must implement Parcelable.
					bundle.putParcelable(NewsDetailActivity.INTENT_KEY_NEWS, bean);

					RightIntentManager.add(NewsDetailActivity.class, "NEWS", bundle, MainActivity.mainActivityInstance.getCurrentTabPosition());
				}
			});

			try
			{
				// trim drops stray spaces around the stored URL and file name; a news item with no
				// map entry throws here, and the page is left without a background.
				String url = mHashMapMedias.get(bean.getImageId()).trim();
				String fileName = url.substring(url.lastIndexOf("/") + 1).trim();
				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				System.out.println("******file path="+file.getAbsolutePath());

				if (file.exists())
				{
					try
					{
						// Decoded from disk and scaled with the screen size from onCreate.
						mImageViewPageNews.setBackgroundDrawable(Utils.zoomDrawable(new BitmapDrawable(BitmapFactory.decodeFile(Utils.IMAGES_SAVE_PATH + fileName)), width, height));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						file.delete();//删除无法解析的文件
					}
				}
				else
				{
					mImageViewPageNews.setBackgroundDrawable(null);

					// The callback does not check which page it lands on, since each page has its
					// own view and pages are not recycled.
					Bitmap bitmap = asyncImageLoaderLocal.loadBitmap(url, new AsyncImageLoaderLocal.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl)
						{
							System.out.println("****image call back---url="+imageUrl+",bitmap==null :"+(bitmap==null));
							if (bitmap != null)
							{
								mImageViewPageNews.setBackgroundDrawable(Utils.zoomDrawable(new BitmapDrawable(bitmap), width, height));
							}
							else
							{
								mImageViewPageNews.setBackgroundDrawable(null);
							}
						}

					});
					if (bitmap != null)
					{
						mImageViewPageNews.setBackgroundDrawable(Utils.zoomDrawable(new BitmapDrawable(bitmap), width, height));
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			((ViewPager) view).addView(mView);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				mView = null;
			}

			return mView;
		}

		/**
		 * No adapter state is saved or restored; the pages are always rebuilt from
		 * mListLatestNews.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{

		}

	}

	// 最新新闻ViewPage的页面改变监听器
	private class NewsPageChangeListener implements OnPageChangeListener
	{

		/**
		 * Keeps currentViewPosition on the page the user or the pager selected, so the dots and
		 * the next automatic step start from it.
		 */
		@Override
		public void onPageSelected(int position)
		{
			try
			{
				currentViewPosition = position;

				for (int i = 0; i < mLinearLayoutPoint.getChildCount(); i++)
				{
					mLinearLayoutPoint.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
				}
				mLinearLayoutPoint.getChildAt(currentViewPosition).setBackgroundResource(R.drawable.point_choose);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * While a page is dragged, the pull-refresh view gets setScrollable(false) and the inner
		 * scroll view loses its gesture listener; at idle both are restored, and the settling
		 * state changes nothing.
		 */
		@Override
		public void onPageScrollStateChanged(int state)
		{
			
			Log.d("DEBUG", "#######  onPageScrollStateChanged ######"+"--arg0="+state);
			
			try
			{
				if (ViewPager.SCROLL_STATE_DRAGGING == state)
				{// 手指拖动页面时，禁止外层滚动
					((MyPullRefreshScrollView)mPullRefreshScrollView).setScrollable(false);
					mScrollView.setOnTouchListener(null);
				}
				else if (ViewPager.SCROLL_STATE_IDLE == state)// 手指没有触摸的状态
				{
					((MyPullRefreshScrollView)mPullRefreshScrollView).setScrollable(true);
					mScrollView.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							return detector.onTouchEvent(event);
						}
					});
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			Log.d("DEBUG", "#######  onPageScrolled ######");
		}

	}
	
	
	 /**
	  * Registered in onCreate for the loader's download-end action; the action is compared
	  * ignoring case.
	  */
	 public class ImageDownloadedBroadcastReceiver extends BroadcastReceiver
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				System.out.println("***download end broadcast receiver,action="+intent.getAction());
				if(AsyncImageLoaderLocal.ACTION_ASYNC_DOWNLOAD_END.equalsIgnoreCase(intent.getAction()))
				{
					myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
				}
				
			}

		}
	 
	 /**
	  * Downloads one document into Utils.IMAGES_SAVE_PATH under the given name, then replays the
	  * stored row tap if the download succeeded.
	  */
	 private class PDFDownloadThread extends Thread
		{
			String url;
			String fileName;
			Context mContext;

			private PDFDownloadThread(Context mContext, String url, String fileName)
			{
				this.url = url;
				this.fileName = fileName;
				this.mContext = mContext;
			}

			@Override
			public void run()
			{
				super.run();

				Message msg = new Message();
				msg.what = SHOW_PROGRESS_DIALOG;
				msg.obj = getResources().getString(R.string.progress_bar_message_download_pdf);
				myHandler.sendMessage(msg);
				isSuccess = false;

				try
				{
					Utils.logDebug("******download pdf file url="+url);
					// The file check right after this call treats a missing or zero-length file as
					// a failure.
					DownloadThread.downloadFile(mContext, url, fileName);
					File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
					if (file.exists())
					{
						if (file.length() > 0)
						{
							isSuccess = true;
						}

					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				myHandler.sendEmptyMessage(DOWNLOAD_END);
				myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				try
				{
					// After a one-second pause the stored row click is replayed, only when the
					// download succeeded, so the click handler opens the file; a failed download
					// ends here and the user may tap the row again.
					sleep(1000);
					if (isSuccess)
					{
						myHandler.sendEmptyMessage(PERFORM_CLICK);
					}
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}

}
