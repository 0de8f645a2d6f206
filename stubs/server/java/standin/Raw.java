// Stand-in for the app's servers: a reply sent as it is, outside the JSON envelopes (files, {status}).
package standin;

import java.nio.charset.StandardCharsets;

public class Raw {

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Raw(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Raw json(String json) {
        return new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Raw notFound(String path) {
        return new Raw(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
