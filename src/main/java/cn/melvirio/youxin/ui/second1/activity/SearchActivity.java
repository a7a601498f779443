/*
 * Screen with a search field above a fragment container. beginTime and endTime from the intent go
 * to a JiZhangDetailFragment created in initData. Every text change passes the trimmed text to
 * that fragment's setKeyWords. The watcher reads the fragment field when the text changes, so
 * initData must have created the fragment by then.
 */
package cn.melvirio.youxin.ui.second1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.ui.second1.fragment.JiZhangDetailFragment;

/**
 * Searches the ledger entries of a date range: the typed words keep the entries whose category or
 * remark hold them.
 */
public class SearchActivity extends BaseActivity {

    private String beginTime, endTime;
    private EditText et_search;
    private JiZhangDetailFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra gives null, which is passed to the fragment as it is.
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("搜索").setBackImage(R.drawable.ic_back_theme_1).setLineHeight(0.5f).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        et_search = new EditText(this);
        et_search.setSingleLine();
        et_search.setHint("搜索分类或备注");
        content.addView(et_search);
        FrameLayout container = new FrameLayout(this);
        // The container needs this id so the transaction in initData can put the fragment into it.
        container.setId(R.id.fl_fragment);
        // Zero height with weight 1 makes the container fill the space below the field.
        content.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContent(content);
    }

    @Override
    public void initView() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called on every keystroke, so the list is filtered again each time. Trimming
                // means spaces alone search with an empty string.
                fragment.setKeyWords(s.toString().trim());
            }
        });
    }

    @Override
    public void initData() {
        // Created on each initData call, replacing whatever the container held.
        fragment = new JiZhangDetailFragment(beginTime, endTime, -1, null);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
