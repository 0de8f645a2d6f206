/*
 * Encrypts and decrypts strings with AES, using the UTF-8 bytes of a key string, and writes and
 * reads URL-safe Base64 text. It also generates random 16-character alphanumeric keys. A single
 * shared Cipher is built once in the static block. Encrypt and decrypt are synchronized because
 * both re-initialise that shared object. Exceptions are printed and swallowed, and the methods
 * then return null.
 */
package com.wellatra.common.utils;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String TAG = "AESUtil";

    public static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    /**
     * Stays null if getInstance fails; cipher.init then throws inside the try, and the method
     * returns null.
     */
    private static Cipher cipher = null;
    private static final String ENCODING = "UTF-8";

    static {
        try {
            cipher = Cipher.getInstance(ALGORITHM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成AES秘钥
     */
    public static String generateKey() {
        // 16 ASCII characters give 16 key bytes, which is an AES-128 key. Key strings of other
        // byte lengths make init throw, and encrypt or decrypt then return null.
        String key = randomString(16);
        return key;
    }

    /**
     * AES加密
     *
     * @param content 需要加密的原文
     * @param key     秘钥
     */
    public static synchronized String encrypt(String content, String key) {
        // Content that StringUtils reports as empty yields "" rather than null.
        if(StringUtils.isEmpty(content)){
            return "";
        }
        String encryptContent = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(ENCODING), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] byteEncode = cipher.doFinal(content.getBytes(ENCODING));
            encryptContent = Base64.getUrlEncoder().encodeToString(byteEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptContent;
    }

    /**
     * AES解密
     *
     * @param content 需要解密的内容
     * @param key     秘钥
     */
    public static synchronized String decrypt(String content, String key) {
        // Input that is not valid Base64, the wrong key, or bad padding all end in a null result.
        String decryptContent = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(ENCODING), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] byteDecode = Base64.getUrlDecoder().decode(content);
            byte[] byteDecrypt = cipher.doFinal(byteDecode);
            decryptContent = new String(byteDecrypt, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptContent;
    }

    /**
     * 随机生成秘钥串
     */
    public static String randomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Picks an index in [0, 62) from SecureRandom, drawing each character independently.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

}
