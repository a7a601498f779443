/*
 * Lets the user edit three wage multipliers passed in by the intent, each paired with an income
 * field that shows the hourly wage times that multiplier. initIntent derives the hourly wage from
 * the saved base wage, and initData then fills both columns. One text watcher follows whichever
 * field was last clicked or focused: it cleans that field's input and recomputes the partner
 * field. The confirm button returns the three multipliers as the activity result.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;

import com.jay.easykeyboard.SystemKeyboard;
import com.jay.easykeyboard.action.KeyBoardActionListence;

/**
 * The activity listens to its own fields in four ways: clicks and focus changes pick the active
 * field, text changes recompute values, and keyboard actions hide the keyboard.
 */
public class EditHourWagsActivity extends BaseActivity implements
		View.OnClickListener, KeyBoardActionListence, View.OnFocusChangeListener,
		TextWatcher {
	private EditText et_basis_wages_multiple, et_basis_wages_income;
	private EditText et_weeks_wages_multiple, et_weeks_wages_income;
	private EditText et_festival_wages_multiple, et_festival_wages_income;
	private TextView tv_confirm;
	private SystemKeyboard mKeyboard;
	/**
	 * Holds the field that currently has this activity's text watcher attached; at most one field
	 * has it at a time.
	 */
	private EditText editText;
	private double multiple1;
	private double multiple2;
	private double multiple3;
	private double baseWages = 0;
	private double hourWages = 0;
	/**
	 * View id of the active field, which onTextChanged uses to choose the pair to recompute.
	 */
	private int id;

	@Override
	public void initIntent(Intent intent) {
		multiple1 = intent.getDoubleExtra("multiple1", 0);
		multiple2 = intent.getDoubleExtra("multiple2", 0);
		multiple3 = intent.getDoubleExtra("multiple3", 0);
		// 获取当前基本工资
		String savedBaseWages = (String) SpUtils.getData(mActivity, "isHasWages",
				"");
		// The saved base wage is read back as a string and parsed, so it must be numeric text.
		baseWages = Double.valueOf(savedBaseWages);
		// 出勤天数21.75天，每日工作8个小时
		hourWages = baseWages / 21.75 / 8;
		// Falls back to 1 when the base wage is zero, so the income-to-multiple divisions in
		// onTextChanged never divide by zero; incomes then simply equal the multiples.
		if (hourWages == 0) {
			hourWages = 1;
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("编辑小时工资")
				.setBackImage(R.drawable.ic_back_theme).setLineHeight(0.5f)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_edit_hour_wages);
	}

	@Override
	public void initView() {
		et_basis_wages_multiple = findViewById(R.id.et_basis_wages_multiple);
		et_basis_wages_multiple.setOnClickListener(this);
		et_basis_wages_multiple.setOnFocusChangeListener(this);
		et_basis_wages_income = findViewById(R.id.et_basis_wages_income);
		et_basis_wages_income.setOnClickListener(this);
		et_basis_wages_income.setOnFocusChangeListener(this);
		et_weeks_wages_multiple = findViewById(R.id.et_weeks_wages_multiple);
		et_weeks_wages_multiple.setOnClickListener(this);
		et_weeks_wages_multiple.setOnFocusChangeListener(this);
		et_weeks_wages_income = findViewById(R.id.et_weeks_wages_income);
		et_weeks_wages_income.setOnClickListener(this);
		et_weeks_wages_income.setOnFocusChangeListener(this);
		et_festival_wages_multiple = findViewById(R.id.et_festival_wages_multiple);
		et_festival_wages_multiple.setOnClickListener(this);
		et_festival_wages_multiple.setOnFocusChangeListener(this);
		et_festival_wages_income = findViewById(R.id.et_festival_wages_income);
		et_festival_wages_income.setOnClickListener(this);
		et_festival_wages_income.setOnFocusChangeListener(this);
		tv_confirm = findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		mKeyboard = findViewById(R.id.systemKeyBoard);
		mKeyboard.setEditText(et_basis_wages_multiple);
		mKeyboard.setOnKeyboardActionListener(this);
	}

	@Override
	public void initData() {
		et_basis_wages_multiple.setText(AtyUtils.get2Point(multiple1));
		et_weeks_wages_multiple.setText(AtyUtils.get2Point(multiple2));
		et_festival_wages_multiple.setText(AtyUtils.get2Point(multiple3));
		String basis = AtyUtils.getText(et_basis_wages_multiple);
		// Multiples are re-read from the formatted text so the stored values match what is shown;
		// incomes are then computed from those rounded values, e.g. with an hourly wage of 20 and
		// multiple 1.5 the income shows 30.
		multiple1 = Double.valueOf(basis);
		String weeks = AtyUtils.getText(et_weeks_wages_multiple);
		multiple2 = Double.valueOf(weeks);
		String festivals = AtyUtils.getText(et_festival_wages_multiple);
		multiple3 = Double.valueOf(festivals);
		et_basis_wages_income.setText(AtyUtils.get2Point(hourWages * multiple1));
		et_weeks_wages_income.setText(AtyUtils.get2Point(hourWages * multiple2));
		et_festival_wages_income.setText(AtyUtils.get2Point(hourWages* multiple3));
		// Keeps the keyboard hidden until a field is clicked or focused.
		if (mKeyboard.getVisibility() == View.VISIBLE) {
			mKeyboard.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm) {
			Intent intent = new Intent();
			intent.putExtra("multiple1", multiple1);
			intent.putExtra("multiple2", multiple2);
			intent.putExtra("multiple3", multiple3);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// Moves the watcher to the clicked field only when the keyboard was hidden; unlike
			// onFocusChange, it does not retarget the keyboard.
			if (mKeyboard.getVisibility() == View.GONE) {
				mKeyboard.setVisibility(View.VISIBLE);
				if (editText != null) {
					editText.removeTextChangedListener(this);
				}
				editText = (EditText) v;
				id = v.getId();
				editText.addTextChangedListener(this);
			}

		}
	}

	@Override
	public void onComplete() {
		mKeyboard.setVisibility(View.GONE);
	}

	@Override
	public void onTextChange(Editable editable) {

	}

	@Override
	public void onClear() {

	}

	@Override
	public void onClearAll() {

	}

	/**
	 * Focus is the main way the active field changes: the watcher moves off the old field so that
	 * setting the partner field's text below does not re-enter onTextChanged.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (mKeyboard.getVisibility() == View.GONE) {
				mKeyboard.setVisibility(View.VISIBLE);
			}
			if (editText != null) {
				editText.removeTextChangedListener(this);
			}
			editText = (EditText) v;
			id = v.getId();
			editText.addTextChangedListener(this);
			mKeyboard.setEditText(editText);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 只能有一个小数点，多打的去掉
		if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
			// Cuts out just the characters inserted in this change, e.g. typing '.' into "1.2"
			// gives start 3 and count 1, so the text reverts to "1.2".
			editText.setText(s.toString().substring(0, start) + s.toString().substring(start + count));
			editText.setSelection(start);
			return;
		}
		// 整数部分最多3位
		if (s.toString().contains(".")) {
			// Keeps three integer digits before the point, e.g. "1234.5" becomes "123.5"; each
			// setText here re-enters this watcher with the shortened text.
			if (s.toString().indexOf(".") > 3) {
				s = s.toString().subSequence(0, 3)
						+ s.toString().substring(s.toString().indexOf("."));
				editText.setText(s);
				editText.setSelection(3);
			}
		} else {
			if (s.toString().length() > 3) {
				s = s.toString().subSequence(0, 3);
				editText.setText(s.toString());
				editText.setSelection(3);
			}
		}

		// 保存小数后两位

		if (s.toString().contains(".")
				&& s.length() - 1 - s.toString().indexOf(".") > 2) {
			s = s.toString().subSequence(0,
					s.toString().indexOf(".") + 2 + 1);
			editText.setText(s.toString());
			editText.setSelection(s.length());
		}

		// 第一位不能是0 如果第一位是0，则清除后续字符串
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1
				&& !s.toString().substring(1, 2).equals(".")) {
			editText.setText(s.subSequence(0, 1));
			editText.setSelection(1);
		} else {
			if (s.toString().contains(".")
					&& s.toString().trim().substring(0, 1).equals(".")) {
				// A leading point gets a zero in front, so ".5" becomes "0.5", with the cursor
				// placed after the point.
				editText.setText(String.format("0%s", s.toString().trim()));
				editText.setSelection(2);
				editText.requestFocus();
			}
			String bases = AtyUtils.getText(editText);
			// An emptied field counts as 0, so its partner is reset rather than left stale.
			if (TextUtils.isEmpty(bases)) {
				bases = "0";
			}
			// Only the partner field's text changes here, and it carries no watcher. Multiple
			// fields set income = hourWages × multiple; income fields set multiple = income /
			// hourWages, e.g. income 40 at hourWages 20 gives multiple 2.
			switch (id) {
			case R.id.et_basis_wages_multiple:
				multiple1 = Double.valueOf(bases);
				et_basis_wages_income.setText(AtyUtils.get2Point(hourWages
						* multiple1));
				break;
			case R.id.et_basis_wages_income:
				multiple1 = Double.valueOf(bases) / hourWages;
				et_basis_wages_multiple.setText(AtyUtils.get2Point(multiple1));
				break;
			case R.id.et_weeks_wages_multiple:
				multiple2 = Double.valueOf(bases);
				et_weeks_wages_income.setText(AtyUtils.get2Point(hourWages
						* multiple2));
				break;
			case R.id.et_weeks_wages_income:
				multiple2 = Double.valueOf(bases) / hourWages;
				et_weeks_wages_multiple.setText(AtyUtils.get2Point(multiple2));
				break;
			case R.id.et_festival_wages_multiple:
				multiple3 = Double.valueOf(bases);
				et_festival_wages_income.setText(AtyUtils.get2Point(hourWages
						* multiple3));
				break;
			case R.id.et_festival_wages_income:
				multiple3 = Double.valueOf(bases) / hourWages;
				et_festival_wages_multiple.setText(AtyUtils.get2Point(multiple3));
				break;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
