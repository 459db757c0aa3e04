package vn.soldavio.http;

/**
 * Status code and body of one request.
 */
public final class Response {
    /**
     * Both fields are final and set once in the constructor.
     */
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
