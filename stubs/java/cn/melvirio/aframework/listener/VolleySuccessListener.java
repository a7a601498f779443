// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the answer of a request that changes something: onSuccessResponse runs only when the status is true.
// No field or method here may take a name that the app's anonymous subclasses use for their own:
// every field is private.
package cn.melvirio.aframework.listener;

import com.android.volley.Response;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

public abstract class VolleySuccessListener implements Response.Listener<String> {

    private final IBaseView baseView;
    private final String requestName;
    private final int feedbackMode;

    public VolleySuccessListener(IBaseView view, String requestName) {
        this(view, requestName, 0);
    }

    /** @param type the feedback mode: bit 1 also shows the answer's msg on success (a failure's msg is always shown) */
    public VolleySuccessListener(IBaseView view, String requestName, int type) {
        this.baseView = view;
        this.requestName = requestName;
        this.feedbackMode = type;
    }

    /** The whole answer, when its status is true. */
    public abstract void onSuccessResponse(String response);

    @Override
    public void onResponse(String response) {
        AtyUtils.i(requestName, response);
        if (baseView != null) {
            baseView.dismissLoading();
        }
        boolean success = JsonUtils.filterJson(response);
        if (!success || (feedbackMode & 1) != 0) {
            JsonUtils.showMsg(AfApplication.appContext, response);
        }
        if (success) {
            onSuccessResponse(response);
        }
    }
}
