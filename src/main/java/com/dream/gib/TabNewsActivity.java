/*
 * Lists news items read from the local SQLite "news" table, newest first, each with a thumbnail,
 * and opens a detail screen when a row is tapped. onResume reloads only on the first start or
 * after other code sets the static isUpdate flag. GetNewsFromCacheThread fills mListLatestNews
 * through getNews, and myHandler then attaches or refreshes the adapter on the UI thread.
 * Thumbnails come from the on-disk image cache when present, otherwise from AsyncImageLoaderLocal,
 * with the URL looked up in TabSystemsActivity.mHashMapMedias.
 */
package com.dream.gib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.gib.model.LatestNewsBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.RightIntentManager;
import com.dream.gib.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabNewsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Kept as a field so that onDestroy can close a cursor that getNews left open after an
	 * exception.
	 */
	private Cursor mCursorLatestNews;
	/**
	 * Cleared and refilled by getNews on the worker thread and read by MyAdapter on the UI thread.
	 */
	private List<LatestNewsBean> mListLatestNews = new ArrayList<LatestNewsBean>();
	
	private SQLiteDatabase sdb;
	
	private ListView mListViewNews;
	
	private boolean isFirstStart = true;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_news_activity);
		// Opens the app's database by absolute path under its data directory; onDestroy closes it.
		sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/" + this.getPackageName() + "/databases/gib.db", null);
		System.out.println("******TabProductActivity onCreate()");
		asyncImageLoaderLocal = new AsyncImageLoaderLocal(this);
		initViews();
	}

	private void initViews() {
		mListViewNews = (ListView)findViewById(R.id.listview_news);
		mListViewNews.setOnItemClickListener(this);
	}
	
	public void onClick(View v) {
		
	}
	
	protected void onResume() {
		super.onResume();
		System.out.println("******TabProductActivity onResume()");
		// A resume with neither flag set keeps the current list without querying again.
		if(isFirstStart || isUpdate){
			// The list is emptied and the adapter dropped before the thread starts, so the later
			// REFRESH_VIEW builds a new adapter instead of notifying a stale one.
			resetListview();
			new GetNewsFromCacheThread().start();
			if(isFirstStart){
				isFirstStart = false;
			}
			if(isUpdate){
				isUpdate = false;
			}
		}
	}

	protected void onPause() {
		super.onPause();
	}

	
	
	private void resetListview(){
		try{
			mListLatestNews.clear();
			
			if(adapter != null){
				// notifyDataSetInvalidated tells the ListView that the old data is gone before the
				// adapter reference is set to null.
				adapter.notifyDataSetInvalidated();
				adapter = null;
			}
			if(mListViewNews != null){
				mListViewNews.setAdapter(null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Closes the cursor and the database and clears isUpdate. A new instance reloads anyway
	 * because its isFirstStart starts as true.
	 */
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("******Tab Product activity onDestroy()");
		
		if(mCursorLatestNews != null){
			mCursorLatestNews.close();
			mCursorLatestNews = null;
		}
		if(sdb != null){
			sdb.close();
			sdb = null;
		}
		isUpdate = false;
	}
	
	/**
	 * Same as the contacts tab: home intent, no super call, so the activity is not finished.
	 */
	public void onBackPressed() {
		try{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");  
	        //添加分类  
	        intent.addCategory("android.intent.category.HOME");  
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	
	/**
	 * Public and static so that other screens can set it to true; the next onResume then reloads
	 * the list and resets it.
	 */
	public static boolean isUpdate = false;
	private ProgressDialog mProgressDialog;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int REFRESH_VIEW = 1;
	private static final int NOTIFY_LISTVIEW_CHANGE = 5;
	private static final int LISTVIEW_SCROLL_TO_FIRST = 6;
	/**
	 * Sends the progress message, loads the rows, then queues REFRESH_VIEW before
	 * DISMISS_PROGRESS_DIALOG. Both are sent even if getNews fails.
	 */
	private class GetNewsFromCacheThread extends Thread{
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = TabNewsActivity.this.getResources().getString(R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);
			try{
				getNews();
				
			}catch(Exception e){
				e.printStackTrace();
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	private MyAdapter adapter;
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				switch(msg.what){
					case REFRESH_VIEW:
						try {
							// adapter is null after resetListview, so each reload from onResume
							// creates and attaches a new adapter.
							if(adapter == null){
								adapter = new MyAdapter();
								mListViewNews.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case SHOW_PROGRESS_DIALOG:
						try {
							if (mProgressDialog != null) {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								mProgressDialog = null;
							}
							// The enclosing parent activity serves as the dialog's context,
							// because this activity is embedded in a parent.
							mProgressDialog = new ProgressDialog(TabNewsActivity.this.getParent());
							mProgressDialog.setIndeterminate(true);
							mProgressDialog.setCancelable(false);
							mProgressDialog.setMessage((String) msg.obj);
							mProgressDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case DISMISS_PROGRESS_DIALOG:
						try {
							if (mProgressDialog != null && mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case NOTIFY_LISTVIEW_CHANGE:
						try {
							if(adapter != null && mListViewNews != null){
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case LISTVIEW_SCROLL_TO_FIRST:
						try{
							if(adapter != null && mListViewNews != null){
								// Selects position 1, the second row, and places it at the top
								// edge.
								mListViewNews.setSelectionFromTop(1,0);
							}
							
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * A new holder is created on every getView call and is not stored on the view, so each call
	 * repeats the three lookups.
	 */
	private class HolderView{
		private ImageView mImageViewPicture;
		private TextView mTextViewTitle;
		private TextView mTextViewSubTitle;
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mListLatestNews == null ? 0 : mListLatestNews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index rather than the LatestNewsBean; callers read the bean
			// from mListLatestNews directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Skips the call when observer is null, since the base observable rejects a null
			// observer.
			if(observer != null){
				super.unregisterDataSetObserver(observer);
			}
		}

		/**
		 * Reuses convertView when the ListView supplies one, so every field of the row, image
		 * included, is set again on each call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				LayoutInflater inflater = (LayoutInflater)TabNewsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_tab_news, null);
			}
			final HolderView holderView = new HolderView();
			holderView.mImageViewPicture = (ImageView)view.findViewById(R.id.imageview_item_picture);
			holderView.mTextViewTitle = (TextView)view.findViewById(R.id.textview_item_title);
			holderView.mTextViewSubTitle = (TextView)view.findViewById(R.id.textview_item_sub_title);
			try{
				LatestNewsBean bean = mListLatestNews.get(position);
				holderView.mTextViewTitle.setText(bean.getTitle());
				holderView.mTextViewSubTitle.setText(bean.getSubTitle());
				// The image URL comes from TabSystemsActivity.mHashMapMedias, keyed by image id. A
				// missing entry makes url null, and the catch below then clears the picture. The
				// view is tagged with the url, so a load that ends after the row shows another item
				// leaves it alone.
				String url = TabSystemsActivity.mHashMapMedias.get(bean.getImageId());
				holderView.mImageViewPicture.setTag(url);
				// The cache file name is the text after the last '/'. For ".../img/a.jpg" that
				// gives "a.jpg", looked up under Utils.IMAGES_SAVE_PATH. A URL with no slash gives
				// -1 + 1 = 0, so the whole URL is used.
				int pos = url.lastIndexOf("/");
				final String fileName = url.substring(pos + 1);
				
				System.out.println("***pic url--- name="+fileName);
				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				if(!file.exists()){
					System.out.println("*******file not exit="+fileName);
					// Cleared first so that a recycled row does not show the previous item's
					// picture while the load runs. The callback scales a loaded bitmap to 100 by
					// 60, or shows default_product_pic when the load fails.
					holderView.mImageViewPicture.setImageBitmap(null);
					Bitmap bt = asyncImageLoaderLocal.loadBitmap(url, new AsyncImageLoaderLocal.ImageCallback() {
						public void imageLoaded(Bitmap bt, String url) {
							if (!url.equals(holderView.mImageViewPicture.getTag())) {
								return;
							}
							if (bt != null) {
								holderView.mImageViewPicture.setImageDrawable(Utils.zoomDrawable(bt, 100,60));
							}else{
				                holderView.mImageViewPicture.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.default_product_pic));
							}
						}
					});
					// A bitmap returned at once by loadBitmap is shown as is, without the 100 by
					// 60 scaling the callback applies.
					if(bt != null){
						holderView.mImageViewPicture.setImageBitmap(bt);
					}
				}else{
					System.out.println("*******file exit="+fileName);
							
							try{
								holderView.mImageViewPicture.setImageDrawable(Utils.zoomDrawable(BitmapFactory.decodeFile(Utils.IMAGES_SAVE_PATH+fileName), 100,60));
							}catch(Exception e){
								e.printStackTrace();
								// A cached file that fails to decode is deleted, so the next bind
								// finds no file and fetches it through the loader.
								file.delete();
							}
				}
			}catch(Exception e){
				holderView.mImageViewPicture.setImageBitmap(null);
				e.printStackTrace();
			}
			try{
				// A new listener is set on each bind and captures position; it looks up the bean
				// only when tapped. The bean travels as a Parcelable under INTENT_KEY_NEWS to
				// RightIntentManager, with the tag "NEWS" and the current tab index.
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try{
							Bundle bundle = new Bundle();
							bundle.putParcelable(NewsDetailActivity.INTENT_KEY_NEWS, mListLatestNews.get(position));
							RightIntentManager.add(NewsDetailActivity.class, "NEWS", bundle,MainActivity.mainActivityInstance.getCurrentTabPosition());
	
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return view;
		}
		
	}
	
	/**
	 * Runs on the worker thread. It reads every column of each row by name into a LatestNewsBean,
	 * appends the beans in the query's date-descending order, and closes the cursor when done.
	 */
	private void getNews(){
		try{
			mListLatestNews.clear();
			
			mCursorLatestNews = sdb.query("news", null, null, null,
					null, null, " date DESC ");
			// An empty table makes moveToFirst return false, so the list stays empty and the
			// adapter reports zero rows.
			if(mCursorLatestNews != null && mCursorLatestNews.moveToFirst()){
				while(!mCursorLatestNews.isAfterLast()){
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
			if(mCursorLatestNews != null){
				mCursorLatestNews.close();
				mCursorLatestNews = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
