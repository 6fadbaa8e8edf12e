/*
 * Encrypts text with a password into one Base64 string, and back. Each encrypt draws a new salt
 * and IV and writes them before the ciphertext, so decrypt can read them back and derive the same
 * key from the same password.
 */
package com.galvivo.utils.encrypt;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with a key made by PBKDF2 from the password and a random salt, and a random IV;
 * the text is Base64 of the salt, the IV and the ciphertext.
 */
public class AESCrypt {
    private static final int SALT_SIZE = 16;
    private static final int IV_SIZE = 16;
    private static final int ITERATIONS = 10000;

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // The same password and salt always give the same 256-bit key: PBKDF2 with HMAC-SHA1 over
        // 10000 rounds.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {
        byte[] salt = new byte[SALT_SIZE];
        byte[] iv = new byte[IV_SIZE];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] out = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(message.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte message pads to one 16-byte block, giving 16 + 16 + 16 = 48 bytes.
        // NO_WRAP Base64 turns these into 64 characters with no line breaks.
        byte[] text = ByteBuffer.allocate(SALT_SIZE + IV_SIZE + out.length).put(salt).put(iv).put(out).array();
        return Base64.encodeToString(text, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String base64) throws GeneralSecurityException {
        byte[] text = Base64.decode(base64, Base64.NO_WRAP);
        byte[] salt = Arrays.copyOfRange(text, 0, SALT_SIZE);
        byte[] iv = Arrays.copyOfRange(text, SALT_SIZE, SALT_SIZE + IV_SIZE);
        // The ciphertext is everything after the first 32 bytes. A wrong password usually ends in
        // a BadPaddingException from doFinal, which is a GeneralSecurityException.
        byte[] out = cipher(Cipher.DECRYPT_MODE, password, salt, iv)
                .doFinal(text, SALT_SIZE + IV_SIZE, text.length - SALT_SIZE - IV_SIZE);
        return new String(out, StandardCharsets.UTF_8);
    }
}
