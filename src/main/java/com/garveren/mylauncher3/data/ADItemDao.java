/*
 * Maps ADItem to the ADITEM table for greenDAO. bindValues copies an entity into a statement,
 * using parameter indexes 1 to 10. readEntity rebuilds an entity from a cursor, reading columns
 * from offset + 0 to offset + 9. Nullable Long and String fields are bound only when set, while
 * the int and boolean fields are always bound, with booleans stored as 1 or 0. After an insert,
 * updateKeyAfterInsert puts the row id back into the entity.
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
 * DAO for table "ADITEM".
*/
public class ADItemDao extends AbstractDao<ADItem, Long> {

    public static final String TABLENAME = "ADITEM";

    /**
     * Properties of entity ADItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's ordinal equals its cursor offset and its bind index minus one; for
         * example, Type has ordinal 2, is read at offset + 2 and is bound at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Index = new Property(4, int.class, "index", false, "INDEX");
        public final static Property OpenUrl = new Property(5, String.class, "openUrl", false, "OPEN_URL");
        public final static Property FileStoredPath = new Property(6, String.class, "fileStoredPath", false, "FILE_STORED_PATH");
        public final static Property DownloadEndCause = new Property(7, int.class, "downloadEndCause", false, "DOWNLOAD_END_CAUSE");
        public final static Property IsCurrentPlaying = new Property(8, boolean.class, "isCurrentPlaying", false, "IS_CURRENT_PLAYING");
        public final static Property PictureDisplayTime = new Property(9, int.class, "pictureDisplayTime", false, "PICTURE_DISPLAY_TIME");
    }


    public ADItemDao(DaoConfig config) {
        super(config);
    }
    
    public ADItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, creating a table that already exists does nothing; when false, SQLite fails
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INDEX is an SQL keyword, so the quoted name is what lets it be used as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"ADITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"INDEX\" INTEGER NOT NULL ," + // 4: index
                "\"OPEN_URL\" TEXT," + // 5: openUrl
                "\"FILE_STORED_PATH\" TEXT," + // 6: fileStoredPath
                "\"DOWNLOAD_END_CAUSE\" INTEGER NOT NULL ," + // 7: downloadEndCause
                "\"IS_CURRENT_PLAYING\" INTEGER NOT NULL ," + // 8: isCurrentPlaying
                "\"PICTURE_DISPLAY_TIME\" INTEGER NOT NULL );"); // 9: pictureDisplayTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADItem entity) {
        // Clearing first resets every parameter to NULL, so a reused statement cannot keep a value
        // from the previous entity when a field is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
        stmt.bindLong(3, entity.getType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getIndex());
 
        String openUrl = entity.getOpenUrl();
        if (openUrl != null) {
            stmt.bindString(6, openUrl);
        }
 
        String fileStoredPath = entity.getFileStoredPath();
        if (fileStoredPath != null) {
            stmt.bindString(7, fileStoredPath);
        }
        stmt.bindLong(8, entity.getDownloadEndCause());
        // The boolean becomes 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsCurrentPlaying() ? 1L: 0L);
        stmt.bindLong(10, entity.getPictureDisplayTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
        stmt.bindLong(3, entity.getType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getIndex());
 
        String openUrl = entity.getOpenUrl();
        if (openUrl != null) {
            stmt.bindString(6, openUrl);
        }
 
        String fileStoredPath = entity.getFileStoredPath();
        if (fileStoredPath != null) {
            stmt.bindString(7, fileStoredPath);
        }
        stmt.bindLong(8, entity.getDownloadEndCause());
        stmt.bindLong(9, entity.getIsCurrentPlaying() ? 1L: 0L);
        stmt.bindLong(10, entity.getPictureDisplayTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ADItem readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the column order.
        ADItem entity = new ADItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.getInt(offset + 4), // index
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // openUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileStoredPath
            cursor.getInt(offset + 7), // downloadEndCause
            cursor.getShort(offset + 8) != 0, // isCurrentPlaying
            cursor.getInt(offset + 9) // pictureDisplayTime
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place instead of creating a new one, column by column as above.
     */
    @Override
    public void readEntity(Cursor cursor, ADItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setOpenUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileStoredPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadEndCause(cursor.getInt(offset + 7));
        entity.setIsCurrentPlaying(cursor.getShort(offset + 8) != 0);
        entity.setPictureDisplayTime(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ADItem entity, long rowId) {
        // The row id returned by the insert is stored so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ADItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADItem entity) {
        // greenDAO's save uses this to decide between an insert (no id yet) and an update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
