/*
 * Lets the user enter or edit one bookkeeping entry as income (type 1) or expense (type 2), using
 * a category grid, an amount field fed by a KeyboardUtil keypad, and a remark. With no "id" extra
 * it loads the categories of the current type; with one it loads the saved record and its
 * categories, then fills the form. After each load, setClassify picks the selected category,
 * keeping the current pick in bean and the last pick per type in bean1 and bean2, so switching
 * tabs restores it. Keypad and adapter events arrive through onCallback, whose -3 code validates
 * the amount and calls saveCharge, which posts bus events and closes the screen.
 */
package cn.melvirio.youxin.ui.second1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.ClassifyAdapter;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.DayShujuInfo;
import cn.melvirio.youxin.bean.EditJiZhangRecordList;
import cn.melvirio.youxin.bean.JiZhangFenleiList;
import cn.melvirio.youxin.event.AddIncomeCategoryEvent;
import cn.melvirio.youxin.event.JiZhangEditFinishEvent;
import cn.melvirio.youxin.event.JiZhangEvent;
import cn.melvirio.youxin.event.JiZhangFinishEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.KeyboardUtil;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class JiZhangActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener {

	// 收入
	private static final int TYPE_INCOME = 1;
	// 支出
	private static final int TYPE_ZHICHU = 2;

	/**
	 * Category rows shown in the grid; after each load the server rows are followed by two empty
	 * JiZhangFenleiList placeholders, so index size()-3 is the last real category.
	 */
	private List<JiZhangFenleiList> classifyList;
	private ClassifyAdapter adapter;
	/**
	 * Tab whose categories are shown and saved; starts as expense and is overwritten by the
	 * record's type when editing.
	 */
	private int type = TYPE_ZHICHU;
	/**
	 * Currently selected category; it is null when the loaded type has no categories, and then
	 * saveCharge does nothing.
	 */
	private JiZhangFenleiList bean;
	/**
	 * Last selection on the income tab, restored by setClassify and used as the saved category id
	 * while type is income.
	 */
	private JiZhangFenleiList bean1;
	/**
	 * Same as bean1, for the expense tab.
	 */
	private JiZhangFenleiList bean2;

	private KeyboardUtil keyboardUtil;
	/**
	 * Entry date, today's yyyy-MM-dd by default and replaced by keypad callback -2; a non-empty
	 * "date" extra takes precedence at save time.
	 */
	private String date;
	private EditText et_remark;
	private TextView tv_result;
	private LinearLayout ll_price_select;
	private RecyclerView recyclerView;
	/**
	 * Intent extras: a non-empty id selects edit mode, and a non-empty typeKindsId both limits tab
	 * refetches and makes saveCharge send id as recordId.
	 */
	private String dateString, id, typeKindsId;
	private EditText et_jizhang;
	private LinearLayout ll_income, ll_zhichu;
	private TextView tv_income, tv_zhichu;
	private View line_income, line_zhichu;
	private LinearLayout ll_title;
	private TextView tv_title;
	private TextView tv_ok;
	/**
	 * When true, a non-first load selects the last real category instead of restoring bean1/bean2;
	 * addIncomeCategoryFinish resets it to false.
	 */
	private boolean isEnd;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		typeKindsId = intent.getStringExtra("typeKindsId");
		dateString = intent.getStringExtra("date");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.ic_back_theme_1)
				.setTitle("开始记账")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_jizhang);
	}

	@Override
	public void initView() {
		classifyList = new ArrayList<JiZhangFenleiList>();
		ll_income = findViewById(R.id.ll_income);
		ll_zhichu = findViewById(R.id.ll_zhichu);
		ll_income.setOnClickListener(this);
		ll_zhichu.setOnClickListener(this);
		tv_income = findViewById(R.id.tv_income);
		tv_zhichu = findViewById(R.id.tv_zhichu);
		line_income = findViewById(R.id.line_income);
		line_zhichu = findViewById(R.id.line_zhichu);
		ll_title = findViewById(R.id.ll_title);
		tv_title = findViewById(R.id.tv_title);
		tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		et_jizhang = findViewById(R.id.et_jizhang);
		et_jizhang.setCursorVisible(false);
		et_jizhang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The cursor is shown only while the field holds text.
				et_jizhang.setCursorVisible(!TextUtils.isEmpty(s.toString()));
				// An expression with + or - shows the evaluated total in tv_result under a
				// smaller, bottom-aligned input; a plain number hides tv_result and uses the
				// large, centred size.
				if (s.toString().contains("+") || s.toString().contains("-")) {
					tv_result.setVisibility(View.VISIBLE);
					et_jizhang.setTextSize(16);
					et_jizhang.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				} else {
					tv_result.setVisibility(View.GONE);
					et_jizhang.setTextSize(26);
					et_jizhang.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Moving the caret to the end keeps keypad input appending rather than inserting
				// mid-text.
				et_jizhang.setSelection(AtyUtils.getText(et_jizhang).length());
			}
		});
		tv_result = findViewById(R.id.tv_result);
		et_jizhang.setOnClickListener(this);
		tv_result.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		et_remark = findViewById(R.id.et_remark);
		ll_price_select = findViewById(R.id.ll_price_select);
		recyclerView = findViewById(R.id.recyclerView);
		//监听滚动快慢，隐藏键盘
		recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
			@Override
			public boolean onFling(int velocityX, int velocityY) {
				AtyUtils.i("滚动距离", velocityX + "\t" + velocityY);
				// Only fast flings with a vertical velocity below -1500 px/s count; slower scrolls
				// leave the keypad panel open.
				if (velocityY < -1500) {
					//判断是向上还是向下滚动，
					boolean down = canScrollVertically(1);
					boolean up = canScrollVertically(-1);
					// The panel is hidden only if the grid can actually scroll in some direction;
					// a grid that fits on screen keeps it.
					if (down || up) {
						ll_price_select.setVisibility(View.GONE);
					}
				}
				// Returning false lets RecyclerView carry out its normal fling.
				return false;
			}
		});
		GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
		recyclerView.setLayoutManager(layoutManager);
		ListItemDecoration decor = new ListItemDecoration(mActivity);
		decor.setDecorationHeightRes(R.dimen.padding_normal);
		decor.setDecorationColorRes(R.color.colorWhite);
		recyclerView.addItemDecoration(decor);
		// The adapter gets the same list object that the loaders clear and refill before calling
		// setNewData.
		adapter = new ClassifyAdapter(0, classifyList);
		adapter.setType(type);
		adapter.setOnCallbackListener(this);
		recyclerView.setAdapter(adapter);
		// A blank 248dp footer extends the scroll range below the last category row.
		View footView = new View(mActivity);
		footView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 248)));
		adapter.addFooterView(footView);
		// The keypad reports amount, date and confirm actions back through onCallback.
		keyboardUtil = new KeyboardUtil(mActivity, false);
		keyboardUtil.setOnCallbackListener(this);
		date = API.timeStampToDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
	}

	/**
	 * 判断RecyclerView能否向指定方向滚动
	 * 1-向下滚动
	 * -1-向上滚动
	 */
	@SuppressWarnings("ConstantConditions")
	public boolean canScrollVertically(int direction) {
		// offset is the pixels scrolled, and range is content height minus visible height, that
		// is, the largest offset; e.g. content 1000 and visible 400 give range 600, and at offset
		// 599 downward returns false because 599 < 599 fails.
		final int offset = recyclerView.computeVerticalScrollOffset();
		final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
		// A range of 0 means the content fits, so no direction can scroll.
		if (range == 0) return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}

	@Subscribe
	public void addIncomeCategoryFinish(AddIncomeCategoryEvent event) {
		// Reset so that the reload selects the first category rather than the last.
		isEnd = false;
		getJizhangFenlei(true);
		// Jumps to the top so the selected first category is visible.
		recyclerView.scrollToPosition(0);
	}

	@Override
	public void initData() {
		if (!TextUtils.isEmpty(id)) {
			getJiZhangDetail();//获取编辑详情
		} else {
			getJizhangFenlei(true);//获取分类
		}
	}


	// 获取记账分类
	private void getJizhangFenlei(final boolean isFirst) {
		Map<String, String> params = API.getParams("userId", API.getUserId());
		params.put("type", type + "");
		ZmStringRequest request = new ZmStringRequest(API.chargePage, params,
				new VolleyDatasListener<JiZhangFenleiList>(this, "记账分类", JiZhangFenleiList.class) {

					@Override
					public void onDatasResponse(List<JiZhangFenleiList> datas) {
						// In the success path the list is rebuilt, and the two trailing
						// placeholders are always appended.
						if (datas != null && datas.size() > 0) {
							classifyList.clear();
							classifyList.addAll(datas);
							classifyList.add(new JiZhangFenleiList());
							classifyList.add(new JiZhangFenleiList());
							// With isFirst, index 0 is selected; otherwise the previous selection
							// for this type is restored.
							setClassify(isFirst, false);
						} else {
							classifyList.clear();
							classifyList.add(new JiZhangFenleiList());
							classifyList.add(new JiZhangFenleiList());
							// 该类型没有分类：只显示添加、减少，不再保留上一类型的选中
							bean = null;
							ll_title.setBackgroundColor(getResources().getColor(R.color.colorBgLighterGray));
							tv_title.setText("");
							adapter.setType(type);
							adapter.setNewData(classifyList);
						}
					}
				}, new VolleyErrorListener(this, "记账分类"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * Returns true when any loaded category's id equals record.typeKindsId; placeholders have
	 * empty ids, so they never match.
	 */
	private boolean getEditSelectedState() {
		boolean flag = false;
		// record must already be set; this method is only reached from the edit path, after
		// the details response arrives.
		for (JiZhangFenleiList data : classifyList) {
			if (!TextUtils.isEmpty(data.id)
					&& data.id.equals(record.typeKindsId)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Marks the selected category and sets the header colour and title. The choice goes in this
	 * order: the edited record's category (or the first one if that category is absent), the first
	 * item when isFirst, the last real item when isEnd, the remembered bean1 or bean2, and
	 * otherwise the first item.
	 */
	private void setClassify(boolean isFirst, boolean isEdit) {
		if (classifyList != null && classifyList.size() > 0) {
			if (isEdit) {
				type = record.type;
				// Calling onClick switches the tab styling to the record's type. Because the list
				// already holds the categories of that type, onClick does not refetch them.
				onClick(type == TYPE_INCOME ? ll_income : ll_zhichu);
				et_remark.setText(record.ramark);
				// The saved amount is put in both the input and tv_result with two decimals, so
				// confirming works without retyping.
				et_jizhang.setText(AtyUtils.get2Point(record.money));
				tv_result.setText(AtyUtils.get2Point(record.money));
				if (getEditSelectedState()) {
					for (JiZhangFenleiList data : classifyList) {
						if (!TextUtils.isEmpty(data.id)
								&& data.id.equals(record.typeKindsId)) {
							data.isClick = true;
							ll_title.setBackgroundColor(Color.parseColor(data.color));
							tv_title.setText(data.title);
							bean = data;
							if (type == TYPE_INCOME) {
								bean1 = bean;
							} else if (type == TYPE_ZHICHU) {
								bean2 = bean;
							}
						}
					}
				} else {
					// The record's category is not in the list, so the first category is selected
					// as for a new entry; type is already the record's, so the matching bean1 or
					// bean2 is filled.
					setClassify(true, false);
				}
			} else {
				if (isFirst) {
					classifyList.get(0).isClick = true;
					ll_title.setBackgroundColor(Color.parseColor(classifyList.get(0).color));
					tv_title.setText(classifyList.get(0).title);
					bean = classifyList.get(0);
					if (type == TYPE_INCOME) {
						bean1 = bean;
					} else if (type == TYPE_ZHICHU) {
						bean2 = bean;
					}
				} else {
					if (isEnd) {
						// With n real categories the list holds n+2 items, so size()-3 is n-1;
						// e.g. 5 categories give size 7 and index 4.
						classifyList.get(classifyList.size() - 3).isClick = true;
						ll_title.setBackgroundColor(Color.parseColor(classifyList.get(classifyList.size() - 3).color));
						tv_title.setText(classifyList.get(classifyList.size() - 3).title);
						bean = classifyList.get(classifyList.size() - 3);
						if (type == TYPE_INCOME) {
							bean1 = bean;
						} else if (type == TYPE_ZHICHU) {
							bean2 = bean;
						}
					} else {
						if (type == TYPE_INCOME) {
							if (bean1 != null) {
								for (int i = 0; i < classifyList.size(); i++) {
									// Matching is by id because a reload brings new objects; if
									// the remembered id is absent, no item is marked and bean
									// keeps its previous value.
									if (bean1.id.equals(classifyList.get(i).id)) {
										classifyList.get(i).isClick = true;
										bean = classifyList.get(i);
										ll_title.setBackgroundColor(Color.parseColor(classifyList.get(i).color));
										tv_title.setText(classifyList.get(i).title);
										break;
									}
								}
							} else {
								classifyList.get(0).isClick = true;
								bean1 = bean = classifyList.get(0);
								ll_title.setBackgroundColor(Color.parseColor(classifyList.get(0).color));
								tv_title.setText(classifyList.get(0).title);
							}
						} else if (type == TYPE_ZHICHU) {
							if (bean2 != null) {
								for (int i = 0; i < classifyList.size(); i++) {
									if (bean2.id.equals(classifyList.get(i).id)) {
										classifyList.get(i).isClick = true;
										bean = classifyList.get(i);
										ll_title.setBackgroundColor(Color.parseColor(classifyList.get(i).color));
										tv_title.setText(classifyList.get(i).title);
										break;
									}
								}
							} else {
								classifyList.get(0).isClick = true;
								bean2 = bean = classifyList.get(0);
								ll_title.setBackgroundColor(Color.parseColor(classifyList.get(0).color));
								tv_title.setText(classifyList.get(0).title);
							}
						}
					}
				}
			}
		}
		// Runs after every selection path: it refreshes the adapter with the current type,
		// attaches the keypad to the amount field and shows the keypad panel.
		adapter.setType(type);
		adapter.setNewData(classifyList);
		keyboardUtil.attachTo(et_jizhang);
		ll_price_select.setVisibility(View.VISIBLE);
	}

	/**
	 * The record being edited; it is set from the details response before setClassify(false, true)
	 * reads it.
	 */
	private DayShujuInfo record;

	//编辑记账页面
	private void getJiZhangDetail() {
		Map<String, String> params = API.getParams("userId", API.getUserId());
		params.put("id", id);
		ZmStringRequest request = new ZmStringRequest(API.editRecord, params,
				new VolleyDatasListener<EditJiZhangRecordList>(this, "记账记录详情", EditJiZhangRecordList.class) {

					@Override
					public void onDatasResponse(List<EditJiZhangRecordList> datas) {
						if (datas != null && datas.size() > 0) {
							classifyList.clear();
							// The first response element carries both the categories of the
							// record's type (content) and the saved values (record).
							classifyList.addAll(datas.get(0).content);
							classifyList.add(new JiZhangFenleiList());
							classifyList.add(new JiZhangFenleiList());
							record = datas.get(0).record;
							setClassify(false, true);
						} else {
							// With no details only the placeholders are kept, and the adapter is
							// not refreshed here.
							classifyList.clear();
							classifyList.add(new JiZhangFenleiList());
							classifyList.add(new JiZhangFenleiList());
						}
					}
				}, new VolleyErrorListener(this, "记账记录详情"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_jizhang:
			case R.id.tv_result:
			case R.id.tv_title:
				// The system soft keyboard is closed so only the custom keypad panel serves the
				// amount field.
				AtyUtils.closeSoftInput(mActivity);
				et_jizhang.setSelection(AtyUtils.getText(et_jizhang).length());
				keyboardUtil.attachTo(et_jizhang);
				ll_price_select.setVisibility(View.VISIBLE);
				keyboardUtil.showSoftKeyboard();
				break;
			case R.id.ll_income:
				type = TYPE_INCOME;
				tv_income.setTextColor(getResources().getColor(R.color.colorTheme));
				line_income.setVisibility(View.VISIBLE);
				tv_zhichu.setTextColor(getResources().getColor(R.color.color_79));
				line_zhichu.setVisibility(View.INVISIBLE);
				// 获取记账分类（编辑时列表未载入或已是该类型的分类则不重新获取）
				if (TextUtils.isEmpty(typeKindsId) || !classifyList.isEmpty() && classifyList.get(0).type != type) {
					getJizhangFenlei(false);
				}
				break;
			case R.id.ll_zhichu:
				type = TYPE_ZHICHU;
				tv_income.setTextColor(getResources().getColor(R.color.color_79));
				line_income.setVisibility(View.INVISIBLE);
				tv_zhichu.setTextColor(getResources().getColor(R.color.colorTheme));
				line_zhichu.setVisibility(View.VISIBLE);
				// 获取记账分类（编辑时列表未载入或已是该类型的分类则不重新获取）
				if (TextUtils.isEmpty(typeKindsId) || !classifyList.isEmpty() && classifyList.get(0).type != type) {
					getJizhangFenlei(false);
				}
				break;
			case R.id.tv_ok:
				// Tapping OK runs the same validation as the keypad's confirm code.
				onCallback(-3, this);
				break;
		}
	}

	/**
	 * Sends the evaluated total from tv_result, the remark, the type and the date; nothing happens
	 * when no category is selected.
	 */
	public void saveCharge() {
		if (bean != null) {
			// This check also rejects negative totals such as a result of an expression that goes
			// below zero.
			if (Double.valueOf(AtyUtils.getText(tv_result)) <= 0) {
				AtyUtils.showShort(mActivity, "输入金额不能小于0", false);
				return;
			}
			IBaseView mView = (IBaseView) mActivity;
			mView.showLoading("正在添加...");
			Map<String, String> params = API.getParams("userId", API.getUserId());
			// The category id is taken from the per-type remembered pick rather than from bean.
			params.put("id", type == TYPE_INCOME ? bean1.id : bean2.id);
			params.put("remarks", et_remark.getText().toString());
			params.put("money", tv_result.getText().toString());
			params.put("type", type + "");
			params.put("date", TextUtils.isEmpty(dateString) ? date : dateString);
			// recordId carries the record id only when typeKindsId is set; otherwise an empty
			// string is sent.
			params.put("recordId", TextUtils.isEmpty(typeKindsId) ? "" : id);
			ZmStringRequest request = new ZmStringRequest(API.saveCharge, params,
					new VolleySuccessListener(mView, "添加记账", 3) {

						@Override
						public void onSuccessResponse(String result) {
							// An empty id means a new entry and posts JiZhangFinishEvent; an edit
							// posts JiZhangEditFinishEvent, and JiZhangEvent then carries 1 for
							// new or 2 for edit.
							if (TextUtils.isEmpty(id)) {
								BusProvider.getInstance().post(new JiZhangFinishEvent());
							} else {
								BusProvider.getInstance().post(new JiZhangEditFinishEvent());
							}
							BusProvider.getInstance().post(new JiZhangEvent(TextUtils.isEmpty(id) ? 1 : 2));
							finish();
						}
					}, new VolleyErrorListener(mView, "添加记账", "添加记账错误，请稍后重试！"));
			ZmVolley.request(request, mView.getRequestTag());
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press closes the keypad panel, and only the next one leaves the screen.
		if (ll_price_select.getVisibility() == View.VISIBLE) {
			ll_price_select.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		if (type == -3) {
			if (TextUtils.isEmpty(AtyUtils.getText(tv_result))) {
				AtyUtils.showShort(mActivity, "请输入金额", false);
			} else if (Double.valueOf(AtyUtils.getText(tv_result)) == 0) {
				AtyUtils.showShort(mActivity, "输入金额的金额不能为0", false);
			} else {
				ll_price_select.setVisibility(View.GONE);
				saveCharge();
			}
		} else if (type == -2) {
			date = (String) obj[0];
		} else if (type == -1) {
			tv_result.setText((String) obj[0]);
		} else if (type == -4) {
			getJizhangFenlei(true);
		} else {
			if (this.type == TYPE_INCOME) {
				bean1 = (JiZhangFenleiList) obj[0];
			} else if (this.type == TYPE_ZHICHU) {
				bean2 = (JiZhangFenleiList) obj[0];
			}
			bean = (JiZhangFenleiList) obj[0];
			// The header is updated only when at least one real category exists beyond the two
			// placeholders.
			if (classifyList.size() > 2) {
				ll_title.setBackgroundColor(Color.parseColor(bean.color));
				tv_title.setText(bean.title);
			}
		}
	}
}
