/*
 * Wraps an Android SharedPreferences so that each value written through the nested Editor is
 * stored as a string passed through an EncryptionMechanism, and is decoded again on read. The full
 * constructor builds the available mechanisms and loads a JSON asset. It replays that asset
 * through a probe editor that obscures and unobscures each value, and picks the first mechanism in
 * priority order whose round trips all pass. It then compares that choice with the scheme id saved
 * in the preferences and wipes the store when they differ; the Context-free constructor skips all
 * of this and stores plain text. The typed getters decode with the selected mechanism and fall
 * back to the caller's default on any decode or parse failure.
 */
package com.obtavo.txdvenues.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvonor.api.iOrderClient;
import com.alnomex.stylehelper.StyleHelperJSON;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers to safely configure and integrate the encrypted SharedPreferences system into TXD.
 */
public class ObscuredSharedPreferences implements SharedPreferences {
    /**
     * Read-only table from scheme id to mechanism; which ids it holds depends on the constructor
     * used and on which ciphers could be built.
     */
    private final Map<String, EncryptionMechanism> mEncryptionMechanismMap;
    private final SharedPreferences mSharedPreferences;
    /**
     * Fixed at construction; every getter and every Editor returned by edit uses the mechanism
     * stored under this id.
     */
    private final String mSelectedEncryptionMethodId;

    /**
     * Reads the whole asset in 128-byte chunks, turning each byte into one char, and parses the
     * result as a JSON object. Any IOException or JSONException is only printed and leaves jObject
     * null, so a missing asset and malformed JSON both end in the same IllegalStateException; the
     * method never returns null. The stream is closed in finally whether or not parsing succeeded.
     */
    public final static JSONObject getJsonFromAssets(Context context, String assetName) throws IllegalStateException {
        JSONObject jObject = null;

        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(context.getAssets().open(assetName));

            byte[] inputBuffer = new byte[128];
            StringBuilder sb = new StringBuilder();
            // The initial value is overwritten by the first read, which returns the number of
            // bytes filled (possibly fewer than 128) or -1 at end of stream.
            int maxLength = inputBuffer.length;

            while ((maxLength = is.read(inputBuffer)) != -1) {
                for (int i = 0; i < maxLength; i++) {
                    // Only the first maxLength bytes belong to this read; the rest of the buffer
                    // may still hold bytes from an earlier chunk.
                    sb.append((char) inputBuffer[i]);
                }
            }

            jObject = new JSONObject(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        if (jObject == null) {
            throw new IllegalStateException("Could not find a valid JSON asset under "+ assetName +". Did you include this within the Assets folder?");
        }

        return jObject;
    }

    /**
     * Returns the id of the first mechanism, in SEQUENCE_EVALUATE_ENCRYPTION order, that the map
     * holds and that survives a full style parse, or ID_INVALID_ENCRYPTION_METHOD when none does.
     * Ids absent from the map, such as $v2 when its setup threw in the constructor, are logged and
     * skipped.
     */
    private final static String getValidEncryptionMechanism(JSONObject jObject, Map<String, EncryptionMechanism> lEncrytpionMechanismMap) {
        List<String> evaluationOrder = new ArrayList<String>();

        for (String methodId : SEQUENCE_EVALUATE_ENCRYPTION) {
            if (lEncrytpionMechanismMap.containsKey(methodId)) {
                evaluationOrder.add(methodId);
            } else {
                Log.d("TXD/PREFS", "Failed to allocate the "+ methodId +" Encryption Method!");
            }
        }

        // Mechanisms are tried in SEQUENCE_EVALUATE_ENCRYPTION order and the first one whose style
        // parse completes wins. The ciphers $v2 and $v1 come first; $do_not_encrypt round-trips
        // every value, so it is chosen when neither cipher is available or passes. $broken comes
        // last, and as its unobscure always throws it passes only when the parse writes no value.
        for (String methodId : evaluationOrder) {
            final EncryptionMechanism lEncryptionMechanism = lEncrytpionMechanismMap.get(methodId);

            // The probe editor stages nothing: each put obscures the value, unobscures it again
            // and throws IllegalStateException unless the result equals the input, while clear,
            // remove, commit and apply do nothing. Every failure, including a throwing cipher, is
            // wrapped so it reaches the catch around the parse.
            SharedPreferences.Editor spEditor = new SharedPreferences.Editor() {
                @Override
                public SharedPreferences.Editor putString(String s, String s2) {
                    try {
                        String encryptedValue = lEncryptionMechanism.obscure(s2);
                        String decryptedValue = getUnobscuredString(lEncryptionMechanism, encryptedValue);

                        if (!decryptedValue.equals(s2)) {
                            throw new IllegalStateException("Could not encrypt and decrypt String!");
                        }

                        return this;
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public final SharedPreferences.Editor putStringSet(String s, Set<String> strings) {
                    // A style that contains a string set rejects every mechanism, because this put
                    // throws for all of them.
                    throw new IllegalStateException("This functionality is not supported! ");
                }

                @Override
                public SharedPreferences.Editor putInt(String s, int i) {
                    try {
                        // putEncryptedInt stages the obscured text through this same probe editor,
                        // so its putString first round-trips the ciphertext itself before the
                        // integer check runs. A mechanism must therefore also accept its own
                        // output as input. Example: for i = 7, "7" is obscured, that text is
                        // round-tripped by putString, and then it is unobscured and parsed back to
                        // 7.
                        String encryptedValue = putEncryptedInt(this, lEncryptionMechanism, s, i);
                        int decryptedValue = getUnobscuredInt(lEncryptionMechanism, encryptedValue);

                        if (decryptedValue != i) {
                            throw new IllegalStateException("Could not encrypt and decrypt Integer!");
                        }

                        return this;
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public SharedPreferences.Editor putLong(String s, long l) {
                    try {
                        String encryptedValue = putEncryptedLong(this, lEncryptionMechanism, s, l);
                        // As with putInt, the value goes through Long.toString, a nested putString
                        // round trip and Long.parseLong, so extremes such as Long.MIN_VALUE come
                        // back exactly.
                        long decryptedValue = getUnobscuredLong(lEncryptionMechanism, encryptedValue);

                        if (decryptedValue != l) {
                            throw new IllegalStateException("Could not encrypt and decrypt Long!");
                        }

                        return this;
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public SharedPreferences.Editor putFloat(String s, float v) {
                    try {
                        String encryptedValue = putEncryptedFloat(this, lEncryptionMechanism, s, v);
                        float decryptedValue = getUnobscuredFloat(lEncryptionMechanism, encryptedValue);

                        // Float.toString and Float.parseFloat round-trip finite values exactly,
                        // but a NaN value fails this check because NaN never equals itself.
                        if (decryptedValue != v) {
                            throw new IllegalStateException("Could not encrypt and decrypt Float!");
                        }

                        return this;
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public SharedPreferences.Editor putBoolean(String s, boolean b) {
                    try {
                        String encryptedValue = putEncryptedBoolean(this, lEncryptionMechanism, s, b);
                        // Boolean.parseBoolean yields true only for "true", ignoring case, so any
                        // other decoded text reads back as false and fails the check whenever b is
                        // true.
                        boolean decryptedValue = getUnobscuredBoolean(lEncryptionMechanism, encryptedValue);

                        if (decryptedValue != b) {
                            throw new IllegalStateException("Could not encrypt and decrypt Boolean!");
                        }

                        return this;
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public final SharedPreferences.Editor clear() {
                    return this;
                }

                @Override
                public final SharedPreferences.Editor remove(String s) {
                    return this;
                }

                // Nothing was staged anywhere, so committing the probe never changes stored
                // preferences.
                @Override
                public final boolean commit() {
                    return false;
                }

                @Override
                public final void apply() {

                }
            };

            try {
                // The parse is handed the probe editor; any Throwable that escapes it, including
                // the round-trip failures above, rejects this mechanism and moves on to the next
                // id.
                StyleHelperJSON.Companion.parseJsonStyle(jObject, false, true, spEditor);
                Log.d("TXD/PREFS","Found a valid encryption mechanism. ("+ methodId +")");
                return methodId;
            } catch (Throwable e) {
                Log.d("TXD/PREFS","Failed to use encryption mechanism. ("+ methodId +")");
            }
        }

        // Reached when the order is empty or every mechanism failed; the full constructor turns
        // this result into an IllegalStateException.
        return ObscuredSharedPreferences.ID_INVALID_ENCRYPTION_METHOD;
    }

    /**
     * The schema that's to be using to determine the decryption method to encyrpt SharedPreferences with.
     */
    private final static String ID_DONT_ENCRYPTION_METHOD = "$do_not_encrypt";
    /**
     * These ids are persisted under the index key, so renaming one makes the stored id mismatch on
     * the next full construction and triggers a wipe.
     */
    private final static String ID_V1_ENCRYPTION_METHOD = "$v1";
    private final static String ID_V2_ENCRYPTION_METHOD = "$v2";
    private final static String ID_BROKEN_ENCRYPTION_METHOD = "$broken";
    /**
     * Sentinel returned when no mechanism passes; it is never a key of the mechanism map.
     */
    private final static String ID_INVALID_ENCRYPTION_METHOD = "$unassigned";

    /**
     * Where we store information to map the method of encoding to the Shared Preferences themselves.
     */
    private final static String KEY_SHARED_PREFERENCES_ENCRYPTION_INDEX = "$encryptionIndex$";
    /**
     * The priority when selecting an encrypytion method.
     */
    private final static String[] SEQUENCE_EVALUATE_ENCRYPTION = {
            ID_V2_ENCRYPTION_METHOD, ID_V1_ENCRYPTION_METHOD,
            ID_DONT_ENCRYPTION_METHOD, ID_BROKEN_ENCRYPTION_METHOD
    };

    /**
     * Builds the mechanism table, selects a mechanism by probing, and reconciles the choice with
     * the scheme id saved in the preferences. Only the two cipher mechanisms can be missing,
     * because each is created inside its own try and a failure simply omits that id. Throws
     * IllegalStateException when the asset is missing or unreadable, or when no mechanism passes.
     */
    public ObscuredSharedPreferences(Context c, SharedPreferences preferences) {
        mSharedPreferences = preferences;
        // The double-brace initializer fills an anonymous HashMap subclass, which is then wrapped
        // read-only; later code only looks mechanisms up in it.
        mEncryptionMechanismMap = Collections.unmodifiableMap(new HashMap<String, EncryptionMechanism>() {
            {
                try {
                    // Catching Throwable covers provider errors as well as checked ones, so any
                    // failure here leaves $v2 out and probing starts at the next id.
                    put(ID_V2_ENCRYPTION_METHOD, new AESEncryptionMechanism("ENCRYPTION_PASSWORD_PLACEHOLDER", "ENCRYPTION_SALT_PLACEHOLDER", "7119745213154020"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    // The PBE salt is the device's ANDROID_ID, so text obscured under $v1 decodes
                    // only with the same ANDROID_ID. A null id throws NullPointerException here,
                    // which the catch turns into an omitted $v1.
                    put(ID_V1_ENCRYPTION_METHOD, new SecretKeyEncyrptionMechanism(
                            "utf-8", "PBEWithMD5AndDES",
                            new PBEKeySpec("ENCRYPTION_PASSWORD_PLACEHOLDER".toCharArray()),
                            new PBEParameterSpec(Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes("utf-8"), 20)
                    ));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // $broken and $do_not_encrypt are always added, so the probe order always contains
                // at least these two ids.
                put(ID_BROKEN_ENCRYPTION_METHOD, new FailedEncryptionMechanism());
                put(ID_DONT_ENCRYPTION_METHOD, new DoNotEncryptionMechanism());
            }
        });

        Log.d("TXD/PREFS", "Testing encryption mechanism against JSON contents of response/style.json");
        String potentialSelectedEncryptionMethodId = getValidEncryptionMechanism(ObscuredSharedPreferences.getJsonFromAssets(c, "response/style.json"), this.getEncyrptionMechanismMap());
        mSelectedEncryptionMethodId = potentialSelectedEncryptionMethodId;
        // Checked before the stored index is read, so a failed probe leaves the preferences
        // unchanged.
        if (getSelectedEncryptionMethodId().equals(ObscuredSharedPreferences.ID_INVALID_ENCRYPTION_METHOD)) {
            throw new IllegalStateException("Could not find a valid Encryption Method!");
        }

        // A store with no saved index is treated as $v1. Example: on an empty store where $v2 is
        // selected, lastId is $v1, the ids differ, and the wipe runs on nothing and then records
        // $v2. If $v1 is selected on an empty store, the ids match and no index is ever written.
        String lastId = preferences.getString(KEY_SHARED_PREFERENCES_ENCRYPTION_INDEX, ObscuredSharedPreferences.ID_V1_ENCRYPTION_METHOD);
        if (!getSelectedEncryptionMethodId().equals(lastId)) {
            final Bundle logBundle = new Bundle();
            // migrated_from is added only when iOrderClient.isValidEntity accepts lastId;
            // migrated_to is always sent.
            if (iOrderClient.isValidEntity(lastId)) logBundle.putString("migrated_from", lastId);
            logBundle.putString("migrated_to", getSelectedEncryptionMethodId());
            // Analytics failures are printed and ignored, so they cannot stop the migration below.
            try {
                FirebaseAnalytics.getInstance(c).logEvent("encryption_schema_changed", logBundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Values saved under the previous scheme cannot be decoded by the getters, which only
            // use the selected mechanism, so the store is wiped and stamped with the new id.
            this.onPreferencesEncodingChanged(preferences, lastId, getSelectedEncryptionMethodId());
        } else {
            Log.d("TXD/PREFS", "The preferences encoding scheme has not been changed. (Using "+ getSelectedEncryptionMethodId() +")");
        }
    }

    /**
     * Context-free form with no asset probe, no index check and no wipe. Values are stored and
     * read as plain strings through $do_not_encrypt, and the index key is neither read nor written
     * here.
     */
    public ObscuredSharedPreferences(SharedPreferences preferences) {
        mSharedPreferences = preferences;
        mEncryptionMechanismMap = Collections.unmodifiableMap(new HashMap<String, EncryptionMechanism>() {
            {
                put(ID_BROKEN_ENCRYPTION_METHOD, new FailedEncryptionMechanism());
                put(ID_DONT_ENCRYPTION_METHOD, new DoNotEncryptionMechanism());
            }
        });

        mSelectedEncryptionMethodId = ID_DONT_ENCRYPTION_METHOD;
    }

    /**
     * Runs two separate synchronous commits: the first removes every key, including the old index,
     * and the second writes the new id. If the process stops between them, the store has no index,
     * so the next full construction reads the $v1 default and may wipe again, which only clears an
     * already empty store.
     */
    private final void onPreferencesEncodingChanged(android.content.SharedPreferences encryptedSharedPreferences, String lastEncryptionSchemaId, String newEncryptionSchemaId) {
        encryptedSharedPreferences.edit().clear().commit();
        encryptedSharedPreferences.edit().putString(KEY_SHARED_PREFERENCES_ENCRYPTION_INDEX, newEncryptionSchemaId).commit();

        Log.d("TXD/PREFS", "Detected that the encryption schema has changed. Migrating SharedPreferences from "+ lastEncryptionSchemaId +" to "+ newEncryptionSchemaId);
    }

    /**
     * Common write path for every type: obscures the text form of the value, stages it with
     * putString on the given editor, and returns the obscured text so the probe can decode it
     * again. If obscure throws, nothing is staged for the key.
     */
    private final static String putEncryptedString(SharedPreferences.Editor editor, EncryptionMechanism encryptionMethod, String key, String value) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        final String encryptedValue = encryptionMethod.obscure(value);
        editor.putString(key, encryptedValue);

        return encryptedValue;
    }

    private final static String putEncryptedBoolean(SharedPreferences.Editor editor, EncryptionMechanism encryptionMethod, String key, boolean value) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return putEncryptedString(editor, encryptionMethod, key, Boolean.toString(value));
    }

    private final static String putEncryptedFloat(SharedPreferences.Editor editor, EncryptionMechanism encryptionMethod, String key, float value) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return putEncryptedString(editor, encryptionMethod, key, Float.toString(value));
    }

    /**
     * Example: 42 becomes "42" before obscuring, so every type is stored as a string and the
     * underlying preferences keep no type information.
     */
    private final static String putEncryptedInt(SharedPreferences.Editor editor, EncryptionMechanism encryptionMethod, String key, int value) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return putEncryptedString(editor, encryptionMethod, key, Integer.toString(value));
    }

    private final static String putEncryptedLong(SharedPreferences.Editor editor, EncryptionMechanism encryptionMethod, String key, long value) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return putEncryptedString(editor, encryptionMethod, key, Long.toString(value));
    }

    @Override
    public final Editor edit() {
        // Each call returns a fresh Editor over a new underlying editor, bound to the mechanism
        // selected at construction; staged changes take effect only when that Editor is committed
        // or applied.
        return new Editor(this.getSharedPreferences(), this.getSelectedEncryptionMechanism());
    }

    @Override
    public final Map<String, ?> getAll() {
        // Always throws, so callers must read keys one at a time through the typed getters.
        throw new UnsupportedOperationException();
    }

    private final static String getUnobscuredString(EncryptionMechanism encryptionMethod, String encryptedValue) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return encryptionMethod.unobscure(encryptedValue);
    }

    /**
     * The parse methods throw NumberFormatException on text that is not a number. It is unchecked
     * and undeclared, so it reaches the getters as a plain runtime exception, where their catch of
     * Exception returns the default.
     */
    private final static long getUnobscuredLong(EncryptionMechanism encryptionMethod, String encryptedValue) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return Long.parseLong(encryptionMethod.unobscure(encryptedValue));
    }

    private final static int getUnobscuredInt(EncryptionMechanism encryptionMethod, String encryptedValue) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        // Example: a value written with putLong(k, 5000000000L) is stored as that digit string;
        // getInt(k, 0) then fails in Integer.parseInt because the number is out of int range, so
        // the default 0 is returned.
        return Integer.parseInt(encryptionMethod.unobscure(encryptedValue));
    }

    private final static float getUnobscuredFloat(EncryptionMechanism encryptionMethod, String encryptedValue) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return Float.parseFloat(encryptionMethod.unobscure(encryptedValue));
    }

    private final static boolean getUnobscuredBoolean(EncryptionMechanism encryptionMethod, String encryptedValue) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return Boolean.parseBoolean(encryptionMethod.unobscure(encryptedValue));
    }

    @Override
    public final boolean getBoolean(String s, boolean def) {
        try {
            // Unlike the other getters, the raw read is inside the try, so a non-string value
            // under this key, which makes getString throw ClassCastException, also yields the
            // default.
            String v = this.getSharedPreferences().getString(s, null);
            if (v != null) {
                return ObscuredSharedPreferences.getUnobscuredBoolean(this.getSelectedEncryptionMechanism(), v);
            }
        } catch (Exception e) {
            this.onHandleDecryptionException(e, s, Boolean.class);
        }

        return def;
    }

    @Override
    public final float getFloat(String s, float v) {
        // This raw read sits outside the try, so if the key holds a non-string value, the
        // ClassCastException from getString reaches the caller.
        String encryptedValue = this.getSharedPreferences().getString(s, null);

        // A missing key returns the default without touching the mechanism; only decode or parse
        // failures are logged.
        if (encryptedValue != null) {
            try {
                return ObscuredSharedPreferences.getUnobscuredFloat(this.getSelectedEncryptionMechanism(), encryptedValue);
            } catch (Exception e) {
                this.onHandleDecryptionException(e, s, Float.class);
            }
        }

        return v;
    }

    @Override
    public final int getInt(String s, int i) {
        String encryptedValue = this.getSharedPreferences().getString(s, null);

        if (encryptedValue != null) {
            try {
                return ObscuredSharedPreferences.getUnobscuredInt(this.getSelectedEncryptionMechanism(), encryptedValue);
            } catch (Exception e) {
                this.onHandleDecryptionException(e, s, Integer.class);
            }
        }

        return i;
    }

    @Override
    public final long getLong(String s, long l) {
        String encryptedValue = this.getSharedPreferences().getString(s, null);

        if (encryptedValue != null) {
            try {
                return ObscuredSharedPreferences.getUnobscuredLong(this.getSelectedEncryptionMechanism(), encryptedValue);
            } catch (Exception e) {
                this.onHandleDecryptionException(e, s, Long.class);
            }
        }

        return l;
    }

    @Override
    public final String getString(String s, String s2) {
        String encryptedValue = this.getSharedPreferences().getString(s, null);

        if (encryptedValue != null) {
            try {
                // The decoded text is returned as is; under $do_not_encrypt it is exactly the
                // stored text.
                return ObscuredSharedPreferences.getUnobscuredString(this.getSelectedEncryptionMechanism(), encryptedValue);
            } catch (Exception e) {
                this.onHandleDecryptionException(e, s, String.class);
            }
        }

        return s2;
    }

    @Override
    public Set<String> getStringSet(String s, Set<String> strings) {
        throw new UnsupportedOperationException("Not yet implemented!");
    }

    @Override
    public final boolean contains(String s) {
        // Checks the raw store, so it reports true for a key whose value cannot be decoded, and
        // also for the scheme index key.
        return this.getSharedPreferences().contains(s);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) {
        // The listener is registered on the underlying preferences, so it is handed that instance
        // and sees raw keys; any value it reads from there is the obscured string.
        this.getSharedPreferences().registerOnSharedPreferenceChangeListener(l);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) {
        this.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(l);
    }


    /**
     * Logs only the key name; the calling getter then returns the caller's default.
     */
    private final void onHandleDecryptionException(Exception e, String s, Class c) {
        Log.e("TXD/PREFS", "Unable to decrypt "+ s +" using ObscuredSharedPreferences.");
    }

    private final EncryptionMechanism getSelectedEncryptionMechanism() {
        // With the full constructor the id came from the map, and with the Context-free one it is
        // $do_not_encrypt, which that map holds, so this lookup does not return null.
        return this.getEncyrptionMechanismMap().get(getSelectedEncryptionMethodId());
    }

    private final Map<String, EncryptionMechanism> getEncyrptionMechanismMap() {
        return mEncryptionMechanismMap;
    }

    private final String getSelectedEncryptionMethodId() {
        return mSelectedEncryptionMethodId;
    }

    private final SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Contract shared by all mechanisms: unobscure must return the original text for any output of
     * obscure, which is exactly what the probe checks.
     */
    private static abstract class EncryptionMechanism {
        public abstract String unobscure(String obscured) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException;
        public abstract String obscure(String original) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException;
    }

    /**
     * obscure passes text through but unobscure always throws, so every probe put fails with this
     * mechanism.
     */
    private final static class FailedEncryptionMechanism extends EncryptionMechanism {
        @Override
        public String unobscure(String obscured) {
            throw new UnsupportedOperationException("I can't decrypt, like, anything.");
        }

        @Override
        public String obscure(String original) {
            return original;
        }
    }

    /**
     * Identity in both directions, so values sit in the underlying preferences as their plain text
     * form.
     */
    private final static class DoNotEncryptionMechanism extends EncryptionMechanism {
        @Override
        public String unobscure(String obscured) {
            return obscured;
        }

        @Override
        public String obscure(String original) {
            return original;
        }
    }

    /**
     * Cipher mechanism with one SecretKey generated from the given KeySpec, and one Cipher per
     * direction initialized once in the constructor and then reused. After doFinal a Cipher
     * returns to its initialized state, so each call encrypts or decrypts independently with the
     * same parameters.
     */
    private final static class SecretKeyEncyrptionMechanism extends EncryptionMechanism {
        private final SecretKey mSecretKey;
        private final String mCharacterEncoding;

        private final Cipher mEncryptCipher;
        private final Cipher mDecryptCipher;
        public SecretKeyEncyrptionMechanism(String characterEncoding, String algorithm, KeySpec keySpec, AlgorithmParameterSpec algorithmParameterSpec) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
            this.mCharacterEncoding = characterEncoding;
            this.mSecretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
            mEncryptCipher = Cipher.getInstance(algorithm);
            mDecryptCipher = Cipher.getInstance(algorithm);

            // The $v1 entry always passes a PBEParameterSpec, so it takes this first branch.
            if (algorithmParameterSpec != null) {
                this.getEncyptCipher().init(Cipher.ENCRYPT_MODE, this.getSecretKey(), algorithmParameterSpec);
                this.getDecryptCipher().init(Cipher.DECRYPT_MODE, this.getSecretKey(), algorithmParameterSpec);
            } else {
                this.getEncyptCipher().init(Cipher.ENCRYPT_MODE, this.getSecretKey());
                this.getDecryptCipher().init(Cipher.DECRYPT_MODE, this.getSecretKey());
            }
        }

        @Override
        public String obscure(String original) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
            if (original == null) Log.d("TXD/PREFS", "Attempted to obscure a null value in the ObscuredSharedPreferences. This will be treated as an empty byte array.");

            // Null is encoded as zero bytes, so obscure(null) produces the ciphertext of an empty
            // string, and unobscuring that returns "" rather than null.
            byte[] bytes = original == null ? new byte[0] : (original).getBytes("utf-8");
            // NO_WRAP keeps the stored Base64 text on a single line with no trailing newline.
            return new String(Base64.encode(this.getEncyptCipher().doFinal(bytes), Base64.NO_WRAP), this.getCharacterEncoding());
        }

        @Override
        public String unobscure(String obscured) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
            if (obscured == null) Log.d("TXD/PREFS", "Attempted to unobscure a null value in the ObscuredSharedPreferences. This will be treated as an empty byte array.");

            // Text that is not valid Base64 makes decode throw IllegalArgumentException, an
            // unchecked exception that the getters catch and turn into the default.
            byte[] bytes = obscured != null ? Base64.decode(obscured, Base64.NO_WRAP) : new byte[0];
            return new String(this.getDecryptCipher().doFinal(bytes), this.getCharacterEncoding());
        }

        private final String getCharacterEncoding() {
            return mCharacterEncoding;
        }

        private final SecretKey getSecretKey() {
            return mSecretKey;
        }

        private final Cipher getDecryptCipher() {
            return mDecryptCipher;
        }

        private final Cipher getEncyptCipher() {
            return mEncryptCipher;
        }
    }

    private static final class AESEncryptionMechanism extends EncryptionMechanism {
        /**
         * Runs the named key derivation over the password and the salt bytes in the platform
         * default charset and returns the raw key; with keyLength 128 that is 16 bytes, the size
         * AES-128 expects.
         */
        private final static byte[] deriveKey(String algorithm, String password, String alternateSalt, int iterationCount , int keyLength) throws NoSuchAlgorithmException, InvalidKeySpecException {
            return SecretKeyFactory.getInstance(algorithm).generateSecret(
                    new PBEKeySpec(password.toCharArray(), alternateSalt.getBytes(), iterationCount, keyLength)
            ).getEncoded();
        }

        private final SecretKeySpec mSecretKeySpec;

        // Cipher objects are not thread-safe, and requests read and write the preferences from
        // several threads, so obscure and unobscure are synchronized.
        private final Cipher mEncryptCipher;
        private final Cipher mDecryptCipher;
        public AESEncryptionMechanism(String sharedPassword, String alternateSalt, String iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException {
            // Changing the iteration count, key length, password or salt changes the key while the
            // scheme id stays $v2, so earlier values no longer decode and the getters return
            // defaults.
            mSecretKeySpec = new SecretKeySpec(deriveKey("PBKDF2WithHmacSHA1", sharedPassword, alternateSalt, 10, 128), "AES");

            mEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            mDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // AES/CBC needs a 16-byte IV, so iv.getBytes() must yield exactly 16 bytes, or init
            // throws and $v2 is left out of the map. Both ciphers share the same key and IV, which
            // is what lets decrypt invert encrypt.
            this.getEncryptCipher().init(Cipher.ENCRYPT_MODE, this.getSecretKeySpec(), new IvParameterSpec(iv.getBytes()));
            this.getDecryptCipher().init(Cipher.DECRYPT_MODE, this.getSecretKeySpec(), new IvParameterSpec(iv.getBytes()));
        }

        @Override
        public final synchronized String obscure(String string) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
            // A null string throws NullPointerException here; Editor.putString removes the key for
            // null before reaching this point. Base64.DEFAULT inserts line breaks in long output
            // and ends with a newline, which decode accepts.
            return Base64.encodeToString(this.getEncryptCipher().doFinal(string.getBytes()), Base64.DEFAULT);
        }

        @Override
        public final synchronized String unobscure(String obscured) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
            // Decodes with the same DEFAULT flag and reads the plaintext as UTF-8; a wrong key or
            // damaged text typically ends in BadPaddingException from the PKCS5 padding check.
            return new String(this.getDecryptCipher().doFinal(Base64.decode(obscured, Base64.DEFAULT)), "UTF-8");
        }

        private final SecretKeySpec getSecretKeySpec() {
            return mSecretKeySpec;
        }

        private final Cipher getDecryptCipher() {
            return mDecryptCipher;
        }

        private final Cipher getEncryptCipher() {
            return mEncryptCipher;
        }
    }

    /**
     * Wraps one underlying editor and one mechanism: each put encodes at once and stages the
     * encoded string, while remove, clear, commit and apply pass straight through.
     */
    public static class Editor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor mEditor;
        private final EncryptionMechanism mEncyrptionMechanism;
        private final String mEncryptionIndex;

        public Editor(SharedPreferences sharedPreferences, EncryptionMechanism encryptionMechanism) {
            this.mEditor = sharedPreferences.edit();
            // The index is captured once, when the Editor is created, so clear restores the value
            // seen then and not an index written later by another editor.
            this.mEncryptionIndex = sharedPreferences.getString(KEY_SHARED_PREFERENCES_ENCRYPTION_INDEX, null);
            this.mEncyrptionMechanism = encryptionMechanism;
        }

        /**
         * Logs the key and its type; by the time this runs, putEncryptedString has thrown before
         * staging, so this edit holds no entry for that key.
         */
        private final Object onHandleEncryptionException(Exception e, Class c, String s, Object bufferValue) {
            Log.e("TXD/PREFS", "Encountered an exception whilst trying to serialize "+ s +"<"+ c.getSimpleName() +"> to the ObscuredSharedPreferences. " +
                    "This value will be buffered into backup memory.");
            return bufferValue;
        }

        @Override
        public final Editor putString(String s, String s2) {
            // A null value removes the key, as it does in plain SharedPreferences.
            if (s2 == null) return this.remove(s);
            try {
                ObscuredSharedPreferences.putEncryptedString(this.getEditor(), this.getEncyrptionMechanism(), s, s2);
            } catch (Exception e) {
                this.onHandleEncryptionException(e, String.class, s, s2);
            }

            return this;
        }

        @Override
        public final android.content.SharedPreferences.Editor putStringSet(java.lang.String s, java.util.Set<java.lang.String> strings) {
            // ToDo: Not yet implemented!
            return null;
        }

        @Override
        public final Editor putInt(String s, int i) {
            try {
                // Failures are handled per key: the put still returns this, so chained calls
                // continue and the other keys in the same edit are still committed.
                ObscuredSharedPreferences.putEncryptedInt(this.getEditor(), this.getEncyrptionMechanism(), s, i);
            } catch (Exception e) {
                this.onHandleEncryptionException(e, Integer.class, s, i);
            }

            return this;
        }

        @Override
        public final Editor putLong(String s, long l) {
            try {
                ObscuredSharedPreferences.putEncryptedLong(this.getEditor(), this.getEncyrptionMechanism(), s, l);
            } catch (Exception e) {
                this.onHandleEncryptionException(e, Long.class, s, l);
            }

            return this;
        }

        @Override
        public final Editor putFloat(String s, float v) {
            try {
                ObscuredSharedPreferences.putEncryptedFloat(this.getEditor(), this.getEncyrptionMechanism(), s, v);
            } catch (Exception e) {
                this.onHandleEncryptionException(e, Float.class, s, v);
            }

            return this;
        }

        @Override
        public final Editor putBoolean(String s, boolean b) {
            try {
                ObscuredSharedPreferences.putEncryptedBoolean(this.getEditor(), this.getEncyrptionMechanism(), s, b);
            } catch (Exception e) {
                this.onHandleEncryptionException(e, Boolean.class, s, b);
            }

            return this;
        }

        @Override
        public final Editor clear() {
            // Once committed, this removes every stored value, but the scheme index key is
            // written back so the next full construction still sees the current scheme.
            this.getEditor().clear();
            // Android applies a clear before any staged puts when committing, so this restored
            // entry survives. A null snapshot, as on a store where $v1 was selected without a
            // migration, is not restored.
            if (mEncryptionIndex != null) this.getEditor().putString(KEY_SHARED_PREFERENCES_ENCRYPTION_INDEX, mEncryptionIndex);
            return this;
        }

        @Override
        public final boolean commit() {
            // Returns the underlying commit result, which is true once the staged encoded values
            // are written.
            return this.getEditor().commit();
        }

        @Override
        public final Editor remove(String s) {
            // Removes the raw key directly; no mechanism is involved.
            this.getEditor().remove(s);
            return this;
        }

        @Override
        public final void apply() {
            // Encoding already happened at put time, so apply only hands the staged strings to the
            // underlying editor for an asynchronous write.
            this.getEditor().apply();
        }

        private final android.content.SharedPreferences.Editor getEditor() {
            return mEditor;
        }

        private final EncryptionMechanism getEncyrptionMechanism() {
            return mEncyrptionMechanism;
        }
    }
}
