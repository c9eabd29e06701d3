/*
 * Plain holder for one row of the myths table as MythDbList's cursor readers fill it. A new Myth
 * has a null title, a zero id and position, and is not a favorite until the setters run.
 */
package com.norlefen.data.local.legacy.mythDatabase;

public class Myth {

    private String mMythTitle;
    private int mMythPosition;
    private int mMythId;
    private boolean isFavorite;

    public String getMythTitle() {
        return mMythTitle;
    }

    public void setMythTitle(String mMythTitle) {
        this.mMythTitle = mMythTitle;
    }

    public int getMythPosition() {
        return mMythPosition;
    }

    public void setMythPosition(int mMythPosition) {
        this.mMythPosition = mMythPosition;
    }

    public int getMythId() {
        return mMythId;
    }

    public void setMythId(int mMythId) {
        this.mMythId = mMythId;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
