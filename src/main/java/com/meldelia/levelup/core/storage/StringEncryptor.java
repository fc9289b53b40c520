package com.meldelia.levelup.core.storage;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with AES. The key is derived from a salt, the package name and
 * the installation ID, so a value can only be read back by the installation that stored it.
 * Encrypted values are Base64 text holding the random IV followed by the cipher text.
 */
public final class StringEncryptor {

    /**
     * The cipher transformation.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The key algorithm.
     */
    private static final String KEY_ALGORITHM = "AES";

    /**
     * Length of the AES key and of the IV in bytes.
     */
    private static final int BLOCK_BYTES = 16;

    /**
     * Character set for the plain text and the key material.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The derived AES key.
     */
    @NonNull
    private final SecretKeySpec mKey;

    /**
     * Create an encryptor.
     *
     * @param salt extra bytes mixed into the key.
     * @param packageName the package name of the app.
     * @param installationId the installation ID of the app.
     */
    public StringEncryptor(@NonNull final byte[] salt, @NonNull final String packageName,
            @NonNull final String installationId) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        digest.update(salt);
        digest.update(packageName.getBytes(UTF_8));
        // A separator keeps ("ab", "c") and ("a", "bc") from giving the same key.
        digest.update((byte) 0);
        digest.update(installationId.getBytes(UTF_8));
        mKey = new SecretKeySpec(Arrays.copyOf(digest.digest(), BLOCK_BYTES), KEY_ALGORITHM);
    }

    /**
     * Encrypt a string.
     *
     * @param plainText the text to encrypt.
     * @return the Base64 encoded IV and cipher text.
     */
    @NonNull
    public String encrypt(@NonNull final String plainText) {
        final byte[] iv = new byte[BLOCK_BYTES];
        new SecureRandom().nextBytes(iv);
        final byte[] cipherText;
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            cipherText = cipher.doFinal(plainText.getBytes(UTF_8));
        } catch (final GeneralSecurityException e) {
            // AES/CBC/PKCS5Padding is available on every platform, so this cannot happen.
            throw new IllegalStateException(e);
        }
        final byte[] result = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(cipherText, 0, result, iv.length, cipherText.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * Decrypt a string made by {@link #encrypt(String)} with the same key material.
     *
     * @param encrypted the Base64 encoded IV and cipher text.
     * @return the plain text.
     * @throws EncryptionException if the value is not valid or was encrypted with another key.
     */
    @NonNull
    public String decrypt(@NonNull final String encrypted) throws EncryptionException {
        try {
            final byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            if (data.length <= BLOCK_BYTES) {
                throw new EncryptionException("Encrypted value is too short");
            }
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, BLOCK_BYTES));
            return new String(cipher.doFinal(data, BLOCK_BYTES, data.length - BLOCK_BYTES),
                    UTF_8);
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * Thrown when a value cannot be decrypted.
     */
    public static final class EncryptionException extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * @param message the detail message.
         */
        public EncryptionException(@NonNull final String message) {
            super(message);
        }

        /**
         * @param cause the cause.
         */
        public EncryptionException(@NonNull final Throwable cause) {
            super(cause);
        }
    }
}
