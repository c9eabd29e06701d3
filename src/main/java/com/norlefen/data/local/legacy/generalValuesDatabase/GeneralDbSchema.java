/*
 * Holds the table and column names that GeneralBaseHelper uses to create the table and that
 * GeneralDbObject and the cursor wrapper use to read and write it.
 */
package com.norlefen.data.local.legacy.generalValuesDatabase;

public class GeneralDbSchema {
    public static class GeneralValuesTable {
        public static String NAME = "general_values_table";

        public static class Cols {
            public static String MYTHS_UNLOCKED = "myths_unlocked";
            public static String UNLOCKED_ALL_MYTHS = "unlocked_all_myths";
            public static String POSITION = "position";
            public static String FAVORITE_POSITION = "favorite_position";
            public static String PURCHASED_AD = "purchased_ad";
        }
    }
}
