/*
 * Holds a named, ordered list of Level objects and the Pack they came from. PackLoader fills it by
 * calling setPack, setName and addLevel once per puzzle.
 */
package com.fensabex.freemaster.game;

import com.fensabex.freemaster.packs.Pack;

import java.io.Serializable;
import java.util.ArrayList;

public class Challenge implements Serializable{
	private String name;
	private Pack pack;
	
	private ArrayList<Level> levels;
	
	public String getName() {
		return this.name;
	}
	
	public void addLevel(Level level) {
		// The list is created lazily, so getLevels returns null until the first level is added.
		if(levels == null) {
			levels = new ArrayList<Level>();
		}
		levels.add(level);
	}

	public void setPack(Pack pack) {
		this.pack = pack;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Pack getPack() {
		
		return this.pack;
	}

	public ArrayList<Level> getLevels() {
		return levels;
	}
}
