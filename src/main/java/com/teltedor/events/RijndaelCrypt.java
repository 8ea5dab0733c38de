package com.teltedor.events;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (Rijndael, 128-bit blocks) in CBC mode with PKCS5 padding, for the auth token of the SureView
 * REST calls. The 256-bit key is the SHA-256 of the key text, the IV the MD5 of it, and the result
 * is written as lower-case hex so that it can stand in a URL as it is.
 */
public class RijndaelCrypt {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public RijndaelCrypt(String keyText) throws Exception {
        byte[] keyBytes = keyText.getBytes("UTF-8");
        key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyBytes), "AES");
        iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(keyBytes));
    }

    public String encrypt(byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(input)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
