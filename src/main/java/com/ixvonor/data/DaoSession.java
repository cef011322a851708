/*
 * Builds one database session from a shared map of per-DAO configurations. For each DAO the
 * constructor clones the map entry, attaches an identity scope of the requested type to the clone,
 * builds the DAO from that clone with this session as owner, and registers the DAO under its
 * entity class with the greenDAO base session. The steps run in that order because each one
 * consumes what the one before produced: scoped configs, then DAO instances, then registrations.
 * After construction the DAOs never change and plain getters hand them out. clear() reaches back
 * into the same configs to empty their identity scopes without touching stored rows or the DAOs.
 */
package com.ixvonor.data;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the Database passed to super and a map from
 * entity class to DAO that registerDao fills. That map lets inherited generic calls such as
 * insert(entity), update(entity), delete(entity), load(Class, key) and queryBuilder(Class) find
 * the right DAO without the caller naming it. This subclass adds typed access to each DAO and a
 * single call that drops every cached entity instance.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private configurations, one paired with each DAO field below. Each is a clone of the
     * map entry keyed by the matching DAO class and carries the identity scope chosen in the
     * constructor. The DAO built from it uses that scope, and clear() empties the scope through
     * this same reference, so a config field and its DAO must stay paired.
     */
    private final DaoConfig apiHistoryDaoConfig;
    private final DaoConfig aztecChoiceDaoConfig;
    private final DaoConfig aztecChoiceGroupDaoConfig;
    private final DaoConfig aztecDivisionDaoConfig;
    private final DaoConfig aztecPortionDaoConfig;
    private final DaoConfig aztecProductDaoConfig;
    private final DaoConfig aztecSalesAreaDaoConfig;
    private final DaoConfig aztecTableDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig basketDaoConfig;
    private final DaoConfig basketItemDaoConfig;
    private final DaoConfig billBasketItemDaoConfig;
    private final DaoConfig billItemDaoConfig;
    private final DaoConfig choiceGroupDisplayRecordDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig countyDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig currencyDaoConfig;
    private final DaoConfig daoAppSettingDaoConfig;
    private final DaoConfig daoFilterGroupDaoConfig;
    private final DaoConfig daoFilterGroupItemDaoConfig;
    private final DaoConfig daoFilterSettingDaoConfig;
    private final DaoConfig daoLapseDaoConfig;
    private final DaoConfig daoVaultedCardDaoConfig;
    private final DaoConfig daoVenueMetadataDaoConfig;
    private final DaoConfig daoVoucherDaoConfig;
    private final DaoConfig displayRecordDaoConfig;
    private final DaoConfig externalLinkDaoConfig;
    private final DaoConfig favouriteDaoConfig;
    private final DaoConfig giftCardDaoConfig;
    private final DaoConfig groupTableDaoConfig;
    private final DaoConfig homePageDaoConfig;
    private final DaoConfig hotelDaoConfig;
    private final DaoConfig joinChoiceGroupToDisplayRecordDaoConfig;
    private final DaoConfig joinChoiceToChoiceGroupDisplayRecordDaoConfig;
    private final DaoConfig joinDisplayRecordToKeywordDaoConfig;
    private final DaoConfig joinKeywordToDisplayRecordDaoConfig;
    private final DaoConfig joinProductToDisplayRecordDaoConfig;
    private final DaoConfig joinSalesAreaImageDaoConfig;
    private final DaoConfig joinSalesAreaServiceModeDaoConfig;
    private final DaoConfig joinVenueServiceModeDaoConfig;
    private final DaoConfig keywordDaoConfig;
    private final DaoConfig loyaltyCardDaoConfig;
    private final DaoConfig menuDaoConfig;
    private final DaoConfig menuDisplayGroupDaoConfig;
    private final DaoConfig menuDisplayGroupItemDaoConfig;
    private final DaoConfig menuLayoutTypeDaoConfig;
    private final DaoConfig offerDaoConfig;
    private final DaoConfig openAccountDaoConfig;
    private final DaoConfig openingTimeDaoConfig;
    private final DaoConfig orderItemDaoConfig;
    private final DaoConfig portionChoiceGroupDisplayDaoConfig;
    private final DaoConfig portionRatioDaoConfig;
    private final DaoConfig rearMenuDaoConfig;
    private final DaoConfig rearMenuItemDaoConfig;
    private final DaoConfig rewardItemDaoConfig;
    private final DaoConfig salesAreaImageDaoConfig;
    private final DaoConfig salesAreaLocationDaoConfig;
    private final DaoConfig serviceModeDaoConfig;
    private final DaoConfig specialPromotionDaoConfig;
    private final DaoConfig taxDaoConfig;
    private final DaoConfig upsellGroupDaoConfig;
    private final DaoConfig upsellGroupItemDaoConfig;
    private final DaoConfig venueDaoConfig;
    private final DaoConfig venueImageDaoConfig;

    /**
     * DAOs owned by this session. Each is assigned once in the constructor and never replaced, so
     * every getter call returns the same instance for the session's lifetime. Each was built from
     * its own cloned config and with this session as its owner.
     */
    private final ApiHistoryDao apiHistoryDao;
    private final AztecChoiceDao aztecChoiceDao;
    private final AztecChoiceGroupDao aztecChoiceGroupDao;
    private final AztecDivisionDao aztecDivisionDao;
    private final AztecPortionDao aztecPortionDao;
    private final AztecProductDao aztecProductDao;
    private final AztecSalesAreaDao aztecSalesAreaDao;
    private final AztecTableDao aztecTableDao;
    private final BannerDao bannerDao;
    private final BasketDao basketDao;
    private final BasketItemDao basketItemDao;
    private final BillBasketItemDao billBasketItemDao;
    private final BillItemDao billItemDao;
    private final ChoiceGroupDisplayRecordDao choiceGroupDisplayRecordDao;
    private final CityDao cityDao;
    private final CountryDao countryDao;
    private final CountyDao countyDao;
    private final CourseDao courseDao;
    private final CurrencyDao currencyDao;
    private final DaoAppSettingDao daoAppSettingDao;
    private final DaoFilterGroupDao daoFilterGroupDao;
    private final DaoFilterGroupItemDao daoFilterGroupItemDao;
    private final DaoFilterSettingDao daoFilterSettingDao;
    private final DaoLapseDao daoLapseDao;
    private final DaoVaultedCardDao daoVaultedCardDao;
    private final DaoVenueMetadataDao daoVenueMetadataDao;
    private final DaoVoucherDao daoVoucherDao;
    private final DisplayRecordDao displayRecordDao;
    private final ExternalLinkDao externalLinkDao;
    private final FavouriteDao favouriteDao;
    private final GiftCardDao giftCardDao;
    private final GroupTableDao groupTableDao;
    private final HomePageDao homePageDao;
    private final HotelDao hotelDao;
    private final JoinChoiceGroupToDisplayRecordDao joinChoiceGroupToDisplayRecordDao;
    private final JoinChoiceToChoiceGroupDisplayRecordDao joinChoiceToChoiceGroupDisplayRecordDao;
    private final JoinDisplayRecordToKeywordDao joinDisplayRecordToKeywordDao;
    private final JoinKeywordToDisplayRecordDao joinKeywordToDisplayRecordDao;
    private final JoinProductToDisplayRecordDao joinProductToDisplayRecordDao;
    private final JoinSalesAreaImageDao joinSalesAreaImageDao;
    private final JoinSalesAreaServiceModeDao joinSalesAreaServiceModeDao;
    private final JoinVenueServiceModeDao joinVenueServiceModeDao;
    private final KeywordDao keywordDao;
    private final LoyaltyCardDao loyaltyCardDao;
    private final MenuDao menuDao;
    private final MenuDisplayGroupDao menuDisplayGroupDao;
    private final MenuDisplayGroupItemDao menuDisplayGroupItemDao;
    private final MenuLayoutTypeDao menuLayoutTypeDao;
    private final OfferDao offerDao;
    private final OpenAccountDao openAccountDao;
    private final OpeningTimeDao openingTimeDao;
    private final OrderItemDao orderItemDao;
    private final PortionChoiceGroupDisplayDao portionChoiceGroupDisplayDao;
    private final PortionRatioDao portionRatioDao;
    private final RearMenuDao rearMenuDao;
    private final RearMenuItemDao rearMenuItemDao;
    private final RewardItemDao rewardItemDao;
    private final SalesAreaImageDao salesAreaImageDao;
    private final SalesAreaLocationDao salesAreaLocationDao;
    private final ServiceModeDao serviceModeDao;
    private final SpecialPromotionDao specialPromotionDao;
    private final TaxDao taxDao;
    private final UpsellGroupDao upsellGroupDao;
    private final UpsellGroupItemDao upsellGroupItemDao;
    private final VenueDao venueDao;
    private final VenueImageDao venueImageDao;

    /**
     * Expects daoConfigMap to hold an entry for every DAO class used below. A missing entry makes
     * get return null, so the following clone() throws NullPointerException and no session is
     * produced. Map entries are only read and cloned here, so one map can feed several sessions,
     * each with identity scopes of its own. type decides caching for every DAO at once:
     * IdentityScopeType.Session gives each config an identity scope, while IdentityScopeType.None
     * leaves it without one.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Must come first, as Java requires. It hands db to the base session, which uses it for
        // its transaction helpers runInTx and callInTx.
        super(db);

        // Every block below follows these two steps: clone the shared entry, then attach the
        // identity scope to the clone. Calling initIdentityScope on the clone rather than on the
        // map entry keeps the scopes of different sessions apart. Example: with type Session, two
        // loads of key 5 through this session's apiHistoryDao return one object, while a second
        // session built from the same map returns its own object for key 5. With type None, every
        // load builds a new object.
        apiHistoryDaoConfig = daoConfigMap.get(ApiHistoryDao.class).clone();
        apiHistoryDaoConfig.initIdentityScope(type);

        aztecChoiceDaoConfig = daoConfigMap.get(AztecChoiceDao.class).clone();
        aztecChoiceDaoConfig.initIdentityScope(type);

        aztecChoiceGroupDaoConfig = daoConfigMap.get(AztecChoiceGroupDao.class).clone();
        aztecChoiceGroupDaoConfig.initIdentityScope(type);

        aztecDivisionDaoConfig = daoConfigMap.get(AztecDivisionDao.class).clone();
        aztecDivisionDaoConfig.initIdentityScope(type);

        aztecPortionDaoConfig = daoConfigMap.get(AztecPortionDao.class).clone();
        aztecPortionDaoConfig.initIdentityScope(type);

        aztecProductDaoConfig = daoConfigMap.get(AztecProductDao.class).clone();
        aztecProductDaoConfig.initIdentityScope(type);

        aztecSalesAreaDaoConfig = daoConfigMap.get(AztecSalesAreaDao.class).clone();
        aztecSalesAreaDaoConfig.initIdentityScope(type);

        aztecTableDaoConfig = daoConfigMap.get(AztecTableDao.class).clone();
        aztecTableDaoConfig.initIdentityScope(type);

        // Each block reads one map entry and writes one field, so the blocks do not depend on one
        // another and their order among themselves does not matter. Each one only has to finish
        // before its DAO is constructed further down.
        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        // Because a scoped DAO hands back its cached object, changes made in memory to a loaded
        // entity, such as a basket, are seen by later loads of the same key in this session even
        // before they are written. This lasts until clear() empties the scope.
        basketDaoConfig = daoConfigMap.get(BasketDao.class).clone();
        basketDaoConfig.initIdentityScope(type);

        basketItemDaoConfig = daoConfigMap.get(BasketItemDao.class).clone();
        basketItemDaoConfig.initIdentityScope(type);

        billBasketItemDaoConfig = daoConfigMap.get(BillBasketItemDao.class).clone();
        billBasketItemDaoConfig.initIdentityScope(type);

        billItemDaoConfig = daoConfigMap.get(BillItemDao.class).clone();
        billItemDaoConfig.initIdentityScope(type);

        choiceGroupDisplayRecordDaoConfig = daoConfigMap.get(ChoiceGroupDisplayRecordDao.class).clone();
        choiceGroupDisplayRecordDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        countyDaoConfig = daoConfigMap.get(CountyDao.class).clone();
        countyDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        currencyDaoConfig = daoConfigMap.get(CurrencyDao.class).clone();
        currencyDaoConfig.initIdentityScope(type);

        // The config key is always the DAO class, not the entity class. An entity named
        // DaoAppSetting is therefore looked up by DaoAppSettingDao.class, while the registerDao
        // calls further down use the entity class.
        daoAppSettingDaoConfig = daoConfigMap.get(DaoAppSettingDao.class).clone();
        daoAppSettingDaoConfig.initIdentityScope(type);

        daoFilterGroupDaoConfig = daoConfigMap.get(DaoFilterGroupDao.class).clone();
        daoFilterGroupDaoConfig.initIdentityScope(type);

        daoFilterGroupItemDaoConfig = daoConfigMap.get(DaoFilterGroupItemDao.class).clone();
        daoFilterGroupItemDaoConfig.initIdentityScope(type);

        daoFilterSettingDaoConfig = daoConfigMap.get(DaoFilterSettingDao.class).clone();
        daoFilterSettingDaoConfig.initIdentityScope(type);

        daoLapseDaoConfig = daoConfigMap.get(DaoLapseDao.class).clone();
        daoLapseDaoConfig.initIdentityScope(type);

        daoVaultedCardDaoConfig = daoConfigMap.get(DaoVaultedCardDao.class).clone();
        daoVaultedCardDaoConfig.initIdentityScope(type);

        daoVenueMetadataDaoConfig = daoConfigMap.get(DaoVenueMetadataDao.class).clone();
        daoVenueMetadataDaoConfig.initIdentityScope(type);

        daoVoucherDaoConfig = daoConfigMap.get(DaoVoucherDao.class).clone();
        daoVoucherDaoConfig.initIdentityScope(type);

        displayRecordDaoConfig = daoConfigMap.get(DisplayRecordDao.class).clone();
        displayRecordDaoConfig.initIdentityScope(type);

        externalLinkDaoConfig = daoConfigMap.get(ExternalLinkDao.class).clone();
        externalLinkDaoConfig.initIdentityScope(type);

        favouriteDaoConfig = daoConfigMap.get(FavouriteDao.class).clone();
        favouriteDaoConfig.initIdentityScope(type);

        giftCardDaoConfig = daoConfigMap.get(GiftCardDao.class).clone();
        giftCardDaoConfig.initIdentityScope(type);

        groupTableDaoConfig = daoConfigMap.get(GroupTableDao.class).clone();
        groupTableDaoConfig.initIdentityScope(type);

        homePageDaoConfig = daoConfigMap.get(HomePageDao.class).clone();
        homePageDaoConfig.initIdentityScope(type);

        hotelDaoConfig = daoConfigMap.get(HotelDao.class).clone();
        hotelDaoConfig.initIdentityScope(type);

        // Join entities get a config and identity scope in the same way as other entities.
        // JoinDisplayRecordToKeyword and JoinKeywordToDisplayRecord are separate DAO classes with
        // separate map entries and separate scopes, so caching in one never affects the other.
        joinChoiceGroupToDisplayRecordDaoConfig = daoConfigMap.get(JoinChoiceGroupToDisplayRecordDao.class).clone();
        joinChoiceGroupToDisplayRecordDaoConfig.initIdentityScope(type);

        joinChoiceToChoiceGroupDisplayRecordDaoConfig = daoConfigMap.get(JoinChoiceToChoiceGroupDisplayRecordDao.class).clone();
        joinChoiceToChoiceGroupDisplayRecordDaoConfig.initIdentityScope(type);

        joinDisplayRecordToKeywordDaoConfig = daoConfigMap.get(JoinDisplayRecordToKeywordDao.class).clone();
        joinDisplayRecordToKeywordDaoConfig.initIdentityScope(type);

        joinKeywordToDisplayRecordDaoConfig = daoConfigMap.get(JoinKeywordToDisplayRecordDao.class).clone();
        joinKeywordToDisplayRecordDaoConfig.initIdentityScope(type);

        joinProductToDisplayRecordDaoConfig = daoConfigMap.get(JoinProductToDisplayRecordDao.class).clone();
        joinProductToDisplayRecordDaoConfig.initIdentityScope(type);

        joinSalesAreaImageDaoConfig = daoConfigMap.get(JoinSalesAreaImageDao.class).clone();
        joinSalesAreaImageDaoConfig.initIdentityScope(type);

        joinSalesAreaServiceModeDaoConfig = daoConfigMap.get(JoinSalesAreaServiceModeDao.class).clone();
        joinSalesAreaServiceModeDaoConfig.initIdentityScope(type);

        joinVenueServiceModeDaoConfig = daoConfigMap.get(JoinVenueServiceModeDao.class).clone();
        joinVenueServiceModeDaoConfig.initIdentityScope(type);

        keywordDaoConfig = daoConfigMap.get(KeywordDao.class).clone();
        keywordDaoConfig.initIdentityScope(type);

        loyaltyCardDaoConfig = daoConfigMap.get(LoyaltyCardDao.class).clone();
        loyaltyCardDaoConfig.initIdentityScope(type);

        menuDaoConfig = daoConfigMap.get(MenuDao.class).clone();
        menuDaoConfig.initIdentityScope(type);

        menuDisplayGroupDaoConfig = daoConfigMap.get(MenuDisplayGroupDao.class).clone();
        menuDisplayGroupDaoConfig.initIdentityScope(type);

        menuDisplayGroupItemDaoConfig = daoConfigMap.get(MenuDisplayGroupItemDao.class).clone();
        menuDisplayGroupItemDaoConfig.initIdentityScope(type);

        menuLayoutTypeDaoConfig = daoConfigMap.get(MenuLayoutTypeDao.class).clone();
        menuLayoutTypeDaoConfig.initIdentityScope(type);

        offerDaoConfig = daoConfigMap.get(OfferDao.class).clone();
        offerDaoConfig.initIdentityScope(type);

        openAccountDaoConfig = daoConfigMap.get(OpenAccountDao.class).clone();
        openAccountDaoConfig.initIdentityScope(type);

        openingTimeDaoConfig = daoConfigMap.get(OpeningTimeDao.class).clone();
        openingTimeDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        portionChoiceGroupDisplayDaoConfig = daoConfigMap.get(PortionChoiceGroupDisplayDao.class).clone();
        portionChoiceGroupDisplayDaoConfig.initIdentityScope(type);

        portionRatioDaoConfig = daoConfigMap.get(PortionRatioDao.class).clone();
        portionRatioDaoConfig.initIdentityScope(type);

        rearMenuDaoConfig = daoConfigMap.get(RearMenuDao.class).clone();
        rearMenuDaoConfig.initIdentityScope(type);

        rearMenuItemDaoConfig = daoConfigMap.get(RearMenuItemDao.class).clone();
        rearMenuItemDaoConfig.initIdentityScope(type);

        rewardItemDaoConfig = daoConfigMap.get(RewardItemDao.class).clone();
        rewardItemDaoConfig.initIdentityScope(type);

        salesAreaImageDaoConfig = daoConfigMap.get(SalesAreaImageDao.class).clone();
        salesAreaImageDaoConfig.initIdentityScope(type);

        salesAreaLocationDaoConfig = daoConfigMap.get(SalesAreaLocationDao.class).clone();
        salesAreaLocationDaoConfig.initIdentityScope(type);

        serviceModeDaoConfig = daoConfigMap.get(ServiceModeDao.class).clone();
        serviceModeDaoConfig.initIdentityScope(type);

        specialPromotionDaoConfig = daoConfigMap.get(SpecialPromotionDao.class).clone();
        specialPromotionDaoConfig.initIdentityScope(type);

        taxDaoConfig = daoConfigMap.get(TaxDao.class).clone();
        taxDaoConfig.initIdentityScope(type);

        upsellGroupDaoConfig = daoConfigMap.get(UpsellGroupDao.class).clone();
        upsellGroupDaoConfig.initIdentityScope(type);

        upsellGroupItemDaoConfig = daoConfigMap.get(UpsellGroupItemDao.class).clone();
        upsellGroupItemDaoConfig.initIdentityScope(type);

        venueDaoConfig = daoConfigMap.get(VenueDao.class).clone();
        venueDaoConfig.initIdentityScope(type);

        // Last config. From here on every config field holds a scoped clone, which the DAO
        // constructors below rely on.
        venueImageDaoConfig = daoConfigMap.get(VenueImageDao.class).clone();
        venueImageDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs are scoped, because a greenDAO DAO takes its
        // identity scope from the config when it is constructed. A DAO built earlier would not see
        // a scope set afterwards. Passing this hands each DAO a session that is still being
        // constructed: DAO fields assigned later on this list are still null while earlier
        // constructors run.
        apiHistoryDao = new ApiHistoryDao(apiHistoryDaoConfig, this);
        aztecChoiceDao = new AztecChoiceDao(aztecChoiceDaoConfig, this);
        aztecChoiceGroupDao = new AztecChoiceGroupDao(aztecChoiceGroupDaoConfig, this);
        aztecDivisionDao = new AztecDivisionDao(aztecDivisionDaoConfig, this);
        aztecPortionDao = new AztecPortionDao(aztecPortionDaoConfig, this);
        aztecProductDao = new AztecProductDao(aztecProductDaoConfig, this);
        aztecSalesAreaDao = new AztecSalesAreaDao(aztecSalesAreaDaoConfig, this);
        aztecTableDao = new AztecTableDao(aztecTableDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        basketDao = new BasketDao(basketDaoConfig, this);
        basketItemDao = new BasketItemDao(basketItemDaoConfig, this);
        billBasketItemDao = new BillBasketItemDao(billBasketItemDaoConfig, this);
        billItemDao = new BillItemDao(billItemDaoConfig, this);
        // Each constructor call must receive the config cloned for the same DAO class. Every one
        // of these parameters is a plain DaoConfig, so passing the wrong config would still
        // compile, yet the DAO would work against another entity's table description.
        choiceGroupDisplayRecordDao = new ChoiceGroupDisplayRecordDao(choiceGroupDisplayRecordDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        countyDao = new CountyDao(countyDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        currencyDao = new CurrencyDao(currencyDaoConfig, this);
        daoAppSettingDao = new DaoAppSettingDao(daoAppSettingDaoConfig, this);
        daoFilterGroupDao = new DaoFilterGroupDao(daoFilterGroupDaoConfig, this);
        daoFilterGroupItemDao = new DaoFilterGroupItemDao(daoFilterGroupItemDaoConfig, this);
        daoFilterSettingDao = new DaoFilterSettingDao(daoFilterSettingDaoConfig, this);
        daoLapseDao = new DaoLapseDao(daoLapseDaoConfig, this);
        daoVaultedCardDao = new DaoVaultedCardDao(daoVaultedCardDaoConfig, this);
        daoVenueMetadataDao = new DaoVenueMetadataDao(daoVenueMetadataDaoConfig, this);
        daoVoucherDao = new DaoVoucherDao(daoVoucherDaoConfig, this);
        displayRecordDao = new DisplayRecordDao(displayRecordDaoConfig, this);
        externalLinkDao = new ExternalLinkDao(externalLinkDaoConfig, this);
        favouriteDao = new FavouriteDao(favouriteDaoConfig, this);
        giftCardDao = new GiftCardDao(giftCardDaoConfig, this);
        groupTableDao = new GroupTableDao(groupTableDaoConfig, this);
        homePageDao = new HomePageDao(homePageDaoConfig, this);
        hotelDao = new HotelDao(hotelDaoConfig, this);
        joinChoiceGroupToDisplayRecordDao = new JoinChoiceGroupToDisplayRecordDao(joinChoiceGroupToDisplayRecordDaoConfig, this);
        joinChoiceToChoiceGroupDisplayRecordDao = new JoinChoiceToChoiceGroupDisplayRecordDao(joinChoiceToChoiceGroupDisplayRecordDaoConfig, this);
        joinDisplayRecordToKeywordDao = new JoinDisplayRecordToKeywordDao(joinDisplayRecordToKeywordDaoConfig, this);
        joinKeywordToDisplayRecordDao = new JoinKeywordToDisplayRecordDao(joinKeywordToDisplayRecordDaoConfig, this);
        joinProductToDisplayRecordDao = new JoinProductToDisplayRecordDao(joinProductToDisplayRecordDaoConfig, this);
        joinSalesAreaImageDao = new JoinSalesAreaImageDao(joinSalesAreaImageDaoConfig, this);
        joinSalesAreaServiceModeDao = new JoinSalesAreaServiceModeDao(joinSalesAreaServiceModeDaoConfig, this);
        joinVenueServiceModeDao = new JoinVenueServiceModeDao(joinVenueServiceModeDaoConfig, this);
        keywordDao = new KeywordDao(keywordDaoConfig, this);
        loyaltyCardDao = new LoyaltyCardDao(loyaltyCardDaoConfig, this);
        menuDao = new MenuDao(menuDaoConfig, this);
        menuDisplayGroupDao = new MenuDisplayGroupDao(menuDisplayGroupDaoConfig, this);
        menuDisplayGroupItemDao = new MenuDisplayGroupItemDao(menuDisplayGroupItemDaoConfig, this);
        menuLayoutTypeDao = new MenuLayoutTypeDao(menuLayoutTypeDaoConfig, this);
        offerDao = new OfferDao(offerDaoConfig, this);
        openAccountDao = new OpenAccountDao(openAccountDaoConfig, this);
        openingTimeDao = new OpeningTimeDao(openingTimeDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        portionChoiceGroupDisplayDao = new PortionChoiceGroupDisplayDao(portionChoiceGroupDisplayDaoConfig, this);
        portionRatioDao = new PortionRatioDao(portionRatioDaoConfig, this);
        rearMenuDao = new RearMenuDao(rearMenuDaoConfig, this);
        rearMenuItemDao = new RearMenuItemDao(rearMenuItemDaoConfig, this);
        rewardItemDao = new RewardItemDao(rewardItemDaoConfig, this);
        salesAreaImageDao = new SalesAreaImageDao(salesAreaImageDaoConfig, this);
        salesAreaLocationDao = new SalesAreaLocationDao(salesAreaLocationDaoConfig, this);
        serviceModeDao = new ServiceModeDao(serviceModeDaoConfig, this);
        specialPromotionDao = new SpecialPromotionDao(specialPromotionDaoConfig, this);
        taxDao = new TaxDao(taxDaoConfig, this);
        upsellGroupDao = new UpsellGroupDao(upsellGroupDaoConfig, this);
        upsellGroupItemDao = new UpsellGroupItemDao(upsellGroupItemDaoConfig, this);
        venueDao = new VenueDao(venueDaoConfig, this);
        venueImageDao = new VenueImageDao(venueImageDaoConfig, this);

        // Registration must follow construction, because registerDao stores the DAO instance held
        // in the field at that moment. Each listed entity class maps to one DAO, and the base
        // class uses this map for its generic calls. For example, session.insert(venue) with a
        // Venue object finds venueDao and inserts through it. A generic call with an entity class
        // that is not registered here fails in the base class with a DaoException instead of
        // reaching any DAO.
        registerDao(ApiHistory.class, apiHistoryDao);
        registerDao(AztecChoice.class, aztecChoiceDao);
        registerDao(AztecChoiceGroup.class, aztecChoiceGroupDao);
        registerDao(AztecDivision.class, aztecDivisionDao);
        registerDao(AztecPortion.class, aztecPortionDao);
        registerDao(AztecProduct.class, aztecProductDao);
        registerDao(AztecSalesArea.class, aztecSalesAreaDao);
        registerDao(AztecTable.class, aztecTableDao);
        registerDao(Banner.class, bannerDao);
        registerDao(Basket.class, basketDao);
        registerDao(BasketItem.class, basketItemDao);
        registerDao(BillBasketItem.class, billBasketItemDao);
        registerDao(BillItem.class, billItemDao);
        registerDao(ChoiceGroupDisplayRecord.class, choiceGroupDisplayRecordDao);
        registerDao(City.class, cityDao);
        registerDao(Country.class, countryDao);
        registerDao(County.class, countyDao);
        registerDao(Course.class, courseDao);
        registerDao(Currency.class, currencyDao);
        // Classes are registered under their names as they stand, such as DaoAppSetting. Generic
        // session calls look up the DAO by the object's exact runtime class, so an instance of a
        // subclass of a registered entity would not match any entry.
        registerDao(DaoAppSetting.class, daoAppSettingDao);
        registerDao(DaoFilterGroup.class, daoFilterGroupDao);
        registerDao(DaoFilterGroupItem.class, daoFilterGroupItemDao);
        registerDao(DaoFilterSetting.class, daoFilterSettingDao);
        registerDao(DaoLapse.class, daoLapseDao);
        registerDao(DaoVaultedCard.class, daoVaultedCardDao);
        registerDao(DaoVenueMetadata.class, daoVenueMetadataDao);
        registerDao(DaoVoucher.class, daoVoucherDao);
        registerDao(DisplayRecord.class, displayRecordDao);
        registerDao(ExternalLink.class, externalLinkDao);
        registerDao(Favourite.class, favouriteDao);
        registerDao(GiftCard.class, giftCardDao);
        registerDao(GroupTable.class, groupTableDao);
        registerDao(HomePage.class, homePageDao);
        registerDao(Hotel.class, hotelDao);
        // Join entity classes are registered too. Join rows can therefore be inserted, updated or
        // deleted through the generic session methods like any other entity.
        registerDao(JoinChoiceGroupToDisplayRecord.class, joinChoiceGroupToDisplayRecordDao);
        registerDao(JoinChoiceToChoiceGroupDisplayRecord.class, joinChoiceToChoiceGroupDisplayRecordDao);
        registerDao(JoinDisplayRecordToKeyword.class, joinDisplayRecordToKeywordDao);
        registerDao(JoinKeywordToDisplayRecord.class, joinKeywordToDisplayRecordDao);
        registerDao(JoinProductToDisplayRecord.class, joinProductToDisplayRecordDao);
        registerDao(JoinSalesAreaImage.class, joinSalesAreaImageDao);
        registerDao(JoinSalesAreaServiceMode.class, joinSalesAreaServiceModeDao);
        registerDao(JoinVenueServiceMode.class, joinVenueServiceModeDao);
        registerDao(Keyword.class, keywordDao);
        registerDao(LoyaltyCard.class, loyaltyCardDao);
        registerDao(Menu.class, menuDao);
        registerDao(MenuDisplayGroup.class, menuDisplayGroupDao);
        registerDao(MenuDisplayGroupItem.class, menuDisplayGroupItemDao);
        registerDao(MenuLayoutType.class, menuLayoutTypeDao);
        registerDao(Offer.class, offerDao);
        registerDao(OpenAccount.class, openAccountDao);
        registerDao(OpeningTime.class, openingTimeDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(PortionChoiceGroupDisplay.class, portionChoiceGroupDisplayDao);
        registerDao(PortionRatio.class, portionRatioDao);
        registerDao(RearMenu.class, rearMenuDao);
        registerDao(RearMenuItem.class, rearMenuItemDao);
        registerDao(RewardItem.class, rewardItemDao);
        registerDao(SalesAreaImage.class, salesAreaImageDao);
        registerDao(SalesAreaLocation.class, salesAreaLocationDao);
        registerDao(ServiceMode.class, serviceModeDao);
        registerDao(SpecialPromotion.class, specialPromotionDao);
        registerDao(Tax.class, taxDao);
        registerDao(UpsellGroup.class, upsellGroupDao);
        registerDao(UpsellGroupItem.class, upsellGroupItemDao);
        registerDao(Venue.class, venueDao);
        // Last registration. From here on, each DAO field can be reached both through its getter
        // and through the generic session methods keyed by its entity class.
        registerDao(VenueImage.class, venueImageDao);
    }
    
    /**
     * Empties the identity scope of every config, so cached entity objects are forgotten. With
     * type Session, the next load of any key reads the row from the database and builds a fresh
     * object. Rows in the database, the DAOs and their registrations are left alone, and the
     * session stays usable afterwards. Objects the caller already holds remain ordinary Java
     * objects but are no longer the ones later loads return: after clear(), loading key 5 twice
     * yields one new object that differs from the object loaded before the call.
     */
    public void clear() {
        // Each config owns a separate scope, so the order of these calls does not matter. The
        // calls run one after another with no lock spanning the whole sequence. A load running on
        // another thread during clear() can therefore find some scopes already emptied and others
        // not yet.
        apiHistoryDaoConfig.clearIdentityScope();
        aztecChoiceDaoConfig.clearIdentityScope();
        aztecChoiceGroupDaoConfig.clearIdentityScope();
        aztecDivisionDaoConfig.clearIdentityScope();
        aztecPortionDaoConfig.clearIdentityScope();
        aztecProductDaoConfig.clearIdentityScope();
        aztecSalesAreaDaoConfig.clearIdentityScope();
        aztecTableDaoConfig.clearIdentityScope();
        bannerDaoConfig.clearIdentityScope();
        basketDaoConfig.clearIdentityScope();
        basketItemDaoConfig.clearIdentityScope();
        billBasketItemDaoConfig.clearIdentityScope();
        billItemDaoConfig.clearIdentityScope();
        choiceGroupDisplayRecordDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        countyDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        currencyDaoConfig.clearIdentityScope();
        daoAppSettingDaoConfig.clearIdentityScope();
        daoFilterGroupDaoConfig.clearIdentityScope();
        daoFilterGroupItemDaoConfig.clearIdentityScope();
        daoFilterSettingDaoConfig.clearIdentityScope();
        daoLapseDaoConfig.clearIdentityScope();
        daoVaultedCardDaoConfig.clearIdentityScope();
        daoVenueMetadataDaoConfig.clearIdentityScope();
        daoVoucherDaoConfig.clearIdentityScope();
        displayRecordDaoConfig.clearIdentityScope();
        externalLinkDaoConfig.clearIdentityScope();
        favouriteDaoConfig.clearIdentityScope();
        giftCardDaoConfig.clearIdentityScope();
        groupTableDaoConfig.clearIdentityScope();
        homePageDaoConfig.clearIdentityScope();
        hotelDaoConfig.clearIdentityScope();
        // Join configs are cleared along with the rest, which keeps their caches in step with the
        // entity caches emptied here.
        joinChoiceGroupToDisplayRecordDaoConfig.clearIdentityScope();
        joinChoiceToChoiceGroupDisplayRecordDaoConfig.clearIdentityScope();
        joinDisplayRecordToKeywordDaoConfig.clearIdentityScope();
        joinKeywordToDisplayRecordDaoConfig.clearIdentityScope();
        joinProductToDisplayRecordDaoConfig.clearIdentityScope();
        joinSalesAreaImageDaoConfig.clearIdentityScope();
        joinSalesAreaServiceModeDaoConfig.clearIdentityScope();
        joinVenueServiceModeDaoConfig.clearIdentityScope();
        keywordDaoConfig.clearIdentityScope();
        loyaltyCardDaoConfig.clearIdentityScope();
        menuDaoConfig.clearIdentityScope();
        menuDisplayGroupDaoConfig.clearIdentityScope();
        menuDisplayGroupItemDaoConfig.clearIdentityScope();
        menuLayoutTypeDaoConfig.clearIdentityScope();
        offerDaoConfig.clearIdentityScope();
        openAccountDaoConfig.clearIdentityScope();
        openingTimeDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        portionChoiceGroupDisplayDaoConfig.clearIdentityScope();
        portionRatioDaoConfig.clearIdentityScope();
        rearMenuDaoConfig.clearIdentityScope();
        rearMenuItemDaoConfig.clearIdentityScope();
        rewardItemDaoConfig.clearIdentityScope();
        salesAreaImageDaoConfig.clearIdentityScope();
        salesAreaLocationDaoConfig.clearIdentityScope();
        serviceModeDaoConfig.clearIdentityScope();
        specialPromotionDaoConfig.clearIdentityScope();
        taxDaoConfig.clearIdentityScope();
        upsellGroupDaoConfig.clearIdentityScope();
        upsellGroupItemDaoConfig.clearIdentityScope();
        venueDaoConfig.clearIdentityScope();
        // A DAO added to this session needs its config listed here as well. Otherwise its cached
        // objects survive clear() while every other cache is emptied.
        venueImageDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the field set in the constructor without any lookup, so every call gives the same
     * DAO for this session. A session built from the same map has different DAO instances, each
     * with its own identity scope.
     */
    public ApiHistoryDao getApiHistoryDao() {
        return apiHistoryDao;
    }

    public AztecChoiceDao getAztecChoiceDao() {
        return aztecChoiceDao;
    }

    public AztecChoiceGroupDao getAztecChoiceGroupDao() {
        return aztecChoiceGroupDao;
    }

    public AztecDivisionDao getAztecDivisionDao() {
        return aztecDivisionDao;
    }

    public AztecPortionDao getAztecPortionDao() {
        return aztecPortionDao;
    }

    public AztecProductDao getAztecProductDao() {
        return aztecProductDao;
    }

    public AztecSalesAreaDao getAztecSalesAreaDao() {
        return aztecSalesAreaDao;
    }

    public AztecTableDao getAztecTableDao() {
        return aztecTableDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public BasketDao getBasketDao() {
        return basketDao;
    }

    public BasketItemDao getBasketItemDao() {
        return basketItemDao;
    }

    public BillBasketItemDao getBillBasketItemDao() {
        return billBasketItemDao;
    }

    public BillItemDao getBillItemDao() {
        return billItemDao;
    }

    public ChoiceGroupDisplayRecordDao getChoiceGroupDisplayRecordDao() {
        return choiceGroupDisplayRecordDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CountyDao getCountyDao() {
        return countyDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public CurrencyDao getCurrencyDao() {
        return currencyDao;
    }

    public DaoAppSettingDao getDaoAppSettingDao() {
        return daoAppSettingDao;
    }

    public DaoFilterGroupDao getDaoFilterGroupDao() {
        return daoFilterGroupDao;
    }

    public DaoFilterGroupItemDao getDaoFilterGroupItemDao() {
        return daoFilterGroupItemDao;
    }

    public DaoFilterSettingDao getDaoFilterSettingDao() {
        return daoFilterSettingDao;
    }

    public DaoLapseDao getDaoLapseDao() {
        return daoLapseDao;
    }

    public DaoVaultedCardDao getDaoVaultedCardDao() {
        return daoVaultedCardDao;
    }

    public DaoVenueMetadataDao getDaoVenueMetadataDao() {
        return daoVenueMetadataDao;
    }

    public DaoVoucherDao getDaoVoucherDao() {
        return daoVoucherDao;
    }

    public DisplayRecordDao getDisplayRecordDao() {
        return displayRecordDao;
    }

    public ExternalLinkDao getExternalLinkDao() {
        return externalLinkDao;
    }

    public FavouriteDao getFavouriteDao() {
        return favouriteDao;
    }

    public GiftCardDao getGiftCardDao() {
        return giftCardDao;
    }

    public GroupTableDao getGroupTableDao() {
        return groupTableDao;
    }

    public HomePageDao getHomePageDao() {
        return homePageDao;
    }

    public HotelDao getHotelDao() {
        return hotelDao;
    }

    /**
     * Join DAOs are exposed in the same way. Using one directly through its getter or indirectly
     * through the generic session methods reaches the same instance, because the getter and the
     * registration both use this field.
     */
    public JoinChoiceGroupToDisplayRecordDao getJoinChoiceGroupToDisplayRecordDao() {
        return joinChoiceGroupToDisplayRecordDao;
    }

    public JoinChoiceToChoiceGroupDisplayRecordDao getJoinChoiceToChoiceGroupDisplayRecordDao() {
        return joinChoiceToChoiceGroupDisplayRecordDao;
    }

    public JoinDisplayRecordToKeywordDao getJoinDisplayRecordToKeywordDao() {
        return joinDisplayRecordToKeywordDao;
    }

    public JoinKeywordToDisplayRecordDao getJoinKeywordToDisplayRecordDao() {
        return joinKeywordToDisplayRecordDao;
    }

    public JoinProductToDisplayRecordDao getJoinProductToDisplayRecordDao() {
        return joinProductToDisplayRecordDao;
    }

    public JoinSalesAreaImageDao getJoinSalesAreaImageDao() {
        return joinSalesAreaImageDao;
    }

    public JoinSalesAreaServiceModeDao getJoinSalesAreaServiceModeDao() {
        return joinSalesAreaServiceModeDao;
    }

    public JoinVenueServiceModeDao getJoinVenueServiceModeDao() {
        return joinVenueServiceModeDao;
    }

    public KeywordDao getKeywordDao() {
        return keywordDao;
    }

    public LoyaltyCardDao getLoyaltyCardDao() {
        return loyaltyCardDao;
    }

    public MenuDao getMenuDao() {
        return menuDao;
    }

    public MenuDisplayGroupDao getMenuDisplayGroupDao() {
        return menuDisplayGroupDao;
    }

    public MenuDisplayGroupItemDao getMenuDisplayGroupItemDao() {
        return menuDisplayGroupItemDao;
    }

    public MenuLayoutTypeDao getMenuLayoutTypeDao() {
        return menuLayoutTypeDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public OpenAccountDao getOpenAccountDao() {
        return openAccountDao;
    }

    public OpeningTimeDao getOpeningTimeDao() {
        return openingTimeDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public PortionChoiceGroupDisplayDao getPortionChoiceGroupDisplayDao() {
        return portionChoiceGroupDisplayDao;
    }

    public PortionRatioDao getPortionRatioDao() {
        return portionRatioDao;
    }

    public RearMenuDao getRearMenuDao() {
        return rearMenuDao;
    }

    public RearMenuItemDao getRearMenuItemDao() {
        return rearMenuItemDao;
    }

    public RewardItemDao getRewardItemDao() {
        return rewardItemDao;
    }

    public SalesAreaImageDao getSalesAreaImageDao() {
        return salesAreaImageDao;
    }

    public SalesAreaLocationDao getSalesAreaLocationDao() {
        return salesAreaLocationDao;
    }

    public ServiceModeDao getServiceModeDao() {
        return serviceModeDao;
    }

    public SpecialPromotionDao getSpecialPromotionDao() {
        return specialPromotionDao;
    }

    public TaxDao getTaxDao() {
        return taxDao;
    }

    public UpsellGroupDao getUpsellGroupDao() {
        return upsellGroupDao;
    }

    public UpsellGroupItemDao getUpsellGroupItemDao() {
        return upsellGroupItemDao;
    }

    public VenueDao getVenueDao() {
        return venueDao;
    }

    /**
     * Last getter. The class offers no setter or other way to swap a DAO, so the pairing of each
     * getter, its config and its registration is fixed from construction until the session is
     * discarded.
     */
    public VenueImageDao getVenueImageDao() {
        return venueImageDao;
    }

}
