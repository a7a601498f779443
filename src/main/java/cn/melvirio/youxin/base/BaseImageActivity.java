package cn.melvirio.youxin.base;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.presenter.BasePresenter;

/**
 * Image-picking activity base that fixes the presenter type on AfImageActivity and adds no
 * members.
 */
public abstract class BaseImageActivity<P extends BasePresenter> extends AfImageActivity<P> {}
