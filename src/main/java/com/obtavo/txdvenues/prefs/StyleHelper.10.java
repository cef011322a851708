package com.obtavo.txdvenues.prefs;

import android.content.SharedPreferences;
import android.util.Log;
import com.obtavo.util.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters read styling from _prefs and supply a built-in default for any key the handlers have
 * removed. The handler methods write server style JSON into those same keys, so key names must
 * match on both sides.
 */
public class StyleHelper {
	private ObscuredSharedPreferences _prefs;

	/**
	 * For example, "Delivery" gives "List venues providing Delivery order mode". A null argument
	 * is formatted as "null".
	 */
	public final String getServiceOrderModesVenuesFilterDescription(String orderModes) {
		return String.format("List venues providing %s order mode", orderModes);
	}

	/*******LOGIN*******/
	public final  String getOTPsupportText(){ return _prefs.getString("LoginOTPSupportext", "");}
	public final  String getLoginForgottenPasswordButtonTitle() { return _prefs.getString("LoginForgottenPasswordButtonTitle", "Forgotten Password?");     }
	public final  String getLoginButtonTitle() { return _prefs.getString("LoginLoginButtonTitle", "Login");     }
	/**
	 * Color defaults are six hex digits with no leading '#'.
	 */
	public final  String getLoginBackgroundColor() { return _prefs.getString("LoginBackgroundColor", "FFFFFF");                                      }
	public final  String getLoginCaptionColor() { return _prefs.getString("LoginCaptionColor", "AAAAAA");                                             }
	/**
	 * Returns null when no background image URL is stored.
	 */
	public final  String getLoginBackgroundImageUrl() { return _prefs.getString("LoginBackgroundImageUrl", null);                                    }
	public final  String getLoginCreateAccountButtonTitle() { return _prefs.getString("LoginCreateAccountButtonTitle", "Create Account");         }
	public final  String getLoginUpdateAccountButtonTitle() { return _prefs.getString("LoginUpdateAccountButtonTitle", "Update Details");         }
	/**
	 * This reads "LoginUpdateAccountDetailsTitle", not a key named after the method.
	 */
	public final  String getLoginUpdateAccountScreenTitle() { return _prefs.getString("LoginUpdateAccountDetailsTitle", "Edit Details");         }

	public final  String getLoginResetPasswordButtonTitle() { return _prefs.getString("LoginResetPasswordButton", "Reset Password");                 }
	public final  String getLoginContinueAsGuestButtonTitle() { return _prefs.getString("LoginContinueAsGuestButtonTitle", "Continue as guest >"); }
	public final  String getLoginSubtitleTextColor() { return _prefs.getString("LoginSubtitleTextColor", "CCCCCC");                                }
	public final  String getLoginEditAccountBottomSheetTitle(){ return _prefs.getString("LoginEditAccountBottomSheetTitle", "Edit Account");}


	/*******LOYALTY-BALANCE*******/
	public final boolean supportLoyaltyRedeem(){ return _prefs.getBoolean("supportsRewardRedemptions", false); }
	public final boolean showResetPinOption(){ return _prefs.getBoolean("showsResetPINOption", false); }
	/**
	 * Stored and default titles both pass through supportLoyaltyAndRewardPlaceholder, and the
	 * defaults carry $loyaltyRewardPhrase$.
	 */
	public final  String getLoyaltyRewardsTitle(){ return supportLoyaltyAndRewardPlaceholder( _prefs.getString("loyaltyRewardsTitleText", "Add $loyaltyRewardPhrase$") ); }
	public final  String getLoyaltyRewardButtonText() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsButtonText", "Add $loyaltyRewardPhrase$")); }
	/**
	 * The default carries $loyaltyCardPhrase$ rather than $loyaltyRewardPhrase$.
	 */
	public final  String getLinkAccountTitle() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsLinkAccountTitle", "Verify your $loyaltyCardPhrase$")); }

	/**
	 * Returns null when no header image URL is stored.
	 */
	public final  String getLoginHeaderImageUrl() { return _prefs.getString("LoginHeaderImageUrl", null); }

	public final  String getLoginLoyaltyCardPromptTitle() { return _prefs.getString("LoginLoyaltyCardPromptTitle", "Show your loyalty!"); }

	public final  String getLoginLoyaltyCardPromptMessage() {
		// The default message is built on every call, even when a stored message exists. Java
		// evaluates the argument before getString runs.
		return _prefs.getString("LoginLoyaltyCardPromptMessage", "Have you picked up a plastic card at one of our local " + transformString(getGlobalPluralVenuePhrase(), "lowercase") + "?");
	}

	/**
	 * Fields read with getJSONObject or getString are required. If one is missing, a JSONException
	 * leaves this method, and later keys keep their old values. Each put commits on its own, so
	 * keys written before the failure stay stored.
	 */
	private static final void getLoginStyle(JSONObject style, boolean isTabletFormat, boolean isFreshServerData, SharedPreferences.Editor editor) throws JSONException {

		Log.d("TXD/API", style.toString());
		// Each commit writes synchronously before the next field is read.
		editor.putBoolean("LoginShouldUseWebForm", Util.getBool(style, "shouldUseWebForm")).commit();

		JSONObject forgottenPasswordButton = style.getJSONObject("forgottenPasswordButton");
		editor.putString("LoginForgottenPasswordButtonTitle", forgottenPasswordButton.getString("title")).commit();
		JSONObject loginButton = style.getJSONObject("loginButton");
		editor.putString("LoginLoginButtonTitle", loginButton.getString("title")).commit();

		JSONObject createAccountButton = style.getJSONObject("createAccountButton");
		editor.putString("LoginCreateAccountButtonTitle", createAccountButton.getString("title")).commit();

		JSONObject backgroundImage = style.getJSONObject("backgroundImage");
		editor.putString("LoginBackgroundImageUrl", backgroundImage.getString("url")).commit();

		createAccountButton = style.getJSONObject("createAccountButton");
		editor.putString("LoginCreateAccountButtonTitle", createAccountButton.getString("title")).commit();

		JSONObject headerImage = style.getJSONObject("headerImage");
		editor.putString("LoginHeaderImageUrl", headerImage.getString("url")).commit();

		editor.putString("LoginBackgroundColor", style.getString("backgroundColor")).commit();

		// Optional. The fallback matches the getLoginCaptionColor default.
		editor.putString("LoginCaptionColor", style.optString("captionColor", "AAAAAA")).commit();

		// Any failure stores the same default that getLoginResetPasswordButtonTitle falls back to,
		// so the stored value and the unset value agree.
		try{
			JSONObject object = style.getJSONObject("resetPasswordButton");
			String title = object.getString("title");
			editor.putString("LoginResetPasswordButton", title).commit();
		}catch(Exception ex){
			editor.putString("LoginResetPasswordButton", "Reset Password").commit();
		}

		// Same pattern as above: the stored fallback equals the getter default.
		try{
			JSONObject object = style.getJSONObject("continueAsGuest");
			String title = object.getString("title");
			editor.putString("LoginContinueAsGuestButtonTitle", title).commit();
		}catch(Exception ex){
			editor.putString("LoginContinueAsGuestButtonTitle", "Continue as guest >").commit();
		}


		// Supporting text is kept only when "oneTimePassword" is an object that has
		// "supportingText". In every other case the key is removed, so getOTPsupportText returns
		// "".
		if(style.has("oneTimePassword") &&
				style.get("oneTimePassword") instanceof JSONObject){
			JSONObject object = style.getJSONObject("oneTimePassword");
			if(object.has("supportingText")){
				// Key spelling must match the one read by getOTPsupportText.
				editor.putString("LoginOTPSupportext", object.getString("supportingText")).commit();
			}else{
				editor.remove("LoginOTPSupportext").commit();
			}
		}else{
			editor.remove("LoginOTPSupportext").commit();
		}

	}

	/**
	 * Each field sits in its own try block, so one malformed value does not stop the others from
	 * being written. A null style skips the first three fields entirely.
	 */
	private static void handleViewStyleFromJSONObject(JSONObject style, SharedPreferences.Editor editor) {

		if (null != style) {
			try {
				if (style.has("backgroundColor")) {
					editor.putString("ViewBackgroundColorKey", style.getString("backgroundColor")).commit();
				} else {
					editor.remove("ViewBackgroundColorKey").commit();
				}
			} catch (Exception e) {
				editor.remove("ViewBackgroundColorKey").commit();
				e.printStackTrace();
			}

			try {
				// Only the array form is accepted. A string or object "backgroundImage" removes
				// the key, as does any failure while building the URL.
				if (style.has("backgroundImage") && style.get("backgroundImage") instanceof JSONArray  ) {
					editor.putString("ViewBackgroundImageURLKey", getImageUrl(Util.arrayJSONToList(style.getJSONArray("backgroundImage")))).commit();
				} else {
					editor.remove("ViewBackgroundImageURLKey").commit();
				}
			} catch (Exception e) {
				editor.remove("ViewBackgroundImageURLKey").commit();
				e.printStackTrace();
			}

			try {
				if (style.has("errorBackgroundColor")) {
					String value = style.getString("errorBackgroundColor");
					// An empty string counts as absent, so the key is removed rather than an empty
					// color being stored.
					if (null != value && 0 < value.length()) {
						editor.putString("ViewErrorBackgroundColorKey", value).commit();

					} else {
						editor.remove("ViewErrorBackgroundColorKey").commit();
					}
				} else {
					editor.remove("ViewErrorBackgroundColorKey").commit();
				}
			} catch (Exception e) {
				// Unlike the fields above, a failure here leaves the previously stored error color
				// in place.
				e.printStackTrace();
			}
		}

		// This runs outside the null check above. A missing or non-object "fullScreenLayout"
		// throws JSONException, which is caught below, and both fullScreenLayout keys then keep
		// their previous values instead of being removed.
		try {
			JSONObject fullScreenLayout = style.getJSONObject("fullScreenLayout");

			try {
				if(fullScreenLayout.has("buttonTintColor")) {
					editor.putString("fullScreenLayoutButtonTintColor", fullScreenLayout.getString("buttonTintColor")).commit();

				}else{
					editor.remove("fullScreenLayoutButtonTintColor").commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(fullScreenLayout.has("usesLightContentStatusBar")) {
					editor.putBoolean("fullScreenLayoutUsesLightContentStatusBar", Util.getBool(fullScreenLayout, "usesLightContentStatusBar") ).commit();

				}else{
					editor.remove("fullScreenLayoutUsesLightContentStatusBar").commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A section ("header", "subHeader", "row", "accessoryView") is applied only when it is a JSON
	 * object. If it is absent or another type, its keys are left as they were. Inside a section
	 * that is present, a missing field removes its key so the getter default applies.
	 */
	private static void handleTableViewStyleFromJSONObject(JSONObject style, SharedPreferences.Editor editor) throws JSONException {
		if (null != style) {
			if (style.has("header") && style.get("header") instanceof JSONObject) {
				JSONObject listViewHeaderStyle = style.getJSONObject("header");

				if (listViewHeaderStyle.has("font") && listViewHeaderStyle.get("font") instanceof String) {
					// The string check above means the "normal" fallback is never used. Only a
					// missing or non-string font removes the key.
					editor.putString("ListViewHeaderFontKey", listViewHeaderStyle.optString("font", "normal")).commit();
				} else {
					editor.remove("ListViewHeaderFontKey").commit();
				}

				if (listViewHeaderStyle.has("textTransformation") && listViewHeaderStyle.get("textTransformation") instanceof String) {
					editor.putString("ListViewHeaderTitleTextTransformationKey", listViewHeaderStyle.optString("textTransformation", "none")).commit();
				} else {
					editor.remove("ListViewHeaderTitleTextTransformationKey").commit();
				}

				// Any present "fontSize" is written, whatever its type. optInt turns numeric
				// strings into numbers ("12" stores 12), and anything unparseable ("large") stores
				// 0.
				if (listViewHeaderStyle.has("fontSize")) {
					editor.putInt("ListViewHeaderFontOffsetKey", listViewHeaderStyle.optInt("fontSize", 0)).commit();
				} else {
					editor.remove("ListViewHeaderFontOffsetKey").commit();
				}

				if (listViewHeaderStyle.has("textColor")) {
					// The type is not checked here, so a numeric "textColor" is stored as its
					// string form.
					editor.putString("ListViewHeaderTextColorKey", listViewHeaderStyle.optString("textColor", "000000")).commit();
				} else {
					editor.remove("ListViewHeaderTextColorKey").commit();
				}

			}

			if (style.has("subHeader") && style.get("subHeader") instanceof JSONObject) {
				JSONObject listViewSubHeaderStyle = style.getJSONObject("subHeader");


				if (listViewSubHeaderStyle.has("font") && listViewSubHeaderStyle.get("font") instanceof String) {
					editor.putString("ListViewSubHeaderFontKey", listViewSubHeaderStyle.optString("font", "normal")).commit();
				} else {
					editor.remove("ListViewSubHeaderFontKey").commit();
				}

				if (listViewSubHeaderStyle.has("textTransformation") && listViewSubHeaderStyle.get("textTransformation") instanceof String) {
					editor.putString("ListViewSubHeaderTitleTextTransformationKey",listViewSubHeaderStyle.optString("textTransformation", "none")).commit();
				} else {
					editor.remove("ListViewSubHeaderTitleTextTransformationKey").commit();
				}

				if (listViewSubHeaderStyle.has("fontSize")) {
					editor.putInt("ListViewSubHeaderFontOffsetKey", listViewSubHeaderStyle.optInt("fontSize", 0)).commit();
				} else {
					editor.remove("ListViewSubHeaderFontOffsetKey").commit();
				}

				if(listViewSubHeaderStyle.has("textColor")) {
					editor.putString("ListViewSubHeaderTextColorKey", listViewSubHeaderStyle.optString("textColor", "000000")).commit();
				}else{
					editor.remove("ListViewSubHeaderTextColorKey").commit();

				}

			}

			if (style.has("row") && style.get("row") instanceof JSONObject) {
				JSONObject rowStyle = style.getJSONObject("row");

				if (rowStyle.has("separatorColor")) {
					// The same applies to the row separator: a numeric value is stored as its
					// string form.
					editor.putString("TableViewRowSeparatorColorKey", rowStyle.optString("separatorColor", "EEEEEE")).commit();
				} else {
					editor.remove("TableViewRowSeparatorColorKey").commit();
				}

				if (rowStyle.has("primaryText") && rowStyle.get("primaryText") instanceof JSONObject) {
					JSONObject rowPrimaryTextStyle = rowStyle.getJSONObject("primaryText");

					if (rowPrimaryTextStyle.has("font") && rowPrimaryTextStyle.get("font") instanceof String) {
						editor.putString("ListViewRowPrimaryFontKey", rowPrimaryTextStyle.optString("font", "normal")).commit();
					} else {
						editor.remove("ListViewRowPrimaryFontKey").commit();
					}

					if (rowPrimaryTextStyle.has("textTransformation") && rowPrimaryTextStyle.get("textTransformation") instanceof String) {
						editor.putString("ListViewRowPrimaryTextTransformationKey", rowPrimaryTextStyle.optString("textTransformation", "none")).commit();
					} else {
						editor.remove("ListViewRowPrimaryTextTransformationKey").commit();
					}

					if (rowPrimaryTextStyle.has("fontSize")) {
						editor.putInt("ListViewRowPrimaryFontOffsetKey", rowPrimaryTextStyle.optInt("fontSize", 0)).commit();
					} else {
						editor.remove("ListViewRowPrimaryFontOffsetKey").commit();
					}

					// Row text colors must be an object with "normal" and/or "selected". A plain
					// string, or no value at all, leaves both color keys untouched.
					if (rowPrimaryTextStyle.has("textColor") && rowPrimaryTextStyle.get("textColor") instanceof JSONObject) {
						JSONObject textColorStyle = rowPrimaryTextStyle.getJSONObject("textColor");

						if (textColorStyle.has("normal")) {
							editor.putString("ListViewRowPrimaryTextColorKey", textColorStyle.getString("normal")).commit();
						} else {
							editor.remove("ListViewRowPrimaryTextColorKey").commit();
						}

						if (textColorStyle.has("selected")) {
							editor.putString("ListViewRowSelectedPrimaryTextColorKey", textColorStyle.getString("selected")).commit();
						} else {
							editor.remove("ListViewRowSelectedPrimaryTextColorKey").commit();
						}

					}

				}

				if (rowStyle.has("secondaryText") && rowStyle.get("secondaryText") instanceof JSONObject) {
					JSONObject rowSecondaryTextStyle = rowStyle.getJSONObject("secondaryText");

					if (rowSecondaryTextStyle.has("font") && rowSecondaryTextStyle.get("font") instanceof String) {
						editor.putString("ListViewRowSecondaryFontKey", rowSecondaryTextStyle.optString("font", "normal")).commit();
					} else {
						editor.remove("ListViewRowSecondaryFontKey").commit();
					}

					if (rowSecondaryTextStyle.has("textTransformation") && rowSecondaryTextStyle.get("textTransformation") instanceof String) {
						editor.putString("ListViewRowSecondaryTextTransformationKey", rowSecondaryTextStyle.optString("textTransformation", "none")).commit();
					} else {
						editor.remove("ListViewRowSecondaryTextTransformationKey").commit();
					}

					if (rowSecondaryTextStyle.has("fontSize")) {
						editor.putInt("ListViewRowSecondaryFontOffsetKey", rowSecondaryTextStyle.optInt("fontSize", 0)).commit();
					} else {
						editor.remove("ListViewRowSecondaryFontOffsetKey").commit();
					}

					if (rowSecondaryTextStyle.has("textColor") && rowSecondaryTextStyle.get("textColor") instanceof JSONObject) {
						JSONObject textColorStyle = rowSecondaryTextStyle.getJSONObject("textColor");

						if (textColorStyle.has("normal")) {
							editor.putString("ListViewRowSecondaryTextColorKey", textColorStyle.getString("normal")).commit();
						} else {
							editor.remove("ListViewRowSecondaryTextColorKey").commit();
						}

						if (textColorStyle.has("selected")) {
							editor.putString("ListViewRowSelectedSecondaryTextColorKey", textColorStyle.getString("selected")).commit();
						} else {
							editor.remove("ListViewRowSelectedSecondaryTextColorKey").commit();
						}


					}
				}

				if (rowStyle.has("detailText") && rowStyle.get("detailText") instanceof JSONObject ) {
					JSONObject rowDetailTextStyle = rowStyle.getJSONObject("detailText");

					if (rowDetailTextStyle.has("font") && rowDetailTextStyle.get("font") instanceof String) {
						editor.putString("TableViewRowDetailFontKey", rowDetailTextStyle.optString("font", "normal")).commit();
					} else {
						editor.remove("TableViewRowDetailFontKey").commit();
					}

					if (rowDetailTextStyle.has("textTransformation") && rowDetailTextStyle.get("textTransformation") instanceof String) {
						editor.putString("TableViewRowDetailTextTransformationKey", rowDetailTextStyle.optString("textTransformation", "none")).commit();
					} else {
						editor.remove("TableViewRowDetailTextTransformationKey").commit();
					}

					if (rowDetailTextStyle.has("fontSize")) {
						editor.putInt("TableViewRowDetailFontOffsetKey", rowDetailTextStyle.optInt("fontSize", 0)).commit();
					} else {
						editor.remove("TableViewRowDetailFontOffsetKey").commit();
					}


					if (rowDetailTextStyle.has("textColor") && rowDetailTextStyle.get("textColor") instanceof JSONObject) {
						JSONObject textColorStyle = rowDetailTextStyle.getJSONObject("textColor");

						if (textColorStyle.has("normal")) {
							editor.putString("TableViewRowDetailTextColorKey", textColorStyle.getString("normal")).commit();
						} else {
							editor.remove("TableViewRowDetailTextColorKey").commit();
						}

						if (textColorStyle.has("selected")) {
							editor.putString("TableViewRowSelectedDetailTextColorKey", textColorStyle.getString("selected")).commit();
						} else {
							editor.remove("TableViewRowSelectedDetailTextColorKey").commit();
						}
						
					}

				}

				// Row background colors must be an object with "normal", "selected" or
				// "alternative". A plain string leaves all three keys unchanged.
				if (rowStyle.has("backgroundColor") && rowStyle.get("backgroundColor") instanceof JSONObject ) {
					JSONObject rowBackgroundStyle = rowStyle.getJSONObject("backgroundColor");

					if (rowBackgroundStyle.has("normal")) {
						editor.putString("ListViewRowBackgroundColorKey", rowBackgroundStyle.optString("normal", "000000")).commit();
					} else {
						editor.remove("ListViewRowBackgroundColorKey").commit();
					}

					if (rowBackgroundStyle.has("selected")) {
						editor.putString("ListViewRowSelectedBackgroundColorKey", rowBackgroundStyle.optString("selected", "000000")).commit();
					}else{
						editor.remove("ListViewRowSelectedBackgroundColorKey").commit();
					}

					if (rowBackgroundStyle.has("alternative")) {
						editor.putString("ListViewRowAlterativeBackgroundColorKey", rowBackgroundStyle.optString("alternative", "000000")).commit();
					}else{
						editor.remove("ListViewRowAlterativeBackgroundColorKey").commit();
					}
				}

			}

			if(style.has("accessoryView") && style.get("accessoryView") instanceof JSONObject){
				JSONObject accessoryViewStyle = style.getJSONObject("accessoryView");

				if (accessoryViewStyle.has("textColor") && accessoryViewStyle.get("textColor") instanceof String) {
					editor.putString("TableViewAccessoryViewTextColorKey", accessoryViewStyle.optString("textColor", "FFFFFF")).commit();
				} else {
					editor.remove("TableViewAccessoryViewTextColorKey").commit();
				}

				if (accessoryViewStyle.has("backgroundColor") && accessoryViewStyle.get("backgroundColor") instanceof String) {
					// The instanceof check means optString never returns this fallback. Java still
					// evaluates the getInstance() call on every pass, before optString runs.
					editor.putString("TableViewAccessoryViewBackgroundColorKey", accessoryViewStyle.optString("backgroundColor", StyleHelper.getInstance().getListViewRowPrimaryTextColor())).commit();
				} else {
					editor.remove("TableViewAccessoryViewBackgroundColorKey").commit();
				}
			}

		}
	}

	/**
	 * A missing field removes its key, so the matching getter falls back to its own default
	 * instead of a stale server value.
	 */
	public static void handleLoyaltyBalanceFromJSONObject(JSONObject style, SharedPreferences.Editor editor) throws JSONException {
		if (style.has("showLoyaltyPoints")) {
			editor.putBoolean("LoyaltyBalanceIsShowPoints", Util.getBool(style, "showLoyaltyPoints"));
			editor.commit();
		} else {
			editor.remove("LoyaltyBalanceIsShowPoints").commit();
		}
		
		if (style.has("showLoyaltyBalance")) {
			editor.putBoolean("LoyaltyBalanceIsShowBalance", Util.getBool(style, "showLoyaltyBalance")).commit();
		} else {
			editor.remove("LoyaltyBalanceIsShowBalance").commit();
		}
		
		// "loyaltyPointsPhrase" must be a string. Any other type removes the key.
		if (style.has("loyaltyPointsPhrase") && style.get("loyaltyPointsPhrase") instanceof String) {
			editor.putString("loyaltyPointsPhrase", style.optString("loyaltyPointsPhrase", "Points Balance")).commit();
		} else {
			editor.remove("loyaltyPointsPhrase").commit();
		}

		// Writes the key that supportLoyaltyRedeem reads. When it is removed, that getter returns
		// false.
		if (style.has("supportsRewardRedemptions")) {
			editor.putBoolean("supportsRewardRedemptions", Util.getBool(style, "supportsRewardRedemptions")).commit();
		} else {
			editor.remove("supportsRewardRedemptions").commit();
		}
	}



	/**
	 * The same rule applies here: present and correctly typed fields are stored, and everything
	 * else is removed.
	 */
	public static void handleGiftCardFromJSONObject(JSONObject style, SharedPreferences.Editor editor) throws JSONException {
		// Read by isGiftCardSupported, which defaults to false once the key is removed.
		if (style.has("supportsGiftCardRedemption")) {
			editor.putBoolean("supportsGiftCardRedemption", Util.getBool(style, "supportsGiftCardRedemption")).commit();
		} else {
			editor.remove("supportsGiftCardRedemption").commit();
		}

		// The phrase is read by getGiftCardPhrase and getPluralGiftCardPhrase with the default
		// "Gift Card".
		if (style.has("giftCardPhrase") && style.get("giftCardPhrase") instanceof String) {
			editor.putString("giftCardPhrase", style.optString("giftCardPhrase", "Gift Card")).commit();
		} else {
			editor.remove("giftCardPhrase").commit();
		}

		if (style.has("callToActionTitle") && style.get("callToActionTitle") instanceof String) {
			editor.putString("callToActionTitle", style.optString("callToActionTitle", "Add $giftCardPhrase$")).commit();
		} else {
			editor.remove("callToActionTitle").commit();
		}



		if (style.has("redeemCardImage") && style.get("redeemCardImage") instanceof String) {
			editor.putString("redeemCardImage", style.optString("redeemCardImage", "")).commit();
		} else {
			editor.remove("redeemCardImage").commit();
		}

		if (style.has("redeemSupportingText") && style.get("redeemSupportingText") instanceof String) {
			editor.putString("redeemSupportingText", style.optString("redeemSupportingText", "")).commit();
		} else {
			editor.remove("redeemSupportingText").commit();
		}

		if (style.has("redeemButtonTitle") && style.get("redeemButtonTitle") instanceof String) {
			editor.putString("redeemButtonTitle", style.optString("redeemButtonTitle", "Redeem $giftCardPhrase$")).commit();
		} else {
			editor.remove("redeemButtonTitle").commit();
		}

	}

	public  final  boolean  isGiftCardSupported(){ return _prefs.getBoolean("supportsGiftCardRedemption", false);  }
	public  final  String getGiftCardPhrase(){ return _prefs.getString("giftCardPhrase","Gift Card"); }
	/**
	 * The plural is formed by appending "s" to whatever phrase is stored, e.g. "Gift Card" becomes
	 * "Gift Cards" and "Voucher" becomes "Vouchers".
	 */
	public  final  String getPluralGiftCardPhrase(){ return _prefs.getString("giftCardPhrase", "Gift Card") + "s"; }
	public  final  String getGiftCardRedeemButtonTitle(){
		// The default keeps the $giftCardPhrase$ token. Stored and default values alike pass
		// through supportGiftCardPlaceholder.
		return  supportGiftCardPlaceholder( _prefs.getString("redeemButtonTitle", "Redeem $giftCardPhrase$") );
	}
	public  final  String getGiftCardRedeemCardImage(){
		// The image value also passes through supportGiftCardPlaceholder, and "" is returned when
		// nothing is stored.
		return supportGiftCardPlaceholder( _prefs.getString("redeemCardImage", "") );
	}
	public  final  String getGiftCardRedeemSupportingText(){
		return supportGiftCardPlaceholder(_prefs.getString("redeemSupportingText", "")) ;
	}
	public  final  String getGiftCardCallToActionTitle(){
		return supportGiftCardPlaceholder( _prefs.getString("callToActionTitle", "Add $giftCardPhrase$") );
	}

}
