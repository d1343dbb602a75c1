package com.prilevo.security.util;

import android.util.Base64;

import com.prilevo.security.entity.DES2ConversionEntity;
import com.prilevo.security.entity.Sysuser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DES2Test {

    private static String encrypt(String text, String key) throws Exception {
        // DESKeySpec uses the first 8 key bytes, and the IV is those same 8 bytes, so the key must
        // be at least 8 bytes in UTF-8.
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                new IvParameterSpec(k, 0, 8));
        // Base64.DEFAULT wraps lines and ends with a newline, so decryptDES must accept that.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /** Server fields encrypted with DES come back as plain text; a field that is not ciphertext stays as it was. */
    @Test
    public void encryptedFieldsComeBack() throws Exception {
        assertEquals("张三 13800138000", DES2.decryptDES(encrypt("张三 13800138000", "k3y-0001"), "k3y-0001"));

        Sysuser user = new Sysuser();
        user.setPhone(encrypt("13800138000", "CHANGEME"));
        user.setEmail("plain");
        DES2ConversionEntity.DES2Conversion(user);
        assertEquals("13800138000", user.getPhone());
        assertEquals("plain", user.getEmail());
    }
}
