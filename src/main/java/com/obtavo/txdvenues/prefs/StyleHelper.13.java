package com.obtavo.txdvenues.prefs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.snackbar.Snackbar;
import com.obtavo.txdvenues.R;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import com.alnomex.portiondialog.BasketItemAdded;
import com.alnomex.util.FrescoHelper;

/**
 * Styling helpers for text views, buttons, image views and the rear menu.
 */
public class StyleHelper {

    /**
     * Used for assets, resources and dp conversion. It must be set before any method that loads a
     * font or sizes a stroke.
     */
    private Context _context;

    public void setStyledListViewRowSeparatorText(TextView textView, boolean ignoreFontColour) {
        if (textView == null) {
            return;
        }

        try {
            String seperatorTextColor;
            StyleHelper styleHelper = getInstance();
            seperatorTextColor = styleHelper.getListViewRowSeparatorColor();
            String outOfStockTextColor = "ffaeaeae";

            // ColorStateList uses the first row whose states all match. Out-of-stock wins over
            // pressed, pressed wins over disabled, and the empty row is the fallback. Reordering
            // rows changes which colour shows.
            ColorStateList mainTextColors = new ColorStateList(
                    new int[][]{
                            new int[]{R.attr.state_product_out_of_stock},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{}
                    },
                    new int[]{
                            Util.findColor(outOfStockTextColor), //disabled state (out of stock)
                            Util.findColor(seperatorTextColor), //pressed state
                            Util.findColor(outOfStockTextColor), //disabled
                            Util.findColor(seperatorTextColor) //enabled
                    }
            );
            // ignoreFontColour only skips the text colour. Compound drawables are still tinted
            // with these colours below.
            if (!ignoreFontColour)
                textView.setTextColor(mainTextColors);

            // The separator row takes the secondary-text transformation, font and size offset.
            String transformation = getInstance().getListViewRowSecondaryTextTransformation();
            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));

            textView.setCompoundDrawableTintList(mainTextColors);
            textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Font and size are set outside the try, so they still apply if colouring or
        // transformation failed. _context must be non-null here. Size is 18 sp plus the offset, so
        // an offset of -2 gives 16 sp.
        String fontName = getInstance().getListViewRowSecondaryFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getListViewRowSecondaryFontOffset());
        }
    }

    public void setStyledListViewRowSecondaryText(TextView textView) {
        setStyledListViewRowSecondaryText(textView, false);
    }

    /**
     * isSelected swaps only the default colour; pressed always uses the selected colour.
     */
    public void setStyledListViewRowSecondaryText(TextView textView, boolean isSelected) {
        if (textView == null) {
            return;
        }

        try {
            String listViewRowTextColor;
            StyleHelper styleHelper = getInstance();
            listViewRowTextColor = styleHelper.getListViewRowSecondaryTextColor();
            String listViewRowSelectedTextColor = getInstance().getListViewRowSecondarySelectedTextColor();
            if (isSelected)
                listViewRowTextColor = listViewRowSelectedTextColor;

            String outOfStockTextColor = "ffaeaeae";

            ColorStateList mainTextColors = new ColorStateList(
                    new int[][]{
                            new int[]{R.attr.state_product_out_of_stock},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{}
                    },
                    new int[]{
                            Util.findColor(outOfStockTextColor), //disabled state (out of stock)
                            Util.findColor(listViewRowSelectedTextColor), //pressed state
                            Util.findColor(outOfStockTextColor), //disabled
                            Util.findColor(listViewRowTextColor)
                    }
            );
            textView.setTextColor(mainTextColors);

            String transformation = getInstance().getListViewRowSecondaryTextTransformation();
            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));

            textView.setCompoundDrawableTintList(mainTextColors);
            textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String fontName = getInstance().getListViewRowSecondaryFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getListViewRowSecondaryFontOffset());
        }
    }

    public final String getQuantifiedProductInfo(BasketItemAdded pi) {
        // Quantity comes first, e.g. "2 x Burger". For any portion id other than 1 the portion
        // name is appended, e.g. "2 x Burger (Large)".
        var nameAndQuantity = String.format("%s x %s", pi.getAddedQuantity(), pi.getProductName());
        if (pi.getPortionId() != 1)
            nameAndQuantity = String.format("%s (%s)", nameAndQuantity, pi.getPortionName());
        return nameAndQuantity;
    }

    public final void setStyledNotification(Snackbar snackbar) {
        String fontName = getInstance().getNotificationProductFont();
        setStyledNotification(snackbar, fontName);
    }

    /**
     * A null or empty fontName leaves the typeface and text size unchanged; colours are applied
     * either way.
     */
    public final void setStyledNotification(Snackbar snackbar, String fontName) {
        if (snackbar == null) {
            return;
        }

        String backgroundColor = getInstance().getNotificationBackgroundColor();
        String notificationTextColor = getInstance().getNotificationTextColor();
        snackbar.getView().setBackgroundColor(Util.findColor(backgroundColor));
        // Relies on the Snackbar view containing R.id.snackbar_text. Text size is 10 sp plus the
        // notification offset, and it is only changed when a font name is given.
        TextView textView = (TextView) (snackbar.getView().findViewById(R.id.snackbar_text));
        textView.setTextColor(Util.findColor(notificationTextColor));
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + getNotificationProductFontOffset());
        }
    }

    /**
     * textView must be non-null, since the underline step has no null check. The detail-title call
     * runs first so its colours are replaced by the allergen colours below, while its
     * transformation, font and size stay.
     */
    public void setStyledAllergenMenuLink(TextView textView) {
        setStyledTableViewRowDetailTitle(textView, true);
        // OR keeps the existing paint flags and only adds the underline.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String textColor = getInstance().getAllergenLinkColor();
        String outOfStockTextColor = "ffaeaeae";
        int[][] states = new int[][]{
                new int[]{R.attr.state_product_out_of_stock},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        ColorStateList textColors = new ColorStateList(
                states,
                new int[]{
                        Util.findColor(outOfStockTextColor), //disabled state (out of stock)
                        Util.findColor(textColor), //pressed state
                        Util.findColor(outOfStockTextColor), //disabled
                        Util.findColor(textColor) //enabled
                }
        );
        textView.setTextColor(textColors);
    }


    /**
     * Colours, transformation and font are fixed here rather than read from settings. Only the
     * size offset is configurable.
     */
    public void setStyledPasswordVisibilityField(TextView textView) {
        if (textView == null) {
            return;
        }

        try {
            String listViewRowTextColor = "707070";

            ColorStateList mainTextColors = new ColorStateList(
                    new int[][]{new int[]{R.attr.state_product_out_of_stock}, new int[]{android.R.attr.state_pressed}, new int[]{-android.R.attr.state_enabled}, new int[]{}}
                    ,
                    new int[]{Util.findColor("ffaeaeae"),//disabled state (out of stock)
                            Util.findColor(listViewRowTextColor),//pressed state
                            Util.findColor("ffaeaeae"),
                            Util.findColor(listViewRowTextColor)}
            );
            textView.setTextColor(mainTextColors);

            String transformation = "uppercase";
            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + getListViewRowDetailFontOffset());
        String fontName = "Helvetica";
        Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
        textView.setTypeface(tf);
    }


    public void setStyledTableViewRowDetailTitle(TextView textView) {
        setStyledTableViewRowDetailTitle(textView, true);
    }

    public void setStyledTableViewRowDetailTitle(TextView textView, boolean showTransform) {
        String textColor = getInstance().getListViewRowDetailTextColor();
        String selectedTextColor = getInstance().getListViewRowDetailSelectedTextColor();
        setStyledTableViewRowDetailTitle(textView, textColor, selectedTextColor, showTransform);
    }

    public void setStyledTableViewRowDetailTitle(TextView textView, String textColor, String selectedTextColor, boolean showTransform) {
        if (textView != null) {
            ColorStateList textColors = getColorStateList(textColor, selectedTextColor);
            textView.setTextColor(textColors);
            setStyledTableViewRowDetailTitleTransformation(textView, showTransform);
        }
    }

    /**
     * Returns null if building the list throws; the caller passes the result straight to
     * setTextColor.
     */
    private ColorStateList getColorStateList(String textColor, String selectedTextColor) {
        try {
            int[][] states = new int[][]{
                    new int[]{R.attr.state_product_out_of_stock},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{}
            };

            int[] colors = new int[]{
                    Util.findColor("ffaeaeae"),
                    Util.findColor(selectedTextColor),
                    Util.findColor("ffaeaeae"),
                    Util.findColor(textColor)
            };
            return new ColorStateList(states, colors);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The text is re-set from toString() even when showTransform is false, so any spans on it are
     * dropped.
     */
    public void setStyledTableViewRowDetailTitleTransformation(TextView textView, boolean showTransform) {
        if (textView == null) {
            return;
        }

        try {
            String str = textView.getText().toString();
            if (showTransform) {
                String transformation = getInstance().getListViewRowDetailTextTransformation();
                str = transformString(str, transformation);
            }
            textView.setText(str);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String fontName = getInstance().getListViewRowDetailFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
        }
        // Size is always 16 sp plus the detail offset, even when no font is configured.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + getListViewRowDetailFontOffset());
    }

    public final void setStyledImageView(ImageView imageView) {
        String colorRGB = getButtonBackgroundColor();
        // Keeps the RGB of the button colour and forces full opacity, so a translucent setting
        // still tints fully. For example 0x80336699 becomes 0xff336699.
        int color = 0xff000000 | (Util.findColor(colorRGB) & 0x00ffffff);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setStyledImageButton(ImageButton localImageButton) {
        if (localImageButton != null) {

            String colorRGB = getInstance().getButtonBackgroundColor();
            Drawable key = localImageButton.getDrawable();
            key.setColorFilter(Util.findColor(colorRGB), PorterDuff.Mode.SRC_ATOP);

        }
    }

    /**
     * Both colours fill the background as ColorDrawables; neither is applied to text.
     */
    public final StateListDrawable getButtonStateListDrawable(int colorTextPressed, int colorTextEnable) {

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorTextPressed));
        drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(colorTextEnable));
        // 174 is 0xae, so this is the same opaque grey ffaeaeae used for disabled states elsewhere
        // in this class.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.argb(255, 174, 174, 174)));
        drawable.addState(new int[]{}, new ColorDrawable(colorTextEnable));

        return drawable;
    }

    public void setStyledButton(Button button) {
        setStyledButton(button, false);
    }

    private final GradientDrawable getRoundedButtonDrawable(String color, boolean rounded, float cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        if (rounded) {
            d.setCornerRadius(dip2px(cornerRadius));
        }
        d.setColor(Util.findColor(color));
        // The 1 dp stroke uses the fill colour, so the outline matches the fill.
        d.setStroke(dp2px(_context, 1), Util.findColor(color));
        return d;
    }

    private final GradientDrawable getRoundedButtonDrawable(String color, boolean rounded) {
        return getRoundedButtonDrawable(color, rounded, 5f);
    }

    public void setStyledButton(Button button, boolean rounded) {
        setStyledButton(button, rounded, 5f);
    }

    /**
     * Background and text styling share one try, so a failure while building the background also
     * skips the text styling.
     */
    public void setStyledButton(Button button, boolean rounded, float cornerRadius) {

        if (button == null)
            return;

        try {
            setStyledButtonBackground(button, getButtonBackgroundColor(), getButtonSelectedBackgroundColor(), rounded, cornerRadius);

            setStyledButtonText(button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void setStyledButton(View button, boolean rounded) {

        if (button == null)
            return;

        try {
            setStyledButtonBackground(button, getButtonBackgroundColor(), getButtonSelectedBackgroundColor(), rounded);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the disabled colour for the normal state but the regular selected colour when pressed.
     */
    public void setStyledDisabledButton(Button button, boolean rounded) {
        if (button == null)
            return;

        try {

            setStyledButtonBackground(button, getButtonBackgroundColorDisabled(), getButtonSelectedBackgroundColor(), rounded);
            setStyledButtonText(button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStyledButtonBackground(Button button, String backgroundColor, String selectedTextColor, boolean rounded) {
        setStyledButtonBackground(button, backgroundColor, selectedTextColor, rounded, 5f);
    }

    public void setStyledButtonBackground(Button button, String backgroundColor, String selectedTextColor, boolean rounded, float cornerRadius) {

        StateListDrawable drawableSelected = new StateListDrawable();
        // StateListDrawable also uses the first matching entry. Pressed beats enabled, disabled
        // views get the grey ffaeaeae, and the empty state catches anything left.
        drawableSelected.addState(new int[]{android.R.attr.state_pressed}, getRoundedButtonDrawable(selectedTextColor, rounded, cornerRadius));
        drawableSelected.addState(new int[]{android.R.attr.state_enabled}, getRoundedButtonDrawable(backgroundColor, rounded, cornerRadius));
        drawableSelected.addState(new int[]{-android.R.attr.state_enabled}, getRoundedButtonDrawable("ffaeaeae", rounded, cornerRadius));
        drawableSelected.addState(new int[]{}, getRoundedButtonDrawable(backgroundColor, rounded, cornerRadius));
        button.setBackground(drawableSelected);
    }

    public void setStyledButtonBackground(View button, String backgroundColor, String selectedTextColor, boolean rounded) {

        StateListDrawable drawableSelected = new StateListDrawable();
        drawableSelected.addState(new int[]{android.R.attr.state_pressed}, getRoundedButtonDrawable(selectedTextColor, rounded));
        drawableSelected.addState(new int[]{android.R.attr.state_enabled}, getRoundedButtonDrawable(backgroundColor, rounded));
        drawableSelected.addState(new int[]{-android.R.attr.state_enabled}, getRoundedButtonDrawable("ffaeaeae", rounded));
        drawableSelected.addState(new int[]{}, getRoundedButtonDrawable(backgroundColor, rounded));
        button.setBackground(drawableSelected);
    }

    /**
     * selectedTextColor is the drawable shown while pressed. normalBackground covers every other
     * state, including disabled, so a disabled button looks the same as an enabled one.
     */
    public void setStyledButtonBackgroundImage(Button button, Drawable normalBackground, Drawable selectedTextColor) {
        StateListDrawable drawableSelected = new StateListDrawable();
        drawableSelected.addState(new int[]{android.R.attr.state_pressed}, selectedTextColor);
        drawableSelected.addState(new int[]{android.R.attr.state_enabled}, normalBackground);
        drawableSelected.addState(new int[]{-android.R.attr.state_enabled}, normalBackground);
        drawableSelected.addState(new int[]{}, normalBackground);
        button.setBackground(drawableSelected);
    }


    public void setStyledButtonText(Button button) {
        if (button != null) {
            try {
                String normalTitleColor = StyleHelper.getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = StyleHelper.getInstance().getButtonSelectedTitleColor();


                // Only pressed and default colours are set, so disabled or out-of-stock buttons
                // keep the normal title colour.
                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));


                String crudeString = button.getText().toString();
                String transformationMethod = StyleHelper.getInstance().getButtonTextTransformation();
                // Clearing the transformation method drops any all-caps or similar transform set
                // on the view. transformString is then the only case change shown.
                button.setTransformationMethod(null);
                button.setText(transformString(crudeString, transformationMethod));
                setStyledButtonTextSizeAndFont(button);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setCompleteStyledButtonText(TextView textView) {
        if (textView != null) {
            try {
                String normalTitleColor = getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = getInstance().getButtonSelectedTitleColor();

                textView.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));


                String crudeString = textView.getText().toString();
                String transformationMethod = getInstance().getButtonTextTransformation();
                textView.setTransformationMethod(null);
                textView.setText(transformString(crudeString, transformationMethod));
                setStyledButtonTextSizeAndFont(textView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setStyledPaymentButtonText(Button button, String crudeString) {
        if (button != null) {
            try {
                String normalTitleColor = StyleHelper.getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = StyleHelper.getInstance().getButtonSelectedTitleColor();


                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));

                String transformationMethod = StyleHelper.getInstance().getButtonTextTransformation();
                button.setTransformationMethod(null);
                String str = transformString(crudeString, transformationMethod);
                setStyledButtonTextSizeAndFont(button);


                SpannableString spannableString = new SpannableString(str);

                if (str.contains("(") && str.contains(")")) {
                    int start = str.indexOf("(");
                    int end = str.indexOf(")");

                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                    // end + 1 makes the bold span include the closing bracket. For "PAY (5.00)"
                    // the "(" is at 4 and the ")" at 9, so the span covers 4 to 10. Only the first
                    // "(" and the first ")" count. If ")" comes before "(", setSpan rejects the
                    // range and the catch leaves the button text as it was.
                    spannableString.setSpan(boldSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                button.setText(spannableString, TextView.BufferType.SPANNABLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setStyledPaymentButtonText(Button button, String variableString, String crudeString, String optionalString) {
        if (button != null) {
            try {
                String normalTitleColor = getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = getInstance().getButtonSelectedTitleColor();


                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));

                String transformationMethod = getInstance().getButtonTextTransformation();
                button.setTransformationMethod(null);
                variableString = transformString(variableString, transformationMethod);
                setStyledButtonTextSizeAndFont(button);


                SpannableString spannableString = new SpannableString(variableString + crudeString + optionalString);

                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // Offsets are taken after variableString is transformed, so the bold span covers
                // exactly crudeString. For "ADD " + "3" + " ITEMS", start is 4 and end is 5.
                // crudeString must be non-null, or length() throws and the catch leaves the text
                // unchanged.
                int start = variableString.length();
                int end = variableString.length() + crudeString.length();


                spannableString.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(spannableString, TextView.BufferType.SPANNABLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setStyledButtonTextSizeAndFont(Button button) {
        String fontName = getInstance().getButtonFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            button.setTypeface(tf);
        }
        // Size is 18 sp plus the button offset and is set even when no font is configured.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getButtonFontOffset());
    }

    public void setStyledButtonTextSizeAndFont(TextView text) {
        String fontName = getInstance().getButtonFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            text.setTypeface(tf);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getButtonFontOffset());
    }

    /**
     * Overloads are chosen by the static type at the call site. A Button held in a Button variable
     * goes to setStyledButtonText(Button), which also sets title colours. The same Button held as
     * a TextView comes here and keeps its current text colour.
     */
    public final void setStyledButtonText(TextView button) {
        try {
            String transformationMethod = getInstance().getButtonTextTransformation();
            String str = button.getText().toString();
            button.setTransformationMethod(null);
            button.setText(transformString(str, transformationMethod));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String fontName = getInstance().getButtonFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            button.setTypeface(tf);
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getButtonFontOffset());
    }

    public void setStyledImageButtonRounded(View button, String normalBackgroundColor, String selectedBackgroundColor) {
        setStyledImageButtonRounded(button, normalBackgroundColor, selectedBackgroundColor, null);
    }

    public void setStyledImageButtonRounded(View button, String normalBackgroundColor, String selectedBackgroundColor, String borderColour) {
        if (button != null) {
            StateListDrawable drawableSelected = new StateListDrawable();

            GradientDrawable drawableEnable = new GradientDrawable();

            // An existing background must be a GradientDrawable, or this cast throws out of the
            // method. That drawable is then restyled in place rather than replaced.
            if (button.getBackground() != null)
                drawableEnable = (GradientDrawable) button.getBackground();

            drawableEnable.setCornerRadius(dip2px(5f));
            getInstance().getButtonBackgroundColor();

            GradientDrawable drawableSelectedGradient = new GradientDrawable();
            drawableSelectedGradient.setCornerRadius(dip2px(5f));
            drawableSelectedGradient.setColor(Util.findColor(selectedBackgroundColor));

            // Without a border colour the stroke width is 0 dp, so neither state draws a border.
            int selectedWidth = (borderColour == null || borderColour.isEmpty()) ? 0 : 1;
            drawableEnable.setStroke(dp2px(_context, selectedWidth), Util.findColor(borderColour));

            int normalWidth = (borderColour == null || borderColour.isEmpty()) ? 0 : 1;
            drawableSelectedGradient.setStroke(dp2px(_context, normalWidth), Util.findColor(borderColour));

            drawableSelected.addState(new int[]{android.R.attr.state_pressed}, drawableSelectedGradient);
            drawableEnable.setColor(Util.findColor(normalBackgroundColor));
            // Only pressed and default states exist, so a disabled view shows the normal
            // background.
            drawableSelected.addState(new int[]{}, drawableEnable);

            button.setBackground(drawableSelected);
        }
    }

    /**
     * Pressed uses selectedBackgroundColor. All other states, including disabled, use
     * normalBackgroundColor. Unlike the other button stylers, this sets no text size.
     */
    public void setStyledButtonRounded(Button button, String normalBackgroundColor, String selectedBackgroundColor, String normalTitleColor, String selectedTitleColor) {
        if (button != null) {
            StateListDrawable drawableSelected = new StateListDrawable();

            GradientDrawable drawableEnable = new GradientDrawable();
            drawableEnable.setCornerRadius(dip2px(5f));
            drawableEnable.setColor(Util.findColor(selectedBackgroundColor));

            GradientDrawable drawableDisabled = new GradientDrawable();
            drawableDisabled.setCornerRadius(dip2px(5f));
            drawableDisabled.setColor(Util.findColor(selectedBackgroundColor));

            drawableSelected.addState(new int[]{android.R.attr.state_pressed}, drawableDisabled);
            // Replaces the colour set above, so the default state shows normalBackgroundColor.
            drawableEnable.setColor(Util.findColor(normalBackgroundColor));
            drawableSelected.addState(new int[]{}, drawableEnable);


            try {
                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));
                button.setTransformationMethod(null);

                String transformationMethod = getInstance().getButtonTextTransformation();
                String crudeString = button.getText().toString();
                button.setText(transformString(crudeString, transformationMethod));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String fontName = getInstance().getButtonFont();
            if (fontName != null && fontName.length() > 0) {
                Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
                button.setTypeface(tf);
            }

            button.setBackground(drawableSelected);
        }
    }

    public void setStyledRearMenuBackground(View rearView) {
        if (rearView != null) {

            // The plain colour is set first, so it shows while the image loads. It stays if
            // loading fails, since the failure callback does nothing.
            String rearBackgroundColor = getInstance().getRearMenuBackgroundColor();
            rearView.setBackgroundColor(Util.findColor(rearBackgroundColor));

            String rearBackgroundImagePath = getInstance().getRearMenuBackgroundImageURL();
            if (rearBackgroundImagePath != null && rearBackgroundImagePath.length() > 0) {

                try {
                    FrescoHelper.FrescoBitmapLoaderListener imageListener = new FrescoHelper.FrescoBitmapLoaderListener() {
                        @Override
                        public void onSuccessLoadImage(Bitmap image) {

                            // The colour is read again when the image arrives, so the tint uses
                            // the setting current at that moment.
                            Drawable d = new BitmapDrawable(_context.getResources(), image);
                            d.setColorFilter(
                                    Util.findColor(getInstance().getRearMenuBackgroundColor()) & 0x00ffffff | 0x40000000
                                    , PorterDuff.Mode.SRC_ATOP);
                            rearView.setBackground(d);
                            // The view is made visible only after a successful load.
                            rearView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailedLoadImage(String url) {

                        }
                    };
                    FrescoHelper.Companion.getBitmap(rearBackgroundImagePath, imageListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void setStyledRearMenuHeaderText(TextView textView) {
        if (textView == null) {
            return;
        }

        try {
            String backgroundColor = getInstance().getRearMenuHeaderBackgroundColor();
            textView.setBackgroundColor(Util.findColor(backgroundColor));

            String textColor = getInstance().getRearMenuHeaderTextColor();
            textView.setTextColor(Util.findColor(textColor));

            String transformation = getInstance().getRearMenuHeaderTextTransformation();

            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A separate try, so the font is still applied when colours or transformation fail.
        try {
            String fontName = getInstance().getRearMenuHeaderFont();
            if (fontName != null && fontName.length() > 0) {
                Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
                textView.setTypeface(tf);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
