/*
 * Describes the Appitem entity to ObjectBox: its names and entity ID, one Property descriptor per
 * stored field, the ID getter, and the factory that builds AppitemCursor instances. Boxes and
 * queries reach this metadata through the EntityInfo getters, while AppitemCursor.put reads each
 * descriptor's id to tag the values it writes. The static fields depend on declaration order:
 * __INSTANCE must be set before the Property fields that take it, and __ALL_PROPERTIES must come
 * after every Property, or those references would still be null during class initialization.
 */
package com.garveren.mylauncher3.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Appitem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Appitem_ implements EntityInfo<Appitem> {

    public static final String __ENTITY_NAME = "Appitem";

    /**
     * Entity ID reported by getEntityId; the property IDs below are numbered within this entity.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<Appitem> __ENTITY_CLASS = Appitem.class;

    public static final String __DB_NAME = "Appitem";

    /**
     * Handed to ObjectBox through getCursorFactory; each cursor it makes is an AppitemCursor bound
     * to the given transaction and native cursor handle.
     */
    public static final CursorFactory<Appitem> __CURSOR_FACTORY = new AppitemCursor.Factory();

    /**
     * Shared with AppitemCursor, whose getId delegates to it.
     */
    @Internal
    static final AppitemIdGetter __ID_GETTER = new AppitemIdGetter();

    /**
     * Passed as the owning entity to every Property below and to the AppitemCursor constructor, so
     * it must be initialized before the Property fields.
     */
    public final static Appitem_ __INSTANCE = new Appitem_();

    /**
     * Each Property takes the entity, an ordinal, a property ID, a Java type and a name.
     * AppitemCursor.put writes the ID beside each value: title has ordinal 2 and ID 3, so a
     * non-null title is sent with tag 3 and a null title with tag 0, which skips it. This one is
     * flagged as the ID property with column name id, and put passes its value as the key instead
     * of as a tagged field.
     */
    public final static Property<Appitem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Appitem> tagNum = new Property<>(__INSTANCE, 1, 2, int.class, "tagNum");

    public final static Property<Appitem> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    public final static Property<Appitem> packageName = new Property<>(__INSTANCE, 3, 4, String.class, "packageName");

    public final static Property<Appitem> className = new Property<>(__INSTANCE, 4, 5, String.class, "className");

    /**
     * The four Boolean properties are boxed, so put tags only the non-null ones and stores each as
     * 1 or 0.
     */
    public final static Property<Appitem> isCustomTitle = new Property<>(__INSTANCE, 5, 6, Boolean.class, "isCustomTitle");

    public final static Property<Appitem> isCustomIcon = new Property<>(__INSTANCE, 6, 7, Boolean.class, "isCustomIcon");

    public final static Property<Appitem> isAvilible = new Property<>(__INSTANCE, 7, 8, Boolean.class, "isAvilible");

    public final static Property<Appitem> isStartOnBootComplete = new Property<>(__INSTANCE, 8, 9, Boolean.class, "isStartOnBootComplete");

    public final static Property<Appitem> favoriteIndexInBlocks = new Property<>(__INSTANCE, 9, 10, String.class, "favoriteIndexInBlocks");

    public final static Property<Appitem> iconRes = new Property<>(__INSTANCE, 10, 11, String.class, "iconRes");

    public final static Property<Appitem> titleRes = new Property<>(__INSTANCE, 11, 12, String.class, "titleRes");

    public final static Property<Appitem> moreAppIconRes = new Property<>(__INSTANCE, 12, 13, String.class, "moreAppIconRes");

    /**
     * Int properties such as this one are always written by put because a primitive cannot be
     * null, while String and Boolean properties are skipped when null.
     */
    public final static Property<Appitem> moreAppIconResId = new Property<>(__INSTANCE, 13, 14, int.class, "moreAppIconResId");

    public final static Property<Appitem> shadowFocusedResId = new Property<>(__INSTANCE, 14, 15, int.class, "shadowFocusedResId");

    public final static Property<Appitem> shadowUnfocusedResId = new Property<>(__INSTANCE, 15, 16, int.class, "shadowUnfocusedResId");

    public final static Property<Appitem> shadowFocusedRes = new Property<>(__INSTANCE, 16, 17, String.class, "shadowFocusedRes");

    public final static Property<Appitem> shadowUnfocusedRes = new Property<>(__INSTANCE, 17, 18, String.class, "shadowUnfocusedRes");

    public final static Property<Appitem> backgroundRes = new Property<>(__INSTANCE, 18, 19, String.class, "backgroundRes");

    public final static Property<Appitem> foregroundRes = new Property<>(__INSTANCE, 19, 20, String.class, "foregroundRes");

    public final static Property<Appitem> backgroundResId = new Property<>(__INSTANCE, 20, 21, int.class, "backgroundResId");

    public final static Property<Appitem> foregroundFileName = new Property<>(__INSTANCE, 21, 22, String.class, "foregroundFileName");

    public final static Property<Appitem> backgroundFileName = new Property<>(__INSTANCE, 22, 23, String.class, "backgroundFileName");

    public final static Property<Appitem> foregroundResId = new Property<>(__INSTANCE, 23, 24, int.class, "foregroundResId");

    public final static Property<Appitem> mirrorResId = new Property<>(__INSTANCE, 24, 25, int.class, "mirrorResId");

    public final static Property<Appitem> iconPath = new Property<>(__INSTANCE, 25, 26, String.class, "iconPath");

    public final static Property<Appitem> appType = new Property<>(__INSTANCE, 26, 27, int.class, "appType");

    public final static Property<Appitem> sortIndex = new Property<>(__INSTANCE, 27, 28, int.class, "sortIndex");

    public final static Property<Appitem> isShow = new Property<>(__INSTANCE, 28, 29, String.class, "isShow");

    public final static Property<Appitem> shortcut = new Property<>(__INSTANCE, 29, 30, int.class, "shortcut");

    /**
     * Listed in ordinal order, so each property's index equals its ordinal, from id at 0 to
     * shortcut at 29; getAllProperties returns this array itself.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Appitem>[] __ALL_PROPERTIES = new Property[]{
        id,
        tagNum,
        title,
        packageName,
        className,
        isCustomTitle,
        isCustomIcon,
        isAvilible,
        isStartOnBootComplete,
        favoriteIndexInBlocks,
        iconRes,
        titleRes,
        moreAppIconRes,
        moreAppIconResId,
        shadowFocusedResId,
        shadowUnfocusedResId,
        shadowFocusedRes,
        shadowUnfocusedRes,
        backgroundRes,
        foregroundRes,
        backgroundResId,
        foregroundFileName,
        backgroundFileName,
        foregroundResId,
        mirrorResId,
        iconPath,
        appType,
        sortIndex,
        isShow,
        shortcut
    };

    /**
     * Returned by getIdProperty so callers can find the key property without scanning
     * __ALL_PROPERTIES.
     */
    public final static Property<Appitem> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Appitem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Appitem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Appitem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Appitem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Appitem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class AppitemIdGetter implements IdGetter<Appitem> {
        @Override
        public long getId(Appitem object) {
            return object.id;
        }
    }

}
