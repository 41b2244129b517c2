package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Stand-in for the old GCM client library's GCMRegistrar: the push service is not rebuilt here.
 * The registration id it hands out is kept in its own preferences; no app server registration is
 * recorded, so isRegisteredOnServer answers false.
 */
public final class GCMRegistrar {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("GCMRegistrar", Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		try {
			String regId = GoogleCloudMessaging.getInstance(context).register(senderIds);
			prefs(context).edit().putString("regId", regId).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove("regId").commit();
	}
}
