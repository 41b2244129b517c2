/*
 * Shows the products of one category as a list. onCreate reads a ProductCategoryBean from the
 * intent, then a background thread takes its product list and posts messages to a main-thread
 * Handler. The Handler shows a progress dialog, builds or refreshes the adapter, then dismisses
 * the dialog. Each row shows the product's name, brief introduction and a picture, found through
 * the summary image id in TabSystemsActivity.mHashMapMedias and read from a local file or loaded
 * asynchronously. Tapping a row passes the product to ProductDetailActivity through a static field
 * and RightIntentManager.
 */
package com.dream.gib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.gib.model.ProductBean;
import com.dream.gib.model.ProductCategoryBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.AsyncImageLoaderLocal.ImageCallback;
import com.dream.gib.utils.RightIntentManager;
import com.dream.gib.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductTypeActivity extends Activity implements OnClickListener,
		OnItemClickListener
{

	/**
	 * Message codes sent by GetProductsFromCacheThread and dispatched in myHandler.handleMessage.
	 */
	private final static int REFRESH_VIEW = 0x001;
	private final static int SHOW_PROGRESS_DIALOG = 0x002;
	private final static int DISMISS_PROGRESS_DIALOG = 0x003;

	/**
	 * Starts empty so getCount returns 0 before the thread runs. The thread then swaps in the
	 * category's own list by reference, writing it on the background thread while the adapter
	 * reads it on the main thread.
	 */
	private List<ProductBean> mListProduct = new ArrayList<ProductBean>();
	private ListView mListViewPorducts;

	private ProgressDialog mProgressDialog;

	private int productCategoryPosition = -1;

	private ProductCategoryBean productCategoryBean;

	private MyAdapter adapter;

	/**
	 * Extra key under which the caller must put the parcelable category bean.
	 */
	public static String INTENT_KEY_CATEGORY_POSITION = "category_position";

	private AsyncImageLoaderLocal asyncImageLoaderLocal;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_type_activity);

		asyncImageLoaderLocal = new AsyncImageLoaderLocal(this);

		// If the extra is absent or of another type, productCategoryBean stays null. The thread's
		// getmListProduct call then throws, is caught, and the list stays empty.
		try
		{
			productCategoryBean = (ProductCategoryBean) getIntent()
					.getParcelableExtra(
							ProductTypeActivity.INTENT_KEY_CATEGORY_POSITION);
		}
		catch (Exception e)
		{
		}

		initViews();

		// Started after initViews, so REFRESH_VIEW always finds mListViewPorducts set.
		new GetProductsFromCacheThread().start();

	}

	private void initViews()
	{
		mListViewPorducts = (ListView) findViewById(R.id.listview_products);
		mListViewPorducts.setOnItemClickListener(this);
	}

	private class GetProductsFromCacheThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();

			// SHOW, REFRESH and DISMISS go to the same Handler in that order, so the UI thread
			// handles them in that order.
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = getResources().getString(
					R.string.progress_bar_message_get_data);
			myHandler.sendMessage(message);

			try
			{
				// On failure mListProduct keeps its old value, but REFRESH and DISMISS are still
				// sent, so the non-cancelable dialog does not stay on screen.
				mListProduct = productCategoryBean.getmListProduct();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread. It is the only place the thread's result reaches the views.
	 */
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case REFRESH_VIEW:

				try
				{
					// The first refresh attaches a new adapter; later refreshes only notify the
					// existing one.
					if (adapter == null)
					{
						adapter = new MyAdapter();
						mListViewPorducts.setAdapter(adapter);
					}
					else
					{
						adapter.notifyDataSetChanged();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:

				try
				{
					// Any earlier dialog is dismissed and dropped first, so at most one is on
					// screen.
					if (mProgressDialog != null)
					{
						if (mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = new ProgressDialog(ProductTypeActivity.this);
					mProgressDialog.setIndeterminate(true);
					// Not cancelable, so it stays until DISMISS_PROGRESS_DIALOG arrives.
					mProgressDialog.setCancelable(false);
					mProgressDialog.setMessage((String) msg.obj);
					mProgressDialog.show();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			case DISMISS_PROGRESS_DIALOG:

				try
				{
					// The reference is kept after dismissal; the next SHOW replaces it.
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

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		// RightIntentManager.initFlag for the current tab of MainActivity.mainActivityInstance
		// decides between closing this activity and calling returnLast for that tab.
		if (RightIntentManager.initFlag(MainActivity.mainActivityInstance
				.getCurrentTabPosition()))
		{
			finish();
		}
		else
		{
			RightIntentManager.returnLast(MainActivity.mainActivityInstance
					.getCurrentTabPosition());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println("******Product type activity onDestroy()");
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
			// A view with id textview_back takes the same path as the hardware back key.
			case R.id.textview_back:
				onBackPressed();
				break;

			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	}

	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mListProduct == null ? 0 : mListProduct.size();
		}

		/**
		 * Returns the position, not the ProductBean; callers must index mListProduct themselves.
		 */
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
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			// A null observer is ignored rather than passed to super, where the observable would
			// throw IllegalArgumentException.
			if (observer != null)
			{
				super.unregisterDataSetObserver(observer);
			}

		}

		@Override
		public View getView(final int mPosition, View convertView,
				ViewGroup parent)
		{

			View view = convertView;
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_tab_product_type,
						null);
			}

			// A new HolderView is built and never stored on the row, so the three findViewById
			// lookups run on every call, recycled view or not.
			final HolderView holderView = new HolderView();

			holderView.mImageViewPicture = (ImageView) view
					.findViewById(R.id.imageview_item_picture);
			holderView.mTextViewCategoryName = (TextView) view
					.findViewById(R.id.textview_item_type);
			holderView.mTextViewCategorySubTitle = (TextView) view
					.findViewById(R.id.textview_item_sub_title);

			try
			{
				ProductBean productBean = mListProduct.get(mPosition);

				holderView.mTextViewCategoryName.setText(productBean.getName());
				holderView.mTextViewCategorySubTitle.setText(productBean
						.getBriefIntroduction());

				// A summary image id missing from the map gives a null URL. The substring then
				// throws and the catch below clears the picture; the click listener is still set.
				// The view is tagged with the URL, so a load that ends after the row shows another
				// product leaves it alone.
				String picUrl = TabSystemsActivity.mHashMapMedias
						.get(productBean.getSummaryImageId());
				holderView.mImageViewPicture.setTag(picUrl);

				// Only the text after the last slash is kept, so "images/p1.png" gives "p1.png".
				// With no slash, lastIndexOf returns -1 and the whole URL is used.
				String picName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
				
				System.out.println("***pic url -- name="+picName);
				

				// Use the locally saved image if present, otherwise load it asynchronously
				File file = new File(Utils.IMAGES_SAVE_PATH + picName);
				// The file name alone is the local key, so two URLs ending in the same name share
				// one saved file.
				if (file.exists())
				{
					System.out.println("*******file exit="+picName);
					holderView.mImageViewPicture
							.setImageBitmap(BitmapFactory
									.decodeFile(Utils.IMAGES_SAVE_PATH
											+ picName));
				}
				else
				{
					System.out.println("*******file not exit="+picName);
					holderView.mImageViewPicture.setImageBitmap(null);
					Bitmap bitmap = asyncImageLoaderLocal.loadBitmap(picUrl,
							new ImageCallback()
							{
								@Override
								public void imageLoaded(Bitmap bitmap,
										String imageUrl)
								{
									if (!imageUrl.equals(holderView.mImageViewPicture.getTag()))
									{
										return;
									}
									// A null result from the loader falls back to
									// default_product_pic, while a failure in the try block above
									// leaves the picture empty.
									if (bitmap != null)
									{
										holderView.mImageViewPicture
												.setImageBitmap(bitmap);
									}
									else
									{	holderView.mImageViewPicture
										.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_product_pic));
										
									}

								}
							});
					// loadBitmap may return a bitmap at once; otherwise the callback sets it
					// later, or the default picture on null.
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
				// A recycled row gets a fresh listener each call, replacing the old one, so a
				// click always uses the position this call was made for.
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						try
						{
							Bundle bundle = new Bundle();
							bundle.putString(
									ProductDetailActivity.INTENT_KEY_PRODUCT_ID,
									mListProduct.get(mPosition).getId());
							
							// The whole bean is handed over through a static field on
							// ProductDetailActivity, set before RightIntentManager.add. Only the
							// id goes into the bundle.
							ProductDetailActivity.productDetailBean = mListProduct.get(mPosition);

							// The product name is passed as the title, together with the bundle
							// and the current tab position of MainActivity.mainActivityInstance.
							RightIntentManager
									.add(ProductDetailActivity.class,
											mListProduct.get(mPosition)
													.getName(), bundle,
											MainActivity.mainActivityInstance
													.getCurrentTabPosition());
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
	 * Holds the three views of one list_item_tab_product_type row for the duration of a single
	 * getView call.
	 */
	private class HolderView
	{
		private ImageView mImageViewPicture;
		private TextView mTextViewCategoryName;
		private TextView mTextViewCategorySubTitle;
	}

}
