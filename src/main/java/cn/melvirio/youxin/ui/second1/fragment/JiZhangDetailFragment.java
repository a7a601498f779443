/*
 * Lists DayShujuInfo records between dateStart and dateEnd from getDaysRecord, with type choosing
 * which extra filter parameter is sent. Refresh is enabled and load-more is off, and a
 * JiZhangEditFinishEvent from the bus reloads the list. setKeyWords filters the already loaded
 * dataList locally and replaces the adapter's contents with the matches.
 */
package cn.melvirio.youxin.ui.second1.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.adapter.JiZhangDetailAdapter;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.DayShujuInfo;
import cn.melvirio.youxin.event.JiZhangEditFinishEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记账详情
 */
@SuppressLint("ValidFragment")
public class JiZhangDetailFragment extends BaseRecyclerFragment<DayShujuInfo> {

    private String dateStart;
    private String dateEnd;
    private int type;// -1 有搜索关键字  0.全部 1.收入 2.支出
    private String keyWords = "";
    // 分类Id 跳转过来的
    private String typeRecord;

    private JiZhangDetailAdapter adapter;

    public JiZhangDetailFragment(String dateStart, String dateEnd, int type, String typeRecord) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.type = type;
        this.typeRecord = typeRecord;
    }

    /**
     * Needs initAdapter to have run, since the adapter is used on every call. A null or empty
     * title or remark is replaced with an empty string so contains cannot throw, and each item is
     * stamped with the keyword. An empty keyword matches every item, and items whose id is in
     * adapter.getIds() are left out. Filtering always starts from dataList, not from the adapter's
     * current contents, so both narrowing and widening the keyword work.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;

        //输入中....
        List<DayShujuInfo> temp = new ArrayList<>();
        temp.clear();
        if (dataList != null && dataList.size() > 0) {
            for (DayShujuInfo tp : dataList) {
                if (TextUtils.isEmpty(tp.title)) {
                    tp.title = "";
                }
                if (TextUtils.isEmpty(tp.ramark)) {
                    tp.ramark = "";
                }

                tp.keyWords = keyWords;

                if (tp.title.contains(keyWords) || tp.ramark.contains(keyWords)) {
                    if (adapter.getIds() != null && adapter.getIds().size() > 0) {
                        if (!adapter.getIds().contains(tp.id)) {
                            temp.add(tp);
                        }
                    } else {
                        temp.add(tp);
                    }
                }
            }
        }

        adapter.setNewData(temp);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<DayShujuInfo, BaseViewHolder> initAdapter() {
        adapter = new JiZhangDetailAdapter(0, dataList);
        return adapter;
    }

    @Subscribe
    public void updateEditFinishEvent(JiZhangEditFinishEvent event) {
        refresh();
    }

    @Override
    public String setUrl() {
        return API.getDaysRecord;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("begin", dateStart);
        params.put("end", dateEnd);
        // Types 1 and 2 send type, -1 sends the current keyWords as search, -2 sends typeRecord as
        // type, and 0 sends only the dates.
        if (type == 1 || type == 2) {
            params.put("type", type + "");
        }
        if (type == -1) {
            params.put("search", keyWords);
        }
        if (type == -2) {
            params.put("type", typeRecord);
        }
        return params;
    }

    @Override
    public List<DayShujuInfo> filterResponse(String json) {
        AtyUtils.i("记账列表", json);
        // Stays null when filterJson rejects the response.
        List<DayShujuInfo> mList = null;
        if (API.filterJson(json)) {
            mList = API.parseJson(json, DayShujuInfo.class);
        }
        return mList;
    }

    @Override
    protected void initListener() {
        setEnableRefreshLoadMore(true, false);
    }
}
