/*
 * Maps Venue objects to rows of the VENUE table through greenDAO's AbstractDao, which calls the
 * overrides here when it inserts, updates, loads or refreshes entities. Properties, createTable,
 * bindValues and both readEntity methods must list the 36 columns in one order: a property's
 * ordinal is its cursor offset and one less than its statement position. Fields with a primitive
 * type are NOT NULL columns and are always written; the rest are written only when non-null and
 * read back as null. Three relation queries are built on first use, cached in fields under this
 * object's lock, and reused with a new parameter on each call.
 */
package com.ixvonor.data;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "VENUE".
*/
public class VenueDao extends AbstractDao<Venue, Long> {

    /**
     * Table name, matching the quoted name used in createTable and dropTable; changing one without
     * the others would split the schema.
     */
    public static final String TABLENAME = "VENUE";

    /**
     * Column descriptors used to build queries, such as Properties.City.eq below; each takes
     * ordinal, Java type, field name, primary-key flag and column name, in that order.
     */
    public static class Properties {
        /**
         * The only primary key, stored in the "_id" column; as a nullable Long it lets an unsaved
         * Venue have no key yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DisplayImageURL = new Property(1, String.class, "displayImageURL", false, "DISPLAY_IMAGE_URL");
        public final static Property FlypaySiteId = new Property(2, Long.class, "flypaySiteId", false, "FLYPAY_SITE_ID");
        public final static Property ThumbnailURL = new Property(3, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property AboutText = new Property(5, String.class, "aboutText", false, "ABOUT_TEXT");
        public final static Property AddressLine1 = new Property(6, String.class, "addressLine1", false, "ADDRESS_LINE1");
        public final static Property AddressLine2 = new Property(7, String.class, "addressLine2", false, "ADDRESS_LINE2");
        public final static Property AddressLine3 = new Property(8, String.class, "addressLine3", false, "ADDRESS_LINE3");
        public final static Property Postcode = new Property(9, String.class, "postcode", false, "POSTCODE");
        public final static Property Manager = new Property(10, String.class, "manager", false, "MANAGER");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property Telephone = new Property(12, String.class, "telephone", false, "TELEPHONE");
        public final static Property Website = new Property(13, String.class, "website", false, "WEBSITE");
        public final static Property FeedbackURL = new Property(14, String.class, "feedbackURL", false, "FEEDBACK_URL");
        public final static Property Facebook = new Property(15, String.class, "facebook", false, "FACEBOOK");
        public final static Property Twitter = new Property(16, String.class, "twitter", false, "TWITTER");
        public final static Property Instagram = new Property(17, String.class, "instagram", false, "INSTAGRAM");
        public final static Property Snapchat = new Property(18, String.class, "snapchat", false, "SNAPCHAT");
        /**
         * Latitude and Longitude are Double, so a venue without coordinates stores NULL rather
         * than 0.0.
         */
        public final static Property Latitude = new Property(19, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(20, Double.class, "longitude", false, "LONGITUDE");
        /**
         * A primitive boolean, so the column is INTEGER NOT NULL and holds 1 or 0; IsComingSoon,
         * being a Boolean, also allows a third NULL state.
         */
        public final static Property CanOrder = new Property(21, boolean.class, "canOrder", false, "CAN_ORDER");
        /**
         * Despite sitting beside CanOrder this is an int, not a boolean: bindValues writes it as
         * given and readEntity reads it with getInt, so any integer round-trips.
         */
        public final static Property CanPlaceOrder = new Property(22, int.class, "canPlaceOrder", false, "CAN_PLACE_ORDER");
        public final static Property IsComingSoon = new Property(23, Boolean.class, "isComingSoon", false, "IS_COMING_SOON");
        public final static Property CountryCode = new Property(24, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property City = new Property(25, String.class, "city", false, "CITY");
        public final static Property County = new Property(26, String.class, "county", false, "COUNTY");
        public final static Property Locale = new Property(27, String.class, "locale", false, "LOCALE");
        public final static Property CurrencyCode = new Property(28, String.class, "currencyCode", false, "CURRENCY_CODE");
        /**
         * These three ids use primitive long, so their columns are NOT NULL and bindValues writes
         * them without a null check.
         */
        public final static Property SpecialPromotionId = new Property(29, long.class, "specialPromotionId", false, "SPECIAL_PROMOTION_ID");
        public final static Property RearMenuId = new Property(30, long.class, "rearMenuId", false, "REAR_MENU_ID");
        public final static Property HomePageId = new Property(31, long.class, "homePageId", false, "HOME_PAGE_ID");
        /**
         * An Integer stored in an INTEGER column via bindLong; null stays NULL.
         */
        public final static Property DistanceTolerance = new Property(32, Integer.class, "distanceTolerance", false, "DISTANCE_TOLERANCE");
        public final static Property MarkerUrl = new Property(33, String.class, "markerUrl", false, "MARKER_URL");
        public final static Property ComingSoonMarkerUrl = new Property(34, String.class, "comingSoonMarkerUrl", false, "COMING_SOON_MARKER_URL");
        public final static Property VenueRef = new Property(35, String.class, "venueRef", false, "VENUE_REF");
    }

    /**
     * Kept to hand to each entity in attachEntity; the base class also receives it through the
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Cached relation queries, each null until its _query method first runs; built under
     * synchronized(this) and not rebuilt afterwards.
     */
    private Query<Venue> city_VenuesQuery;
    private Query<Venue> country_VenuesQuery;
    private Query<Venue> county_VenuesQuery;

    /**
     * Receives the config describing VENUE and the owning session; the session is stored because
     * attachEntity needs it later.
     */
    public VenueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Passing ifNotExists as true adds IF NOT EXISTS, so calling this on a database that already
     * has VENUE does nothing instead of raising an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order and NOT NULL flags follow Properties; "_id" INTEGER PRIMARY KEY makes the
        // id the SQLite rowid, so an insert with no id gets the next one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"VENUE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DISPLAY_IMAGE_URL\" TEXT," +
                "\"FLYPAY_SITE_ID\" INTEGER," +
                "\"THUMBNAIL_URL\" TEXT," +
                "\"NAME\" TEXT," +
                "\"ABOUT_TEXT\" TEXT," +
                "\"ADDRESS_LINE1\" TEXT," +
                "\"ADDRESS_LINE2\" TEXT," +
                "\"ADDRESS_LINE3\" TEXT," +
                "\"POSTCODE\" TEXT," +
                "\"MANAGER\" TEXT," +
                "\"EMAIL\" TEXT," +
                "\"TELEPHONE\" TEXT," +
                "\"WEBSITE\" TEXT," +
                "\"FEEDBACK_URL\" TEXT," +
                "\"FACEBOOK\" TEXT," +
                "\"TWITTER\" TEXT," +
                "\"INSTAGRAM\" TEXT," +
                "\"SNAPCHAT\" TEXT," +
                "\"LATITUDE\" REAL," +
                "\"LONGITUDE\" REAL," +
                "\"CAN_ORDER\" INTEGER NOT NULL," +
                "\"CAN_PLACE_ORDER\" INTEGER NOT NULL," +
                "\"IS_COMING_SOON\" INTEGER," +
                "\"COUNTRY_CODE\" TEXT," +
                "\"CITY\" TEXT," +
                "\"COUNTY\" TEXT," +
                "\"LOCALE\" TEXT," +
                "\"CURRENCY_CODE\" TEXT," +
                "\"SPECIAL_PROMOTION_ID\" INTEGER NOT NULL," +
                "\"REAR_MENU_ID\" INTEGER NOT NULL," +
                "\"HOME_PAGE_ID\" INTEGER NOT NULL," +
                "\"DISTANCE_TOLERANCE\" INTEGER," +
                "\"MARKER_URL\" TEXT," +
                "\"COMING_SOON_MARKER_URL\" TEXT," +
                "\"VENUE_REF\" TEXT);");
    }

    /**
     * With ifExists false, dropping a missing table raises an SQL error; with true it is skipped.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VENUE\"");
    }

    /**
     * Writes one entity into an insert or update statement, placing each property at its ordinal
     * plus one, e.g. name (ordinal 4) at position 5 and venueRef (ordinal 35) at 36.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Venue entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null field, which is skipped below, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id stays NULL, which lets SQLite assign the rowid on insert;
        // updateKeyAfterInsert then copies it back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String displayImageURL = entity.getDisplayImageURL();
        // Each nullable text field follows this pattern: bound with bindString when present, left
        // NULL otherwise.
        if (displayImageURL != null) {
            stmt.bindString(2, displayImageURL);
        }

        Long flypaySiteId = entity.getFlypaySiteId();
        if (flypaySiteId != null) {
            stmt.bindLong(3, flypaySiteId);
        }

        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(4, thumbnailURL);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String aboutText = entity.getAboutText();
        if (aboutText != null) {
            stmt.bindString(6, aboutText);
        }

        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(7, addressLine1);
        }

        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(8, addressLine2);
        }

        String addressLine3 = entity.getAddressLine3();
        if (addressLine3 != null) {
            stmt.bindString(9, addressLine3);
        }

        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(10, postcode);
        }

        String manager = entity.getManager();
        if (manager != null) {
            stmt.bindString(11, manager);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(13, telephone);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(14, website);
        }

        String feedbackURL = entity.getFeedbackURL();
        if (feedbackURL != null) {
            stmt.bindString(15, feedbackURL);
        }

        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(16, facebook);
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(17, twitter);
        }

        String instagram = entity.getInstagram();
        if (instagram != null) {
            stmt.bindString(18, instagram);
        }

        String snapchat = entity.getSnapchat();
        if (snapchat != null) {
            stmt.bindString(19, snapchat);
        }

        // Bound with bindDouble to match the REAL column; unboxing happens only after the null
        // check, so a missing coordinate cannot throw.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(20, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(21, longitude);
        }
        // The primitive boolean is always bound, as 1 for true and 0 for false, matching CAN_ORDER
        // INTEGER NOT NULL and the != 0 test in readEntity.
        stmt.bindLong(22, entity.getCanOrder() ? 1L: 0L);
        // Bound as given; the int widens to long without loss.
        stmt.bindLong(23, entity.getCanPlaceOrder());

        Boolean isComingSoon = entity.getIsComingSoon();
        if (isComingSoon != null) {
            // true becomes 1 and false 0; a null Boolean is left unbound, keeping the three states
            // distinct.
            stmt.bindLong(24, isComingSoon ? 1L: 0L);
        }

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(25, countryCode);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(26, city);
        }

        String county = entity.getCounty();
        if (county != null) {
            stmt.bindString(27, county);
        }

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(28, locale);
        }

        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(29, currencyCode);
        }
        // The three long ids are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(30, entity.getSpecialPromotionId());
        stmt.bindLong(31, entity.getRearMenuId());
        stmt.bindLong(32, entity.getHomePageId());

        Integer distanceTolerance = entity.getDistanceTolerance();
        if (distanceTolerance != null) {
            // The Integer is unboxed and widened for bindLong; readEntity narrows it back with
            // getInt.
            stmt.bindLong(33, distanceTolerance);
        }

        String markerUrl = entity.getMarkerUrl();
        if (markerUrl != null) {
            stmt.bindString(34, markerUrl);
        }

        String comingSoonMarkerUrl = entity.getComingSoonMarkerUrl();
        if (comingSoonMarkerUrl != null) {
            stmt.bindString(35, comingSoonMarkerUrl);
        }

        String venueRef = entity.getVenueRef();
        if (venueRef != null) {
            stmt.bindString(36, venueRef);
        }
    }

    /**
     * Adapts a raw Android statement to greenDAO's DatabaseStatement interface and delegates, so
     * both statement kinds share one binding path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Venue entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Lets the base class attach the entity first, then stores the constructor's session on it, so
     * every entity attached by this DAO shares one session.
     */
    @Override
    protected final void attachEntity(Venue entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * offset is the index of this entity's first column in the cursor, 0 for a plain select of
     * VENUE; the key sits at offset + 0, and a NULL _id yields null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Venue readEntity(Cursor cursor, int offset) {
        // Arguments follow the Venue constructor's order, which must match the property ordinals;
        // nullable columns are tested with isNull first so NULL becomes null, while NOT NULL
        // columns (ordinals 21, 22 and 29 to 31) are read directly. For offset 10 and a stored
        // CAN_ORDER of 1, getShort(31) != 0 gives canOrder true.
        return new Venue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20),
            cursor.getShort(offset + 21) != 0,
            cursor.getInt(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0,
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
            cursor.getLong(offset + 29),
            cursor.getLong(offset + 30),
            cursor.getLong(offset + 31),
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32),
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35)
        );
    }

    /**
     * Refreshes an existing instance in place with the same column mapping as the constructor
     * form, so the object is kept while every field is overwritten, including fields set to null
     * when their column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Venue entity, int offset) {
        // Each setter reads column offset + ordinal, so the offset shifts all 36 reads together
        // when VENUE columns start later in a joined cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayImageURL(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlypaySiteId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setThumbnailURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAboutText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressLine1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddressLine2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddressLine3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostcode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setManager(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTelephone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWebsite(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFeedbackURL(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFacebook(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTwitter(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInstagram(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSnapchat(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLatitude(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setLongitude(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        // Any nonzero stored value counts as true, not only 1.
        entity.setCanOrder(cursor.getShort(offset + 21) != 0);
        entity.setCanPlaceOrder(cursor.getInt(offset + 22));
        // NULL leaves isComingSoon null; 0 gives false and any other number true.
        entity.setIsComingSoon(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setCountryCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCity(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCounty(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLocale(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCurrencyCode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Read without an isNull check since these columns are NOT NULL.
        entity.setSpecialPromotionId(cursor.getLong(offset + 29));
        entity.setRearMenuId(cursor.getLong(offset + 30));
        entity.setHomePageId(cursor.getLong(offset + 31));
        // NULL keeps distanceTolerance null; otherwise the stored integer is narrowed with getInt.
        entity.setDistanceTolerance(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setMarkerUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setComingSoonMarkerUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setVenueRef(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }

    /**
     * Called after an insert with SQLite's new row id; storing it on the entity lets later
     * updates, deletes and getKey see the key, and the same value is returned to the base class as
     * the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Venue entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Tolerates null: a null entity and an unsaved one both give null.
     */
    @Override
    public Long getKey(Venue entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey this needs a non-null entity; it is true only once an id is set, for example
     * after updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Venue entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "venues" to-many relationship of City. */
    public List<Venue> _queryCity_Venues(String city) {
        // Locks on the DAO only while the shared query is first built, so two threads cannot both
        // build it; later calls find the field set and skip the build.
        synchronized (this) {
            if (city_VenuesQuery == null) {
                QueryBuilder<Venue> queryBuilder = queryBuilder();
                // eq(null) is a placeholder for parameter 0, filled by setParameter on each call,
                // so one built query serves every city value.
                queryBuilder.where(Properties.City.eq(null));
                city_VenuesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter here cannot change a query another thread is running.
        Query<Venue> query = city_VenuesQuery.forCurrentThread();
        query.setParameter(0, city);
        // Runs the query and loads all matching Venue rows into a list; a value with no match
        // yields an empty list.
        return query.list();
    }

    /** Internal query to resolve the "venues" to-many relationship of Country. */
    public List<Venue> _queryCountry_Venues(String countryCode) {
        synchronized (this) {
            // Same lazy, cached build as _queryCity_Venues, but matching COUNTRY_CODE against the
            // given code.
            if (country_VenuesQuery == null) {
                QueryBuilder<Venue> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CountryCode.eq(null));
                country_VenuesQuery = queryBuilder.build();
            }
        }
        Query<Venue> query = country_VenuesQuery.forCurrentThread();
        // Parameter 0 is the only condition, the COUNTRY_CODE equality built above.
        query.setParameter(0, countryCode);
        return query.list();
    }

    /** Internal query to resolve the "venues" to-many relationship of County. */
    public List<Venue> _queryCounty_Venues(String county) {
        synchronized (this) {
            // Builds the COUNTY filter once; the cached query is then reused for every county.
            if (county_VenuesQuery == null) {
                QueryBuilder<Venue> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.County.eq(null));
                county_VenuesQuery = queryBuilder.build();
            }
        }
        Query<Venue> query = county_VenuesQuery.forCurrentThread();
        // Fills the placeholder on this thread's copy only, leaving the shared query unchanged.
        query.setParameter(0, county);
        return query.list();
    }

}
