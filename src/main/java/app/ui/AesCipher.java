/*
 * Wraps one AES/CBC/PKCS5Padding cipher whose 32-byte key and 16-byte IV are filled from fixed
 * strings on every transform call. transform either encrypts UTF-8 text to Base64 or decrypts
 * Base64 back to text, choosing the direction from two AppUtils.isEnabled checks. The cipher, key
 * and IV live in fields and are reused across calls.
 */
package app.ui;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.qr.AppUtils;

public final class AesCipher {

    public Cipher cipher;
    public byte[] iv;
    public byte[] key;

    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyArr = new byte[32];
        key = keyArr;
        iv = new byte[16];
    }

    // Encrypts to Base64 or decrypts from Base64, depending on the mode checks below.
    public final String transform(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        String keystr = "AES_KEY_PLACEHOLDER";
        String keystr2 = "AES_IV_PLACEHOLDER";
        int len1 = keystr.getBytes("UTF-8").length;
        int len2 = keystr.getBytes("UTF-8").length;
        // The copy length is the string's byte count capped at the array size, so a longer string
        // is cut to 32 key bytes (16 for the IV) and arraycopy never runs past the array.
        int keyLen = len2 > key.length ? key.length : len1;
        int len3 = keystr2.getBytes("UTF-8").length;
        int len4 = keystr2.getBytes("UTF-8").length;
        int ivLen = len4 > iv.length ? iv.length : len3;
        System.arraycopy(keystr.getBytes("UTF-8"), 0, key, 0, keyLen);
        System.arraycopy(keystr2.getBytes("UTF-8"), 0, iv, 0, ivLen);

        String result = "";
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParam = new IvParameterSpec(iv);

        // Both checks run independently. If both pass, the decrypt branch runs on the original
        // input and its output replaces the encrypted one; if neither passes, the empty string is
        // returned.
        if (AppUtils.isEnabled(2, 1)) {
            // init runs on every call, resetting the shared cipher with the same key and IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            result = Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        if (AppUtils.isEnabled(2, 2)) {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParam);
            // The Base64 input and the decrypted bytes are converted with the platform default
            // charset.
            byte[] decodedBytes = Base64.decode(text.getBytes(), Base64.DEFAULT);
            result = new String(cipher.doFinal(decodedBytes));
        }
        return result;
    }
}
