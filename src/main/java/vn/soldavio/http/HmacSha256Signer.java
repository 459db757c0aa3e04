/*
 * Both strings are encoded as UTF-8. The 32-byte digest becomes a 44-character Base64 string with
 * no line breaks. Any crypto failure comes back as an unchecked IllegalStateException.
 */
package vn.soldavio.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of the data under the key, in Base64.
 */
public class HmacSha256Signer implements Signer {
    @Override
    public String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null key or null data also throws inside the try, so it too surfaces as
            // IllegalStateException.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
