/*
 * Shows one product's details. A background thread fetches the product JSON through
 * WrapperInterFace, copies it into the static productDetailBean, saves it in the SQLite product
 * table, and resolves its document url into the media table and TabSystemsActivity.mHashMapMedias.
 * Worker threads do not touch views directly: they post codes to myHandler, which refreshes text,
 * description and picture, shows or dismisses one progress dialog, and opens a downloaded PDF.
 * Clicking the VOC layout opens the document PDF in MuPDFActivity, downloading it first when it is
 * not in Utils.IMAGES_SAVE_PATH, or first looking up its url and then clicking again. The
 * isSuccess flag carries each worker's result to the handler.
 */
package com.dream.gib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.dream.gib.database.Store;
import com.dream.gib.dataparse.WrapperInterFace;
import com.dream.gib.model.ProductBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.RightIntentManager;
import com.dream.gib.utils.Utils;

import java.io.File;

import org.json.JSONObject;

/**
 * Listens for clicks on the request-guide text and the VOC layout, both registered in initViews.
 */
public class ProductDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Extra key under which the caller passes the product id that onCreate reads.
	 */
	public static String INTENT_KEY_PRODUCT_ID = "product_id";
	public static String CSS = "<head> <style type=\"text/css\"> body {font-family:arial;color:grey;font-size:14px;} </style></head>";

	private Cursor mCursorProduct;
	private SQLiteDatabase sdb;

	private String productId = "";
	/**
	 * Static, so the bean outlives each activity instance. A later onCreate that finds a non-empty
	 * documentIds shows these stored values through REFRESH_VIEW instead of fetching again.
	 */
	public static ProductBean productDetailBean = new ProductBean();

	private TextView mTextViewBriefIntroduct;
	private ImageView mImageViewPicture;
	private WebView webviewDescription;
	private TextView mTextViewRequestGuide;
	private LinearLayout mLinearLayoutVOC;

	private ProgressDialog mProgressDialog;

	/**
	 * Message codes handled by myHandler; workers send them so that dialog and view work happens
	 * on the handler's thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int DOWNLOAD_END = 4;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;
	/**
	 * Written by PDFDownloadThread and GetDocumentUrlThread before they post DOWNLOAD_END, then
	 * read by the handler to choose between opening the PDF and showing the failure toast.
	 */
	private boolean isSuccess = false;
	private boolean hadDocumentUrl = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);

		asyncImageLoaderLocal = new AsyncImageLoaderLocal(this);

		// Opens the app's gib.db by absolute path and creates the file if it is missing; both
		// worker threads use this handle, and onDestroy closes it.
		sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/"
				+ getPackageName() + "/databases/gib.db", null);

		try {
			// getStringExtra returns null when the extra is absent, which leaves productId null
			// for the detail request.
			productId = getIntent().getStringExtra(INTENT_KEY_PRODUCT_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();

		// Fetch the details only when no cached document id is present
		if (productDetailBean.getDocumentIds() == null
				|| "".equals(productDetailBean.getDocumentIds())) {

			new GetProductDetailThread().start();
		} else {
			// The bean is already filled, so the views refresh straight from it with no network
			// call and no progress dialog.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
		}

	}

	private void initViews() {
		mTextViewRequestGuide = (TextView) findViewById(R.id.textview_request_guide);
		mLinearLayoutVOC = (LinearLayout) findViewById(R.id.linearlayout_voc);
		mImageViewPicture = (ImageView) findViewById(R.id.imageview_picture);
		mTextViewBriefIntroduct = (TextView) findViewById(R.id.textview_brifintroduction);
		webviewDescription = (WebView) findViewById(R.id.webview_description);

		mTextViewRequestGuide.setOnClickListener(this);
		mLinearLayoutVOC.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismiss a dialog that is still showing so it is not left attached to a destroyed window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (mCursorProduct != null) {
			mCursorProduct.close();
			mCursorProduct = null;
		}
		if (sdb != null) {
			sdb.close();
			sdb = null;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				onBackPressed();
				break;
			case R.id.linearlayout_voc:
				// A document id maps to a url only after a media lookup has stored it in the
				// shared map.
				if (TabSystemsActivity.mHashMapMedias
						.containsKey(productDetailBean.getDocumentIds())) {
					String url = TabSystemsActivity.mHashMapMedias
							.get(productDetailBean.getDocumentIds());
					// The file name is the text after the last slash, so a/b/guide.pdf gives
					// guide.pdf; a url with no slash gives lastIndexOf -1, so the whole url is
					// used.
					String name = url.substring(url.lastIndexOf("/") + 1);
					File file = new File(Utils.IMAGES_SAVE_PATH + name);
					// Already downloaded: open it in MuPDFActivity with the local path as the
					// intent data.
					if (file.exists()) {
						Utils.logDebug("***file exit="
								+ file.getAbsolutePath());
						Uri uri = Uri.parse(Utils.IMAGES_SAVE_PATH + name);
						Intent intentOrder = new Intent(ProductDetailActivity.this,
								MuPDFActivity.class);
						intentOrder.setAction(Intent.ACTION_VIEW);
						intentOrder.setData(uri);
						startActivity(intentOrder);
					}
					else{
						Utils.logDebug("***file not exit="
								+ file.getAbsolutePath());
						// Not on disk yet: download it in the background, and DOWNLOAD_END then
						// opens it or shows a failure toast.
						new PDFDownloadThread(ProductDetailActivity.this,url,name).start();
						
					}
					
				} else {
					// Document url unknown yet: look it up, then click again
					new GetDocumentUrlThread().start();
				}
				break;
			case R.id.textview_request_guide:
				System.out.println("********document id="
						+ productDetailBean.getDocumentIds()
						+ ",document url="
						+ TabSystemsActivity.mHashMapMedias
								.get(productDetailBean.getDocumentIds()));
				// The guide request needs a document id; with none, the click does nothing.
				if (productDetailBean.getDocumentIds() != null
						&& !"".equals(productDetailBean.getDocumentIds())) {
					Bundle bundle = new Bundle();
					bundle.putString(RequestGuideActivity.INTENT_KEY_MEDIA_ID,
							productDetailBean.getDocumentIds());
					// Hands RequestGuideActivity to RightIntentManager with the document id and
					// MainActivity's current tab position instead of calling startActivity
					// directly.
					RightIntentManager.add(RequestGuideActivity.class,
							"Request Guide",
							bundle,MainActivity.mainActivityInstance.getCurrentTabPosition());
				} 
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads one file to Utils.IMAGES_SAVE_PATH under fileName and reports the outcome through
	 * isSuccess.
	 */
	private class PDFDownloadThread extends Thread {
		Context mContext;
		String url;
		String fileName;

		private PDFDownloadThread(Context context, String url,
				String fileName) {
			this.url = url;
			this.fileName = fileName;
			this.mContext = context;
		}

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(
					R.string.progress_bar_message_download_pdf);
			myHandler.sendMessage(msg);
			// Reset before downloading so an earlier worker's result is not reused.
			isSuccess = false;

			try {
				Utils.logDebug("******download pdf file url=" + url);
				DownloadThread.downloadFile(mContext, url, fileName);
				File file = new File(Utils.IMAGES_SAVE_PATH + fileName);
				// Success means the file now exists with at least one byte; an exception from
				// downloadFile leaves isSuccess false.
				if(file.exists()&&file.length()>0){
					isSuccess = true;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// DOWNLOAD_END is queued before DISMISS_PROGRESS_DIALOG, so the handler starts the
			// viewer or the toast first and then removes the dialog.
			myHandler.sendEmptyMessage(DOWNLOAD_END);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * the main thread; every view and dialog change goes through here.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// Each case catches its own exceptions, so one failed update does not stop
					// later messages.
					mTextViewBriefIntroduct.setText(productDetailBean
							.getBriefIntroduction());
					// The CSS head is prepended to the description HTML to set font and colour in
					// the WebView; loaded with a base URL, so "%" and "#" in it stay text.
					webviewDescription.loadDataWithBaseURL(null,
							CSS + productDetailBean.getDescription(),
							"text/html", "UTF-8", null);

					// The picture url comes from the shared media map by summary image id. If none
					// is mapped, get returns null and substring throws; the catch below takes it
					// after the text and description are already set.
					String url = TabSystemsActivity.mHashMapMedias
							.get(productDetailBean.getSummaryImageId());
					String name = url.substring(url.lastIndexOf("/") + 1);
					System.out.println("***pic url-- name=" + name);
					File f = new File(Utils.IMAGES_SAVE_PATH
							+ name);
					// A local copy is decoded directly instead of going through the loader.
					if (f.exists()) {
						mImageViewPicture.setImageBitmap(BitmapFactory
								.decodeFile(Utils.IMAGES_SAVE_PATH
										+ name));
					} else {
						mImageViewPicture.setImageBitmap(null);
						// The callback sets the picture when the loader delivers it later; a
						// non-null return value is shown at once.
						Bitmap bitmap = asyncImageLoaderLocal.loadBitmap(url,
								new AsyncImageLoaderLocal.ImageCallback() {
									public void imageLoaded(Bitmap bitmap,
											String imageUrl) {
										if (bitmap != null) {
											mImageViewPicture
													.setImageBitmap(bitmap);
										} else {
											mImageViewPicture
													.setImageBitmap(null);
										}
									}
								});
						if (bitmap != null) {
							mImageViewPicture.setImageBitmap(bitmap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Replace any dialog left from an earlier request so only one is tracked in
					// mProgressDialog.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = new ProgressDialog(
							ProductDetailActivity.this);
					mProgressDialog.setIndeterminate(true);
					// Not cancelable, so the user waits until a worker posts
					// DISMISS_PROGRESS_DIALOG.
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
			case DOWNLOAD_END:
				try {
					// The url is read again from the map under the same document id, which gives
					// the same file name the download used.
					if(isSuccess){
						String url = TabSystemsActivity.mHashMapMedias
								.get(productDetailBean.getDocumentIds());
						String name = url.substring(url.lastIndexOf("/") + 1);
						Uri uri = Uri.parse(Utils.IMAGES_SAVE_PATH + name);
						Intent intentOrder = new Intent(ProductDetailActivity.this,
								MuPDFActivity.class);
						intentOrder.setAction(Intent.ACTION_VIEW);
						intentOrder.setData(uri);
						startActivity(intentOrder);
					}
					else{
						Toast.makeText(ProductDetailActivity.this, "Download fail, please try again", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Resolves the document id to a url through WrapperInterFace.getMediaById, stores it in the
	 * media table and the shared map, then clicks the VOC layout again.
	 */
	private class GetDocumentUrlThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(
					R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);
			isSuccess = false;
			try {
				// The old media row for this id is deleted before the request, so it is gone even
				// if the request then fails.
				sdb.delete(Store.TABLE_NAME_MEDIA, "id = ? ",
						new String[] { productDetailBean.getDocumentIds() });
				String result = WrapperInterFace.getMediaById(
						ProductDetailActivity.this,
						productDetailBean.getDocumentIds());
				Utils.logDebug("****media result=" + result);
				// A response counts as usable only if it is non-empty and contains the text url;
				// it is then parsed as a JSON object with id and url.
				if (result != null && !"".equals(result)
						&& result.contains("url")) {
					isSuccess = true;
					JSONObject jsonObject = new JSONObject(result);
					ContentValues values = new ContentValues();
					values.put("id", jsonObject.getString("id"));
					values.put("url", jsonObject.getString("url"));
					sdb.insert(Store.TABLE_NAME_MEDIA, "id", values);

					// Putting the url in the shared map is what lets the repeated click take the
					// open-or-download branch.
					TabSystemsActivity.mHashMapMedias.put(
							jsonObject.getString("id"),
							jsonObject.getString("url"));
				} else if (result != null && !"".equals(result)
						&& result.contains("url")) {
					isSuccess = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On an exception, DOWNLOAD_END lets the handler report the result; with isSuccess
				// still false it shows the failure toast.
				myHandler.sendEmptyMessage(DOWNLOAD_END);
			}
			if(isSuccess){
				// performClick must run on the UI thread, so it is posted there rather than called
				// from this worker.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mLinearLayoutVOC.performClick();
					}
				});
			}
			// Posted after the click, so the dialog is closed when this lookup ends, whatever the
			// outcome.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Loads the product detail by productId, merges it into productDetailBean, saves it, resolves
	 * its document url, then refreshes the views.
	 */
	private class GetProductDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(
					R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);
			try {
				String productDetail = WrapperInterFace.getProductDetail(
						ProductDetailActivity.this, productId);
				if (productDetail != null && !"".equals(productDetail)) {
					JSONObject jsonObject = new JSONObject(productDetail);
					// Each field is copied only when its key is present, so missing keys keep
					// whatever the static bean already held.
					if (jsonObject.has("briefIntroduction")) {
						productDetailBean
								.setBriefIntroduction(jsonObject.getString("briefIntroduction"));
					}
					if (jsonObject.has("documentIds")) {
						productDetailBean
								.setDocumentIds(jsonObject.getString("documentIds"));
					}
					if (jsonObject.has("id")) {
						productDetailBean.setId(jsonObject.getString("id"));
					}
					if (jsonObject.has("lastModified")) {
						productDetailBean
								.setLastModified(jsonObject.getString("lastModified"));
					}
					if (jsonObject.has("name")) {
						productDetailBean
								.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("description")) {
						productDetailBean
								.setDescription(jsonObject.getString("description"));
					}
					if (jsonObject.has("summaryImageId")) {
						productDetailBean
								.setSummaryImageId(jsonObject.getString("summaryImageId"));
					}

					ContentValues values = new ContentValues();
					values.put("briefIntroduction",
							productDetailBean.getBriefIntroduction());
					values.put("description",
							productDetailBean.getDescription());
					values.put("documentIds",
							productDetailBean.getDocumentIds());
					values.put("lastModified",
							productDetailBean.getLastModified());
					values.put("name", productDetailBean.getName());
					values.put("summaryImageId",
							productDetailBean.getSummaryImageId());

					// update changes only an existing product row with the bean's id; if no row
					// matches, nothing is written.
					sdb.update(Store.TABLE_NAME_PRODUCT, values, "id = ? ",
							new String[] { productDetailBean.getId() });
					try {
						// Same delete-then-insert as GetDocumentUrlThread, inside its own try so a
						// media failure is only logged.
						sdb.delete(
								Store.TABLE_NAME_MEDIA,
								"id = ? ",
								new String[] { productDetailBean
										.getDocumentIds() });
						String result = WrapperInterFace.getMediaById(
								ProductDetailActivity.this,
								productDetailBean.getDocumentIds());
						if (result != null && !"".equals(result)) {
							JSONObject mediaJson = new JSONObject(result);
							ContentValues valuesMedia = new ContentValues();
							valuesMedia.put("id",
									mediaJson.getString("id"));
							valuesMedia.put("url",
									mediaJson.getString("url"));
							sdb.insert(Store.TABLE_NAME_MEDIA, "id",
									valuesMedia);

							TabSystemsActivity.mHashMapMedias.put(
									mediaJson.getString("id"),
									mediaJson.getString("url"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The toast is shown from the UI thread because this worker thread has no
					// Looper.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ProductDetailActivity.this,
									R.string.not_get_data_message,
									Toast.LENGTH_LONG).show();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent on every path, failures included, so the views show whatever the bean holds and
			// the dialog always closes.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
