/*
 * Compares the running package's signing certificates with one expected fingerprint. The
 * constructor normalises the expected text once; check() digests each certificate with three
 * algorithms and accepts on the first match.
 */
package com.galvivo.utils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Checks that the app is signed with the expected certificate: the expected value is the hex
 * MD5, SHA-1 or SHA-256 of the signing certificate (colons and case do not matter).
 */
public class SignChecker {
    private final Context context;
    private final String expected;

    public SignChecker(Context context, String expected) {
        this.context = context;
        // Stripping colons and lower-casing makes "AB:CD" equal "abcd", matching the lower-case
        // output of hex().
        this.expected = expected == null ? "" : expected.replace(":", "").toLowerCase(Locale.ROOT);
    }

    @SuppressWarnings("deprecation")
    public boolean check() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                for (String algorithm : new String[]{"MD5", "SHA-1", "SHA-256"}) {
                    if (expected.equals(hex(MessageDigest.getInstance(algorithm).digest(signature.toByteArray())))) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps a negative byte into 0-255, so -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
