/*
 * Computes MD5 digests; the string form hashes the UTF-8 bytes and writes each byte as two
 * lowercase hex digits, giving 32 characters.
 */
package com.rensarel.smarttradetwo.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class MD5Helper {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String Encrypt5(String str) {
        try {
            byte[] digest = Encrypt5ToByte(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so negative bytes print as two hex
                // digits instead of a sign-extended int.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] Encrypt5ToByte(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
