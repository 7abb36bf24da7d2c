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
    private int size;
    public ArrayList<Flow> flows;

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    /**
     * Each comma-separated entry becomes one Flow, appended to any already loaded, so a second
     * call adds duplicates. Flow.flows[style] must hold at least as many entries as the string
     * has.
     */
    public void loadFlows(String flows,int style){
        if (this.flows==null)
            this.flows = new ArrayList<Flow>();
        String[] entries = flows.split(",");
        int flowIndex = 0;
        for (String entry:entries){
            // each entry is a bracketed "startX startY endX endY"
            String[] numbers = entry.trim().substring(1,entry.trim().length()-1).trim().split(" ");
            Cell start = new Cell(Integer.parseInt(numbers[0]),Integer.parseInt(numbers[1]));
            Cell end = new Cell(Integer.parseInt(numbers[2]),Integer.parseInt(numbers[3]));
            Flow flow = new Flow(start, end,Flow.flows[style][flowIndex]);
            this.flows.add(flow);
            flowIndex++;
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ArrayList<Flow> getFlows() {
        return flows;
    }

    public Challenge getChallenge() {
        return challenge;
    }
}
