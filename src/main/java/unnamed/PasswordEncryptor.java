package unnamed;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PasswordEncryptor {
    private static final String ALGORITHM_RSA = "RSA";
    /**
     * NoPadding requires the UTF-8 bytes to fit within the key's modulus size.
     */
    private static final String TRANSFORMATION = "RSA/ECB/NoPadding";
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * Encrypts the text with the Base64 X.509 RSA public key and returns the cipher text in
     * Base64. Without padding the same text always gives the same cipher text.
     */
    public static String encrypt(String plain, String publicKeyBase64) {
        // Stays null when any step throws; the exception is only printed.
        String encrypted = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKeyBase64)));

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = Base64Util.encode(cipher.doFinal(plain.getBytes(CHARSET_NAME)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }
}
