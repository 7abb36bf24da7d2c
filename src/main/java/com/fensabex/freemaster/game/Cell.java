/*
 * Immutable column-and-row coordinate with value equality, serializable so that the serializable
 * Flow can hold it.
 */
package com.fensabex.freemaster.game;

import java.io.Serializable;

/**
 * One square of the board. Two cells are equal when column and row are, which Trail.indexOf and
 * Board rely on.
 */
public class Cell implements Serializable {
	private final int column;
	private final int row;

	public Cell(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cell)) {
			return false;
		}
		Cell cell = (Cell) other;
		return column == cell.column && row == cell.row;
	}

	@Override
	public int hashCode() {
		// Different cells can share a hash: (2, 3) and (1, 34) both give 65, and equals still
		// tells them apart.
		return 31 * column + row;
	}
}
