/*
 * Hosts AddIncomeCategoryFragment and nothing else. It reads type, isCallBack and mData from the
 * Intent and passes them to a new fragment, which replaces whatever occupies fl_fragment. No
 * layout is set in initContent here.
 */
package cn.melvirio.youxin.ui.second1.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.ui.second1.fragment.AddIncomeCategoryFragment;

public class AddIncomeCategoryActivity extends BaseActivity {
    private int type;
    private boolean isCallBack;
    private String mData;
    private AddIncomeCategoryFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // The defaults apply when an extra is missing: type is -1, isCallBack is false and mData
        // is null.
        type = intent.getIntExtra("type", -1);
        isCallBack = intent.getBooleanExtra("isCallBack", false);
        mData = intent.getStringExtra("mData");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fragment = new AddIncomeCategoryFragment(type, isCallBack, mData);
        // replace rather than add, so fl_fragment never holds two instances stacked on top of each
        // other.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
