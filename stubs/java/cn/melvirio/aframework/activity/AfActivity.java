// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the base of the app's activities: the order in which a screen is built, its title bar, loading dialog,
// request tag, event bus registration and runtime permissions.
package cn.melvirio.aframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anthonycr.grant.PermissionsResultAction;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    private static final int PERMISSIONS_REQUEST_CODE = 1;

    protected Activity mActivity;
    protected P mPresenter;
    protected FragmentManager mFragmentManager;
    protected BaseTitlebar titlebar;
    /** The tag of this screen's requests, cancelled when the screen goes. */
    protected String REQUEST_TAG;

    private boolean contentSet;
    private ProgressDialog loadingDialog;
    private long lastBackPress;
    private PermissionsResultAction permissionsAction;

    /**
     * Builds the screen: initIntent, initTitlebar, initContent (a title bar over a container with the id
     * fl_fragment when it sets no content), initView, initPresenter and onAttachView, initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
        BusProvider.getInstance().register(this);
        initIntent(getIntent());
        titlebar = initTitlebar();
        initContent(savedInstanceState);
        if (!contentSet) {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_fragment);
            setContent(container);
        }
        initView();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            onAttachView();
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        ZmVolley.cancel(REQUEST_TAG);
        dismissLoading();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDestroy();
    }

    /** Reads the screen's extras; called first. */
    public void initIntent(Intent intent) {
    }

    /** The screen's title bar, or null for none. */
    public BaseTitlebar initTitlebar() {
        return null;
    }

    public abstract void initContent(Bundle savedInstanceState);

    public abstract void initView();

    /** The screen's presenter, or null for none. */
    public P initPresenter() {
        return null;
    }

    /** Attaches the presenter to this screen; called when initPresenter gave one. */
    public void onAttachView() {
    }

    public abstract void initData();

    /** Whether the screen may be closed by a sideways swipe; the swipe is not offered here. */
    public boolean enableSliding() {
        return true;
    }

    /** The screen's content from a layout, under the title bar. */
    public void setContent(int layoutResId) {
        setContent(getLayoutInflater().inflate(layoutResId, null));
    }

    /** The screen's content, under the title bar. */
    public void setContent(View view) {
        contentSet = true;
        if (titlebar == null) {
            setContentView(view);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titlebar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    public void showLoading(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(mActivity);
                    loadingDialog.setCancelable(false);
                }
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            }
        });
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    /** A second call within intervalMillis closes the screen; the first shows the toast. */
    public void doubleClickExit(long intervalMillis, String toast) {
        long now = System.currentTimeMillis();
        if (now - lastBackPress < intervalMillis) {
            finish();
        } else {
            lastBackPress = now;
            AtyUtils.showShort(this, toast, false);
        }
    }

    public void hideSoftKeyboard() {
        AtyUtils.closeSoftInput(this);
    }

    /**
     * Asks for the permissions not granted yet; the action hears onGranted when all are granted, else
     * onDenied with the first refused one.
     */
    public void requestPermissions(String[] permissions, PermissionsResultAction action) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsAction = action;
                ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
                return;
            }
        }
        action.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE || permissionsAction == null) {
            return;
        }
        PermissionsResultAction action = permissionsAction;
        permissionsAction = null;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }
}
