/*
 * Holds one category's id, name and sub-categories. Being Serializable lets a list of these travel
 * as one Intent extra.
 */
package com.taltaria.hongbaogou.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category; child holds its sub-categories and is empty when it has none.
 */
public class Thing implements Serializable {
	private String id;
	private String name;
	/**
	 * Declared as ArrayList so that MainActivity can hand it to putParcelableArrayList unchanged.
	 */
	private ArrayList<Child> child;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Child> getChild() {
		return child;
	}
}
