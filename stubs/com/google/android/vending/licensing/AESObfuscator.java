// Stand-in for AESObfuscator of Google's licensing library (not served): the members that MapApp calls,
// obfuscating with AES under a key derived from the salt, the package name and the device id.
package com.google.android.vending.licensing;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator {

    private static final byte[] IV = new byte[16];
    private final SecretKeySpec mKey;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] key = factory.generateSecret(new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256)).getEncoded();
            mKey = new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            throw new RuntimeException("AES not available", e);
        }
    }

    // The preference key is stored with the value, so that a value moved to another key is refused
    public String obfuscate(String original, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal((key + "\n" + original).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("AES not available", e);
        }
    }

    public String unobfuscate(String obfuscated, String key) throws Exception {
        String plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), "UTF-8");
        if (!plain.startsWith(key + "\n")) {
            throw new Exception("Header not found: " + key);
        }
        return plain.substring(key.length() + 1);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, mKey, new IvParameterSpec(IV));
        return cipher;
    }
}
