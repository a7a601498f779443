/*
 * Lets the user set a monthly base wage, derives an hourly wage as base ÷ 21.75 ÷ 8, shows three
 * overtime multiples with their hourly prices, picks an effective date and posts everything to the
 * server. initView wires the inputs, the date picker and the on-screen keyboard. initData loads
 * saved settings and hands the base wage to setWagesInfo, which reveals the hourly and multiple
 * sections. The keyboard's onComplete and the result from EditHourWagsActivity both end in
 * setMultipleData. The multiple1..3 fields and the "倍" labels hold the shared multiple state that
 * saveData finally sends.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.MultipleBean;
import cn.melvirio.youxin.bean.WagesBean;
import cn.melvirio.youxin.event.SaveWagesEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.DataUtils;

import com.jay.easykeyboard.SystemKeyboard;
import com.jay.easykeyboard.action.KeyBoardActionListence;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 工资设定
 */
public class WagesActivity extends BaseActivity implements KeyBoardActionListence,
        View.OnFocusChangeListener, View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_basis_wages;
    private EditText et_basis_wages;
    private LinearLayout ll_hours_wages;
    private EditText et_hours_wages;
    private TextView tv_hour_wages_intro, tv_multiple1, tv_multiple2, tv_multiple3;
    private TextView tv_price1, tv_price2, tv_price3, tv_start_time, tv_next_step;
    private LinearLayout ll_multiple, ll_reset1, ll_reset2, ll_reset3;
    private RelativeLayout rl_start_time;
    /**
     * On-screen keyboard that types into whichever field last gained focus (see onFocusChange);
     * its "complete" action drives onComplete, where the base wage is committed and the dependent
     * sections are recalculated.
     */
    private SystemKeyboard mKeyboard;

    /**
     * Effective-date picker; its selection arrives through onCallback and is written to
     * tv_start_time.
     */
    private DatePickerDialog dateWheelView;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Today's date in GMT+08:00 as year-month-day joined by dashes; used as both the picker's
     * lower bound and its initial selection.
     */
    private String nowDate;

    /**
     * Overtime multiples, kept in step with the tv_multipleN labels by setMultipleData, passed to
     * EditHourWagsActivity and sent in saveData as "multiple|price".
     */
    private double multiple1, multiple2, multiple3;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("工资设定")
                .setBackImage(R.drawable.ic_back_theme).setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_wages);
    }

    @Override
    public void initView() {
        ll_basis_wages = findViewById(R.id.ll_basis_wages);
        et_basis_wages = findViewById(R.id.et_basis_wages);
        et_basis_wages.setOnClickListener(this);
        et_basis_wages.setOnFocusChangeListener(this);
        et_basis_wages.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只能有一个小数点，多打的去掉
                if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                    et_basis_wages.setText(s.toString().substring(0, start) + s.toString().substring(start + count));
                    et_basis_wages.setSelection(start);
                    return;
                }
                if (s.toString().contains(".")) {
                    // Integer part is capped at nine digits while keeping the fraction, e.g.
                    // "1234567890.5" becomes "123456789.5".
                    if (s.toString().indexOf(".") > 9) {
                        s = s.toString().subSequence(0, 9) + s.toString().substring(s.toString().indexOf("."));
                        et_basis_wages.setText(s);
                        et_basis_wages.setSelection(9);
                    }
                } else {
                    if (s.toString().length() > 9) {
                        s = s.toString().subSequence(0, 9);
                        et_basis_wages.setText(s);
                        et_basis_wages.setSelection(9);
                    }
                }

                // At most two decimals: for "12.345" the dot is at 2 and 6-1-2 = 3 > 2, so it is
                // cut to substring(0, 5) = "12.34".
                if (s.toString().contains(".")
                        && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_basis_wages.setText(s);
                    et_basis_wages.setSelection(s.length());
                }

                // A leading zero not followed by a dot collapses the whole text to "0", e.g. "05"
                // becomes "0", so integers never start with zero.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_basis_wages.setText(s.subSequence(0, 1));
                        et_basis_wages.setSelection(1);
                        return;
                    }
                }

                // A leading dot gets a "0" prefix, e.g. ".5" becomes "0.5" with the cursor placed
                // after "0.".
                if (s.toString().contains(".")
                        && s.toString().trim().substring(0, 1).equals(".")) {
                    et_basis_wages.setText(String.format("0%s", s.toString().trim()));
                    et_basis_wages.setSelection(2);
                    et_basis_wages.requestFocus();
                }

                // Live hourly wage from the cleaned base text, empty read as 0: 4350 / 21.75 = 200
                // days' worth, / 8 = 25 per hour. This overwrites any hand-typed hourly value on
                // every base edit.
                String text = AtyUtils.getText(et_basis_wages);
                if (TextUtils.isEmpty(text)) {
                    text = "0";
                }
                Double price = Double.valueOf(text);
                et_hours_wages.setText(AtyUtils.get2Point(price / 21.75 / 8));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_hours_wages = findViewById(R.id.et_hours_wages);
        et_hours_wages.setOnClickListener(this);
        et_hours_wages.setOnFocusChangeListener(this);
        // Same nine-digit integer and two-decimal limits as the base field, without the
        // multiple-dot check; a leading dot is handled in afterTextChanged instead.
        et_hours_wages.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") > 9) {
                        s = s.toString().subSequence(0, 9)
                                + s.toString()
                                .substring(s.toString().indexOf("."));
                        et_hours_wages.setText(s);
                        et_hours_wages.setSelection(9);
                    }
                } else {
                    if (s.toString().length() > 9) {
                        s = s.toString().subSequence(0, 9);
                        et_hours_wages.setText(s);
                        et_hours_wages.setSelection(9);
                    }
                }

                if (s.toString().contains(".")
                        && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_hours_wages.setText(s);
                    et_hours_wages.setSelection(s.length());
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_hours_wages.setText(s.subSequence(0, 1));
                        et_hours_wages.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once editing settles, a value starting with "." is prefixed with "0", e.g. ".8"
                // becomes "0.8".
                if (et_hours_wages.getText().toString().trim() != null
                        && !et_hours_wages.getText().toString().trim()
                        .equals("")
                        && et_hours_wages.getText().toString().trim()
                        .substring(0, 1).equals(".")) {
                    et_hours_wages.setText("0"
                            + et_hours_wages.getText().toString().trim());
                    et_hours_wages.setSelection(2);
                    et_hours_wages.requestFocus();
                }
            }
        });

        ll_hours_wages = findViewById(R.id.ll_hours_wages);
        tv_hour_wages_intro = findViewById(R.id.tv_hour_wages_intro);
        ll_multiple = findViewById(R.id.ll_multiple);
        ll_reset1 = findViewById(R.id.ll_reset1);
        ll_reset2 = findViewById(R.id.ll_reset2);
        ll_reset3 = findViewById(R.id.ll_reset3);
        ll_reset1.setOnClickListener(this);
        ll_reset2.setOnClickListener(this);
        ll_reset3.setOnClickListener(this);

        tv_multiple1 = findViewById(R.id.tv_multiple1);
        tv_multiple2 = findViewById(R.id.tv_multiple2);
        tv_multiple3 = findViewById(R.id.tv_multiple3);
        tv_price1 = findViewById(R.id.tv_price1);
        tv_price2 = findViewById(R.id.tv_price2);
        tv_price3 = findViewById(R.id.tv_price3);
        rl_start_time = findViewById(R.id.rl_start_time);
        rl_start_time.setOnClickListener(this);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_next_step = findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);

        // Calendar months are zero-based, hence the +1 so nowDate carries the human month number.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        nowDate = year + "-" + AtyUtils.formatInt(month) + "-"
                + AtyUtils.formatInt(day);
        dateWheelView = new DatePickerDialog(mActivity, this, 1);
        // Upper bound of the picker is the same month and day fifty years ahead.
        String toYear = year + 50 + "-" + AtyUtils.formatInt(month) + "-"
                + AtyUtils.formatInt(day);
        dateWheelView.initData(nowDate, toYear);

        // The keyboard starts bound to the base wage field; onFocusChange retargets it when the
        // hourly field gains focus.
        mKeyboard = findViewById(R.id.systemKeyBoard);
        mKeyboard.setEditText(et_basis_wages);
        mKeyboard.setOnKeyboardActionListener(this);
    }

    /**
     * Bus event that saves from outside this screen; only type 1 triggers saveData, other types
     * are ignored.
     */
    @Subscribe
    public void saveWages(SaveWagesEvent event) {
        if (event.type == 1) {
            saveData();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping either wage field brings up the keyboard and hides the multiples section until
        // onComplete shows it again.
        switch (v.getId()) {
            case R.id.et_basis_wages:
            case R.id.et_hours_wages:
                if (mKeyboard.getVisibility() == View.GONE) {
                    mKeyboard.setVisibility(View.VISIBLE);

                    ll_multiple.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_reset1:
            case R.id.ll_reset2:
            case R.id.ll_reset3:
                // Showing the start-time row marks that multiples were edited; onComplete then
                // reopens the date picker. Request code 100 is matched in onActivityResult.
                rl_start_time.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(mActivity, EditHourWagsActivity.class)
                        .putExtra("multiple1", multiple1)
                        .putExtra("multiple2", multiple2)
                        .putExtra("multiple3", multiple3), 100);
                break;

            case R.id.rl_start_time:
                dateWheelView.showDatePickerDialog("请选择生效日期", nowDate);
                break;

            case R.id.tv_next_step:
                // The button label set in setWagesInfo decides its role: "下一步" moves on to
                // WorkCycleActivity with type 1, any other label saves directly.
                if (AtyUtils.getText(tv_next_step).equals("下一步")) {
                    startActivity(new Intent(mActivity, WorkCycleActivity.class).putExtra("type", 1));
                } else {
                    saveData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Multiples missing from the result fall back to 0. The labels are updated first because
        // setMultipleData re-reads them to recompute prices; the picker then opens so the new
        // rates get an effective date.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            multiple1 = data.getDoubleExtra("multiple1", 0);
            multiple2 = data.getDoubleExtra("multiple2", 0);
            multiple3 = data.getDoubleExtra("multiple3", 0);
            tv_multiple1.setText(AtyUtils.get2Point(multiple1) + "倍");
            tv_multiple2.setText(AtyUtils.get2Point(multiple2) + "倍");
            tv_multiple3.setText(AtyUtils.get2Point(multiple3) + "倍");
            setMultipleData();
            onClick(rl_start_time);
        }
    }

    @Override
    public void initData() {
        // Fetches the user's saved wage settings; only the first record returned is used.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmStringRequest mStringRequest = new ZmStringRequest(
                API.basepay_getPasepay, params,
                new VolleyDatasListener<WagesBean>(this, "薪资设置",
                        WagesBean.class) {

                    @Override
                    public void onDatasResponse(List<WagesBean> datas) {
                        if (datas != null && datas.size() > 0) {
                            // The stored "dixin" value is cached under "isHasWages", the same key
                            // onComplete writes.
                            SpUtils.putData(mActivity, "isHasWages",
                                    datas.get(0).dixin);
                            // When content is non-empty its entries 0, 1 and 2 are read as the
                            // three multiples; otherwise the labels take defaults of 1.50, 2.00
                            // and 3.00 before setWagesInfo recomputes prices.
                            if (datas.get(0).content != null
                                    && datas.get(0).content.size() > 0) {

                                List<MultipleBean> content = datas.get(0).content;
                                tv_multiple1.setText(String.format("%s倍", AtyUtils
                                        .get2Point(content.get(0).multiple)));
                                tv_multiple2.setText(String.format("%s倍", AtyUtils
                                        .get2Point(content.get(1).multiple)));
                                tv_multiple3.setText(String.format("%s倍", AtyUtils
                                        .get2Point(content.get(2).multiple)));
                                tv_price1.setText(AtyUtils.get2Point(
                                        content.get(0).hourpay));
                                tv_price2.setText(AtyUtils.get2Point(
                                        content.get(1).hourpay));
                                tv_price3.setText(AtyUtils.get2Point(
                                        content.get(2).hourpay));
                            } else {
                                tv_multiple1.setText("1.50倍");
                                tv_multiple2.setText("2.00倍");
                                tv_multiple3.setText("3.00倍");
                            }
                            setWagesInfo(datas.get(0).dixin);
                        }
                    }
                }, new VolleyErrorListener(this, "薪资设置"));
        ZmVolley.request(mStringRequest, REQUEST_TAG);
    }

    /**
     * Hides all optional sections first, so an empty base wage leaves only the base field visible.
     * With a base wage it fills the field, which fires the watcher and fills the hourly wage,
     * reveals the sections and recomputes prices from the labels.
     */
    private void setWagesInfo(String baseWages) {
        String workCycle = (String) SpUtils.getData(mActivity, "WorkCycle", "");

        ll_hours_wages.setVisibility(View.GONE);
        tv_hour_wages_intro.setVisibility(View.GONE);
        ll_multiple.setVisibility(View.GONE);
        rl_start_time.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(baseWages)) {
            if (mKeyboard.getVisibility() == View.VISIBLE) {
                mKeyboard.setVisibility(View.GONE);
            }
            ll_basis_wages.setClickable(true);
            ll_basis_wages.setFocusableInTouchMode(true);
            et_basis_wages.setText(baseWages);
            ll_hours_wages.setVisibility(View.VISIBLE);
            tv_hour_wages_intro.setVisibility(View.VISIBLE);
            ll_multiple.setVisibility(View.VISIBLE);
            // The button reads "下一步" until a work cycle has been stored in preferences, then "保存".
            tv_next_step.setText(TextUtils.isEmpty(workCycle) ? "下一步" : "保存");
            // Rebuilds the picker with the same today-to-fifty-years range used in initView.
            dateWheelView = new DatePickerDialog(mActivity, this, 1);
            String toYear = year + 50 + "-" + AtyUtils.formatInt(month) + "-"
                    + AtyUtils.formatInt(day);
            dateWheelView.initData(nowDate, toYear);

            setMultipleData();
        }
    }

    /**
     * Does nothing while the base wage is empty. Otherwise it takes the unrounded hourly rate
     * (base ÷ 21.75 ÷ 8) and, for each multiple, strips the trailing "倍" from its label, falls
     * back to a default if nothing remains, and parses it.
     */
    private void setMultipleData() {
        String text = AtyUtils.getText(et_basis_wages);
        if (!TextUtils.isEmpty(text)) {
            Double value = Double.valueOf(text);
            // Price uses this unrounded rate rather than the et_hours_wages text: base 4350 gives
            // 25, so 1.5 × 25 = 37.5 before AtyUtils.get2Point formats it.
            double price = value / 21.75 / 8;

            String text_multiple1 = AtyUtils.getText(tv_multiple1);
            text_multiple1 = text_multiple1.substring(0, text_multiple1.length() - 1);
            if (TextUtils.isEmpty(text_multiple1)) {
                text_multiple1 = "1.5";
            }
            multiple1 = Double.valueOf(text_multiple1);
            tv_multiple1.setText(String.format("%s倍", AtyUtils.get2Point(text_multiple1)));
            tv_price1.setText(AtyUtils.get2Point(multiple1 * price));
            // Each multiple is also saved to preferences under multiple1..3.
            SpUtils.putData(mActivity, "multiple1", multiple1);

            String text_multiple2 = AtyUtils.getText(tv_multiple2);
            text_multiple2 = text_multiple2.substring(0, text_multiple2.length() - 1);
            if (TextUtils.isEmpty(text_multiple2)) {
                text_multiple2 = "2.0";
            }
            multiple2 = Double.valueOf(text_multiple2);
            tv_multiple2.setText(String.format("%s倍", AtyUtils.get2Point(text_multiple2)));
            tv_price2.setText(AtyUtils.get2Point(multiple2 * price));
            SpUtils.putData(mActivity, "multiple2", multiple2);

            String text_multiple3 = AtyUtils.getText(tv_multiple3);
            text_multiple3 = text_multiple3.substring(0, text_multiple3.length() - 1);
            if (TextUtils.isEmpty(text_multiple3)) {
                text_multiple3 = "3.0";
            }
            multiple3 = Double.valueOf(text_multiple3);
            tv_multiple3.setText(String.format("%s倍", AtyUtils.get2Point(text_multiple3)));
            tv_price3.setText(AtyUtils.get2Point(multiple3 * price));
            SpUtils.putData(mActivity, "multiple3", multiple3);
        }
    }

    /**
     * Date picker callback; obj[0] is the chosen date string, later sent as "date" by saveData.
     */
    @Override
    public void onCallback(int type, Object... obj) {
        String dateString = ((String) obj[0]);

        // 选择生效日期
        tv_start_time.setText(dateString);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the keyboard, points its input at the focused field and hides the
        // multiples while typing.
        if (hasFocus) {
            if (mKeyboard.getVisibility() == View.GONE) {
                mKeyboard.setVisibility(View.VISIBLE);
            }
            mKeyboard.setEditText((EditText) v);
            ll_multiple.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {
        // Keyboard "complete" handler. With an empty base wage it only shows a toast and keeps the
        // keyboard open.
        if (AtyUtils.isTextEmpty(et_basis_wages)) {
            AtyUtils.showShort(mActivity, "请设置基本工资", false);
        } else {
            String text = AtyUtils.getText(et_basis_wages);
            // The base text is normalised through AtyUtils.get2Point and cached as "isHasWages",
            // while the hourly wage below is computed from the raw text.
            et_basis_wages.setText(AtyUtils.get2Point(text));
            et_basis_wages.setSelection(AtyUtils.get2Point(text).length());
            SpUtils.putData(mActivity, "isHasWages", AtyUtils.get2Point(text));

            if (mKeyboard.getVisibility() == View.VISIBLE) {
                mKeyboard.setVisibility(View.GONE);
            }

            Double price = Double.valueOf(text);
            et_hours_wages.setText(AtyUtils.get2Point(price / 21.75 / 8));

            ll_hours_wages.setVisibility(View.VISIBLE);
            tv_hour_wages_intro.setVisibility(View.VISIBLE);
            ll_multiple.setVisibility(View.VISIBLE);
            setMultipleData();
            // The start-time row is visible only after a multiple row was tapped, so only then is
            // the effective-date picker reopened.
            if (rl_start_time.getVisibility() == View.VISIBLE) {
                onClick(rl_start_time);
            }
        }
    }

    /**
     * Keyboard callbacks required by KeyBoardActionListence; live edits are handled by the
     * TextWatchers instead.
     */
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
     * Posts the whole setting; success closes the screen and errors go to VolleyErrorListener.
     */
    private void saveData() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("basePay", AtyUtils.getText(et_basis_wages));
        params.put("hourPay", AtyUtils.getText(et_hours_wages));
        // Each overtime tier is sent as the double's string plus the shown price, e.g. multiple1
        // 1.5 and price "37.50" give "1.5|37.50".
        params.put("pingShi", multiple1 + "|" + AtyUtils.getText(tv_price1));
        params.put("zhouMo", multiple2 + "|" + AtyUtils.getText(tv_price2));
        params.put("jiaRi", multiple3 + "|" + AtyUtils.getText(tv_price3));
        // Without a picked effective date, today's date formatted as yyyy-MM-dd is sent.
        params.put("date", AtyUtils.isTextEmpty(tv_start_time) ?
                DataUtils.getCurrDate("yyyy-MM-dd") : AtyUtils.getText(tv_start_time));
        ZmStringRequest mStringRequest = new ZmStringRequest(
                API.basepay_savePasepay, params,
                new VolleySuccessListener(this, "工资设定", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        finish();
                    }
                },
                new VolleyErrorListener(this, "工资设定"));
        ZmVolley.request(mStringRequest, REQUEST_TAG);
    }
}
