/*
 * Computes MD5 or SHA1 digests over a byte range through MessageDigest and renders bytes as
 * lowercase hex. The range check runs before every digest. Each failure path (bad range, unknown
 * algorithm, bad encoding, null or empty input) yields null rather than throwing, and md5Hex
 * passes that null through because toHex also returns null for null or empty input.
 */
package com.evrania.sdk.amazon.login.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 * 类描述：摘要工具类
 * </pre>
 */

public class DigestUtil {

    public static final String MD5_ALGORITHM = "MD5";

    public static final String SHA1_ALGORITHM = "SHA1";

    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };

    /**
     * 字符串进行Md5计算
     * 
     * @param str 字符串
     * @return
     */
    public static String md5Hex(String str) {
        String result = null;

        if (str == null || "".equals(str)) {
            return result;
        }

        try {
            // The string is hashed as its UTF-8 bytes, so the same text gives the same hash
            // whatever the platform's default charset is.
            byte[] data = str.getBytes("utf-8");
            result = md5Hex(data, 0, data.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将二进制数据转换为十六进制字符串
     * 
     * @param value
     * @return
     */
    public static String toHex(byte[] value) {
        String result = null;

        if (value != null && value.length > 0) {
            int size = value.length;
            StringBuilder builder = new StringBuilder(size << 1);
            for (int i = 0; i < size; i++) {
                // Each byte becomes two characters, high nibble first; for example 0xA5 gives 'a'
                // then '5'. Masking before the shift keeps a negative byte's sign bits from
                // producing an index outside the 16-entry table.
                builder.append(HEX_DIGITS[(value[i] & 0XF0) >>> 4]);
                builder.append(HEX_DIGITS[value[i] & 0X0F]);
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * 判断bytes数组 是否valid
     * 
     * @param bytes
     * @param offset
     * @param length
     * @return
     */
    public static boolean isValidRange(byte[] bytes, int offset, int length) {
        boolean result = false;

        if (bytes != null && offset >= 0 && length > 0) {
            int size = bytes.length;
            if (size > 0) {
                // inclusive
                size = size - 1;
                // The end index offset + length - 1 must not pass the last index; with a 4-byte
                // array, offset 2 and length 2 end at index 3 and pass, while length 3 ends at 4
                // and fails.
                if (offset <= size && offset + length - 1 <= size) {
                    result = true;
                }
            }
        }

        return result;
    }

    public static byte[] digest(byte[] bytes, int offset, int length, String algor) {
        byte[] result = null;

        if (isValidRange(bytes, offset, length)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algor);
                messageDigest.update(bytes, offset, length);
                result = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static byte[] md5(byte[] bytes, int offset, int length) {
        return digest(bytes, offset, length, MD5_ALGORITHM);
    }

    public static String md5Hex(byte[] bytes, int offset, int length) {
        return toHex(md5(bytes, offset, length));
    }

    public static byte[] sha1(byte[] bytes, int offset, int length) {
        return digest(bytes, offset, length, SHA1_ALGORITHM);
    }
}
