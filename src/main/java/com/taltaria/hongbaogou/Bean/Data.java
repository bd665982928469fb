/*
 * Each public field takes the value of the same-named key of one element in the list answer's data
 * array.
 */
package com.taltaria.hongbaogou.Bean;

/**
 * One offer of the server's list answer.
 */
public class Data {
	public String title;
	public String content;
	public String picurl;
}
