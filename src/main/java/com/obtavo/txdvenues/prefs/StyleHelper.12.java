package com.obtavo.txdvenues.prefs;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import com.obtavo.txdvenues.R;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import java.lang.reflect.Field;

public class StyleHelper {

    private Context _context;


//region Styling

    //.... Generally Useful Stuff ....
    private GradientDrawable getGradient(int background, int border)  {
        // Rounded shape with a 1 dp border; callers pass the fill and border as resolved color
        // ints.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(background);
        gradientDrawable.setStroke(dp2px(_context, 1), border);

        return gradientDrawable;
    }

    private ColorStateList getColorStateList(String activeColor, String pressedColor, boolean isOutOfStock) {

        // Any failure while resolving the colors is only printed, and the method then returns null
        // instead of a list.
        try {
            // ColorStateList takes the first spec that matches, so out-of-stock beats pressed,
            // pressed beats disabled, and the empty spec must stay last as the fallback.
            int[][] states = new int[][] {
                new int[]{R.attr.state_product_out_of_stock},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
            };

            // An out-of-stock item shows the pressed color in its default state as well as when
            // pressed.
            if (isOutOfStock) {
                activeColor = pressedColor;
            }

            int[] colors = new int[] {
                    Util.findColor("ffaeaeae"), //"#AEAEAE"
                    Util.findColor(pressedColor),
                    Util.findColor("ffaeaeae"), //"#AEAEAE"
                    Util.findColor(activeColor)
            };

            return new ColorStateList(states, colors);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    //.... MENU BUTTONS ....
    public void setStyledMenuHyperlinkButton(Button button, boolean isPressable) {
        if (button == null) return;

        // Fill and border come from the same setting, so the 1 dp border has the same color as the
        // fill.
        String buttonFill           = StyleHelper.getInstance().getButtonBackgroundColor();
        String buttonFillSelected   = StyleHelper.getInstance().getButtonSelectedBackgroundColor();
        String buttonBorder         = StyleHelper.getInstance().getButtonBackgroundColor();

        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable;

        // The existing background is recolored in place, so every holder of this drawable sees the
        // change.
        Drawable buttonBackground = button.getBackground();
        if (buttonBackground instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable)button.getBackground();

            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(buttonBorder));
            gradientDrawable.setColor(Util.findColor(buttonFill));

            stateListDrawable.addState(new int[] {}, gradientDrawable);

        } else {
            //TODO: THIS IS VERY DUBIOUS
            try {
                buttonBackground.setColorFilter(Util.findColor(buttonFill), PorterDuff.Mode.SRC_ATOP);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pressed state is added after the empty default state.
        if (isPressable) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setColor(Util.findColor(buttonFillSelected));
            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(buttonBorder));

            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }

        try {
            String buttonTextColor = StyleHelper.getInstance().getButtonNormalTitleColor();
            String buttonTextSelectedColor = StyleHelper.getInstance().getButtonSelectedTitleColor();

            // Pressed is listed before the empty default spec; the reverse order would never show
            // the pressed color.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}
            };

            int[] colors = new int[]{
                    Util.findColor(buttonTextSelectedColor),
                    Util.findColor(buttonTextColor),
            };

            button.setTextColor(new ColorStateList(states, colors));

            // The configured transformation is applied to the text the button holds now, so
            // calling this twice applies it twice.
            String transformation = StyleHelper.getInstance().getButtonTextTransformation();
            button.setText(transformString(button.getText().toString(), transformation));

        } catch (Exception e) {
            e.printStackTrace();
        }

        String fontFace = StyleHelper.getInstance().getButtonFont();
        if (fontFace != null && fontFace.length() > 0) {
            Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);
            button.setTypeface(typeface);
        }
    }


    public final void applyStyledButtonTextTransformation(Button button) {
        if (button == null) return;

        try {
            // Clears any transformation the button already has, such as all-caps from a theme, so
            // only the configured transformation changes the displayed text.
            button.setTransformationMethod(null);

            String transformation = getInstance().getButtonTextTransformation();
            button.setText(transformString(button.getText().toString(), transformation));

        } catch (Exception e) {
            Log.e("TXD/API", e.getMessage());
        }
    }


    /**
     * Precondition: the view has a GradientDrawable background. A null view or another drawable
     * type throws, because nothing here catches it.
     */
    public void setStyledMenuBorderRow(View switchLayout) {
        String strTransparent = StyleHelper.getInstance().getListViewRowSeparatorColor();
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) switchLayout.getBackground();

        gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(strTransparent));
        stateListDrawable.addState(new int[] {}, gradientDrawable);
        switchLayout.setBackground(stateListDrawable);
    }


    public void setStyledToolbarSearchView(SearchView searchView, String placeholderText, Toolbar toolbar) {

        EditText txtEdtView;
        ImageView iconLabel;
        ImageView iconClear;

        if (searchView != null) {
            // Keeps the field expanded instead of collapsing it to an icon.
            searchView.setIconifiedByDefault(false);
            searchView.setSubmitButtonEnabled(false);
            searchView.setQueryHint(placeholderText);

            // These are AppCompat's internal SearchView ids; the icon calls below assume both
            // views exist.
            iconLabel = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            iconClear = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            txtEdtView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

            setStyledToolbarSearchViewText(txtEdtView);

            //toolbar search icons
            int tint = Util.findColor(getToolbarItemTintColor());

            iconLabel.setColorFilter(tint);
            iconClear.setColorFilter(tint);

            // get styler to mutate the search view "back" buttons
            setStyledToolbarSearchViewCollapseIcon(toolbar);

            searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }


    public void setStyledToolbarSearchViewCollapseIcon(Toolbar toolbar) {
        try {
            // getDeclaredField looks only at the exact runtime class. A Toolbar subclass gives
            // NoSuchFieldException, which is only logged.
            Field field = toolbar.getClass().getDeclaredField("mCollapseIcon");
            field.setAccessible(true);
            Drawable mCollapseIcon = (Drawable) field.get(toolbar);

            // The field may still be null. The tint helper ignores null, and it tints the
            // toolbar's own drawable in place.
            setStyledToolbarItemDrawable(mCollapseIcon);

        } catch (Exception e) {
            Log.e("TXD/API", e.getMessage());
        }
    }

    public void setStyledToolbarSearchViewText(EditText txtEdtView) {
        // search view text carat
        String toolbarTitleColour = getInstance().getToolbarTitleColor();
        // Hint text uses the title color at 0.3 alpha, so it reads as faded next to typed text.
        int alphaColour           = Util.findColor(toolbarTitleColour, 0.3f);
        int toolbarTitle          = Util.findColor(toolbarTitleColour);

        txtEdtView.setHintTextColor(alphaColour);
        txtEdtView.setTextColor(toolbarTitle);


        // getTextCursorDrawable and setTextCursorDrawable exist only from API 29, so older devices
        // keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursorDrawable = txtEdtView.getTextCursorDrawable();
            setStyledToolbarItemDrawable(cursorDrawable);

            // Set again after tinting so the field uses the tinted drawable.
            txtEdtView.setTextCursorDrawable(cursorDrawable);
        }

    }


    public void setStyledToolbarItemDrawable(Drawable drawable) {
        if (drawable != null) {
            int defaultTint = Util.findColor(getInstance().getToolbarItemTintColor());

            // SRC_ATOP keeps the drawable's alpha shape and replaces its color.
            drawable.setColorFilter(defaultTint, PorterDuff.Mode.SRC_ATOP);
        }
    }


    public void setStyledSeparatorColor(Drawable drawable) {
        if (drawable != null) {
            int iColor = Util.findColor(getInstance().getButtonBackgroundColor());

            drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


    public void setStyledDisabledkSeparatorColor(int iColor, Drawable drawable) {
        if (drawable != null) {
            drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


    public void setStyledPrimaryTextColor(Drawable drawable) {
        if (drawable != null) {
            int iColor = Util.findColor(getInstance().getListViewRowPrimaryTextColor());

            drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * Checked shows the tick in the button color; unchecked shows the empty circle in the caller's
     * disabled color.
     */
    public StateListDrawable getRadioButtonSelector(Context context, int disabledColor) {
        Resources res = context.getResources();
        Drawable drawableOn = res.getDrawable(R.drawable.ticksmall);
        Drawable drawableOff = res.getDrawable(R.drawable.ic_radio_button_off_black_24dp);

        // Tints these drawable objects in place before they go into the selector.
        getInstance().setStyledSeparatorColor(drawableOn);
        getInstance().setStyledDisabledkSeparatorColor(disabledColor, drawableOff);

        StateListDrawable drawableSelector = new StateListDrawable();
        drawableSelector.addState(new int[] {android.R.attr.state_checked}, drawableOn);
        drawableSelector.addState(new int[] {-android.R.attr.state_checked}, drawableOff);

        return drawableSelector;
    }

    public StateListDrawable getRadioButtonDIsSelector(Context context) {
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.ic_radio_button_off_black_24dp);

        getInstance().setStyledSeparatorColor(drawable);

        StateListDrawable drawableSelector = new StateListDrawable();
        // This selector has only an unchecked state and no empty fallback, so a checked button
        // matches no entry.
        drawableSelector.addState(new int[] {-android.R.attr.state_checked}, drawable);

        return drawableSelector;
    }


    public final void setStyledCheckbox(AppCompatCheckBox checkBox) {
        int buttonColor = Util.findColor(getInstance().getButtonBackgroundColor());
        // Fixed grey used for disabled buttons.
        int disabledButtonColor = Color.argb(0xff, 0xae, 0xae, 0xae);

        // Checked comes first, so a checked but disabled box still uses the button color, not
        // grey.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        buttonColor,
                        disabledButtonColor,
                        buttonColor
                }
        );

        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    }


    public final void setStyledRadioButton(RadioButton radioButton) {
        int buttonColor = Util.findColor(getInstance().getButtonBackgroundColor());
        int disabledButtonColor = Color.argb(0xff, 0xae, 0xae, 0xae);

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        buttonColor,
                        disabledButtonColor,
                        buttonColor
                }
        );

        CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
    }


    public void setStyledSwitchCompat(SwitchCompat switchCompat) {
        if (switchCompat == null) return;

        try {
            // Only the track follows the theme color; the thumb is white in both states.
            ColorStateList trackColor = new ColorStateList(
                    new int[][]
                            {
                                    new int[]{android.R.attr.state_checked},         // Switch ON
                                    new int[]{},                                     // Switch OFF
                            },
                    new int[]
                            {
                                    Util.findColor(getInstance().getButtonBackgroundColor()),
                                    Color.LTGRAY
                            }
            );
            switchCompat.setTrackTintList(trackColor);

            ColorStateList thumbColor = new ColorStateList(
                    new int[][]
                            {
                                    new int[]{android.R.attr.state_checked},         // Switch ON
                                    new int[]{},                                     // Switch OFF
                            },
                    new int[]
                            {
                                    Color.WHITE,
                                    Color.WHITE
                            }
            );
            switchCompat.setThumbTintList(thumbColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStyledSeekBar(SeekBar seekBar) {
        if (seekBar == null) return;

        try {
            // The drawable is tinted before it is set as the thumb. If it is missing, the
            // exception is only printed.
            Drawable thumbLine = ContextCompat.getDrawable(_context, R.drawable.shape_seekthumb);
            thumbLine.setColorFilter(Util.findColor(getInstance().getButtonBackgroundColor()), PorterDuff.Mode.SRC_ATOP);

            seekBar.setThumb(thumbLine);
            // Tints the seek bar's existing progress drawable in place.
            seekBar.getProgressDrawable().setColorFilter(Util.findColor(getInstance().getButtonBackgroundColor()), PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //.... LISTS AND TABLES ....
    public void setStyledTableViewPrimary(TextView txtHeaderView) {
        if (txtHeaderView == null) return;

        setStyledGroupedListViewHeaderText(txtHeaderView);
        setStyledGroupedListViewHeaderFontFace(txtHeaderView);

        try {
            // Base 16 sp plus the configured offset; an offset of 2 gives 18 sp.
            txtHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + getListViewHeaderFontOffset());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStyledGroupedListViewHeaderFontFace(TextView txtHeaderView) {
        try {
            // Resolves the font twice; a missing or empty name gives null, so the current typeface
            // stays.
            if (getGroupedListViewHeaderFontFace() != null) txtHeaderView.setTypeface(getGroupedListViewHeaderFontFace());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Typeface getGroupedListViewHeaderFontFace() {
        Typeface typeface;

        try {
            String fontFace = getInstance().getListViewHeaderFont();
            if (fontFace != null && fontFace.length() > 0) {

                typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);

                return typeface;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void setStyledGroupedListViewHeaderText(TextView txtHeaderView) {
        try {
            String fontColor = getInstance().getListViewHeaderTextColor();
            txtHeaderView.setTextColor(Util.findColor(fontColor));

            String transformation = getInstance().getListViewHeaderTextTransformation();
            txtHeaderView.setText(transformString(txtHeaderView.getText().toString(), transformation));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStyledListViewSubHeader(TextView txtSubHeaderView) {
        if (txtSubHeaderView == null) return;

        try {
            String fontColor = getInstance().getListViewSubHeaderTextColor();
            txtSubHeaderView.setTextColor(Util.findColor(fontColor));

            String transformation = getInstance().getListViewSubHeaderTextTransformation();
            txtSubHeaderView.setText(transformString(txtSubHeaderView.getText().toString(), transformation));

            // Base 14 sp plus the offset. This sits in the same try as the color and text, so an
            // earlier failure skips the size.
            txtSubHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + getListViewSubHeaderFontOffset());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fontFace = getInstance().getListViewSubHeaderFont();
            if (fontFace != null && fontFace.length() > 0) {
                Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);
                txtSubHeaderView.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ColorStateList getTableViewPrimaryTextColorStateList() {
        return getColorStateList(
                StyleHelper.getInstance().getListViewRowPrimaryTextColor(),
                StyleHelper.getInstance().getListViewRowPrimarySelectedTextColor(),
                false
        );
    }


    public ColorStateList getOutlinedTextInputBoxColorStateList() {
        String color = StyleHelper.getInstance().getListViewRowSeparatorColor();

        return getColorStateList(color, color, false);
    }


    public final String applyStyledTableViewPrimaryTextTransformation(CharSequence originalString) {
        String transform = StyleHelper.getInstance().getListViewRowPrimaryTextTransformation();
        String modifiedString = transformString(originalString.toString(), transform);

        return modifiedString;
    }


    public void setStyledTableViewPrimaryText(TextView txtView) {
        setStyledTableViewPrimaryText(txtView, false);
    }


    public void setStyledTableViewPrimaryText(TextView txtView, boolean isOutOfStock) {
        setStyledTableViewPrimaryText(
                txtView,
                StyleHelper.getInstance().getListViewRowPrimaryTextColor(),
                StyleHelper.getInstance().getListViewRowPrimarySelectedTextColor(),
                isOutOfStock,
                true
        );
    }

    public void setStyledTableViewPrimaryText(TextView txtView, String stateColor, String pressColor, boolean isOutOfStock, boolean transform) {
        if (txtView == null) return;

        ColorStateList colorStateList = getColorStateList(stateColor, pressColor, isOutOfStock);

        txtView.setTextColor(colorStateList);

        setStyledTableViewPrimaryText(txtView, colorStateList, transform);
    }

    public void setStyledTableViewPrimaryText(TextView txtView, ColorStateList colorStateList, boolean transform) {
        if (txtView == null) return;

        try {
            // The compound drawables (icons) use the same state colors as the text.
            txtView.setCompoundDrawableTintList(colorStateList);
            txtView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);

            if (transform) {
                txtView.setText(applyStyledTableViewPrimaryTextTransformation(txtView.getText()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fontFace = getInstance().getListViewRowPrimaryFont();
            if (fontFace != null && fontFace.length() > 0) {
                Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);
                txtView.setTypeface(typeface);
            } else
                txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);

            // Base 18 sp plus the offset.
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getListViewRowPrimaryFontOffset());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ...TABLE ROW EFFECTS...
    public void setStyledListViewRow(View view, boolean isPressable, boolean isCTA) {
        if (view == null) return;

        String background = StyleHelper.getInstance().getListViewRowBackgroundColor();
        String selected   = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();

        StateListDrawable listDrawable = new StateListDrawable();
        ColorDrawable regular  = new ColorDrawable(Util.findColor(background));
        regular.setColor(Util.findColor(background));
        ColorDrawable pressed  = new ColorDrawable(Util.findColor(selected));

        // should be state_ RUN OUT OF STOCK
        listDrawable.addState(new int[]{R.attr.state_product_out_of_stock}, new ColorDrawable(Util.findColor("fff2f2f2")));
        listDrawable.addState(new int[]{-android.R.attr.state_enabled},    new ColorDrawable(Util.findColor("fff2f2f2")));

        if (isPressable) listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);

        // The activated state uses the pressed color even when the row is not pressable.
        listDrawable.addState(new int[]{android.R.attr.state_activated}, pressed);
        listDrawable.addState(new int[0], regular);
        view.setBackground(listDrawable);
    }


    public ColorDrawable getBackgroundRowShape() {
        String background = StyleHelper.getInstance().getListViewRowBackgroundColor();

        return new ColorDrawable(Util.findColor(background));
    }

    public ColorDrawable getBackgroundSelectedRowShape() {
        String selected = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();

        return new ColorDrawable(Util.findColor(selected));
    }

    public void setStyledFieldView(View view) {
        String background = StyleHelper.getInstance().getListViewRowSeparatorColor();

        GradientDrawable gradientDrawable  = new GradientDrawable();
        // Field fill is always opaque white; only the border follows the separator color.
        gradientDrawable.setColor(0xffffffff);
        gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(background));

        view.setBackground(gradientDrawable);
    }



    // ... MENU TABLE ROWS...
    public void setStyledMenuProductRow(View view, boolean isPressable) {
        setStyledMenuProductRow(view, isPressable, true);
    }

    public void setStyledMenuProductRow(View view, boolean isPressable, boolean isCTA) {
        if (view == null) return;

        String background = StyleHelper.getInstance().getListViewRowBackgroundColor();
        String selected   = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();
        String border     = StyleHelper.getInstance().getListViewRowSeparatorColor();

        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable;

        // should be state_ OUT OF STOCK
        gradientDrawable  = new GradientDrawable();
        gradientDrawable.setColor(Util.findColor("fff2f2f2"));
        gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(border));

        // Out-of-stock rows keep the border; disabled rows get a flat fill with no border.
        listDrawable.addState(new int[]{R.attr.state_product_out_of_stock}, gradientDrawable);
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Util.findColor("fff2f2f2")));

        //state :single pressed
        if (isPressable) {
            gradientDrawable  = new GradientDrawable();
            gradientDrawable.setColor(Util.findColor(selected));
            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(border));

            listDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }

        //state : normal
        gradientDrawable = (GradientDrawable)view.getBackground();
        // A view with no background gets no fallback entry, so in its normal state it matches
        // nothing and draws nothing.
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(border));

            // Rows that are not CTA get a transparent fill and keep only the border.
            if (isCTA)
                gradientDrawable.setColor(Util.findColor(background));
            else
                gradientDrawable.setColor(0x00000000);

            listDrawable.addState(new int[0], gradientDrawable);
        }

        view.setBackground(listDrawable);
    }


    public void setStyledMenuSearchProductRow(View view, boolean isPressable) {
        if (view == null) return;

        String background  = StyleHelper.getInstance().getListViewRowBackgroundColor();
        String selected    = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();
        String border      = StyleHelper.getInstance().getListViewRowSeparatorColor();

        StateListDrawable listDrawable = new StateListDrawable();

        // should be state_ OUT OF STOCK
        listDrawable.addState(new int[]{R.attr.state_product_out_of_stock}, new ColorDrawable(Util.findColor("fff2f2f2")));
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Util.findColor("fff2f2f2")));

        //state :single pressed
        if (isPressable) {
            ColorDrawable gradientDrawable = new ColorDrawable(Util.findColor(selected));
            listDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }

        ColorDrawable gradientDrawable = new ColorDrawable(Util.findColor(background));
        listDrawable.addState(new int[0], gradientDrawable);

        view.setBackground(listDrawable);
    }

    public void setStyledDisabledFieldView(View view) {
        setStyledDisabledFieldView(view, StyleHelper.getInstance().getListViewRowSeparatorColor());
    }

    public void setStyledDisabledFieldView(View view, String borderColour) {
        String disabledColor = "fff2f2f2";

        view.setBackground(getGradient(Util.findColor(disabledColor), Util.findColor(borderColour)));

        // Only TextViews have text to grey out; other views just get the disabled background.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Util.findColor("aeaeae"));
        }
    }


    public void setStyledTimeslot(TextView target, boolean isLoading, boolean isError, boolean isAvailable, boolean isPromise) {
        setStyledTimeslot(target, isLoading, isError, isAvailable, isPromise, true);
    }

    public void setStyledTimeslot(TextView target, boolean isLoading, boolean isError, boolean isAvailable, boolean isPromise, boolean isCTA) {
        // Styling runs first, then the current text is replaced, so repeated calls transform the
        // text again.
        setStyledCTA(target, isLoading, isError, isAvailable, isCTA);
        target.setText(applyStyledTimeslotTextTransformation(target.getText().toString(), isAvailable, isPromise));
    }


    public String applyStyledTimeslotTextTransformation(CharSequence originalString, boolean isAvailable, boolean isPromise) {
        // Available slots use the primary row transformation; unavailable ones use the secondary
        // one.
        String transform = isAvailable ? getListViewRowPrimaryTextTransformation() : getListViewRowSecondaryTextTransformation();
        String modifiedString = transformTimeslotString(originalString.toString(), transform, isPromise);
        return modifiedString;
    }

    public String applyStyledTimeslotTextTransformation(CharSequence originalString, String transform, boolean isPromise) {
        String modifiedString = transformTimeslotString(originalString.toString(), transform, isPromise);
        return modifiedString;
    }


//endregion


}
