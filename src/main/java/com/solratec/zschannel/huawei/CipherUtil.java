/*
 * Offers one static check that never throws: empty input returns false at once, and every
 * exception from decoding, key parsing or verification also becomes false.
 */
package com.solratec.zschannel.huawei;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Verifies purchase data signatures: SHA256withRSA over the UTF-8 content, with the signature and
 * an X.509 RSA public key both in base64.
 */
public class CipherUtil {
    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    private CipherUtil() {
    }

    /**
     * Returns true only when {@code sign} is a valid signature of {@code content} under
     * {@code publicKey}; false for empty input or any decoding or verification error.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (isEmpty(content) || isEmpty(sign) || isEmpty(publicKey)) {
            return false;
        }
        try {
            // The MIME decoder skips line breaks and other characters outside the base64 alphabet,
            // so a key wrapped over several lines still decodes.
            byte[] keyBytes = Base64.getMimeDecoder().decode(publicKey.trim());
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance(SIGN_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getMimeDecoder().decode(sign.trim()));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, so "  " is rejected before any decoding.
        return s == null || s.trim().isEmpty();
    }
}
