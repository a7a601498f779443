// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the answer of a request that brings data: the {status, msg, data} answer read into a list of beans.
// No field or method here may take a name that the app's anonymous subclasses use for their own:
// every field is private.
package cn.melvirio.aframework.listener;

import com.android.volley.Response;

import java.util.List;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

public abstract class VolleyDatasListener<T> implements Response.Listener<String> {

    private final IBaseView baseView;
    private final String requestName;
    private final int feedbackMode;
    private final Class<T> beanClass;

    /** Quiet: no message is shown. */
    public VolleyDatasListener(IBaseView view, String requestName, Class<T> clazz) {
        this(view, requestName, 0, clazz);
    }

    /**
     * @param type the feedback mode, bits: 1 shows the answer's msg on success, 2 shows it on failure
     *             (so 3 shows it always, 0 never)
     */
    public VolleyDatasListener(IBaseView view, String requestName, int type, Class<T> clazz) {
        this.baseView = view;
        this.requestName = requestName;
        this.feedbackMode = type;
        this.beanClass = clazz;
    }

    /** The data of a successful answer (one bean for an object, the beans of an array, none when absent). */
    public abstract void onDatasResponse(List<T> datas);

    /** Dismisses the view's loading, shows the msg as the mode says, and hands a successful answer's data on. */
    @Override
    public void onResponse(String response) {
        AtyUtils.i(requestName, response);
        if (baseView != null) {
            baseView.dismissLoading();
        }
        boolean success = JsonUtils.filterJson(response);
        if ((feedbackMode & (success ? 1 : 2)) != 0) {
            JsonUtils.showMsg(AfApplication.appContext, response);
        }
        if (success) {
            onDatasResponse(JsonUtils.parseJson(response, beanClass));
        }
    }
}
