/*
 * Carries one category's four strings plus its product list and flattens all of it into one
 * Parcel. The strings are written first and the products after them as a typed list, each product
 * through ProductBean's own parcel code, and the constructor reads back in that same order.
 */
package com.dream.gib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One product category with its products. Parcelable, so ProductTypeActivity receives the whole
 * category, products included.
 */
public class ProductCategoryBean implements Parcelable {
	private String id;
	private String name;
	private String iconId;
	private String lastModified;
	/**
	 * Created with the bean and never reassigned, so it is never null; getmListProduct hands out
	 * this same list, which is the only way to add products.
	 */
	private ArrayList<ProductBean> mListProduct = new ArrayList<ProductBean>();

	public ProductCategoryBean() {
	}

	private ProductCategoryBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		iconId = in.readString();
		lastModified = in.readString();
		// Must come after the four strings, as in writeToParcel.
		in.readTypedList(mListProduct, ProductBean.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(iconId);
		dest.writeString(lastModified);
		dest.writeTypedList(mListProduct);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ProductCategoryBean> CREATOR = new Parcelable.Creator<ProductCategoryBean>() {
		public ProductCategoryBean createFromParcel(Parcel in) {
			return new ProductCategoryBean(in);
		}

		public ProductCategoryBean[] newArray(int size) {
			return new ProductCategoryBean[size];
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

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public ArrayList<ProductBean> getmListProduct() {
		return mListProduct;
	}
}
