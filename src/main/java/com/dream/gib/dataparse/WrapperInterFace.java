package com.dream.gib.dataparse;

import android.app.Activity;

import java.util.HashMap;

/**
 * Thin wrappers that build a REST URL and return the response body as a string. A result of null
 * is passed straight back to the caller.
 */
public class WrapperInterFace {

	public static final String REWARD_WINE_PICTURE = "http://api.example/CatalogThumbnail/";
	/**
	 * Server address that every method below builds its url on; runs and tests may point it elsewhere.
	 */
	public static String BASE_URL = "http://api.example/";
	
	public static String getLatestNews(Activity context) {

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String url = BASE_URL + "rest/catalog/news/latest";
		String result = JsonParseToString.getStingWebServiceGet(context,
				url);

		if (result == null) {
			result = null;
		}
		return result;
	}
	
	public static String getCategories(Activity context) {

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String url = BASE_URL + "rest/catalog/categories";
		String result = JsonParseToString.getStingWebServiceGet(context,
				url);

		if (result == null) {
			result = null;
		}
		return result;
	}
	
	/**
	 * The id is appended to the path without encoding, so "42" requests
	 * .../rest/catalog/product/42.
	 */
	public static String getProductDetail(Activity context, String product_id) {

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String url = BASE_URL + "rest/catalog/product/"+product_id;
		String result = JsonParseToString.getStingWebServiceGet(context, url);

		if (result == null) {
			result = null;
		}
		return result;
	}
	
	public static String getMediaById(Activity context, String media_id) {

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String url = BASE_URL + "rest/catalog/media/"+media_id;
		String result = JsonParseToString.getStingWebServiceGet(context, url);

		if (result == null) {
			result = null;
		}
		return result;
	}
	
	/**
	 * The json string is sent as the request body to .../rest/catalog/request/ followed by
	 * guideId.
	 */
	public static String requestGuide(Activity activity, String guideId, String json){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String url = BASE_URL + "rest/catalog/request/";
		url += guideId;
		String result = JsonParseToString.getStingWebServicePostJsonPut(activity, url, json);
		if (result == null) {
			result = null;
		}
		return result;
	}
}
