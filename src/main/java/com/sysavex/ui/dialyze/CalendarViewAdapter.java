package com.sysavex.ui.dialyze;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless pages over a few recycled views: page n shows views[n % views.length].
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	private V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	/**
	 * Leaves the view in place: the page that replaces it takes it over in instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public V[] getAllItems() {
		return views;
	}
}
