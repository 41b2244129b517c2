package com.dream.gib.gcm;

import com.dream.gib.dataparse.WrapperInterFace;

/**
 * Settings of the push registration.
 */
public final class CommonUtilities {

	/**
	 * App server address that receives the device's registration id; the one %s is that id.
	 */
	public static String SERVER_URL = WrapperInterFace.BASE_URL + "rest/catalog/device/%s";
}
