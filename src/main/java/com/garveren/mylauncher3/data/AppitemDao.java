/*
 * Maps Appitem objects to rows of the SQLite table APPITEM and back, as a greenDAO AbstractDao
 * keyed by the Long id. Each field's ordinal in Properties is also its column position in
 * createTable and its cursor offset in readEntity, and is one less than its bind index in
 * bindValues, so these lists must change together. Writes go through bindValues, which leaves
 * nullable fields unbound when they are null, and after an insert updateKeyAfterInsert stores the
 * new row id in the entity. Reads either build a new Appitem from a cursor or refill an existing
 * one. attachEntity gives each entity this DAO manages the DaoSession the DAO was built with.
 */
package com.garveren.mylauncher3.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPITEM".
*/
public class AppitemDao extends AbstractDao<Appitem, Long> {

    /**
     * Table name used by the DAO; it must match the quoted name in the create, drop and index
     * statements below.
     */
    public static final String TABLENAME = "APPITEM";

    /**
     * Properties of entity Appitem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie id to the "_id" column; ordinals run from 0 to 29
         * with no gaps, and each one equals that column's position in the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Fields typed int (TagNum, the ResId fields, AppType, SortIndex, Shortcut) map to NOT
         * NULL columns, while the Long, Boolean and String fields map to nullable ones.
         */
        public final static Property TagNum = new Property(1, int.class, "tagNum", false, "TAG_NUM");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property ClassName = new Property(4, String.class, "className", false, "CLASS_NAME");
        /**
         * Boolean properties are kept in INTEGER columns as 1 or 0, or as NULL when the field is
         * null.
         */
        public final static Property IsCustomTitle = new Property(5, Boolean.class, "isCustomTitle", false, "IS_CUSTOM_TITLE");
        public final static Property IsCustomIcon = new Property(6, Boolean.class, "isCustomIcon", false, "IS_CUSTOM_ICON");
        public final static Property IsAvilible = new Property(7, Boolean.class, "isAvilible", false, "IS_AVILIBLE");
        public final static Property IsStartOnBootComplete = new Property(8, Boolean.class, "isStartOnBootComplete", false, "IS_START_ON_BOOT_COMPLETE");
        public final static Property FavoriteIndexInBlocks = new Property(9, String.class, "favoriteIndexInBlocks", false, "FAVORITE_INDEX_IN_BLOCKS");
        public final static Property IconRes = new Property(10, String.class, "iconRes", false, "ICON_RES");
        public final static Property TitleRes = new Property(11, String.class, "titleRes", false, "TITLE_RES");
        public final static Property MoreAppIconRes = new Property(12, String.class, "moreAppIconRes", false, "MORE_APP_ICON_RES");
        public final static Property MoreAppIconResId = new Property(13, int.class, "moreAppIconResId", false, "MORE_APP_ICON_RES_ID");
        public final static Property ShadowFocusedResId = new Property(14, int.class, "shadowFocusedResId", false, "SHADOW_FOCUSED_RES_ID");
        public final static Property ShadowUnfocusedResId = new Property(15, int.class, "shadowUnfocusedResId", false, "SHADOW_UNFOCUSED_RES_ID");
        public final static Property ShadowFocusedRes = new Property(16, String.class, "shadowFocusedRes", false, "SHADOW_FOCUSED_RES");
        public final static Property ShadowUnfocusedRes = new Property(17, String.class, "shadowUnfocusedRes", false, "SHADOW_UNFOCUSED_RES");
        public final static Property BackgroundRes = new Property(18, String.class, "backgroundRes", false, "BACKGROUND_RES");
        public final static Property ForegroundRes = new Property(19, String.class, "foregroundRes", false, "FOREGROUND_RES");
        public final static Property BackgroundResId = new Property(20, int.class, "backgroundResId", false, "BACKGROUND_RES_ID");
        public final static Property ForegroundFileName = new Property(21, String.class, "foregroundFileName", false, "FOREGROUND_FILE_NAME");
        public final static Property BackgroundFileName = new Property(22, String.class, "backgroundFileName", false, "BACKGROUND_FILE_NAME");
        public final static Property ForegroundResId = new Property(23, int.class, "foregroundResId", false, "FOREGROUND_RES_ID");
        public final static Property MirrorResId = new Property(24, int.class, "mirrorResId", false, "MIRROR_RES_ID");
        public final static Property IconPath = new Property(25, String.class, "iconPath", false, "ICON_PATH");
        public final static Property AppType = new Property(26, int.class, "appType", false, "APP_TYPE");
        public final static Property SortIndex = new Property(27, int.class, "sortIndex", false, "SORT_INDEX");
        /**
         * IsShow is a String in a TEXT column, so it is written and read as text and is not turned
         * into 1 or 0 like the Boolean fields.
         */
        public final static Property IsShow = new Property(28, String.class, "isShow", false, "IS_SHOW");
        public final static Property Shortcut = new Property(29, int.class, "shortcut", false, "SHORTCUT");
    }

    /**
     * Session handed to entities by attachEntity; it stays null when the one-argument constructor
     * is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so entities attached through it receive a null session.
     */
    public AppitemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and also keeps it here for attachEntity.
     */
    public AppitemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table statement and the index statement, so with
        // ifNotExists true a repeated call leaves an existing table and index in place instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor offsets and bind indexes used below; for example
        // TITLE is the third column, so it is read at offset + 2 and bound at index 3. The unique
        // index created after the table means SQLite rejects a second row with a TAG_NUM that is
        // already stored, with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"APPITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG_NUM\" INTEGER NOT NULL ," + // 1: tagNum
                "\"TITLE\" TEXT," + // 2: title
                "\"PACKAGE_NAME\" TEXT," + // 3: packageName
                "\"CLASS_NAME\" TEXT," + // 4: className
                "\"IS_CUSTOM_TITLE\" INTEGER," + // 5: isCustomTitle
                "\"IS_CUSTOM_ICON\" INTEGER," + // 6: isCustomIcon
                "\"IS_AVILIBLE\" INTEGER," + // 7: isAvilible
                "\"IS_START_ON_BOOT_COMPLETE\" INTEGER," + // 8: isStartOnBootComplete
                "\"FAVORITE_INDEX_IN_BLOCKS\" TEXT," + // 9: favoriteIndexInBlocks
                "\"ICON_RES\" TEXT," + // 10: iconRes
                "\"TITLE_RES\" TEXT," + // 11: titleRes
                "\"MORE_APP_ICON_RES\" TEXT," + // 12: moreAppIconRes
                "\"MORE_APP_ICON_RES_ID\" INTEGER NOT NULL ," + // 13: moreAppIconResId
                "\"SHADOW_FOCUSED_RES_ID\" INTEGER NOT NULL ," + // 14: shadowFocusedResId
                "\"SHADOW_UNFOCUSED_RES_ID\" INTEGER NOT NULL ," + // 15: shadowUnfocusedResId
                "\"SHADOW_FOCUSED_RES\" TEXT," + // 16: shadowFocusedRes
                "\"SHADOW_UNFOCUSED_RES\" TEXT," + // 17: shadowUnfocusedRes
                "\"BACKGROUND_RES\" TEXT," + // 18: backgroundRes
                "\"FOREGROUND_RES\" TEXT," + // 19: foregroundRes
                "\"BACKGROUND_RES_ID\" INTEGER NOT NULL ," + // 20: backgroundResId
                "\"FOREGROUND_FILE_NAME\" TEXT," + // 21: foregroundFileName
                "\"BACKGROUND_FILE_NAME\" TEXT," + // 22: backgroundFileName
                "\"FOREGROUND_RES_ID\" INTEGER NOT NULL ," + // 23: foregroundResId
                "\"MIRROR_RES_ID\" INTEGER NOT NULL ," + // 24: mirrorResId
                "\"ICON_PATH\" TEXT," + // 25: iconPath
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 26: appType
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 27: sortIndex
                "\"IS_SHOW\" TEXT," + // 28: isShow
                "\"SHORTCUT\" INTEGER NOT NULL );"); // 29: shortcut
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APPITEM_TAG_NUM ON \"APPITEM\"" +
                " (\"TAG_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops IDX_APPITEM_TAG_NUM; with ifExists false, a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for one entity using 1-based bind indexes, where index n
     * holds the column of ordinal n - 1. A nullable field is bound only when it is non-null, and
     * an unbound parameter is NULL, so a null title is stored as NULL. Int fields are always
     * bound, which matches their NOT NULL columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Appitem entity) {
        // Clearing first matters because null fields are skipped: if the statement was bound
        // earlier for another entity, a skipped index would otherwise keep that entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id nothing is bound at index 1, so the insert writes NULL to _id and SQLite
        // assigns the next row id; updateKeyAfterInsert then copies that id into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // tagNum is a primitive and is always bound, so the value 0 is stored as 0; because of the
        // unique index, two entities with the same tagNum cannot both be inserted.
        stmt.bindLong(2, entity.getTagNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }
 
        Boolean isCustomTitle = entity.getIsCustomTitle();
        if (isCustomTitle != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero stored value back
            // into true.
            stmt.bindLong(6, isCustomTitle ? 1L: 0L);
        }
 
        Boolean isCustomIcon = entity.getIsCustomIcon();
        if (isCustomIcon != null) {
            stmt.bindLong(7, isCustomIcon ? 1L: 0L);
        }
 
        Boolean isAvilible = entity.getIsAvilible();
        if (isAvilible != null) {
            stmt.bindLong(8, isAvilible ? 1L: 0L);
        }
 
        Boolean isStartOnBootComplete = entity.getIsStartOnBootComplete();
        if (isStartOnBootComplete != null) {
            stmt.bindLong(9, isStartOnBootComplete ? 1L: 0L);
        }
 
        String favoriteIndexInBlocks = entity.getFavoriteIndexInBlocks();
        if (favoriteIndexInBlocks != null) {
            stmt.bindString(10, favoriteIndexInBlocks);
        }
 
        String iconRes = entity.getIconRes();
        if (iconRes != null) {
            stmt.bindString(11, iconRes);
        }
 
        String titleRes = entity.getTitleRes();
        if (titleRes != null) {
            stmt.bindString(12, titleRes);
        }
 
        String moreAppIconRes = entity.getMoreAppIconRes();
        if (moreAppIconRes != null) {
            stmt.bindString(13, moreAppIconRes);
        }
        // These three fields are primitive ints and are always bound; a 0 in the entity is stored
        // as 0, not as NULL.
        stmt.bindLong(14, entity.getMoreAppIconResId());
        stmt.bindLong(15, entity.getShadowFocusedResId());
        stmt.bindLong(16, entity.getShadowUnfocusedResId());
 
        String shadowFocusedRes = entity.getShadowFocusedRes();
        if (shadowFocusedRes != null) {
            stmt.bindString(17, shadowFocusedRes);
        }
 
        String shadowUnfocusedRes = entity.getShadowUnfocusedRes();
        if (shadowUnfocusedRes != null) {
            stmt.bindString(18, shadowUnfocusedRes);
        }
 
        String backgroundRes = entity.getBackgroundRes();
        if (backgroundRes != null) {
            stmt.bindString(19, backgroundRes);
        }
 
        String foregroundRes = entity.getForegroundRes();
        if (foregroundRes != null) {
            stmt.bindString(20, foregroundRes);
        }
        // Bind indexes follow column order, not field type: backgroundResId at index 21 sits
        // between two string indexes, so adding a column means shifting every later index.
        stmt.bindLong(21, entity.getBackgroundResId());
 
        String foregroundFileName = entity.getForegroundFileName();
        if (foregroundFileName != null) {
            stmt.bindString(22, foregroundFileName);
        }
 
        String backgroundFileName = entity.getBackgroundFileName();
        if (backgroundFileName != null) {
            stmt.bindString(23, backgroundFileName);
        }
        // Indexes 24 and 25 match FOREGROUND_RES_ID and MIRROR_RES_ID at ordinals 23 and 24.
        stmt.bindLong(24, entity.getForegroundResId());
        stmt.bindLong(25, entity.getMirrorResId());
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(26, iconPath);
        }
        stmt.bindLong(27, entity.getAppType());
        stmt.bindLong(28, entity.getSortIndex());
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(29, isShow);
        }
        // Index 30 is the last parameter and matches SHORTCUT at ordinal 29.
        stmt.bindLong(30, entity.getShortcut());
    }

    /**
     * Same bindings as the DatabaseStatement version above, but for a raw Android SQLiteStatement.
     * Both methods must use identical indexes, or rows written through the two paths would put
     * values into different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Appitem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTagNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }
 
        Boolean isCustomTitle = entity.getIsCustomTitle();
        if (isCustomTitle != null) {
            stmt.bindLong(6, isCustomTitle ? 1L: 0L);
        }
 
        Boolean isCustomIcon = entity.getIsCustomIcon();
        if (isCustomIcon != null) {
            stmt.bindLong(7, isCustomIcon ? 1L: 0L);
        }
 
        Boolean isAvilible = entity.getIsAvilible();
        if (isAvilible != null) {
            stmt.bindLong(8, isAvilible ? 1L: 0L);
        }
 
        Boolean isStartOnBootComplete = entity.getIsStartOnBootComplete();
        if (isStartOnBootComplete != null) {
            stmt.bindLong(9, isStartOnBootComplete ? 1L: 0L);
        }
 
        String favoriteIndexInBlocks = entity.getFavoriteIndexInBlocks();
        if (favoriteIndexInBlocks != null) {
            stmt.bindString(10, favoriteIndexInBlocks);
        }
 
        String iconRes = entity.getIconRes();
        if (iconRes != null) {
            stmt.bindString(11, iconRes);
        }
 
        String titleRes = entity.getTitleRes();
        if (titleRes != null) {
            stmt.bindString(12, titleRes);
        }
 
        String moreAppIconRes = entity.getMoreAppIconRes();
        if (moreAppIconRes != null) {
            stmt.bindString(13, moreAppIconRes);
        }
        stmt.bindLong(14, entity.getMoreAppIconResId());
        stmt.bindLong(15, entity.getShadowFocusedResId());
        stmt.bindLong(16, entity.getShadowUnfocusedResId());
 
        String shadowFocusedRes = entity.getShadowFocusedRes();
        if (shadowFocusedRes != null) {
            stmt.bindString(17, shadowFocusedRes);
        }
 
        String shadowUnfocusedRes = entity.getShadowUnfocusedRes();
        if (shadowUnfocusedRes != null) {
            stmt.bindString(18, shadowUnfocusedRes);
        }
 
        String backgroundRes = entity.getBackgroundRes();
        if (backgroundRes != null) {
            stmt.bindString(19, backgroundRes);
        }
 
        String foregroundRes = entity.getForegroundRes();
        if (foregroundRes != null) {
            stmt.bindString(20, foregroundRes);
        }
        stmt.bindLong(21, entity.getBackgroundResId());
 
        String foregroundFileName = entity.getForegroundFileName();
        if (foregroundFileName != null) {
            stmt.bindString(22, foregroundFileName);
        }
 
        String backgroundFileName = entity.getBackgroundFileName();
        if (backgroundFileName != null) {
            stmt.bindString(23, backgroundFileName);
        }
        stmt.bindLong(24, entity.getForegroundResId());
        stmt.bindLong(25, entity.getMirrorResId());
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(26, iconPath);
        }
        stmt.bindLong(27, entity.getAppType());
        stmt.bindLong(28, entity.getSortIndex());
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(29, isShow);
        }
        stmt.bindLong(30, entity.getShortcut());
    }

    /**
     * Runs the base attach first, then gives the entity the session this DAO holds, so an Appitem
     * read or inserted through this DAO carries that session.
     */
    @Override
    protected final void attachEntity(Appitem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the id column at the given offset; a NULL _id gives null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Appitem readEntity(Cursor cursor, int offset) {
        // Builds a new Appitem from the 30 columns that start at offset, in Properties order. With
        // offset 0, id is column 0 and shortcut is column 29; with offset 5 they are columns 5 and
        // 34. Nullable columns become null when they hold NULL, Boolean columns become true for
        // any nonzero value, and int columns are read with getInt without a null check because the
        // table declares them NOT NULL.
        Appitem entity = new Appitem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tagNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // className
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isCustomTitle
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isCustomIcon
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isAvilible
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isStartOnBootComplete
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // favoriteIndexInBlocks
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // iconRes
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // titleRes
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // moreAppIconRes
            cursor.getInt(offset + 13), // moreAppIconResId
            cursor.getInt(offset + 14), // shadowFocusedResId
            cursor.getInt(offset + 15), // shadowUnfocusedResId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // shadowFocusedRes
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // shadowUnfocusedRes
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // backgroundRes
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // foregroundRes
            cursor.getInt(offset + 20), // backgroundResId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // foregroundFileName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // backgroundFileName
            cursor.getInt(offset + 23), // foregroundResId
            cursor.getInt(offset + 24), // mirrorResId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // iconPath
            cursor.getInt(offset + 26), // appType
            cursor.getInt(offset + 27), // sortIndex
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // isShow
            cursor.getInt(offset + 29) // shortcut
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Appitem entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // readEntity above. Each mapped field is overwritten, so none of the entity's earlier
        // values for these columns survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagNum(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // For example, a stored 1 gives true, a stored 0 gives false, and NULL gives null.
        entity.setIsCustomTitle(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsCustomIcon(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsAvilible(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsStartOnBootComplete(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setFavoriteIndexInBlocks(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIconRes(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitleRes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMoreAppIconRes(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMoreAppIconResId(cursor.getInt(offset + 13));
        entity.setShadowFocusedResId(cursor.getInt(offset + 14));
        entity.setShadowUnfocusedResId(cursor.getInt(offset + 15));
        entity.setShadowFocusedRes(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShadowUnfocusedRes(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBackgroundRes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setForegroundRes(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBackgroundResId(cursor.getInt(offset + 20));
        entity.setForegroundFileName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBackgroundFileName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setForegroundResId(cursor.getInt(offset + 23));
        entity.setMirrorResId(cursor.getInt(offset + 24));
        entity.setIconPath(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAppType(cursor.getInt(offset + 26));
        entity.setSortIndex(cursor.getInt(offset + 27));
        entity.setIsShow(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Offset + 29 is the last column read, so the caller's cursor must hold at least offset +
        // 30 columns.
        entity.setShortcut(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Appitem entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; writing it back lets later
        // updates and deletes of this entity find its row by id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Appitem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Appitem entity) {
        // Unlike getKey, this method dereferences entity and so needs a non-null argument; an
        // entity whose id is still null reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on Appitem rows.
        return true;
    }
    
}
