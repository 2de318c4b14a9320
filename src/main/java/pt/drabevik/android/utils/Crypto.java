/*
 * Encrypts and decrypts strings and byte arrays with a key derived from a password and a salt. The
 * string methods convert between UTF-8 text and Base64. The byte methods derive a key with the
 * PBEWITHSHAANDTWOFISH-CBC key factory, reuse its encoded bytes as an AES key, and run AES in CBC
 * mode with the given IV through the private cipher helpers. Decrypting needs the same password,
 * salt and IV that were used to encrypt. Failures are logged under the MyPlace tag rather than
 * thrown, and show up as empty strings, empty arrays or null.
 */
package pt.drabevik.android.utils;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class Crypto {

	/**
	 * Returns the Base64 text of the AES ciphertext of the UTF-8 bytes of plaintext, which decrypt
	 * reverses when given the same password, salt and idv.
	 */
	public static String encrypt(final String plaintext, String password, byte[] salt, byte[] idv) {
		String encrypted=new String();
		
		byte[]plaintextBytes=null;
		try {
			plaintextBytes = plaintext.getBytes("UTF-8");
		} catch (UnsupportedEncodingException uee) {
			Log.e("MyPlace", "No String support for UTF-8", uee);
		}

		byte[] ciphertextBytes = encryptBytes(plaintextBytes, password, salt,
				idv);
		// Base64.DEFAULT can insert line breaks. decrypt() decodes with the same flag.
		encrypted = Base64.encodeToString(ciphertextBytes, Base64.DEFAULT);

		return encrypted;
	}

	/**
	 * Reverses encrypt by decoding the Base64, decrypting the bytes and reading them as UTF-8.
	 */
	public static String decrypt(final String ciphertext, String password,
			byte[] salt, byte[] idv) {
		String decryptedString = new String();
		try {
			byte[] encryptedBytes = Base64.decode(ciphertext, Base64.DEFAULT);
			byte[] decryptedBytes = decryptBytes(encryptedBytes, password,
					salt, idv);
			// A wrong password or damaged ciphertext gives null bytes, which leave the result "".
			if (decryptedBytes != null)
				decryptedString = new String(decryptedBytes, "UTF-8");
		} catch (IOException ioex) {
			Log.e("MyPlace", ioex.getMessage(), ioex);
		}
		return decryptedString;
	}

	/**
	 * Returns an empty array when no key can be derived, and null when the cipher step fails, so
	 * callers can meet either kind of failure result.
	 */
	public static byte[] encryptBytes(final byte[] plaintextBytes,
			String password, byte[] salt, byte[] idv) {
		byte[] ciphertextBytes;

		// The iteration count and key length are the Globals values. decryptBytes uses the same, and
		// changing either one gives a different key, so older ciphertext can no longer be read.
		PBEKeySpec myKeyspec = new PBEKeySpec(password.toCharArray(), salt,
				Globals.AES_HASH_ITERATIONS, Globals.AES_KEY_LENGTH);

		SecretKey sk = null;
		try {
			sk = SecretKeyFactory.getInstance("PBEWITHSHAANDTWOFISH-CBC")
					.generateSecret(myKeyspec);
		} catch (NoSuchAlgorithmException nsae) {
			Log.e("MyPlace", "no key factory support for PBEWITHSHAANDTWOFISH-CBC", nsae);
		} catch (InvalidKeySpecException ikse) {
			Log.e("MyPlace", "invalid key spec for PBEWITHSHAANDTWOFISH-CBC", ikse);
		}

		if (sk != null) {
			// The encoded bytes of the derived key become the AES key directly, so their length
			// must be a valid AES key size, or cipher init fails and null is returned.
			byte[] skAsByteArray = sk.getEncoded();
			SecretKeySpec skforAES = new SecretKeySpec(skAsByteArray, "AES");

			// idv becomes the CBC IV and must be one AES block of 16 bytes for the cipher to
			// accept it.
			IvParameterSpec ivSpec = new IvParameterSpec(idv);
			ciphertextBytes = encrypt("AES/CBC/PKCS7Padding", skforAES, ivSpec,
					plaintextBytes);
		} else {
			ciphertextBytes = new byte[0];
		}
		return ciphertextBytes;
	}

	public static byte[] decryptBytes(final byte[] ciphertextBytes,
			String password, byte[] salt, byte[] idv) {

		PBEKeySpec myKeyspec = new PBEKeySpec(password.toCharArray(), salt,
				Globals.AES_HASH_ITERATIONS, Globals.AES_KEY_LENGTH);

		SecretKey sk = null;
		try {
			sk = SecretKeyFactory.getInstance("PBEWITHSHAANDTWOFISH-CBC")
					.generateSecret(myKeyspec);
		} catch (NoSuchAlgorithmException nsae) {
			Log.e("MyPlace", "no key factory support for PBEWITHSHAANDTWOFISH-CBC", nsae);
		} catch (InvalidKeySpecException ikse) {
			Log.e("MyPlace", "invalid key spec for PBEWITHSHAANDTWOFISH-CBC", ikse);
		}
		// As in encryptBytes, when no key can be derived the result is an empty array.
		if (sk == null)
			return new byte[0];
		byte[] skAsByteArray = sk.getEncoded();
		SecretKeySpec skforAES = new SecretKeySpec(skAsByteArray, "AES");

		IvParameterSpec ivSpec = new IvParameterSpec(idv);

		byte[] decryptedBytes = decrypt("AES/CBC/PKCS7Padding", skforAES,
				ivSpec, ciphertextBytes);
		return decryptedBytes;
	}

	/**
	 * Pads to the next multiple of 16 by appending n bytes of value n, where n is from 1 to 16.
	 * For example, a 5-byte input gets eleven bytes of value 11 and becomes 16 bytes long, while a
	 * 16-byte input gets a whole extra block of sixteen 16s.
	 */
	public static byte[] addPadding(byte[] plain) {

		int shortage = 16 - (plain.length % 16);
		if (shortage == 0)
			shortage = 16;
		byte[] plainpad = new byte[plain.length + shortage];
		int i;
		for (i = 0; i < plain.length; i++)
			plainpad[i] = plain[i];
		for (i = plain.length; i < plain.length + shortage; i++)
			plainpad[i] = (byte) shortage;
		return plainpad;
	}

	/**
	 * Reads the pad count from the last byte and returns the bytes before the padding, so a
	 * 16-byte block ending in eleven 11s gives 5 bytes. The input must be non-empty, and its last
	 * byte must be no greater than its length.
	 */
	public static byte[] dropPadding(byte[] plainpad) {
		int drop = plainpad[plainpad.length - 1];
		byte[] plain = new byte[plainpad.length - drop];
		for (int i = 0; i < plain.length; i++) {
			plain[i] = plainpad[i];
			// Each copied byte is zeroed in the caller's array, so plainpad no longer holds the
			// plaintext part after this call.
			plainpad[i] = 0;
		}
		return plain;
	}

	/**
	 * Runs one doFinal over the whole message. Any of the listed exceptions is logged and leaves
	 * the result null.
	 */
	private static byte[] encrypt(String transformation, SecretKey secretKey,
			IvParameterSpec ivSpec, byte[] message) {

		byte[] enc = null;
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
			enc = cipher.doFinal(message);

		} catch (NoSuchAlgorithmException nsae) {
			Log.e("MyPlace", "no cipher getinstance support for " + transformation);
		} catch (NoSuchPaddingException nspe) {
			Log.e("MyPlace", "no cipher getinstance support for padding " + transformation);
		} catch (InvalidKeyException e) {
			Log.e("MyPlace", "invalid key exception");
		} catch (InvalidAlgorithmParameterException e) {
			Log.e("MyPlace", "invalid algorithm parameter exception");
		} catch (IllegalBlockSizeException e) {
			Log.e("MyPlace", "illegal block size exception");
		} catch (BadPaddingException e) {
			Log.e("MyPlace", "bad padding exception");
		}
		return enc;
	}

	/**
	 * Works like encrypt in decrypt mode. A failed padding check after decryption ends in
	 * BadPaddingException, which is logged and returned as null.
	 */
	private static byte[] decrypt(String transformation, SecretKey secretKey,
			IvParameterSpec ivSpec, byte[] ciphertext) {
		byte[] dec = null;
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
			dec = cipher.doFinal(ciphertext);
		} catch (NoSuchAlgorithmException e) {
			Log.e("MyPlace", "no cipher getinstance support for " + transformation);
		} catch (NoSuchPaddingException e) {
			Log.e("MyPlace", "no cipher getinstance support for padding " + transformation);
		} catch (InvalidKeyException e) {
			Log.e("MyPlace", "invalid key exception");
		} catch (InvalidAlgorithmParameterException e) {
			Log.e("MyPlace", "invalid algorithm parameter exception");
		} catch (IllegalBlockSizeException e) {
			Log.e("MyPlace", "illegal block size exception");
		} catch (BadPaddingException e) {
			Log.e("MyPlace", "bad padding exception");
		}
		return dec;
	}

}
