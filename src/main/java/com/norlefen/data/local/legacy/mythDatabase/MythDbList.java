/*
 * Keeps one shared handle on the myths database and reads and writes myth rows through it. Every
 * value is stored as text: ids and positions go in as digit strings and the favorite flag as
 * "true" or "false", and the two private cursor readers parse them back. Each list query assigns a
 * fresh ArrayList to mMythList, and the reader built over the cursor fills that field while
 * walking the rows, then closes the cursor.
 */
package com.norlefen.data.local.legacy.mythDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MythDbList {

    /**
     * The same lazily created instance is returned for the life of the process, and because the
     * field is public other code can also read it directly.
     */
    public static MythDbList sMythDbList;
    private static Object mutex = new Object();

    private Context mContext;
    private SQLiteDatabase mSQLiteDatabase;
    private List<Myth> mMythList;

    /**
     * The double null check inside the lock means concurrent first calls create only one instance;
     * the contexts of later callers are not used.
     */
    public static MythDbList get(Context context) {
        if (sMythDbList == null) {
            synchronized (mutex) {
                if (sMythDbList == null) {
                    sMythDbList = new MythDbList(context);
                }
            }
        }
        return sMythDbList;
    }

    private MythDbList(Context context) {
        mContext = context;
        mSQLiteDatabase = new MythsBaseHelper(mContext).getWritableDatabase();
    }

    /**
     * Reads every row and keeps those whose stored flag matches isFavorite, so true gives the
     * favorites and false gives the rest.
     */
    public List<Myth> getMythsList(boolean isFavorite) {
        mMythList = new ArrayList<>();
        //query the database and store all that matches the argument in an arraylist
        Cursor cursor = mSQLiteDatabase.query(
                MythsDbSchema.MythsTable.NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );
        // The filling happens inside this constructor, which writes into mMythList; the wrapper
        // object itself is not kept.
        new CursorWrap(cursor, isFavorite);
        return mMythList;
    }

    //used to get myths that are not favorites
    public List<Myth> getMythsList(String category) {
        mMythList = new ArrayList<>();
        // SQL matches on category, and CategoryCursorWrap then drops favorites. An
        // IllegalArgumentException, such as from a null category bind argument, leaves the list
        // empty or only partly filled.
        try {
            Cursor cursor = mSQLiteDatabase.query(
                    MythsDbSchema.MythsTable.NAME,
                    null,
                    MythsDbSchema.MythsTable.MythsCols.CATEGORY + "=?",
                    new String[]{category},
                    null,
                    null,
                    null
            );
            new CategoryCursorWrap(cursor, category);
        } catch (IllegalArgumentException e) {
            //do nothing
        }
        return mMythList;
    }

    /**
     * The title is stored as the four-letter text "null" rather than SQL NULL, and a null category
     * also becomes the text "null" through String.valueOf.
     */
    public void addMyth(int id, String category, boolean favorite, int position) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MythsDbSchema.MythsTable.MythsCols.TITLE, "null");
        contentValues.put(MythsDbSchema.MythsTable.MythsCols.ID, Integer.toString(id));
        contentValues.put(MythsDbSchema.MythsTable.MythsCols.CATEGORY, String.valueOf(category));
        // Writes the text "true" or "false", which is what deleteMyth's bind argument and
        // Boolean.parseBoolean in the readers expect.
        contentValues.put(MythsDbSchema.MythsTable.MythsCols.IS_FAVORITE, String.valueOf(favorite));
        contentValues.put(MythsDbSchema.MythsTable.MythsCols.POSITION, String.valueOf(position));

        mSQLiteDatabase.insert(MythsDbSchema.MythsTable.NAME, null, contentValues);
    }

    /**
     * Removes a row only when its id matches and its is_favorite text equals "true". For id 7 the
     * bind arguments are "7" and "true", so a non-favorite row with id 7 stays.
     */
    public void deleteMyth(int id) {
        mSQLiteDatabase.delete(MythsDbSchema.MythsTable.NAME,
                MythsDbSchema.MythsTable.MythsCols.ID + "=?" + " and " + MythsDbSchema.MythsTable.MythsCols.IS_FAVORITE + "=?", new String[]{String.valueOf(id), String.valueOf(true)});
    }

    /**
     * Checks only favorite rows, so an id stored only as a non-favorite returns false; afterwards
     * mMythList holds the favorites list.
     */
    public boolean isMythAlreadyInDatabase(int id) {
        mMythList = getMythsList(true);
        for (int i = 0; i < mMythList.size(); i++) {
            if (mMythList.get(i).getMythId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the whole read in its constructor. It walks from the first row until past the last,
     * parses each row's text into a Myth, and adds it to the outer mMythList when the flag
     * matches. It closes the cursor even if parsing throws.
     */
    private class CursorWrap extends CursorWrapper {

        public CursorWrap(Cursor cursor, boolean isFavorite) {
            super(cursor);
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String oldMythTitle = cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.TITLE));
                    int oldMythId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.ID)));
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so any
                    // other stored text counts as not a favorite.
                    boolean oldIsFavoriteAsBoolean = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.IS_FAVORITE)));
                    int oldMythPosition = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.POSITION)));

                    if (oldIsFavoriteAsBoolean == isFavorite) {
                        Myth myth = new Myth();
                        myth.setMythTitle(oldMythTitle);
                        myth.setMythId(oldMythId);
                        myth.setFavorite(oldIsFavoriteAsBoolean);
                        myth.setMythPosition(oldMythPosition);
                        mMythList.add(myth);
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Same walk as CursorWrap, but it also reads the category and keeps only non-favorite rows
     * whose category equals the argument, repeating the SQL match in Java.
     */
    private class CategoryCursorWrap extends CursorWrapper {

        public CategoryCursorWrap(Cursor cursor, String category) {
            super(cursor);
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String oldMythTitle = cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.TITLE));
                    int oldMythId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.ID)));
                    boolean oldIsFavoriteAsBoolean = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.IS_FAVORITE)));
                    int oldMythPosition = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.POSITION)));
                    String oldMythCategory = cursor.getString(cursor.getColumnIndex(MythsDbSchema.MythsTable.MythsCols.CATEGORY));

                    if (!oldIsFavoriteAsBoolean && category.equals(oldMythCategory)) {
                        Myth myth = new Myth();
                        myth.setMythTitle(oldMythTitle);
                        myth.setMythId(oldMythId);
                        myth.setFavorite(false);
                        myth.setMythPosition(oldMythPosition);
                        mMythList.add(myth);
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }
    }
}
