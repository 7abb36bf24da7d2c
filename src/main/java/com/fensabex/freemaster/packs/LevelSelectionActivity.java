/*
 * Shows one pack's levels in a paged grid and starts GameActivity for the level tapped, sometimes
 * after an interstitial ad. onStart reads the Pack from the "PACK_EXTRA" extra, loads its
 * challenges, registers them and their levels in ProgressDatabase, and creates the button sound.
 * onResume then builds the pager from those challenges and sets the sound's volume, so it relies
 * on onStart having run first. The interstitial is created in onCreate and reloaded from onClick
 * when needed.
 */
package com.fensabex.freemaster.packs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fensabex.freemaster.AdPolicy;
import com.fensabex.freemaster.CirclePageIndicator;
import com.fensabex.freemaster.GameActivity;
import com.fensabex.freemaster.R;
import com.fensabex.freemaster.database.ProgressDatabase;
import com.fensabex.freemaster.game.Challenge;
import com.fensabex.freemaster.game.Level;
import com.fensabex.freemaster.loader.PackLoader;

import java.util.ArrayList;

public class LevelSelectionActivity extends Activity implements View.OnClickListener{

	public LevelPagerAdapter pagerAdapter;
	ViewPager viewPager;
	AdView adView;
	InterstitialAd interstitialAd;
	CirclePageIndicator pageIndicator;
	/**
	 * Filled in onStart and read by onResume and onClick. onClick matches view ids against a
	 * running count over its levels.
	 */
	private ArrayList<Challenge> levelGroups;
	private MediaPlayer buttonSound;

	/**
	 * Requests a new interstitial into interstitialAd. It is used once in onCreate and again by
	 * onClick when interstitialAd.a() is false.
	 */
	private void loadAd(){
		AdRequest adRequest = new AdRequest.Builder()
				.b("TEST_DEVICE_ID_PLACEHOLDER")
				.a();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.level_selection_layout);
		adView = (AdView)findViewById(R.id.adMain);
		AdRequest adRequest = new AdRequest.Builder()
				.b("TEST_DEVICE_ID_PLACEHOLDER")
				.a();
		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(LevelSelectionActivity.this);
		interstitialAd.a(getString(R.string.interstial_ad_unit));
		// Begin loading your interstitial.
		loadAd();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		buttonSound.release();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
	
		// Rebuilt on every resume, so lock states are read again from ProgressDatabase after
		// returning from a level.
		pagerAdapter = new LevelPagerAdapter(getApplicationContext(),levelGroups);
	
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean sound = prefs.getBoolean("sound_onoff", true);
		if(sound) {
			buttonSound.setVolume(1, 1);
		}
		else {
			buttonSound.setVolume(0,0);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Only the banner is hidden here; the interstitial set up in onCreate still loads.
		if(!AdPolicy.shouldShowAds(this))adView.setVisibility(View.GONE);
		Pack pack = (Pack)getIntent().getSerializableExtra("PACK_EXTRA");
		// A new player is made on each start, after the last one is released. onResume then sets
		// its volume from "sound_onoff", which defaults to on.
		if (buttonSound != null) buttonSound.release();
		buttonSound = MediaPlayer.create(LevelSelectionActivity.this,R.raw.button_pressed);
		levelGroups = PackLoader.loadChallenges(this,pack);
		ProgressDatabase pDB = new ProgressDatabase(this);
		// Runs on every start. Each challenge is added under the pack's id, and each of its levels
		// is added under the id returned for that challenge, with false.
		for(Challenge challenge:levelGroups)
		{
			long id = pDB.addChallenge(pack.getPackId(),challenge.getName());
			for(Level level:challenge.getLevels())
			{
				pDB.addLevel((int)id,level.getLevelNumber(),false);
			}
		}
	}

	public void backButtonPressed(View view){
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		// With ads on, one of two things happens. If interstitialAd.a() is true, the interstitial
		// is shown via b() and its listener's c() finishes the activity. Otherwise the default
		// back handling runs. With ads off, the activity simply finishes.
		if (AdPolicy.shouldShowAds(LevelSelectionActivity.this)) {
		if (interstitialAd.a()) {
			interstitialAd.b();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void b() {
					super.b();

				}

				@Override
				public void c() {
					super.c();
					LevelSelectionActivity.this.finish();
				}

			});

		}
		else {
			super.onBackPressed();
		}
		}
		else {
			finish();
		}
	}

	/**
	 * Gives GameActivity the level number and the level's Challenge as extras, then slides the new
	 * screen in from the right.
	 */
	private void startLevel(Level level){
		Intent intent = new Intent(this,GameActivity.class);
		intent.putExtra("LEVEL_NUMBER_EXTRA",level.getLevelNumber());
		intent.putExtra("CHALLENGE_EXTRA", level.getChallenge());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * The view id is read as a flat position over every level of every challenge, in order. With
	 * two challenges of 30 levels each, id 32 selects index 2 of the second challenge. The sound
	 * plays even when no level matches.
	 */
	@Override
	public void onClick(View v) {
		buttonSound.start();
		int id = v.getId();
		int position=0;
		for(Challenge challenge:levelGroups)
		{
			for(final Level level:challenge.getLevels())
			{
				if(position==id)
				{
					// With ads off the level opens at once. Otherwise it opens from the
					// listener's c() callback, or when a new load fails.
					if (!AdPolicy.shouldShowAds(this)) {
						startLevel(level);
						return;
					}
					if (interstitialAd.a())
					{
						interstitialAd.b();
						interstitialAd.setAdListener(new AdListener() {
							@Override
							public void a() {
								super.a();

							}

							@Override
							public void b() {
								super.b();

							}

							@Override
							public void c() {
								super.c();
								startLevel(level);
							}

						});

					}
					else if (interstitialAd != null){

						// A fresh load is requested. The listener's a() calls b() when
						// interstitialAd.a() is true, and the level opens from c() or a failed load.
						loadAd();
						interstitialAd.setAdListener(new AdListener() {
							@Override
							public void a() {
								super.a();
								if (interstitialAd.a()) {
									interstitialAd.b();
								}
							}

							@Override
							public void a(int errorCode) {
								super.a(errorCode);
								startLevel(level);
							}

							@Override
							public void b() {
								super.b();

							}

							@Override
							public void c() {
								super.c();
								startLevel(level);
							}

						});
					}
				}
				// Counting goes on after a match, but no later level can equal the same id, so at
				// most one level is started.
				position++;
			}
		}
	}
}
