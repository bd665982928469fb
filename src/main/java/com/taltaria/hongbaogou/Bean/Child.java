/*
 * Holds one sub-category's id, name and two picture addresses. writeToParcel and CREATOR carry the
 * four strings across a Parcel in one fixed order, so a list of these can go into fragment
 * arguments.
 */
package com.taltaria.hongbaogou.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One sub-category with its two pictures. Parcelable for the fragment arguments, Serializable
 * inside a Thing.
 */
public class Child implements Parcelable, Serializable {
	/**
	 * There are no setters, so the fields are set only by CREATOR or by direct field filling.
	 */
	private String id;
	private String name;
	private String picurl;
	private String picurlnd;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getPicurlnd() {
		return picurlnd;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(picurl);
		dest.writeString(picurlnd);
	}

	public static final Creator<Child> CREATOR = new Creator<Child>() {
		@Override
		public Child createFromParcel(Parcel in) {
			// Reads the strings back in the order writeToParcel wrote them. Changing only one of
			// the two orders would swap fields, for example picurl with picurlnd.
			Child child = new Child();
			child.id = in.readString();
			child.name = in.readString();
			child.picurl = in.readString();
			child.picurlnd = in.readString();
			return child;
		}

		@Override
		public Child[] newArray(int size) {
			return new Child[size];
		}
	};
}
