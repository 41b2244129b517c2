/*
 * Carries one product as seven nullable strings and flattens it into an Android Parcel.
 * writeToParcel and the private Parcel constructor use one fixed field order, and CREATOR rebuilds
 * the bean. ProductCategoryBean passes this CREATOR to readTypedList, so each product inside a
 * parcelled category is read back through it.
 */
package com.dream.gib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product, as the server sends it and the product table stores it. Parcelable, so it can
 * travel inside a ProductCategoryBean.
 */
public class ProductBean implements Parcelable {
	private String id;
	private String name;
	private String summaryImageId;
	private String briefIntroduction;
	private String description;
	private String documentIds;
	private String lastModified;

	public ProductBean() {
	}

	/**
	 * Field order must match writeToParcel line for line; a product sits in the middle of a
	 * category's parcel, so if one side gains a field the other lacks, every product read after it
	 * is misaligned too.
	 */
	private ProductBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		summaryImageId = in.readString();
		briefIntroduction = in.readString();
		description = in.readString();
		documentIds = in.readString();
		lastModified = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(summaryImageId);
		dest.writeString(briefIntroduction);
		dest.writeString(description);
		dest.writeString(documentIds);
		dest.writeString(lastModified);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns a fresh bean per parcel; newArray only sizes an empty array for the platform to
	 * fill.
	 */
	public static final Parcelable.Creator<ProductBean> CREATOR = new Parcelable.Creator<ProductBean>() {
		public ProductBean createFromParcel(Parcel in) {
			return new ProductBean(in);
		}

		public ProductBean[] newArray(int size) {
			return new ProductBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummaryImageId() {
		return summaryImageId;
	}

	public void setSummaryImageId(String summaryImageId) {
		this.summaryImageId = summaryImageId;
	}

	public String getBriefIntroduction() {
		return briefIntroduction;
	}

	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDocumentIds() {
		return documentIds;
	}

	public void setDocumentIds(String documentIds) {
		this.documentIds = documentIds;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
