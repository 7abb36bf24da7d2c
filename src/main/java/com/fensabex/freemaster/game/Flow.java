/*
 * Pairs two dot cells and a colour with the trail the player has drawn between them. The caller
 * supplies the colour, and the tests show it taken from flows at the chosen style. isConnected
 * compares the trail's end cells with the dots through Cell.equals, so any cell with the same
 * column and row matches.
 */
package com.fensabex.freemaster.game;

import java.io.Serializable;
import java.util.List;

/**
 * A pair of same-coloured dots and the trail the player draws between them.
 */
public class Flow implements Serializable {
	/**
	 * Colour palettes, indexed by the "style_selection" preference and then by the flow's place in
	 * the level. Each palette must hold as many colours as the largest level has flows.
	 */
	public static int[][] flows = {
			// Classic
			{0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFFFB8C00, 0xFF00ACC1, 0xFF8E24AA, 0xFFD81B60},
			// Pastel
			{0xFFEF9A9A, 0xFFA5D6A7, 0xFF90CAF9, 0xFFFFF59D, 0xFFFFCC80, 0xFF80DEEA, 0xFFCE93D8, 0xFFF48FB1},
	};

	private Cell start;
	private Cell end;
	private int color;
	/**
	 * Null until setTrail is called.
	 */
	private Trail trail;

	public Flow(Cell start, Cell end, int color) {
		this.start = start;
		this.end = end;
		this.color = color;
	}

	public Cell getStart() {
		return start;
	}

	public Cell getEnd() {
		return end;
	}

	public int getColor() {
		return color;
	}

	public Trail getTrail() {
		return trail;
	}

	public void setTrail(Trail trail) {
		this.trail = trail;
	}

	/**
	 * True when the trail runs from one of the two dots to the other.
	 */
	public boolean isConnected() {
		// A single-cell trail, such as a tap on one dot, can never connect.
		if (trail == null || trail.size() < 2) {
			return false;
		}
		List<Cell> cells = trail.getCells();
		Cell first = cells.get(0);
		Cell last = cells.get(cells.size() - 1);
		// Only the two ends are compared; the cells in between are not examined here.
		return (first.equals(start) && last.equals(end)) || (first.equals(end) && last.equals(start));
	}
}
