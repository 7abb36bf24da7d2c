/*
 * Serializable description of a level pack, passed from the pack list to level selection as an
 * intent extra.
 */
package com.fensabex.freemaster.packs;

import java.io.Serializable;

public class Pack implements Serializable {

    private String name;
    private String subtitle;
    private String fileName;
    /**
     * Stays 0 until setPackId is called, as PacksActivity does after adding the pack to
     * ProgressDatabase.
     */
    private int packId;

    public Pack()
    {

    }

    public Pack(String name,String subtitle,String fileName)
    {
        this.name = name;
        this.subtitle = subtitle;
        this.fileName = fileName;
    }

    public int getPackId()
    {
        return packId;
    }
    public void setPackId(int packId)
    {
        this.packId = packId;
    }
    public String getName() {
        return name;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public String getFileName() {
        return fileName;
    }
}
