package com.fensabex.freemaster.game;

import java.io.Serializable;
import java.util.ArrayList;

public class Level implements Serializable{

    private int levelNumber;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }
    private Challenge challenge;
    private int stars;
    public ArrayList<Flow> cells;

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    /**
     * Each comma-separated entry becomes one Flow, appended to any already loaded, so a second
     * call adds duplicates. Flow.flows[index] must hold at least as many entries as the string
     * has.
     */
    public void loadCells(String cells,int index){
        if (this.cells==null)
            this.cells = new ArrayList<Flow>();
        String[] cells_array = cells.split(",");
        int flow_index = 0;
        for (String startC:cells_array){
            // each entry is a bracketed "startX startY endX endY"
            String[] start_numbers = startC.trim().substring(1,startC.trim().length()-1).trim().split(" ");
            Cell a = new Cell(Integer.parseInt(start_numbers[0]),Integer.parseInt(start_numbers[1]));
            Cell d = new Cell(Integer.parseInt(start_numbers[2]),Integer.parseInt(start_numbers[3]));
            Flow s = new Flow(a, d,Flow.flows[index][flow_index]);
            this.cells.add(s);
            flow_index++;
        }
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public ArrayList<Flow> getCells() {
        return cells;
    }

    public Challenge getChallenge() {
        return challenge;
    }
}
