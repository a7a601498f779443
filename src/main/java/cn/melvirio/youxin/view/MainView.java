package cn.melvirio.youxin.view;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.view.IBaseView;

/**
 * Main screen: told of the newest app version.
 */
public interface MainView extends IBaseView {
    /**
     * MainPresenter calls this only with the first version of a non-empty answer.
     */
    void setVersion(AppVersion appVersion);
}
