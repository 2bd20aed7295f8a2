/*
 * Describes the ADItem entity to ObjectBox: its names, entity id 2, its ten properties, how to
 * read an object's id and how to create a cursor. Static fields are built in declaration order, so
 * __INSTANCE exists before each Property that refers to it. ADItemCursor reads its property ids
 * from these Property objects, and the interface methods hand back the same static values.
 */
package com.garveren.mylauncher3.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ADItem_ implements EntityInfo<ADItem> {

    public static final String __DB_NAME = "ADItem";

    /**
     * Must match the literal 2 that getEntityId returns, since the two are kept separately.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "ADItem";

    public static final Class<ADItem> __ENTITY_CLASS = ADItem.class;

    public static final CursorFactory<ADItem> __CURSOR_FACTORY = new ADItemCursor.Factory();

    static final ADItemIdGetter __ID_GETTER = new ADItemIdGetter();

    public static final ADItem_ __INSTANCE = new ADItem_();

    /**
     * The arguments are entity info, ordinal, property id, type and name; the id property adds a
     * flag marking it as the id and its database name.
     */
    public static final Property<ADItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<ADItem> downloadUrl = new Property<>(__INSTANCE, 1, 2, String.class, "downloadUrl");

    public static final Property<ADItem> type = new Property<>(__INSTANCE, 2, 3, int.class, "type");

    public static final Property<ADItem> fileName = new Property<>(__INSTANCE, 3, 4, String.class, "fileName");

    public static final Property<ADItem> index = new Property<>(__INSTANCE, 4, 5, int.class, "index");

    public static final Property<ADItem> openUrl = new Property<>(__INSTANCE, 5, 6, String.class, "openUrl");

    public static final Property<ADItem> fileStoredPath = new Property<>(__INSTANCE, 6, 7, String.class, "fileStoredPath");

    public static final Property<ADItem> downloadEndCause = new Property<>(__INSTANCE, 7, 8, int.class, "downloadEndCause");

    public static final Property<ADItem> isCurrentPlaying = new Property<>(__INSTANCE, 8, 9, boolean.class, "isCurrentPlaying");

    /**
     * Ordinals run from 0 to 9 and each property id is its ordinal plus one, so pictureDisplayTime
     * is ordinal 9 and id 10.
     */
    public static final Property<ADItem> pictureDisplayTime = new Property<ADItem>(__INSTANCE, 9, 10, int.class, "pictureDisplayTime");


    /**
     * Array order matches the ordinals, so getAllProperties lists the properties as declared.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ADItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            downloadUrl,
            type,
            fileName,
            index,
            openUrl,
            fileStoredPath,
            downloadEndCause,
            isCurrentPlaying,
            pictureDisplayTime
    };

    public static final Property<ADItem> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "ADItem";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public Class<ADItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "ADItem";
    }

    @Override
    public Property<ADItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ADItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ADItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ADItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly; ADItemCursor.getId goes through this getter.
     */
    static final class ADItemIdGetter implements IdGetter<ADItem> {
        @Override
        public long getId(ADItem object) {
            return object.id;
        }
    }
}
