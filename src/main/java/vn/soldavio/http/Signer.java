package vn.soldavio.http;

/**
 * Signs a string with a key.
 */
public interface Signer {
    /**
     * Returns the signature of data made under key.
     */
    String sign(String key, String data);
}
