/*
 * Edits a single monthly amount for one statistics entry and saves it to the server. The intent
 * supplies the type (1–4), the entry and a date, and the screen closes at once if any of these is
 * missing. The custom keyboard's complete action parses the amount and posts it. On success it
 * broadcasts a WorkStatisticsEvent, returns RESULT_OK and finishes.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.MonthStatisticsList;
import cn.melvirio.youxin.event.WorkStatisticsEvent;
import cn.melvirio.youxin.net.API;

import com.jay.easykeyboard.SystemKeyboard;
import com.jay.easykeyboard.action.KeyBoardActionListence;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class EditMonthStatisticsActivity extends BaseActivity {
    private int type;
    private MonthStatisticsList dataBean;
    private String date;
    private TextView tv_statistics_name;
    private EditText et_statistics_money;
    private SystemKeyboard mKeyboard;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        dataBean = (MonthStatisticsList) intent.getSerializableExtra("data");
        date = intent.getStringExtra("date");
        // With a missing type, entry or date the activity finishes. The later init steps still
        // run, which is why initTitlebar and initView check dataBean for null.
        if (type == 0 || dataBean == null || TextUtils.isEmpty(date)) {
            finish();
            return;
        }
        // Keeps only the first seven characters of the date, so the save is keyed by that prefix;
        // a shorter string would throw here.
        date = date.substring(0, 7);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("编辑" + (dataBean == null ? "" : dataBean.getTitleName()))
                .setBackImage(R.drawable.ic_back_theme).setLineHeight(0.5f).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_edit_month_statistics);
    }

    @Override
    public void initView() {
        tv_statistics_name = findViewById(R.id.tv_statistics_name);
        et_statistics_money = findViewById(R.id.et_statistics_money);
        mKeyboard = findViewById(R.id.mSystemKeyboard);
        if (dataBean == null) { // 没有数据时界面已在关闭
            return;
        }
        tv_statistics_name.setText(dataBean.getTitleName() + "(元/月)");
        // A missing amount is shown as "0.00". The cursor is moved to the end so that keyboard
        // input appends.
        et_statistics_money.setText(AtyUtils.get2Point(dataBean.money == null ? "0.00" : dataBean.money));
        et_statistics_money.setSelection(et_statistics_money.getText().length());
        // Edit2PointTextWatcher is attached after the initial text is set, so it only sees the
        // user's edits.
        et_statistics_money.addTextChangedListener(new Edit2PointTextWatcher(et_statistics_money));
    }

    @Override
    public void initData() {
        // The keyboard writes into the money field, and its complete key triggers the save. The
        // other keyboard callbacks do nothing.
        mKeyboard.setEditText(et_statistics_money);
        mKeyboard.setOnKeyboardActionListener(new KeyBoardActionListence() {
            @Override
            public void onComplete() {
                double money = 0;
                try {
                    // Text that fails to parse, such as an empty field, is saved as 0, because
                    // money keeps its default.
                    money = Double.parseDouble(AtyUtils.getText(et_statistics_money));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editMonthStatistics(money);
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
        });
    }

    // 编辑4个月收益。1补贴2扣款3社保4公积金
    private void editMonthStatistics(final double money) {
        String url = null;
        switch (type) {
            case 1:
                url = API.butie_setButie;
                break;
            case 2:
                url = API.koukuan_setKoukuan;
                break;
            case 3:
                url = API.shebao_saveShebao;
                break;
            case 4:
                url = API.gongjijin_saveGongjijin;
                break;
        }
        showLoading("正在保存...");
        // The request carries the user id, the date prefix, the entry id and the amount formatted
        // by get2Point.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("date", date);
        params.put("id", dataBean.id);
        params.put("money", AtyUtils.get2Point(money));
        ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this,
                "1补贴2扣款3社保4公积金", 3) {

            @Override
            public void onSuccessResponse(String response) {
                // The event code is the type offset by 9, e.g. type 3 posts 12, so listeners can
                // tell which of the four statistics changed.
                BusProvider.getInstance().post(new WorkStatisticsEvent(type + 9));
                // Sets the result and finishes only inside the success callback. A failure shows
                // the error message and leaves the screen open for another try.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new VolleyErrorListener(this, "1补贴2扣款3社保4公积金", "保存失败，请稍后再试！")), REQUEST_TAG);
    }
}
