// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the base of the app's presenters, attached to a view after it is built and detached when it goes.
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public abstract void onDetach();
}
