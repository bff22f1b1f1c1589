/*
 * Encrypts and decrypts data with AES in ECB mode without cipher padding, and converts between
 * byte arrays and uppercase hex strings. The String-password overloads build their key with
 * createKey and need input that is already a multiple of 16 bytes. The byte[]-key overloads and
 * the hex-key wrappers use raw key bytes, zero-pad plaintext to 16-byte blocks, and strip trailing
 * zeros when decrypting text. The wrappers get their key by hex-decoding it and passing it through
 * MD5Helper.Encrypt5ToByte. Most cipher failures are caught, printed and turned into a null
 * result.
 */
package com.rensarel.smarttradetwo.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    /**
     * NoPadding means every doFinal input must be a whole number of 16-byte AES blocks; otherwise
     * doFinal throws and the calling method returns null.
     */
    private final static String CipherMode = "AES/ECB/NoPadding";

    /**
     * Forces the password to exactly 16 characters: null becomes empty, short input is filled on
     * the right with '0' characters, and longer input is cut, so "abc" gives "abc0000000000000".
     * The key is the UTF-8 encoding of those characters, so it is 16 bytes only for ASCII text;
     * key lengths that AES does not accept make cipher.init throw in the callers.
     */
    private static SecretKeySpec createKey(String password) {
        byte[] data = null;
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }

    /**
     * Nothing here pads, so the input length must already be a multiple of 16 bytes; for example,
     * 20 bytes makes doFinal throw and the method return null.
     */
    public static byte[] encrypt(byte[] content, String password) {
        try {
            SecretKeySpec key = createKey(password);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对字节数组补零到16的倍数后加密，返回十六进制字符串
     */
    public static String encrypt(byte[] content, byte[] password) {
        try {

            byte[] b;
            // Example: 20 bytes gives yu 4 and j 12, so b is 32 bytes with bytes 20 to 31 set to
            // zero; an exact multiple of 16 is encrypted as it is.
            int yu = content.length % 16;
            if (yu == 0) {
                b = content;
            } else {
                int j = 16 - yu;
                b = new byte[content.length + j];
                for (int i = 0; i < b.length; i++) {
                    if (i <= content.length - 1) {
                        b[i] = content[i];
                    } else {
                        b[i] = 0;
                    }
                }
            }

            // The key bytes are used directly, so password must be 16, 24 or 32 bytes long, or
            // init throws and null is returned.
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(b);
            return byte2hex(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return null;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes without padding, so only text whose UTF-8 length is a multiple of
     * 16 yields hex; other lengths give null.
     */
    public static String encrypt(String content, String password) {
        byte[] data = null;
        try {
            data = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        data = encrypt(data, password);
        if (data == null)
            return null;
        String result = byte2hex(data);
        return result;
    }

    public static byte[] decrypt(byte[] content, String password) {
        try {
            SecretKeySpec key = createKey(password);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses encrypt(String, String): it turns hex into bytes, decrypts with the createKey key,
     * then decodes UTF-8 text. No trailing zero bytes are removed on this path.
     */
    public static String decrypt(String content, String password) {
        byte[] data = null;
        try {
            data = hex2byte(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        data = decrypt(data, password);

        if (data == null)
            return null;
        String result = null;
        try {
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decrypt(String content, byte[] password) {
        byte[] data = null;
        try {
            data = hex2byte(content);
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, key);
            data = cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        if (data == null)
            return null;
        // encrypt(byte[], byte[]) pads the text with zero bytes to a multiple of 16; they go again here
        int length = data.length;
        while (length > 0 && data[length - 1] == 0) {
            length--;
        }
        String result = null;
        try {
            result = new String(data, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String byte2hex(byte[] b) { //二进制转字符串
        StringBuffer sb = new StringBuffer(b.length * 2);
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 gives "ff" rather than
            // "ffffffff". Single digits such as "a" for 10 get a leading zero below, so every byte
            // becomes two characters.
            tmp = (Integer.toHexString(b[n] & 0XFF));
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] hex2byte(String inputString) {
        // Null input or input under two characters gives an empty array. An odd length ignores the
        // final character, so "abc" yields the single byte 0xAB, and a non-hex pair throws
        // NumberFormatException.
        if (inputString == null || inputString.length() < 2) {
            return new byte[0];
        }
        inputString = inputString.toLowerCase();
        int l = inputString.length() / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l; ++i) {
            String tmp = inputString.substring(2 * i, 2 * i + 2);
            result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
        }
        return result;
    }

    //key为有效16进制字符串，会自动转换成bytes  加密String 是    16进制字符串
    public static String AESEncryptHex(String key, String encryptStr) throws UnsupportedEncodingException {
        // The hex key is decoded and passed through MD5Helper.Encrypt5ToByte, and that result
        // becomes the AES key, so its length decides whether the cipher accepts it. A bad hex key
        // throws here, outside any try.
        byte[] bytekey = hex2byte(key);
        byte[] md5key = MD5Helper.Encrypt5ToByte(bytekey);

        // encryptStr is hex-decoded rather than UTF-8 encoded, then zero-padded and encrypted by
        // encrypt(byte[], byte[]).
        byte[] byteen1 = hex2byte(encryptStr);
        String encrypt = encrypt(byteen1, md5key);
        // The ciphertext is also written to standard output.
        System.out.println("经过AES加密后的密文 :" + encrypt);
        return encrypt;
    }

    //key为有效16进制字符串，会自动转换成bytes  加密String 是    普通字符串
    public static String AESEncryptStr(String key, String encryptStr) throws UnsupportedEncodingException {
        byte[] bytekey = hex2byte(key);
        byte[] md5key = MD5Helper.Encrypt5ToByte(bytekey);

        byte[] byteen2 = encryptStr.getBytes("UTF-8");
        String encrypt = encrypt(byteen2, md5key);
        System.out.println("经过AES加密后的密文 :" + encrypt);
        return encrypt;
    }

    /**
     * Uses decrypt(String, byte[]), so trailing zero bytes, including padding added during
     * encryption, are removed before the text is decoded.
     */
    public static String AESDecode(String key, String decrypt) throws UnsupportedEncodingException {
        byte[] bytekey = hex2byte(key);
        byte[] md5key = MD5Helper.Encrypt5ToByte(bytekey);

        String jiemi = decrypt(decrypt, md5key);

        return jiemi;
    }

    /**
     * Returns the decrypted bytes as uppercase hex without removing padding. For example,
     * encrypting hex "0A0B" through AESEncryptHex and decoding it here gives "0A0B" followed by 28
     * zeros. Cipher errors give null.
     */
    public static String AESDecodeHex(String key, String decrypt) throws UnsupportedEncodingException {
        byte[] bytekey = hex2byte(key);
        byte[] md5key = MD5Helper.Encrypt5ToByte(bytekey);


        String jiemi = null;
        try {
            byte[] data = hex2byte(decrypt);
            SecretKeySpec miyao = new SecretKeySpec(md5key, "AES");
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, miyao);
            byte[] result = cipher.doFinal(data);

            jiemi = byte2hex(result);
            return jiemi;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return jiemi;
    }

    //key为有效16进制字符串，会自动转换成bytes
    public static String SmpAESjiami(String key, String encryptStr) throws UnsupportedEncodingException {
        byte[] bytekey = hex2byte(key);
        byte[] md5key = MD5Helper.Encrypt5ToByte(bytekey);

        byte[] byteEncode = encryptStr.getBytes("UTF-8");

        String encrypt = encrypt(byteEncode, md5key);
        System.out.println("经过AES加密后的密文 :" + encrypt);
        return encrypt;
    }

}
