/*
 * Plays level 1 of the Starter pack through the real screens and checks the board's rules and what
 * it records. Each test reaches the game through the packs list and the level selection, and draws
 * with AppTest.drag. Results are read back from the title and move labels, the shadowed vibrator,
 * the latest dialog and a ProgressDatabase on the same Application.
 */
package com.fensabex.freemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;

import com.fensabex.freemaster.database.ProgressDatabase;
import com.fensabex.freemaster.game.Board;
import com.fensabex.freemaster.game.Cell;
import com.fensabex.freemaster.loader.PackLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTest {

	/**
	 * Opened on the test's Application, so it reads the rows that the game writes.
	 */
	private final ProgressDatabase progress = new ProgressDatabase(RuntimeEnvironment.getApplication());

	private GameActivity openFirstLevel() {
		return openLevel(openPack(openPacks(), 0).get(), 1);
	}

	@Test
	public void solvingLevelRecordsItAndShowsWonDialog() {
		GameActivity game = openFirstLevel();
		assertEquals("Puzzle 1 - 5x5", game.titleText.getText().toString());
		solveFirstLevel(game.board);
		// Vibration is on by default, so solving the level vibrates.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals("Moves: 4", game.moveCountText.getText().toString());
		assertTrue(progress.isLevelSolved("Starter", "Starter", 1));
		assertEquals(4, progress.getHighscore("Starter", "Starter", 1));

		Dialog won = ShadowDialog.getLatestDialog();
		assertTrue(won.isShowing());
		won.findViewById(R.id.next_level).performClick();
		assertEquals("Puzzle 2 - 5x5", game.titleText.getText().toString());
	}

	@Test
	public void trailNeverEntersAnotherDotAndCutsACrossedTrail() {
		Board board = openFirstLevel().board;
		// (2, 3) is the next flow's dot, so the step is refused and the trail stays one cell long.
		drag(board, 5, 3, 3, 2, 3);
		assertEquals(1, board.flowAt(new Cell(3, 3)).getTrail().size());

		// Draws a four-cell trail up to (2, 0), then draws another flow into (2, 0). The first
		// trail is cut back to three cells, and (2, 0) now belongs to the flow from (4, 2).
		drag(board, 5, 3, 2, 2, 2, 2, 1, 2, 0);
		drag(board, 5, 4, 2, 4, 1, 4, 0, 3, 0, 2, 0);
		assertEquals(3, board.flowAt(new Cell(3, 2)).getTrail().size());
		assertEquals(board.flowAt(new Cell(4, 2)), board.trailAt(new Cell(2, 0)));
	}

	@Test
	public void connectedFlowsLeavingACellEmptyAreNoSolve() {
		Board board = openFirstLevel().board;
		// These strokes connect the flows by shorter paths than solveFirstLevel does, leaving
		// cells of the 5x5 board unfilled.
		drag(board, 5, 2, 3, 1, 3, 1, 4);
		drag(board, 5, 3, 3, 3, 4, 2, 4);
		drag(board, 5, 4, 2, 4, 1, 3, 1);
		drag(board, 5, 0, 4, 0, 3, 0, 2, 1, 2, 2, 2, 3, 2);
		assertTrue(board.flowAt(new Cell(0, 4)).isConnected());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(progress.isLevelSolved("Starter", "Starter", 1));
	}

	@Test
	public void onlyABetterCountReplacesTheBest() {
		Board board = openFirstLevel().board;
		// Extra taps on the dot at (2, 3) each add a move. One tap gives 5, stored as the first
		// best; no taps gives 4, which replaces it; two taps give 6, which leaves 4 in place.
		int[] extraTaps = {1, 0, 2};
		int[] bests = {5, 4, 4};
		for (int i = 0; i < extraTaps.length; i++) {
			for (int tap = 0; tap < extraTaps[i]; tap++) {
				drag(board, 5, 2, 3);
			}
			solveFirstLevel(board);
			assertEquals(bests[i], progress.getHighscore("Starter", "Starter", 1));
			// Level again restarts the same level for the next round.
			ShadowDialog.getLatestDialog().findViewById(R.id.level_again).performClick();
		}
	}

	@Test
	public void previousAndNextStopAtTheChallengeEnds() {
		GameActivity game = openFirstLevel();
		// On level 1 both buttons start out disabled.
		assertFalse(game.previousButton.isEnabled());
		assertFalse(game.nextButton.isEnabled());
		// performClick runs the listener even on a disabled button, so the board answers with a
		// toast and stays on level 1.
		game.previousButton.performClick();
		assertEquals("No previous level in this Challenge!", ShadowToast.getTextOfLatestToast());
		assertEquals("Puzzle 1 - 5x5", game.titleText.getText().toString());

		solveFirstLevel(game.board);
		ShadowDialog.getLatestDialog().findViewById(R.id.next_level).performClick();
		assertTrue(game.previousButton.isEnabled());
		game.previousButton.performClick();
		assertTrue(game.nextButton.isEnabled());

		// Starts level 8, the last of the Starter challenge, directly from an intent that carries
		// the same extras the level selection uses.
		Intent last = new Intent(app, GameActivity.class).putExtra("LEVEL_NUMBER_EXTRA", 8)
				.putExtra("CHALLENGE_EXTRA", PackLoader.loadChallenges(app, PackLoader.loadPacks(app).get(0)).get(0));
		GameActivity lastGame = Robolectric.buildActivity(GameActivity.class, last).setup().get();
		// Pressing next on the last level shows an alert instead of changing the title.
		lastGame.nextButton.performClick();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Puzzle 8 - 5x5", lastGame.titleText.getText().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the click posted before isFinishing is checked.
		idle();
		assertTrue(lastGame.isFinishing());
	}
}
