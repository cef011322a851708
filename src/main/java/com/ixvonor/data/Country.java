package com.ixvonor.data;

import com.alnomex.filtering.FilterHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "COUNTRY".
 */
public class Country {

    private String countryCode;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CountryDao myDao;

    private List<Venue> venues;

    public Country() {
    }

    public Country(String countryCode, String name) {
        this.countryCode = countryCode;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCountryDao() : null;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Venue> getVenues() {
        if (venues == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VenueDao targetDao = daoSession.getVenueDao();
            List<Venue> venuesNew = targetDao._queryCountry_Venues(countryCode);
            synchronized (this) {
                if (venues == null) {
                    venues = venuesNew;
                }
            }
        }
        return venues;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVenues() {
        venues = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public List<Venue> getSortedVenues(int pGrouping, boolean pComingSoonFirst, List<ServiceMode> pRestrictions,
                                       Map<Long, List<Long>> pFilters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        QueryBuilder<Venue> lBuilder = daoSession.getVenueDao().queryBuilder()
                .where(VenueDao.Properties.CountryCode.eq(countryCode));
        if (pRestrictions != null && pFilters != null) {
            FilterHelper.applyFilters(lBuilder, pRestrictions, pFilters);
        }
        if (pComingSoonFirst) {
            lBuilder.orderDesc(VenueDao.Properties.IsComingSoon);
        } else {
            lBuilder.orderAsc(VenueDao.Properties.IsComingSoon);
        }
        if (pGrouping == 1) {
            lBuilder.orderAsc(VenueDao.Properties.County);
        }
        lBuilder.orderAsc(VenueDao.Properties.Name);
        return lBuilder.list();
    }

}
