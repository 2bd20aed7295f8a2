/*
 * Maps FavoriteItem to FAVORITE_ITEM, whose columns are the id, the block, the sequence within
 * that block, the id of the owning Appitem and a title. Binding and reading follow the same index
 * pattern as the other DAOs: statement parameters from 1, cursor columns from the given offset.
 * The DAO also serves Appitem's favoriteItems list through one cached query that filters on
 * APPITEM_ID.
 */
package com.garveren.mylauncher3.data;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "FAVORITE_ITEM".
*/
public class FavoriteItemDao extends AbstractDao<FavoriteItem, Long> {

    public static final String TABLENAME = "FAVORITE_ITEM";

    /**
     * Properties of entity FavoriteItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's ordinal equals its cursor offset and its bind index minus one; for
         * example, AppitemId has ordinal 3, is read at offset + 3 and is bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InFavoriteBlock = new Property(1, int.class, "inFavoriteBlock", false, "IN_FAVORITE_BLOCK");
        public final static Property InFavoriteSequence = new Property(2, int.class, "inFavoriteSequence", false, "IN_FAVORITE_SEQUENCE");
        /**
         * The link back to Appitem by id; the column allows NULL, so a row can exist without an
         * owner.
         */
        public final static Property AppitemId = new Property(3, Long.class, "AppitemId", false, "APPITEM_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
    }

    /**
     * Built lazily on the first relation lookup and reused after that.
     */
    private Query<FavoriteItem> appitem_FavoriteItemsQuery;

    public FavoriteItemDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The block and sequence columns are NOT NULL integers, while APPITEM_ID and TITLE may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IN_FAVORITE_BLOCK\" INTEGER NOT NULL ," + // 1: inFavoriteBlock
                "\"IN_FAVORITE_SEQUENCE\" INTEGER NOT NULL ," + // 2: inFavoriteSequence
                "\"APPITEM_ID\" INTEGER," + // 3: AppitemId
                "\"TITLE\" TEXT);"); // 4: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteItem entity) {
        // Clearing first makes every parameter not bound below NULL, so a reused statement keeps
        // nothing from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getInFavoriteBlock());
        stmt.bindLong(3, entity.getInFavoriteSequence());
 
        Long AppitemId = entity.getAppitemId();
        // A null AppitemId is left unbound and so stored as NULL.
        if (AppitemId != null) {
            stmt.bindLong(4, AppitemId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getInFavoriteBlock());
        stmt.bindLong(3, entity.getInFavoriteSequence());
 
        Long AppitemId = entity.getAppitemId();
        if (AppitemId != null) {
            stmt.bindLong(4, AppitemId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FavoriteItem readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the column order.
        FavoriteItem entity = new FavoriteItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // inFavoriteBlock
            cursor.getInt(offset + 2), // inFavoriteSequence
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // AppitemId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavoriteItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInFavoriteBlock(cursor.getInt(offset + 1));
        entity.setInFavoriteSequence(cursor.getInt(offset + 2));
        entity.setAppitemId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FavoriteItem entity, long rowId) {
        // The row id returned by the insert is stored so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FavoriteItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteItem entity) {
        // greenDAO's save uses this to decide between an insert (no id yet) and an update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "favoriteItems" to-many relationship of Appitem. */
    public List<FavoriteItem> _queryAppitem_FavoriteItems(Long AppitemId) {
        // The lock only covers building the shared query, so two threads cannot both build it;
        // running it needs no lock.
        synchronized (this) {
            if (appitem_FavoriteItemsQuery == null) {
                QueryBuilder<FavoriteItem> queryBuilder = queryBuilder();
                // The null given to eq becomes a bind parameter, which setParameter(0, ...) below
                // fills on each call.
                queryBuilder.where(Properties.AppitemId.eq(null));
                appitem_FavoriteItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here cannot change a lookup running on another thread.
        Query<FavoriteItem> query = appitem_FavoriteItemsQuery.forCurrentThread();
        query.setParameter(0, AppitemId);
        // Returns every row whose APPITEM_ID equals the given id, e.g. 7 returns all favourites
        // that belong to the Appitem with id 7.
        return query.list();
    }

}
