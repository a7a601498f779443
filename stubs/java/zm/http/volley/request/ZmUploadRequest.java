// Replacement of the maker's library zm.http.volley, written from the app's callers: a multipart/form-data
// POST of the parameters as fields and each file as a part under one field name; the answer is UTF-8 text.
package zm.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ZmUploadRequest extends Request<String> {

    private static final String BOUNDARY = "----ZmUploadBoundary" + System.currentTimeMillis();

    private final Response.Listener<String> listener;
    private final String fileField;
    private final List<File> files;
    private final Map<String, String> params;

    /** Note the order: the error listener comes before the success listener. */
    public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                           String fileField, File file, Map<String, String> params) {
        this(url, errorListener, listener, fileField, Collections.singletonList(file), params);
    }

    public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                           String fileField, List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.fileField = fileField;
        this.files = files;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"\r\n\r\n" + (param.getValue() == null ? "" : param.getValue()) + "\r\n");
                }
            }
            for (File file : files) {
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                write(body, "\r\n");
            }
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the file to upload", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
