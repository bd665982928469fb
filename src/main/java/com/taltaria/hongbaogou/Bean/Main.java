/*
 * Wraps the category answer, with its data array read as a list of Thing.
 */
package com.taltaria.hongbaogou.Bean;

import java.util.List;

/**
 * The server's category answer: {"data":[Thing, ...]}.
 */
public class Main {
	private List<Thing> data;

	public List<Thing> getData() {
		return data;
	}
}
