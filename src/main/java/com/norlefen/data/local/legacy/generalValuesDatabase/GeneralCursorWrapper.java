/*
 * Turns the row a cursor currently points at into a GeneralValues object, reading every column as
 * text and parsing it to an int.
 */
package com.norlefen.data.local.legacy.generalValuesDatabase;

import android.database.Cursor;
import android.database.CursorWrapper;

public class GeneralCursorWrapper extends CursorWrapper {

    public GeneralCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * The cursor must already be on a row. For a stored 3, getString yields "3" and
     * Integer.valueOf gives 3, while a null or non-numeric value throws NumberFormatException.
     */
    public GeneralValues getGeneralValues() {
        String mythsUnlocked = getString(getColumnIndex(GeneralDbSchema.GeneralValuesTable.Cols.MYTHS_UNLOCKED));
        String unlockedAllMyths = getString(getColumnIndex(GeneralDbSchema.GeneralValuesTable.Cols.UNLOCKED_ALL_MYTHS));
        String position = getString(getColumnIndex(GeneralDbSchema.GeneralValuesTable.Cols.POSITION));
        String favoritePosition = getString(getColumnIndex(GeneralDbSchema.GeneralValuesTable.Cols.FAVORITE_POSITION));
        String purchasedAd = getString(getColumnIndex(GeneralDbSchema.GeneralValuesTable.Cols.PURCHASED_AD));

        return new GeneralValues(Integer.valueOf(mythsUnlocked), Integer.valueOf(unlockedAllMyths), Integer.valueOf(position), Integer.valueOf(favoritePosition), Integer.valueOf(purchasedAd));
    }
}
