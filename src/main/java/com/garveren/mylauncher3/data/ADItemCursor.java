/*
 * Writes ADItem entities into an ObjectBox store through a native cursor handle. Static fields
 * cache each property's id from ADItem_. put splits one entity across two native collect calls,
 * which must run as a first call and then a completing call. The nested Factory lets the store
 * create this cursor through ADItem_.__CURSOR_FACTORY.
 */
package com.garveren.mylauncher3.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ADItemCursor extends Cursor<ADItem> {
    private static final ADItem_.ADItemIdGetter ID_GETTER = ADItem_.__ID_GETTER;

    /**
     * Each value is the property id, the third Property argument in ADItem_: downloadUrl gives 2
     * and pictureDisplayTime gives 10.
     */
    private final static int __ID_downloadUrl = ADItem_.downloadUrl.id;
    private final static int __ID_type = ADItem_.type.id;
    private final static int __ID_fileName = ADItem_.fileName.id;
    private final static int __ID_index = ADItem_.index.id;
    private final static int __ID_openUrl = ADItem_.openUrl.id;
    private final static int __ID_fileStoredPath = ADItem_.fileStoredPath.id;
    private final static int __ID_downloadEndCause = ADItem_.downloadEndCause.id;
    private final static int __ID_isCurrentPlaying = ADItem_.isCurrentPlaying.id;
    private final static int __ID_pictureDisplayTime = ADItem_.pictureDisplayTime.id;


    public ADItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ADItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ADItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ADItem entity) {
        String downloadUrl = entity.downloadUrl;
        // A null string goes with property id 0, so that slot is skipped rather than written.
        int __id1 = downloadUrl != null ? __ID_downloadUrl : 0;
        String fileName = entity.fileName;
        int __id4 = fileName != null ? __ID_fileName : 0;
        String openUrl = entity.openUrl;
        int __id6 = openUrl != null ? __ID_openUrl : 0;
        String fileStoredPath = entity.fileStoredPath;
        int __id7 = fileStoredPath != null ? __ID_fileStoredPath : 0;

        // Opens the put with only the four strings; the id passed is 0 and the result is dropped.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, downloadUrl, __id4, fileName, __id6, openUrl, __id7, fileStoredPath);

        // Completes the put with the scalars, the boolean as 1 or 0, and entity.id; the return
        // value is the id the store used.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_type, entity.type,
                __ID_index, entity.index,
                __ID_downloadEndCause, entity.downloadEndCause,
                __ID_pictureDisplayTime, entity.pictureDisplayTime,
                __ID_isCurrentPlaying, entity.isCurrentPlaying ? 1 : 0,
                0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<ADItem> {
        @Override
        public Cursor<ADItem> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ADItemCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
