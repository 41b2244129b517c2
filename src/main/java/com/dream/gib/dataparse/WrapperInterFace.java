/*
 * Builds catalog REST urls from BASE_URL and passes each to JsonParseToString, which makes the
 * request and returns the response as a string. Four methods use its GET helper; requestGuide
 * sends the given json through its post/put helper. BASE_URL is read on every call, so changing it
 * affects the next request.
 */
package com.dream.gib.dataparse;

import android.app.Activity;

public class WrapperInterFace {

	/**
	 * A fixed prefix that does not follow BASE_URL.
	 */
	public static final String REWARD_WINE_PICTURE = "http://api.example/CatalogThumbnail/";
	/**
	 * Server address that every method below builds its url on; runs and tests may point it elsewhere.
	 */
	public static String BASE_URL = "http://api.example/";
	
	public static String getLatestNews(Activity context) {

		String url = BASE_URL + "rest/catalog/news/latest";
		return JsonParseToString.getStingWebServiceGet(context,
				url);
	}
	
	public static String getCategories(Activity context) {

		String url = BASE_URL + "rest/catalog/categories";
		return JsonParseToString.getStingWebServiceGet(context,
				url);
	}
	
	public static String getProductDetail(Activity context, String product_id) {

		String url = BASE_URL + "rest/catalog/product/"+product_id;
		return JsonParseToString.getStingWebServiceGet(context, url);
	}
	
	public static String getMediaById(Activity context, String media_id) {

		String url = BASE_URL + "rest/catalog/media/"+media_id;
		return JsonParseToString.getStingWebServiceGet(context, url);
	}
	
	public static String requestGuide(Activity activity, String guideId, String json){
		String url = BASE_URL + "rest/catalog/request/";
		url += guideId;
		return JsonParseToString.getStingWebServicePostJsonPut(activity, url, json);
	}
}
