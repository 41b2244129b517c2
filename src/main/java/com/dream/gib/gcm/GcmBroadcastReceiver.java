/*
 * Receives cloud-messaging broadcasts and turns each one into a status-bar notification that opens
 * MainActivity when tapped. onReceive stores the context in ctx before it calls sendNotification,
 * which needs ctx to reach the notification service. Send-error and deleted-message types show
 * their extras as text. Every other type logs its extras and shows the "Message" extra. The static
 * counter gives each notification its own id, so earlier ones stay visible.
 */
package com.dream.gib.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dream.gib.MainActivity;
import com.dream.gib.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	static final String TAG = "GcmBroadcastReceiver";

	/**
	 * Raised by one after each posted notification and static, so the count carries across
	 * receiver instances. The first notification uses id 1 and the next uses id 2.
	 */
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		ctx = context;

		String messageType = gcm.getMessageType(intent);

		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			sendNotification("Send error: " + intent.getExtras().toString());
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
				.equals(messageType)) {
			sendNotification("Deleted messages on server: "
					+ intent.getExtras().toString());

		}

		else {

			Log.d(TAG, "onReceive() intent.getExtras().toString() is: "
					+ intent.getExtras().toString());
			Log.d(TAG,
					"intent.getExtras().getString('Message'): "
							+ intent.getExtras().getString("Message"));
			Log.d(TAG,
					"intent.getExtras().getString('Sell'): "
							+ intent.getExtras().getString("Sell"));
			Log.d(TAG,
					"intent.getExtras().getString('Buy'): "
							+ intent.getExtras().getString("Buy"));
			Log.d(TAG,
					"intent.getExtras().getString('TimeSpan'): "
							+ intent.getExtras().getString("TimeSpan"));
			sendNotification(intent.getExtras().getString("Message"));

		}

		// Reports success to the broadcast sender for every message type, including the error
		// ones.
		setResultCode(Activity.RESULT_OK);
	}

	private void sendNotification(String msg) {
		try {
			mNotificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);

			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
					new Intent(ctx, MainActivity.class), 0);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					ctx).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("Catalog")
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setAutoCancel(true)
					.setContentText(msg);

			Log.d("Notification received", msg);
			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
			NOTIFICATION_ID++;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
