/*
 * Lists bookkeeping detail records. Each row shows a title and remark (highlighted by keyWords
 * when set), a remote icon, a signed amount and the date. The delete icon asks for confirmation
 * and then calls delRecord. The edit icon opens JiZhangActivity for that record. Ids removed
 * through delRecord are collected in ids and exposed by getIds. The adapter registers itself with
 * BusProvider when it is constructed.
 */
package cn.melvirio.youxin.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.DayShujuInfo;
import cn.melvirio.youxin.event.DeleteDetailEvent;
import cn.melvirio.youxin.event.JiZhangEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second1.activity.JiZhangActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @Description: 记账明细
 */
public class JiZhangDetailAdapter extends BaseQuickAdapter<DayShujuInfo, BaseViewHolder> {

    /**
     * Only grows, and only after the server confirms a deletion; duplicates are not filtered.
     */
    private List<String> ids;

    public JiZhangDetailAdapter(int layoutResId, @Nullable List<DayShujuInfo> data) {
        super(R.layout.item_jizhang_detail, data);
        BusProvider.getInstance().register(this);
        ids = new ArrayList<String>();
    }

    @Override
    protected void convert(BaseViewHolder helper, DayShujuInfo item) {
        // When keyWords is empty the plain title is shown; otherwise AtyUtils.matcherSearchKey
        // marks the matches in the theme color.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.keyWords) ? item.title : AtyUtils.matcherSearchKey(ContextCompat.getColor(mContext, R.color.colorTheme), item.title, item.keyWords));
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.inco, helper.getView(R.id.iv_inco));
        // The "备注：" prefix is added before matching, so the highlight is searched over the
        // prefixed text.
        helper.setText(R.id.tv_remark, TextUtils.isEmpty(item.keyWords) ? "备注：" + item.ramark : AtyUtils.matcherSearchKey(ContextCompat.getColor(mContext, R.color.colorTheme), "备注：" + item.ramark, item.keyWords));
        // Type 1 is shown with "+" and every other type with "-", followed by the amount formatted
        // by AtyUtils.get2Point.
        helper.setText(R.id.tv_money, item.type == 1 ? "+" + AtyUtils.get2Point(item.money) : "-" + AtyUtils.get2Point(item.money));
        helper.setText(R.id.tv_date, "记账日期：" + item.date);
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless the confirm button is pressed.
                DefaultHintDialog upgradeDialog = new DefaultHintDialog(mContext);
                upgradeDialog.showHintDialog2("您真的要删除记录吗？", new ConfirmHintDialogListener(){
                    @Override
                    public void clickConfirmButton() {
                        delRecord(item.id, item);
                    }
                });
            }
        });


        // Only the bound last row gets 28dp side and 12dp vertical margins; a recycled view bound
        // elsewhere gets the layout's params without margins back.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            LinearLayout ll_item = helper.getView(R.id.ll_item);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp_12 = AtyUtils.dip2px(mContext, 12);
            int dp_28 = AtyUtils.dip2px(mContext, 28);
            lp.setMargins(dp_28, dp_12, dp_28, dp_12);//4个参数按顺序分别是左上右下
            ll_item.setLayoutParams(lp);
        } else {
            helper.getView(R.id.ll_item).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }


        helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtyUtils.i("修改记账", JSON.toJSONString(item));
                // Records without a typeKindsId cannot be opened for editing; the tap is only
                // logged.
                if (!TextUtils.isEmpty(item.typeKindsId)) {
                    mContext.startActivity(new Intent(mContext, JiZhangActivity.class).putExtra("typeKindsId", item.typeKindsId).putExtra("date", item.date).putExtra("id", item.id));
                }
            }
        });
    }

    /**
     * 删除记录
     */
    public void delRecord(String id, final DayShujuInfo item) {
        // mContext must implement IBaseView, or this cast throws ClassCastException.
        final IBaseView mView = (IBaseView) mContext;
        mView.showLoading("正在删除...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", id);
        ZmVolley.request(new ZmStringRequest(API.delRecord, params, new VolleySuccessListener(mView, "记录删除", 3) {
            @Override
            public void onSuccessResponse(String response) {
                // The id is recorded only on success, so getIds reflects deletions the server
                // accepted.
                ids.add(item.id);
                // Removes by object rather than by position, and setNewData rebinds every row, so
                // the last-row margins move to whichever record is now last.
                mData.remove(item);
                setNewData(mData);

                BusProvider.getInstance().post(new DeleteDetailEvent());
                BusProvider.getInstance().post(new JiZhangEvent(3));
            }
        }, new VolleyErrorListener(mView, "记录删除", "记录删除")), mView.getRequestTag());
    }

    /**
     * Returns the live list, not a copy, so later deletions appear in it.
     */
    public List<String> getIds() {
        return ids;
    }
}
