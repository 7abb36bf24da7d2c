package com.fensabex.freemaster;

import android.support.v4.view.ViewPager;

/**
 * Adds no members. Any implementation is also a ViewPager.OnPageChangeListener.
 */
public interface PageListener extends ViewPager.OnPageChangeListener
{
}
