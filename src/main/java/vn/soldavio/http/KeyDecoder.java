package vn.soldavio.http;

/**
 * Holds the signing key in its encoded form. The key is never decoded here: toString gives the
 * encoded words in hexadecimal, and that text is what the client signs with.
 */
final class KeyDecoder {
    private final long[] encoded;

    KeyDecoder(long[] encoded) {
        // Cloned so later changes to the caller's array do not reach this key.
        this.encoded = encoded.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (long word : encoded) {
            // Each word becomes 16 lower-case, zero-padded hex digits, e.g. 255 gives
            // 00000000000000ff.
            sb.append(String.format("%016x", word));
        }
        return sb.toString();
    }
}
