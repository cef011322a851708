/*
 * Runs the launch screen: on its first resume it sends the Firebase push token to the backend,
 * checks the device for root and for hooking tools, then loads the style library and sends the
 * user on to a venue, favourites, nearby or browse screen. initialize picks the route from the
 * open-app setting: the venue-request path in onPrepareVenues, the location path in
 * openTheNearestVenue, or the setting's own screen. onPrepareVenues fetches venues, may make the
 * only returned venue current, and opens the venue screen, the favourites screen or the nearby
 * list. Load failures go to onFirstLoadFail, whose Retry button calls initialize again. Navigation
 * is wrapped in onManageExit, which runs it at once, and several routes then call checkDeepLinks
 * to handle a reset-password link.
 */
package com.obtavo.txdvenues;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.scottyab.rootbeer.RootBeer;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.Venue;
import com.ixvonor.types.EOpenAppWith;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.APIError;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.prefs.Preferences;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.deeplink.DeepLinkHelper;
import com.alnomex.deeplink.DeepLinkManager;
import com.alnomex.location.LocationHelper;
import com.alnomex.logs.StepsLogHelper;
import com.alnomex.security.SecurityHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperJSON;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends CoreActivity {

    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Tag used on log messages.
     */
	private final static String TAG = "GCMDemo";

    private ImageView imgSplash = null;
	private String regid = null;
	/**
	 * Guard for onResume; set on the first resume and cleared only through setLoading, so start-up
	 * runs once per activity instance.
	 */
	private boolean mLoading = false;
	/**
	 * Cache for itsSecure: once true, the hook checks are not run again.
	 */
	private boolean itsSecureInstance = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StepsLogHelper.enterActivity(this, this);
        setContentView(R.layout.activity_start);

        this.imgSplash = findViewById(R.id.imgSplash);
        // A failure to load the splash image is logged and the screen still comes up.
        try {
            this.imgSplash.setImageResource(R.drawable.splash);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        
        ProgressBar progressBar = findViewById(R.id.progressBar1);
        Drawable draw=progressBar.getIndeterminateDrawable();
        // MULTIPLY tints the spinner's drawable with the default venue colour.
        draw.setColorFilter(ContextCompat.getColor(this, R.color.venue_primary_default),
                PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Do not try to prepare the application if we have already prepared the
        // application.
        if (this.isLoading() == true) {
            return;
        } else {
            this.setLoading(true);
        }
        
        try{
        	
		        // Registration is attempted only when a token already exists; any exception is
		        // printed and start-up carries on.
		        if (FirebaseInstanceId.getInstance().getToken() != null) {
		 			
		        	sendRegistrationIdToBackend(StartActivity.this,FirebaseInstanceId.getInstance().getToken());
		        }
	        
        }catch (Exception e){
        	e.printStackTrace();
        }
        
        // When itsSecure is false nothing further happens here, and because mLoading is already
        // true a later resume does not try again.
        if(itsSecure()) {
	        // On a rooted device, unless isMultiResume is true, a non-cancelable warning is shown
	        // and initialize runs only from its Continue button.
	        if(!isMultiResume() && new RootBeer(this).isRooted()){
	            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	            dialog.setTitle("Warning");
	            dialog.setMessage("It looks like your device has been rooted. Continue at your own risk.");
	            dialog.setCancelable(false);
	            dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    initialize();
	                    return;
	                }
	            });
	            RootDialogHandler.getSingleton().show(this, dialog.create());
	            // Returning here keeps initialize from running before the user confirms the
	            // warning.
	            return;
	        }else {
	            initialize();
	        }
        }
    }

    private final Bundle getInitializationBundle() {
    	// Each screen opened from this activity gets a fresh bundle with the terms-request flag
    	// set to true.
    	Bundle lBundle = new Bundle();
    	lBundle.putBoolean("CoreActivity/INTENTKEY_SHOULD_REQUEST_TERMS", true);
    	return lBundle;
    }
    
    /**
     * Occurs after we've obtained the style library successfully. It's
     * either going to the current venue, or the nearby screen.
     */
    private final void onPrepareVenues(final EOpenAppWith lOpenAppSettingEnum) {
    	
        if(itsSecure()) {
	    	try {
				// Request the currently known venue, if any.
				long venueId = Accessor.getCurrent().getCurrentVenue() != null
						? Accessor.getCurrent().getCurrentVenue().getId() : -1;
				((TXDApplication)getApplication()).getIOrderClient().getVenues(venueId, venueId, -1L,new VenuesCallback() {
					public final void onRequestResult(final iOrderClient requester, ApiResponse pApiResponse, final VenuesResponse pVenuesResponse) {
						super.onRequestResult(requester, pApiResponse, pVenuesResponse);
						final Bundle lBundle = getInitializationBundle();
				
						// The result may arrive off the main thread, so all navigation is posted
						// with runOnUiThread.
						runOnUiThread(new java.lang.Runnable() {
							@Override
	                        public final void run() {
	                        	// We have a venue.
	                        	if(venueId == -1 && pVenuesResponse.getVenues().size() == 1) {
		                        	Accessor.getCurrent().setCurrentVenue(pVenuesResponse.getVenues().get(0).getId());
	                        	}
	                        	if (itsSecure()) {
		                        	if(Accessor.getCurrent().getCurrentVenue() != null) {
		                        		// onManageExit runs the runnable at once, so
		                        		// checkDeepLinks below is called once the style request
		                        		// has been started, not necessarily after it has
		                        		// completed.
		                        		onManageExit(new java.lang.Runnable() {
		                        			@Override
		                        			public final void run() {
		                        				Intent lIntent = new Intent();
			                        			lIntent.putExtras(lBundle);
			                        			lIntent.setClass(StartActivity.this, VenueActivity.class);
			                        			   StyleHelperJSON.Companion.getStyle(new StyleHelperJSON.OnStyleFinderCompletionListener() {
			                        				   @Override
			                        				   public void onStyleFinderCompletionListener(JSONObject object,ApiError error){
			                        					   
			                        					   // The style error is not checked; the FAVOURITES
			                        					   // setting opens its own screen, while any other
			                        					   // value opens VenueActivity and finishes this one.
			                        					   if(lOpenAppSettingEnum!=null&&lOpenAppSettingEnum==EOpenAppWith.FAVOURITES) {
			                        						  
			           	                                onManageExit(new java.lang.Runnable(){
			           	                                	public final void run(){
				           	                                	   
				           	                                	lOpenAppSettingEnum.openActivity(StartActivity.this, true,lBundle);
			           	                                	   
			           	                                   }
			           	                                
			           	                                });
			           	                                
			                        					}else {
			                        						startActivity(lIntent);
					                       	                finish();						
			                        					}
			                        					
			                        				}
			                        				   
			                        			   },StartActivity.this,getApplicationContext());
		                        			}
		                        		});
		                        		checkDeepLinks();
		                        	}
		                        	// Go to the nearby screen instead.
		                        	else {
		                        		onManageExit(new java.lang.Runnable() {
		                        			@Override
		                        			public final void run() {
		                        				Intent lIntent = new Intent();
			                                	lIntent.putExtras(lBundle);
			                                	lIntent.setClass(StartActivity.this, NearbyVenueListActivity.class);
			                                	startActivity(lIntent);
			                                	finish();
			                                	
			                        			checkDeepLinks();
		                        			}
		                        		});
		                        	}
	                        	}
	                        }
	                    });
				    }

					// A failed venue request shows the retry dialog; onFirstLoadFail reads the
					// error's code, so pApiError must not be null.
					public final void onRequestFailed(final JSONObject pObject, final ApiError pApiError) {
						super.onRequestFailed(pObject,pApiError);
						Log.d("TXD/API","request failed "+pObject);
	                	runOnUiThread(new java.lang.Runnable() {
	                        @Override
	                        public final void run() {
	                        	onFirstLoadFail(StartActivity.this,"2 caused error",pApiError);
	                        }
	                    });
	                    
				    }
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }
    
     /**
     * Executes the given deep link if it is a valid reset password link,
     * otherwise logs it as invalid.
     * @param data the deep link
     * @param activity the activity executing the link
     * @return true/false
     */
   public static boolean executeDeepLink(Uri data,CoreActivity activity){
	   	// Only reset-password links are executed; any other link is logged as invalid and false is
	   	// returned.
	   	boolean valid = DeepLinkHelper.isValidateResetPasswordLink(data);
	   	if(valid){
	
			 DeepLinkManager deeplinkMgr = new DeepLinkManager(data, activity);
	        	 deeplinkMgr.execute();
	   	}else 
	   		DeepLinkHelper.logInvalidUrl(data);
	   	return valid;
	    }

    /**
     * The standard activity initialize method. This does in theory do
     * everything to load the activity, from loading styles, to finding the
     * user something to do.
     */
    private final void initialize() {
   
    	final EOpenAppWith lOpenAppSettingEnum = EOpenAppWith.getCurrentWayToOpenApp(this);
    	// FAVOURITES counts as first time even with a venue set, so it goes through
    	// onPrepareVenues, which checks the venue list before opening favourites.
    	final boolean lIsFirstTime = Accessor.getCurrent().getCurrentVenue() == null || lOpenAppSettingEnum == EOpenAppWith.FAVOURITES;
    	   	
    	// Load the styles first.
    	   StyleHelperJSON.Companion.getStyle(new StyleHelperJSON.OnStyleFinderCompletionListener() {
 			   @Override
 			   public void onStyleFinderCompletionListener(JSONObject styleJson,ApiError error){
 				  if (error != null) {
 					 // A code of 1009 is swapped for the connection-timed-out error, then the
 					 // code, title and message are copied into a new ApiError for the dialog.
 					 if (error.getHttpCode() == 1009) {
 	                    error = APIError.connectionTimedOutApiError();
 	                }
 					// We failed to load the style
 					onFirstLoadFail(StartActivity.this,"1 caused error",new ApiError(error.getHttpCode(), 
	                 			error.getTitle(),error.getMessage()));	 
 				} else {
					if (itsSecure()) {
						// Geo dependencies are set up before any route is taken.
						VenueActivity.onInitializeGeoDependencies();
					
				
					if (lIsFirstTime) {
						Log.d("TXD/API","doing first time to nearby");
						onPrepareVenues(lOpenAppSettingEnum);
					} else {
						Log.d("TXD/API", "detching open app with setting " + (lOpenAppSettingEnum != null ? lOpenAppSettingEnum.getApiEquivalent() : null) + " when styles are " + StyleHelperStyleKeys.Companion.getOpenAppWithDefaultSetting());
						final Bundle lBundle = getInitializationBundle();
						if (lOpenAppSettingEnum != null) {
							// NEAREST is posted to the main looper and returns; that path does its
							// own deep-link checks.
							if (lOpenAppSettingEnum.equals(EOpenAppWith.NEAREST)) {
								/**
								 * Run the operation on the main thread.
								 */							
								java.lang.Runnable r = () -> openTheNearestVenue(lBundle);
								Handler mainHandler = new Handler(Looper.getMainLooper());
								mainHandler.post(r);
								
								return;
								
							} else {
								// Any other setting opens its own screen, followed by a deep-link
								// check.
								onManageExit(new java.lang.Runnable() {
									@Override
									public final void run() {
										lOpenAppSettingEnum.openActivity(StartActivity.this, true, lBundle);
									}
								});
								checkDeepLinks();
								return;
							}
						} else {
							// Open the default way to open the app.
							onManageExit(new java.lang.Runnable() {
								@Override
								public final void run() {
									StyleHelperStyleKeys.Companion.getDEFAULT_OPEN_APP_WITH().openActivity(StartActivity.this, true, lBundle);
								}
							});
							return;
						}
					}
				}
			  }
			   }},StartActivity.this,getApplicationContext());
    }
    
    private void openTheNearestVenue(final Bundle lBundle) {
    	try {
    		/**
             * Check whether location services are enabled.
             */
    		if (LocationHelper.Companion.isDeviceHaveLocationEnabledAndPermissionGranted(this)
    				&& LocationHelper.Companion.isPreciseLocationPermissionsGranted(this)) {


                /**
                 * Attempt to open the nearest venue.
                 * **/
				Accessor.getCurrent().getClosestVenues(StartActivity.this, new Accessor.INearestVenueResultListener() {
					@Override
					public void onNearestVenueResult(List<Venue> venues) {
						long currentVenueId = Accessor.getCurrent().getCurrentVenueId();

						// The closest venue is the first in the list; if it has id 7 and the
						// current venue is 3, 7 becomes current, while an empty list leaves the
						// current venue unchanged.
						if (!venues.isEmpty() && currentVenueId != venues.get(0).getId()) {
							Accessor.getCurrent().setCurrentVenue(venues.get(0).getId());
						}

                		onManageExit(new java.lang.Runnable() {
							@Override
							public final void run() {
								// Passing null means the favourites branch in onPrepareVenues is
								// never taken, so it opens the venue screen or the nearby list.
								onPrepareVenues(null);
							}
						});
					}

					@Override
					public void onFailure(int ERROR) {
                		// When the search fails, deep links are checked first and then the nearby
                		// screen opens.
                		onManageExit(new java.lang.Runnable() {
                			@Override
                			public final void run() {
                        		checkDeepLinks();
                    			EOpenAppWith.NEARBY.openActivity(StartActivity.this, true, lBundle);
                			}
                		});
					}
				}, false);
			} else {
				// Fall back to the nearby screen.
        		onManageExit(new java.lang.Runnable() {
        			@Override
        			public final void run() {
                		checkDeepLinks();
            			EOpenAppWith.NEARBY.openActivity(StartActivity.this, true, lBundle);
        			}
        		});
			}
    	} catch (Exception ex) {
    		// Any exception on this path falls back to browsing all venues, without a deep-link
    		// check.
    		ex.printStackTrace();
    		onManageExit(new java.lang.Runnable() {
    			@Override
    			public final void run() {
	        		// Fall back to browsing all venues.
	    			EOpenAppWith.BROWSE_ALL.openActivity(StartActivity.this, true, lBundle);
    			}
    		});
    	}
    }

    /**
     * Secure application instance.
     * @return	True when secure is active, otherwise false.
     */

    private boolean itsSecure() {
    	// Once cached as true, the hook checks are skipped.
    	if (this.itsSecureInstance) return true;

    	// lHooked is true when neither a hooked library nor a hooked app is found.
    	boolean lHooked = !SecurityHelper.isHookedLibInstalled() && !SecurityHelper.isHookedAppInstalled(this.getPackageManager());
    	if (lHooked == true) {
    		// The result is cached only when both hook lists are non-empty; otherwise the checks
    		// run again on every call.
    		if (SecurityHelper.getHookedAppList().length != 0 && SecurityHelper.getHookedLibList().length != 0) {
    			this.itsSecureInstance = true;
    		};
    	}
    	// The result returned is lHooked itself, cached or not.
    	return lHooked;
    }
    
  /**
   * Call deeplink helper method to get url, and execute deep links if any
   * @see #executeDeepLink(Uri, CoreActivity)
   */
    
   private void checkDeepLinks(){
    	// Deep links are read from this activity's launch intent, and only when itsSecure is true.
    	if(itsSecure()) {
	    	Log.d("TXD/API5","check deeplinks");
	      DeepLinkHelper.DeepLinkListener listener = new DeepLinkHelper.DeepLinkListener() {
					
					@Override
					public void onReceiveDeepLink(Uri uri) {
						// A null link is ignored; a non-null one goes through executeDeepLink's
						// reset-password check.
						if(uri != null){
						    executeDeepLink(uri,StartActivity.this);
						}
						
					}
					@Override
					public void onFailReceiveDeepLink(){
						Log.d("TXD/API","deep link failed ");
					}
				};
		        	
		        	DeepLinkHelper.getDeepLinkUrl(StartActivity.this, this.getIntent(),listener);
    	}
    }

    /**
     * Run the specified activity manager.
     * @param   pActivityManager
     *          The activity manager to run.
     */
    private final void onManageExit(final java.lang.Runnable pActivityManager) {
    	// Run the activity manager (in this static case, it should just
    	// trigger the activity to open up).
    	pActivityManager.run();
    }

    /**
     * Shows a non-cancelable error dialog with a retry option when the
     * initial load fails.
     */
    private final void onFirstLoadFail(final Context context, final String pTask, final ApiError pApiError) {
        // Title, message and cancelable flag are set on the calling thread; styling and showing
        // the dialog happen later on the main thread.
        final TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(context);
    	
        if (pTask != null) {
        	Log.d("TXD/API", pTask);
        }
    	
        final java.lang.Runnable manageExit = new java.lang.Runnable() {
            @Override
            public final void run() {
				            	
            	StyleHelper.getInstance().styleAlert(builder);

            	// The dialog's only button is Retry, mapped to the positive button.
            	RootDialogHandler.getSingleton().show(StartActivity.this, builder, new HashMap<Integer, Pair<String, DialogInterface.OnClickListener>>() {{
    	       			put(DialogInterface.BUTTON_POSITIVE, new Pair<String, DialogInterface.OnClickListener>("Retry", new DialogInterface.OnClickListener() {
    	                @Override
    	                public final void onClick(DialogInterface dialog, int which) {
    				        Log.e("TXD/API", "StartActivity initialization failure. (" + pTask + ")");
    	                	// Retry calls initialize directly, not onResume, so the mLoading guard
    	                	// does not block it.
    	                	initialize();
    	                }
    	       			}));
    	           	}});
            }
        };
        

        ApiError pApiError2=pApiError;
       
        // A 1009 code is replaced by a 1001 timed-out error whose message has a %s slot.
        if(pApiError2.getHttpCode()==1009) pApiError2=new ApiError(1001, "The request has timed out", "%s cannot be displayed because the request timed out.\n\nPlease check your cellular network or connect to a nearby WiFi network and try again.");
           
        builder.setTitle(pApiError2.getTitle());
        // The app name fills the message's %s slot, so a message without one is shown unchanged.
        builder.setMessage(String.format(pApiError2.getMessage(),context.getResources().getString(R.string.settings_app_appname)));
        builder.setCancelable(false);      
    	Handler mainHandler = new Handler(Looper.getMainLooper());

    	/**
		 * Run the operation on the main thread.
		 */
				
		java.lang.Runnable r = () -> manageExit.run();

		// Posting to the main looper lets this method be called from a network callback thread.
		mainHandler.post(r);
		
    }
        

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Both failure cases return false: a user-recoverable error shows the Play services
        // dialog, any other error finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
    
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    @SuppressWarnings("unused")
	private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // A NameNotFoundException for the app's own package is rethrown as a RuntimeException.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    private void sendRegistrationIdToBackend(Context pContext, final String token) {
    	Log.d(TAG, "sendRegistrationIdToBackend");
		final Accessor accessor = Accessor.getCurrent();
	    	
		new AsyncTask<Void, Void, JSONObject>(){
		     @Override
		     protected void onPreExecute(){
		         super.onPreExecute();
		     }
		
		    @Override
	        protected JSONObject doInBackground(Void... params){
		    	try {
		    		// The request body has two entries, "user" and "device", each a JSON object.
		    		HashMap<String, Object> sHashMap = new HashMap<String, Object>();
		    		JSONObject user = new JSONObject();
		    	
					final Preferences preferences = accessor.getPreferences();
					// The email is sent only when user details exist; the X-Auth-Token is never
					// put in the body, its presence is only logged.
					if(accessor.hasUserDetails()) {
						if(preferences.getEmailAddress() != null)
							user.put("emailAddress", preferences.getEmailAddress());
						if(preferences.getXAuthToken() != null)
		                	Log.e("TXD/API", "Should we be transmitting the X-Auth-Token on the StartActivity for RegistrationIdToBackend?");
					}
						
					String deviceUUIDSetting = preferences.getDeviceIdentifier();
					// A blank device identifier is left out; a null one throws, which the catch
					// below turns into a null result.
					if(!deviceUUIDSetting.equalsIgnoreCase(""))
						user.put("deviceId", deviceUUIDSetting);
					sHashMap.put("user", user);
					
					JSONObject device = new JSONObject();
					device.put("version",Build.VERSION.RELEASE);
					// Manufacturer and model are joined by a space, so manufacturer "M" with model
					// "N" gives "M N".
					device.put("model", String.format("%s %s", Build.MANUFACTURER, Build.MODEL));
					if(isTablet(pContext))
						device.put("type", "Android - Tablet");
					else
						device.put("type", "Android - Phone");
					device.put("token",token);
					sHashMap.put("device", device);

					// The registration method name comes from a string resource and is sent with
					// the stored venue id.
					return Accessor.getCurrent().fetchJSON(accessor.getPreferences().getVenueId(), StartActivity.this.getResources().getString(R.string.settings_api_method_registerPN), sHashMap, null);
				} catch (Exception e) {
					// Any failure yields null, and onPostExecute does nothing with the result, so
					// registration errors are silent.
					return null;
				}
	        }
		
		     @Override
		     protected void onPostExecute(JSONObject result){
			     super.onPostExecute(result);
		     }
	    }.execute(null, null, null);
    }
    
    private static boolean isTablet(Context context) {
	    // Large and extra-large screen sizes count as tablets; a normal-size phone screen falls
	    // below SCREENLAYOUT_SIZE_LARGE and is reported as a phone.
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
    
    /**
     * Sets the loading status as means to prevent duplicate
     * @param pLoading  Whether we have loaded.
     */
    public final void setLoading(final boolean pLoading) {
    	// Setting false lets the next onResume run start-up again.
    	this.mLoading = pLoading;
    }
    
    /**
     * @return True if we're loading, or have loaded and need to prevent duplicate events to occur.
     */
    private final boolean isLoading() {
    	return this.mLoading;
    }
    
    /**
     * @return Application settings name.
     */
    private String getSimpleName() {
    	return "GCMPreferences";
    }
}
