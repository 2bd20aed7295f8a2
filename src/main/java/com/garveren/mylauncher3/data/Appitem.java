package com.garveren.mylauncher3.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.garveren.mylauncher3.BaseApplication;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 应用程序关联的图标地址信息
 */
// 专门用于存储应用程序关联的图标地址信息
@Entity
public class Appitem implements Parcelable {
    private static final String TAG = Appitem.class.getSimpleName();

    @Id(autoincrement = true)
    Long id;
    int tagNum;
    String title;
    String packageName;
    String className;
    Boolean isCustomTitle;
    Boolean isCustomIcon;
    String iconPath;
    int appType;
    int sortIndex;
    String isShow;
    int shortcut;

    // 下载失败次数 仅在下载次数超过1时,才显示下载失败
    @Transient
    private int downloadFailTime;
    //是否可用
    Boolean isAvilible;
    // 记录该项收藏了哪些屏号的Block
    String favoriteIndexInBlocks;
    Boolean isStartOnBootComplete = false;

    // 临时使用,不用存到数据库
    @Transient
    private boolean isAddActivitySelete;
    @Transient
    private Bitmap icon;
    @Transient
    private boolean isApkDownloding;
    @Transient
    private boolean isMemoryClearing;

    String iconRes;
    String titleRes;
    String moreAppIconRes;
    int moreAppIconResId;

    int shadowFocusedResId;
    int shadowUnfocusedResId;

    String shadowFocusedRes;
    String shadowUnfocusedRes;

    String backgroundRes;
    String foregroundRes;
    int backgroundResId;
    String foregroundFileName;
    String backgroundFileName;
    int foregroundResId;
    int mirrorResId;

    // 该项关联的收藏记录
    @ToMany(referencedJoinProperty = "appitemId")
    private List<FavoriteItem> favoriteItems;

    public boolean isDownloadFail() {
        return downloadFailTime >= 2;
    }

    public boolean isApkDownloding() {
        return isApkDownloding;
    }

    public void setApkDownloding(boolean apkDownloding) {
        isApkDownloding = apkDownloding;
    }

    public boolean isMemoryClearing() {
        return isMemoryClearing;
    }

    public void setMemoryClearing(boolean memoryClearing) {
        isMemoryClearing = memoryClearing;
    }

    public String getMoreAppIconRes() {
        return moreAppIconRes;
    }

    public void setMoreAppIconRes(String moreAppIconRes) {
        this.moreAppIconRes = moreAppIconRes;
    }

    public int getMoreAppIconResId() {
        return moreAppIconResId;
    }

    public void setMoreAppIconResId(int moreAppIconResId) {
        this.moreAppIconResId = moreAppIconResId;
    }

    public Appitem() {
    }

    protected Appitem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.tagNum = in.readInt();
        this.title = in.readString();
        this.packageName = in.readString();
        this.className = in.readString();
        this.isCustomTitle = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isCustomIcon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.downloadFailTime = in.readInt();
        this.isAvilible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isStartOnBootComplete = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.favoriteIndexInBlocks = in.readString();
        this.isAddActivitySelete = in.readByte() != 0;
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.isApkDownloding = in.readByte() != 0;
        this.isMemoryClearing = in.readByte() != 0;

        this.iconRes = in.readString();
        this.titleRes = in.readString();

        this.moreAppIconRes = in.readString();
        this.moreAppIconResId = in.readInt();
        this.shadowFocusedResId = in.readInt();
        this.shadowUnfocusedResId = in.readInt();

        this.shadowFocusedRes = in.readString();
        this.shadowUnfocusedRes = in.readString();

        this.backgroundRes = in.readString();
        this.foregroundRes = in.readString();
        this.backgroundResId = in.readInt();
        this.foregroundFileName = in.readString();
        this.backgroundFileName = in.readString();

        this.foregroundResId = in.readInt();
        this.mirrorResId = in.readInt();

        this.iconPath = in.readString();
        this.appType = in.readInt();
        this.sortIndex = in.readInt();
        this.isShow = in.readString();
        this.shortcut = in.readInt();
    }

    @Generated(hash = 1116166109)
    public Appitem(Long id, int tagNum, String title, String packageName, String className, Boolean isCustomTitle,
            Boolean isCustomIcon, Boolean isAvilible, Boolean isStartOnBootComplete, String favoriteIndexInBlocks,
            String iconRes, String titleRes, String moreAppIconRes, int moreAppIconResId, int shadowFocusedResId,
            int shadowUnfocusedResId, String shadowFocusedRes, String shadowUnfocusedRes, String backgroundRes,
            String foregroundRes, int backgroundResId, String foregroundFileName, String backgroundFileName,
            int foregroundResId, int mirrorResId, String iconPath, int appType, int sortIndex, String isShow,
            int shortcut) {
        this.id = id;
        this.tagNum = tagNum;
        this.title = title;
        this.packageName = packageName;
        this.className = className;
        this.isCustomTitle = isCustomTitle;
        this.isCustomIcon = isCustomIcon;
        this.isAvilible = isAvilible;
        this.isStartOnBootComplete = isStartOnBootComplete;
        this.favoriteIndexInBlocks = favoriteIndexInBlocks;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.moreAppIconRes = moreAppIconRes;
        this.moreAppIconResId = moreAppIconResId;
        this.shadowFocusedResId = shadowFocusedResId;
        this.shadowUnfocusedResId = shadowUnfocusedResId;
        this.shadowFocusedRes = shadowFocusedRes;
        this.shadowUnfocusedRes = shadowUnfocusedRes;
        this.backgroundRes = backgroundRes;
        this.foregroundRes = foregroundRes;
        this.backgroundResId = backgroundResId;
        this.foregroundFileName = foregroundFileName;
        this.backgroundFileName = backgroundFileName;
        this.foregroundResId = foregroundResId;
        this.mirrorResId = mirrorResId;
        this.iconPath = iconPath;
        this.appType = appType;
        this.sortIndex = sortIndex;
        this.isShow = isShow;
        this.shortcut = shortcut;
    }

    @Override
    public String toString() {
        return "\n" + "id=" + id +
                "\ntagNum=" + tagNum +
                "\ntitle=" + title +
                "\npackageName=" + packageName +
                "\nclassName=" + className +
                "\nisAvilible=" + isAvilible +
                "\nappType=" + appType +
                "\nshadowFocusedRes=" + shadowFocusedRes +
                "\nshadowFocusedResId=" + shadowFocusedResId +

                "\n";
    }

    public boolean isHomePageItem() {
        return (getSortIndex() <= 5);
    }

    public boolean isMoreAppsItem() {
        return !(this.tagNum == 49
                || this.tagNum == 0
                || this.tagNum == 1
                || this.tagNum == 2
                || this.tagNum == 48
                || this.tagNum == 53);
    }

    public boolean isShortcutAppItems() {
        return !(this.tagNum == 52
                || this.tagNum == 2);
    }

    public int getFavoriteItemSequence(int blockIndex) {
        if (this.id == null) {
            return -1;
        }
        // 查询数据库中与该项关联且位于指定Block的收藏记录
        List<FavoriteItem> favoriteItems = BaseApplication.getInstance().getDaoSession()
                .getFavoriteItemDao()
                .queryBuilder()
                .where(FavoriteItemDao.Properties.AppitemId.eq(this.id),
                        FavoriteItemDao.Properties.InFavoriteBlock.eq(blockIndex))
                .list();
        if (!favoriteItems.isEmpty()) {
            return favoriteItems.get(0).getInFavoriteSequence();
        }
        return -1;
    }

    public int getFavoriteMaxSequence(int blockIndex) {
        List<FavoriteItem> favoriteItems = BaseApplication.getInstance().getDaoSession()
                .getFavoriteItemDao()
                .queryBuilder()
                .where(FavoriteItemDao.Properties.InFavoriteBlock.eq(blockIndex))
                .orderDesc(FavoriteItemDao.Properties.InFavoriteSequence)
                .list();
        if (!favoriteItems.isEmpty()) {
            return favoriteItems.get(0).getInFavoriteSequence();
        }
        return 0;
    }

    public void unFavoriteItem(int blockIndex) {
        for (FavoriteItem favoriteItem : getFavoriteItems()) {
            if (favoriteItem.getInFavoriteBlock() == blockIndex) {
                getFavoriteItems().remove(favoriteItem);
                BaseApplication.getInstance().getDaoSession().getFavoriteItemDao().delete(favoriteItem);
                break;
            }
        }
    }
    public boolean isBlockIndexFavorited(int blockIndex) {
        boolean isAdd = false;
        for (FavoriteItem favoriteItem : getFavoriteItems()) {
            if (favoriteItem.getInFavoriteBlock() == blockIndex) {
                isAdd = true;
                break;
            }
        }

        return isAdd;
    }

    //当前APP的位置是否可以移动
    public boolean isPositionMoveble() {
        return this.appType != 1;
    }

    public int getTagNum() {
        return this.tagNum;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Boolean getIsCustomTitle() {
        return isCustomTitle;
    }

    public void setIsCustomTitle(Boolean isCustomTitle) {
        this.isCustomTitle = isCustomTitle;
    }

    public Boolean getIsCustomIcon() {
        return isCustomIcon;
    }

    public void setIsCustomIcon(Boolean isCustomIcon) {
        this.isCustomIcon = isCustomIcon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getForegroundResId() {
        return foregroundResId;
    }

    public void setForegroundResId(int foregroundResId) {
        this.foregroundResId = foregroundResId;
    }

    public int getMirrorResId() {
        return mirrorResId;
    }

    public void setMirrorResId(int mirrorResId) {
        this.mirrorResId = mirrorResId;
    }

    public Boolean getAddActivitySelete() {
        return isAddActivitySelete;
    }

    public void setAddActivitySelete(Boolean addActivitySelete) {
        this.isAddActivitySelete = addActivitySelete;
    }

    public String getIconRes() {
        return iconRes;
    }

    public void setIconRes(String iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    public String getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(String backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public String getForegroundRes() {
        return foregroundRes;
    }

    public void setForegroundRes(String foregroundRes) {
        this.foregroundRes = foregroundRes;
    }

    public String getFavoriteIndexInBlocks() {
        return favoriteIndexInBlocks;
    }

    public void setFavoriteIndexInBlocks(String favoriteIndexInBlocks) {
        this.favoriteIndexInBlocks = favoriteIndexInBlocks;
    }

    public Boolean getIsStartOnBootComplete() {
        return isStartOnBootComplete;
    }

    public void setIsStartOnBootComplete(Boolean isStartOnBootComplete) {
        this.isStartOnBootComplete = isStartOnBootComplete;
    }

    public int getShadowFocusedResId() {
        return shadowFocusedResId;
    }

    public void setShadowFocusedResId(int shadowFocusedResId) {
        this.shadowFocusedResId = shadowFocusedResId;
    }

    public int getShadowUnfocusedResId() {
        return shadowUnfocusedResId;
    }

    public void setShadowUnfocusedResId(int shadowUnfocusedResId) {
        this.shadowUnfocusedResId = shadowUnfocusedResId;
    }

    public String getShadowFocusedRes() {
        return shadowFocusedRes;
    }

    public void setShadowFocusedRes(String shadowFocusedRes) {
        this.shadowFocusedRes = shadowFocusedRes;
    }

    public String getShadowUnfocusedRes() {
        return shadowUnfocusedRes;
    }

    public void setShadowUnfocusedRes(String shadowUnfocusedRes) {
        this.shadowUnfocusedRes = shadowUnfocusedRes;
    }

    public String getForegroundFileName() {
        return foregroundFileName;
    }

    public void setForegroundFileName(String foregroundFileName) {
        this.foregroundFileName = foregroundFileName;
    }

    public String getBackgroundFileName() {
        return backgroundFileName;
    }

    public void setBackgroundFileName(String backgroundFileName) {
        this.backgroundFileName = backgroundFileName;
    }

    public Boolean getIsAvilible() {
        return isAvilible;
    }

    public void setIsAvilible(Boolean isAvilible) {
        this.isAvilible = isAvilible;
    }

    public int getDownloadFailTime() {
        return downloadFailTime;
    }

    public void setDownloadFailTime(int downloadFailTime) {
        this.downloadFailTime = downloadFailTime;
    }

    public int getShortcut() {
        return shortcut;
    }

    public void setShortcut(int shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeInt(this.tagNum);
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeString(this.className);
        dest.writeValue(this.isCustomTitle);
        dest.writeValue(this.isCustomIcon);
        dest.writeInt(this.downloadFailTime);
        dest.writeValue(this.isAvilible);
        dest.writeValue(this.isStartOnBootComplete);
        dest.writeString(this.favoriteIndexInBlocks);
        dest.writeByte(this.isAddActivitySelete ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.icon, flags);
        dest.writeByte(this.isApkDownloding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMemoryClearing ? (byte) 1 : (byte) 0);

        dest.writeString(this.iconRes);
        dest.writeString(this.titleRes);

        dest.writeString(this.moreAppIconRes);
        dest.writeInt(this.moreAppIconResId);
        dest.writeInt(this.shadowFocusedResId);
        dest.writeInt(this.shadowUnfocusedResId);

        dest.writeString(this.shadowFocusedRes);
        dest.writeString(this.shadowUnfocusedRes);

        dest.writeString(this.backgroundRes);
        dest.writeString(this.foregroundRes);
        dest.writeInt(this.backgroundResId);
        dest.writeString(this.foregroundFileName);
        dest.writeString(this.backgroundFileName);

        dest.writeInt(this.foregroundResId);
        dest.writeInt(this.mirrorResId);
        dest.writeString(this.iconPath);
        dest.writeInt(this.appType);
        dest.writeInt(this.sortIndex);
        dest.writeString(this.isShow);
        dest.writeInt(this.shortcut);
    }

    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.tagNum = source.readInt();
        this.title = source.readString();
        this.packageName = source.readString();
        this.className = source.readString();
        this.isCustomTitle = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.isCustomIcon = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.downloadFailTime = source.readInt();
        this.isAvilible = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.isStartOnBootComplete = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.favoriteIndexInBlocks = source.readString();
        this.isAddActivitySelete = source.readByte() != 0;
        this.icon = source.readParcelable(Bitmap.class.getClassLoader());
        this.isApkDownloding = source.readByte() != 0;
        this.isMemoryClearing = source.readByte() != 0;

        this.iconRes = source.readString();
        this.titleRes = source.readString();

        this.moreAppIconRes = source.readString();
        this.moreAppIconResId = source.readInt();
        this.shadowFocusedResId = source.readInt();
        this.shadowUnfocusedResId = source.readInt();

        this.shadowFocusedRes = source.readString();
        this.shadowUnfocusedRes = source.readString();

        this.backgroundRes = source.readString();
        this.foregroundRes = source.readString();
        this.backgroundResId = source.readInt();
        this.foregroundFileName = source.readString();
        this.backgroundFileName = source.readString();

        this.foregroundResId = source.readInt();
        this.mirrorResId = source.readInt();

        this.iconPath = source.readString();
        this.appType = source.readInt();
        this.sortIndex = source.readInt();
        this.isShow = source.readString();
        this.shortcut = source.readInt();
    }

    public static final Parcelable.Creator<Appitem> CREATOR = new Parcelable.Creator<Appitem>() {
        @Override
        public Appitem createFromParcel(Parcel source) {
            return new Appitem(source);
        }

        @Override
        public Appitem[] newArray(int size) {
            return new Appitem[size];
        }
    };


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1780502825)
    public List<FavoriteItem> getFavoriteItems() {
        if (favoriteItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FavoriteItemDao targetDao = daoSession.getFavoriteItemDao();
            List<FavoriteItem> favoriteItemsNew = targetDao._queryAppitem_FavoriteItems(id);
            synchronized (this) {
                if (favoriteItems == null) {
                    favoriteItems = favoriteItemsNew;
                }
            }
        }
        return favoriteItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 2057994483)
    public synchronized void resetFavoriteItems() {
        favoriteItems = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 828639004)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAppitemDao() : null;
    }

    @Generated(hash = 269055297)
    private transient DaoSession daoSession;

    @Generated(hash = 134292393)
    private transient AppitemDao myDao;
}
