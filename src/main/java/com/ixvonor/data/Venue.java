/*
 * Holds one venue's details as a greenDAO entity that can also be passed between Android
 * components as a Parcelable. Scalar fields are filled by the full constructor, the setters, the
 * Parcel constructor, or createOrderVenue, which reads a partial venue from order JSON. Related
 * rows are loaded lazily through the DaoSession given to __setDaoSession and cached on the
 * instance. These rows are the promotion, rear menu, home page and currency, plus the image,
 * offer, sales area, opening time, service mode and external link lists. Any relation getter that
 * must query while no session is attached throws DaoException. Helper methods derive a map
 * position, a distance in miles, a java.util.Locale and comma-joined address strings from the
 * stored fields.
 */
package com.ixvonor.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class Venue implements Parcelable
{
    /**
     * Primary key. It is also the value every to-many list is queried by, and the key looked up in
     * the favourites table.
     */
    private Long id;
    private String displayImageURL;
    private Long flypaySiteId;

    private String thumbnailURL;
    private String name;
    private String aboutText;

    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String postcode;

    private String manager;
    private String email;
    private String telephone;
    private String website;
    private String feedbackURL;

    private String facebook;
    private String twitter;
    private String instagram;
    private String snapchat;

    /**
     * Either coordinate may be null; getLocation and getDistance check for that before using them.
     */
    private Double latitude;
    private Double longitude;

    /**
     * canPlaceOrder is an int rather than a flag; isVenueCanPlaceOrder counts only the value 1 as
     * allowing orders.
     */
    private boolean canOrder;
    private int canPlaceOrder;

    /**
     * Tri-state value (null, true or false), which the Parcel code keeps apart with three byte
     * values.
     */
    private Boolean isComingSoon;
    private String countryCode;
    private String city;
    private String county;

    /**
     * Stored as a string such as en_GB or en-GB and turned into a Locale by getVenueLocale.
     */
    private String locale;
    private String currencyCode;

    /**
     * Foreign keys for the to-one relations. They are primitive, so they hold 0 until set, and
     * their relation setters reject null targets.
     */
    private long specialPromotionId;
    private long rearMenuId;
    private long homePageId;

    /**
     * Cached to-one targets, valid only while the matching __resolvedKey field equals the current
     * id field.
     */
    private SpecialPromotion specialPromotion;
    private RearMenu rearMenu;
    private HomePage homePage;

    private Integer distanceTolerance;
    private Currency currency;

    private String markerUrl;
    private String comingSoonMarkerUrl;

    private String venueRef;

    /**
     * The one canPlaceOrder value that isVenueCanPlaceOrder treats as allowed.
     */
    public static final int DEFAULT_VENUE_CAN_PLACE_ORDER = 1;
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each nullable boxed value is written as a presence byte (0x00 for null, 0x01 for
        // present), followed by the value only when present. The Parcel constructor reads the same
        // layout, so fields must be written and read in exactly the same order, and any new field
        // must go into both methods at the same place.
        if (id == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeLong(id);
        }
        out.writeString(this.displayImageURL);
        if (flypaySiteId == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeLong(flypaySiteId);
        }
        out.writeString(this.thumbnailURL);
        out.writeString(this.name);
        out.writeString(this.aboutText);
        out.writeString(this.addressLine1);
        out.writeString(this.addressLine2);
        out.writeString(this.addressLine3);
        out.writeString(this.postcode);
        out.writeString(this.manager);
        out.writeString(this.email);
        out.writeString(this.telephone);
        out.writeString(this.website);
        out.writeString(this.feedbackURL);
        out.writeString(this.facebook);
        out.writeString(this.twitter);
        out.writeString(this.instagram);
        out.writeString(this.snapchat);
        if (latitude == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeDouble(latitude);
        }
        if (longitude == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeDouble(longitude);
        }
        // canOrder takes one byte, 0x01 for true and 0x00 for false.
        out.writeByte((byte) (this.canOrder ? 0x01 : 0x00));
        out.writeInt(this.canPlaceOrder);
        // Three byte values keep null apart from false: 0x00 means null, 0x01 means true, 0x02
        // means false.
        out.writeByte((byte) (isComingSoon == null ? 0x00 : isComingSoon ? 0x01 : 0x02));
        out.writeString(this.countryCode);
        out.writeString(this.city);
        out.writeString(this.county);
        out.writeString(this.locale);
        out.writeString(this.currencyCode);
        // Only the foreign key ids are written. Cached related objects, lists and the DaoSession
        // are not, so an unparcelled Venue is detached and its relation getters throw until
        // __setDaoSession is called.
        out.writeLong(this.specialPromotionId);
        out.writeLong(this.rearMenuId);
        out.writeLong(this.homePageId);
        if (distanceTolerance == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeInt(distanceTolerance);
        }
        out.writeString(this.markerUrl);
        out.writeString(this.comingSoonMarkerUrl);
        out.writeString(this.venueRef);
    }
    /**
     * Required by Parcelable; rebuilds a Venue through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }
        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
    /**
     * Reads fields in the order writeToParcel wrote them; a single mismatch shifts every later
     * read onto the wrong bytes.
     */
    protected Venue(Parcel in) {
        if (in.readByte() == 0x00) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.displayImageURL = in.readString();
        if (in.readByte() == 0x00) {
            flypaySiteId = null;
        } else {
            flypaySiteId = in.readLong();
        }
        this.thumbnailURL = in.readString();
        this.name = in.readString();
        this.aboutText = in.readString();
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.addressLine3 = in.readString();
        this.postcode = in.readString();
        this.manager = in.readString();
        this.email = in.readString();
        this.telephone = in.readString();
        this.website = in.readString();
        this.feedbackURL = in.readString();
        this.facebook = in.readString();
        this.twitter = in.readString();
        this.instagram = in.readString();
        this.snapchat = in.readString();
        if (in.readByte() == 0x00) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0x00) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        this.canOrder = in.readByte() != 0x00;
        this.canPlaceOrder = in.readInt();
        byte tmpIsComingSoon = in.readByte();
        // 0x00 gives null, 0x01 gives true, and any other byte, as written 0x02, gives false.
        isComingSoon = tmpIsComingSoon == 0x00 ? null : tmpIsComingSoon == 0x01;
        this.countryCode = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.locale = in.readString();
        this.currencyCode = in.readString();
        this.specialPromotionId = in.readLong();
        this.rearMenuId = in.readLong();
        this.homePageId = in.readLong();
        if (in.readByte() == 0x00) {
            distanceTolerance = null;
        } else {
            distanceTolerance = in.readInt();
        }
        this.markerUrl = in.readString();
        this.comingSoonMarkerUrl = in.readString();
        this.venueRef = in.readString();
    }

    /**
     * Sets every persisted column. Relations stay unloaded and the instance stays detached until
     * __setDaoSession is called.
     */
    public Venue(Long id, String displayImageURL, Long flypaySiteId, String thumbnailURL, String name, String aboutText,
                 String addressLine1, String addressLine2, String addressLine3, String postcode, String manager, String email,
                 String telephone, String website, String feedbackURL, String facebook, String twitter, String instagram,
                 String snapchat, Double latitude, Double longitude, boolean canOrder, int canPlaceOrder, Boolean isComingSoon,
                 String countryCode, String city, String county, String locale, String currencyCode, long specialPromotionId,
                 long rearMenuId, long homePageId, Integer distanceTolerance, String markerUrl, String comingSoonMarkerUrl,
                 String venueRef) {
        this.id = id;
        this.displayImageURL = displayImageURL;
        this.flypaySiteId = flypaySiteId;
        this.thumbnailURL = thumbnailURL;
        this.name = name;
        this.aboutText = aboutText;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.addressLine3 = addressLine3;
        this.postcode = postcode;
        this.manager = manager;
        this.email = email;
        this.telephone = telephone;
        this.website = website;
        this.feedbackURL = feedbackURL;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
        this.snapchat = snapchat;
        this.latitude = latitude;
        this.longitude = longitude;
        this.canOrder = canOrder;
        this.canPlaceOrder = canPlaceOrder;
        this.isComingSoon = isComingSoon;
        this.countryCode = countryCode;
        this.city = city;
        this.county = county;
        this.locale = locale;
        this.currencyCode = currencyCode;
        this.specialPromotionId = specialPromotionId;
        this.rearMenuId = rearMenuId;
        this.homePageId = homePageId;
        this.distanceTolerance = distanceTolerance;
        this.markerUrl = markerUrl;
        this.comingSoonMarkerUrl = comingSoonMarkerUrl;
        this.venueRef = venueRef;
    }

    /**
     * Leaves every boxed field null and every primitive id 0; createOrderVenue starts from this.
     */
    public Venue() {
    }

    /**
     * Id that the cached specialPromotion was loaded for; null means nothing has been loaded yet.
     * Transient, so Java serialization skips it.
     */
    private transient Long specialPromotion__resolvedKey;

    public SpecialPromotion getSpecialPromotion() {
        // Reloads only when nothing is cached or specialPromotionId has changed since the last
        // load. For example, after setSpecialPromotionId(7) on an entity cached for id 3, the next
        // call queries id 7; otherwise the cached object is returned without a query.
        long __key = this.specialPromotionId;
        if (specialPromotion__resolvedKey == null || !specialPromotion__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SpecialPromotionDao targetDao = daoSession.getSpecialPromotionDao();
            // load can return null when no row has this id, and that null is then cached under the
            // key, so later calls return null without querying again.
            SpecialPromotion specialPromotionNew = targetDao.load(__key);
            // Object and key are updated together under the entity lock, the same lock the setter
            // takes.
            synchronized (this) {
                specialPromotion = specialPromotionNew;
                specialPromotion__resolvedKey = __key;
            }
        }
        return specialPromotion;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setSpecialPromotion(SpecialPromotion specialPromotion) {
        // Null is refused because the foreign key is a primitive column with a not-null
        // constraint. A passed entity has its id copied into specialPromotionId and is marked
        // resolved, so the next get does not query.
        if (specialPromotion == null) {
            throw new DaoException("To-one property 'specialPromotionId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.specialPromotion = specialPromotion;
            specialPromotionId = specialPromotion.getId();
            specialPromotion__resolvedKey = specialPromotionId;
        }
    }

    private transient Long rearMenu__resolvedKey;

    public RearMenu getRearMenu() {
        // Same cache rule as getSpecialPromotion, keyed by rearMenuId.
        long __key = this.rearMenuId;
        if (rearMenu__resolvedKey == null || !rearMenu__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RearMenuDao targetDao = daoSession.getRearMenuDao();
            RearMenu rearMenuNew = targetDao.load(__key);
            synchronized (this) {
                rearMenu = rearMenuNew;
                rearMenu__resolvedKey = __key;
            }
        }
        return rearMenu;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setRearMenu(RearMenu rearMenu) {
        // Same as setSpecialPromotion: null is rejected, and the target's id becomes rearMenuId
        // and the resolved key.
        if (rearMenu == null) {
            throw new DaoException("To-one property 'rearMenuId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.rearMenu = rearMenu;
            rearMenuId = rearMenu.getId();
            rearMenu__resolvedKey = rearMenuId;
        }
    }

    /**
     * Null means not loaded; getImages fills it from the database and resetImages clears it.
     */
    private List<VenueImage> images;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<VenueImage> getImages() {
        // Queries by this venue's id only while the list is null. After the first load the same
        // list is returned until resetImages is called, so rows added to the database later are
        // not seen.
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VenueImageDao targetDao = daoSession.getVenueImageDao();
            List<VenueImage> imagesNew = targetDao._queryVenue_Images(id);
            // The second null check under the lock keeps a list another thread stored meanwhile,
            // so the first stored list wins and the later query result is dropped.
            synchronized (this) {
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        images = null;
    }

    private List<Offer> offers;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Offer> getOffers() {
        // Same lazy load and double check as getImages, querying offers by this venue's id.
        if (offers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OfferDao targetDao = daoSession.getOfferDao();
            List<Offer> offersNew = targetDao._queryVenue_Offers(id);
            synchronized (this) {
                if (offers == null) {
                    offers = offersNew;
                }
            }
        }
        return offers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOffers() {
        offers = null;
    }

    private List<AztecSalesArea> salesAreas;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AztecSalesArea> getSalesAreas() {
        // Same lazy load and double check as getImages, querying sales areas by this venue's id.
        if (salesAreas == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecSalesAreaDao targetDao = daoSession.getAztecSalesAreaDao();
            List<AztecSalesArea> salesAreasNew = targetDao._queryVenue_SalesAreas(id);
            synchronized (this) {
                if (salesAreas == null) {
                    salesAreas = salesAreasNew;
                }
            }
        }
        return salesAreas;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSalesAreas() {
        salesAreas = null;
    }

    private List<OpeningTime> openingTimes;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OpeningTime> getOpeningTimes() {
        // Same lazy load and double check as getImages, querying opening times by this venue's id.
        if (openingTimes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OpeningTimeDao targetDao = daoSession.getOpeningTimeDao();
            List<OpeningTime> openingTimesNew = targetDao._queryVenue_OpeningTimes(id);
            synchronized (this) {
                if (openingTimes == null) {
                    openingTimes = openingTimesNew;
                }
            }
        }
        return openingTimes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOpeningTimes() {
        openingTimes = null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VenueDao myDao;

    /**
     * Requires an attached entity, then deletes its row through VenueDao.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        // Reloads this entity's fields from the database row with the same key, replacing unsaved
        // changes; requires an attached entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        // Writes the current field values to the row with the same key; requires an attached
        // entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Returns the straight-line distance from the given point to this venue in miles.
     * Location.distanceBetween fills results[0] with metres, and the factor converts metres to
     * miles, so 1609.344 m gives 1.0. Without coordinates it returns 999999999, larger than any
     * real distance on Earth.
     */
    public double getDistance(double targetLat, double targetLng)
    {
        float results[] = new float[1];
        if (getLocation() == null)
        {
            return 999999999;
        }
        Location.distanceBetween(targetLat, targetLng, getLatitude(), getLongitude(), results);
        return results[0] * 0.00062137119223733396961743418436331;
    }

    /**
     * Parses the locale string, accepting _ or - as the separator: en_GB becomes en-GB and then
     * Locale(en, GB), and a third part becomes the variant. A null string, or one with no
     * separator such as en, falls back to the device default rather than Locale(en).
     */
    public Locale getVenueLocale()
    {
        Locale toReturn = null;

        if (getLocale() != null)
        {
            String localeString  = getLocale().replace("_", "-");

            if (localeString.contains("-"))
            {
                String[] split = localeString.split("-");

                // split drops trailing empty strings, so en- yields one part and gives Locale(en),
                // while a lone - yields no parts and falls through to the default.
                if (split.length > 2)
                {
                    toReturn = new Locale(split[0], split[1], split[2]);
                }
                else if (split.length > 1)
                {
                    toReturn = new Locale(split[0], split[1]);
                }
                else if (split.length == 1)
                {
                    toReturn = new Locale(split[0]);
                }
            }
            if (toReturn != null)
            {
                return toReturn;
            }
        }

        return Locale.getDefault();
    }

    /**
     * Returns null when either coordinate is missing; getDistance relies on that null to detect a
     * venue without a location.
     */
    public LatLng getLocation()
    {
        if (getLatitude() == null || getLongitude() == null)
        {
            return null;
        }

        return new LatLng(getLatitude(), getLongitude());
    }

    /**
     * Joins the non-empty values of line1, line2, line3, city, county and postcode with a comma
     * and space, in that order. For example, line1 1 High St and city Leeds with nothing else give
     * 1 High St, Leeds; all parts empty give an empty string.
     */
    public String getAddressString() {
        String toReturn = "";

        toReturn += (getAddressLine1() != null && !getAddressLine1().equalsIgnoreCase("")) ? getAddressLine1() + ", " : "";
        toReturn += (getAddressLine2() != null && !getAddressLine2().equalsIgnoreCase("")) ? getAddressLine2() + ", " : "";
        toReturn += (getAddressLine3() != null && !getAddressLine3().equalsIgnoreCase("")) ? getAddressLine3() + ", " : "";

        toReturn += (getCity() != null && !getCity().equalsIgnoreCase("")) ? getCity() + ", " : "";
        toReturn += (getCounty() != null && !getCounty().equalsIgnoreCase("")) ? getCounty() + ", " : "";
        toReturn += (getPostcode() != null && !getPostcode().equalsIgnoreCase("")) ? getPostcode() + ", " : "";

        // The anchored regex removes only the separator left after the last part; inner separators
        // stay.
        toReturn = toReturn.replaceAll(", $", "");

        return toReturn;
    }

    /**
     * Same joining rule as getAddressString, but without the postcode.
     */
    public String getVenueAddressString() {
        String toReturn = "";

        toReturn += (getAddressLine1() != null && !getAddressLine1().equalsIgnoreCase("")) ? getAddressLine1() + ", " : "";
        toReturn += (getAddressLine2() != null && !getAddressLine2().equalsIgnoreCase("")) ? getAddressLine2() + ", " : "";
        toReturn += (getAddressLine3() != null && !getAddressLine3().equalsIgnoreCase("")) ? getAddressLine3() + ", " : "";

        toReturn += (getCity() != null && !getCity().equalsIgnoreCase("")) ? getCity() + ", " : "";
        toReturn += (getCounty() != null && !getCounty().equalsIgnoreCase("")) ? getCounty() + ", " : "";

        toReturn = toReturn.replaceAll(", $", "");

        return toReturn;
    }

    public String getVenueShortAddressString() {
        String toReturn = "";

        toReturn += (getAddressLine1() != null && !getAddressLine1().equalsIgnoreCase("")) ? getAddressLine1() + ", " : "";

        toReturn += (getCity() != null && !getCity().equalsIgnoreCase("")) ? getCity() + ", " : "";

        toReturn = toReturn.replaceAll(", $", "");

        return toReturn;
    }

    /**
     * Builds the LatLng straight from the boxed fields, so both coordinates must be set;
     * getLocation returns null instead when they are not.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    /**
     * A venue counts as favourite when the favourites table has a row keyed by this venue's id;
     * needs an attached session.
     */
    public boolean getIsFavourite()
    {
        return this.daoSession.getFavouriteDao().load(this.id) != null;
    }

    /**
     * Linear search returning the first venue whose id equals venueId, or null when none matches
     * or the list is empty. Each venue's id must be non-null, because it is unboxed for the
     * comparison.
     */
    public static Venue getVenueFromListsById(final long venueId, final List<Venue> venueList)
    {
        for (Venue venue : venueList)
        {
            if (venue.getId() == venueId)
            {
                return venue;
            }
        }
        return null;
    }

    /**
     * Cached like the other to-one getters, but keyed by the currency code string, loading the
     * Currency row whose key is currencyCode.
     */
    public Currency getCurrency() {
        String __key = this.currencyCode;
        if (currency__resolvedKey == null || currency__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurrencyDao targetDao = daoSession.getCurrencyDao();
            Currency currencyNew = targetDao.load(__key);
            synchronized (this) {
                currency = currencyNew;
                currency__resolvedKey = __key;
            }
        }
        return currency;
    }

    /**
     * Unlike the other to-one setters this accepts null, which clears the cached currency and sets
     * currencyCode and the resolved key to null.
     */
    public void setCurrency(Currency currency) {
        synchronized (this) {
            this.currency = currency;
            currencyCode = currency == null ? null : currency.getCurrencyCode();
            currency__resolvedKey = currencyCode;
        }
    }

    /**
     * Code the cached currency was loaded for; null means nothing has been loaded.
     */
    private transient String currency__resolvedKey;

    /**
     * Same cache rule as getSpecialPromotion, keyed by homePageId.
     */
    public HomePage getHomePage() {
        long __key = this.homePageId;
        if (homePage__resolvedKey == null || !homePage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HomePageDao targetDao = daoSession.getHomePageDao();
            HomePage homePageNew = targetDao.load(__key);
            synchronized (this) {
                homePage = homePageNew;
                homePage__resolvedKey = __key;
            }
        }
        return homePage;
    }

    /**
     * True only when canPlaceOrder is exactly 1; 0, 2 or any other value returns false.
     */
    public final boolean isVenueCanPlaceOrder() {
        return getCanPlaceOrder() == DEFAULT_VENUE_CAN_PLACE_ORDER;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setHomePage(HomePage homePage) {
        // Same as setSpecialPromotion: null is rejected, and the target's id becomes homePageId
        // and the resolved key.
        if (homePage == null) {
            throw new DaoException("To-one property 'homePageId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.homePage = homePage;
            homePageId = homePage.getId();
            homePage__resolvedKey = homePageId;
        }
    }

    /**
     * Id the cached homePage was loaded for; null means nothing has been loaded.
     */
    private transient Long homePage__resolvedKey;

    private List<ServiceMode> serviceModes;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ServiceMode> getServiceModes() {
        // Same lazy load and double check as getImages, querying service modes by this venue's id.
        if (serviceModes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ServiceModeDao targetDao = daoSession.getServiceModeDao();
            List<ServiceMode> serviceModesNew = targetDao._queryVenue_ServiceModes(id);
            synchronized (this) {
                if (serviceModes == null) {
                    serviceModes = serviceModesNew;
                }
            }
        }
        return serviceModes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetServiceModes() {
        serviceModes = null;
    }

    private List<ExternalLink> externalLinks;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ExternalLink> getExternalLinks() {
        // Same lazy load and double check as getImages, querying external links by this venue's
        // id.
        if (externalLinks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExternalLinkDao targetDao = daoSession.getExternalLinkDao();
            List<ExternalLink> externalLinksNew = targetDao._queryVenue_ExternalLinks(id);
            synchronized (this) {
                if (externalLinks == null) {
                    externalLinks = externalLinksNew;
                }
            }
        }
        return externalLinks;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExternalLinks() {
        externalLinks = null;
    }

    // Builds a partial venue from the "venue" object of the given JSON
    public static Venue createOrderVenue(JSONObject venueDetails) throws JSONException {
        // Starts from an empty venue and copies only keys that are present, so missing keys leave
        // fields null or 0, and a JSON object with no venue key gives an entirely empty result. A
        // venue or address value that is not an object, or an id that is not a number, makes the
        // getter throw JSONException. The result is detached.
        Venue toReturn = new Venue();

        if (venueDetails.has("venue")) {
            JSONObject innerVenue = venueDetails.getJSONObject("venue");

            if (innerVenue.has("id")) {
                toReturn.setId(innerVenue.getLong("id"));
            }

            if (innerVenue.has("name")) {
                toReturn.setName(innerVenue.getString("name"));
            }

            if (innerVenue.has("locale")) {
                toReturn.setLocale(innerVenue.getString("locale"));
            }

            // The JSON currency value is kept only as currencyCode; no Currency entity is loaded
            // here.
            if (innerVenue.has("currency")) {
                toReturn.setCurrencyCode(innerVenue.getString("currency"));
            }

            if (innerVenue.has("address")) {
                JSONObject innerAddress = innerVenue.getJSONObject("address");

                // The JSON key town fills city.
                if (innerAddress.has("town")) {
                    toReturn.setCity(innerAddress.getString("town"));
                }
                if (innerAddress.has("postcode")) {
                    toReturn.setPostcode(innerAddress.getString("postcode"));
                }
                if (innerAddress.has("line1")) {
                    toReturn.setAddressLine1(innerAddress.getString("line1"));
                }
                if (innerAddress.has("line2")) {
                    toReturn.setAddressLine2(innerAddress.getString("line2"));
                }
                if (innerAddress.has("line3")) {
                    toReturn.setAddressLine3(innerAddress.getString("line3"));
                }
                if (innerAddress.has("county")) {
                    toReturn.setCounty(innerAddress.getString("county"));
                }
            }
        }

        return toReturn;
    }


    /**
     * Attaches this entity to a DaoSession, or detaches it when null is passed.
     *
     * @param daoSession
     * Used internally for resolving lazy-loading relations.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null also clears myDao, so delete, refresh, update and any relation load then
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVenueDao() : null;
    }
    public String getAboutText() {
        return this.aboutText;
    }
    public String getAddressLine1() {
        return this.addressLine1;
    }
    public String getAddressLine2() {
        return this.addressLine2;
    }
    public String getAddressLine3() {
        return this.addressLine3;
    }
    public boolean getCanOrder() {
        return this.canOrder;
    }
    public int getCanPlaceOrder() {
        return this.canPlaceOrder;
    }
    public String getCity() {
        return this.city;
    }
    public String getComingSoonMarkerUrl() {
        return this.comingSoonMarkerUrl;
    }
    public String getCountryCode() {
        return this.countryCode;
    }
    public String getCounty() {
        return this.county;
    }
    public String getCurrencyCode() {
        return this.currencyCode;
    }
    public String getDisplayImageURL() {
        return this.displayImageURL;
    }
    public Integer getDistanceTolerance() {
        return this.distanceTolerance;
    }
    public String getEmail() {
        return this.email;
    }
    public String getFacebook() {
        return this.facebook;
    }
    public String getFeedbackURL() {
        return this.feedbackURL;
    }
    public Long getFlypaySiteId() {
        return this.flypaySiteId;
    }
    public long getHomePageId() {
        return this.homePageId;
    }
    public Long getId() {
        return this.id;
    }
    public String getInstagram() {
        return this.instagram;
    }
    public Boolean getIsComingSoon() {
        return this.isComingSoon;
    }
    public Double getLatitude() {
        return this.latitude;
    }
    public String getLocale() {
        return this.locale;
    }
    public Double getLongitude() {
        return this.longitude;
    }
    public String getManager() {
        return this.manager;
    }
    public String getMarkerUrl() {
        return this.markerUrl;
    }
    public String getName() {
        return this.name;
    }
    public String getPostcode() {
        return this.postcode;
    }
    public long getRearMenuId() {
        return this.rearMenuId;
    }
    public String getSnapchat() {
        return this.snapchat;
    }
    public long getSpecialPromotionId() {
        return this.specialPromotionId;
    }
    public String getTelephone() {
        return this.telephone;
    }
    public String getThumbnailURL() {
        return this.thumbnailURL;
    }
    public String getTwitter() {
        return this.twitter;
    }
    public String getVenueRef() {
        return this.venueRef;
    }
    public String getWebsite() {
        return this.website;
    }
    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }
    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }
    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
    }
    public void setCanPlaceOrder(int canPlaceOrder) {
        this.canPlaceOrder = canPlaceOrder;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setComingSoonMarkerUrl(String comingSoonMarkerUrl) {
        this.comingSoonMarkerUrl = comingSoonMarkerUrl;
    }
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public void setCounty(String county) {
        this.county = county;
    }
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    public void setDisplayImageURL(String displayImageURL) {
        this.displayImageURL = displayImageURL;
    }
    public void setDistanceTolerance(Integer distanceTolerance) {
        this.distanceTolerance = distanceTolerance;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
    public void setFeedbackURL(String feedbackURL) {
        this.feedbackURL = feedbackURL;
    }
    public void setFlypaySiteId(Long flypaySiteId) {
        this.flypaySiteId = flypaySiteId;
    }
    /**
     * A new id makes getHomePage query again on its next call, since the cached key no longer
     * matches.
     */
    public void setHomePageId(long homePageId) {
        this.homePageId = homePageId;
    }
    /**
     * Lists already loaded keep the rows of the old id until their reset methods are called.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }
    public void setIsComingSoon(Boolean isComingSoon) {
        this.isComingSoon = isComingSoon;
    }
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
    public void setLocale(String locale) {
        this.locale = locale;
    }
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    public void setManager(String manager) {
        this.manager = manager;
    }
    public void setMarkerUrl(String markerUrl) {
        this.markerUrl = markerUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
    /**
     * A new id makes getRearMenu query again on its next call, since the cached key no longer
     * matches.
     */
    public void setRearMenuId(long rearMenuId) {
        this.rearMenuId = rearMenuId;
    }
    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }
    /**
     * A new id makes getSpecialPromotion query again on its next call, since the cached key no
     * longer matches.
     */
    public void setSpecialPromotionId(long specialPromotionId) {
        this.specialPromotionId = specialPromotionId;
    }
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }
    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
    public void setVenueRef(String venueRef) {
        this.venueRef = venueRef;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
}
