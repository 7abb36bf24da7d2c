/*
 * Walks the packs list and a pack's level selection, checking what each screen shows, which intent
 * it starts and what it registers in ProgressDatabase. The last test builds a challenge in memory
 * and asks LevelPagerAdapter for one page directly, without any screen.
 */
package com.fensabex.freemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.freemaster.database.ProgressDatabase;
import com.fensabex.freemaster.game.Challenge;
import com.fensabex.freemaster.game.Level;
import com.fensabex.freemaster.packs.LevelPagerAdapter;
import com.fensabex.freemaster.packs.LevelSelectionActivity;
import com.fensabex.freemaster.packs.Pack;
import com.fensabex.freemaster.packs.PacksActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class PackScreensTest extends AppTest {

	@Test
	public void packsListShowsAndRegistersEveryPack() {
		PacksActivity packs = openPacks();
		ListView list = (ListView) packs.findViewById(R.id.pack_listview);
		// The bundled packs are Starter and Classic, in that order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Starter", ((TextView) list.getChildAt(0).findViewById(R.id.pack_name)).getText().toString());
		assertEquals("Classic", ((TextView) list.getChildAt(1).findViewById(R.id.pack_name)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent next = nextStarted();
		assertEquals(LevelSelectionActivity.class.getName(), next.getComponent().getClassName());
		// The pack travels as a serializable extra that carries the id it was registered under.
		Pack pack = (Pack) next.getSerializableExtra("PACK_EXTRA");
		assertEquals("Classic", pack.getName());
		assertTrue(pack.getPackId() > 0);
		// Adding an already registered pack returns its existing id instead of making a new row.
		assertEquals(pack.getPackId(), new ProgressDatabase(app).addPack(pack));

		// The back handler takes a view; null is passed because no view is involved.
		packs.backButtonPressed(null);
		assertTrue(packs.isFinishing());
	}

	@Test
	public void levelSelectionOpensOnlyUnlockedLevels() {
		LevelSelectionActivity levels = openPack(openPacks(), 0).get();
		// Starter's levels fill four pager pages.
		assertEquals(4, levels.pagerAdapter.getCount());
		assertTrue(levels.findViewById(1).isEnabled());
		// Before anything is solved, only level 1 is open.
		assertFalse(levels.findViewById(2).isEnabled());
		assertFalse(levels.findViewById(4).isEnabled());

		// Clicking a locked level starts nothing.
		levels.findViewById(2).performClick();
		assertNull(nextStarted());
		levels.findViewById(1).performClick();
		Intent game = nextStarted();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("LEVEL_NUMBER_EXTRA", 0));
		assertEquals("Starter", ((Challenge) game.getSerializableExtra("CHALLENGE_EXTRA")).getName());

		// Its levels were registered, so progress can be stored on them.
		ProgressDatabase progress = new ProgressDatabase(app);
		progress.setDone("Starter", "Starter", 8, true);
		assertTrue(progress.isLevelSolved("Starter", "Starter", 8));

		((ViewPager) levels.findViewById(R.id.view_pager)).setCurrentItem(2);
		assertEquals(2, ((CirclePageIndicator) levels.findViewById(R.id.indicator)).currentPage);

		// Going back finishes the screen once the looper has run.
		levels.onBackPressed();
		idle();
		assertTrue(levels.isFinishing());
	}

	@Test
	public void lastPageHoldsTheLevelsLeftOver() {
		// A challenge of ten numbered levels, built without loading any pack file.
		Challenge challenge = new Challenge();
		challenge.setPack(new Pack("P", "", "p.xml"));
		challenge.setName("C");
		for (int number = 1; number <= 10; number++) {
			Level level = new Level();
			level.setChallenge(challenge);
			level.setLevelNumber(number);
			challenge.addLevel(level);
		}
		LevelPagerAdapter adapter = new LevelPagerAdapter(app, new ArrayList<Challenge>(Arrays.asList(challenge)));
		// Asks for page index 3 directly, and its grid must hold four entries.
		View page = (View) adapter.instantiateItem(new FrameLayout(app), 3);
		assertEquals(4, ((GridView) page.findViewById(R.id.gridView)).getAdapter().getCount());
	}
}
