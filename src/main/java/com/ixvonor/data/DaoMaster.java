/*
 * Entry point to the schema: it knows every DAO class, creates or drops all their tables, and
 * opens DaoSession objects over one Database. The constructor registers each DAO class with
 * AbstractDaoMaster, which fills the daoConfigMap that every new session receives. OpenHelper ties
 * SCHEMA_VERSION to Android's open and upgrade cycle and creates all tables for a fresh database.
 * DevOpenHelper answers any version change by dropping and recreating every listed table, so
 * stored rows are lost. When an entity is added, the create list, the drop list and the
 * registration list all need an entry for its DAO.
 */
package com.ixvonor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 43): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file. Raising it sends an existing
     * database through onUpgrade, which with DevOpenHelper wipes all listed tables.
     */
    public static final int SCHEMA_VERSION = 43;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the first table that already exists makes execSQL throw, and the
        // tables after it in this list are not created. onCreate passes false because a fresh
        // database has no tables yet.
        ApiHistoryDao.createTable(db, ifNotExists);
        AztecChoiceDao.createTable(db, ifNotExists);
        AztecChoiceGroupDao.createTable(db, ifNotExists);
        AztecDivisionDao.createTable(db, ifNotExists);
        AztecPortionDao.createTable(db, ifNotExists);
        AztecProductDao.createTable(db, ifNotExists);
        AztecSalesAreaDao.createTable(db, ifNotExists);
        AztecTableDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        BasketDao.createTable(db, ifNotExists);
        BasketItemDao.createTable(db, ifNotExists);
        BillBasketItemDao.createTable(db, ifNotExists);
        BillItemDao.createTable(db, ifNotExists);
        ChoiceGroupDisplayRecordDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        CountyDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        CurrencyDao.createTable(db, ifNotExists);
        DaoAppSettingDao.createTable(db, ifNotExists);
        DaoFilterGroupDao.createTable(db, ifNotExists);
        DaoFilterGroupItemDao.createTable(db, ifNotExists);
        DaoFilterSettingDao.createTable(db, ifNotExists);
        // DAO_LAPSE is created with the full set; DaoLapse.handle loads from it on every call.
        DaoLapseDao.createTable(db, ifNotExists);
        DaoVaultedCardDao.createTable(db, ifNotExists);
        DaoVenueMetadataDao.createTable(db, ifNotExists);
        DaoVoucherDao.createTable(db, ifNotExists);
        DisplayRecordDao.createTable(db, ifNotExists);
        ExternalLinkDao.createTable(db, ifNotExists);
        FavouriteDao.createTable(db, ifNotExists);
        GiftCardDao.createTable(db, ifNotExists);
        GroupTableDao.createTable(db, ifNotExists);
        HomePageDao.createTable(db, ifNotExists);
        HotelDao.createTable(db, ifNotExists);
        JoinChoiceGroupToDisplayRecordDao.createTable(db, ifNotExists);
        JoinChoiceToChoiceGroupDisplayRecordDao.createTable(db, ifNotExists);
        JoinDisplayRecordToKeywordDao.createTable(db, ifNotExists);
        JoinKeywordToDisplayRecordDao.createTable(db, ifNotExists);
        JoinProductToDisplayRecordDao.createTable(db, ifNotExists);
        JoinSalesAreaImageDao.createTable(db, ifNotExists);
        JoinSalesAreaServiceModeDao.createTable(db, ifNotExists);
        JoinVenueServiceModeDao.createTable(db, ifNotExists);
        KeywordDao.createTable(db, ifNotExists);
        LoyaltyCardDao.createTable(db, ifNotExists);
        MenuDao.createTable(db, ifNotExists);
        MenuDisplayGroupDao.createTable(db, ifNotExists);
        MenuDisplayGroupItemDao.createTable(db, ifNotExists);
        MenuLayoutTypeDao.createTable(db, ifNotExists);
        OfferDao.createTable(db, ifNotExists);
        OpenAccountDao.createTable(db, ifNotExists);
        OpeningTimeDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        PortionChoiceGroupDisplayDao.createTable(db, ifNotExists);
        PortionRatioDao.createTable(db, ifNotExists);
        RearMenuDao.createTable(db, ifNotExists);
        RearMenuItemDao.createTable(db, ifNotExists);
        RewardItemDao.createTable(db, ifNotExists);
        SalesAreaImageDao.createTable(db, ifNotExists);
        SalesAreaLocationDao.createTable(db, ifNotExists);
        ServiceModeDao.createTable(db, ifNotExists);
        SpecialPromotionDao.createTable(db, ifNotExists);
        TaxDao.createTable(db, ifNotExists);
        UpsellGroupDao.createTable(db, ifNotExists);
        UpsellGroupItemDao.createTable(db, ifNotExists);
        VenueDao.createTable(db, ifNotExists);
        VenueImageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, missing tables are skipped without error. With false, the first
        // missing table throws and the tables after it are left in place.
        ApiHistoryDao.dropTable(db, ifExists);
        AztecChoiceDao.dropTable(db, ifExists);
        AztecChoiceGroupDao.dropTable(db, ifExists);
        AztecDivisionDao.dropTable(db, ifExists);
        AztecPortionDao.dropTable(db, ifExists);
        AztecProductDao.dropTable(db, ifExists);
        AztecSalesAreaDao.dropTable(db, ifExists);
        AztecTableDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        BasketDao.dropTable(db, ifExists);
        BasketItemDao.dropTable(db, ifExists);
        BillBasketItemDao.dropTable(db, ifExists);
        BillItemDao.dropTable(db, ifExists);
        ChoiceGroupDisplayRecordDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        CountyDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        CurrencyDao.dropTable(db, ifExists);
        DaoAppSettingDao.dropTable(db, ifExists);
        DaoFilterGroupDao.dropTable(db, ifExists);
        DaoFilterGroupItemDao.dropTable(db, ifExists);
        // Dropping DAO_LAPSE removes every stored expiry, so each lapse-controlled action runs on
        // its next handle call.
        DaoFilterSettingDao.dropTable(db, ifExists);
        DaoLapseDao.dropTable(db, ifExists);
        DaoVaultedCardDao.dropTable(db, ifExists);
        DaoVenueMetadataDao.dropTable(db, ifExists);
        DaoVoucherDao.dropTable(db, ifExists);
        DisplayRecordDao.dropTable(db, ifExists);
        ExternalLinkDao.dropTable(db, ifExists);
        FavouriteDao.dropTable(db, ifExists);
        GiftCardDao.dropTable(db, ifExists);
        GroupTableDao.dropTable(db, ifExists);
        HomePageDao.dropTable(db, ifExists);
        HotelDao.dropTable(db, ifExists);
        JoinChoiceGroupToDisplayRecordDao.dropTable(db, ifExists);
        JoinChoiceToChoiceGroupDisplayRecordDao.dropTable(db, ifExists);
        JoinDisplayRecordToKeywordDao.dropTable(db, ifExists);
        JoinKeywordToDisplayRecordDao.dropTable(db, ifExists);
        JoinProductToDisplayRecordDao.dropTable(db, ifExists);
        JoinSalesAreaImageDao.dropTable(db, ifExists);
        JoinSalesAreaServiceModeDao.dropTable(db, ifExists);
        JoinVenueServiceModeDao.dropTable(db, ifExists);
        KeywordDao.dropTable(db, ifExists);
        LoyaltyCardDao.dropTable(db, ifExists);
        MenuDao.dropTable(db, ifExists);
        MenuDisplayGroupDao.dropTable(db, ifExists);
        MenuDisplayGroupItemDao.dropTable(db, ifExists);
        MenuLayoutTypeDao.dropTable(db, ifExists);
        OfferDao.dropTable(db, ifExists);
        OpenAccountDao.dropTable(db, ifExists);
        OpeningTimeDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        PortionChoiceGroupDisplayDao.dropTable(db, ifExists);
        PortionRatioDao.dropTable(db, ifExists);
        RearMenuDao.dropTable(db, ifExists);
        RearMenuItemDao.dropTable(db, ifExists);
        RewardItemDao.dropTable(db, ifExists);
        SalesAreaImageDao.dropTable(db, ifExists);
        SalesAreaLocationDao.dropTable(db, ifExists);
        ServiceModeDao.dropTable(db, ifExists);
        SpecialPromotionDao.dropTable(db, ifExists);
        TaxDao.dropTable(db, ifExists);
        UpsellGroupDao.dropTable(db, ifExists);
        UpsellGroupItemDao.dropTable(db, ifExists);
        VenueDao.dropTable(db, ifExists);
        VenueImageDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase, so both kinds of handle
     * go through the same registration below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for the class to daoConfigMap. A DAO left out here
        // gets no config in the sessions made by newSession, even if its table exists.
        registerDaoClass(ApiHistoryDao.class);
        registerDaoClass(AztecChoiceDao.class);
        registerDaoClass(AztecChoiceGroupDao.class);
        registerDaoClass(AztecDivisionDao.class);
        registerDaoClass(AztecPortionDao.class);
        registerDaoClass(AztecProductDao.class);
        registerDaoClass(AztecSalesAreaDao.class);
        registerDaoClass(AztecTableDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(BasketDao.class);
        registerDaoClass(BasketItemDao.class);
        registerDaoClass(BillBasketItemDao.class);
        registerDaoClass(BillItemDao.class);
        registerDaoClass(ChoiceGroupDisplayRecordDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CountyDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(CurrencyDao.class);
        registerDaoClass(DaoAppSettingDao.class);
        registerDaoClass(DaoFilterGroupDao.class);
        registerDaoClass(DaoFilterGroupItemDao.class);
        registerDaoClass(DaoFilterSettingDao.class);
        registerDaoClass(DaoLapseDao.class);
        registerDaoClass(DaoVaultedCardDao.class);
        registerDaoClass(DaoVenueMetadataDao.class);
        registerDaoClass(DaoVoucherDao.class);
        registerDaoClass(DisplayRecordDao.class);
        registerDaoClass(ExternalLinkDao.class);
        registerDaoClass(FavouriteDao.class);
        registerDaoClass(GiftCardDao.class);
        registerDaoClass(GroupTableDao.class);
        registerDaoClass(HomePageDao.class);
        registerDaoClass(HotelDao.class);
        registerDaoClass(JoinChoiceGroupToDisplayRecordDao.class);
        registerDaoClass(JoinChoiceToChoiceGroupDisplayRecordDao.class);
        registerDaoClass(JoinDisplayRecordToKeywordDao.class);
        registerDaoClass(JoinKeywordToDisplayRecordDao.class);
        registerDaoClass(JoinProductToDisplayRecordDao.class);
        registerDaoClass(JoinSalesAreaImageDao.class);
        registerDaoClass(JoinSalesAreaServiceModeDao.class);
        registerDaoClass(JoinVenueServiceModeDao.class);
        registerDaoClass(KeywordDao.class);
        registerDaoClass(LoyaltyCardDao.class);
        registerDaoClass(MenuDao.class);
        registerDaoClass(MenuDisplayGroupDao.class);
        registerDaoClass(MenuDisplayGroupItemDao.class);
        registerDaoClass(MenuLayoutTypeDao.class);
        registerDaoClass(OfferDao.class);
        registerDaoClass(OpenAccountDao.class);
        registerDaoClass(OpeningTimeDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(PortionChoiceGroupDisplayDao.class);
        registerDaoClass(PortionRatioDao.class);
        registerDaoClass(RearMenuDao.class);
        registerDaoClass(RearMenuItemDao.class);
        registerDaoClass(RewardItemDao.class);
        registerDaoClass(SalesAreaImageDao.class);
        registerDaoClass(SalesAreaLocationDao.class);
        registerDaoClass(ServiceModeDao.class);
        registerDaoClass(SpecialPromotionDao.class);
        registerDaoClass(TaxDao.class);
        registerDaoClass(UpsellGroupDao.class);
        registerDaoClass(UpsellGroupItemDao.class);
        registerDaoClass(VenueDao.class);
        registerDaoClass(VenueImageDao.class);
    }

    /**
     * Uses session-scoped identity, so within one session loading the same key twice returns the
     * same object. Each call makes an independent session that shares this database and the config
     * map.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope. IdentityScopeType.None turns off the object cache,
     * so each load builds a fresh entity from the cursor.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Opens the named database with SCHEMA_VERSION; name is passed straight to the base
         * helper.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * When a CursorFactory is given, Android uses it to build the cursors for queries on this
         * database.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Unlike the other two constructors, this one lets the caller choose the version. The base
         * helper compares it with the version stored in the file to decide between create, upgrade
         * or no change.
         */
        public OpenHelper(Context context, String name, int version) {
            super(context, name, version);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes ifNotExists false because onCreate runs only for a database with no stored
            // version, where no table should exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Same parameters as OpenHelper's constructors; only the upgrade behaviour differs.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Runs for any version change, whatever oldVersion and newVersion are. Example:
            // opening a file at version 42 drops all 66 listed tables, then recreates them empty
            // at version 43.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps tables that are absent from the old schema from making the drop
            // throw.
            dropAllTables(db, true);
            // onCreate is called directly because the base helper calls it only for a new
            // database, not after an upgrade.
            onCreate(db);
        }
    }

}
