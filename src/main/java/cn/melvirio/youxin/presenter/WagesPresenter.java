/*
 * Presenter with no behaviour: attaching and detaching are no-ops, so it keeps no view reference.
 */
package cn.melvirio.youxin.presenter;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

public class WagesPresenter extends BasePresenter{
    @Override
    public void onAttach(IBaseView view) {
    }

    @Override
    public void onDetach() {
    }

}
