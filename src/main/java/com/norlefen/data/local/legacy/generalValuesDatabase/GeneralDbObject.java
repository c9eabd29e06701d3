/*
 * Keeps one process-wide handle on the general values database and treats its table as a
 * single-row record. addGeneralValue replaces that row by deleting every row and inserting the new
 * one. Reads run a full-table query through GeneralCursorWrapper and map the first row to
 * GeneralValues. Call isFirstTime before getGeneralValues, since reading an empty table fails.
 */
package com.norlefen.data.local.legacy.generalValuesDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GeneralDbObject {

    private static GeneralDbObject sGeneralDbObject;
    private static Object mutex = new Object();
    private SQLiteDatabase mSQLiteDatabase;

    /**
     * Creates the single instance lazily, under a lock with a second null check so that concurrent
     * first calls build only one; the context passed on later calls is ignored.
     */
    public static GeneralDbObject get(Context context) {
        if (sGeneralDbObject == null) {
            synchronized (mutex) {
                if (sGeneralDbObject == null) {
                    sGeneralDbObject = new GeneralDbObject(context);
                }
            }
        }
        return sGeneralDbObject;
    }

    private GeneralDbObject(Context context) {
        // The helper gets the application context rather than the passed one, so it does not hold
        // on to whichever component first called get.
        mSQLiteDatabase = new GeneralBaseHelper(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Returns true when the table has no rows, which is the case until the first addGeneralValue.
     */
    public boolean isFirstTime() {
        GeneralCursorWrapper cursorWrapper = queryGeneralValue(null, null);
        try {
            return cursorWrapper.getCount() == 0;
        } finally {
            cursorWrapper.close();
        }
    }

    public void addGeneralValue(GeneralValues generalValues) {
        addToDatabase(getContentValues(generalValues));
    }

    /**
     * Loads the stored values, overwrites the one field whose key matches varName, and returns the
     * changed object without writing it back. An unknown key returns the values unchanged, and a
     * non-numeric value throws NumberFormatException.
     */
    private GeneralValues editGeneralValue(String varName, String value) {
        GeneralValues generalValues = getGeneralValues();
        if (varName.equals("myths_unlocked")) {
            generalValues.setMythsUnlocked(Integer.valueOf(value));
        } else if (varName.equals("purchased_all_myths")) {
            generalValues.setUnlockedAllMyths(Integer.valueOf(value));
        } else if (varName.equals("position")) {
            generalValues.setPosition(Integer.valueOf(value));
        } else if (varName.equals("favorite_position")) {
            generalValues.setFavoritePosition(Integer.valueOf(value));
        } else if (varName.equals("purchased_ad")) {
            generalValues.setPurchasedAds(Integer.valueOf(value));
        }
        return generalValues;
    }

    public GeneralValues getGeneralValues() {
        GeneralCursorWrapper cursorWrapper = queryGeneralValue(null, null);
        // On an empty table moveToFirst returns false and the read that follows throws, so this
        // relies on a row existing.
        cursorWrapper.moveToFirst();
        try {
            return cursorWrapper.getGeneralValues();

        } finally {
            cursorWrapper.close();
        }
    }

    private void addToDatabase(ContentValues contentValues) {
        // Clearing before inserting keeps one row in the table, so the first-row read in
        // getGeneralValues sees the latest values.
        mSQLiteDatabase.execSQL("delete from " + GeneralDbSchema.GeneralValuesTable.NAME);
        mSQLiteDatabase.insert(GeneralDbSchema.GeneralValuesTable.NAME, null, contentValues);
    }

    private GeneralCursorWrapper queryGeneralValue(String whereClause, String[] whereArgs) {
        Cursor cursor = mSQLiteDatabase.query(
                GeneralDbSchema.GeneralValuesTable.NAME,
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );
        return new GeneralCursorWrapper(cursor);
    }

    private ContentValues getContentValues(GeneralValues generalValues) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(GeneralDbSchema.GeneralValuesTable.Cols.MYTHS_UNLOCKED, generalValues.getMythsUnlocked());
        contentValues.put(GeneralDbSchema.GeneralValuesTable.Cols.UNLOCKED_ALL_MYTHS, generalValues.isUnlockedAllMyths());
        contentValues.put(GeneralDbSchema.GeneralValuesTable.Cols.POSITION, generalValues.getPosition());
        contentValues.put(GeneralDbSchema.GeneralValuesTable.Cols.FAVORITE_POSITION, generalValues.getFavoritePosition());
        contentValues.put(GeneralDbSchema.GeneralValuesTable.Cols.PURCHASED_AD, generalValues.isPurchasedAds());
        return contentValues;
    }
}
