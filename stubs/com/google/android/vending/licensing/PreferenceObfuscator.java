// Stand-in for PreferenceObfuscator of Google's licensing library (not served): the members that MapApp calls,
// storing SharedPreferences values through an AESObfuscator.
package com.google.android.vending.licensing;

import android.content.SharedPreferences;

public class PreferenceObfuscator {

    private final SharedPreferences mPreferences;
    private final AESObfuscator mObfuscator;
    private SharedPreferences.Editor mEditor;

    public PreferenceObfuscator(SharedPreferences preferences, AESObfuscator obfuscator) {
        mPreferences = preferences;
        mObfuscator = obfuscator;
    }

    public void putString(String key, String value) {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.putString(key, mObfuscator.obfuscate(value, key));
    }

    // The default value when nothing is stored, or when the stored value doesn't unobfuscate
    public String getString(String key, String defValue) {
        String value = mPreferences.getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return mObfuscator.unobfuscate(value, key);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void commit() {
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }
}
