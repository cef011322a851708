package com.obtavo.txdvenues.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.Keyword;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.views.StepperView;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import com.alnomex.util.FrescoHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * StyleHelper is responsible to setup the standard StyledProperties, like fonts and/or colours
 */
public class StyleHelper {

    private ObscuredSharedPreferences _prefs;
    private Context _context;


    /**
     * Each key is either written or removed. A key missing from a later config therefore clears
     * the value stored by an earlier one instead of leaving it behind. Text keys are stored only
     * when the JSON value is a string.
     */
    public static void handleLoyaltyRewardsFromJSONObject(JSONObject value, SharedPreferences.Editor editor) throws JSONException {
        if (value.has("loyaltyRewardsTitleText") && value.get("loyaltyRewardsTitleText") instanceof String) {
            editor.putString("loyaltyRewardsTitleText", value.optString("loyaltyRewardsTitleText", "Select your reward")).commit();
        } else {
            editor.remove("loyaltyRewardsTitleText").commit();
        }

        if (value.has("loyaltyRewardsButtonText") && value.get("loyaltyRewardsButtonText") instanceof String) {
            editor.putString("loyaltyRewardsButtonText", value.optString("loyaltyRewardsButtonText", "Redeem")).commit();
        } else {
            editor.remove("loyaltyRewardsButtonText").commit();
        }

        if (value.has("loyaltyRewardsLinkAccountTitle") && value.get("loyaltyRewardsLinkAccountTitle") instanceof String) {
            editor.putString("loyaltyRewardsLinkAccountTitle", value.optString("loyaltyRewardsLinkAccountTitle", "Verify your loyalty card")).commit();
        } else {
            editor.remove("loyaltyRewardsLinkAccountTitle").commit();
        }

        // Any value type under this key is stored, converted by Util.getBool. Only a missing key
        // clears it.
        if(value.has("showsResetPINOption")) {
            editor.putBoolean("showsResetPINOption",  Util.getBool(value, "showsResetPINOption")).commit();
        } else {
            editor.remove("showsResetPINOption").commit();
        }


        if (value.has("loyaltyRewardsLinkAccountSupportingText") && value.get("loyaltyRewardsLinkAccountSupportingText") instanceof String) {
            editor.putString("loyaltyRewardsLinkAccountSupportingText", value.getString("loyaltyRewardsLinkAccountSupportingText")).commit();
        } else {
            editor.remove("loyaltyRewardsLinkAccountSupportingText").commit();
        }

        // The stored text is the "title" field nested in the button object. The entry is cleared
        // when either the object or its title is absent.
        if (value.has("loyaltyRewardsLinkAccountButton") && value.get("loyaltyRewardsLinkAccountButton") instanceof JSONObject) {
            JSONObject button = value.getJSONObject("loyaltyRewardsLinkAccountButton");
            if (button.has("title") && button.getString("title") instanceof String) {
                editor.putString("loyaltyRewardsLinkAccountButton", button.getString("title")).commit();
            } else {
                editor.remove("loyaltyRewardsLinkAccountButton").commit();
            }
        } else {
            editor.remove("loyaltyRewardsLinkAccountButton").commit();
        }

        if (value.has("loyaltyRewardsSiteAvailabilityPhrase") && value.get("loyaltyRewardsSiteAvailabilityPhrase") instanceof String) {
            editor.putString("loyaltyRewardsSiteAvailabilityPhrase", value.getString("loyaltyRewardsSiteAvailabilityPhrase")).commit();
        } else {
            editor.remove("loyaltyRewardsSiteAvailabilityPhrase").commit();
        }

        if (value.has("loyaltyRewardBasketIndicatorStyle") && value.get("loyaltyRewardBasketIndicatorStyle") instanceof String) {
            editor.putString("loyaltyRewardBasketIndicatorStyle", value.getString("loyaltyRewardBasketIndicatorStyle")).commit();
        } else {
            editor.remove("loyaltyRewardBasketIndicatorStyle").commit();
        }


        if(value.has("loyaltyRewardsLinkAccountShowUserEmailAddress")) {
            editor.putBoolean("loyaltyRewardsLinkAccountShowUserEmailAddress", Util.getBool(value, "loyaltyRewardsLinkAccountShowUserEmailAddress")).commit();
        } else {
            editor.remove("loyaltyRewardsLinkAccountShowUserEmailAddress").commit();
        }
    }


    public final boolean isShowLoyaltyPoints() {
        return _prefs.getBoolean("LoyaltyBalanceIsShowPoints", false);
    }

    public final boolean isShowLoyaltyBalance() {
        return _prefs.getBoolean("LoyaltyBalanceIsShowBalance", false);
    }

    public final String getLoyaltyPointsPhrase() {
        return _prefs.getString("loyaltyPointsPhrase", "Points Balance");
    }

    /**
     *
     * @param context the context to get the property value
     * @return true if we should use the Native Login Screen,
     *         otherwise we will use the Web One...
     */
    public final boolean isUseNativeLogin(Context context) {
        // Always the opposite of isUseWebForm.
        return !isUseWebForm(context);
    }


    public static String getImageUrl(List<JSONObject> images) {
        String result = null;
        try {
            // A null or empty list gives null.
            if (images != null && images.size() > 0) {
                // The first entry whose device is "giraffe", "retina" or "normal" wins, so list
                // order decides, not device kind. If an entry without "device" or "url" comes
                // before any match, the exception ends the search and null is returned.
                for(JSONObject entry:images) {
                    final String device = entry.getString("device");
                    final String url = entry.getString("url");
                    if (device.equalsIgnoreCase("giraffe")) {
                        result =  url;
                        break;
                    }
                    else if (device.equalsIgnoreCase("retina")) {
                        result = url;
                        break;
                    }
                    else if (device.equalsIgnoreCase("normal")) {
                        result = url;
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    public void setClosedStyleForOpeningTimes(TextView view)
    {
        // Android picks the first state set that matches, so out-of-stock must come before pressed
        // to stay grey when touched. The empty set must stay last because it matches every state
        // and acts as the default.
        int[][]state = new int[][]{
                new int[]{R.attr.state_product_out_of_stock},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}};
        ColorStateList list = new ColorStateList(state, new int[]{
                Util.findColor("ffaeaeae"),
                Util.findColor("ffaeaeae"),
                Util.findColor("ffaeaeae"),
                getDisabledTextColor()
        });


        view.setText("CLOSED");
        view.setTextColor(list);
    }


    public void setStyledCTA(TextView button, boolean withDrawables, boolean isButton, boolean isPrimaryRow) {
        setStyledCTA(button, withDrawables, isButton, isPrimaryRow, true);
    }


    /**
     * isButton picks the button colours and ignores primaryColours. isPrimaryRow separately picks
     * the row font, size and text transformation. Any exception is swallowed and the view keeps
     * whatever styling it had reached.
     */
    public void setStyledCTA(TextView button, boolean withDrawables, boolean isButton, boolean isPrimaryRow, boolean primaryColours) {
        if (button != null) {
            try {
                String inkColour;
                String inkSelectedColour;

                if (isButton) {
                    inkColour = getButtonBackgroundColor();
                    inkSelectedColour = getButtonSelectedBackgroundColor();
                } else {
                    if (primaryColours) {
                        inkColour = getListViewRowPrimaryTextColor();
                        inkSelectedColour = getListViewRowPrimarySelectedTextColor();
                    } else {
                        inkColour = getListViewRowSecondaryTextColor();
                        inkSelectedColour = getListViewRowSecondarySelectedTextColor();
                    }
                }
                // First matching row wins. An out-of-stock item stays grey even while pressed, a
                // disabled one is grey, and the empty set at the end is the normal colour.
                int[][]state = new int[][]{
                        new int[]{R.attr.state_product_out_of_stock},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}};
                ColorStateList stateList = new ColorStateList(state, new int[] {
                        Util.findColor("ffaeaeae"),
                        Util.findColor(inkSelectedColour),
                        Util.findColor("ffaeaeae"),
                        Util.findColor(inkColour)
                });


                button.setTextColor(stateList);
                if (withDrawables) {
                    // SRC_ATOP tinting makes the compound icons follow the same state colours as
                    // the text.
                    button.setCompoundDrawableTintList(stateList);
                    button.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Without drawables, any compound drawables from the layout are cleared.
                    button.setCompoundDrawables(null, null, null, null);
                }
                //add BOLD TYPEFACE
                button.setTypeface(button.getTypeface(), Typeface.BOLD);

                String textTransformation;
                String fontName;
                if (isPrimaryRow) {
                    textTransformation = StyleHelper.getInstance().getListViewRowPrimaryTextTransformation();
                    fontName = StyleHelper.getInstance().getListViewRowPrimaryFont();
                    // Size is the configured offset plus 18 sp. For example, an offset of -2 gives
                    // 16 sp.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, getListViewRowPrimaryFontOffset()+18);
                } else {
                    textTransformation = StyleHelper.getInstance().getListViewRowSecondaryTextTransformation();
                    fontName = StyleHelper.getInstance().getListViewRowSecondaryFont();
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, getListViewRowSecondaryFontOffset()+18);
                }

                button.setText(transformString(button.getText().toString(), textTransformation));


                if (fontName != null && fontName.length() > 0) {
                    // When a font is configured, this typeface replaces the bold one set above.
                    button.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //region STYLED VIEW BACKGROUND
    public void setStyledViewBackground(final View view) {
        setStyledViewBackground(view, StyleHelper.getInstance().getViewBackgroundImageURL());
    }

    public void setStyledViewBackground(final View view, String imageUrl) {
        String bkgColour;
        if (view != null) {
            bkgColour = StyleHelper.getInstance().getViewBackgroundColor();
            // The colour goes on first so the view shows it while the image loads and keeps it if
            // no image is set or the load fails.
            view.setBackgroundColor(Util.findColor(bkgColour));
            // A null or empty URL falls back to the globally configured background image.
            if (imageUrl == null || imageUrl.length() == 0){
                imageUrl = StyleHelper.getInstance().getViewBackgroundImageURL();
            }
            if (imageUrl != null && imageUrl.length() > 0) {
                try {
                    FrescoHelper.FrescoBitmapLoaderListener bitmapLoader = new FrescoHelper.FrescoBitmapLoaderListener() {
                        @Override
                        public void onSuccessLoadImage(final Bitmap bitmap) {
                            final View localView = view;
                            // The bitmap is applied through post so the background change runs on
                            // the view's UI thread, whatever thread delivers the callback.
                            localView.post(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapDrawable drawable = new BitmapDrawable(_context.getResources(), bitmap);
                                    localView.setBackground(drawable);
                                    localView.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onFailedLoadImage( String url ) {
                            // The retry with the global image runs only when the failed URL was
                            // not already the global one. When the global image fails too, the
                            // background stays as the plain colour and no further load is
                            // attempted.
                            if (!url.equals(StyleHelper.getInstance().getViewBackgroundImageURL())) {
                                Log.e("TXD/API", "Failed loaded custom background, try to load global instead");
                                setStyledViewBackground(view);
                            }
                        }
                    };

                    FrescoHelper.Companion.getBitmap(imageUrl, bitmapLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // else set as background default colour
        }
    }
    //endregion

    public void setStyledStepperView(StepperView stepperView) {
        // Tint and text share the button background colour. A failure, including a null view, is
        // swallowed.
        try {
            int backgroundColor = Util.findColor(StyleHelper.getInstance().getButtonBackgroundColor());

            stepperView.setTintColor(backgroundColor);
            stepperView.setTextColor(backgroundColor);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStyledTablayout(TabLayout tabLayout) {
        if (tabLayout != null) {
            //Setup background
            String backgroundColor = StyleHelper.getInstance().getHorizontalMenuBackgroundColor();
            tabLayout.setBackgroundColor(Util.findColor(backgroundColor));

            //Setup Tabs colors
            String inactiveColor = StyleHelper.getInstance().getHorizontalMenuNormalTextColor();
            String activeColor = StyleHelper.getInstance().getHorizontalMenuSelectedTextColor();
            tabLayout.setTabTextColors(Util.findColor(inactiveColor), Util.findColor(activeColor));

            //setup indicator
            String indicatorColor = StyleHelper.getInstance().getHorizontalMenuSelectedIndicatorColor();
            tabLayout.setSelectedTabIndicatorColor(Util.findColor(indicatorColor));
        }
    }

    public SpannableString getStyledTabText(String title) {
        String textTransformation;
        if (title!= null) {
            textTransformation = StyleHelper.getInstance().getHorizontalMenuTextTransformation();
            title = transformString(title, textTransformation);
        }

        SpannableString spannableString = new SpannableString(title);
        try {
            // Setup Fonts
            String fontName = StyleHelper.getInstance().getHorizontalMenuTextFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    spannableString.setSpan(FontCacheHelper.getFont(_context.getAssets(),
                            fontName), 0, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    public SpannableString getStyledProductNotificationText(String title) {
        String textTransformation;
        if (title!= null) {
            textTransformation = StyleHelper.getInstance().getNotificationTextTransformation();
            title = transformString(title, textTransformation);
        }

        SpannableString spannableString = new SpannableString(title);
        try {
            // Setup Fonts
            String fontName = StyleHelper.getInstance().getHorizontalMenuTextFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    spannableString.setSpan(FontCacheHelper.getFont(_context.getAssets(),
                            fontName), 0, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    //region STYLED TOOLBAR ITEM TEXT AND BACKGROUND
    public void setStyledToolbarItemText(TextView view) {
        String bkgColour;
        if (view != null) {
            bkgColour = StyleHelper.getInstance().getToolbarBackgroundColor();
            view.setTextColor(Util.findColor(bkgColour));
            String fontName = StyleHelper.getInstance().getToolbarNavigationFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    view.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * view must not be null. Only an existing background is tinted, and a view with no background
     * is left unchanged.
     */
    public void setStyledToolbarItemBackground(View view) {
        String bkgColour = StyleHelper.getInstance().getToolbarTitleColor();
        if (view.getBackground() != null) {
            view.getBackground().setColorFilter(Util.findColor(bkgColour), PorterDuff.Mode.SRC_ATOP);
        }
    }
    //endregion

    // region STYLED LISTVIEW HEADER & ROWS
    public void setStyledPlainListViewHeader(TextView view) {
        setStyledPlainListViewHeader(view, false);
    }

    public void setStyledPlainListViewHeader(TextView view, boolean invert) {
        String bkgColour;
        String textColour;
        if (view != null) {
            // Setup Background Color
            bkgColour = StyleHelper.getInstance().getToolbarBackgroundColor();
            view.setBackgroundColor(Util.findColor(bkgColour));

            // Setup Text Color
            textColour = StyleHelper.getInstance().getToolbarTitleColor();
            view.setTextColor(Util.findColor(textColour));

            // Setup Fonts
            String fontName = StyleHelper.getInstance().getListViewHeaderFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    view.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Size is the header offset plus 16 sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, getListViewHeaderFontOffset()+16);

            // Setup Text Transformation
            if (invert) {
                String textTransformation = StyleHelper.getInstance().getListViewHeaderTextTransformation();
                view.setText(transformString(view.getText().toString(), textTransformation));
            }
        }
    }



    public void setStyledListViewRow(final View view, boolean invert) {
        setStyledListViewRow(view, invert, false);
    }

    HashMap<String, Drawable> mKeywordDrawables = new HashMap<>();
    HashMap<String, Drawable> mDisabledKeywordDrawables = new HashMap<>();

    @Deprecated
    private final Map<String, Drawable> getDisabledKeywordDrawables() {
        return mDisabledKeywordDrawables;
    }

    @Deprecated
    private final Map<String, Drawable> getKeywordDrawables() {
        return mKeywordDrawables;
    }

    public final String getTitleText(DisplayRecord displayRecord, boolean showCalorie) {
        String string = displayRecord.getDisplayName();
        return string;
    }

    public final SpannableStringBuilder getDescriptionText(DisplayRecord displayRecord) {
        return getDescriptionText(displayRecord, false);
    }

    /**
     * Builds the optional calorie text, a newline, then the description. For example, 250 calories
     * with showCalorie and "Fresh" gives "250 kcal\nFresh", with the 1.2x size span over the first
     * 8 characters only. Any exception yields an empty builder.
     */
    public final SpannableStringBuilder getDescriptionText(DisplayRecord displayRecord, boolean showCalorie) {
        try {
            if (displayRecord != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String caloriesString = "";
                String description = "";
                if (showCalorie && displayRecord.getCalories() != null) {
                    caloriesString = displayRecord.getCalories() + " kcal";
                    builder.append(caloriesString);
                }
                if (displayRecord.getDisplayDescription() != null && !displayRecord.getDisplayDescription().isEmpty()) {
                    description = displayRecord.getDisplayDescription();
                }
                // The separator is a newline only when showCalorie is set and the description is
                // non-empty. Otherwise it is empty, so nothing precedes a bare description.
                if (displayRecord.getCalories() != null) {
                    builder.append(getSeparator(showCalorie, description));
                }
                builder.append(description);
                if (caloriesString.length() > 0) {
                    builder.setSpan(new RelativeSizeSpan(1.2f), 0, caloriesString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return builder;
            } else {
                return new SpannableStringBuilder("");
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
            return new SpannableStringBuilder("");
        }
    }

    /**
     * itemName must not be null. An empty name or a false flag gives no separator.
     */
    public String getSeparator(boolean hasSeparator, String itemName) {
        String space = "";
        if (itemName.length() > 0 && hasSeparator) {
            space = "\n";
        }
        return space;
    }

    public interface ISpannableListener {
        public void onSpannableCreated(Spanned spannable);
    }

    public interface IStylizer <T> {
        T stylize(T value);
    }

    public final void onRequestSpannableWithDrawables(Activity activity, final DisplayRecord displayRecord, final IStylizer<String> stylizer, final ISpannableListener spannableListener) {

        AztecProduct aztecProduct = displayRecord.getAztecProduct();
        boolean outStock = aztecProduct.getIsOutOfStock();

        // Sorting a copy leaves the record's own keyword list in its original order.
        final List<Keyword> keywords = new ArrayList<>(displayRecord.getKeywordList());
        Collections.sort(keywords);

        final List<Keyword> iconKeywords = new ArrayList<>();
        final Map<Keyword, Drawable> drawableMap = new HashMap<>();

        for (Keyword key : keywords) {
            if (key.getIconUrl() != null && !key.getIconUrl().isEmpty()) {
                iconKeywords.add(key);
            }
        }

        final Drawable ageDrawable = getAgeDrawable(aztecProduct.getMinAge(), outStock);

        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Spanned spannable = new SpannableString(stylizer.stylize(getTitleText(displayRecord, false)));
                try {
                    List<Drawable> drawables = new ArrayList<>();

                    // The age icon, when present, always comes before the keyword icons.
                    if (ageDrawable != null) {
                        drawables.add(ageDrawable);
                    }
                    // Icons are collected by walking the sorted keyword list, not the map. This
                    // keeps the icons in keyword order whatever order their loads finished in, and
                    // skips keywords without a loaded icon.
                    for (Keyword key: keywords) {
                        if (drawableMap.containsKey(key)) {
                            Drawable value = drawableMap.get(key);
                            if (value != null)
                                drawables.add(value);
                        }
                    }

                    // Concatenating with a String turns the title into plain text. The space
                    // separates the title from the first icon.
                    spannable = onAppendSpannables(drawables, spannable + " ", 16f);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally, so the listener is always called. On any failure it gets
                    // at least the plain title.
                    spannableListener.onSpannableCreated(spannable);
                }
            }

            /**
             * appends each drawable as an image span after the text
             *
             * @param drawables the icons to append
             * @param text the leading text
             * @param height the icon height in dp
             * @return the text followed by the icons
             */
            private final Spanned onAppendSpannables(List<Drawable> drawables, String text, float height) {
                Spanned[] spannables = new Spanned[drawables.size()];

                for (int i = 0; i < drawables.size(); i++) {
                    Drawable ageDrawable = drawables.get(i);
                    float dp = dp2px(height);
                    // Width follows the icon's own aspect ratio at the fixed height, capped at 240
                    // dp. For example, if dp2px(16) gives 32, a 100x50 icon gets bounds of 64x32,
                    // and a very wide banner stops at dp2px(240).
                    float ratio = (float) ageDrawable.getIntrinsicWidth() / (float) ageDrawable.getIntrinsicHeight();
                    ratio = ratio * dp;
                    ratio = Math.min(ratio, dp2px(240) );
                    ageDrawable.setBounds(0, 0, Math.round(ratio), Math.round(dp));

                    // The "a" is only a placeholder that the image span covers (range 0 to 1). The
                    // no-break space after it keeps a gap before the next icon and stops a line
                    // break from separating them.
                    SpannableString iconText = new SpannableString("a\u00A0");
                    ImageSpan span = new ImageSpan(ageDrawable, ImageSpan.ALIGN_BASELINE);

                    iconText.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannables[i] = iconText;
                }

                CharSequence concat = TextUtils.concat(spannables);
                SpannableString partTxt = new SpannableString(text);
                CharSequence seq = TextUtils.concat(partTxt, concat);

                Spanned spannable = (Spanned) seq;

                return spannable;
            }
        };


        if (iconKeywords.isEmpty()) {
            runnable.run();

        } else {
            for (final Keyword lKeyword : iconKeywords) {

                final Keyword keyword = lKeyword;

                try {
                    FrescoHelper.FrescoBitmapLoaderListener bitmapLoader = new FrescoHelper.FrescoBitmapLoaderListener() {
                        @Override
                        public void onSuccessLoadImage(final Bitmap bitmap) {
                            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                            if (drawable.getBitmap() != null) {

                                drawableMap.put(keyword, drawable);
                            }
                        }

                        @Override
                        public void onFailedLoadImage( String url ) {
                        }
                    };
                    FrescoHelper.Companion.getBitmap(lKeyword.getIconUrl(), bitmapLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            runnable.run();
        }
    }



    private final Spanned onAppendSpannables(List<Drawable> drawables, String text, float height) {
        Spanned[] spannables = new Spanned[drawables.size()];

        for (int i = 0; i < drawables.size(); i++) {
            Drawable drawable = drawables.get(i);
            float dp = dp2px(height);
            float maxW = dp2px(240);

            // Width keeps the icon's aspect ratio at the given height and is capped at 240 dp. For
            // example, if dp2px(20) gives 40, a 60x30 icon is bounded to 80x40.
            float ratio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            ratio = Math.min(ratio * dp, maxW);
            drawable.setBounds(0, 0, Math.round(ratio), Math.round(dp));

            // The "a" is a placeholder that the span at 0..1 replaces with the icon. The trailing
            // no-break space gives a gap that cannot be broken away from the icon.
            SpannableString iconText = new SpannableString("a\u00A0");
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            iconText.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannables[i] = iconText;
        }

        CharSequence concat = TextUtils.concat(spannables);
        SpannableString partTxt = new SpannableString(text);
        CharSequence seq = TextUtils.concat(partTxt, concat);

        Spanned spannable = (Spanned) seq;

        return spannable;
    }

    public final Spanned getSpannableWithKeywords(Activity activity, DisplayRecord displayRecord, IStylizer<String> stylizer) {
        final List<Keyword> keywords = new ArrayList<>(displayRecord.getKeywordList());

        Collections.sort(keywords);

        SpannableString spannable = new SpannableString(stylizer.stylize(this.getTitleText(displayRecord, false)));

        List<Drawable> drawables = new ArrayList();

        this.addAgeRestrictionIcon(drawables, displayRecord);

        Spanned spannableWithKeywords = this.getSpannedFromKeywordsDrawable(activity, spannable, keywords, drawables);
        return spannableWithKeywords;
    }

    private void addAgeRestrictionIcon(List<Drawable> outputDrawable, DisplayRecord displayRecord){
        AztecProduct aztecProduct = displayRecord.getAztecProduct();
        boolean outStock = aztecProduct.getIsOutOfStock();
        Drawable ageDrawable = this.getAgeDrawable(aztecProduct.getMinAge(), outStock);
        if (ageDrawable != null) {
            // A new mutated copy takes the red filter, so the drawable returned by getAgeDrawable,
            // and any other drawable sharing its constant state, keeps its own colour.
            Drawable mutateDrawable = ageDrawable.getConstantState().newDrawable().mutate();
            mutateDrawable.setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
            outputDrawable.add(mutateDrawable);
        }
    }

    /**
     * Keyword icons are appended after whatever the caller already placed in drawablesOutput, such
     * as the age icon. Keywords whose bitmap is null are skipped rather than shown as empty icons.
     */
    private Spanned getSpannedFromKeywordsDrawable(Activity activity, Spanned spannable, List<Keyword> keywords, List<Drawable> drawablesOutput) {
        for (Keyword key : keywords) {

            if (key.getIconUrl() != null && !key.getIconUrl().isEmpty()) {
                FrescoHelper.Companion frescoHelper = FrescoHelper.Companion;
                Bitmap bitmap = frescoHelper.getImmediateBitmap(key.getIconUrl());

                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                if (drawable.getBitmap() != null) {
                    drawablesOutput.add(drawable);
                }
            }
        }

        // These icons are drawn 20 dp high, against 16 dp in onRequestSpannableWithDrawables.
        Spanned outputSpannable = this.onAppendSpannables(drawablesOutput, spannable + " ", 20f);


        return outputSpannable;
    }



}
