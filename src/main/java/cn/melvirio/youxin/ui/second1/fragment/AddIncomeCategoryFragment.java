/*
 * Adds a new income or expense category by choosing a template item from a server list and
 * entering a name. The constructor turns the passed JSON into the titles of existing categories.
 * The list comes from addTypePage for the current user and type, and the first item found is
 * preselected into the name field and icon. List taps arrive as CategoryClickEvent and move the
 * selection, which lives both in SelectedItem and in each item's isClick flag. Submitting checks
 * the name and the selection, posts to addType, broadcasts AddIncomeCategoryEvent with isCallBack
 * and closes the activity.
 */
package cn.melvirio.youxin.ui.second1.fragment;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.AddIncomeCategoryAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.ClassifyList;
import cn.melvirio.youxin.bean.JiZhangFenleiList;
import cn.melvirio.youxin.event.AddIncomeCategoryEvent;
import cn.melvirio.youxin.event.CategoryClickEvent;
import cn.melvirio.youxin.net.API;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

@SuppressLint("ValidFragment")
public class AddIncomeCategoryFragment extends BaseRecyclerFragment<ClassifyList> implements View.OnClickListener {

    private int type;// 1.收入 2.支出
    /**
     * Only carried into the AddIncomeCategoryEvent posted after a successful add.
     */
    private boolean isCallBack;
    private View topView;
    private TextView tv_back;
    private ImageView iv_inco;
    private EditText et_name;

    private AddIncomeCategoryAdapter adapter;

    /**
     * The last parsed server list; filterResponse fills it and returns it.
     */
    private List<ClassifyList> list;

    /**
     * Titles of existing categories from the constructor JSON, with empty titles skipped;
     * submitSelected rejects a name equal to any of them.
     */
    public List<String> titles;

    public AddIncomeCategoryFragment(int type, boolean isCallBack, String mData) {
        this.type = type;
        this.isCallBack = isCallBack;

        List<JiZhangFenleiList> temp = JSON.parseArray(mData, JiZhangFenleiList.class);

        titles = new ArrayList<>();
        for (JiZhangFenleiList tp : temp) {
            if (!TextUtils.isEmpty(tp.title)) {
                titles.add(tp.title);
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_f0));
    }

    @Override
    public void initTopView() {
        // Drops a previously inflated header before inflating a new one, so repeated calls leave a
        // single header in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }

        topView = View.inflate(mActivity, R.layout.fragment_add_income_category, null);
        tv_back = topView.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        TextView tv_submit = topView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        iv_inco = topView.findViewById(R.id.iv_inco);
        et_name = topView.findViewById(R.id.et_name);

        // Types 1 and 2 pick the heading; any other value keeps the layout's own text.
        if (type == 1) {
            tv_back.setText("添加收入分类");
        } else if (type == 2) {
            tv_back.setText("添加支出分类");
        }

        topLayout.addView(topView);
    }

    @Override
    public BaseQuickAdapter<ClassifyList, BaseViewHolder> initAdapter() {
        // The adapter wraps dataList from the base class, the same list that changeSelected and
        // isHasSelected walk.
        adapter = new AddIncomeCategoryAdapter(0, dataList);
        return adapter;
    }

    @Override
    protected void initListener() {
        setEnableRefreshLoadMore(false, false);
    }

    @Override
    public String setUrl() {
        return API.addTypePage;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("type", type + "");
        return params;
    }

    /**
     * The item that will be submitted. filterResponse sets it to the first item found, and
     * changeSelected sets it to the item whose id matches the tapped one.
     */
    private JiZhangFenleiList SelectedItem;

    @Override
    public List<ClassifyList> filterResponse(String result) {
        AtyUtils.i("添加收入/支出分类", result);
        // When filterJson rejects the response, the list field is returned unchanged, which is
        // null on the first load.
        if (API.filterJson(result)) {
            list = API.parseJson(result, ClassifyList.class);
            if (list != null && list.size() > 0) {
                for (ClassifyList tp : list) {
                    if (tp.content != null && tp.content.size() > 0) {
                        // Only the first item of the first group with non-empty content is
                        // reached. Its title and icon fill the header, it is flagged isClick, and
                        // the method returns at once, leaving every other item unflagged. This
                        // needs et_name and iv_inco already bound by initTopView.
                        for (JiZhangFenleiList cnt : tp.content) {
                            // 设置第一个为选中
                            et_name.setText(cnt.title);
                            if (!AtyUtils.isTextEmpty(et_name)) {
                                et_name.setSelection(AtyUtils.getText(et_name).length());
                            }
                            MyApplication.imageLoader.loadImage(API.IMAGE_URL + cnt.inco, iv_inco);
                            cnt.isClick = true;
                            SelectedItem = cnt;
                            return list;
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                mActivity.finish();
                break;
            case R.id.tv_submit:
                // 提交
                submitSelected();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void updateData(CategoryClickEvent event) {
        // Otto delivers list taps here, and the event's cover, title and id drive changeSelected.
        changeSelected(event.Cover, event.Title, event.SelectedId);
    }

    /**
     * Fills the name and icon from the tapped item, sets isClick true only on items whose id
     * equals SelectedId and false on the rest, then redraws. If no id matches, every flag ends
     * false while SelectedItem keeps its old value, so submitSelected stops at isHasSelected. With
     * duplicate ids, the last match becomes SelectedItem.
     */
    private void changeSelected(String Cover, String Title, String SelectedId) {
        // 更换选中状态
        et_name.setText(Title);
        et_name.setSelection(AtyUtils.getText(et_name).length());
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + Cover, iv_inco);
        for (ClassifyList tp : dataList) {
            if (tp.content == null) {
                continue;
            }
            for (JiZhangFenleiList temp : tp.content) {
                temp.isClick = temp.id.equals(SelectedId);
                if (temp.isClick) {
                    SelectedItem = temp;
                }
            }
        }
        adapter.setNewData(dataList);
    }

    /**
     * Checks run in order: an empty name shows a toast, a name already in titles shows a toast,
     * and a missing selection returns silently. Only after all three is the request sent.
     */
    private void submitSelected() {
        String name = AtyUtils.getText(et_name);
        // 判断 是否已经存在
        if (TextUtils.isEmpty(name)) {
            AtyUtils.showShort(mActivity, "请输入名称", false);
            return;
        }

        if (titles != null && titles.size() > 0) {
            // Exact match against the constructor titles only; titles in the server list are not
            // checked here.
            if (titles.contains(name)) {
                AtyUtils.showShort(mActivity, "不可添加同名的收支类别", false);
                return;
            }
        }

        if (SelectedItem == null || !isHasSelected()) {
            return;
        }

        AtyUtils.i("选中的item", JSON.toJSONString(SelectedItem));

        showLoading("正在添加...");

        // Sends the selected template's id together with the typed name, which may differ from the
        // template's title.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", SelectedItem.id);
        params.put("title", AtyUtils.getText(et_name));
        params.put("type", type + "");
        ZmVolley.request(new ZmStringRequest(API.addType, params, new VolleySuccessListener(this, "添加分类", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Only this success path finishes the activity, after the event is posted.
                BusProvider.getInstance().post(new AddIncomeCategoryEvent(isCallBack));
                mActivity.finish();
            }
        }, new VolleyErrorListener(this, "添加分类", "添加分类失败，请稍后重试！")), REQUEST_TAG);
    }

    private List<String> getTittleAll() {
        List<String> titles = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ClassifyList tp : list) {
                if (tp.content != null && tp.content.size() > 0) {
                    for (JiZhangFenleiList cnt : tp.content) {
                        titles.add(cnt.title);
                    }
                }
            }
        }

        return titles;
    }

    /**
     * True when any item in dataList carries isClick, which catches a SelectedItem that
     * changeSelected has since unflagged.
     */
    private boolean isHasSelected() {
        for (ClassifyList tp : dataList) {
            if (tp.content == null) {
                continue;
            }
            for (JiZhangFenleiList cnt : tp.content) {
                if (cnt.isClick) {
                    return true;
                }
            }
        }

        return false;
    }
}
