/*
 * Runs the main menu screen. onCreate inflates the layout, applies a custom font, wires the four
 * text buttons to onClick, loads a banner and preloads an interstitial ad. onClick handles the
 * buttons and buttonPressed the image views, logging analytics events through MyApplication and
 * opening packs, settings, a share chooser or the store page. Sound and vibration on/off live in
 * default shared preferences under "sound_onoff" and "vibration_onoff", and onResume reads them
 * back into the icons and the click volume. openPacks shows the interstitial before the packs
 * screen whenever AdPolicy allows ads.
 */
package com.fensabex.freemaster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.fensabex.freemaster.packs.PacksActivity;

public class MainActivity extends Activity implements View.OnClickListener {
	NativeExpressAdView adView;
	InterstitialAd interstitialAd;
	Button letterF, letterL, letterO, letterW;
	ImageView playImage, rateImage, soundImage, vibrationImage, shareImage;
    Button playButton, settingsButton, shareButton, rateUsButton;

	/**
	 * Reassigned on every image-button press and on every resume.
	 */
	SharedPreferences preferences;

	/**
	 * Created in onCreate, muted or unmuted by applySoundSetting, and released in onDestroy.
	 */
	private MediaPlayer clickSound;
	Typeface font;

	private void shareApp() {

		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, "Flows Connect");
		// The text is the share_msg string followed directly by this app's package name.
		share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + getPackageName());
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, getString(R.string.app_name)));
	}

	/**
	 * The click sound is muted through its volume rather than skipped, so buttonPressed can always
	 * call start().
	 */
	private void applySoundSetting(boolean isSoundOn) {
		if (isSoundOn) {
			clickSound.setVolume(1.0f, 1.0f);
			soundImage.setImageResource(R.drawable.sound_button);
		} else {
			clickSound.setVolume(0.0f, 0.0f);
			soundImage.setImageResource(R.drawable.sound_off_button);
		}
	}

	private void loadAdRequest() {
		// Called once from onCreate to preload, and again from openPacks when it takes its second
		// branch.
		AdRequest adRequest = new AdRequest.Builder().b("26AB4DE8D0C3BB401E33AA648789F756")
				.a();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * With no ads, packs open at once. Otherwise they open from the listener's c(), or when a new
	 * load fails, using the same transition as this no-ad path.
	 */
	private void openPacks() {
		// When no ads are due, nothing below touches interstitialAd.
		if (!AdPolicy.shouldShowAds(this)) {
			startActivity(new Intent(this, PacksActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return;
		}
		// In both branches the packs screen opens only from the attached listener's c(), with the
		// same slide transition as the no-ad path.
		if (interstitialAd.a()) {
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
					Intent i = new Intent(MainActivity.this, PacksActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			});
		} else if (interstitialAd != null) {
			loadAdRequest();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void a() {
					super.a();
					if(interstitialAd.a())
					interstitialAd.b();
				}

				@Override
				public void a(int errorCode) {
					super.a(errorCode);
					c();
				}

				@Override
				public void b() {
					super.b();
				}

				@Override
				public void c() {
					super.c();
					Intent i = new Intent(MainActivity.this, PacksActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			});
		}
	}

	/**
	 * Handles the image controls by view id, and each branch first logs an analytics event. The
	 * click sound plays before the switch, so its volume follows the last applySoundSetting call.
	 */
	public void buttonPressed(View view) {
		clickSound.start();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Intent intent;
		int id = view.getId();
		switch (id) {
		// Unlike btnPlay in onClick, this path opens PacksActivity directly without checking
		// AdPolicy or the interstitial.
		case R.id.imgPlay:
			MyApplication.getInstance().trackEvent("Main Screen", "Click", "Packs");
			intent = new Intent(this, PacksActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.imgShare:
			MyApplication.getInstance().trackEvent("Main Screen", "Click", "Share");
			shareApp();
			break;

		case R.id.imgRate:
			MyApplication.getInstance().trackEvent("Main Screen", "Click", "Rate Us");
			String marketUrl = "market://details?id=" + getPackageName();

			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
			// NO_HISTORY keeps the store out of this task's back stack, and NEW_DOCUMENT with
			// MULTIPLE_TASK opens it in a task of its own.
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(intent);
			}
			break;

		case R.id.imgSound:
			MyApplication.getInstance().trackEvent("Main Screen", "Click", "Volume");
			// The default is true, so with no stored value the first press turns sound off.
			if (preferences.getBoolean("sound_onoff", true)) {
				soundImage.setImageResource(R.drawable.sound_off_button);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("sound_onoff", false);
				editor.commit();
				applySoundSetting(false);
			} else {
				soundImage.setImageResource(R.drawable.sound_button);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("sound_onoff", true);
				editor.commit();
				applySoundSetting(true);
			}
			break;
		case R.id.imgVibration:
			MyApplication.getInstance().trackEvent("Main Screen", "Click", "Vibration Icon");
			// Only the stored flag and the icon change here, with the same true default as sound.
			if (preferences.getBoolean("vibration_onoff", true)) {
				vibrationImage.setImageResource(R.drawable.vibration_off);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("vibration_onoff", false);
				editor.commit();
			} else {
				vibrationImage.setImageResource(R.drawable.vibration);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("vibration_onoff", true);
				editor.commit();
			}
			break;
		}

	}

	/**
	 * Handles the four text buttons registered in onCreate. Settings logs no event, and other ids
	 * do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnPlay:
				MyApplication.getInstance().trackEvent("Main Screen", "Click", "Packs");
				openPacks();
				break;

			case R.id.btnSettings:
				Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(intent);
				break;

			case R.id.btnShare:
				MyApplication.getInstance().trackEvent("Main Screen", "Click", "Share");
				shareApp();
				break;

			case R.id.btnRateUs:
				MyApplication.getInstance().trackEvent("Main Screen", "Click", "Rate Us");
				String marketUrl = "market://details?id=" + getPackageName();

				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
					startActivity(webIntent);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and the findViewById calls below
		// need the layout already set.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Created before any handler can call clickSound.start().
		clickSound = MediaPlayer.create(this, R.raw.button_pressed);
		setContentView(R.layout.main);

		// If the asset fails to load, the stack trace is printed and font stays null for every
		// setTypeface call below.
		try {
			font = Typeface.createFromAsset(getAssets(), "customestyle.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
		letterF = (Button) findViewById(R.id.bletterf);
		letterL = (Button) findViewById(R.id.bletterl);
		letterO = (Button) findViewById(R.id.blettero);
		letterW = (Button) findViewById(R.id.bletterw);
		playImage = (ImageView) findViewById(R.id.imgPlay);
		rateImage = (ImageView) findViewById(R.id.imgRate);
		soundImage = (ImageView) findViewById(R.id.imgSound);
		vibrationImage = (ImageView) findViewById(R.id.imgVibration);
		shareImage = (ImageView) findViewById(R.id.imgShare);

        playButton = (Button) findViewById(R.id.btnPlay);
        settingsButton = (Button) findViewById(R.id.btnSettings);
        shareButton = (Button) findViewById(R.id.btnShare);
        rateUsButton = (Button) findViewById(R.id.btnRateUs);

		letterF.setTypeface(font);
		letterO.setTypeface(font);
		letterL.setTypeface(font);
		letterW.setTypeface(font);
        playButton.setTypeface(font);
        settingsButton.setTypeface(font);
        shareButton.setTypeface(font);
        rateUsButton.setTypeface(font);

        playButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);

		// Look up the AdView as a resource and load a request.
		adView = (NativeExpressAdView) this.findViewById(R.id.adView);
		// Built the same way as in loadAdRequest, but for the banner.
		AdRequest adRequest = new AdRequest.Builder().b("26AB4DE8D0C3BB401E33AA648789F756").a();
		adView.loadAd(adRequest);

		// Create and pre-load the interstitial ad.
		interstitialAd = new InterstitialAd(this);
		// The ad unit string resource is passed before loadAdRequest issues the first request.
		interstitialAd.a(getString(R.string.interstial_ad_unit));
		loadAdRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The click handlers call clickSound.start(), so none may run after this release.
		clickSound.release();
	}

	@Override
	protected void onResume() {
		super.onResume();

		ResumeHook.onResume(MainActivity.this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Reapplies the stored settings on each return to the foreground, so the icons and click
		// volume match values changed while this screen was paused.
		applySoundSetting(preferences.getBoolean("sound_onoff", true));
		if (preferences.getBoolean("vibration_onoff", true)) {
			vibrationImage.setImageResource(R.drawable.vibration);
		} else {
			vibrationImage.setImageResource(R.drawable.vibration_off);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The banner is loaded in onCreate whatever the policy; here it is only hidden, and
		// nothing in this activity shows it again.
		if (!AdPolicy.shouldShowAds(this)) {
			adView.setVisibility(View.GONE);
		}
	}
}
