/*
 * Checks the app's greenDAO session: the schema version and the global setting it creates, a round
 * trip of every column of every DAO, the relations through which the current venue, sales area and
 * basket are read, the DaoLapse run-once rule, and an upgrade from an older schema. Each test uses
 * the session that Accessor.getCurrent() holds, which must be the same one the application holds.
 * The upgrade test rebuilds the database through TXDApplication.prepareDatabase and swaps the new
 * session into Accessor.
 */
package com.ixvonor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.TXDApplication;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    private final TXDApplication app = (TXDApplication) RuntimeEnvironment.getApplication();
    private final DaoSession session = Accessor.getCurrent().getDaoSession();

    private static long version(Database db) {
        Cursor c = db.rawQuery("PRAGMA user_version", null);
        c.moveToFirst();
        long v = c.getLong(0);
        c.close();
        return v;
    }

    @Test
    public void appCreatesSchemaAndGlobalSetting() {
        assertSame(app.getDaoSession(), session);
        assertEquals(43, version(session.getDatabase()));
        // The global setting row must exist with its fingerprint flag set.
        assertTrue(session.getDaoAppSettingDao().load(DaoAppSetting.GLOBAL_SETTING_ID).getFingerPrintSetting());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void everyDaoWritesAndReadsEachColumn() throws Exception {
        for (AbstractDao dao : session.getAllDaos()) {
            // Creates an entity of the DAO's entity type, read from the first type argument of the
            // generic superclass, through its no-argument constructor.
            Object entity = ((Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
            for (Property p : dao.getProperties()) {
                Field f = entity.getClass().getDeclaredField(p.name);
                f.setAccessible(true);
                // Each column gets a value from its type and ordinal, so columns of the same type
                // still differ; for example, a String at ordinal 3 gets "v3".
                f.set(entity, value(p.type, p.ordinal));
            }
            dao.insertOrReplace(entity);
            // Clearing the session's identity scope makes load() read the row back from the
            // database instead of returning the cached object.
            session.clear();
            // The key is rebuilt as value(type, 0), which matches the stored key only because the
            // key column is the property with ordinal 0.
            Object read = dao.load(value(dao.getPkProperty().type, 0));
            for (Property p : dao.getProperties()) {
                Field f = entity.getClass().getDeclaredField(p.name);
                f.setAccessible(true);
                // The message names the table and the column that failed.
                assertEquals(dao.getTablename() + "." + p.name, text(f.get(entity)), text(f.get(read)));
            }
        }
    }

    private static Object text(Object o) {
        // Byte arrays are compared by contents through their string form, since assertEquals on
        // arrays would compare references.
        return o instanceof byte[] ? Arrays.toString((byte[]) o) : o;
    }

    private static Object value(Class<?> type, int i) {
        // A primitive type is mapped to its wrapper through MethodType.wrap, so int and Integer
        // take the same branch.
        Class<?> t = type.isPrimitive() ? java.lang.invoke.MethodType.methodType(type).wrap().returnType() : type;
        if (t == String.class) return "v" + i;
        if (t == byte[].class) return new byte[]{(byte) i, 7};
        // Values follow the ordinal: for ordinal 1, Boolean gives false, Double 1.5, Integer 11
        // and the long fallback 101.
        if (t == Boolean.class) return i % 2 == 0;
        if (t == Date.class) return new Date(1000L * (i + 1));
        if (t == Double.class) return i + 0.5;
        if (t == Float.class) return i + 0.25f;
        if (t == Integer.class) return i + 10;
        if (t == Short.class) return (short) (i + 10);
        if (t == Byte.class) return (byte) (i + 10);
        // Any type not listed above, Long included, gets a long.
        return (long) (i + 100);
    }

    @Test
    public void venueSalesAreasMenusAndBasketReadBack() {
        Venue venue = new Venue();
        venue.setId(7L);
        venue.setName("Harbour");
        venue.setCurrencyCode("GBP");
        session.getVenueDao().insert(venue);
        session.getCurrencyDao().insert(new Currency("GBP", "£"));
        // Areas 70 and 71 belong to venue 7, and area 80 belongs to venue 8, so the venue below
        // lists two areas.
        session.getAztecSalesAreaDao().insert(new AztecSalesArea(70L, 7L, "Bar", "Bar", true, true, false));
        session.getAztecSalesAreaDao().insert(new AztecSalesArea(71L, 7L, "Garden", "Garden", true, true, false));
        session.getAztecSalesAreaDao().insert(new AztecSalesArea(80L, 8L, "Other", "Other", true, true, false));
        // Menu m1, with id 500, sits in area 70, and group g1, with id 900, sits in m1; the area
        // lookup below goes from 500 to 900.
        session.getMenuDao().insert(new Menu("m1", 500L, 70L, "Food"));
        session.getServiceModeDao().insert(new ServiceMode(2L, "Click & collect"));
        session.getServiceModeDao().insert(new ServiceMode(6L, "Pay my bill"));
        // Venue 7 is joined to mode 2 only, and mode 6 is joined to venue 8, so the venue's modes
        // hold 2 but not 6.
        session.getJoinVenueServiceModeDao().insert(new JoinVenueServiceMode(null, 7L, 2L));
        session.getJoinVenueServiceModeDao().insert(new JoinVenueServiceMode(null, 8L, 6L));
        session.getMenuDisplayGroupDao().insert(new MenuDisplayGroup("g1", 900L, "m1", "Mains", 1));

        Accessor.getCurrent().setCurrentVenue(7L);
        Accessor.getCurrent().getPreferences().setSalesAreaId(70L);
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        BasketItemDao items = session.getBasketItemDao();
        items.insert(new BasketItem(null, basket.getId(), null, "d1", "p1", null, 500L, "g1", null, 2, 3.5f, false, false, null, 0, 0, new Date()));
        long parent = items.loadAll().get(0).getId();
        // A child line, with a null basket id and the first line's id as its parent, so the basket
        // lists one item and reaches this one through getChildren.
        items.insert(new BasketItem(null, null, parent, "d2", "p2", null, 500L, "g1", null, 1, 0.5f, false, false, 0, 0, 0, new Date()));
        RewardItem reward = new RewardItem(31L, "r1", "Free coffee", 2.0, 100.0, "", "");
        reward.setBasketId(basket.getId());
        session.getRewardItemDao().insertOrReplace(reward);
        // Clears the cached entities so that every assertion below reads from the database.
        session.clear();

        venue = Accessor.getCurrent().getCurrentVenue();
        assertEquals("£", venue.getCurrency().getSymbol());
        assertEquals(2, venue.getSalesAreas().size());
        assertTrue(ServiceMode.isServiceModeIdContained(venue.getServiceModes(), 2));
        assertFalse(ServiceMode.isServiceModeIdContained(venue.getServiceModes(), 6));
        AztecSalesArea area = Accessor.getCurrent().getCurrentSalesArea();
        assertEquals("Mains", area.getMenuById(500L).getMenuGroupById(900L).getName());
        basket = Accessor.getCurrent().getCurrentBasket();
        assertEquals("Bar", basket.getAztecSalesArea().getName());
        assertEquals(1, basket.getItems().size());
        // 7.0 is the top line's 2 × 3.5.
        assertEquals(7.0f, basket.getBasketCost(), 0.001f);
        assertEquals("d2", basket.getItems().get(0).getChildren().get(0).getDisplayRecordUId());
        assertEquals("Free coffee", basket.getRewards().get(0).getRewardName());

        // Emptying the basket deletes its lines, the child included, and its rewards.
        basket.emptyBasket();
        assertEquals(0, items.count());
        assertEquals(0, session.getRewardItemDao().count());
    }

    @Test
    public void lapseRunsOncePerPeriodUnlessOverridden() {
        final int[] runs = {0};
        final boolean[] override = {false};
        DaoLapse.LapseRunnable task = new DaoLapse.LapseRunnable() {
            public String getKey() { return "k"; }
            public long getLapseMillis() { return 60000L; }
            public boolean isOverrideLapse() { return override[0]; }
            public void run() { runs[0]++; }
        };
        // Two calls within the 60 s period run the task once; the override then runs it again.
        DaoLapse.handle(session, task);
        DaoLapse.handle(session, task);
        assertEquals(1, runs[0]);
        override[0] = true;
        DaoLapse.handle(session, task);
        assertEquals(2, runs[0]);
        override[0] = false;
        // A stored row for the key whose time has already passed lets the next call run without
        // the override.
        session.getDaoLapseDao().insertOrReplace(new DaoLapse("k", System.currentTimeMillis() - 1));
        DaoLapse.handle(session, task);
        assertEquals(3, runs[0]);
    }

    @Test
    public void upgradeKeepsRows() throws Exception {
        Database old = session.getDatabase();
        // Rebuilds the tables as an older schema: BASKET with fewer columns plus one that the
        // current schema lacks, no DAO_LAPSE table, the fingerprint flag off, and user_version 10.
        old.execSQL("DROP TABLE BASKET");
        old.execSQL("CREATE TABLE BASKET (_id INTEGER PRIMARY KEY, SALES_AREA_ID INTEGER, GONE TEXT)");
        old.execSQL("INSERT INTO BASKET VALUES (5, 9, 'x')");
        old.execSQL("DROP TABLE DAO_LAPSE");
        old.execSQL("UPDATE DAO_APP_SETTING SET FINGER_PRINT_SETTING = 0");
        old.execSQL("PRAGMA user_version = 10");

        List<Runnable> inits = new ArrayList<>();
        // Opening through prepareDatabase upgrades the file and collects the setup runnables to
        // run afterwards.
        Database db = app.prepareDatabase(inits);
        DaoSession upgraded = new DaoMaster(db).newSession();
        // Installed before the runnables, so work that reaches the session through Accessor uses
        // the upgraded one.
        Accessor.getCurrent().setDaoSession(upgraded);
        for (Runnable r : inits) {
            upgraded.runInTx(r);
        }
        assertEquals(43, version(db));
        Basket basket = upgraded.getBasketDao().load(5L);
        assertEquals(9L, (long) basket.getSalesAreaId());
        // Row 5 keeps its sales area, and the columns added by the upgrade read as 0 or null;
        // DAO_LAPSE exists again and is empty, and the setup turns the fingerprint flag back on.
        assertEquals(0, basket.getOrderType());
        assertNull(basket.getTimeSlot());
        assertEquals(0, upgraded.getDaoLapseDao().count());
        assertTrue(upgraded.getDaoAppSettingDao().load(DaoAppSetting.GLOBAL_SETTING_ID).getFingerPrintSetting());
    }
}
