/*
 * Describes the FavoriteItem entity to ObjectBox: its names, entity ID, five Property descriptors,
 * the ID getter and the factory that makes FavoriteItemCursor instances. FavoriteItemCursor.put
 * reads the descriptors' ids to tag title, AppitemId and the two int fields, and the ID getter
 * here supplies the key that cursor reports.
 */
package com.garveren.mylauncher3.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FavoriteItem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FavoriteItem_ implements EntityInfo<FavoriteItem> {

    public static final String __ENTITY_NAME = "FavoriteItem";

    public static final int __ENTITY_ID = 4;

    public static final Class<FavoriteItem> __ENTITY_CLASS = FavoriteItem.class;

    public static final String __DB_NAME = "FavoriteItem";

    public static final CursorFactory<FavoriteItem> __CURSOR_FACTORY = new FavoriteItemCursor.Factory();

    @Internal
    static final FavoriteItemIdGetter __ID_GETTER = new FavoriteItemIdGetter();

    public final static FavoriteItem_ __INSTANCE = new FavoriteItem_();

    /**
     * Declared as long although the entity's id field is a Long; both the ID getter and
     * FavoriteItemCursor.put turn a null id into 0.
     */
    public final static Property<FavoriteItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<FavoriteItem> inFavoriteBlock = new Property<>(__INSTANCE, 1, 2, int.class, "inFavoriteBlock");

    public final static Property<FavoriteItem> inFavoriteSequence = new Property<>(__INSTANCE, 2, 3, int.class, "inFavoriteSequence");

    /**
     * FavoriteItemCursor.put omits this value when the entity's AppitemId is null, sending tag 0
     * instead of this property's ID 4.
     */
    public final static Property<FavoriteItem> AppitemId = new Property<>(__INSTANCE, 3, 4, long.class, "AppitemId");

    public final static Property<FavoriteItem> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");

    /**
     * Index equals ordinal: id 0, inFavoriteBlock 1, inFavoriteSequence 2, AppitemId 3, title 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FavoriteItem>[] __ALL_PROPERTIES = new Property[]{
        id,
        inFavoriteBlock,
        inFavoriteSequence,
        AppitemId,
        title
    };

    public final static Property<FavoriteItem> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<FavoriteItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FavoriteItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FavoriteItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FavoriteItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FavoriteItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class FavoriteItemIdGetter implements IdGetter<FavoriteItem> {
        @Override
        public long getId(FavoriteItem object) {
            // Maps a null id, as on an item that has not been put yet, to 0, the same key
            // FavoriteItemCursor.put sends for a null id, so both treat the item as new.
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

}
