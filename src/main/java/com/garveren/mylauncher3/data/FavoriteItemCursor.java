package com.garveren.mylauncher3.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Providing access to data of the FavoriteItem entity.
 *
 * Can be used to perform Cursor operations. Usually, a Cursor is handled by Box.
 * However, sometimes it may be necessary to access the Cursor directly.
 * In that case, make sure to properly close this Cursor to avoid leaking native resources.
 */
public final class FavoriteItemCursor extends Cursor<FavoriteItem> {
    /**
     * ObjectBox uses this factory, through FavoriteItem_.__CURSOR_FACTORY, to open a cursor for
     * each transaction.
     */
    static final class Factory implements CursorFactory<FavoriteItem> {
        @Override
        public Cursor<FavoriteItem> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new FavoriteItemCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final FavoriteItem_.FavoriteItemIdGetter ID_GETTER = FavoriteItem_.__ID_GETTER;

    private final static int __ID_inFavoriteBlock = FavoriteItem_.inFavoriteBlock.id;
    private final static int __ID_inFavoriteSequence = FavoriteItem_.inFavoriteSequence.id;
    private final static int __ID_AppitemId = FavoriteItem_.AppitemId.id;
    private final static int __ID_title = FavoriteItem_.title.id;

    public FavoriteItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FavoriteItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FavoriteItem entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given Entity in the database.
     * If {@link Entity @Id()} is 0, Cursor will assign a new ID to the Entity, put it in the DB, and return the new ID.
     * If the ID is not zero, then the Entity will be inserted or, if exists already, replaced.
     * Note that the return value is also put into the Entity Object's @Id property field (if it has one).
     * Also, the @Id property (if it has one) is guaranteed to be read-only apart from put return value.
     *
     * <p>To store a {@link ToMany} or {@link ToOne} relation, set its {@link ToOne#setTargetId} instead.
     */
    @Override
    public final long put(FavoriteItem entity) {
        // A null title is passed with id 0, so it is left unset rather than stored as an empty
        // string.
        String title = entity.title;
        int __id5 = title != null ? __ID_title : 0;
        Long id = entity.id;
        Long AppitemId = entity.AppitemId;
        int __id3 = AppitemId != null ? __ID_AppitemId : 0;

        // All four properties fit in one collect call, so it carries both PUT_FLAG_FIRST and
        // PUT_FLAG_COMPLETE. Unused slots have id 0. A default inFavoriteBlock of -1 is stored as
        // -1, not as unset.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id5, title, 0, null, 0, null, 0, null,
                __id3, __id3 != 0 ? AppitemId : 0, __ID_inFavoriteBlock, entity.inFavoriteBlock, __ID_inFavoriteSequence, entity.inFavoriteSequence, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The assigned id is written back so that putting the same object again replaces its
        // record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
