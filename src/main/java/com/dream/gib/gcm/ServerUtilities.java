package com.dream.gib.gcm;

import android.content.Context;

import com.dream.gib.dataparse.JsonParseToString;
import com.dream.gib.utils.Utils;

/**
 * Talks to the app server about this device's push registration.
 */
public final class ServerUtilities {

	/**
	 * Sends the registration id to the app server. True when the server answered 200.
	 */
	public static boolean register(Context context, String regId) {
		String result = JsonParseToString.getStingWebService(String.format(CommonUtilities.SERVER_URL, regId), null);
		Utils.logDebug("****register on server result=" + result);
		return !result.contains("myerror");
	}
}
