/*
 * Creates and holds one DAO for each of three entity types over a single database. The constructor
 * clones each DAO's config from the supplied map, so the identity scope set up on each clone
 * belongs to this session only. It then builds the three DAOs with this session and registers each
 * one under its entity class. clear() empties all three scopes.
 */
package com.garveren.mylauncher3.data;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig aDItemDaoConfig;
    private final DaoConfig appitemDaoConfig;
    private final DaoConfig favoriteItemDaoConfig;

    private final ADItemDao aDItemDao;
    private final AppitemDao appitemDao;
    private final FavoriteItemDao favoriteItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes; if one is missing, get
        // returns null and the clone call throws.
        aDItemDaoConfig = daoConfigMap.get(ADItemDao.class).clone();
        aDItemDaoConfig.initIdentityScope(type);

        appitemDaoConfig = daoConfigMap.get(AppitemDao.class).clone();
        appitemDaoConfig.initIdentityScope(type);

        favoriteItemDaoConfig = daoConfigMap.get(FavoriteItemDao.class).clone();
        favoriteItemDaoConfig.initIdentityScope(type);

        aDItemDao = new ADItemDao(aDItemDaoConfig, this);
        appitemDao = new AppitemDao(appitemDaoConfig, this);
        favoriteItemDao = new FavoriteItemDao(favoriteItemDaoConfig, this);

        registerDao(ADItem.class, aDItemDao);
        registerDao(Appitem.class, appitemDao);
        registerDao(FavoriteItem.class, favoriteItemDao);
    }
    
    public void clear() {
        aDItemDaoConfig.clearIdentityScope();
        appitemDaoConfig.clearIdentityScope();
        favoriteItemDaoConfig.clearIdentityScope();
    }

    public ADItemDao getADItemDao() {
        return aDItemDao;
    }

    public AppitemDao getAppitemDao() {
        return appitemDao;
    }

    public FavoriteItemDao getFavoriteItemDao() {
        return favoriteItemDao;
    }

}
