/*
 * Hosts a four-tab screen: a checked RadioButton goes through onCheckedChanged to setTabSelection,
 * which hides every fragment created so far and then adds or shows the chosen one in
 * R.id.fl_main_fragment. The fragment fields and index are shared state, and each fragment is
 * created on its first selection and after that only hidden and shown. initData depends on
 * initView having found the buttons. It checks one of the two second tabs to show the first page,
 * and the version it requests comes back through setVersion. Touch events are also passed to
 * listeners that other components register.
 */
package cn.melvirio.youxin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.presenter.MainPresenter;
import cn.melvirio.youxin.ui.first.FirstFragment;
import cn.melvirio.youxin.ui.second1.SecondFragment1;
import cn.melvirio.youxin.ui.second2.SecondFragment2;
import cn.melvirio.youxin.ui.third.ThirdFragment;
import cn.melvirio.youxin.view.MainView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView, CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_main_tab1, btn_main_tab2_1, btn_main_tab2_2, btn_main_tab3;

    /**
     * Each fragment stays null until its tab is first selected, and the same instance is reused
     * after that.
     */
    private FirstFragment fragment1;
    private SecondFragment1 fragment2_1;
    private SecondFragment2 fragment2_2;
    private ThirdFragment fragment3;

    /**
     * Last tab number passed to setTabSelection, from 1 to 4.
     */
    private int index;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        btn_main_tab1 = findViewById(R.id.btn_main_tab1);
        btn_main_tab2_1 = findViewById(R.id.btn_main_tab2_1);
        btn_main_tab2_2 = findViewById(R.id.btn_main_tab2_2);
        btn_main_tab3 = findViewById(R.id.btn_main_tab3);
        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2_1.setOnCheckedChangeListener(this);
        btn_main_tab2_2.setOnCheckedChangeListener(this);
        btn_main_tab3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck callbacks are ignored, so each switch is handled once, by the button that
        // becomes checked.
        if (isChecked) {
            // Button ids map to tab numbers 1 to 4, which are the same numbers onNewIntent reads
            // from the "index" extra.
            switch (buttonView.getId()) {
                case R.id.btn_main_tab1:
                    setTabSelection(1);
                    break;
                case R.id.btn_main_tab2_1:
                    setTabSelection(2);
                    break;
                case R.id.btn_main_tab2_2:
                    setTabSelection(3);
                    break;
                case R.id.btn_main_tab3:
                    setTabSelection(4);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives 0, and 0 or any value outside 1 to 4 leaves the current tab. A
        // button that is already checked fires no change, so its page is not refreshed.
        int index = intent.getIntExtra("index", 0);
        switch (index) {
            case 1:
                btn_main_tab1.setChecked(true);
                break;
            case 2:
                btn_main_tab2_1.setChecked(true);
                break;
            case 3:
                btn_main_tab2_2.setChecked(true);
                break;
            case 4:
                btn_main_tab3.setChecked(true);
                break;
        }
    }

    private void setTabSelection(int index) {
        this.index = index;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 先隐藏其他页面再显示需要的页面
        hideFragments(transaction);
        // Example: with tab 2 showing, a first selection of 4 hides fragment2_1 and adds a new
        // ThirdFragment. Selecting 2 again then hides fragment3, shows the kept fragment2_1 and
        // calls its notifyData.
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstFragment();
                    transaction.add(R.id.fl_main_fragment, fragment1);
                } else {
                    transaction.show(fragment1);
                    fragment1.notifyData();
                }
                break;
            case 2:
                if (fragment2_1 == null) {
                    fragment2_1 = new SecondFragment1();
                    transaction.add(R.id.fl_main_fragment, fragment2_1);
                } else {
                    transaction.show(fragment2_1);
                    fragment2_1.notifyData();
                }
                break;
            case 3:
                if (fragment2_2 == null) {
                    fragment2_2 = new SecondFragment2();
                    transaction.add(R.id.fl_main_fragment, fragment2_2);
                } else {
                    transaction.show(fragment2_2);
                    fragment2_2.notifyData();
                }
                break;
            case 4:
                if (fragment3 == null) {
                    fragment3 = new ThirdFragment();
                    transaction.add(R.id.fl_main_fragment, fragment3);
                } else {
                    transaction.show(fragment3);
                    fragment3.notifyData();
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction == null)
            return;
        // Hiding a fragment that is already hidden does no harm, so every created fragment is
        // hidden whichever tab was active.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2_1 != null) {
            transaction.hide(fragment2_1);
        }
        if (fragment2_2 != null) {
            transaction.hide(fragment2_2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
    }

    @Override
    public void initData() {
        mPresenter.getVersion(null);
        // App type 2 starts on SecondFragment2 with the alternate tab1 and tab3 icons, and any
        // other type starts on SecondFragment1. Each branch hides the unused second tab, so three
        // tabs stay visible, and checking the button is what shows the first page.
        if(MyApplication.getAppType(mActivity)==2){
            btn_main_tab2_2.setChecked(true);
            btn_main_tab2_1.setVisibility(View.GONE);
            //改变图片
            btn_main_tab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab1_btn_image2, 0, 0);
            btn_main_tab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab3_btn_image2, 0, 0);
        }else {
            btn_main_tab2_1.setChecked(true);
            btn_main_tab2_2.setVisibility(View.GONE);
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setVersion(final AppVersion appversion) {
        if (appversion != null) {
            int ver = appversion.AndroidVersion;
            // Only a server version code greater than the installed one prompts. An equal or lower
            // code, or a null result, shows nothing.
            if (ver > AtyUtils.getVersionCode(mActivity)) {
                DefaultHintDialog upgradeDialog = new DefaultHintDialog(mActivity);
                // When AndroidIsUpdate is set, any dismissal of the dialog finishes this activity.
                if (appversion.AndroidIsUpdate) {
                    upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                upgradeDialog.showHintDialog2("版本升级", appversion.AndroidContents, new ConfirmHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        AtyUtils.openBrowser(mActivity, appversion.AndroidFilePath);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        // Only the down press of Back is consumed; it is passed to doubleClickExit with 2000L and
        // the hint text. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit(2000L, "再按一次返回键退出程序");
            isKeyDown = true;
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each registered listener sees every event before normal dispatch. Their return values
        // are ignored, so they can observe touches but cannot consume them.
        for (MyOnTouchListener myOnTouchListener : onTouchListeners) {
            myOnTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * There is no duplicate check: a listener registered twice is called twice, and each
     * unregister call removes one occurrence.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

}
