// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the base of the app's fragments: the order in which a fragment is built, its presenter, request tag and
// event bus registration; loading and the keyboard go through the activity.
package cn.melvirio.aframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

public abstract class AfFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    /** The manager of this fragment's own child fragments. */
    protected FragmentManager mFragmentManager;
    /** The tag of this fragment's requests, cancelled when its view goes. */
    protected String REQUEST_TAG;

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Builds the fragment: initFragment, initView, initPresenter and onAttachView, initData, then visibleData
     * when the user sees it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentManager = getChildFragmentManager();
        rootView = initFragment(inflater, container, savedInstanceState);
        initView(rootView);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            onAttachView();
        }
        BusProvider.getInstance().register(this);
        initData();
        if (getUserVisibleHint()) {
            visibleData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        ZmVolley.cancel(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        rootView = null;
        super.onDestroyView();
    }

    /** In a ViewPager: runs visibleData each time the page is shown to the user. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            visibleData();
        }
    }

    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initData();

    /** The fragment's presenter, or null for none. */
    public P initPresenter() {
        return null;
    }

    /** Attaches the presenter to this fragment; called when initPresenter gave one. */
    public void onAttachView() {
    }

    /** Loads what the user sees; called when the fragment is shown to the user (nothing by default). */
    public void visibleData() {
    }

    /** Loads the data again (when a hidden fragment is shown again). */
    public void notifyData() {
        initData();
    }

    @Override
    public void showLoading(String msg) {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).showLoading(msg);
        }
    }

    @Override
    public void dismissLoading() {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).dismissLoading();
        }
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    public void hideSoftKeyboard() {
        AtyUtils.closeSoftInput(mActivity);
    }
}
