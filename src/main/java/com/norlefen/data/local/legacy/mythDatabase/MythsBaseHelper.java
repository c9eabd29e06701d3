/*
 * Opens valuesBase.db and, when the file is first created, builds the myths table with an
 * autoincrement _id plus five untyped columns named in MythsDbSchema.
 */
package com.norlefen.data.local.legacy.mythDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MythsBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "valuesBase.db";
    private static final int VERSION = 1;

    public MythsBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no declared column types, SQLite keeps the text that MythDbList inserts as text,
        // and its readers then parse it. The separate id column is distinct from the _id row key.
        db.execSQL("create table " + MythsDbSchema.MythsTable.NAME + "(" +
                " _id integer primary key autoincrement, " +
                MythsDbSchema.MythsTable.MythsCols.TITLE + ", " +
                MythsDbSchema.MythsTable.MythsCols.ID + ", " +
                MythsDbSchema.MythsTable.MythsCols.CATEGORY + ", " +
                MythsDbSchema.MythsTable.MythsCols.IS_FAVORITE + ", " +
                MythsDbSchema.MythsTable.MythsCols.POSITION +
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
