package com.prilevo.security.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES解密（DES/CBC/PKCS5Padding，密钥前8字节兼作IV，密文为Base64）
 */
public class DES2 {

    /**
     * @param data Base64编码的密文
     * @param key  密钥（至少8个字节）
     * @return 解密后的UTF-8字符串
     */
    public static String decryptDES(String data, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));
        IvParameterSpec iv = new IvParameterSpec(keyBytes, 0, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(result, "UTF-8");
    }
}
