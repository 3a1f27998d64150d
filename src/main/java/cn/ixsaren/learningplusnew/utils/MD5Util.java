/*
 * Computes MD5 hex digests of strings.
 */
package cn.ixsaren.learningplusnew.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 字符串的 MD5（32 位小写十六进制）
     */
    public static String str2Md5(String str) {
        try {
            // A null input is hashed as the text "null", because String.valueOf converts it.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, negatives included; for example, -1
                // gives "ff", which always yields 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
