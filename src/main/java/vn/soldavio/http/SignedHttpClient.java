/*
 * Sends HTTP requests whose query string carries a signature. The parameters, including a fresh
 * timestamp, are sorted, URL-encoded and joined. The signer then signs the method, host, path and
 * that query with a fixed key, and the encoded signature is appended as the final parameter. With
 * signing enabled, the constructor adds signature metadata and moves the base URL's query into the
 * parameter map so it is signed as well. Connection and read failures come back as Response
 * objects with a status code and message rather than being thrown.
 */
package vn.soldavio.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import vn.soldavio.core.log.DebugLog;

public final class SignedHttpClient {
    /**
     * The key is produced once, by KeyDecoder from this constant array, and shared by every
     * instance.
     */
    private static final String signingKey = new KeyDecoder(new long[] {-2197119203825221620L,
            4652530553276299569L, -695474594878118344L, -4015513120502124270L,
            -2076598608788245978L, -1551548930080409169L}).toString();
    private String baseUrl;

    private Signer signer = new HmacSha256Signer();

    /**
     * Parameters live in a HashMap, so a repeated key keeps only its last value. Their order here
     * does not matter because buildSignedQuery sorts them.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private String body;

    /**
     * Both timeouts are in milliseconds and are applied in send.
     */
    private int readTimeout = 3000;
    private int connectTimeout = 3000;

    public SignedHttpClient(String baseUrl, boolean signing) {

        this.baseUrl = baseUrl;
        if (signing) {
            /**
             * This block fill proper parameters and also change baseUrl to base uri.
             */
            // default parameters
            addParam("signature_method", "HmacSHA256");
            addParam("signature_version", "2");
            try {
                // With signing on, the base URL is cut to scheme, host[:port] and path, and its query is
                // moved into params so it is signed.
                URI uri = new URI(this.baseUrl);
                this.baseUrl = String.format("%s://%s%s", uri.getScheme(), uri.getRawAuthority(),
                        uri.getPath());
                String query = uri.getQuery();
                if (query != null) {
                    // Example: a query of "b=2&a" yields params b="2" and a="", added next to
                    // signature_method and signature_version. getQuery returns the query already
                    // decoded, and the values are encoded again when the query is rebuilt.
                    String[] parts = query.split("&");
                    for (String kv : parts) {
                        String key, value;
                        // Split at the first "=" only; a pair with no "=" gets an empty value.
                        String[] pair = kv.split("=", 2);
                        key = pair[0];
                        value = pair.length > 1 ? pair[1] : null;
                        addParam(key, value);
                    }
                }
            } catch (URISyntaxException e) {
            } catch (Exception e) {
            }
        }
    }

    public final void addParam(String key, String value) {
        // Null becomes an empty string so URLEncoder.encode never receives null later, and an
        // existing key is overwritten.
        if (value == null) {
            value = "";
        }
        this.params.put(key, value);
    }

    public final Response get() {
        return send("GET");
    }

    private Response send(String method) {
        // Create timestamp parameter for this request
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Because addParam overwrites, each send replaces the previous timestamp with the current
        // UTC time to the millisecond.
        this.addParam("timestamp", dateFormat.format(new Date()));

        String signedQuery = buildSignedQuery(method, this.params);
        final HttpURLConnection conn;
        // Only GET and POST are built; any other method returns 405 without opening a connection.
        // POST keeps the signed query in the URL and writes body as the request content.
        if (method.equals("GET")) {
            String urlString = String.format("%s?%s", baseUrl, signedQuery);
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                DebugLog.log();
            } catch (MalformedURLException e) {
                return new Response(502, e.getMessage());
            } catch (IOException e) {
                return new Response(502, e.getMessage());
            }
        } else if (method.equals("POST")) {
            String urlString = String.format("%s?%s", this.baseUrl, signedQuery);
            try {
                URL url = new URL(urlString);
                DebugLog.log();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; application/json");
                conn.setRequestProperty("Content-Length", Integer.toString(this.body.getBytes().length));
                conn.setRequestProperty("Content-Language", "en-US");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(this.body);
                wr.flush();
                wr.close();
            } catch (MalformedURLException e) {
                return new Response(502, e.getMessage());
            } catch (IOException e) {
                return new Response(502, e.getMessage());
            }
        } else {
            return new Response(405, "Unknown method");
        }
        conn.setConnectTimeout(this.connectTimeout);
        conn.setReadTimeout(this.readTimeout);
        // If getResponseCode fails, the code stays 502. The body is still read, and if that fails
        // too, the exception message becomes the result.
        int code = 502;
        try {
            code = conn.getResponseCode();
        } catch (IOException e) {
            e.getMessage();
        }
        String result;
        try {
            result = readStream(conn.getInputStream());
        } catch (IOException e) {
            result = e.getMessage();
        }
        return new Response(code, result);
    }

    /**
     * Example: params {b="2", a="x y"} sort to a, b and encode to "a=x+y&b=2". The signed text is
     * then the method, the lowercased host, the path and that query, one per line.
     */
    private String buildSignedQuery(String method, Map<String, String> params) {
        // sort request parameters
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        // A TreeMap orders keys by natural String order, which is case-sensitive, so uppercase
        // keys sort before lowercase ones.
        for (Entry<String, String> kv : params.entrySet()) {
            sortedMap.put(kv.getKey(), kv.getValue());
        }

        List<NameValuePair> pairs = new LinkedList<NameValuePair>();
        for (Entry<String, String> entry : sortedMap.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        // generate query string
        StringBuilder sb = new StringBuilder();
        Iterator<NameValuePair> iter = pairs.iterator();
        // The flag places "&" only between pairs, so the query has no leading or trailing
        // separator.
        boolean has_param = false;
        while (iter.hasNext()) {
            if (has_param) {
                sb.append("&");
            } else {
                has_param = true;
            }

            NameValuePair p = iter.next();
            try {
                sb.append(String.format("%s=%s", URLEncoder.encode(p.getName(), "UTF-8"),
                        URLEncoder.encode(p.getValue(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String query = sb.toString();

        StringBuilder signBuilder = new StringBuilder();
        URI uri = null;
        try {
            uri = new URI(this.baseUrl);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }
        // Signing input format:
        // HTTP Method\n
        // Host\n
        // /request-path\n
        // <sorted query string>
        signBuilder.append(method).append("\n");
        String host = uri.getHost().toLowerCase();
        // The port is added only when the base URL names one explicitly (-1 means none). For
        // example, a host with port 8080 is signed as host:8080.
        if (uri.getPort() != -1) {
            host = host + ":" + uri.getPort();
        }
        signBuilder.append(host).append("\n");
        signBuilder.append(uri.getPath() != null ? uri.getPath() : "").append("\n");
        signBuilder.append(query);

        String signature = this.signer.sign(SignedHttpClient.signingKey, signBuilder.toString());
        try {
            // The signature is URL-encoded before it is appended. It goes after the sorted
            // parameters and is not part of the text it signs.
            signature = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return String.format("%s&signature=%s", query, signature);
    }

    /**
     * Reads the whole stream as lines joined without line breaks, using the platform default
     * charset. A read error is printed and whatever text was read so far is returned.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
}
