package com.taltaria.hongbaogou.fragment;

/**
 * The list page of a category without sub-categories: it lists the offers of its ARGUMENT id.
 */
public class TakeOutFragment extends NewFragment {
}
