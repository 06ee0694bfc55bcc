/*
 * Makes a Base64 SHA1-with-RSA signature over the UTF-8 bytes of a string, using a private key
 * given as Base64-encoded PKCS#8 bytes. Any failure is printed and the method returns null.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET_NAME = "UTF-8";

    public static String rsaSign(String message, String privateKeyBase64) {
        String signature = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            // The decoded bytes must form a PKCS#8 private key. Any other format makes
            // generatePrivate throw, and the method then returns null.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Util.decode(privateKeyBase64));
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

            Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);
            signer.initSign(privateKey);
            signer.update(message.getBytes(CHARSET_NAME));

            byte[] signedBytes = signer.sign();
            signature = Base64Util.encode(signedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }
}
