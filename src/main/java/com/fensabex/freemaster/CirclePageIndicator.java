/*
 * Draws a row of page dots for a ViewPager and keeps the current page's dot filled. setViewPager
 * must be called before anything is drawn: it stores the pager, registers this view as the pager's
 * page listener and reads the current item. Each later page selection updates currentPage and
 * requests a redraw. onDraw asks the pager's adapter for the page count on every pass, so the
 * number of dots always matches the adapter.
 */
package com.fensabex.freemaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the pager's adapter, the current page's filled.
 */
public class CirclePageIndicator extends View implements PageListener {
	private ViewPager viewPager;
	/**
	 * Package-visible so that tests can read which page is marked.
	 */
	int currentPage;
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setColor(Color.WHITE);
		fillPaint.setColor(Color.WHITE);
	}

	/**
	 * Called on every resume with the same pager, so the listener is removed before it is added.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.removeOnPageChangeListener(this);
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setViewPager has been called and the pager has an adapter.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// All sizes follow the view's height: at height 30 the radius is 10 and centres sit 30
		// apart. With width 200 and four pages, the first centre is (200 - 90) / 2 = 55, and the
		// dots land at 55, 85, 115 and 145, centred on 100.
		float radius = getHeight() / 3f;
		float spacing = radius * 3;
		float left = (getWidth() - spacing * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, getHeight() / 2f, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
