// Replacement of the maker's library zm.http.volley, written from the app's callers: the app's one Volley
// request queue; requests carry their screen's tag, so a screen cancels its own when it goes.
package zm.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.melvirio.aframework.app.AfApplication;

public class ZmVolley {

    private static RequestQueue queue;

    /** Tags the request and queues it. */
    public static void request(Request<?> request, Object tag) {
        if (queue == null) {
            queue = Volley.newRequestQueue(AfApplication.appContext);
        }
        request.setTag(tag);
        queue.add(request);
    }

    /** Cancels every queued or running request with this tag. */
    public static void cancel(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }
}
