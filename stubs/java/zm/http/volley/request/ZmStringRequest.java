// Replacement of the maker's library zm.http.volley, written from the app's callers: a POST of form
// parameters whose answer is read as UTF-8 text.
package zm.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ZmStringRequest extends StringRequest {

    private final Map<String, String> params;

    public ZmStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(url, null, listener, errorListener);
    }

    /** params may be null: the POST then has no body. */
    public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
