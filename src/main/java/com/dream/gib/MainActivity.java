/*
 * Hosts a five-tab screen made of a bottom bar of image tabs, a title bar with a back label, and a
 * container in which RightIntentManager places each tab's activities. choosePosition (1 systems, 2
 * products, 3 news, 4 website, 5 contact) is the shared state that onClick, changeTab, the back
 * label, the back-key broadcast and onKeyDown all read to decide whether to step back inside a tab
 * or send the user to the home screen. Views sit in static fields so static helpers such as
 * changeTab and hideTabBar can reach them. onCreate also starts cloud-messaging registration,
 * caching the id, app version and expiry in shared preferences.
 */
package com.dream.gib;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.gib.gcm.CommonUtilities;
import com.dream.gib.gcm.ServerUtilities;
import com.dream.gib.utils.RightIntentManager;
import com.dream.gib.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends ActivityGroup implements View.OnClickListener
{
	/**
	 * Broadcast action for the back key.
	 */
	public static String ACTION_BACK_KEY = "com.dream.gib.action_back_key";

	public static String INTENT_KEY_POSITION = "position";
	public static String INTENT_KEY_WEBSITE_URL = "website_url";

	/**
	 * Current tab number, 1 to 5. It is static so the static changeTab can update it, and onCreate
	 * resets it to 1 before reading the intent's value.
	 */
	private static int choosePosition = 1;

	/**
	 * Static references to the views of the most recently created activity. Static methods use
	 * them, so they work only after onCreate has assigned them.
	 */
	private static ImageView mImageViewProducts;
	private static ImageView mImageViewSystems;
	private static ImageView mImageViewNews;
	private static ImageView mImageViewWebsite;
	private static ImageView mImageViewContact;
	private static LinearLayout mLinearLayoutTab;
	private static Resources resources;

	private ProgressDialog mProgressDialog;
	/**
	 * Message codes for myHandler. It has no case for REFRESH_VIEW, so that code falls to default
	 * and does nothing.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int REFRESH_VIEW = 1;

	private LinearLayout mLinearLayoutContainer;
	private TextView mTextViewBack;
	private TextView mTextViewTitle;

	/**
	 * Points at the most recently created instance.
	 */
	public static MainActivity mainActivityInstance = null;

	private String websiteUrl = null;

	// ---variables need for Google Cloud Message---
	private GoogleCloudMessaging gcm;
	/**
	 * Current registration id, written both on the UI thread and from registerBackground's worker
	 * thread.
	 */
	private String regid;
	/**
	 * Preference keys for the stored id, the app version it was saved under, and its expiry time
	 * in milliseconds.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

	/**
	 * Default lifespan (7 days) of a registration until it is considered expired.
	 */
	public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

	private SharedPreferences prefs;
	private Context context;

	public static final String EXTRA_MESSAGE = "message";

	private AtomicInteger msgId = new AtomicInteger();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_activity);

		Log.d("GIB", "****main tab activity onCreate()***");
		choosePosition = 1;

		mainActivityInstance = this;
		// Overwrites the reference set in GibApplication.onCreate with a newly constructed object,
		// so readers of MyAPP afterwards see a backend flag of false.
		GibApplication.MyAPP = new GibApplication();

		// Resets RightIntentManager before changeTab below adds the first tab.
		RightIntentManager.reset();

		mLinearLayoutContainer = (LinearLayout) findViewById(R.id.linearlayout_contain);

		mTextViewBack = (TextView) findViewById(R.id.textview_back);
		mTextViewTitle = (TextView) findViewById(R.id.textview_title);

		mTextViewBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// When initFlag reports true for the current tab, the back label opens the
					// home screen; otherwise returnLast is asked to step back within that tab.
					if (RightIntentManager.initFlag(choosePosition))
					{
						Intent i = new Intent();
						// ACTION_MAIN with CATEGORY_HOME opens the launcher and leaves this
						// activity in the background rather than finishing it.
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
					else
					{
						RightIntentManager.returnLast(choosePosition);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// Intent extras choose the starting tab, defaulting to 1 when absent.
		choosePosition = getIntent().getIntExtra(INTENT_KEY_POSITION, 1);
		websiteUrl = getIntent().getStringExtra(INTENT_KEY_WEBSITE_URL);

		mLinearLayoutTab = (LinearLayout) findViewById(R.id.linearlayout_tab);

		resources = getResources();

		mImageViewSystems = (ImageView) findViewById(R.id.imageview_tab_system);
		mImageViewProducts = (ImageView) findViewById(R.id.imageview_tab_product);
		mImageViewNews = (ImageView) findViewById(R.id.imageview_tab_order);
		mImageViewWebsite = (ImageView) findViewById(R.id.imageview_tab_website);
		mImageViewContact = (ImageView) findViewById(R.id.imageview_tab_contact);

		mImageViewSystems.setOnClickListener(this);
		mImageViewProducts.setOnClickListener(this);
		mImageViewNews.setOnClickListener(this);
		mImageViewWebsite.setOnClickListener(this);
		mImageViewContact.setOnClickListener(this);

		// ---- first load the tab activity of the chosen position, and set its selected background 设置背景选中 ---
		changeTab(choosePosition);

		// Restores the media map saved by onSaveInstanceState under MEDIA_ID; this happens after
		// changeTab has already started the first tab.
		if (savedInstanceState != null)
		{
			Log.d("GIB", "*****main tab activity onCreate()---> savedInstanceState is not null");
			TabSystemsActivity.mHashMapMedias = (HashMap) savedInstanceState.getSerializable("MEDIA_ID");
		}

		IntentFilter filter1 = new IntentFilter(ACTION_BACK_KEY);
		// Lets other components trigger the same back handling as the back key by broadcasting
		// ACTION_BACK_KEY; onDestroy unregisters it.
		registerReceiver(backKeyReceiver, filter1);

		// Starts the GoogleCloudMessaging registration, which caches its id in shared preferences.
		initGCMPush2();
	}

	/**
	 * Registers through GCMRegistrar. With no stored id it registers with the messaging service;
	 * when an id exists but the app server lacks it, it registers with the app server on a
	 * background task and undoes the device registration if that fails.
	 */
	private void initGCMPush()
	{
		// checkNotNull throws with an error_config message naming the missing setting.
		checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");

		// Make sure the device has the proper dependencies
		GCMRegistrar.checkDevice(this);

		Utils.logDebug("&&&&&&&&&&check device");

		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);

		Utils.logDebug("&&&&&&&&&&regId=" + regId);

		// Check if regid already presents
		if (regId.equals(""))
		{
			// Register with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			Utils.logDebug("&&&&&&&&&&register");

			// Device is already registered on GCM Server, need to register on
			// our server as
			// well.
		}
		else
		{
			// isRegisteredOnServer is GCMRegistrar's record of a successful server registration;
			// when it is set, only a toast is shown.
			if (GCMRegistrar.isRegisteredOnServer(this))
			{
				// Skips registration.
				Utils.logDebug("&&&&&&&&&&isRegisteredOnServer");
				Utils.showTost(this, getString(R.string.already_registered) + "\n");
			}
			else
			{
				// Try to register again, but not on the UI thread.
				// The task is cancelled in onDestroy().
				// Kept in a field so onDestroy can cancel it; onPostExecute clears it when done.
				mRegisterTask = new AsyncTask<Void, Void, Void>()
				{

					@Override
					protected Void doInBackground(Void... params)
					{
						boolean registered = ServerUtilities.register(MainActivity.this, regId);
						Utils.logDebug("&&&&&&&&&&do inbackgournd registered-->registered=" + registered);

						// Registering with the app server failed, so
						// unregister the device from GCM.
						if (!registered)
						{
							GCMRegistrar.unregister(MainActivity.this);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result)
					{
						mRegisterTask = null;
					}

				};
				// The three nulls fill the Void varargs; doInBackground ignores them.
				mRegisterTask.execute(null, null, null);
			}
		}

	}

	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Reuses the stored id when getRegistrationId still accepts it, otherwise registers in the
	 * background.
	 */
	private void initGCMPush2()
	{
		// Must be set before registerBackground runs, because its task uses this field for the
		// messaging instance and the server call.
		context = getApplicationContext();

		regid = getRegistrationId(context);
		// Empty means no stored id, a changed app version or an expired registration; see
		// getRegistrationId.
		if (regid.length() == 0)
		{
			registerBackground();
		}
		gcm = GoogleCloudMessaging.getInstance(this);
	}

	private void checkNotNull(Object reference, String name)
	{
		if (reference == null)
		{
			throw new NullPointerException(getString(R.string.error_config, name));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("************main tab activity onResume()");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Log.d("GIB", "*****main tab activity onSaveInstanceState()");
		// Saves the systems tab's media map so onCreate can put it back after the activity is
		// recreated.
		outState.putSerializable("MEDIA_ID", TabSystemsActivity.mHashMapMedias);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		System.out.println("****main tab activity destroy");
		// Undoes the registerReceiver call made in onCreate.
		if (backKeyReceiver != null)
		{
			unregisterReceiver(backKeyReceiver);
		}

		// Stops an unfinished server registration started by initGCMPush.
		if (mRegisterTask != null)
		{
			mRegisterTask.cancel(true);
		}
	}

	/**
	 * Bound to the UI thread's looper, so any thread can show a progress dialog by posting
	 * SHOW_PROGRESS_DIALOG with a String in msg.obj, or hide it with DISMISS_PROGRESS_DIALOG.
	 */
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case SHOW_PROGRESS_DIALOG:
				// Dismisses and drops any earlier dialog first, so at most one is on screen.
				if (mProgressDialog != null)
				{
					if (mProgressDialog.isShowing())
					{
						mProgressDialog.dismiss();
					}
					mProgressDialog = null;
				}
				mProgressDialog = new ProgressDialog(MainActivity.this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCancelable(false);
				// msg.obj must be a String, or this cast throws.
				mProgressDialog.setMessage((String) msg.obj);
				mProgressDialog.show();
				break;
			case DISMISS_PROGRESS_DIALOG:
				// Keeps the reference; the next SHOW call replaces it.
				if (mProgressDialog != null)
				{
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Toast.makeText(this, "configuration changed", Toast.LENGTH_SHORT).show();
		// Values other than YES and NO, such as UNDEFINED, show only the first toast.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			// 表示键盘处于可见状态
			Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			// 表示键盘处于隐藏状态
			Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static, so it can be called without an instance; it throws if no onCreate has yet set
	 * mLinearLayoutTab.
	 */
	public static void hideTabBar()
	{
		mLinearLayoutTab.setVisibility(View.GONE);
	}

	public static void showTabBar()
	{
		mLinearLayoutTab.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		try
		{

			// Every tab returns to its normal image first, so only the tapped one ends up showing
			// a selected image.
			mImageViewProducts.setBackgroundResource(R.drawable.tab_products_normal);
			mImageViewSystems.setBackgroundResource(R.drawable.tab_systems_normal);
			mImageViewNews.setBackgroundResource(R.drawable.tab_news_normal);
			mImageViewWebsite.setBackgroundResource(R.drawable.tab_website_normal);
			mImageViewContact.setBackgroundResource(R.drawable.tab_contact_normal);

			switch (v.getId())
			{
			case R.id.imageview_tab_system:
				choosePosition = 1;
				// If the tab already holds activities, returnFront brings its history back;
				// otherwise the tab's first activity is added under this position.
				if (RightIntentManager.staticActivitySize(choosePosition) > 0)
				{
					RightIntentManager.returnFront(choosePosition);
				}
				else
				{
					RightIntentManager.add(TabSystemsActivity.class, "PLASTERBOARD SYSTEMS", new Bundle(),
							choosePosition);
				}

				mImageViewSystems.setSelected(true);
				mImageViewSystems.setBackgroundResource(R.drawable.tab_systems_selected);
				break;
			case R.id.imageview_tab_product:
				choosePosition = 2;
				if (RightIntentManager.staticActivitySize(choosePosition) > 0)
				{
					RightIntentManager.returnFront(choosePosition);
				}
				else
				{
					RightIntentManager.add(TabProductsActivity.class, "PRODUCTS", new Bundle(), choosePosition);
				}

				mImageViewProducts.setSelected(true);
				mImageViewProducts.setBackgroundResource(R.drawable.tab_products_selected);
				break;
			case R.id.imageview_tab_order:
				choosePosition = 3;
				if (RightIntentManager.staticActivitySize(choosePosition) > 0)
				{
					RightIntentManager.returnFront(choosePosition);
				}
				else
				{
					RightIntentManager.add(TabNewsActivity.class, "NEWS", new Bundle(), choosePosition);
				}

				mImageViewNews.setSelected(true);
				mImageViewNews.setBackgroundResource(R.drawable.tab_news_selected);
				break;
			case R.id.imageview_tab_website:
				choosePosition = 4;
				// Website and contact use startActivity rather than add, so they keep no per-tab
				// history, and back from them goes straight home.
				TabWebsiteActivity.DEFAULTURL = "http://www.company.example/";
				RightIntentManager.startActivity(TabWebsiteActivity.class, "OFFICIAL WEBSITE", new Bundle());

				mImageViewWebsite.setSelected(true);
				mImageViewWebsite.setBackgroundResource(R.drawable.tab_website_selected);
				break;
			case R.id.imageview_tab_contact:
				choosePosition = 5;

				RightIntentManager.startActivity(TabContanctsActivity.class, "CONTACT", new Bundle());

				mImageViewContact.setSelected(true);
				mImageViewContact.setBackgroundResource(R.drawable.tab_contact_selected);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			// Any failure, including views that are not yet assigned, is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Selects a tab by number without a click, as onCreate does at startup. Unlike onClick, tabs 1
	 * to 3 always go through add and never through returnFront. A pos outside 1 to 5 resets all
	 * images and leaves choosePosition unchanged.
	 */
	public static void changeTab(int pos)
	{
		try
		{

			mImageViewProducts.setBackgroundResource(R.drawable.tab_products_normal);
			mImageViewSystems.setBackgroundResource(R.drawable.tab_systems_normal);
			mImageViewNews.setBackgroundResource(R.drawable.tab_order_normal);
			mImageViewWebsite.setBackgroundResource(R.drawable.tab_website_normal);
			mImageViewContact.setBackgroundResource(R.drawable.tab_contact_normal);

			switch (pos)
			{
			case 1:
				choosePosition = 1;
				RightIntentManager.add(TabSystemsActivity.class, "PLASTERBOARD SYSTEMS", new Bundle(), choosePosition);
				mImageViewSystems.setSelected(true);
				mImageViewSystems.setBackgroundResource(R.drawable.tab_systems_selected);
				break;
			case 2:
				choosePosition = 2;
				RightIntentManager.add(TabProductsActivity.class, "PRODUCTS", new Bundle(), choosePosition);
				mImageViewProducts.setSelected(true);
				mImageViewProducts.setBackgroundResource(R.drawable.tab_products_selected);
				break;
			case 3:
				choosePosition = 3;
				RightIntentManager.add(TabNewsActivity.class, "NEWS", new Bundle(), choosePosition);
				mImageViewNews.setSelected(true);
				mImageViewNews.setBackgroundResource(R.drawable.tab_order_selected);
				break;
			case 4:
				choosePosition = 4;
				RightIntentManager.startActivity(TabWebsiteActivity.class, "OFFICIAL WEBSITE", new Bundle());
				mImageViewWebsite.setSelected(true);
				mImageViewWebsite.setBackgroundResource(R.drawable.tab_website_selected);
				break;
			case 5:
				choosePosition = 5;
				RightIntentManager.startActivity(TabContanctsActivity.class, "CONTACT", new Bundle());
				mImageViewContact.setSelected(true);
				mImageViewContact.setBackgroundResource(R.drawable.tab_contact_selected);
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

	/**
	 * Matches onKeyDown for broadcasts. Tabs 4 and 5 go straight home; other tabs go home when
	 * initFlag is true for them, and otherwise step back with returnLast.
	 */
	private BroadcastReceiver backKeyReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				Utils.logDebug("****receiver back key");
				if ((4 == choosePosition) || (5 == choosePosition))
				{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}

				else
				{
					if (RightIntentManager.initFlag(choosePosition))
					{
						Intent i = new Intent();
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
					else
					{
						RightIntentManager.returnLast(choosePosition);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns the container found in onCreate, or the one last given to setMainlayout.
	 */
	public LinearLayout getMainlayout()
	{
		return mLinearLayoutContainer;
	}

	public void setMainlayout(LinearLayout mLinearLayoutContainer)
	{
		this.mLinearLayoutContainer = mLinearLayoutContainer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Utils.logDebug("***onKeyDown");
		// Only the first press counts; held-key repeats fall to the final return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// WebSites tab back 不起作用,直接退出
			if ((4 == choosePosition) || (5 == choosePosition))
			{
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				return true;
			}

			// Returns true when home is launched, so the event is consumed; after returnLast it
			// returns false, leaving the event unconsumed.
			if (RightIntentManager.initFlag(choosePosition))
			{
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				return true;
			}
			else
			{
				RightIntentManager.returnLast(choosePosition);
				return false;
			}
		}

		else
		{
			return false;
		}
	}

	public void setTopTitle(String toptitle)
	{
		mTextViewTitle.setText(toptitle);
	}

	public String getTopTitle()
	{
		return (String) mTextViewTitle.getText();
	}

	public void setBackVisibility(int visible)
	{
		mTextViewBack.setVisibility(visible);
	}

	/**
	 * choosePosition is static, so this reports the last tab chosen by any instance.
	 */
	public int getCurrentTabPosition()
	{
		return choosePosition;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context)
	{
		try
		{
			// Flags 0 requests basic package info; versionCode is what getRegistrationId compares
			// to detect an app update.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing registration ID.
	 */
	private String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		Utils.logDebug("Registration id=" + registrationId);
		if (registrationId.length() == 0)
		{
			Utils.logDebug("Registration not found.");
			return "";
		}
		// Check if app was updated or the registration expired; if so, the registration id is discarded
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// Example: an id saved at versionCode 3 with the app now at 4 is discarded; the same
		// version but a current time past the stored expiry is also discarded. A missing version
		// reads as Integer.MIN_VALUE, which mismatches any other version code.
		if (registeredVersion != currentVersion || isRegistrationExpired())
		{
			Utils.logDebug("App version changed or registration expired.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Shared preferences used by the app.
	 */
	private SharedPreferences getGCMPreferences(Context context)
	{
		// Ignores its context argument and always opens the activity's private preferences named
		// after the simple class name; getRegistrationId, isRegistrationExpired and
		// setRegistrationId all share this file.
		return MainActivity.this.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Checks if the registration has expired.
	 * 
	 * @return true if the registration has expired.
	 */
	private boolean isRegistrationExpired()
	{
		final SharedPreferences prefs = getGCMPreferences(context);
		// checks if the information is not stale
		long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
		// A missing expiry reads as -1, which any current time exceeds, so it counts as expired.
		// Example: with an expiry of 605,800,000 and a current time of 605,800,001, the result is
		// true.
		return System.currentTimeMillis() > expirationTime;
	}

	private void registerBackground()
	{
		// Runs the blocking gcm.register and server calls off the UI thread.
		new AsyncTask()
		{

			@Override
			protected String doInBackground(Object... params)
			{
				String msg = "";
				try
				{
					// initGCMPush2 assigns gcm only after starting this task, so it may still be
					// null here.
					if (gcm == null)
					{
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					// Blocks until the messaging service returns an id or throws IOException.
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration id=" + regid;

					// send reg id to server
					Utils.logDebug("******server url=" + String.format(CommonUtilities.SERVER_URL, regid));
					// Saved only once the server has it, so a failed server step is tried again on
					// the next launch.
					if (ServerUtilities.register(context, regid))
					{
						setRegistrationId(context, regid);
					}

				}
				catch (IOException ex)
				{
					// Nothing is stored on failure, so the next initGCMPush2 finds no id and
					// registers again.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			protected void onPostExecute(String msg)
			{
				Utils.logDebug("onpostexecute=" + msg);
			}
		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void setRegistrationId(Context context, String regId)
	{
		final SharedPreferences prefs = getGCMPreferences(context);
		// Storing the version lets getRegistrationId discard the id after an app update.
		int appVersion = getAppVersion(context);
		Utils.logDebug("Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// Example: saving at 1,000,000 ms gives 1,000,000 + 604,800,000 = 605,800,000 ms, seven
		// days later.
		long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;

		Utils.logDebug("Setting registration expiry time to " + new Timestamp(expirationTime));
		editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

}
