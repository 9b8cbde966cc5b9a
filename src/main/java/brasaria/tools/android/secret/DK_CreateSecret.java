/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, the key built from the
 * UTF-8 bytes of a string. Encryption gives URL-safe Base64 without padding; decryption takes that
 * form and trims whitespace first.
 */
package brasaria.tools.android.secret;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with a string key (its first 8 bytes). The cipher text is URL-safe Base64 without padding,
 * so it goes into a form body as it is.
 */
public class DK_CreateSecret {
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // A key of fewer than 8 bytes makes DESKeySpec throw InvalidKeyException.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    public static String EncryptByDESFromStringKey(String text, String key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    public static String DecryptByDESFromStringKey(String text, String key) throws Exception {
        // Trimming allows whitespace or a trailing newline around the answer; a wrong key usually
        // fails with BadPaddingException.
        byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getUrlDecoder().decode(text.trim()));
        return new String(data, StandardCharsets.UTF_8);
    }
}
