/*
 * An ordered path of grid cells for one flow, from where the drag started to its current end.
 * Board appends cells as the finger moves, cuts the path back when it retraces its steps, and cuts
 * it where another flow crosses.
 */
package com.fensabex.freemaster.game;

import java.util.ArrayList;
import java.util.List;

public class Trail {
	private ArrayList<Cell> cells;
	
	public Trail() {
		this.cells = new ArrayList<Cell>();
	}

	public List<Cell> getCells() {
		return cells;
	}

	/**
	 * Adding a cell already on the path truncates back to it: trail A, B, C, D with extendTo(B)
	 * leaves A, B. Any other cell is appended, so no cell appears twice.
	 */
	public void extendTo(Cell cell) {
		int index = this.cells.indexOf(cell);
		if (index >= 0) {
			for (int i = this.cells.size() - 1; i > index; i--) {
				this.cells.remove(i);
			}
		} else {
			this.cells.add(cell);
		}
	}

	public void clear() {
		if(this.cells != null) {
			this.cells.clear();
		}
	}

	/**
	 * Removes the cell itself and everything after it: A, B, C, D with cutAt(B) leaves A. A cell
	 * not on the trail changes nothing.
	 */
	public void cutAt(Cell cell) {
		int index = this.cells.indexOf(cell);
		if (index >= 0) {
			for (int i = this.cells.size() - 1; i >= index; i--) {
				this.cells.remove(i);
			}
		}
	}

	public int size() {
		return this.cells.size();
	}

	public boolean contains(Cell retrievedCell) {

		return this.cells.indexOf(retrievedCell) >= 0;
	}

	public boolean isEmpty() {
		return  this.cells.isEmpty();
	}
}
