package cn.melvirio.youxin.base;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.presenter.BasePresenter;

/**
 * Fragment base for the app that fixes the presenter type on AfFragment and adds no members.
 */
public abstract class BaseFragment<P extends BasePresenter> extends AfFragment<P> {}
