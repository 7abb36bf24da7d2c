/*
 * Base for the app's Robolectric tests: each test starts at the launcher activity and follows each
 * started intent into the next screen. The helpers chain, so openPacks feeds openPack, which feeds
 * openLevel. drag turns column and row pairs into touch events on the Board. Static tracker state
 * is cleared after every test so that the next Application starts without it.
 */
package com.fensabex.freemaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fensabex.freemaster.game.Board;
import com.fensabex.freemaster.packs.LevelSelectionActivity;
import com.fensabex.freemaster.packs.PacksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Starts the app as its host does and follows it from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void startProcess() {
		// The host's media player plays any resource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void endProcess() throws Exception {
		// A new process starts without trackers, as the next test's new Application expects.
		field(AnalyticsTrackers.class, "instance").set(null, null);
	}

	/**
	 * Opens a private field for reflection. Pass null as the target for a static field, as
	 * endProcess does, or the object for an instance field.
	 */
	protected static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	protected ActivityController<MainActivity> startApp() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher activity is not MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views exist and its
		// resume-time work has run.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	protected Intent nextStarted() {
		// Each started intent is returned once and then removed; when none is pending, this
		// returns null.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Builds the activity that the app started last, which must be of the given type. */
	protected <T extends Activity> ActivityController<T> follow(Class<T> type) {
		// follow consumes the pending intent, so a test that already read it with nextStarted
		// cannot follow it.
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	protected static void idle() {
		// Runs the tasks waiting on the main looper, such as posted or delayed callbacks that a
		// click left behind.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The packs list, opened from home by its image button. */
	protected PacksActivity openPacks() {
		// The image button opens the packs screen at once, without waiting for an interstitial.
		startApp().get().findViewById(R.id.imgPlay).performClick();
		return follow(PacksActivity.class).get();
	}

	protected ActivityController<LevelSelectionActivity> openPack(PacksActivity packs, int position) {
		shadowOf((ListView) packs.findViewById(R.id.pack_listview)).performItemClick(position);
		return follow(LevelSelectionActivity.class);
	}

	/** Clicks the level's button on the level selection and opens the game it started. */
	protected GameActivity openLevel(LevelSelectionActivity levels, int number) {
		// Level buttons use the level number as their view id.
		levels.findViewById(number).performClick();
		return follow(GameActivity.class).get();
	}

	/** Draws a trail through the given cells, given as column and row pairs. */
	protected static void drag(Board board, int size, int... cells) {
		// For a board 504 pixels wide with size 5, cell is 100, so column 3, row 3 is touched at
		// 350, 350, the centre of that cell.
		int cell = (board.getWidth() - 4) / size;
		for (int i = 0; i < cells.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cells[i] * cell + cell / 2, cells[i + 1] * cell + cell / 2, 0));
		}
		// Ending every call with an up makes each call one stroke, and GameTest counts one move
		// per call.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Level 1 of the Starter pack, solved in four moves. */
	protected static void solveFirstLevel(Board board) {
		// Four calls, one per flow, give the four moves that GameTest expects.
		drag(board, 5, 3, 3, 4, 3, 4, 4, 3, 4, 2, 4);
		drag(board, 5, 2, 3, 1, 3, 1, 4);
		drag(board, 5, 0, 4, 0, 3, 0, 2, 0, 1, 0, 0, 1, 0, 2, 0, 2, 1, 1, 1, 1, 2, 2, 2, 3, 2);
		drag(board, 5, 4, 2, 4, 1, 4, 0, 3, 0, 3, 1);
	}
}
