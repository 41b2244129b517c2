/*
 * Table names and column-name constants for the local SQLite store of news, categories, media and
 * products. Each nested column class implements Android's BaseColumns, so it also inherits the
 * standard _ID and _COUNT names alongside its own keys.
 */
package com.dream.gib.database;

import android.provider.BaseColumns;

public class Store {
	public static String TABLE_NAME_NEWS = "news";
	public static String TABLE_NAME_CATEGORY = "categories";
	public static String TABLE_NAME_MEDIA = "media";
	public static String TABLE_NAME_PRODUCT = "product";

	/**
	 * The inherited _ID is "_id" while ID here is "id", so these are two different column names
	 * and code must pick the one the table was created with.
	 */
	public static class LatestNewsColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String SUB_TITLE = "subTitle";
		public static final String DATE = "date";
		public static final String SUMMARY = "summary";
		public static final String IMAGE_ID = "imageId";
		public static final String URL = "url";
		public static final String LAST_MODIFIED = "lastModified";// 最后一次修改时间
	}
	
	public static class CategoryColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String ICON_ID = "iconId";
		public static final String LAST_MODIFIED = "lastModified";//最后一次修改时间
	}
	
	public static class MediaColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String URL = "url";
	}
	
	public static class ProductDetailColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String NAME = "name";
		/**
		 * Unlike the other keys this value starts with a capital letter; SQLite matches column
		 * names without regard to case, but any exact string comparison will not.
		 */
		public static final String CATEGORY_ID = "CategoryId";
		public static final String SUMMARY_IMAGE_ID = "summaryImageId";
		public static final String BRIEF_INTRODUCTION = "briefIntroduction";
		public static final String DESCRIPTION = "description";
		public static final String DOCUMENT_IDS = "documentIds";
		public static final String LAST_MODIFIED = "lastModified";//最后一次修改时间
	}

}
