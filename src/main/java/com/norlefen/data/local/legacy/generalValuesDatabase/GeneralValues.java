/*
 * Mutable holder for the five int values kept in the single general-values row.
 * GeneralCursorWrapper builds it from a row, and GeneralDbObject turns it back into column values.
 */
package com.norlefen.data.local.legacy.generalValuesDatabase;

public class GeneralValues {

    //general values variables
    private int mMythsUnlocked;
    private int mUnlockedAllMyths;
    private int mPosition;
    private int mFavoritePosition;
    private int mPurchasedAds;

    /**
     * The argument order matches the order in which GeneralCursorWrapper reads the columns, so
     * swapping two arguments would quietly mix up values.
     */
    public GeneralValues(int mythsUnlocked, int unlockedAllMyths, int position, int favoritePosition, int purchasedAds) {
        mMythsUnlocked = mythsUnlocked;
        mUnlockedAllMyths = unlockedAllMyths;
        mPosition = position;
        mFavoritePosition = favoritePosition;
        mPurchasedAds = purchasedAds;
    }

    public int getMythsUnlocked() {
        return mMythsUnlocked;
    }

    public void setMythsUnlocked(int mythsUnlocked) {
        mMythsUnlocked = mythsUnlocked;
    }

    /**
     * Returns the stored int as is rather than a boolean, and getContentValues writes it straight
     * into the unlocked_all_myths column.
     */
    public int isUnlockedAllMyths() {
        return mUnlockedAllMyths;
    }

    public void setUnlockedAllMyths(int unlockedAllMyths) {
        mUnlockedAllMyths = unlockedAllMyths;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getFavoritePosition() {
        return mFavoritePosition;
    }

    public void setFavoritePosition(int favoritePosition) {
        mFavoritePosition = favoritePosition;
    }

    /**
     * Also an int, which goes into the purchased_ad column unchanged.
     */
    public int isPurchasedAds() {
        return mPurchasedAds;
    }

    public void setPurchasedAds(int purchasedAds) {
        mPurchasedAds = purchasedAds;
    }
}
