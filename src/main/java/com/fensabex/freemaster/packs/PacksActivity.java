/*
 * Lists the packs from PackLoader and opens LevelSelectionActivity for the one tapped. onCreate
 * stores each pack in ProgressDatabase and writes the returned id back into it before building the
 * list. As a result, the Pack sent as "PACK_EXTRA" carries the id that level selection uses for
 * its challenges. The button sound is created in onCreate, gets its volume from "sound_onoff" in
 * every onResume, and is released in onDestroy.
 */
package com.fensabex.freemaster.packs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensabex.freemaster.AdPolicy;
import com.fensabex.freemaster.MyApplication;
import com.fensabex.freemaster.R;
import com.fensabex.freemaster.database.ProgressDatabase;
import com.fensabex.freemaster.loader.PackLoader;

import java.util.ArrayList;

public class PacksActivity extends Activity implements AdapterView.OnItemClickListener {

	private PackListAdapter adapter;
	private MediaPlayer buttonSound;
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.packs_layout);
		buttonSound = MediaPlayer.create(PacksActivity.this,R.raw.button_pressed);
		ArrayList<Pack> packs = PackLoader.loadPacks(this);
		ProgressDatabase pDB = new ProgressDatabase(this);
		for(Pack pack:packs)
		{
			long packId = pDB.addPack(pack);
			// The long row id is cast to int to fit Pack's field.
			pack.setPackId((int)packId);
		}
		adapter = new PackListAdapter(this,packs);
		ListView list = (ListView)findViewById(R.id.pack_listview);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		adView = (AdView)findViewById(R.id.adMain);
		AdRequest adRequest = new AdRequest.Builder()
				.b("TEST_DEVICE_ID_PLACEHOLDER")
				.a();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		buttonSound.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		buttonSound.start();
		// An analytics event carrying the pack's name is recorded before the next screen opens.
		MyApplication.getInstance().trackEvent("Pack Screen", "Click", ""+adapter.getItem(pos).getName().toString());
		Intent intent = new Intent(this,LevelSelectionActivity.class);
		intent.putExtra("PACK_EXTRA",adapter.getItem(pos));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Finishes with a left-to-right slide, the reverse of the slide used when a pack is opened.
	 */
	public void backButtonPressed(View view){
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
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
	protected void onStart() {
		super.onStart();
		// With ads off, the banner requested in onCreate is hidden on each start.
		if (!AdPolicy.shouldShowAds(this))
		adView.setVisibility(View.GONE);
	}
}
