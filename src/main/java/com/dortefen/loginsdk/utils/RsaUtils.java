/*
 * Provides RSA helpers that take keys as hex of their X.509 or PKCS#8 encodings and return results
 * as lowercase hex. encryptWithDefaultKey, the public entry point besides main, encrypts UTF-8
 * text with the embedded public key using RSA/ECB/PKCS1Padding. The private helpers sign and
 * verify with MD5withRSA, decrypt with a private key and generate 1024-bit key pairs. main prints
 * a fresh public key and round-trips a sample string.
 */
package com.dortefen.loginsdk.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * Hex of an X.509-encoded public key, read by encryptWithPublicKey; only the matching private
     * key can decrypt encryptWithDefaultKey output.
     */
    private static final String PUBLIC_KEY_HEX = "30819f300d06092a864886f70d010101050003818d0030818902818100ad8a0b5e18d8cb90f39878e35c5e74cde91c6d0911bdbcdac1bf3e45da71f50a37839486073c9576e65bf5fb44f44b49b6a8f4781e3181fd7b77a929cb512a11afb4744461ee186ec5eead18693645dd9c383d0cac278ae75865df358f8bc71e3c13c5e3217f33bf4749116e44d9e87eba38308bd053835e2fb401d1e95ca58b0203010001";
    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
    private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

    public RsaUtils() {
    }

    private static byte[] decodeHex(String input) throws Exception {
        return hexStringToBytes(input);
    }

    private static String encodeHexString(byte[] input) throws Exception {
        return bytesToHex(input);
    }

    private static String signData(byte[] data, String key) throws Exception {
        byte[] keyBytes = decodeHex(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        return encodeHexString(signature.sign());
    }

    /**
     * Returns whether the hex signature verifies over data under the hex X.509 public key.
     */
    private static boolean verifySignature(byte[] data, String key, String sign) throws Exception {
        byte[] keyBytes = decodeHex(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(decodeHex(sign));
    }

    /**
     * With PKCS#1 v1.5 padding, input may be at most the key size in bytes minus 11: 117 bytes for
     * a 1024-bit key. Longer data makes doFinal throw.
     */
    private static byte[] decryptWithPrivateKey(byte[] data, String key) throws Exception {
        byte[] keyBytes = decodeHex(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    private static byte[] encryptWithPublicKey(byte[] data, String key) throws Exception {
        byte[] keyBytes = decodeHex(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        Key publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * Expects a map in the shape generateKeyPair returns; a missing entry throws
     * NullPointerException.
     */
    private static String encodePrivateKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PRIVATE_KEY_NAME);
        return encodeHexString(key.getEncoded());
    }

    private static String encodePublicKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PUBLIC_KEY_NAME);
        return encodeHexString(key.getEncoded());
    }

    /**
     * Returns a two-entry map keyed by PUBLIC_KEY_NAME and PRIVATE_KEY_NAME.
     */
    private static Map<String, Object> generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM_RSA);
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);
        return keyMap;
    }

    /**
     * Returns null for null, empty or odd-length input, or when any pair is not hex; only the ends
     * are trimmed. Example: 0aFf gives 0x0a, then 255 from Integer.decode, which byteValue narrows
     * to -1.
     */
    private static byte[] hexStringToBytes(String hexString) {
        byte[] ret = null;
        if (hexString != null) {
            hexString = hexString.trim();
            int size = hexString.length();
            if (size != 0 && size % 2 != 1) {
                byte[] bytes = new byte[size / 2];

                try {
                    for (int i = 0; i < hexString.length(); i += 2) {
                        String hexValue = hexString.substring(i, i + 2);
                        Integer byteValue = Integer.decode("0x" + hexValue);
                        bytes[i / 2] = byteValue.byteValue();
                    }
                    ret = bytes;
                } catch (Exception e) {
                }
            }
        }

        return ret;
    }

    /**
     * Masks each byte to 0–255 and pads it to two digits, so -1 becomes ff and 10 becomes 0a. The
     * output is twice the input length.
     */
    private static String bytesToHex(byte[] bytes) {
        String ret = "";

        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                ret = ret + "0" + hex;
            } else {
                ret = ret + hex;
            }
        }

        return ret;
    }

    /**
     * Returns null if dataStr is null or encryption throws. Output differs on each call because
     * PKCS#1 v1.5 encryption padding is random.
     */
    public static String encryptWithDefaultKey(String dataStr) {
        String encryptedStr = null;

        try {
            byte[] data = dataStr.getBytes("UTF-8");
            byte[] encryptedData = encryptWithPublicKey(data, PUBLIC_KEY_HEX);
            encryptedStr = bytesToHex(encryptedData);
        } catch (Exception e) {
        }

        return encryptedStr;
    }

    /**
     * Uses a freshly generated pair, not PUBLIC_KEY_HEX. getBytes and new String use the platform
     * default charset.
     */
    public static void main(String[] args) {
        try {
            Map<String, Object> keyMap = generateKeyPair();
            String publicKey = encodePublicKey(keyMap);
            System.out.println(publicKey);
            String privateKey = encodePrivateKey(keyMap);
            String password = "654321";
            byte[] pwdStr = password.getBytes();
            byte[] encodedData = encryptWithPublicKey(pwdStr, publicKey);
            System.out.println(bytesToHex(encodedData));
            byte[] decodedData = decryptWithPrivateKey(encodedData, privateKey);
            System.out.println(new String(decodedData));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
