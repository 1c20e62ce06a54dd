/*
 * Offers AES encryption helpers over the Java Cryptography Architecture, plus key derivation and
 * debug listings of installed providers. There are three schemes. encryptData with a SecretKey and
 * decryptData form a CBC pair that zero-pads the data and stores the IV in front of the
 * ciphertext. encryptText and decryptText form a CBC/PKCS5 pair that uses the fixed IV from
 * generateGenericIv and Base64 text. encryptData with two strings uses ECB with a key taken from a
 * string. Most methods catch every exception and return null, while encryptText throws instead.
 * All members are static.
 */
package ie.telrelix.clientlib.security.cryptography;

import android.util.Log;

import ie.telrelix.clientlib.security.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

	private static final String TAG = EncryptionHelper.class.getSimpleName();

	public static byte[] signature = {'V', 'E', 'N', 'D', 'O', 'R', '.', 'E', 'X', 'A', 'M', 'P', 'L', 'E'};
	public static String DELIMITER = "]";

	/**
	 * Key sizes in bits. Random keys use 256, and PBKDF2-derived keys use 128.
	 */
	public static final int KEY_LENGTH_128 = 128;
	public static final int KEY_LENGTH_256 = 256;

	public static final int IV_BYTES = 43;
	public static final int KEY_BYTES = 42;
	public static final int MAC_KEY_BYTES = 44;
	public static final int SALT_LENGTH = 8;

	public static final String UTF_8 = "UTF-8";
	public static final String RSA = "RSA";
	public static final String AES = "AES";
	/**
	 * Used by encryptText and decryptText. The NoPadding variants are used by the byte-array
	 * methods, which handle padding themselves.
	 */
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	public static final String TRANSFORMATION_CBC_NO_PADDING = "AES/CBC/NoPadding";
	public static final String TRANSFORMATION_ECB_NO_PADDING = "AES/ECB/NoPadding";

	public static final int BUFFER_SIZE = 1024;
	public static final int EVP_PKEY_RSA = 0x006;
	public static final int EVP_PKEY_DH = 0x01c;
	public static final int EVP_PKEY_DSA = 0x074;
	public static final int EVP_PKEY_EC = 0x198;
	public static final int EVP_PKEY_HMAC = 0x357;
	public static final int EVP_PKEY_CMAC = 0x37e;

	public static final String AES_KEY_NAME = "aes_key";
	public static final String EC_KEY_NAME = "ec_key";
	public static final String RSA_KEY_NAME = "rsa_key";

	public static final String ENTITY_NAME = "TEST";
	public static final String FAKE_ENTITY_NAME = "FAKE";

	public static final String CRYPTO_INITIALIZATION_ERROR =
			"Crypto Initialization Error";
	public static final String EXCEPTION_EXPECTED = "Exception expected";
	public static final String WRONG_EXPECTED_NUMBER_OF_BYTES =
			"The expected number of bytes written is incorrect";
	public static final String EXPECTED_DATA_NOT_ZERO =
			"Expected bytes is not zero after reading the entire stream";
	public static final String ENCRYPTED_DATA_DOES_NOT_MATCH =
			"Encrypted data does not match";
	public static final String TAG_DOES_NOT_MATCH = "Tag does not match";
	public static final String ENCRYPTED_DATA_IS_DIFFERENT =
			"Encrypted data is different";
	public static final String ENCRYPTED_DATA_OF_DIFFERENT_LENGTH =
			"Encrypted data is of different length";
	public static final String DECRYPTED_DATA_IS_DIFFERENT = 
			"Decrypted data is different";
	public static final String ENCRYPTED_DATA_NULL = "Encrypted data is null";
	public static final String DATA_IS_NOT_ENCRYPTED = "Data is not encrypted.";
	public static final String UNEXPECTED_EXCEPTION_THROWN =
			"Unexpected exception thrown";
	public static final String KEY_NOT_FOUND = "Key not found";

	public static final int NUM_DATA_BYTES = 2752;
	public static final String PBKDF2_WITH_HMAC_SHA1 = "PBKDF2WithHmacSHA1";

	/**
	 * Encrypts a string with AES/ECB and no padding, using the raw bytes of encryptionKey as the
	 * key. Returns null on any failure.
	 */
	public static byte[] encryptData(String password, String encryptionKey) {

		byte[] cipherData = null;
		Cipher cipher;

		try {

			cipher = Cipher.getInstance(TRANSFORMATION_ECB_NO_PADDING);
			// The key bytes must number 16, 24 or 32, or init throws and null is returned.
			SecretKeySpec keyspec = new SecretKeySpec(encryptionKey.getBytes(), AES);
			cipher.init(Cipher.ENCRYPT_MODE, keyspec);
			// Without padding, the password's byte length must be a multiple of 16, otherwise
			// doFinal throws.
			cipherData = cipher.doFinal(password.getBytes());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return cipherData;
	}

	/**
	 * Returns the IV followed by the ciphertext, or null on failure. For example, 5 bytes of input
	 * pad to 16, which gives 16 IV bytes plus 16 ciphertext bytes, 32 in total.
	 */
	public static byte[] encryptData(byte[] plainTextData, SecretKey appKey) {

		byte[] cipherData = null;
		Cipher cipher;

		try {

			cipher = Cipher.getInstance(TRANSFORMATION_CBC_NO_PADDING);
			cipher.init(Cipher.ENCRYPT_MODE, appKey);
			// NoPadding needs a whole number of 16-byte blocks, so the text is zero-padded first.
			String paddedValue = padString(new String(plainTextData));
			byte[] encrypted = cipher.doFinal(paddedValue.getBytes());
			// No IV was supplied to init, so the cipher chose one. It is stored in front so
			// decryptData can rebuild the same cipher state.
			byte[] iv = cipher.getIV();
			cipherData = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, cipherData, 0, iv.length);
			System.arraycopy(encrypted, 0, cipherData, iv.length, encrypted.length);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return cipherData;
	}

	private static String padString(String source) {
		char paddingChar = 0;
		int size = 16;
		int x = source.getBytes().length % size;
		// Always adds 1 to 16 zero chars. Five bytes get 11 zeros, and exactly 16 bytes get a full
		// extra block of 16, because x is 0.
		int padLength = size - x;

		for (int i = 0; i < padLength; i++) {
			source += paddingChar;
		}
		return source;
	}

	/**
	 * Decrypts data encrypted with the given key.
	 */
	public static byte[] decryptData(byte[] encryptedData, SecretKey appKey) {

		Cipher cipher;
		byte[] plainTextData = null;

		try {

			cipher = Cipher.getInstance(TRANSFORMATION_CBC_NO_PADDING);
			// The first 16 bytes are taken as the IV, matching the layout written by encryptData.
			cipher.init(Cipher.DECRYPT_MODE, appKey, new IvParameterSpec(encryptedData, 0, 16));

			// The bytes after the IV must be a multiple of 16, otherwise doFinal throws and null
			// is returned.
			plainTextData = cipher.doFinal(encryptedData, 16, encryptedData.length - 16);

			if (plainTextData.length > 0) {
				// check for any null bytes at the end of the array and remove them
				int trimmedLength = 0;

				// Scans back from the end to undo padString. Trailing zero bytes that belonged to
				// the original data are removed as well.
				for (int index = plainTextData.length - 1; index >= 0; index--) {
					if (plainTextData[index] == 0) {
						++trimmedLength;
					}
					else {
						break;
					}
				}

				if (trimmedLength > 0) {
					byte[] newArray = new byte[plainTextData.length - trimmedLength];
					System.arraycopy(plainTextData, 0, newArray, 0, plainTextData.length - trimmedLength);
					plainTextData = newArray;
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// Returns null when any step failed.
		return plainTextData;
	}

	/**
	 * Null input throws NullPointerException. Crypto and charset errors are rethrown as
	 * RuntimeException rather than returning null.
	 */
	public static String encryptText(String plainText, SecretKey key) {

		if (plainText == null || key == null) {
			throw new NullPointerException();
		}

		try {

			final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// CBC needs the same IV to decrypt: the generic one, as the text carries none
			cipher.init(Cipher.ENCRYPT_MODE, key, generateGenericIv(16));
			final byte[] cipherText = cipher.doFinal(plainText.getBytes(UTF_8));

			// Return a String representation of the cipher text.
			return Base64.encode(cipherText);

		}
		catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reverses encryptText. It returns null on any failure, including null input, bad Base64, or a
	 * wrong key that breaks the PKCS5 padding check.
	 */
	public static String decryptText(String cipherText, SecretKey key) {

		String plainText = null;
		Cipher cipher;

		try {

			cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, generateGenericIv(16));
			byte[] decodedText = Base64.decode(cipherText.getBytes());
			byte[] plaintext = cipher.doFinal(decodedText);
			plainText = new String(plaintext, UTF_8);

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return plainText;
	}

	/**
	 * Returns a fresh random 256-bit AES key on every call.
	 */
	public static SecretKey generateSecretKey() throws NoSuchAlgorithmException {

		final KeyGenerator kg = KeyGenerator.getInstance(AES);
		SecureRandom secureRandom = new SecureRandom();
		kg.init(KEY_LENGTH_256, secureRandom);

		return kg.generateKey();
	}

	/**
	 * Generate a secret key from string
	 * @param secret
	 * @return Secret Key
     */
	public static SecretKey generateSecretKey(String secret) {

		SecretKey secretKey;

		try {

			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			byte[] key = sha.digest(secret.getBytes("UTF-8"));
			// The SHA-1 digest is 20 bytes, and only the first 16 are kept, giving an AES-128 key.
			// The same secret always yields the same key.
			key = Arrays.copyOf(key, 16);
			secretKey = new SecretKeySpec(key, "AES");
			return secretKey;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached only when SHA-1 or UTF-8 is unavailable.
		return null;
	}

	/**
	 * Generate a secret key from a password and salt
	 * @param password
	 * @param salt
	 * @return secret key
     * @throws Exception
     */
	public static SecretKey generateSecretKey(String password, String salt) throws Exception {

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_WITH_HMAC_SHA1);
		// PBKDF2 runs 1024 iterations and produces 128 bits from the password and the UTF-8 bytes
		// of the salt.
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt.getBytes(UTF_8), 1024, KEY_LENGTH_128);
		SecretKey tempKey = keyFactory.generateSecret(keySpec);
		// Re-wrapped as an AES key so Cipher accepts it. The factory's key carries the PBKDF2
		// algorithm name.
		SecretKey key = new SecretKeySpec(tempKey.getEncoded(), "AES");

		return key;
	}

	/**
	 * Generate a random salt using a cryptographically secure pseudo-random number generator
	 * @param size of the salt in bytes
     */
	public static String generateSalt(int size) {

		SecureRandom jRandom = new SecureRandom();
		byte[] output = new byte[size];
		jRandom.nextBytes(output);

		// The random bytes are turned into text with the platform default charset.
		return new String(output);
	}

	/**
	 * Generate a random IV using a cryptographically secure pseudo-random number generator
	 * @param size
     */
	public static byte[] generateRandomIv(int size) {

		// Returns size random bytes. The encryption methods shown here do not use it.
		SecureRandom jRandom = new SecureRandom();
		byte[] output = new byte[size];
		jRandom.nextBytes(output);

		return output;
	}

	public static IvParameterSpec generateGenericIv(int size) {

		byte[] ivXmlPart1 = new byte[size];
		// Every byte is set to the same constant, so encryptText and decryptText always rebuild
		// the same IV.
		Arrays.fill(ivXmlPart1, (byte) 0xCD);

		return new IvParameterSpec(ivXmlPart1);
	}

	/**
	 * List all security algorithms of the installed providers.
	 */
	public static void listAlgorithms() {

		// Builds one line per provider, service type and algorithm from the provider's property
		// keys. The text stays in a local variable.
		String resName;
		Set<String> servicetypes;
		Set<String> algorithms;
		String result = "";

		Provider[] providers = Security.getProviders();

		for (int p = 0; p < providers.length; p++) {
			// Get services provided by each provider
			Set<Object> keys = providers[p].keySet();
			servicetypes = new TreeSet<String>();
			for (Iterator<Object> it = keys.iterator(); it.hasNext(); ) {
				resName = it.next().toString();
				// Drops any attribute suffix after a space, such as the part after "Cipher.AES" in
				// an attribute key.
				resName = resName.split(" ")[0];

				if (resName.startsWith("Alg.Alias.")) {
					// Removes the 10-character "Alg.Alias." prefix, so aliases are grouped under
					// their real service type.
					resName = resName.substring(10);
				}
				// The service type is the text before the first dot, for example "Cipher" from
				// "Cipher.AES".
				servicetypes.add(resName.substring(0, resName.indexOf('.')));
			}

			int s = 1;
			for (Iterator<String> its = servicetypes.iterator(); its.hasNext(); ) {
				String stype = its.next();
				algorithms = new TreeSet<String>();
				for (Iterator<Object> it = keys.iterator(); it.hasNext(); ) {
					resName = it.next().toString();
					resName = resName.split(" ")[0];

					if (resName.startsWith(stype + ".")) {
						// Skips the type and its dot, so "Cipher.AES" becomes "AES".
						algorithms.add(resName.substring(stype.length() + 1));
					}
					else if (resName.startsWith("Alg.Alias." + stype + ".")) {
						// This is an alias
						algorithms.add(resName.substring(stype.length() + 11));
					}
				}

				int a = 1;
				for (Iterator<String> ita = algorithms.iterator(); ita.hasNext(); ) {
					String aName = ita.next();
					// Counters are 1-based and per level, for example
					// "[P#1:name][S#2:Cipher][A#3:AES]".
					result += "[P#" + (p + 1) + ":" + providers[p].getName() + "]" + "[S#" + s + ":" + stype + "]" + "[A#" + (a++) + ":" + aName + "]\n";
				}
				++s;
			}
		}

	}

	/**
	 * Display all available algorithms using Java Cryptography Architecture
	 * @param filter list algorithms matching filter
     */
	public static void listAlgorithms(String filter) {

		// Logs each provider's name, info and version, followed by its services sorted as text.
		Provider[] providers = Security.getProviders();

		for (Provider provider : providers) {

			String providerStr = String.format("%s/%s/%f\n", provider.getName(), provider.getInfo(), provider.getVersion());
			Log.d(TAG, providerStr);

			Set<Provider.Service> services = provider.getServices();
			List<String> algs = new ArrayList<String>();

			for (Provider.Service service : services) {

				boolean display = true;

				if (filter != null) {
					// A case-insensitive substring match on the algorithm name. A null filter
					// shows every service.
					display = service.getAlgorithm().toLowerCase().contains(filter.toLowerCase());
				}

				if (display) {
					String algStr = String.format("\t%s/%s/%s", service.getType(), service.getAlgorithm(), service.getClassName());
					algs.add(algStr);
				}
			}

			Collections.sort(algs);

			for (String alg : algs) {
				// Each entry already begins with a tab, so it is logged indented by two tabs.
				Log.d(TAG, "\t" + alg);
			}

			// A blank line separates providers in the log.
			Log.d(TAG, "");
		}
	}

	private EncryptionHelper () {
	}

}
