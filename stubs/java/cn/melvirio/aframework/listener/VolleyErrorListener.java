// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// a request that failed (no answer, or an HTTP error): the view's loading goes, the given text is shown.
// No field or method here may take a name that the app's anonymous subclasses use for their own:
// every field is private.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

public class VolleyErrorListener implements Response.ErrorListener {

    private final IBaseView baseView;
    private final String requestName;
    private final String errorToast;

    /** Quiet: nothing is shown. */
    public VolleyErrorListener(IBaseView view, String requestName) {
        this(view, requestName, null);
    }

    public VolleyErrorListener(IBaseView view, String requestName, String errorToast) {
        this.baseView = view;
        this.requestName = requestName;
        this.errorToast = errorToast;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AtyUtils.i(requestName, String.valueOf(error));
        if (baseView != null) {
            baseView.dismissLoading();
        }
        if (!TextUtils.isEmpty(errorToast)) {
            AtyUtils.showShort(AfApplication.appContext, errorToast, false);
        }
    }
}
