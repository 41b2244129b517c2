/*
 * Shows contact details: tapping the phone line starts a call and tapping the email line opens a
 * compose screen addressed to the support mailbox. Back sends the user to the home screen instead
 * of closing the tab. The intro text is re-padded when the device orientation changes.
 */
package com.dream.gib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TabContanctsActivity extends Activity implements View.OnClickListener{
	
	private TextView mTextViewContactPhone;
	private TextView mTextViewContactEmail;
	private TextView mTextViewContactIntro;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_contact_activity);
		initViews();
	}
	
	private void initViews() {
		mTextViewContactPhone = (TextView)findViewById(R.id.textview_contact_phone);
		mTextViewContactEmail = (TextView)findViewById(R.id.textview_contact_email);
		mTextViewContactIntro = (TextView)findViewById(R.id.textview_contact_intro);
		mTextViewContactPhone.setOnClickListener(this);
		mTextViewContactEmail.setOnClickListener(this);
	}
	
	/**
	 * super.onBackPressed is never called. A HOME intent with FLAG_ACTIVITY_NEW_TASK sends the app
	 * to the background, and this activity stays in its task.
	 */
	public void onBackPressed() {
		try{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");  
	        intent.addCategory("android.intent.category.HOME");  
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		try{
			switch(v.getId()){
				case R.id.textview_contact_phone:
					// ACTION_CALL dials at once rather than opening the dialer, so it needs the
					// CALL_PHONE permission. A refusal exception is caught below and only printed.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
			        callIntent.setData(Uri.parse("tel:0800555010"));
			        startActivity(callIntent);
					break;
				case R.id.textview_contact_email:
					Intent email = new Intent(android.content.Intent.ACTION_SEND);  
					email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "info@contact.example"});
					email.putExtra(android.content.Intent.EXTRA_TEXT, " "); 
					email.putExtra(android.content.Intent.EXTRA_SUBJECT, "support query"); 
					// The message/rfc822 type narrows the matching apps to those that handle email
					// messages.
					email.setType("message/rfc822"); 
					startActivity(email);
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// Shift the intro text down in landscape
    public void onConfigurationChanged(Configuration newConfig) {  
        try{
        	// setPadding takes raw pixels, so the 90-pixel shift looks different on screens of
        	// different density. Portrait sets the padding back to zero.
        	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){  
        		mTextViewContactIntro.setPadding(0, 90, 0, 0);
        		
        	}else{
        		mTextViewContactIntro.setPadding(0, 0, 0, 0);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
    // Called after the padding change; Android invokes this method only when the activity declares
    // that it handles configuration changes itself.
    super.onConfigurationChanged(newConfig);  
    }
	
	
}
