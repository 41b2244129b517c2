/*
 * Mutable holder for parsed JSON data: a list of string maps, a single string, one map, a raw
 * JSONArray, and several string lists for names, URLs, category names and ids, and picture paths.
 * Fields are package-private and stay null until a constructor or setter fills them. Getters hand
 * back the stored reference itself. A static helper pulls an error message out of a parsed map.
 */
package com.dream.gib.dataparse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class JsonBean {
	List<HashMap<String, String>> list;
	String strValue;
	HashMap<String, String> hashMap;
	JSONArray jsonArray;
	
	ArrayList<String> listName;
	ArrayList<String> listUrl;
	
	ArrayList<String> listbname;//大分类名
	ArrayList<String> listbid;//大分类id
	ArrayList<String> listcname;//小分类名字
	ArrayList<String> listcid;//小分类id
	ArrayList<String> listPicUrl;//图片路径

	public ArrayList<String> getListPicUrl() {
		// Logs the current value to standard output on every call, printing "null" when the list
		// was never set.
		System.out.println("JsonBean,getListPicUrl（）为空？"+listPicUrl);
		return listPicUrl;
	}

	public void setListPicUrl(ArrayList<String> listPicUrl) {
		System.out.println("JsonBean,setListPicUrl（）是？"+listPicUrl);
		this.listPicUrl = listPicUrl;
	}

	public List<HashMap<String,String>> getList() {
		return list;
	}

	public void setList(List<HashMap<String,String>> list) {
		this.list = list;
	}

	public String getStrValue() {
		return strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	public HashMap<String,String> getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	/**
	 * Any field not passed here stays null.
	 */
	public JsonBean(HashMap<String, String> hashMap, JSONArray jsonArray) {
		super();
		this.hashMap = hashMap;
		this.jsonArray = jsonArray;
	}

	public JsonBean(HashMap<String, String> hashMap) {
		super();
		this.hashMap = hashMap;
	}

	public JsonBean() {
		super();
	}
	
	public ArrayList<String> getListName() {
		return listName;
	}

	public void setListName(ArrayList<String> listName) {
		this.listName = listName;
	}

	public ArrayList<String> getListUrl() {
		return listUrl;
	}

	public void setListUrl(ArrayList<String> listUrl) {
		this.listUrl = listUrl;
	}

	/**
	 * These category accessors use the bare field name as the getter and a lowercase "set" prefix,
	 * so they do not follow the getX/setX JavaBeans naming.
	 */
	public ArrayList<String> listbname() {
		return listbname;
	}

	public void setlistbname(ArrayList<String> listbname) {
		this.listbname = listbname;
	}

	public ArrayList<String> listbid() {
		return listbid;
	}

	public void setlistbid(ArrayList<String> listbid) {
		this.listbid = listbid;
	}

	public ArrayList<String> listcname() {
		return listcname;
	}

	public void setlistcname(ArrayList<String> listcname) {
		this.listcname = listcname;
	}

	public ArrayList<String> listcid() {
		return listcid;
	}

	public void setlistcid(ArrayList<String> listcid) {
		this.listcid = listcid;
	}

	/**
	 * Checks "myerror" first and returns it when present. Otherwise it falls back to "error" and
	 * turns an empty value into null. For example, {"myerror":"x","error":"y"} gives "x" and
	 * {"error":""} gives null.
	 */
	public static String backErrorString(HashMap<String, String> hashMap) {
	    String errorString = null;
	    try {
	      errorString = hashMap.get("myerror");
	      if (errorString != null) {
	        return errorString;
	      }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    try {
	      // If the map is null or has no "error" key, get or equals throws and the catch returns
	      // "the data is wrong". So a map with neither key never yields null.
	      errorString =hashMap.get("error");
	      errorString=errorString.equals("") ? null : errorString;
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	      errorString = "the data is wrong";
	    }
	    return errorString;
	}
}
