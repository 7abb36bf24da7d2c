/*
 * Full-screen game screen that reads a challenge and a level number from its starting intent and
 * hands them to the Board. The previous, next and reset buttons only forward to the matching board
 * method. The board writes back through onResult and the show methods. These put fixed labels in
 * front of the bare values, giving text such as "Moves: 4" that the tests compare.
 */
package com.fensabex.freemaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fensabex.freemaster.game.Board;
import com.fensabex.freemaster.game.Challenge;

/**
 * Plays one level of a challenge on the Board. The Board enables and restyles previousButton and
 * nextButton, and reports the title, moves, completion and best moves back here.
 */
public class GameActivity extends Activity implements StringCallback, View.OnClickListener {
	public Button previousButton;
	public Button nextButton;
	Button resetButton;
	TextView titleText, moveCountText, completionText, bestMovesText;
	Board board;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls must come before setContentView, because the platform rejects
		// requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);

		titleText = (TextView) findViewById(R.id.title);
		moveCountText = (TextView) findViewById(R.id.move_count);
		completionText = (TextView) findViewById(R.id.completion);
		bestMovesText = (TextView) findViewById(R.id.best_moves);
		board = (Board) findViewById(R.id.board);
		previousButton = (Button) findViewById(R.id.previous);
		nextButton = (Button) findViewById(R.id.next);
		resetButton = (Button) findViewById(R.id.reset);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		// The extra keys must match the ones the level selection screen and the tests put. A
		// missing level number falls back to level 1, while a missing challenge reaches loadLevel
		// as null.
		Challenge challenge = (Challenge) getIntent().getSerializableExtra("CHALLENGE_EXTRA");
		board.loadLevel(challenge, getIntent().getIntExtra("LEVEL_NUMBER_EXTRA", 1));
	}

	@Override
	public void onClick(View view) {
		// The view id picks the board action; clicks from any other view match no case and do
		// nothing.
		switch (view.getId()) {
		case R.id.previous:
			board.previousLevel();
			break;
		case R.id.next:
			board.nextLevel();
			break;
		case R.id.reset:
			board.resetLevel();
			break;
		}
	}

	@Override
	public void onResult(String title) {
		// The title arrives already formatted, for example "Puzzle 1 - 5x5", and is shown
		// unchanged.
		titleText.setText(title);
	}

	public void showMoveCount(String moves) {
		moveCountText.setText("Moves: " + moves);
	}

	public void showCompletion(String completion) {
		completionText.setText("Flow: " + completion);
	}

	public void showBestMoves(String best) {
		bestMovesText.setText("Best: " + best);
	}
}
