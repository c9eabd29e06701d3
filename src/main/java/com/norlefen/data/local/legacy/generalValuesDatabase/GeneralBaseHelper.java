/*
 * Opens the generalValues.db SQLite file and, when it is first created, builds one table with an
 * autoincrement _id key plus five columns named from GeneralDbSchema.
 */
package com.norlefen.data.local.legacy.generalValuesDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GeneralBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "generalValues.db";
    private static final int VERSION = 1;

    public GeneralBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns have no declared type, so SQLite keeps each value in the storage class it
        // was inserted with. GeneralDbObject inserts ints, and GeneralCursorWrapper reads them
        // back as text before parsing them.
        db.execSQL("create table " + GeneralDbSchema.GeneralValuesTable.NAME + "(" +
                " _id integer primary key autoincrement, " +
                GeneralDbSchema.GeneralValuesTable.Cols.MYTHS_UNLOCKED + ", " +
                GeneralDbSchema.GeneralValuesTable.Cols.UNLOCKED_ALL_MYTHS + ", " +
                GeneralDbSchema.GeneralValuesTable.Cols.POSITION + ", " +
                GeneralDbSchema.GeneralValuesTable.Cols.FAVORITE_POSITION + ", " +
                GeneralDbSchema.GeneralValuesTable.Cols.PURCHASED_AD +
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
