/*
 * Sets up greenDAO session state for the ImageData table. It copies the generated DAO
 * configuration, gives the copy an identity scope of the requested type, and registers the
 * resulting ImageDataDao for ImageData entities.
 */
package com.garveren.mylauncher3.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 返回 imageData的dao
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig imageDataDaoConfig;

    private final ImageDataDao imageDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. The map must hold an entry for ImageDataDao.
        imageDataDaoConfig = daoConfigMap.get(ImageDataDao.class).clone();
        imageDataDaoConfig.initIdentityScope(type);

        imageDataDao = new ImageDataDao(imageDataDaoConfig, this);

        registerDao(ImageData.class, imageDataDao);
    }

    /**
     * Drops the cached entity identities, so later loads read from the database again.
     */
    public void clear() {
        imageDataDaoConfig.clearIdentityScope();
    }

    public ImageDataDao getImageDataDao() {
        return imageDataDao;
    }

}
