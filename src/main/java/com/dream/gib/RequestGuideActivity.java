/*
 * Collects a name and postal address, checks the required fields and submits them off the UI
 * thread, then reports the outcome. The send button copies the trimmed text of each field into the
 * string fields. RequestGuiderThread reads those fields and mediaId, builds a JSON body and stores
 * the reply from WrapperInterFace.requestGuide in result. myHandler runs on the UI thread; it
 * shows and dismisses the progress dialog and, on REFRESH_VIEW, treats the reply "204" as success.
 * The worker thread and the handler pass data only through these instance fields and the message
 * codes.
 */
package com.dream.gib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.gib.dataparse.WrapperInterFace;
import com.dream.gib.utils.Utils;

import org.json.JSONObject;

public class RequestGuideActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Callers must put this extra in the launching Intent; onCreate copies it into mediaId, which
	 * goes with every request from this screen.
	 */
	public static String INTENT_KEY_MEDIA_ID = "product_media_id";
	private TextView mTextViewCancel;
	private TextView mTextViewSend;
	
	private EditText mEditTextName;
	private EditText mEditTextEmail;
	private EditText mEditTextStreet1;
	private EditText mEditTextStreet2;
	private EditText mEditTextCountry;
	private EditText mEditTextCity;
	private EditText mEditTextPostCode;
	
	private String name = "";
	private String email = "";
	private String street1 = "";
	private String street2 = "";
	private String country = "";
	private String city = "";
	private String postCode = "";
	private String mediaId = "";
	/**
	 * Written by the worker thread and read by the handler on REFRESH_VIEW. If requestGuide
	 * throws, it keeps whatever an earlier attempt stored.
	 */
	private String result;
	private ProgressDialog mProgressDialog;
	/**
	 * Message codes that myHandler switches on; the worker thread sends them in a fixed order.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_guide_activity);
		mediaId = getIntent().getStringExtra(INTENT_KEY_MEDIA_ID);
		initViews();
	}

	private void initViews() {
		mTextViewCancel = (TextView)findViewById(R.id.textview_cancel);
		mTextViewSend = (TextView)findViewById(R.id.textview_send);
		mEditTextName = (EditText)findViewById(R.id.edittext_name);
		mEditTextEmail = (EditText)findViewById(R.id.edittext_email);
		mEditTextStreet1 = (EditText)findViewById(R.id.edittext_street1);
		mEditTextStreet2 = (EditText)findViewById(R.id.edittext_street2);
		mEditTextCountry = (EditText)findViewById(R.id.edittext_country);
		mEditTextCity = (EditText)findViewById(R.id.edittext_city);
		mEditTextPostCode = (EditText)findViewById(R.id.edittext_post_code);
		mTextViewCancel.setOnClickListener(this);
		mTextViewSend.setOnClickListener(this);
	}

	public void onClick(View v) {
		try{
			switch(v.getId()){
				case R.id.textview_cancel:
					// Cancel does not finish the activity itself; it broadcasts
					// MainActivity.ACTION_BACK_KEY for the receiver that handles back navigation.
					sendBroadcast(new Intent(MainActivity.ACTION_BACK_KEY));
					break;
				case R.id.textview_send:
					name = mEditTextName.getText().toString().trim();
					email = mEditTextEmail.getText().toString().trim();
					street1 = mEditTextStreet1.getText().toString().trim();
					street2 = mEditTextStreet2.getText().toString().trim();
					country = mEditTextCountry.getText().toString().trim();
					city = mEditTextCity.getText().toString().trim();
					postCode = mEditTextPostCode.getText().toString().trim();
					// Name, street1, street2, city and postCode must be non-empty after trimming,
					// but email and country may be blank. For example, if street2 holds only
					// spaces, it trims to "", a toast is shown and no thread starts.
					if((name != null && !"".equals(name)) && (street1!=null && !"".equals(street1))
							&& (street2 != null && !"".equals(street2))
							&& (city!=null && !"".equals(city)) && (postCode!=null && !"".equals(postCode))){
						// Each valid tap starts a separate thread, so two quick taps send two
						// requests.
						new RequestGuiderThread().start();
					}else{
						Utils.showTost(RequestGuideActivity.this, "please fill all information");
					}
					
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private class RequestGuiderThread extends Thread{
		public void run() {
			super.run();
			// The progress message is queued before the network call so that the dialog is up
			// while the call blocks.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getResources().getString(R.string.progress_bar_message_get_data);
			myHandler.sendMessage(msg);
			
			try{
				JSONObject request = new JSONObject();
				request.put("email", email);
				request.put("name", name);
				request.put("street1", street1);
				request.put("street2", street2);
				request.put("city", city);
				request.put("postCode", postCode);
				request.put("country", country);
				String jsonStr = request.toString();
				result = WrapperInterFace.requestGuide(RequestGuideActivity.this, mediaId, jsonStr);
				System.out.println("****request guide result="+result);
				
			}catch(Exception e){
				e.printStackTrace();
			}
			// REFRESH_VIEW is queued before DISMISS_PROGRESS_DIALOG and the handler takes them in
			// order. The result dialog or toast is therefore created first, and then the progress
			// dialog closes. Both are sent even when the request threw.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views and dialogs.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				switch(msg.what){
					case SHOW_PROGRESS_DIALOG:
						try {
							// A dialog left from an earlier request is dismissed and dropped
							// before a new one is built, so dialogs do not stack.
							if (mProgressDialog != null) {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								mProgressDialog = null;
							}
							mProgressDialog = new ProgressDialog(RequestGuideActivity.this);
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
					case REFRESH_VIEW:
						try {
							// Only the exact string "204" counts as success. A null reply or any
							// other text, such as "500", leads to the failure toast.
							if(result!= null && "204".equals(result)){
								AlertDialog.Builder dialogSuceess = new AlertDialog.Builder(RequestGuideActivity.this);
								dialogSuceess.setMessage("Thank you for you request. We will post the literature to you shortly.")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Closing the success dialog with OK also finishes the
										// activity.
										RequestGuideActivity.this.finish();
									}
								})
								.show();
							}else{
								Utils.showTost(RequestGuideActivity.this, "Request Guide Fail, please try agagin");
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		
		}
	};
}
