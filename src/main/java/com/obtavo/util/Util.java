package com.obtavo.util;

import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.ixvonor.types.IApiEquivalent;
import com.obtavo.model.Accessor;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class includes different static methods for json parsing and some util time type methods
 *
 */
public final class Util
{
    public final static String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss.SSS";
    public final static String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Matched after lower-casing, so "YES" and "True" also count as affirmative.
     */
    private final static Set<String> SET_AFFIRMATIVE = Collections.unmodifiableSet(new HashSet<String>()
    {   // Creates immutable strings that are deemed to be affirmative (as in yes)
        {
            add("true");
            add("yes");
        }
    });

    private static final int VALID_COLOR_SIZE = 6;
    private static final String TRANSPARENT_COLOR = "00000000";

    /**
     * Each formatter is created on the first call to its getter and then reused by every later
     * caller.
     */
    private static SimpleDateFormat _dateFormat;
    private static SimpleDateFormat _serverDateFormat;

    public static SimpleDateFormat getDateFormat() {
        if (_dateFormat == null)
            _dateFormat = new SimpleDateFormat(DATE_FORMAT);

        return _dateFormat;
    }

    public static SimpleDateFormat getServerDateFormat()
    {
        if (_serverDateFormat == null)
            _serverDateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT);

        return _serverDateFormat;
    }

    /**
     * Checks to see if the json value matches 1 (numerically), true
     * or yes (linguistically; can be any case).
     *
     * @param json      Contains the value
     * @param path      The path to the boolean
     */
    public static boolean getBool(JSONObject json, String path)
    {
        // True if any reading is true: a positive number such as 1 or "2", a JSON true or "true",
        // or "yes"/"true" in any case. A missing key falls back to 0, false and "false", so it
        // gives false.
        return json.optInt(path, 0) > 0 ||
               json.optBoolean(path, false) ||
               SET_AFFIRMATIVE.contains(json.optString(path, Boolean.FALSE.toString()).toLowerCase());
    }

    /**
     * Returns the current time when the key is missing or its text doesn't match
     * SERVER_DATE_FORMAT. Every error, including JSONException from getString, is printed and
     * swallowed, so the declared exception never reaches the caller.
     */
    public static Date getDate(JSONObject json, String path) throws JSONException
    {
        Date date = new Date();
        try
        {
            if (json.has(path))
            {
                date = Util.getServerDateFormat().parse(json.getString(path));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Gets the date @see Util.DATE_FORMAT as a string
     */

    public static String formatDate(Date date)
    {
        // Null in, null out, so an unset date can be passed without a check.
        if (date == null)
            return null;

        return Util.getDateFormat().format(date);
    }

    /**
     * Runs only when logWebCalls() returns false. The folder and file are created as needed. The
     * writer opens with append set to false, so each call replaces the file's content instead of
     * adding to it. I/O failures are printed and ignored.
     */
    public static void createFileLog(String message, final String fileName)
    {
        if (!Accessor.getCurrent().logWebCalls()) {
            String path = Environment.getExternalStorageDirectory() + "/txdwhite";
            File dir = new File(path);
            if (dir.exists() || dir.mkdirs()) {

                File log = new File(dir, fileName);

                if (!log.exists()) {
                    try {
                        log.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                BufferedWriter appender = null;
                try {
                    appender = new BufferedWriter(new FileWriter(log, false));
                    appender.append(message);
                    appender.newLine();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (appender != null) {
                        try {
                            appender.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Every element must be a JSONObject; any other value makes the cast throw ClassCastException.
     */
    public static List<JSONObject> arrayJSONToList(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++)
            list.add((JSONObject) array.get(i));

        return list;
    }

    /**
     * Elements must already be Integer; a value held as Long or Double (e.g. 3.0) makes the cast
     * throw ClassCastException.
     */
    public static List<Integer> arrayJSONToListInteger(JSONArray array) throws JSONException {
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++)
            list.add((Integer) array.get(i));

        return list;
    }

    /** Returns the url of the first "retina" or "normal" image entry in the given array, or an empty string. */
    public static String getImageUrl(String text, JSONObject json) throws JSONException {
        String urlNormalDevice = null;
        String urlRetinaDevice = null;

        JSONArray array = json.getJSONArray(text);
        if (array.length() == 0)
            return "";

        // Stops at the first entry whose device is "retina" or "normal", so at most one url is set
        // and later entries are never read. An entry without "device" or "url" throws
        // JSONException.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);

            if ( obj.getString("device").equalsIgnoreCase( "retina" ) ){
                urlRetinaDevice = obj.getString("url");
                break;
            }else if ( obj.getString("device").equalsIgnoreCase( "normal" ) ){
                urlNormalDevice = obj.getString("url");
                break;
            }
        }

        // An empty url counts as missing, so the method falls through to "".
        if (urlNormalDevice != null && !urlNormalDevice.equalsIgnoreCase(""))
            return urlNormalDevice;

        if ( urlRetinaDevice != null && !urlRetinaDevice.equalsIgnoreCase(""))
            return urlRetinaDevice;

        return "";

    }

    public static MenuItemName urlToMenuItemName(String url)
    {
        // Case is ignored, but the text must otherwise match exactly; anything else, including a
        // trailing slash, yields null.
        if(url.equalsIgnoreCase("iOrder://menu/latestOffers"))
            return MenuItemName.LATEST_OFFERS;
        else if(url.equalsIgnoreCase("iOrder://menu/orderFood"))
            return MenuItemName.ORDER_FOOD;
        else if(url.equalsIgnoreCase("iOrder://menu/about"))
            return MenuItemName.ABOUT_VENUE;
        else if(url.equalsIgnoreCase("iOrder://menu/loyalty"))
            return MenuItemName.LOYALTY;
        else if(url.equalsIgnoreCase("iOrder://menu/feedback"))
            return MenuItemName.FEEDBACK;
        else if(url.equalsIgnoreCase("iOrder://menu/specialPromo"))
            return MenuItemName.PROMO;
        return null;
    }

    public static JSONObject parseJSON(String result) throws JSONException
    {
        // The raw text's hash is stored under "hashCode" and replaces any key of that name in the
        // response. The same text always gives the same value.
        int keyCode = result.hashCode();
        JSONObject jsonObject = new JSONObject(result);
        jsonObject.put("hashCode", keyCode);

        return jsonObject;
    }

    /**
     * Changes the transparency level of existing color
     *
     * @param color The color to affect
     * @param alpha The alpha level (0-255)
     */
    public static int setColorAlpha(int color, byte alpha)
    {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int findColor(String color) {
        return findColor(color, 1f);
    }

    public static int findColor(String color, float alpha) {
        if (color == null)
            return Color.TRANSPARENT;

        if (color.equalsIgnoreCase("transparent"))
            return Color.TRANSPARENT;

        try {
            // Every '#' is removed. An eight-digit value such as "80FF0000" then loses its own
            // alpha, because validateColor keeps only "FF0000".
            String hexColor = color.replaceAll("#", "");
            hexColor = validateColor(hexColor);

            // An alpha outside 0..1 adds no alpha digits, so parseColor reads the six-digit value
            // as opaque. An alpha of exactly 0 adds "00".
            boolean isValidAlpha = alpha <= 1.0f && alpha >= 0.0f;
            String strAlpha = isValidAlpha ? (alpha == 0 ? "00" : convertFloatIntoHex(alpha)) : "";
            hexColor = "#" + strAlpha + hexColor;
            hexColor = hexColor.toUpperCase();

            // Non-hex digits make parseColor throw IllegalArgumentException, which is logged and
            // ends as TRANSPARENT.
            return Color.parseColor(hexColor);
        } catch (Exception ex) {
            Log.e("TXD/API", "Cannot parse color - '" + color + "'");
        }

        return Color.TRANSPARENT;
    }

    /**
     * android is using ARGB color format while we have hex colors in format RRGGBB.
     * That's why we need to append alpha value in front of the color(hex).
     *
     * @param alpha number between 0 and 1.
     * @return two digit hex format of alpha value (between 0-255) e.g FF for 1, or an empty string for alpha == 0
     */
    public static String convertFloatIntoHex(float alpha) {
        // Examples: 1 -> 255 -> "ff"; 0.5 -> round(127.5) = 128 -> "80"; 0.01 -> round(2.55) = 3
        // -> "03", zero-padded by %02x.
        return alpha != 0 ? String.format("%02x", Math.round(255f * alpha)) : "";
    }

    /**
     * Forces six characters. Longer input keeps its last six ("80FF0000" -> "FF0000"). Shorter
     * input is left-padded with zeros ("FFF" -> "000FFF"). Null or empty input returns the
     * eight-character "00000000".
     */
    public static String validateColor(String color) {
        if (color == null || color.length() == 0)
            return TRANSPARENT_COLOR;

        if (color.length() == VALID_COLOR_SIZE)
            return color;

        int difference = color.length() - VALID_COLOR_SIZE;

        if (difference > 0) {
            int appendStartFrom = color.length() - VALID_COLOR_SIZE;
            return color.substring(appendStartFrom);
        } else {
            int appendedSubStringTill = -difference;

            // The prefix length equals the shortfall, at most 5, because empty input returned
            // earlier.
            String prefix = TRANSPARENT_COLOR.substring(0, appendedSubStringTill);
            return prefix + color;
        }
    }

    /** Reads an object back from an array of bytes */
    public static Object deserialize(byte[] data)
    {
        // Null input and any failure both return null, so null alone doesn't show whether an error
        // occurred.
        if (data == null)
            return null;

        Object obj = null;
        ObjectInputStream objectInputStream = null;

        try
        {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data));
            obj = objectInputStream.readObject();
            objectInputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (objectInputStream != null)
            {
                try
                {
                    objectInputStream.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return obj;
    }

    /** Wraps an object in an array of bytes */
    public static byte[] serialize(Object object) {
        // Returns null if writing fails. For example, a non-Serializable object in the graph
        // throws NotSerializableException, which is an IOException.
        byte[] bytes = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Flushing pushes buffered block data into the byte array before it is copied.
            objectOutputStream.flush();

            bytes = byteArrayOutputStream.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return bytes;

    }

    /**
     * Lower-cases everything, then upper-cases the first letter after the start, whitespace, '.',
     * '/' or '-'. Digits don't reset this, so "o'NEILL-smith 3rd st." becomes "O'neill-Smith 3Rd
     * St.". Null input throws.
     */
    public static String capitalise(String source) {
        final char[] buffer = source.toLowerCase().toCharArray();
        boolean capitaliseNext = false;

        for (int i = 0; i < buffer.length; i++) {
            if (!capitaliseNext && Character.isLetter(buffer[i])) {
                buffer[i] = Character.toUpperCase(buffer[i]);
                capitaliseNext = true;
            } else if (!Character.isWhitespace(buffer[i]) && buffer[i] != '.' && buffer[i] != '/' && buffer[i] != '-') {
                continue;
            } else {
                capitaliseNext = false;
            }
        }

        return String.valueOf(buffer);
    }

    /**
     * Wraps a string in quotes, worth noting it doesn't escape in any way and might generate invalid
     * JSON. Be sure to check yourself first
     */
    public static String jsonString(String val)
    {
        return String.format("\"%s\"", val);
    }

    /**
     * Returns a string of the format "key":"value", again no checks and balances
     *
     * @param key   The `key` value
     * @param val   The `value` value
     */
    public static String jsonPair(String key, String val)
    {
        return String.format("\"%s\":\"%s\"", key, val);
    }

    /**
     * Minor helper method to return enum values that match a string. Requires an enum with
     * the IApiEquivalent interface.
     *
     * @param anEnumClass   The enum class to search
     * @param anApiValue    The string value to match
     * @param <T>           Ensures that T above conforms to IApiEquivalent (just so that getApiEquivalent can be used)
     * @return              The found enum
     */
    public static <T extends IApiEquivalent> T getApiEnumForString(Class<T> anEnumClass, String anApiValue) {
        // The api values are collected in declaration order, so a list index is also an index into
        // getEnumConstants(). With duplicate values the first declared wins. A value no constant
        // maps to gives indexOf -1 and throws ArrayIndexOutOfBoundsException.
        List<String> strings = new ArrayList<String>(anEnumClass.getEnumConstants().length);

        for (IApiEquivalent value : anEnumClass.getEnumConstants()) {
            strings.add(value.getApiEquivalent());
        }

        return anEnumClass.getEnumConstants()[strings.indexOf(anApiValue)];
    }

    public static float clamp(float value, float min, float max)
    {
        // Min is applied before max, so when min > max the result is max.
        value = value < min ? min : value;
        return value > max ? max : value;
    }
}
