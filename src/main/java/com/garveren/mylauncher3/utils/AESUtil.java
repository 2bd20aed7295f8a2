/*
 * Provides one shared, lazily created instance that AES-encrypts strings and decrypts bytes with a
 * key built from a constant in the class, plus Base64 helpers. getDecryptData chains the steps:
 * Base64 decoding, then decryption, then UTF-8 decoding, turning a text payload back into plain
 * text.
 */
package com.garveren.mylauncher3.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * Its bytes become the AES key, so its encoded length must be a valid AES key size; otherwise
     * init throws InvalidKeyException, which the methods catch and turn into null.
     */
    private static final String pk = "AES_KEY_16_BYTES";
    private static final Charset DEFAULT_CHARTSET = StandardCharsets.UTF_8;

    private AESUtil() {
        return;
    }

    public static AESUtil getInstance() {
        return AESUtilHolder.INSTANCE;
    }

    /**
     * Returns ciphertext whose length is the UTF-8 byte length rounded up to the next multiple of
     * 16. PKCS5 always adds padding, so 5 bytes gives 16 and 16 bytes gives 32. Any crypto failure
     * is printed and yields null.
     */
    public byte[] encrypt(String src) {
        SecretKey key = new SecretKeySpec(pk.getBytes(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(src.getBytes(DEFAULT_CHARTSET));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses encrypt. Input whose length is not a multiple of 16, or whose padding is bad, is
     * printed and yields null rather than throwing.
     */
    public byte[] decrypt(byte[] src) {
        SecretKey key = new SecretKeySpec(pk.getBytes(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When decryption fails, decrypt returns null and the String constructor throws
     * NullPointerException, so callers see an exception rather than a null string.
     */
    public String getDecryptData(String data) {
        return new String(decrypt(base64Decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }

    public byte[] base64Decode(byte[] src) {
        return android.util.Base64.decode(src, Base64.DEFAULT);
    }

    /**
     * Base64.DEFAULT output contains line breaks, and the DEFAULT decoder above accepts them.
     */
    public byte[] base64Encode(byte[] src) {
        return android.util.Base64.encode(src, Base64.DEFAULT);
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class AESUtilHolder {
        private static final AESUtil INSTANCE = new AESUtil();
    }
}
