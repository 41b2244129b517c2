/*
 * A pull-to-refresh scroll view that keeps a scrollable flag next to the library's behaviour. Its
 * constructors pass straight to the parent, and the flag is only stored and read back here.
 */
package com.dream.gib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MyPullRefreshScrollView extends PullToRefreshScrollView {

	/**
	 * Defaults to true; nothing in this class uses it to change how scrolling works.
	 */
	private boolean isScrollable = true;
	
	public MyPullRefreshScrollView(Context context) {
		super(context);
	}
	
	public MyPullRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}
	
	public MyPullRefreshScrollView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }
	
	public MyPullRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isScrollable() {
		return isScrollable;
	}

	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}
	
}
