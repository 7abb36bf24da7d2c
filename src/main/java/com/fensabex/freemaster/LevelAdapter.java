/*
 * Feeds a grid of level buttons. Each position shows its number from levelIds and is disabled with
 * a locked background when its lockStates entry is "1". A click on an enabled button starts
 * GameActivity for that level. The button's view id is set to the level number, which onClick
 * passes to onLevelSelected to find the Level in levels.
 */
package com.fensabex.freemaster;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fensabex.freemaster.game.Level;

import java.util.ArrayList;

public class LevelAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;

	int[] levelIds;
	String[] lockStates;

	public class ViewHolder {
		Button button;
	}
	ArrayList<Level> levels;

	/**
	 * levelIds and lockStates must be at least as long as each other. getCount uses levelIds' length.
	 */
	public LevelAdapter(Context context, int[] levelIds, String[] lockStates, int page, ArrayList<Level> levels) {
		this.context = context;
		this.levelIds = levelIds;
		this.lockStates = lockStates;

		this.levels = levels;
	}

	@Override
	public int getCount() {
		return levelIds.length;
	}

	@Override
	public Object getItem(int position) {
		return levelIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a new row only when there is no view to recycle; otherwise the holder is read
		// back from the recycled view's tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.grd_item, null);

			holder = new ViewHolder();
			holder.button = (Button) convertView.findViewById(R.id.btnGridItem);

			holder.button.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id doubles as the level number: levelIds[3] = 4 gives a button with id 4, which
		// onLevelSelected maps to levels.get(3).
		holder.button.setId(levelIds[position]);
		holder.button.setText("" + levelIds[position]);
		holder.button.setOnClickListener(this);

		// Any value other than "1" counts as unlocked.
		if (lockStates[position].equals("1")) {
			holder.button.setBackgroundResource(R.drawable.lock_item_back);
			holder.button.setEnabled(false);
		} else {
			holder.button.setBackgroundResource(R.drawable.unlock_item_back);
			holder.button.setEnabled(true);
		}
		return convertView;
	}

	private void onLevelSelected(int puzzleNo) {
		// -1 equals View.NO_ID, so a view without an id starts nothing.
		if (puzzleNo != -1) {
			// The button id is the level number; the list is zero-based.
			Level level = levels.get(puzzleNo - 1);
			MyApplication.getInstance().trackEvent("Puzzele No", "Level Sel", level.getChallenge().getName() + ":" + level.getLevelNumber());
			Intent intent = new Intent(context, GameActivity.class);
			intent.putExtra("LEVEL_NUMBER_EXTRA", level.getLevelNumber());
			intent.putExtra("CHALLENGE_EXTRA", level.getChallenge());
			// Needed because context may not be an Activity, and starting an activity from a
			// non-activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Locked buttons are already disabled in getView; this check skips them here as well.
		if (v.isEnabled()) {
			onLevelSelected(v.getId());
		}
	}
}
