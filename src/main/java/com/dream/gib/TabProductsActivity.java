/*
 * Shows product categories from the local gib.db SQLite database as a list with an icon and a name
 * on each row, and hands a tapped category to RightIntentManager. On the first resume, or when the
 * static isUpdate flag is set, the list is emptied and a background thread reads categories and
 * their products into mListProductCategory. That thread then posts messages to myHandler, so
 * showing the progress dialog, binding the adapter and dismissing the dialog happen on the UI
 * thread in that order. A row's icon comes from a local file when one exists, and from
 * AsyncImageLoaderLocal otherwise. The database handle opened in onCreate and any cursor still
 * held are closed in onDestroy.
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

import com.dream.gib.database.Store;
import com.dream.gib.model.ProductBean;
import com.dream.gib.model.ProductCategoryBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.RightIntentManager;
import com.dream.gib.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabProductsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView mListViewPorducts;
	private SQLiteDatabase sdb;

	/**
	 * Cursors are kept in fields so onDestroy can close any query left open; getProducts uses only
	 * mCursorCategory and mCursorProductDetail, and nulls each one after closing it.
	 */
	private Cursor mCursorLatestNews;
	private Cursor mCursorCategory;
	private Cursor mCursorProductDetail;
	private Cursor mCursorMedia;

	private ProgressDialog mProgressDialog;

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int NOTIFY_LISTVIEW_CHANGE = 5;
	private static final int LISTVIEW_SCROLL_TO_FIRST = 6;

	private MyAdapter adapter;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;
	/**
	 * Categories with their products, in numeric orderIndex order; the worker thread fills it and
	 * MyAdapter reads it, so each reload first clears it and drops the adapter.
	 */
	private List<ProductCategoryBean> mListProductCategory = new ArrayList<ProductCategoryBean>();

	/**
	 * isFirstStart makes the first onResume load data; the public static isUpdate forces a load on
	 * the next resume, and both flags are cleared once that load starts.
	 */
	private boolean isFirstStart = true;
	public static boolean isUpdate = false;

	/**
	 * Created on the UI thread with the activity, so every message the worker thread sends is
	 * handled on the UI thread, one at a time, in the order sent.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The adapter is null here after resetListview, so a reload always builds a
					// fresh adapter; otherwise the existing one is only told the data changed.
					if (adapter == null) {
						adapter = new MyAdapter();
						mListViewPorducts.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed first so at most one progress dialog is on
					// screen; the text to show arrives in msg.obj.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					// The dialog is built on getParent(), the activity that embeds this one,
					// rather than on this activity.
					mProgressDialog = new ProgressDialog(getParent());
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
					if (adapter != null && mListViewPorducts != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LISTVIEW_SCROLL_TO_FIRST:
				try {
					if (adapter != null && mListViewPorducts != null) {
						mListViewPorducts.setSelectionFromTop(1, 0);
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
		setContentView(R.layout.tab_products_activity);
		// Opens the same gib.db path that WelcomeActivity copies from a raw resource; if that file
		// is absent an empty database is created, the queries in getProducts then throw, and the
		// list stays empty.
		sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/"
				+ getPackageName() + "/databases/gib.db", null);
		System.out.println("******TabProductActivity onCreate()");
		// 实例化一个本地异步加载图片的类
		asyncImageLoaderLocal = new AsyncImageLoaderLocal(this);
		initViews();
	}

	private void initViews() {
		mListViewPorducts = (ListView) findViewById(R.id.listview_products);
		mListViewPorducts.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("******TabProductActivity onResume()");
		// Later resumes with neither flag set keep the list that is already shown.
		if (isFirstStart || isUpdate) {
			// resetListview runs before the thread starts, so the worker fills an emptied list
			// while no adapter is attached.
			resetListview();
			new GetCategoriesFromCacheThread().start();
			if (isFirstStart)
				isFirstStart = false;
			if (isUpdate) {
				isUpdate = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void resetListview() {
		try {
			mListProductCategory.clear();
			if (adapter != null) {
				// Invalidating first lets the ListView drop its rows before the adapter reference
				// is discarded.
				adapter.notifyDataSetInvalidated();
				adapter = null;
			}
			if (mListViewPorducts != null) {
				mListViewPorducts.setAdapter(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("******Tab Product activity onDestroy()");
		if (mCursorCategory != null) {
			mCursorCategory.close();
			mCursorCategory = null;
		}
		if (mCursorLatestNews != null) {
			mCursorLatestNews.close();
			mCursorLatestNews = null;
		}
		if (mCursorMedia != null) {
			mCursorMedia.close();
			mCursorMedia = null;
		}
		if (mCursorProductDetail != null) {
			mCursorProductDetail.close();
			mCursorProductDetail = null;
		}
		if (sdb != null) {
			sdb.close();
			sdb = null;
		}
		// isUpdate is static and outlives this instance, so it is reset here.
		isUpdate = false;
	}

	@Override
	public void onBackPressed() {
		// Back opens the home screen instead of the default behaviour of finishing this activity.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread: for each category row it runs a second query on the product table
	 * and attaches the matching products to the category bean before adding the bean to
	 * mListProductCategory.
	 */
	private void getProducts() {
		try {
			mListProductCategory.clear();
			// Selecting cast(orderIndex as number) makes the rows sort by number rather than as
			// text: orderIndex values 2, 10 and 9 come back as 2, 9, 10 instead of 10, 2, 9.
			mCursorCategory = sdb.query(Store.TABLE_NAME_CATEGORY,
					new String[] { " cast(orderIndex as number) as orderIndex2 ", "*" },
					null, null, null, null, " orderIndex2 ASC ");
			if (mCursorCategory != null && mCursorCategory.moveToFirst()) {
				while (!mCursorCategory.isAfterLast()) {
					ProductCategoryBean bean = new ProductCategoryBean();

					bean.setIconId(mCursorCategory.getString(mCursorCategory
							.getColumnIndex("iconId")));
					bean.setId(mCursorCategory.getString(mCursorCategory
							.getColumnIndex("id")));
					bean.setLastModified(mCursorCategory
							.getString(mCursorCategory
									.getColumnIndex("lastModified")));
					bean.setName(mCursorCategory.getString(mCursorCategory
							.getColumnIndex("name")));
					// 通过查询product表，找到该分类下的产品
					mCursorProductDetail = sdb.query("product", null,
							"CategoryId = ? ", new String[] { bean.getId() },
							null, null, " name ASC ");
					// Products come back sorted by name; a category with no products is still
					// added, with an empty product list.
					if (mCursorProductDetail != null
							&& mCursorProductDetail.moveToFirst()) {
						while (!mCursorProductDetail.isAfterLast()) {
							ProductBean productBean = new ProductBean();
							productBean
									.setBriefIntroduction(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("briefIntroduction")));
							productBean
									.setDescription(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("description")));
							productBean
									.setDocumentIds(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("documentIds")));
							productBean
									.setId(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("id")));
							productBean
									.setLastModified(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("lastModified")));
							productBean
									.setName(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("name")));
							productBean
									.setSummaryImageId(mCursorProductDetail
											.getString(mCursorProductDetail
													.getColumnIndex("summaryImageId")));
							bean.getmListProduct().add(productBean);

							mCursorProductDetail.moveToNext();
						}
					}
					// The product cursor is closed for each category, so at most one is open at a
					// time.
					if (mCursorProductDetail != null) {
						mCursorProductDetail.close();
						mCursorProductDetail = null;
					}
					mListProductCategory.add(bean);

					mCursorCategory.moveToNext();
				}
			}
			if (mCursorCategory != null) {
				mCursorCategory.close();
				mCursorCategory = null;
			}
		} catch (Exception e) {
			// An exception ends the load early: categories added so far stay in the list, and a
			// cursor left open stays in its field until onDestroy closes it.
			e.printStackTrace();
		}
	}

	/**
	 * Holds a row's two views; getView builds a new one on each call instead of storing it on the
	 * row.
	 */
	private class HolderView {
		private ImageView mImageViewPicture;
		private TextView mTextViewCategoryName;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Binds one row per category to list_item_tab_products, reading mListProductCategory by
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListProductCategory == null ? 0 : mListProductCategory
					.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the category bean; the bean is read from
			// mListProductCategory by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are skipped before they reach BaseAdapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row passed back as convertView is reused; only a new row is inflated.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_item_tab_products,
								null);
			}
			final HolderView holderView = new HolderView();
			holderView.mImageViewPicture = (ImageView) convertView
					.findViewById(R.id.imageview_item_picture);
			holderView.mTextViewCategoryName = (TextView) convertView
					.findViewById(R.id.textview_item_type);
			try {
				ProductCategoryBean categoryBean = mListProductCategory
						.get(position);
				holderView.mTextViewCategoryName.setText(categoryBean.getName());
				String picName = "";
				// 服务器上图片的值
				String picurl = TabSystemsActivity.mHashMapMedias
						.get(categoryBean.getIconId());
				// Tagged with the url, so a load that ends after the row shows another category
				// leaves it alone; a missing url throws below and the catch clears the picture.
				holderView.mImageViewPicture.setTag(picurl);
				// The file name is the part after the last slash: a url ending in /icons/a.png
				// gives a.png, and a url with no slash is used whole.
				picName = picurl
						.substring(picurl.lastIndexOf("/") + 1);
				System.out.println("***pic url--- name=" + picName);
				// 属于本地图片加载
				File picFile = new File(Utils.IMAGES_SAVE_PATH + picName);
				// A file of that name in IMAGES_SAVE_PATH, such as one WelcomeActivity copied from
				// assets, is decoded on the UI thread and shown at once.
				if (picFile.exists()) {
					System.out.println("*******file exit=" + picName);
					Bitmap bm = BitmapFactory
							.decodeFile(Utils.IMAGES_SAVE_PATH + picName);
					holderView.mImageViewPicture.setImageBitmap(bm);
				} else {
					System.out.println("*******file not exit=" + picName);
					// The picture is cleared before the async load, so a reused row does not show
					// the previous category's icon while it waits.
					holderView.mImageViewPicture.setImageBitmap(null);
					// 使用异步线程加载图片
					Bitmap cacheImageBm = asyncImageLoaderLocal.loadBitmap(
							picurl, new AsyncImageLoaderLocal.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap imageBitmap,
										String imageUrl) {
									if (!imageUrl.equals(holderView.mImageViewPicture.getTag())) {
										return;
									}
									// When the tag still matches, a null bitmap falls back to
									// default_product_pic.
									if (imageBitmap != null) {
										holderView.mImageViewPicture
												.setImageBitmap(imageBitmap);
									} else {
										holderView.mImageViewPicture
												.setImageBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.default_product_pic));
									}
								}

							});
					// A non-null return from loadBitmap is shown at once, without waiting for the
					// callback.
					if (cacheImageBm != null) {
						holderView.mImageViewPicture
								.setImageBitmap(cacheImageBm);
					}
				}
			} catch (Exception e) {
				holderView.mImageViewPicture.setImageBitmap(null);
				e.printStackTrace();
			}
			try {
				// The listener captures position, so each bind replaces the listener set for the
				// row's previous position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							Bundle bundle = new Bundle();
							bundle.putParcelable(ProductTypeActivity.INTENT_KEY_CATEGORY_POSITION,
									mListProductCategory.get(position));
							// The tapped category goes into the bundle as a Parcelable and is
							// passed with its name, ProductTypeActivity as the target, and the tab
							// MainActivity reports as current.
							RightIntentManager.add(ProductTypeActivity.class,
									mListProductCategory.get(position)
											.getName(), bundle,
									MainActivity.mainActivityInstance
											.getCurrentTabPosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Runs one load: it posts SHOW_PROGRESS_DIALOG, runs getProducts off the UI thread, then posts
	 * REFRESH_VIEW and DISMISS_PROGRESS_DIALOG; the handler takes them in that order, so the list
	 * is bound before the dialog closes.
	 */
	private class GetCategoriesFromCacheThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 显示进度条
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(
					R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);
			// 开始请求数据
			try {
				getProducts();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Both messages are sent even when getProducts fails, so the dialog is dismissed and
			// the list shows whatever was loaded.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
