/*
 * Sets up the app process at launch: crash logging, image loading, lifecycle tracking,
 * notifications, Firebase, analytics and fingerprint support. It then opens the local greenDAO
 * database, and if opening or migrating throws, it deletes the file and builds it again. The
 * database create and upgrade callbacks queue Runnables into a shared list. onCreate runs each one
 * in its own transaction, after the DaoSession exists and has been given to Accessor. Next it
 * installs the default EventBus and builds the API client. When the UI is hidden, onTrimMemory
 * posts a sticky background event, removes the current venue's lapse row and asks for the style
 * again.
 */
package com.obtavo.txdvenues;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.ajalt.reprint.core.Reprint;
import com.google.firebase.FirebaseApp;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.util.EDisplayType;
import com.ixvonor.data.DaoAppSetting;
import com.ixvonor.data.DaoLapseDao;
import com.ixvonor.data.DaoMaster;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.Venue;
import com.ixvonor.data.migrations.UpgradeHelper;
import com.ixvonor.events.EventAppBackgrounded;
import com.ixvonor.lapsed.constants.VenueCanPlaceOrderRunnable;
import com.obtavo.model.Accessor;
import com.alnomex.crashlytics.FirebaseCrashlyticsHelper;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.notification.NotificationUtil;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperJSON;
import com.alnomex.util.ApplicationLifecycleHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

public class TXDApplication extends MultiDexApplication
        implements ComponentCallbacks2 {
    
    /**
     * The one file name used both to open the database and to delete it in the recovery path, so
     * both steps always touch the same file.
     */
    private static final String NAME_DATABASE = "iorder-db";
    /**
     * Assigned once in onCreate after the database opens, so it is null until then.
     */
    private DaoSession daoSession;
    private iOrderClient mIOrderClient;

    /**
     * One object that receives both activity lifecycle callbacks and component (configuration and
     * memory) callbacks.
     */
    public ApplicationLifecycleHandler handler;

    /**
     * The handler that was installed before this app's own, kept so that crashes still reach it
     * after the Firebase logging.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Records crash data through Firebase analytics, then passes the crash to the earlier handler.
     * If there was no earlier handler, nothing more happens here.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(final Thread t, final Throwable e) {

            Context applicationContext = getApplicationContext();

            final FirebaseCrashlyticsHelper firebaseCrashlyticsHelper = new FirebaseCrashlyticsHelper(applicationContext);
            FirebaseAnalyticsLogs.logCrashData(applicationContext, firebaseCrashlyticsHelper.getEstateData());

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);

            // Handing on the crash lets the earlier handler, normally the runtime's, finish
            // handling it in the usual way.
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(t, e);
            }
        }
    };

    /**
     * Finishes the caller and every activity below it with the same affinity, then ends the
     * process with status 0. Nothing after this call runs.
     */
    public final static void suicide(Activity pParent) {
                
        pParent.finishAffinity();
        System.exit(0);
    }

    /**
     * Reads versionName from the package manager for this app's own package. The checked exception
     * is passed on to the caller, and the API client's getClientVersion turns it into an unchecked
     * one.
     */
    public final static String getVersion(Context pContext) throws PackageManager.NameNotFoundException {

        String name = pContext.getPackageName();

        return pContext.getPackageManager().getPackageInfo(name, 0).versionName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first because the database, the style helper and the API client setup all read
        // through Accessor.getCurrent().
        Accessor.init(getApplicationContext());

        // Captured before the replacement so the new handler can chain to it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

        MultiDex.install(this);

        Fresco.initialize(this);

        // The same handler instance is registered twice and also stored in the public field.
        registerActivityLifecycleCallbacks(this.handler = new ApplicationLifecycleHandler());
        registerComponentCallbacks(this.handler);

        NotificationUtil.createNotificationChannel(this);

        FirebaseApp.initializeApp(this);
        TXDAnalytics.init(getApplicationContext());

        Reprint.initialize(this);

        Database lDb = null;

        /**
         * The collection of "extra" initializations that must be performed on the first run,
         * after reinstall, or after an upgrade of the database schema.
         *
         * <p>Everything entailed in each runnable's run() method
         * will be executed as a single transaction with {@link DaoSession#runInTx(Runnable)}.</p>
         */
        final List<Runnable> lExtraInitializations = new ArrayList<>();

        try { // Always create the same database file.

            lDb = prepareDatabase(lExtraInitializations);

            Log.d("TXD/API", "Database initialization successful.");
        } catch (Throwable lThrown) {

            lThrown.printStackTrace();

            Log.e("TXD/API", "Detected a failed migration step! Recreating " +
                    "database from scratch...");

            // Starts true and becomes false only when the second attempt throws, so the finally
            // block logs only that case before the RuntimeException leaves onCreate.
            boolean lRecreated = true;

            // Removes the Runnables queued by the failed attempt, so only those from the fresh
            // database (its create step) run later.
            lExtraInitializations.clear();
            deleteDatabase(NAME_DATABASE); // This should delete the database file itself.
            try {

                lDb = prepareDatabase(lExtraInitializations);

                Log.d("TXD/API", "Resorted to a recreated database.");
            } catch (Exception lException){

                lException.printStackTrace();

                lRecreated = false;

                throw new RuntimeException("Failed to recreate the database.", lException);

            } finally {

                if (!lRecreated)
                    Log.wtf("TXD/API", "Backup migration failed!");
            }
        }

        // lDb is always set here, because both failure paths either assign it or throw.
        daoSession = new DaoMaster(lDb).newSession();

        Accessor.getCurrent().setDaoSession(daoSession);

        Log.d("TXD/API", "Runnables are " + lExtraInitializations.size());
        // Run the extra database initializations collected while preparing the database.
        for (Runnable lRunnable : lExtraInitializations) {

            Log.d("TXD/API", "executing runnables...");

            // Each Runnable gets its own transaction. One that throws rolls back its own work, and
            // the exception leaves onCreate, so the later Runnables never run.
            Accessor.getCurrent().getDaoSession().runInTx(lRunnable);
        }

        StyleHelper.init(getApplicationContext());
        
        try {
            // greenrobot EventBus throws if a default bus already exists, and the catch keeps
            // startup going with the existing bus.
            EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (Exception e) {
        }
    	
    	try {
    		
    		// Each getter reads its value when it is called, so a new email, token or loyalty code
    		// in preferences reaches later requests without rebuilding the client.
    		setmIOrderClient(new iOrderClient(iOrderClient.getUserAgent(getApplicationContext()), Accessor.getCurrent().getPreferences(), getApplicationContext(), Accessor.getCurrent().getDaoSession(), EDisplayType.NORMAL) {
				
				@Override
				protected final String getUserEmail() {
					
					return Accessor.getCurrent().getPreferences().getEmailAddress();
				}
				
				@Override
				protected final String getUserToken() {
					
					return Accessor.getCurrent().getPreferences().getXAuthToken();
				}
				
				@Override
				protected final String getApiBrandToken() {
					
					return getResources().getString(R.string.settings_api_brandtoken);
				}
				
				@Override
				protected final String getBundleIdentifier() {
					
					return getApplicationContext().getPackageName();
				}
				
				@Override
				protected final String getPlatform() {
					
					return getApplicationContext().getString(R.string.settings_app_platform);
				}
				
				@Override
				protected final String getDeviceIdentifier() {
					
					return Accessor.getCurrent().getDeviceIdentifier();
				}
				
				@Override
				protected final String getLoyaltyCode() {
					
					return Accessor.getCurrent().getLoyaltyCode();
				}
				
				@Override
				protected final String getClientVersion() {
					
					try {
						
						return TXDApplication.getVersion(getApplicationContext());
					} catch (PackageManager.NameNotFoundException e) {
						
						// The override cannot declare the checked exception, so the failure is
						// turned into an unchecked one.
						throw new IllegalStateException("Could not generate Client Version!");
					}
				}
			});
    	} catch (Throwable e) {
    		
    		e.printStackTrace();

                Log.wtf("TXD/APP", "Failed to instantiate an iOrderClient!");
                // Startup stops here instead of going on without a client, which would make
                // getIOrderClient return null.
                throw new RuntimeException("Failed to instantiate the iOrderClient.");
    	}
    }

    /**
     * Opens the writable database, collecting the initializations to run after creation or upgrade.
     *
     * @param pInitializations receives the initializations to run
     * @return the writable database
     */
    public final Database prepareDatabase(final List<Runnable> pInitializations) throws Exception{

        // Raising the schema version makes getWritableDb call onUpgrade. The callbacks
        // only queue work, because no DaoSession exists yet while the database is being opened.
        return new UpgradeHelper(TXDApplication.this, NAME_DATABASE, DaoMaster.SCHEMA_VERSION) {

            // Called only when the database file has no schema yet. It queues the insert of the
            // default global setting, because that needs a session.
            @Override
            public final void onCreate(final Database pDb) {

                super.onCreate(pDb);

                pInitializations.add(new Runnable() {

                    @Override
                    public void run() {
                        // Upon successful creation of the database, we then initialize the global setting.
                        Log.d("TXD/API", "Finished creating the database for the first time. " +
                                "Initializing the default global setting.");
                        DaoAppSetting.onInsertOrReplaceGlobalDaoAppSetting(getDaoSession(), getApplicationContext());
                    }
                });
            }

            @Override
            public final void onUpgrade(final SQLiteDatabase pDb,
                                  final int          pOldVersion,
                                  final int          pNewVersion) {

                // Runs the schema migration first, so the loop below only queues data work for
                // tables that already have their new shape.
                super.onUpgrade(pDb, pOldVersion, pNewVersion);

                // Visits every version that was stepped over. For example, going from 10 to 12
                // visits 11 and then 12 and queues each case in that order. Versions with no case
                // queue nothing.
                for (int lVersionIndex = pOldVersion + 1; lVersionIndex <= pNewVersion; ++lVersionIndex) {

                    Log.d("TXD/API", "Performing post-migration initialization for database version " +
                            lVersionIndex + ". (Target: " + pNewVersion + ")");
                    switch (lVersionIndex) {
                        case 11:
                            pInitializations.add(new Runnable() {

                                @Override
                                public void run() {

                                    // By default, enable the fingerprint setting.
                                    // We must first create a DaoAppSetting object with the $GLOBAL_SETTING_ID as its ID.
                                    DaoAppSetting lGlobalSetting = new DaoAppSetting();

                                    // Because the id is the fixed global one and insertOrReplace
                                    // is used, an existing global row is overwritten instead of a
                                    // second one being added.
                                    lGlobalSetting.setId(DaoAppSetting.GLOBAL_SETTING_ID);
                                    lGlobalSetting.setFingerPrintSetting(true);

                                    Accessor.getCurrent().getDaoSession().insertOrReplace(lGlobalSetting);
                                }
                            });
                            break;

                        case 12:
                            pInitializations.add(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });
                            break;

                        default:
                            break;
                    }
                }
            }
        }.getWritableDb();
    }

    /**
     * Returns null until onCreate has opened the database and built the session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);

        // Only TRIM_MEMORY_UI_HIDDEN does extra work. Every other level just calls the superclass.
        switch(level) {
          case TRIM_MEMORY_UI_HIDDEN:
                // Sticky, so a subscriber that registers later still gets the last background
                // event.
                EventBus.getDefault().postSticky(new EventAppBackgrounded());
                 Venue lVenue = Accessor.getCurrent().getCurrentVenue();

                 if (lVenue != null)//Only when current venue exists
                 {
                     // Deletes the lapse row whose key is built from the current venue id. This
                     // bulk delete leaves cached entities in the session, so the clear that
                     // follows drops them and later reads go to disk.
                     Accessor.getCurrent().getDaoSession().getDaoLapseDao().queryBuilder()
                             .where(DaoLapseDao.Properties.Key.eq(VenueCanPlaceOrderRunnable.getKey(lVenue.getId())))
                             .buildDelete().executeDeleteWithoutDetachingEntities();
                     Accessor.getCurrent().getDaoSession().clear();
                 }

                // Runs whether or not a venue is set, and passes null as the first argument along
                // with the API client.
                StyleHelperJSON.Companion.getStyle(null, getIOrderClient(), getApplicationContext());
                break;
        }
    }

    /**
     * Null only if onCreate has not yet reached the client setup.
     */
    public final iOrderClient getIOrderClient() {

        return mIOrderClient;
    }

    /**
     * Called once from onCreate with the anonymous client subclass.
     */
    public void setmIOrderClient(iOrderClient pIOrderClient) {

        this.mIOrderClient = pIOrderClient;
    }
}
