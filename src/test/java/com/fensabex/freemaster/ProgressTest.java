/*
 * Checks that solved levels are stored in ProgressDatabase and shown as unlocked buttons in
 * LevelSelectionActivity. The first test plays through the app with the AppTest helpers. The other
 * two call the database directly, where a level is addressed by pack name, challenge name and
 * level number.
 */
package com.fensabex.freemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.media.MediaPlayer;

import com.fensabex.freemaster.database.ProgressDatabase;
import com.fensabex.freemaster.packs.LevelSelectionActivity;
import com.fensabex.freemaster.packs.Pack;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ProgressTest extends AppTest {

	@Test
	public void solvedLevelStaysOpenAndUnlocksTheNext() throws Exception {
		ActivityController<LevelSelectionActivity> levels = openPack(openPacks(), 0);
		solveFirstLevel(openLevel(levels.get(), 1).board);
		ShadowDialog.getLatestDialog().findViewById(R.id.back_to_menu).performClick();

		// The sound is read before the restart so that the check below can show the old player was
		// released rather than left open.
		MediaPlayer sound = (MediaPlayer) field(LevelSelectionActivity.class, "buttonSound").get(levels.get());
		levels.pause().stop().restart().start().resume();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		// Buttons are found by their level number as view id: solving level 1 unlocks 2, while 3
		// stays locked.
		assertTrue(levels.get().findViewById(2).isEnabled());
		assertFalse(levels.get().findViewById(3).isEnabled());

		// A fresh activity shows the same unlocks, so the progress is stored and not only held by
		// the first activity.
		LevelSelectionActivity again = openPack(openPacks(), 0).get();
		assertTrue(again.findViewById(1).isEnabled());
		assertTrue(again.findViewById(2).isEnabled());
		assertFalse(again.findViewById(3).isEnabled());
	}

	@Test
	public void addsAreIdempotentAndKeepProgress() {
		ProgressDatabase progress = new ProgressDatabase(app);
		Pack pack = new Pack("P", "", "packs/p.xml");
		long packId = progress.addPack(pack);
		// Adding the same pack or challenge again returns the existing id instead of making a new
		// row.
		assertEquals(packId, progress.addPack(pack));
		long challengeId = progress.addChallenge((int) packId, "C");
		assertEquals(challengeId, progress.addChallenge((int) packId, "C"));
		progress.addLevel((int) challengeId, 1, false);
		progress.setDone("P", "C", 1, true);
		progress.setHighscore("P", "C", 1, 7);

		// A repeated addLevel leaves a single row and keeps the done flag and the highscore of 7.
		progress.addLevel((int) challengeId, 1, false);
		assertEquals(1, DatabaseUtils.queryNumEntries(progress.getReadableDatabase(), "levels"));
		assertTrue(progress.isLevelSolved("P", "C", 1));
		assertEquals(7, progress.getHighscore("P", "C", 1));
	}

	@Test
	public void sameLevelNumberInTwoPacksIsTwoLevels() {
		ProgressDatabase progress = new ProgressDatabase(app);
		for (String name : new String[] {"A", "B"}) {
			long packId = progress.addPack(new Pack(name, "", name + ".xml"));
			progress.addLevel((int) progress.addChallenge((int) packId, "C"), 1, false);
		}
		progress.setDone("A", "C", 1, true);
		progress.setHighscore("B", "C", 1, 3);
		assertFalse(progress.isLevelSolved("B", "C", 1));
		// Level 1 of challenge C exists in both packs, and A's unset highscore still reads 0
		// despite B's 3.
		assertEquals(0, progress.getHighscore("A", "C", 1));
		assertEquals(3, progress.getHighscore("B", "C", 1));
	}
}
