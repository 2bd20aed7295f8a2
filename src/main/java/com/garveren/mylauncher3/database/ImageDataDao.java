/*
 * Maps ImageData objects to and from the IMAGE_DATA SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * statement by 1-based parameter position, and readKey and both readEntity methods read them back
 * from a cursor by 0-based offset. The Properties ordinals, the CREATE TABLE column order, the
 * bind positions and the cursor offsets must therefore stay in step. Booleans are stored as 0/1
 * integers, and the id and string fields are left unbound when null. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.garveren.mylauncher3.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IMAGE_DATA".
*/
public class ImageDataDao extends AbstractDao<ImageData, Long> {

    /**
     * The table name is also hard-coded, quoted, in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "IMAGE_DATA";

    /**
     * Properties of entity ImageData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which equals the cursor offset used in
         * readEntity. The fourth marks the primary key, mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property JsonUpdateTime = new Property(1, long.class, "jsonUpdateTime", false, "JSON_UPDATE_TIME");
        public final static Property Enable = new Property(2, boolean.class, "enable", false, "ENABLE");
        /**
         * INDEX is an SQL keyword, which works here only because createTable quotes every column
         * name.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property TargetBlockIndex = new Property(4, int.class, "targetBlockIndex", false, "TARGET_BLOCK_INDEX");
        public final static Property Mode = new Property(5, String.class, "mode", false, "MODE");
        public final static Property ImgName = new Property(6, String.class, "imgName", false, "IMG_NAME");
        public final static Property ImgPath = new Property(7, String.class, "imgPath", false, "IMG_PATH");
        public final static Property ImgType = new Property(8, String.class, "imgType", false, "IMG_TYPE");
        public final static Property ImgUrl = new Property(9, String.class, "imgUrl", false, "IMG_URL");
        public final static Property ImgLanguage = new Property(10, String.class, "imgLanguage", false, "IMG_LANGUAGE");
        public final static Property ImgCountry = new Property(11, String.class, "imgCountry", false, "IMG_COUNTRY");
        public final static Property IsDownloaded = new Property(12, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property DownloadTryCount = new Property(13, int.class, "downloadTryCount", false, "DOWNLOAD_TRY_COUNT");
        public final static Property DisplayTimes = new Property(14, long.class, "displayTimes", false, "DISPLAY_TIMES");
    }


    public ImageDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors just pass through to AbstractDao; this one also gives it the owning
     * DaoSession.
     */
    public ImageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "IMAGE_DATA"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields are NOT NULL while the string columns accept NULL, matching the null
        // checks in bindValues. AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite pick a new
        // id whenever none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON_UPDATE_TIME\" INTEGER NOT NULL ," + // 1: jsonUpdateTime
                "\"ENABLE\" INTEGER NOT NULL ," + // 2: enable
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"TARGET_BLOCK_INDEX\" INTEGER NOT NULL ," + // 4: targetBlockIndex
                "\"MODE\" TEXT," + // 5: mode
                "\"IMG_NAME\" TEXT," + // 6: imgName
                "\"IMG_PATH\" TEXT," + // 7: imgPath
                "\"IMG_TYPE\" TEXT," + // 8: imgType
                "\"IMG_URL\" TEXT," + // 9: imgUrl
                "\"IMG_LANGUAGE\" TEXT," + // 10: imgLanguage
                "\"IMG_COUNTRY\" TEXT," + // 11: imgCountry
                "\"IS_DOWNLOADED\" INTEGER NOT NULL ," + // 12: isDownloaded
                "\"DOWNLOAD_TRY_COUNT\" INTEGER NOT NULL ," + // 13: downloadTryCount
                "\"DISPLAY_TIMES\" INTEGER NOT NULL );"); // 14: displayTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this gives DROP TABLE "IMAGE_DATA", which raises an error if the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageData entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL. Without
        // it, a reused statement would keep the previous entity's value in those positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, parameter 1 stays NULL and SQLite assigns the next row id on
        // insert.
        if (id != null) {
            // Parameter positions are the property ordinal plus one, e.g. id ordinal 0 goes to
            // position 1 and displayTimes ordinal 14 to position 15.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getJsonUpdateTime());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(3, entity.getEnable() ? 1L: 0L);
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getTargetBlockIndex());
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
 
        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(7, imgName);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(8, imgPath);
        }
 
        String imgType = entity.getImgType();
        if (imgType != null) {
            stmt.bindString(9, imgType);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(10, imgUrl);
        }
 
        String imgLanguage = entity.getImgLanguage();
        if (imgLanguage != null) {
            stmt.bindString(11, imgLanguage);
        }
 
        String imgCountry = entity.getImgCountry();
        if (imgCountry != null) {
            stmt.bindString(12, imgCountry);
        }
        stmt.bindLong(13, entity.getIsDownloaded() ? 1L: 0L);
        stmt.bindLong(14, entity.getDownloadTryCount());
        stmt.bindLong(15, entity.getDisplayTimes());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * column change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getJsonUpdateTime());
        stmt.bindLong(3, entity.getEnable() ? 1L: 0L);
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getTargetBlockIndex());
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
 
        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(7, imgName);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(8, imgPath);
        }
 
        String imgType = entity.getImgType();
        if (imgType != null) {
            stmt.bindString(9, imgType);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(10, imgUrl);
        }
 
        String imgLanguage = entity.getImgLanguage();
        if (imgLanguage != null) {
            stmt.bindString(11, imgLanguage);
        }
 
        String imgCountry = entity.getImgCountry();
        if (imgCountry != null) {
            stmt.bindString(12, imgCountry);
        }
        stmt.bindLong(13, entity.getIsDownloaded() ? 1L: 0L);
        stmt.bindLong(14, entity.getDownloadTryCount());
        stmt.bindLong(15, entity.getDisplayTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. The isNull check keeps a
        // NULL id as null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageData readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 14 in order. Nullable columns are checked with isNull
        // first, so the id stays null rather than becoming 0, which hasKey would count as a key.
        ImageData entity = new ImageData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // jsonUpdateTime
            cursor.getShort(offset + 2) != 0, // enable
            cursor.getInt(offset + 3), // index
            cursor.getInt(offset + 4), // targetBlockIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imgType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imgUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgLanguage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imgCountry
            cursor.getShort(offset + 12) != 0, // isDownloaded
            cursor.getInt(offset + 13), // downloadTryCount
            cursor.getLong(offset + 14) // displayTimes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageData entity, int offset) {
        // Refreshes an existing object in place, using the same offsets and null handling as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonUpdateTime(cursor.getLong(offset + 1));
        entity.setEnable(cursor.getShort(offset + 2) != 0);
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setTargetBlockIndex(cursor.getInt(offset + 4));
        entity.setMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImgCountry(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsDownloaded(cursor.getShort(offset + 12) != 0);
        entity.setDownloadTryCount(cursor.getInt(offset + 13));
        entity.setDisplayTimes(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImageData entity, long rowId) {
        // Stores the row id SQLite generated into the entity, so getKey and hasKey see it from
        // then on, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
      }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ImageData entity) {
        // Becomes true once an id is set, for example by updateKeyAfterInsert after the first
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on ImageData rows.
        return true;
    }
    
}
