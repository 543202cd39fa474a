/*
 * Builds and holds one DAO for each of eight entity types over a single SQLiteDatabase. The
 * constructor copies each DAO's config from the shared map, sets up its identity scope with the
 * given type, creates the DAO bound to this session, and registers it under its entity class so
 * the base session can route calls by class. clear empties all eight identity scopes, while the
 * getters hand out the same DAO instances for the session's whole life.
 */
package com.example.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; the identity scopes that clear empties hang off these objects.
     */
    private final DaoConfig menuDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig citytqDaoConfig;
    private final DaoConfig tqjbMainDaoConfig;
    private final DaoConfig jcdxMainDaoConfig;
    private final DaoConfig wdncMainDaoConfig;
    private final DaoConfig mrtxMainDaoConfig;
    private final DaoConfig qxdxMainDaoConfig;

    private final MenuDao menuDao;
    private final AreaDao areaDao;
    private final CitytqDao citytqDao;
    private final TqjbMainDao tqjbMainDao;
    private final JcdxMainDao jcdxMainDao;
    private final WdncMainDao wdncMainDao;
    private final MrtxMainDao mrtxMainDao;
    private final QxdxMainDao qxdxMainDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes; a missing one makes get
     * return null and the following clone call throw a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config object, so the identity scope set up next
        // belongs to this session and not to the shared map entry.
        menuDaoConfig = daoConfigMap.get(MenuDao.class).clone();
        menuDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        citytqDaoConfig = daoConfigMap.get(CitytqDao.class).clone();
        citytqDaoConfig.initIdentityScope(type);

        tqjbMainDaoConfig = daoConfigMap.get(TqjbMainDao.class).clone();
        tqjbMainDaoConfig.initIdentityScope(type);

        jcdxMainDaoConfig = daoConfigMap.get(JcdxMainDao.class).clone();
        jcdxMainDaoConfig.initIdentityScope(type);

        wdncMainDaoConfig = daoConfigMap.get(WdncMainDao.class).clone();
        wdncMainDaoConfig.initIdentityScope(type);

        mrtxMainDaoConfig = daoConfigMap.get(MrtxMainDao.class).clone();
        mrtxMainDaoConfig.initIdentityScope(type);

        qxdxMainDaoConfig = daoConfigMap.get(QxdxMainDao.class).clone();
        qxdxMainDaoConfig.initIdentityScope(type);

        // Each DAO is built from its config, so all configs get their identity scope before any
        // DAO is created.
        menuDao = new MenuDao(menuDaoConfig, this);
        areaDao = new AreaDao(areaDaoConfig, this);
        citytqDao = new CitytqDao(citytqDaoConfig, this);
        tqjbMainDao = new TqjbMainDao(tqjbMainDaoConfig, this);
        jcdxMainDao = new JcdxMainDao(jcdxMainDaoConfig, this);
        wdncMainDao = new WdncMainDao(wdncMainDaoConfig, this);
        mrtxMainDao = new MrtxMainDao(mrtxMainDaoConfig, this);
        qxdxMainDao = new QxdxMainDao(qxdxMainDaoConfig, this);

        // Registration pairs each entity class with its DAO so the base session can find the DAO
        // when handed an entity; the class given must be the one that DAO stores.
        registerDao(Menu.class, menuDao);
        registerDao(Area.class, areaDao);
        registerDao(Citytq.class, citytqDao);
        registerDao(TqjbMain.class, tqjbMainDao);
        registerDao(JcdxMain.class, jcdxMainDao);
        registerDao(WdncMain.class, wdncMainDao);
        registerDao(MrtxMain.class, mrtxMainDao);
        registerDao(QxdxMain.class, qxdxMainDao);
    }
    
    /**
     * Drops the objects held in every identity scope, so later reads build fresh objects from the
     * database; the DAOs and configs themselves stay in place.
     */
    public void clear() {
        menuDaoConfig.getIdentityScope().clear();
        areaDaoConfig.getIdentityScope().clear();
        citytqDaoConfig.getIdentityScope().clear();
        tqjbMainDaoConfig.getIdentityScope().clear();
        jcdxMainDaoConfig.getIdentityScope().clear();
        wdncMainDaoConfig.getIdentityScope().clear();
        mrtxMainDaoConfig.getIdentityScope().clear();
        qxdxMainDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance made in the constructor, so all callers of this session share one DAO
     * per entity type.
     */
    public MenuDao getMenuDao() {
        return menuDao;
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public CitytqDao getCitytqDao() {
        return citytqDao;
    }

    public TqjbMainDao getTqjbMainDao() {
        return tqjbMainDao;
    }

    public JcdxMainDao getJcdxMainDao() {
        return jcdxMainDao;
    }

    public WdncMainDao getWdncMainDao() {
        return wdncMainDao;
    }

    public MrtxMainDao getMrtxMainDao() {
        return mrtxMainDao;
    }

    public QxdxMainDao getQxdxMainDao() {
        return qxdxMainDao;
    }

}
