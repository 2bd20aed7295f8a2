package com.garveren.mylauncher3.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Providing access to data of the Appitem entity.
 *
 * Can be used to perform Cursor operations. Usually, a Cursor is handled by Box.
 * However, sometimes it may be necessary to access the Cursor directly.
 * In that case, make sure to properly close this Cursor to avoid leaking native resources.
 */
public final class AppitemCursor extends Cursor<Appitem> {
    /**
     * ObjectBox calls this factory to open a cursor for each transaction. Appitem_ hands it out
     * through __CURSOR_FACTORY.
     */
    static final class Factory implements CursorFactory<Appitem> {
        @Override
        public Cursor<Appitem> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new AppitemCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Appitem_.AppitemIdGetter ID_GETTER = Appitem_.__ID_GETTER;

    /**
     * Property ids are read once from Appitem_. Each one is the third constructor argument there,
     * so tagNum gives 2 and shortcut gives 30. put writes each value under its id.
     */
    private final static int __ID_tagNum = Appitem_.tagNum.id;
    private final static int __ID_title = Appitem_.title.id;
    private final static int __ID_packageName = Appitem_.packageName.id;
    private final static int __ID_className = Appitem_.className.id;
    private final static int __ID_isCustomTitle = Appitem_.isCustomTitle.id;
    private final static int __ID_isCustomIcon = Appitem_.isCustomIcon.id;
    private final static int __ID_isAvilible = Appitem_.isAvilible.id;
    private final static int __ID_isStartOnBootComplete = Appitem_.isStartOnBootComplete.id;
    private final static int __ID_favoriteIndexInBlocks = Appitem_.favoriteIndexInBlocks.id;
    private final static int __ID_iconRes = Appitem_.iconRes.id;
    private final static int __ID_titleRes = Appitem_.titleRes.id;
    private final static int __ID_moreAppIconRes = Appitem_.moreAppIconRes.id;
    private final static int __ID_moreAppIconResId = Appitem_.moreAppIconResId.id;
    private final static int __ID_shadowFocusedResId = Appitem_.shadowFocusedResId.id;
    private final static int __ID_shadowUnfocusedResId = Appitem_.shadowUnfocusedResId.id;
    private final static int __ID_shadowFocusedRes = Appitem_.shadowFocusedRes.id;
    private final static int __ID_shadowUnfocusedRes = Appitem_.shadowUnfocusedRes.id;
    private final static int __ID_backgroundRes = Appitem_.backgroundRes.id;
    private final static int __ID_foregroundRes = Appitem_.foregroundRes.id;
    private final static int __ID_backgroundResId = Appitem_.backgroundResId.id;
    private final static int __ID_foregroundFileName = Appitem_.foregroundFileName.id;
    private final static int __ID_backgroundFileName = Appitem_.backgroundFileName.id;
    private final static int __ID_foregroundResId = Appitem_.foregroundResId.id;
    private final static int __ID_mirrorResId = Appitem_.mirrorResId.id;
    private final static int __ID_iconPath = Appitem_.iconPath.id;
    private final static int __ID_appType = Appitem_.appType.id;
    private final static int __ID_sortIndex = Appitem_.sortIndex.id;
    private final static int __ID_isShow = Appitem_.isShow.id;
    private final static int __ID_shortcut = Appitem_.shortcut.id;

    public AppitemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Appitem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Appitem entity) {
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
    public final long put(Appitem entity) {
        // A null string is passed with property id 0. That slot is then skipped, so the property
        // is left unset rather than stored as an empty string.
        String title = entity.title;
        int __id1 = title != null ? __ID_title : 0;
        String packageName = entity.packageName;
        int __id2 = packageName != null ? __ID_packageName : 0;
        String className = entity.className;
        int __id3 = className != null ? __ID_className : 0;
        String favoriteIndexInBlocks = entity.favoriteIndexInBlocks;
        int __id4 = favoriteIndexInBlocks != null ? __ID_favoriteIndexInBlocks : 0;

        // Properties are written in several collect calls, and each call has a fixed number of
        // slots. PUT_FLAG_FIRST starts the write, and the calls in between pass flag 0.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, title, __id2, packageName, __id3, className, __id4, favoriteIndexInBlocks);

        String iconRes = entity.iconRes;
        int __id5 = iconRes != null ? __ID_iconRes : 0;
        String titleRes = entity.titleRes;
        int __id6 = titleRes != null ? __ID_titleRes : 0;
        String moreAppIconRes = entity.moreAppIconRes;
        int __id7 = moreAppIconRes != null ? __ID_moreAppIconRes : 0;
        String shadowFocusedRes = entity.shadowFocusedRes;
        int __id8 = shadowFocusedRes != null ? __ID_shadowFocusedRes : 0;

        collect400000(cursor, 0, 0,
                __id5, iconRes, __id6, titleRes, __id7, moreAppIconRes, __id8, shadowFocusedRes);

        String shadowUnfocusedRes = entity.shadowUnfocusedRes;
        int __id9 = shadowUnfocusedRes != null ? __ID_shadowUnfocusedRes : 0;
        String backgroundRes = entity.backgroundRes;
        int __id10 = backgroundRes != null ? __ID_backgroundRes : 0;
        String foregroundRes = entity.foregroundRes;
        int __id11 = foregroundRes != null ? __ID_foregroundRes : 0;
        String foregroundFileName = entity.foregroundFileName;
        int __id12 = foregroundFileName != null ? __ID_foregroundFileName : 0;

        collect400000(cursor, 0, 0,
                __id9, shadowUnfocusedRes, __id10, backgroundRes, __id11, foregroundRes, __id12, foregroundFileName);

        String backgroundFileName = entity.backgroundFileName;
        int __id13 = backgroundFileName != null ? __ID_backgroundFileName : 0;
        String iconPath = entity.iconPath;
        int __id14 = iconPath != null ? __ID_iconPath : 0;
        String isShow = entity.isShow;
        int __id15 = isShow != null ? __ID_isShow : 0;

        // The byte-array slot and the last two value pairs get id 0 because this entity has
        // nothing for them. The int fields are never null, so they are always stored, and 0 is
        // kept as a real value.
        collect313311(cursor, 0, 0,
                __id13, backgroundFileName, __id14, iconPath, __id15, isShow, 0, null,
                __ID_tagNum, entity.tagNum, __ID_moreAppIconResId, entity.moreAppIconResId, __ID_shadowFocusedResId, entity.shadowFocusedResId, __ID_shadowUnfocusedResId, entity.shadowUnfocusedResId, __ID_backgroundResId, entity.backgroundResId, __ID_foregroundResId, entity.foregroundResId, 0, 0, 0, 0);

        collect004000(cursor, 0, 0,
                __ID_mirrorResId, entity.mirrorResId, __ID_appType, entity.appType, __ID_sortIndex, entity.sortIndex, __ID_shortcut, entity.shortcut);

        // The four flags are nullable Booleans. A null flag gets id 0 and stays unset. Any other
        // flag is written as 1 or 0.
        Boolean isCustomTitle = entity.isCustomTitle;
        int __id16 = isCustomTitle != null ? __ID_isCustomTitle : 0;
        Boolean isCustomIcon = entity.isCustomIcon;
        int __id17 = isCustomIcon != null ? __ID_isCustomIcon : 0;
        Boolean isAvilible = entity.isAvilible;
        int __id18 = isAvilible != null ? __ID_isAvilible : 0;
        Boolean isStartOnBootComplete = entity.isStartOnBootComplete;
        int __id19 = isStartOnBootComplete != null ? __ID_isStartOnBootComplete : 0;

        // The __idN != 0 check must come before the Boolean is used. Otherwise a null flag would
        // be unboxed and throw NullPointerException. Only this last call passes entity.id and
        // PUT_FLAG_COMPLETE, so it has to stay last. An id of 0 makes the store assign a new id.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id16, __id16 != 0 && isCustomTitle ? 1 : 0, __id17, __id17 != 0 && isCustomIcon ? 1 : 0, __id18, __id18 != 0 && isAvilible ? 1 : 0, __id19, __id19 != 0 && isStartOnBootComplete ? 1 : 0);
        // The assigned id is written back so that a later put of the same object replaces its
        // record instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
