/*
 * Carries one news item as eight nullable strings and flattens it into an Android Parcel so it can
 * be passed between activities. writeToParcel and the private Parcel constructor walk the fields
 * in the same fixed order, and CREATOR is the hook the platform calls to rebuild the bean on the
 * receiving side. The setters and getters do no checking.
 */
package com.dream.gib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item, as the server sends it and the news table stores it. Parcelable, so it can
 * travel in an intent to NewsDetailActivity.
 */
public class LatestNewsBean implements Parcelable {
	private String id;
	private String title;
	private String subTitle;
	private String date;
	private String summary;
	private String imageId;
	private String url;
	private String lastModified;

	public LatestNewsBean() {
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them; Parcel strings carry no
	 * names, so moving one line here would shift every later value, e.g. the title would land in
	 * subTitle.
	 */
	private LatestNewsBean(Parcel in) {
		id = in.readString();
		title = in.readString();
		subTitle = in.readString();
		date = in.readString();
		summary = in.readString();
		imageId = in.readString();
		url = in.readString();
		lastModified = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(subTitle);
		dest.writeString(date);
		dest.writeString(summary);
		dest.writeString(imageId);
		dest.writeString(url);
		dest.writeString(lastModified);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this public static field by the name CREATOR when it unparcels the bean, for
	 * example from an intent extra.
	 */
	public static final Parcelable.Creator<LatestNewsBean> CREATOR = new Parcelable.Creator<LatestNewsBean>() {
		public LatestNewsBean createFromParcel(Parcel in) {
			return new LatestNewsBean(in);
		}

		public LatestNewsBean[] newArray(int size) {
			return new LatestNewsBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
