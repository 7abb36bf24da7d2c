/*
 * A custom view that draws a square grid puzzle and lets the player drag coloured trails between
 * pairs of dots. loadLevel must run before the view draws or takes touches, because it sets the
 * flows list and grid size that onDraw and onTouchEvent read. onSizeChanged turns the view width
 * and grid size into a cell size in pixels. Each touch maps to a cell, then starts or extends a
 * Trail on the active Flow and cuts any other flow's trail it crosses. When every flow connects
 * and every cell is covered, the move count is stored as a highscore in ProgressDatabase and a win
 * dialog opens. The host context must be a GameActivity, which shows the move count, completion,
 * best moves and button states.
 */
package com.fensabex.freemaster.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.fensabex.freemaster.GameActivity;
import com.fensabex.freemaster.MyApplication;
import com.fensabex.freemaster.R;
import com.fensabex.freemaster.StringCallback;
import com.fensabex.freemaster.database.ProgressDatabase;

import java.util.ArrayList;
import java.util.List;

public class Board extends View {
	/**
	 * Cells per side; starts at 5, but each level change overwrites it with the level's size.
	 */
	private int gridSize = 5;
	/**
	 * Cell size in pixels, set in onSizeChanged; the pixel-to-cell helpers divide by these values.
	 */
	private int cellWidth;
	private int cellHeight;
	private Rect cellRect = new Rect();
	private Paint gridPaint = new Paint();
	private Paint flowPaint = new Paint();
	private Paint dotPaint = new Paint();
	private Path path = new Path();
	private ArrayList<Flow> flows;
	/**
	 * Flow being drawn by the current gesture. It is set on ACTION_DOWN and becomes null when the
	 * press lands on an empty cell, so the moves that follow are ignored.
	 */
	private Flow activeFlow = null;
	private MediaPlayer player;
	private Vibrator vibrator;
	private boolean vibrationEnabled;
	/**
	 * One-based position of the current level in the challenge's list; get(levelIndex - 1) turns
	 * it into a list index.
	 */
	private int levelIndex;
	private Challenge challenge;
	private Level puzzle;
	/**
	 * Number of presses in this attempt that started or resumed a trail; on a win it is compared
	 * with and may replace the stored highscore.
	 */
	private int moveCount;

	private ProgressDatabase progress;


	private boolean solved;
	public Board(Context context, AttributeSet attrs) {
		super(context, attrs);

		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.WHITE);
		gridPaint.setStrokeWidth(4.0f);

		flowPaint.setStyle(Paint.Style.STROKE);
		flowPaint.setColor(Color.GREEN);
		flowPaint.setStrokeCap(Paint.Cap.ROUND);
		flowPaint.setStrokeJoin(Paint.Join.ROUND);
		flowPaint.setAntiAlias(true);

		player = MediaPlayer.create(getContext(), R.raw.button_pressed);
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		// With sound turned off, only the player's volume is set to zero, so player.start() still
		// runs silently; vibration is gated by vibrationEnabled instead.
		boolean soundEnabled = sharedPrefs.getBoolean("sound_onoff", true);
		if(soundEnabled) {
			player.setVolume(1.0f, 1.0f);
		}
		else {
			player.setVolume(0.0f, 0.0f);
		}
		vibrationEnabled = sharedPrefs.getBoolean("vibration_onoff", true);
		moveCount = 0;
		progress = new ProgressDatabase(getContext());
	}

	/**
	 * Integer division maps a pixel to a column: with 10 px left padding and 100 px cells, x = 255
	 * gives (255 - 10) / 100 = 2. Division truncates toward zero, so a touch up to one cell width
	 * inside the left padding also maps to column 0.
	 */
	private int columnAt(int x) {

		return (x - getPaddingLeft()) / cellWidth;
	}

	/**
	 * Manhattan distance of exactly 1, so only horizontal or vertical neighbours count; a diagonal
	 * step (distance 2) and the same cell (distance 0) do not.
	 */
	private boolean isAdjacent(int x1, int y1, int x2, int y2) {

		return Math.abs(x1 - x2) + Math.abs(y1 - y2) == 1;
	}

	private int rowAt(int y) {
		return (y - getPaddingTop()) / cellHeight;
	}

	private int columnLeft(int column) {
		return column * cellWidth + getPaddingLeft();
	}

	private int rowTop(int row) {
		return row * cellHeight + getPaddingTop();
	}

	private void updateTitle() {
		// The title is sent only when the context implements StringCallback, for example "Puzzle 3
		// - 6x6".
		if(getContext() instanceof StringCallback) {
			((StringCallback) getContext()).onResult("Puzzle " + puzzle.getLevelNumber() + " - " + puzzle.getSize() + "x" + puzzle.getSize());
		}
	}

	/**
	 * Reads the stored best move count for this pack, challenge and level number. A value above
	 * zero counts as already solved: it is shown as the best and enables the next button;
	 * otherwise "-" is shown and next is disabled. Level number 1 disables the previous button.
	 * The raw stored value is returned.
	 */
	private int updateButtons() {
		String best = "-";
		int bestMove = progress.getHighscore(puzzle.getChallenge().getPack().getName(), puzzle.getChallenge().getName(), puzzle.getLevelNumber());
		if(bestMove > 0) {
			best = bestMove + "";
			((GameActivity)getContext()).nextButton
			.setEnabled(true); ((GameActivity)getContext()).nextButton.setBackgroundResource(R.drawable.right_arrow_white);

		}
		else {
            ((GameActivity)getContext()).nextButton
                    .setEnabled(false); ((GameActivity)getContext()).nextButton.setBackgroundResource(R.drawable.right_disable);

		}

		if(puzzle.getLevelNumber() == 1) {
            ((GameActivity)getContext()).previousButton
                    .setEnabled(false); ((GameActivity)getContext()).previousButton.setBackgroundResource(R.drawable.left_disable);

		}

		else {
            ((GameActivity)getContext()).previousButton
                    .setEnabled(true); ((GameActivity)getContext()).previousButton.setBackgroundResource(R.drawable.left_arrow_white);

		}
		((GameActivity)getContext()).showBestMoves(best);

		return bestMove;
	}

	/**
	 * Returns the first flow, in list order, that has one of its two dots on the cell, or null
	 * when the cell holds no dot; matching depends on Cell.equals.
	 */
	public Flow flowAt(Cell cell) {
		for(Flow flow : flows) {
			if(flow.getStart().equals(cell) || flow.getEnd().equals(cell)) {
                return flow;
            }
		}
		return null;
	}

	/**
	 * Trails are cleared in place, so each Trail object stays attached to its flow. The move count
	 * and completion are shown as zero.
	 */
	public void resetLevel() {
		for(Flow flow : flows) {
			if(flow.getTrail() != null) {
				flow.getTrail().clear();
			}
		}
		// Reset move counter
		moveCount = 0;
		((GameActivity)getContext()).showMoveCount("" + moveCount);
        ((GameActivity)getContext()).showCompletion("0%");

		invalidate();
	}

	/**
	 * levelIndex is one-based, so levelIndex 1 loads element 0 of the challenge's level list.
	 */
	public void loadLevel(Challenge challenge, int levelIndex) {
		this.challenge = challenge;
		this.levelIndex = levelIndex;
		this.puzzle = challenge.getLevels().get(this.levelIndex - 1);
		this.flows = puzzle.getFlows();
		this.gridSize = puzzle.getSize();
		moveCount = 0;
		updateTitle();
		updateButtons();
		invalidate();
	}


	/**
	 * Returns the first flow whose trail holds the cell, or null when no trail covers it.
	 */
	public Flow trailAt(Cell cell) {
		for(Flow flow : flows) {
			if(flow.getTrail() != null && flow.getTrail().contains(cell)) {
                return flow;
            }
		}
		return null;
	}

	public void nextLevel() {
		// On the last level, the index stays unchanged and a non-cancelable dialog opens; its OK
		// button finishes the activity.
		if(this.levelIndex < this.challenge.getLevels().size()) {
			this.levelIndex++;
			this.puzzle = challenge.getLevels().get(this.levelIndex - 1);
			this.flows = puzzle.getFlows();
			this.gridSize = puzzle.getSize();
		}
		else {
			AlertDialog alertDialog = new AlertDialog.Builder(this.getContext())
			.setCancelable(false)
			.setTitle("Pack Completed")
			.setMessage("Play and enjoy with  next pack")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((Activity)getContext()).finish();
				}

			})
			.create();
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#827717")));
			alertDialog.show();
		}
		// These steps run in both branches, so after the last level the title, buttons and cleared
		// trails refer to that same level.
		updateTitle();
		updateButtons();
		moveCount = 0;
		// Clears the trails of the now-current level's flows and shows the move count and
		// completion as zero.
		resetLevel();
		invalidate();
	}

	public void previousLevel() {
		// On level 1, only a toast is shown; the steps below still reset the current level.
		if(this.levelIndex > 1) {
			this.levelIndex--;
			this.puzzle = challenge.getLevels().get(this.levelIndex - 1);
			this.flows = puzzle.getFlows();
			this.gridSize = puzzle.getSize();
		}
		else {
			Toast.makeText(this.getContext(), "No previous level in this Challenge!", Toast.LENGTH_LONG).show();
		}

		updateTitle();
		updateButtons();
		resetLevel();
		moveCount = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Dots are drawn first as circles with a radius of one third of the cell width, centred in
		// their cells; grid lines and then trails are painted over them.
		for(Flow flow : flows) {
			dotPaint.setColor(flow.getColor());

			canvas.drawCircle(columnLeft(flow.getStart().getColumn()) + cellWidth / 2, rowTop(flow.getStart().getRow()) + cellHeight / 2, cellWidth / 3, dotPaint);
			canvas.drawCircle(columnLeft(flow.getEnd().getColumn()) + cellWidth / 2, rowTop(flow.getEnd().getRow()) + cellHeight / 2, cellWidth / 3, dotPaint);
		}


		// i walks rows and j walks columns; each cell's outline is drawn with the white stroke.
		for(int i = 0; i < gridSize; i++) {
			for(int j = 0; j < gridSize; j++) {
				int left = columnLeft(j);
				int top = rowTop(i);
				cellRect.set(left, top, left + cellWidth, top + cellHeight);
				canvas.drawRect(cellRect, gridPaint);
			}
		}



		// Each flow's path is rebuilt from the centres of its trail cells. An empty or missing
		// trail leaves the path reset, so drawPath draws nothing for that flow.
		for(Flow flow : flows) {
			path.reset();
			flowPaint.setColor(flow.getColor());
			if(flow.getTrail() != null && flow.getTrail().size() > 0) {
				List<Cell> cells = flow.getTrail().getCells();
				Cell cell = cells.get(0);
				path.moveTo(columnLeft(cell.getColumn()) + cellWidth / 2, rowTop(cell.getRow()) + cellHeight / 2);
				for(int k = 1; k < cells.size(); k++) {
					cell = cells.get(k);
					path.lineTo(columnLeft(cell.getColumn()) + cellWidth / 2, rowTop(cell.getRow()) + cellHeight / 2);
				}
			}

			canvas.drawPath(path, flowPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Forces a square: the smaller measured side plus padding on each axis. For example, 1080
		// x 1600 with no padding becomes 1080 x 1080.
		int dimen = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
		setMeasuredDimension(dimen + getPaddingLeft() + getPaddingRight(),
				dimen+ getPaddingTop() + getPaddingBottom());
		// Uses cellWidth from the last onSizeChanged, which is 0 before the first layout.
		flowPaint.setStrokeWidth(cellWidth / 3);

	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) 
	{
		int strokeWidth = Math.max(1, (int)gridPaint.getStrokeWidth());

		// The grid stroke width is subtracted so the last grid line fits. Example: width 1000, no
		// padding, stroke 4, gridSize 5 gives (1000 - 4) / 5 = 199 px per cell.
		cellWidth = (width - getPaddingLeft() - getPaddingRight() - strokeWidth) / gridSize;
		// The board is square, so the cell height is derived from the width as well
		cellHeight = (width - getPaddingTop() - getPaddingBottom() - strokeWidth) / gridSize;
		
		// Trails are one third of a cell thick, so 199 px cells give 66 px strokes.
		flowPaint.setStrokeWidth(cellWidth / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int column = columnAt(x);
		final int row = rowAt(y);
		// Touches outside the grid change nothing, but the method still returns true and consumes
		// them.
		if ((column >= 0) && (row >= 0) && (column < gridSize) && (row < gridSize)) {
			// Completion counts cells covered by any trail. It is computed before this event
			// changes a trail, so it shows the state before the touch. Example: 10 of 25 cells
			// covered gives 10 * 100 / 25 = 40%.
			int count = 0;
			for(int i = 0; i < gridSize; i++) {
				for(int j = 0; j < gridSize; j++) {
					if(trailAt(new Cell(i, j)) != null) {
						count++;
					}
				}
			}
			
			int completion = count * 100 / (gridSize * gridSize);

			((GameActivity)getContext()).showCompletion(completion + "%");
			// The trail check comes before the dot check. Pressing a cell already on a trail cuts
			// that trail back to the cell and resumes it, even when the cell holds a dot. Pressing
			// an uncovered dot replaces that flow's trail with a new one starting there. Either
			// case counts as one move.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				Cell cell = new Cell(column, row);
				Flow dotFlowAtColumnRow = flowAt(cell);
				Flow trailAt = trailAt(cell);
				if (trailAt != null) {
					trailAt.getTrail().extendTo(new Cell(column, row));
					activeFlow = trailAt;
					moveCount++;
				}
				else if (dotFlowAtColumnRow != null) {
					player.start();
					if(vibrationEnabled) {
						vibrator.vibrate(100);
					}
					Trail trail = new Trail();
					trail.extendTo(new Cell(column, row));
					dotFlowAtColumnRow.setTrail(trail);
					activeFlow = dotFlowAtColumnRow;
					moveCount++;
				} 
				else {
					activeFlow = null;
				}
				((GameActivity)getContext()).showMoveCount("" + moveCount);
				invalidate();
			} else if((event.getAction() == MotionEvent.ACTION_MOVE) && (activeFlow != null )) {
				// A move with no started trail is consumed without effect.
				if (activeFlow.getTrail() == null || activeFlow.getTrail().isEmpty())
					return true;
				Cell cell = new Cell(column, row);
				List<Cell> cells = activeFlow.getTrail().getCells();
				Cell endCell = cells.get(cells.size() - 1);
				Flow trailAt = trailAt(cell);
				Flow dotFlowAtColumnRow = flowAt(cell);

				// A step is accepted only if it meets three conditions: it goes to a neighbour of
				// the trail's end; it stays on the flow's own trail once the flow is connected;
				// and it does not land on another flow's dot.
				if (isAdjacent(endCell.getColumn(), endCell.getRow(), column, row)
						&& (!activeFlow.isConnected() || trailAt == activeFlow)
						&& (dotFlowAtColumnRow == null || dotFlowAtColumnRow == activeFlow)) {
					activeFlow.getTrail().extendTo(cell);
					// Crossing another flow's trail cuts that trail at the crossed cell, removing
					// the cell and everything drawn after it.
					if(trailAt != null && trailAt != activeFlow) {
						trailAt.getTrail().cutAt(cell);
					}

					// Reaching this flow's own dot plays feedback and checks for a win.
					if (dotFlowAtColumnRow == activeFlow) {
						player.start();
						if(vibrationEnabled) {
							vibrator.vibrate(100);
						}
						// A win needs every flow connected and every grid cell covered by a trail.
						// For example, all flows connected with one empty cell is not a win.
						boolean allComplete = true;
						for (Flow flow : flows) {
							allComplete = flow.isConnected() && allComplete;
						}
						
						if (allComplete) {
							for(int i = 0; i < gridSize; i++) {
								for(int j = 0; j < gridSize; j++) {
									if(trailAt(new Cell(i, j)) == null) {
										allComplete = false;
										solved = false;
										break;
									}
								}
							}
						}
						if (allComplete) {
							MyApplication.getInstance().trackEvent("Game Screen", "Completed", ""+puzzle.getChallenge().getName());
							int highscore = progress.getHighscore(puzzle.getChallenge().getPack().getName(), puzzle.getChallenge().getName(), puzzle.getLevelNumber());
							// Fewer moves is better. A stored value of zero or less means no
							// record yet, so the first win is always saved.
							if(moveCount < highscore || highscore <= 0) {
								progress.setHighscore(puzzle.getChallenge().getPack().getName(), puzzle.getChallenge().getName(), puzzle.getLevelNumber(), moveCount);
							}
							moveCount = 0;
							final Dialog dialog;
							// The level is marked done on every win, whether or not the highscore
							// changed.
							progress.setDone(puzzle.getChallenge().getPack().getName(), puzzle.getChallenge().getName(), puzzle.getLevelNumber(), true);
							dialog = new Dialog(this.getContext());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.level_won_dialog_layout);
							dialog.setCancelable(false);
							Button play_again = (Button) dialog.findViewById(R.id.level_again);
							Button back = (Button) dialog.findViewById(R.id.back_to_menu);
							Button next_level = (Button) dialog.findViewById(R.id.next_level);
							// Play again clears this level's trails and stays on the same level.
							play_again.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									resetLevel();
									dialog.dismiss();
								}
							});
							back.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// The media player is released here, just before the activity
									// finishes, and again when the board leaves its window.
									player.release();
									((Activity)getContext()).finish();
								}
							});
							// Next level closes the dialog and moves on through nextLevel, which
							// shows the pack-completed dialog when this was the last level.
							next_level.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									nextLevel();
								}
							});
							
							dialog.show();
						}
					}
					invalidate();
				}
			}
		}
		return true;
	} 

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The media player is released when the view leaves its window.
		player.release();
	}

	public void setColor(int color) {

		// onDraw sets flowPaint's colour per flow before each path, so this colour is replaced on
		// the next draw.
		this.flowPaint.setColor(color);
		invalidate();
	}

}
