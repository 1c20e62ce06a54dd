/*
 * createHash derives a 24-byte key from the password and a fresh 24-byte random salt, then joins
 * count, salt and key into one string. validatePassword splits such a string, derives the key
 * again with the stored count and salt, and compares the results. Both go through pbkdf2, which
 * asks SecretKeyFactory for the key and then wipes the spec's copy of the password.
 */
package ie.telrelix.clientlib.security.hashing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 (HMAC-SHA1) password hashes, kept as "iterations:salt:hash" with salt and hash in
 * hex. The iteration count is stored with each hash, so hashes made with another count still
 * validate.
 */
public class PasswordHash {

    private static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1";

    private static final int SALT_BYTES = 24;
    private static final int HASH_BYTES = 24;
    private static final int PBKDF2_ITERATIONS = 10000;

    private static final int ITERATION_INDEX = 0;
    private static final int SALT_INDEX = 1;
    private static final int PBKDF2_INDEX = 2;

    /**
     * A new hash of the password with a random salt.
     */
    public static String createHash(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] salt = new byte[SALT_BYTES];
        new SecureRandom().nextBytes(salt);

        byte[] hash = pbkdf2(password.toCharArray(), salt, PBKDF2_ITERATIONS, HASH_BYTES);
        // For example, 10000 iterations, 24 salt bytes and 24 hash bytes give "10000:" followed by
        // 48 hex digits, a colon and 48 more, 103 characters in all.
        return PBKDF2_ITERATIONS + ":" + toHex(salt) + ":" + toHex(hash);
    }

    /**
     * True when the password gives the stored hash. A stored value not in the
     * "iterations:salt:hash" form gives false.
     */
    public static boolean validatePassword(String password, String storedHash) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (password == null || storedHash == null) {
            return false;
        }
        // split drops trailing empty parts, so "10000:abcd:" yields two parts and is refused here.
        String[] parts = storedHash.split(":");
        if (parts.length != 3) {
            return false;
        }

        int iterations;
        byte[] salt;
        byte[] hash;
        try {
            iterations = Integer.parseInt(parts[ITERATION_INDEX]);
            salt = fromHex(parts[SALT_INDEX]);
            hash = fromHex(parts[PBKDF2_INDEX]);
        } catch (NumberFormatException e) {
            return false;
        }
        // PBEKeySpec throws on a count or key length that is not positive, so a zero count or an
        // empty hash is refused here as malformed.
        if (iterations <= 0 || hash.length == 0) {
            return false;
        }

        byte[] testHash = pbkdf2(password.toCharArray(), salt, iterations, hash.length);
        // Compares in constant time, so the time taken does not tell how much of the hash matched.
        return MessageDigest.isEqual(hash, testHash);
    }

    private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // PBEKeySpec takes the key length in bits, hence bytes * 8: 24 bytes ask for 192 bits.
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
        try {
            return SecretKeyFactory.getInstance(PBKDF2_ALGORITHM).generateSecret(spec).getEncoded();
        } finally {
            // clearPassword wipes the spec's copy even when key generation throws; the caller's
            // char array from toCharArray is not cleared.
            spec.clearPassword();
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    /**
     * Throws NumberFormatException for text that is not an even number of hex digits.
     */
    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("Odd number of hex digits");
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("Not a hex digit in " + hex);
            }
            // For example, "a5" gives high 10 and low 5, so (10 << 4) | 5 = 165, which is stored
            // as byte -91.
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    private PasswordHash() {}
}
