/*
 * DES in CBC mode with PKCS5 padding. DesEncode encrypts a string's bytes with the class key,
 * using the caller's keyCard as the initialization vector, and returns Base64 text. desDecode
 * reverses the cipher step on raw ciphertext bytes. Both methods catch every exception and return
 * an empty string or array instead of throwing, so a failed call looks the same as empty output.
 */
package cn.pelmeto.longyi.base;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.kobjects.base64.Base64;

/**
 * DES加解密类
 */
public class DesHadle {

    // 加密算法
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    public final static String Key_DES = "CHANGEME";

    public DesHadle() {
    }

    public String DesEncode(String data, String keyCard) {
        // data.getBytes() uses the platform default charset, so the decrypting side must decode
        // the plaintext with the same charset.
        String ret = hadleDesEncode(Key_DES, data.getBytes(), keyCard);
        return ret;
    }

    public static String hadleDesEncode(String keyStr, byte[] input, String keyCard) {
        try {
            // DESKeySpec reads the first 8 bytes of the key and throws for shorter keys. That
            // exception lands in the catch below.
            DESKeySpec dkeySpec = new DESKeySpec(keyStr.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dkeySpec);

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM_DES);
            // DES has an 8-byte block, so keyCard must encode to exactly 8 bytes. Otherwise init
            // throws and the method returns an empty string.
            IvParameterSpec iv = new IvParameterSpec(keyCard.getBytes());
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
            byte[] cipherByte = cipher.doFinal(input);
            return Base64.encode(cipherByte);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解密,keyStr是密钥（至少8字节），input是密文,keyCard用作初始向量
     */
    public static byte[] desDecode(String keyStr, byte[] input, String keyCard) {
        try {
            SecureRandom sr = new SecureRandom();
            byte[] desKeyData = keyStr.getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(desKeyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(keyCard.getBytes());
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
            // input must be the raw ciphertext, so the Base64 text produced by hadleDesEncode has
            // to be decoded before it is passed in.
            byte[] cipherByte = cipher.doFinal(input);
            return cipherByte;
        } catch (Exception e) {
            // A wrong key, a wrong IV length or bad padding all end here with an empty array.
            return new byte[0];
        }
    }
}
