/*
 * Drives the home screen from the launcher: its buttons, ad behaviour, settings, sharing, rating
 * and the sound and vibration switches. Network state is set through the ConnectivityManager
 * shadow, which AdPolicy reads, so each ad test chooses whether an interstitial is waited for.
 * Values that home writes are checked both in the default shared preferences and in the screens
 * opened afterwards.
 */
package com.fensabex.freemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fensabex.freemaster.game.Board;
import com.fensabex.freemaster.game.Flow;
import com.fensabex.freemaster.loader.PackLoader;
import com.fensabex.freemaster.packs.PacksActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class HomeScreenTest extends AppTest {

	private static int icon(MainActivity home, int id) {
		// Returns the drawable resource id that the image was created from, so an icon can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherOpensHomeScreenAndReportsIt() {
		MainActivity home = startApp().get();
		assertEquals("F", ((Button) home.findViewById(R.id.bletterf)).getText().toString());
		assertEquals("W", ((Button) home.findViewById(R.id.bletterw)).getText().toString());
		for (int id : new int[] {R.id.btnPlay, R.id.btnSettings, R.id.btnShare, R.id.btnRateUs, R.id.imgPlay,
				R.id.imgRate, R.id.imgSound, R.id.imgVibration, R.id.imgShare, R.id.adView}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		// The resume of the home screen must appear in the log under the "Tracker" tag.
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("MainActivity")));
	}

	@Test
	public void playWaitsForInterstitialWithNetwork() {
		MainActivity home = startApp().get();
		// With a network, the click starts nothing yet; the packs screen starts only once the
		// looper runs the waiting interstitial's callbacks.
		home.findViewById(R.id.btnPlay).performClick();
		assertNull(nextStarted());
		idle();
		assertEquals(PacksActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("Packs")));

		// The image button skips the interstitial wait and starts the packs screen at once.
		home.findViewById(R.id.imgPlay).performClick();
		assertEquals(PacksActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void playOpensWhenTheInterstitialFailsToLoad() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no network while home opens, no interstitial is loaded at startup.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity home = startApp().get();
		// The network returns before the click, so the click waits for an ad.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		home.findViewById(R.id.btnPlay).performClick();
		// The network drops while the new interstitial loads.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// After the failed load, running the looper still opens the packs screen, so a failed ad
		// does not block play.
		idle();
		assertEquals(PacksActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void playOpensAtOnceAndBannerHidesWithoutNetwork() {
		// Without a network, the banner is GONE and Play opens the packs screen without waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity home = startApp().get();
		assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
		home.findViewById(R.id.btnPlay).performClick();
		assertEquals(PacksActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void chosenStyleColoursLevelsLoadedAfter() {
		startApp().get().findViewById(R.id.btnSettings).performClick();
		SettingsActivity settings = follow(SettingsActivity.class).get();
		((ListPreference) settings.findPreference("style_selection")).setValue("1");

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// The default here is "0", so only a saved value gives "1".
		assertEquals("1", preferences.getString("style_selection", "0"));
		// Levels loaded after the change use palette 1; here that is checked on the first flow of
		// the first level of the first challenge of the first pack.
		Flow first = PackLoader.loadChallenges(app, PackLoader.loadPacks(app).get(0)).get(0).getLevels().get(0).getFlows().get(0);
		assertEquals(Flow.flows[1][0], first.getColor());
	}

	@Test
	public void shareSendsMessageWithPackageName() {
		startApp().get().findViewById(R.id.btnShare).performClick();
		// Share goes through a chooser that wraps the send intent.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text is the share_msg string followed directly by the package name.
		assertEquals(app.getString(R.string.share_msg) + "com.fensabex.freemaster", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensMarketOrElseWebStore() {
		MainActivity home = startApp().get();
		home.findViewById(R.id.btnRateUs).performClick();
		// Robolectric treats every intent as resolvable by default, so the market link is used.
		assertEquals(Uri.parse("market://details?id=com.fensabex.freemaster"), nextStarted().getData());

		// No app takes market: links, a browser takes web ones.
		shadowOf(app).checkActivities(true);
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.fensabex.freemaster");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web link resolves, to this made-up browser entry.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		home.findViewById(R.id.imgRate).performClick();
		assertEquals(web, nextStarted().getData());
	}

	@Test
	public void soundSwitchMutesEveryScreen() throws Exception {
		MainActivity home = startApp().get();
		// The sound switch saves false under "sound_onoff", swaps the icon and sets the click
		// player's volume to zero.
		home.findViewById(R.id.imgSound).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound_onoff", true));
		assertEquals(R.drawable.sound_off_button, icon(home, R.id.imgSound));
		// Reads the private player by reflection to check its volume.
		MediaPlayer click = (MediaPlayer) field(MainActivity.class, "clickSound").get(home);
		assertEquals(0f, shadowOf(click).getLeftVolume(), 0f);

		home.findViewById(R.id.imgPlay).performClick();
		PacksActivity packs = follow(PacksActivity.class).get();
		// The packs screen, opened afterwards, reads the same preference and mutes its own player.
		MediaPlayer packsSound = (MediaPlayer) field(PacksActivity.class, "buttonSound").get(packs);
		assertEquals(0f, shadowOf(packsSound).getLeftVolume(), 0f);
	}

	@Test
	public void vibrationSwitchKeepsItsValueAndStopsBoardVibrating() {
		ActivityController<MainActivity> controller = startApp();
		MainActivity home = controller.get();
		// Turning vibration off saves false under "vibration_onoff" and swaps the icon.
		home.findViewById(R.id.imgVibration).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("vibration_onoff", true));
		assertEquals(R.drawable.vibration_off, icon(home, R.id.imgVibration));

		home.findViewById(R.id.imgPlay).performClick();
		Board board = openLevel(openPack(follow(PacksActivity.class).get(), 0).get(), 1).board;
		// With the switch on, solving vibrates, as GameTest shows; here a tap leaves the vibrator
		// still.
		drag(board, 5, 3, 3);
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		home.findViewById(R.id.imgVibration).performClick();
		// Pausing and resuming must leave the switch showing the value it saved.
		controller.pause().resume();
		// The default here is false, so true means the switch saved it.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("vibration_onoff", false));
		assertEquals(R.drawable.vibration, icon(home, R.id.imgVibration));
	}
}
