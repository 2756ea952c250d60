// Stand-in for AESObfuscator of Google's licensing library (not served): the members that MapApp calls,
// with AES under a key derived from the salt, the package name and the device id.
package com.google.android.vending.licensing;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator {

    private final SecretKeySpec mKey;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            mKey = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // The preference key goes in with the value, so that a value moved to another key is refused
    public String obfuscate(String original, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal((key + "\n" + original).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String unobfuscate(String obfuscated, String key) throws Exception {
        String plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), "UTF-8");
        if (!plain.startsWith(key + "\n")) {
            throw new Exception("Not stored under " + key);
        }
        return plain.substring(key.length() + 1);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, mKey, new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
