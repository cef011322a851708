package com.obtavo.txdvenues.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.util.EGroupBy;
import com.obtavo.util.Util;
import com.alnomex.logs.FilteringLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import java.util.List;

import org.atteo.evo.inflector.English;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleHelper {

	/**
	 * The constant's name differs from the stored key string. Only the string value is persisted.
	 */
	private static final String shouldDisplayDailyCalorieAllowancePhraseOnMenu = "shouldDisplayDailyCalorieAllowancePhraseOnMenuKey";


	/**
	 * Interface definition for a callback to be invoked when the style data are
	 * retrieved and parsed through {@link StyleHelper#getStyle(OnStyleFinderCompletionListener, CoreActivity)}.
	 */
	public interface OnStyleFinderCompletionListener {

		/**
		 * Called when the style data fetching, loading and parsing, is
		 * complete.
		 * 
		 * @param style			The {@link JSONObject} instance from parsing the
		 * 						style data.
		 * @param error			An {@link ApiError} instance representing the
		 * 						error that happened during the process, if any
		 * 						error occurred. Null otherwise.
		 */
		public void onStyleFinderCompletionListener(JSONObject style, ApiError error);
	}
	
	private Context _context;
	
	private OnStyleFinderCompletionListener _listener;
	
	private ObscuredSharedPreferences _prefs;

    public String getChargeToRoomRoomSelectorButtonTitle() {
        // The default text contains a $...$ marker, which is passed through
        // getTextWithVenueDynamicMarkers like any stored value.
        String title = _prefs.getString("chargeToRoomRoomSelectorButtonTitleKey", "Find my $roomPhrase$");
        return getTextWithVenueDynamicMarkers(title);
    }

	public String getChargeToRoomFolioSelectorSupportingText() {
		String title = _prefs.getString("chargeToRoomFolioSelectorSupportingTextKey", "");
		return getTextWithVenueDynamicMarkers(title);
	}

	public boolean shouldShowChargeToRoomFolioBalance() {
		return _prefs.getBoolean("chargeToRoomFolioSelectorShowFolioBalanceKey", false);
	}

	public String getCaloriesAllowancePhraseText() {
        String title = _prefs.getString("caloriesAllowancePhraseTitleKey", "Adults need around 2000 kcal a day.");
        return getTextWithVenueDynamicMarkers(title);
    }

	public boolean shouldDisplayDailyCalorieAllowancePhraseOnMenu() {
		return _prefs.getBoolean(shouldDisplayDailyCalorieAllowancePhraseOnMenu, true);
	}

    public boolean getShouldHomeShowHeader() {
        return _prefs.getBoolean("HomeShouldShowHeaderKey", true);
    }

    public boolean getShouldHomeShowFooter() {
        return _prefs.getBoolean("HomeShouldShowFooterKey", true);
    }

    public String getHomeBackgroundImageUrl() {
        return _prefs.getString("HomeBackgroundImageURLKey", null);
    }

    /**
     * Returns the plural string based on the quanitity of items for a choice
     *
     * @param quantity The quantity int
     * @return The plural string
     */
    public String getChoiceGroupSideText(int quantity) {

        // The noun is pluralised by the Evo Inflector: 1 gives "choice" and 2 gives "choices".
        return English.plural("choice", quantity);

    }

    public int getBannerSpacing(Context context) {
        return _prefs.getInt("BannerSpacingKey", 10);
    }

    public String getBannerShadowColor(Context context) {
        return _prefs.getString("BannerShadowColorKey", "#000000");
    }

    public float getBannerShadowOpacity() {

        return _prefs.getFloat("BannerShadowOpacityKey", 1.0f);

    }

    public int getBannerShadowOffsetX(Context context) {
        // The stored integer goes through dp2px with the caller's context on every read. Banner
        // spacing is returned without this conversion.
        return dp2px(context, _prefs.getInt("BannerShadowOffsetXKey", 0));
    }

    public int getBannerShadowOffsetY(Context context) {
        // This key literal must stay identical to the one written in handleHomeStyleFromJSONObject
        // and removed in removeShadowKeys, or the Y offset always reads as 0.
        return dp2px(context, _prefs.getInt("BannerShadowOffseYtKey", 0));
    }

    public int getBannerCornerRadiusTopLeft(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusTopLeftKey", 0));
    }

    public int getBannerCornerRadiusTopRight(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusTopRightKey", 0));
    }

    public int getBannerCornerRadiusBottomRight(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusBottomRightKey", 0));
    }

    public int getBannerCornerRadiusBottomLeft(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusBottomLeftKey", 0));
    }

    public String getOpeningTimesHappyHourPhrase() {
        return _prefs.getString("OpeningTimesHappyHourPhraseKey", "Special Opening Times");
    }

    public String getDeleteAccountPromptSupportText() {
        return _prefs.getString("DeleteAccountSupportTextPhraseKey", "");
    }

    public String getDeleteAccountConfirmationTitle() {
        return _prefs.getString("DeleteAccountConfirmationTitlePhraseKey", "Your account deletion request has been accepted");
    }

    public String getDeleteAccountConfirmationSupportText() {
        return _prefs.getString("DeleteAccountConfirmationSupportTextPhraseKey", "");
    }

    public String getDeleteAccountPromptTitle() {
        String firstName = Accessor.getCurrent().getPreferences().getFirstName();
        // Precondition: the first name must be non-null, because length() is called on it. An
        // empty name gives "Are you sure you want to delete your account?". A name N gives "N, are
        // you sure you want to delete your account?".
        String append = firstName.length() > 0 ? ", are" : "Are";
        return String.format("%s%s you sure you want to delete your account?", firstName, append);
    }

    public boolean getUseVisualDisplayStyle(){
	    return _prefs.getBoolean("BrowseVenuesUseVisualDisplayStyleKey", false);
    }

    public boolean getVenuesUseGrouping(){
	    return _prefs.getBoolean("BrowseVenuesUseGroupingKey",false);
    }

    public boolean getShowComingSoonVenuesFirst(){
	    return _prefs.getBoolean("BrowseVenuesShowComingSoonVenuesFirstKey",false);
    }

    public boolean getVenuesShowCountrySelector(){
	    return _prefs.getBoolean("BrowseVenuesShowCountrySelectorKey",false);
    }

    public EGroupBy getVenuesGroupBySelector(){
	    return EGroupBy.getGroupBy(_prefs.getString("BrowseVenuesGroupByKey",""));
    }


	public String getVenuesThumbnailBackgroundColor() {
		// The fallback applies once the thumbnail colour key has been removed during parsing.
		return _prefs.getString("venueThumbnailBorderColor", getListViewRowSeparatorColor());
	}

	public String getVoucheringSupportingTextTitle() {
		return _prefs.getString("VoucheringSupportingTextTitle","");
	}

	public String getVoucheringCallToActionTitle() {
		return _prefs.getString("VoucheringCallToActionTitle","Add Voucher Code");
	}

	public String getVoucheringLabelTitle() {
		return _prefs.getString("VoucheringLabelTitle","Voucher Code");
	}

	public String getVoucheringButtonTitle() {
		return _prefs.getString("VoucheringButtonTitle","Apply Code");
	}

	public String getVoucheringPlaceHolderTitle() {
		return _prefs.getString("VoucheringPlaceHolderTitle","Voucher Code");
	}

	public final boolean isVoucheringEnabled() {
		return _prefs.getBoolean("VoucheringFlagSupported",false);
	}

	public void getStyle(OnStyleFinderCompletionListener listener, iOrderClient client) {
		_listener = listener;
		// One style-call event with a count of 1 is logged per request, before any response
		// arrives.
		FirebaseAnalyticsLogs.logEventRegister(_context, FilteringLogsType.STYLE_CALLING, 1L);
		ApiCallback callback = new ApiCallback<JSONObject>() {
			@Override
			public final void onRequestResult(iOrderClient client, ApiResponse response, JSONObject json) {
				// This reads the login flag before parseJsonStyle runs, so it reflects the
				// previously stored style, not the response being parsed.
				boolean isWeb = _prefs.getBoolean("LoginShouldUseWebForm", true);
				if (json != null) {
					try {
						// Parse failures are only logged. The listener below still receives the
						// raw json with a null error, even if parsing threw partway through.
						parseJsonStyle(json, true, isWeb, _prefs.edit());
					} catch (Throwable e) {
						Log.e("TXD/PREF", e.getMessage());
						e.printStackTrace();
					}
				} else {
					Log.d("TXD/API", "The returned JSON is null!");
				}

				// The callback uses the listener parameter captured here, not the _listener field.
				if (listener != null) {
					// Signal the end of the fetching.
					listener.onStyleFinderCompletionListener(json, null);
				}
				//Here we manage the logs and enable filter option features
				handleFiltering();
			}

			@Override
			public final void onRequestFailed(JSONObject res, ApiError aE) {
				if (listener != null) {
					// Signal the end of the fetching.
					listener.onStyleFinderCompletionListener(res, aE);
				}
				//Here we manage the logs and enable filter option features
				handleFiltering();
			}
		};

		// If client.getStyle throws here, neither callback runs, so the listener is never called
		// and handleFiltering never runs.
		try {
			client.getStyle(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getStyle(OnStyleFinderCompletionListener listener, CoreActivity activity) {
		// The activity's Application must be a TXDApplication, or this cast throws
		// ClassCastException.
		iOrderClient client = ((TXDApplication)activity.getApplication()).getIOrderClient();
		getStyle(listener, client);
	}

	//Here we manage the logs and enable filter option features
	private void handleFiltering() {
		// While filtering support is off, every stored filter setting is deleted after each style
		// fetch, whether it succeeded or failed.
		if(!isFilteringSupportEnable()){
			Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().deleteAll();
		}
		if(this.isVenueFilteringSupportEnable()){
			FirebaseAnalyticsLogs.logEventRegister(_context, FilteringLogsType.STYLE_FLITER_OPTION_ENABLE, 1L);
		}
	}

	/* BROWSE VENUES */
	private static void handleBrowseVenuesStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
		if(json != null) {

			try {
				if(json.has("title") && json.get("title") instanceof String) {
					// The title is stored only when it is a JSON string. A number or JSON null
					// removes the key instead.
					editor.putString("BrowseVenuesTitleKey", json.getString("title")).commit();
				}
				else {
					editor.remove("BrowseVenuesTitleKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				// Each field has its own try block, so one bad value does not skip the fields
				// after it.
				editor.putBoolean("BrowseVenuesShowCountrySelectorKey", Util.getBool(json, "showCountrySelector")).commit();
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				editor.putBoolean("BrowseVenuesUseVisualDisplayStyleKey", Util.getBool(json, "useVisualDisplayStyle")).commit();
			} catch(Exception e) {
				e.printStackTrace();
			}

			/* The visual style of the thumbnail for the venue; removed unless a non-empty value was stored */
			boolean shouldResetVenueThumbnailColor = true;
			try {
				if (json.has("venueThumbnailBorderColor")) {
					final String style = json.getString("venueThumbnailBorderColor");
					editor.putString("venueThumbnailBorderColor", style).commit();
					if (style.length() > 0) {
						shouldResetVenueThumbnailColor = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// This also runs when getString throws, so an unreadable value never leaves an older
			// colour in place.
			if (shouldResetVenueThumbnailColor) {
				editor.remove("venueThumbnailBorderColor").commit();
			}


			try {
				// Grouping keys are written only when present and are never removed. A response
				// without them keeps the values from an earlier fetch.
				if(json.has("grouping") && json.get("grouping") instanceof JSONObject) {
					JSONObject grouping = json.getJSONObject("grouping");
					try {
						if(grouping.has("useGrouping")){
							editor.putBoolean("BrowseVenuesUseGroupingKey", Util.getBool(grouping, "useGrouping")).commit();
						}

						if(grouping.has("showComingSoonVenuesFirst")){
							editor.putBoolean("BrowseVenuesShowComingSoonVenuesFirstKey", Util.getBool(grouping, "showComingSoonVenuesFirst")).commit();
						}
						if(grouping.has("groupBy")){
							editor.putString("BrowseVenuesGroupByKey", grouping.optString("groupBy","county")).commit();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}


		}
	}

	/* HOME BANNER  */

	private static void handleHomeStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
        if(json != null) {
            try {
                if(json.has("showHeader")) {
                    editor.putBoolean("HomeShouldShowHeaderKey", Util.getBool(json, "showHeader")).commit();
                }
                else {
                    editor.remove("HomeShouldShowHeaderKey").commit();
                }
            } catch (Exception e) {
                // Any failure removes the key, so the getter falls back to its default of true.
                Log.e("TXD/API", e.getMessage());
                editor.remove("HomeShouldShowHeaderKey").commit();
            }

            try {
                if (json.has("showFooter")) {
                    editor.putBoolean("HomeShouldShowFooterKey", Util.getBool(json, "showFooter")).commit();
                } else {
                    editor.remove("HomeShouldShowFooterKey").commit();
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
                editor.remove("HomeShouldShowFooterKey").commit();
            }

            try {
                // Only an array is accepted. Any other type removes the stored URL, and the getter
                // then returns null.
                if (json.has("backgroundImage") && json.get("backgroundImage") instanceof JSONArray) {
                    JSONArray image = json.getJSONArray("backgroundImage");
                    List<JSONObject> bgImages = Util.arrayJSONToList(image);
                    String bgImg = StyleHelper.getImageUrl(bgImages);
                    editor.putString("HomeBackgroundImageURLKey", bgImg).commit();
                } else {
                    editor.remove("HomeBackgroundImageURLKey").commit();
                }
            } catch (Exception e) {
                editor.remove("HomeBackgroundImageURLKey").commit();
                Log.e("TXD/API", e.getMessage());
            }

            // Spacing is removed only when banners exists without verticalSpacing. If banners is
            // absent, the previously stored spacing is kept.
            try {
                if (json.has("banners") && json.get("banners") instanceof JSONObject) {
                    JSONObject banners = json.getJSONObject("banners");
                    if (banners.has("verticalSpacing")) {
                        int spacing = banners.optInt("verticalSpacing", 0);
                        editor.putInt("BannerSpacingKey", spacing).commit();
                    } else {
                        editor.remove("BannerSpacingKey").commit();
                    }
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
                editor.remove("BannerSpacingKey").commit();
            }

            boolean hadCorners = false;
            try {
                if (json.has("banners") && json.get("banners") instanceof JSONObject) {
                    JSONObject banners = json.getJSONObject("banners");
                    if (banners.has("cornerRadius") && banners.get("cornerRadius") instanceof JSONArray) {
                        JSONArray corners = banners.getJSONArray("cornerRadius");
                        List<Integer> cornerData = Util.arrayJSONToListInteger(corners);
                        // Only an array of exactly four entries is used, in the order top-left,
                        // top-right, bottom-right, bottom-left. For example, [8, 8, 0, 0] rounds
                        // only the top corners. Any other length clears all four.
                        if (cornerData.size() == 4) {
                            int tlVal = cornerData.get(0).intValue();
                            editor.putInt("BannerCornerRadiusTopLeftKey", tlVal).commit();

                            int trVal = cornerData.get(1).intValue();
                            editor.putInt("BannerCornerRadiusTopRightKey", trVal).commit();

                            int brVal = cornerData.get(2).intValue();
                            editor.putInt("BannerCornerRadiusBottomRightKey", brVal).commit();

                            int blVal = cornerData.get(3).intValue();
                            editor.putInt("BannerCornerRadiusBottomLeftKey", blVal).commit();
                            hadCorners = true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
            }
            // This runs whenever the four-value path did not finish. An exception after some
            // corners were committed therefore clears those as well, and no partial set remains.
            if (!hadCorners) {
                removeCornersKeys(editor);
            }

            try {
                if (json.has("banners") && json.get("banners") instanceof JSONObject) {
                    JSONObject banners = json.getJSONObject("banners");
                    if (banners.has("shadow") && banners.get("shadow") instanceof JSONObject) {
                        JSONObject shadow = banners.getJSONObject("shadow");

                        try {
                            if (shadow.has("color")) {
                                String color = shadow.getString("color");
                                editor.putString("BannerShadowColorKey", color).commit();
                            } else {
                                editor.remove("BannerShadowColorKey").commit();
                            }
                        } catch (Exception e) {
                            Log.e("TXD/API", e.getMessage());
                            editor.remove("BannerShadowColorKey").commit();
                        }

                        try {
                            if (shadow.has("opacity")) {
                                // The opacity is read as a double and narrowed to a float for
                                // storage. A non-numeric value throws and removes the key.
                                double opacity = shadow.getDouble("opacity");
                                float opacityFloat = (float) opacity;
                                editor.putFloat("BannerShadowOpacityKey", opacityFloat).commit();
                            } else {
                                editor.remove("BannerShadowOpacityKey").commit();
                            }
                        } catch (Exception e) {
                            Log.e("TXD/API", e.getMessage());
                            editor.remove("BannerShadowOpacityKey").commit();
                        }

                        boolean hadOffsets = false;
                        try {
                            if (shadow.has("offset")) {
                                JSONArray offsets = shadow.getJSONArray("offset");
                                List<Integer> offSetData = Util.arrayJSONToListInteger(offsets);
                                // The offset must be an array of exactly two values, [x, y]. Any
                                // other length, or a non-array, clears both keys below.
                                if (offSetData.size() == 2) {
                                    int xVal = offSetData.get(0).intValue();
                                    editor.putInt("BannerShadowOffsetXKey", xVal).commit();
                                    int yVal = offSetData.get(1).intValue();
                                    editor.putInt("BannerShadowOffseYtKey", yVal).commit();
                                    hadOffsets = true;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("TXD/API", e.getMessage());
                        }

                        if (!hadOffsets) {
                            editor.remove("BannerShadowOffsetXKey").commit();
                            editor.remove("BannerShadowOffseYtKey").commit();
                        }

                    } else {
                        // The shadow keys are cleared only when banners is present without a
                        // shadow object. If banners itself is missing, the earlier shadow values
                        // stay stored.
                        removeShadowKeys(editor);
                    }
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
            }
        } else {
        	// With no home section, every home and banner key is dropped. The getters then return
        	// their defaults: header and footer shown, spacing 10, shadow #000000 at opacity 1.0,
        	// and zero offsets and corners.
        	removeAllHomeBannersKeys(editor);
		}
	}

	/**
	 * Every remove is committed on its own, so each key is persisted before the next step. A later
	 * exception never undoes an earlier write.
	 */
	private static void removeCornersKeys(final SharedPreferences.Editor editor) {
        editor.remove("BannerCornerRadiusTopLeftKey").commit();
        editor.remove("BannerCornerRadiusTopRightKey").commit();
        editor.remove("BannerCornerRadiusBottomRightKey").commit();
        editor.remove("BannerCornerRadiusBottomLeftKey").commit();
    }

    private static void removeShadowKeys(final SharedPreferences.Editor editor) {
        editor.remove("BannerShadowOffsetXKey").commit();
        editor.remove("BannerShadowOffseYtKey").commit();
        editor.remove("BannerShadowOpacityKey").commit();
        editor.remove("BannerShadowColorKey").commit();
    }

	private static void removeAllHomeBannersKeys(final SharedPreferences.Editor editor) {
		removeCornersKeys(editor);
		removeShadowKeys(editor);
		editor.remove("HomeShouldShowHeaderKey").commit();
		editor.remove("HomeShouldShowFooterKey").commit();
		editor.remove("HomeBackgroundImageURLKey").commit();
		editor.remove("BannerSpacingKey").commit();
	}

	/* OPENING TIMES */
	private static final void handleOpeningTimesStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
		if(json != null) {
			try {
				// Only a string value is stored. Otherwise the key is removed and the getter
				// returns "Special Opening Times".
				if(json.has("happyHoursPhrase") && json.get("happyHoursPhrase") instanceof String) {
					editor.putString("OpeningTimesHappyHourPhraseKey", json.getString("happyHoursPhrase")).commit();
				}
				else {
					editor.remove("OpeningTimesHappyHourPhraseKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

    /* DELETE ACCOUNT */
    public static final void handleDeleteAccountStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
        if (json != null) {
            try {
                if (json.has("prompt") && json.get("prompt") instanceof JSONObject) {
                    JSONObject prompt = json.getJSONObject("prompt");
                    if (prompt.has("supportingText")) {
                        editor.putString("DeleteAccountSupportTextPhraseKey", prompt.optString("supportingText")).commit();
                    } else {
                        editor.remove("DeleteAccountSupportTextPhraseKey").commit();
                    }
                } else {
                    // A missing prompt object clears the supporting text, so the getter returns an
                    // empty string.
                    editor.remove("DeleteAccountSupportTextPhraseKey").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (json.has("confirmation") && json.get("confirmation") instanceof JSONObject) {
                    JSONObject confirmation = json.getJSONObject("confirmation");
                    if (confirmation.has("title")) {
                        editor.putString("DeleteAccountConfirmationTitlePhraseKey", confirmation.optString("title")).commit();
                    } else {
                        editor.remove("DeleteAccountConfirmationTitlePhraseKey").commit();
                    }
                    if (confirmation.has("supportingText")) {
                        editor.putString("DeleteAccountConfirmationSupportTextPhraseKey", confirmation.optString("supportingText")).commit();
                    } else {
                        editor.remove("DeleteAccountConfirmationSupportTextPhraseKey").commit();
                    }
                } else {
                    // Without a confirmation object, both texts revert to their getter defaults.
                    editor.remove("DeleteAccountConfirmationTitlePhraseKey").commit();
                    editor.remove("DeleteAccountConfirmationSupportTextPhraseKey").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleMyOrderScreenStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
        if (json != null) {
            try {
                if (json.has("splitPaypalVisible")) {
                    boolean isVisible = Util.getBool(json,"splitPaypalVisible");
                    editor.putBoolean("splitPaypalVisible", isVisible).commit();
                } else {
                    editor.remove("splitPaypalVisible").commit();
                }
            } catch (Exception e) {
                // Unlike the prefix below, a failure here leaves the stored value unchanged.
                Log.e("TXD/API", e.getMessage());
            }

            try {
                if (json.has("splitPaypalDescriptionText")) {
                    String descriptionText = json.optString("splitPaypalDescriptionText");
                    editor.putString("splitPaypalDescriptionText", descriptionText).commit();
                } else {
                    editor.remove("splitPaypalDescriptionText").commit();
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
            }
        } else {
            // A null section removes only the visibility flag here. The description text stays
            // stored.
            editor.remove("splitPaypalVisible").commit();
        }

        // clickAndCollectMyOrdersPrefix
        if (json != null) {
            try {
                if (json.has("clickAndCollectMyOrdersPrefix")) {
                    String title = json.optString("clickAndCollectMyOrdersPrefix");
                    editor.putString("clickAndCollectMyOrdersPrefix", title).commit();
                } else {
                    editor.remove("clickAndCollectMyOrdersPrefix").commit();
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
                // On failure the prefix is removed rather than kept, so stale text is not shown.
                editor.remove("clickAndCollectMyOrdersPrefix").commit();
            }
        } else {
            editor.remove("clickAndCollectMyOrdersPrefix").commit();
        }

    }

    /* ADDITIONAL INFORMATION */
	private static void handleAdditionalInformationStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
		if(json != null) {

			try {
				if(json.has("headline")) {
					editor.putString("AdditionalInformationTitleKey", json.getString("headline")).commit();
				}
				else {
					editor.remove("AdditionalInformationTitleKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
				// A failure removes the title, so no stale headline remains.
				editor.remove("AdditionalInformationTitleKey").commit();
			}

			try {
				if(json.has("subtitle")) {
					editor.putString("AdditionalInformationSubtitleKey", json.getString("subtitle")).commit();
				}
				else {
					editor.remove("AdditionalInformationSubtitleKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
				editor.remove("AdditionalInformationSubtitleKey").commit();
			}

			try {
				if(json.has("supportingText")) {
					editor.putString("AdditionalInformationSupportKey", json.getString("supportingText")).commit();
				}
				else {
					editor.remove("AdditionalInformationSupportKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
				editor.remove("AdditionalInformationSupportKey").commit();
			}

		}
	}

}
