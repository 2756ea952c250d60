// Stand-in for PreferenceObfuscator of Google's licensing library (not served): the members that MapApp calls,
// keeping SharedPreferences values through an AESObfuscator.
package com.google.android.vending.licensing;

import android.content.SharedPreferences;

public class PreferenceObfuscator {

    private final SharedPreferences mPreferences;
    private final AESObfuscator mObfuscator;
    private final SharedPreferences.Editor mEditor;

    public PreferenceObfuscator(SharedPreferences preferences, AESObfuscator obfuscator) {
        mPreferences = preferences;
        mObfuscator = obfuscator;
        mEditor = preferences.edit();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, mObfuscator.obfuscate(value, key));
    }

    // The default value when nothing is stored, or when the stored value doesn't unobfuscate
    public String getString(String key, String defValue) {
        try {
            String value = mPreferences.getString(key, null);
            return value == null ? defValue : mObfuscator.unobfuscate(value, key);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void commit() {
        mEditor.commit();
    }
}
