/*
 * Computes MD5 digests of streams and files, turns digest bytes into uppercase hex text, and makes
 * random UUID strings. md5(File) opens the file and hands the stream to md5(InputStream), and
 * toHex formats whichever digest comes back.
 */
package com.mimeria.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DigestUtils {
    private static String TAG;

    static {
        TAG = "SecurityUtil";
    }

    /**
     * Reads the stream in 4028-byte chunks until read returns -1, then finishes the 16-byte
     * digest. It returns null for a null stream or when any caught exception is logged. It leaves
     * the stream open.
     */
    public static byte[] md5(InputStream is) {
        byte[] bytes = null;
        if (is != null) {
            byte[] buffer = new byte[4028];
            try {
                MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
                localMessageDigest.reset();
                while (true) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead != -1) {
                        localMessageDigest.update(buffer, 0, bytesRead);
                    } else {
                        bytes = localMessageDigest.digest();
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                LogUtils.error(e);
            } catch (NoSuchAlgorithmException e2) {
                LogUtils.error(e2);
            } catch (IOException e3) {
                LogUtils.error(e3);
            }
        }
        return bytes;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static byte[] md5(File file) {
        FileInputStream is = null;
        byte[] bytes = null;
        // A null file skips all work and returns null. The stream is closed in finally whether
        // hashing succeeded or not.
        if (file != null) {
            try {
                is = new FileInputStream(file);
                bytes = md5(is);
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        return bytes;
    }

    /**
     * Each byte becomes exactly two uppercase hex digits, with negative bytes formatted as their
     * unsigned value, so {0x0A, (byte) 0xFF} gives "0AFF" and a 16-byte MD5 gives 32 characters.
     */
    public static String toHex(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }
        StringBuilder hexUpper = new StringBuilder();
        int i = 0;
        int length = byteArray.length;
        while (i < length) {
            hexUpper.append(String.format("%02X", byteArray[i]));
            i++;
        }
        return hexUpper.toString();
    }
}
