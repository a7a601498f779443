package cn.melvirio.youxin.base;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.presenter.BasePresenter;

/**
 * Common base for the app's activities, typed by presenter.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> {}
