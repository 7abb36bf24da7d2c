/*
 * Builds the four pages of a level picker, each a grid of the first challenge's levels with a lock
 * state read from ProgressDatabase. instantiateItem takes one page's slice of the level list,
 * marks each level locked ("1") or open ("0"), and gives the numbers and states to a LevelAdapter
 * on the page's GridView. cellIndex and highestUnlocked are fields kept between calls, so which
 * levels open depends on the order in which the pager builds its pages.
 */
package com.fensabex.freemaster.packs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fensabex.freemaster.LevelAdapter;
import com.fensabex.freemaster.R;
import com.fensabex.freemaster.database.ProgressDatabase;
import com.fensabex.freemaster.game.Challenge;

import java.util.ArrayList;

public class LevelPagerAdapter extends PagerAdapter {

	ArrayList<Challenge> groups;
	int cellIndex = 0;
	/**
	 * Level number of the last solved level seen so far. It is kept across pages and is never
	 * reset.
	 */
	int highestUnlocked = 0;
	int startIndex = 0;
	Context context;

	public LevelPagerAdapter(Context context,ArrayList<Challenge> groups) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.grid,container, false);
		container.addView(layout);
		try
		{
			// Integer division. With 30 levels each page gets 7, and the last page also takes the
			// levels left over, so it shows indices 21 to 29.
			int eachCount = groups.get(0).getLevels().size()/getCount();
			if(position==0)
			{
				cellIndex = 0;
			}
			else
			{
				cellIndex = position * eachCount;
			}
			int pageCount = position == getCount() - 1 ? groups.get(0).getLevels().size() - cellIndex : eachCount;
			String[] lockStates = new String[pageCount];
			int[] levelNumbers = new int[pageCount];
			int count = 0;
			ProgressDatabase pDB = new ProgressDatabase(context);
			// position is 1-based from here on, for the first page check and for LevelAdapter. The
			// second page (1 on entry) covers indices 7 to 13.
			position +=1;
			while(count<pageCount)
			{
				levelNumbers[count] = groups.get(0).getLevels().get(cellIndex).getLevelNumber();
				System.out.println("Current value :"+groups.get(0).getLevels().get(cellIndex).getLevelNumber());
				if(pDB.isLevelSolved(groups.get(0).getLevels().get(cellIndex).getChallenge().getPack().getName(),groups.get(0).getName(),groups.get(0).getLevels().get(cellIndex).getLevelNumber()))
				{
					lockStates[count] = "0";
					highestUnlocked = groups.get(0).getLevels().get(cellIndex).getLevelNumber();
				}
				else if(levelNumbers[count]==1 && position==1)
				{
					lockStates[count] = "0";
				}
				else if(cellIndex==highestUnlocked)
				{
					// This compares a 0-based index with a level number. If levels run 1, 2, 3
					// from index 0 and level 3 was solved, highestUnlocked is 3, so index 3 (level
					// 4) opens as the next playable level.
					lockStates[count] = "0";
				}
				else
				{
					lockStates[count]="1";
				}
				count++;
				cellIndex++;
				System.out.println("current Position:"+cellIndex);
			}
			GridView gridview = (GridView) layout.findViewById(R.id.gridView);
			LevelAdapter adapter = new LevelAdapter(context,levelNumbers,lockStates,position,groups.get(0).getLevels());
			gridview.setAdapter(adapter);
		}
		catch(IndexOutOfBoundsException ex){}
		// If a list index is out of range, the exception is swallowed and the page is returned
		// without a grid adapter.
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The inflated grid layout itself is the page key, so its root must be a LinearLayout for
		// this cast to succeed.
		container.removeView((LinearLayout) object);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
