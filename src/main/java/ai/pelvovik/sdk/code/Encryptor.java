/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding. Both the cipher key and the IV come from
 * a single SHA-256 digest of the configured SDK key, so equal keys always give equal key and IV.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request bodies are sent AES/CBC encrypted under the app key (SHA-256 of it: key, then IV).
 */
public final class Encryptor {
    private Encryptor() {
    }

    public static byte[] encrypt(byte[] text) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String key = Configuration.getSdkKey();
        // The 32-byte digest is split: bytes 0 to 15 are the AES-128 key and bytes 16 to 31 are
        // the IV. A null key is hashed as if it were empty.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(BaseConstants.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        // PKCS5 padding always adds 1 to 16 bytes, making the length a multiple of 16. For
        // example, a 20-byte input gives 32 bytes and a 32-byte input gives 48.
        return cipher.doFinal(text);
    }
}
