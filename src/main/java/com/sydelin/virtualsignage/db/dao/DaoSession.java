/*
 * Gives one unit of work against the database its own set of entity DAOs. The constructor copies
 * each DaoConfig from the map built by DaoMaster and gives each copy an identity scope of the
 * requested type. It then builds one DAO per entity on that copy and registers each DAO under its
 * entity class, so the inherited generic session methods can route an entity to its DAO. clear
 * empties these per-session caches, and the getters return the same DAO instances for the
 * session's whole life; DaoMaster.newSession is what creates sessions.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations. Cloning lets initIdentityScope attach a
     * cache to this copy without touching the shared config in DaoMaster, so entity caches are not
     * shared between sessions.
     */
    private final DaoConfig fieldTipsDaoConfig;
    private final DaoConfig funFactsPageDaoConfig;
    private final DaoConfig funFactsPatternDaoConfig;
    private final DaoConfig informationPageDaoConfig;
    private final DaoConfig informationPatternDaoConfig;
    private final DaoConfig myBirdsDaoConfig;
    private final DaoConfig myFieldTipsDaoConfig;
    private final DaoConfig myPhotosDaoConfig;
    private final DaoConfig otherRefugesDaoConfig;
    private final DaoConfig privacyPolicyDaoConfig;
    private final DaoConfig refugeBirdsDaoConfig;
    private final DaoConfig refugeImageCountDaoConfig;
    private final DaoConfig refugePhotosDaoConfig;
    private final DaoConfig resourcesDataDaoConfig;
    private final DaoConfig timeStampsDaoConfig;
    private final DaoConfig wayPointsDaoConfig;
    private final DaoConfig alertLogsDaoConfig;
    private final DaoConfig pointOfInterestsDaoConfig;
    private final DaoConfig poiPatternsDaoConfig;
    private final DaoConfig futureRefugesDaoConfig;
    private final DaoConfig nationalSightingsDaoConfig;
    private final DaoConfig projectsDaoConfig;

    /**
     * One DAO per entity, each built on its own cloned config and bound to this session. The
     * fields are final, so every getter returns the same instance for as long as the session
     * lives.
     */
    private final FieldTipsDao fieldTipsDao;
    private final FunFactsPageDao funFactsPageDao;
    private final FunFactsPatternDao funFactsPatternDao;
    private final InformationPageDao informationPageDao;
    private final InformationPatternDao informationPatternDao;
    private final MyBirdsDao myBirdsDao;
    private final MyFieldTipsDao myFieldTipsDao;
    private final MyPhotosDao myPhotosDao;
    private final OtherRefugesDao otherRefugesDao;
    private final PrivacyPolicyDao privacyPolicyDao;
    private final RefugeBirdsDao refugeBirdsDao;
    private final RefugeImageCountDao refugeImageCountDao;
    private final RefugePhotosDao refugePhotosDao;
    private final ResourcesDataDao resourcesDataDao;
    private final TimeStampsDao timeStampsDao;
    private final WayPointsDao wayPointsDao;
    private final AlertLogsDao alertLogsDao;
    private final PointOfInterestsDao pointOfInterestsDao;
    private final PoiPatternsDao poiPatternsDao;
    private final FutureRefugesDao futureRefugesDao;
    private final NationalSightingsDao nationalSightingsDao;
    private final ProjectsDao projectsDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as DaoMaster's constructor
     * provides; a missing key makes get return null and the clone call throw NullPointerException.
     * type comes from newSession and is Session by default.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps db for the inherited session operations.
        super(db);

        // Each pair clones the master's config and then creates the identity scope on the clone.
        // The scope must exist before the DAO below is built, because each DAO takes its cache
        // from the config it receives.
        fieldTipsDaoConfig = daoConfigMap.get(FieldTipsDao.class).clone();
        fieldTipsDaoConfig.initIdentityScope(type);

        funFactsPageDaoConfig = daoConfigMap.get(FunFactsPageDao.class).clone();
        funFactsPageDaoConfig.initIdentityScope(type);

        funFactsPatternDaoConfig = daoConfigMap.get(FunFactsPatternDao.class).clone();
        funFactsPatternDaoConfig.initIdentityScope(type);

        informationPageDaoConfig = daoConfigMap.get(InformationPageDao.class).clone();
        informationPageDaoConfig.initIdentityScope(type);

        informationPatternDaoConfig = daoConfigMap.get(InformationPatternDao.class).clone();
        informationPatternDaoConfig.initIdentityScope(type);

        myBirdsDaoConfig = daoConfigMap.get(MyBirdsDao.class).clone();
        myBirdsDaoConfig.initIdentityScope(type);

        myFieldTipsDaoConfig = daoConfigMap.get(MyFieldTipsDao.class).clone();
        myFieldTipsDaoConfig.initIdentityScope(type);

        myPhotosDaoConfig = daoConfigMap.get(MyPhotosDao.class).clone();
        myPhotosDaoConfig.initIdentityScope(type);

        otherRefugesDaoConfig = daoConfigMap.get(OtherRefugesDao.class).clone();
        otherRefugesDaoConfig.initIdentityScope(type);

        privacyPolicyDaoConfig = daoConfigMap.get(PrivacyPolicyDao.class).clone();
        privacyPolicyDaoConfig.initIdentityScope(type);

        refugeBirdsDaoConfig = daoConfigMap.get(RefugeBirdsDao.class).clone();
        refugeBirdsDaoConfig.initIdentityScope(type);

        refugeImageCountDaoConfig = daoConfigMap.get(RefugeImageCountDao.class).clone();
        refugeImageCountDaoConfig.initIdentityScope(type);

        refugePhotosDaoConfig = daoConfigMap.get(RefugePhotosDao.class).clone();
        refugePhotosDaoConfig.initIdentityScope(type);

        resourcesDataDaoConfig = daoConfigMap.get(ResourcesDataDao.class).clone();
        resourcesDataDaoConfig.initIdentityScope(type);

        timeStampsDaoConfig = daoConfigMap.get(TimeStampsDao.class).clone();
        timeStampsDaoConfig.initIdentityScope(type);

        wayPointsDaoConfig = daoConfigMap.get(WayPointsDao.class).clone();
        wayPointsDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step as above for the alert log table, giving AlertLogs entities a
        // cache private to this session.
        alertLogsDaoConfig = daoConfigMap.get(AlertLogsDao.class).clone();
        alertLogsDaoConfig.initIdentityScope(type);

        pointOfInterestsDaoConfig = daoConfigMap.get(PointOfInterestsDao.class).clone();
        pointOfInterestsDaoConfig.initIdentityScope(type);

        poiPatternsDaoConfig = daoConfigMap.get(PoiPatternsDao.class).clone();
        poiPatternsDaoConfig.initIdentityScope(type);

        futureRefugesDaoConfig = daoConfigMap.get(FutureRefugesDao.class).clone();
        futureRefugesDaoConfig.initIdentityScope(type);

        nationalSightingsDaoConfig = daoConfigMap.get(NationalSightingsDao.class).clone();
        nationalSightingsDaoConfig.initIdentityScope(type);

        projectsDaoConfig = daoConfigMap.get(ProjectsDao.class).clone();
        projectsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready. Each receives its cloned config plus
        // this session, which lets it reach back to the session it belongs to.
        fieldTipsDao = new FieldTipsDao(fieldTipsDaoConfig, this);
        funFactsPageDao = new FunFactsPageDao(funFactsPageDaoConfig, this);
        funFactsPatternDao = new FunFactsPatternDao(funFactsPatternDaoConfig, this);
        informationPageDao = new InformationPageDao(informationPageDaoConfig, this);
        informationPatternDao = new InformationPatternDao(informationPatternDaoConfig, this);
        myBirdsDao = new MyBirdsDao(myBirdsDaoConfig, this);
        myFieldTipsDao = new MyFieldTipsDao(myFieldTipsDaoConfig, this);
        myPhotosDao = new MyPhotosDao(myPhotosDaoConfig, this);
        otherRefugesDao = new OtherRefugesDao(otherRefugesDaoConfig, this);
        privacyPolicyDao = new PrivacyPolicyDao(privacyPolicyDaoConfig, this);
        refugeBirdsDao = new RefugeBirdsDao(refugeBirdsDaoConfig, this);
        refugeImageCountDao = new RefugeImageCountDao(refugeImageCountDaoConfig, this);
        refugePhotosDao = new RefugePhotosDao(refugePhotosDaoConfig, this);
        resourcesDataDao = new ResourcesDataDao(resourcesDataDaoConfig, this);
        timeStampsDao = new TimeStampsDao(timeStampsDaoConfig, this);
        wayPointsDao = new WayPointsDao(wayPointsDaoConfig, this);
        alertLogsDao = new AlertLogsDao(alertLogsDaoConfig, this);
        pointOfInterestsDao = new PointOfInterestsDao(pointOfInterestsDaoConfig, this);
        poiPatternsDao = new PoiPatternsDao(poiPatternsDaoConfig, this);
        futureRefugesDao = new FutureRefugesDao(futureRefugesDaoConfig, this);
        nationalSightingsDao = new NationalSightingsDao(nationalSightingsDaoConfig, this);
        projectsDao = new ProjectsDao(projectsDaoConfig, this);

        // Maps each entity class to its DAO so that inherited calls such as insert or load, given
        // an entity or its class, find the matching DAO. An entity class missing here cannot be
        // handled through those generic calls.
        registerDao(FieldTips.class, fieldTipsDao);
        registerDao(FunFactsPage.class, funFactsPageDao);
        registerDao(FunFactsPattern.class, funFactsPatternDao);
        registerDao(InformationPage.class, informationPageDao);
        registerDao(InformationPattern.class, informationPatternDao);
        registerDao(MyBirds.class, myBirdsDao);
        registerDao(MyFieldTips.class, myFieldTipsDao);
        registerDao(MyPhotos.class, myPhotosDao);
        registerDao(OtherRefuges.class, otherRefugesDao);
        registerDao(PrivacyPolicy.class, privacyPolicyDao);
        registerDao(RefugeBirds.class, refugeBirdsDao);
        registerDao(RefugeImageCount.class, refugeImageCountDao);
        registerDao(RefugePhotos.class, refugePhotosDao);
        registerDao(ResourcesData.class, resourcesDataDao);
        registerDao(TimeStamps.class, timeStampsDao);
        registerDao(WayPoints.class, wayPointsDao);
        registerDao(AlertLogs.class, alertLogsDao);
        registerDao(PointOfInterests.class, pointOfInterestsDao);
        registerDao(PoiPatterns.class, poiPatternsDao);
        registerDao(FutureRefuges.class, futureRefugesDao);
        registerDao(NationalSightings.class, nationalSightingsDao);
        registerDao(Projects.class, projectsDao);
    }
    
    /**
     * Empties the identity scope of every config, so later loads build fresh entity objects from
     * the database instead of returning cached ones. This matters after the tables were changed
     * outside these DAOs, for example by raw SQL. Entity objects that callers already hold are
     * left unchanged.
     */
    public void clear() {
        fieldTipsDaoConfig.getIdentityScope().clear();
        funFactsPageDaoConfig.getIdentityScope().clear();
        funFactsPatternDaoConfig.getIdentityScope().clear();
        informationPageDaoConfig.getIdentityScope().clear();
        informationPatternDaoConfig.getIdentityScope().clear();
        myBirdsDaoConfig.getIdentityScope().clear();
        myFieldTipsDaoConfig.getIdentityScope().clear();
        myPhotosDaoConfig.getIdentityScope().clear();
        otherRefugesDaoConfig.getIdentityScope().clear();
        privacyPolicyDaoConfig.getIdentityScope().clear();
        refugeBirdsDaoConfig.getIdentityScope().clear();
        refugeImageCountDaoConfig.getIdentityScope().clear();
        refugePhotosDaoConfig.getIdentityScope().clear();
        resourcesDataDaoConfig.getIdentityScope().clear();
        timeStampsDaoConfig.getIdentityScope().clear();
        wayPointsDaoConfig.getIdentityScope().clear();
        alertLogsDaoConfig.getIdentityScope().clear();
        pointOfInterestsDaoConfig.getIdentityScope().clear();
        poiPatternsDaoConfig.getIdentityScope().clear();
        futureRefugesDaoConfig.getIdentityScope().clear();
        nationalSightingsDaoConfig.getIdentityScope().clear();
        projectsDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters return the DAO fields assigned once in the constructor, so each entity type has
     * exactly one DAO per session and repeated calls share its cache.
     */
    public FieldTipsDao getFieldTipsDao() {
        return fieldTipsDao;
    }

    public FunFactsPageDao getFunFactsPageDao() {
        return funFactsPageDao;
    }

    public FunFactsPatternDao getFunFactsPatternDao() {
        return funFactsPatternDao;
    }

    public InformationPageDao getInformationPageDao() {
        return informationPageDao;
    }

    public InformationPatternDao getInformationPatternDao() {
        return informationPatternDao;
    }

    public MyBirdsDao getMyBirdsDao() {
        return myBirdsDao;
    }

    public MyFieldTipsDao getMyFieldTipsDao() {
        return myFieldTipsDao;
    }

    public MyPhotosDao getMyPhotosDao() {
        return myPhotosDao;
    }

    public OtherRefugesDao getOtherRefugesDao() {
        return otherRefugesDao;
    }

    public PrivacyPolicyDao getPrivacyPolicyDao() {
        return privacyPolicyDao;
    }

    public RefugeBirdsDao getRefugeBirdsDao() {
        return refugeBirdsDao;
    }

    public RefugeImageCountDao getRefugeImageCountDao() {
        return refugeImageCountDao;
    }

    public RefugePhotosDao getRefugePhotosDao() {
        return refugePhotosDao;
    }

    public ResourcesDataDao getResourcesDataDao() {
        return resourcesDataDao;
    }

    public TimeStampsDao getTimeStampsDao() {
        return timeStampsDao;
    }

    public WayPointsDao getWayPointsDao() {
        return wayPointsDao;
    }

    /**
     * Reads and writes AlertLogs beans for this session, using the cache that was set up on
     * alertLogsDaoConfig.
     */
    public AlertLogsDao getAlertLogsDao() {
        return alertLogsDao;
    }

    public PointOfInterestsDao getPointOfInterestsDao() {
        return pointOfInterestsDao;
    }

    public PoiPatternsDao getPoiPatternsDao() {
        return poiPatternsDao;
    }

    public FutureRefugesDao getFutureRefugesDao() {
        return futureRefugesDao;
    }

    public NationalSightingsDao getNationalSightingsDao() {
        return nationalSightingsDao;
    }

    /**
     * Returns the DAO for the Projects table, which DaoMaster also creates during the Schema1To2
     * migration; it is registered like every other DAO in this session.
     */
    public ProjectsDao getProjectsDao() {
        return projectsDao;
    }


}
