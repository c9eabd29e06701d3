/*
 * Fixed table and column names shared by MythsBaseHelper when it creates the table and by
 * MythDbList in its queries, inserts, deletes and cursor reads.
 */
package com.norlefen.data.local.legacy.mythDatabase;

public class MythsDbSchema {
    public static final class MythsTable {
        public static final String NAME = "myths_table";

        public static final class MythsCols {
            public static final String TITLE = "title";
            public static final String ID = "id";
            public static final String CATEGORY = "category";
            public static final String IS_FAVORITE = "is_favorite";
            public static final String POSITION = "position";
        }
    }

}
