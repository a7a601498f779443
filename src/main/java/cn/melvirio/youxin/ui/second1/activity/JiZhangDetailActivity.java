/*
 * Screen that shows JiZhangDetailFragment in fl_container, passing it the date range, type and
 * typeRecord read from the launching intent; its back text view closes it.
 */
package cn.melvirio.youxin.ui.second1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.ui.second1.fragment.JiZhangDetailFragment;

public class JiZhangDetailActivity extends BaseActivity {

	private String dateStart, dateEnd;
	private int type;
	private String typeRecord;
	private JiZhangDetailFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		dateStart = intent.getStringExtra("dateStart");
		dateEnd = intent.getStringExtra("dateEnd");
		// type is 0 when the extra is absent.
		type = intent.getIntExtra("type", 0);
		typeRecord = intent.getStringExtra("typeRecord");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_jizhang_detail);
	}

	@Override
	public void initView() {
		TextView tv_back = findViewById(R.id.tv_back);

		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		fragment = new JiZhangDetailFragment(dateStart, dateEnd, type, typeRecord);
		// replace removes any fragment already in fl_container before adding this one.
		mFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit();
	}

}
