/*
 * Builds a list screen in code and drives its paging. initFragment makes the views, initView calls
 * the subclass hooks in a fixed order and installs the refresh and scroll listeners, and initData
 * starts the first load. Pull-to-refresh and the end-of-list scroll both go through load, which
 * posts one request and, on its answer, replaces the items for page 1 or appends them for later
 * pages. The scroll listener and the response callbacks share pageindex, loading and hasMore, so
 * scrolling never starts a second request while one is still pending.
 */
package cn.melvirio.youxin.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.listener.VolleyErrorListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * A list screen: posts setUrl() with setParams(), page by page from pageindex 1, and shows what
 * filterResponse makes of each answer. A header area (topLayout) sits above the list, which has
 * pull-to-refresh and loads the next page when scrolled to its end.
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment {
    protected RelativeLayout rootLayout;
    protected LinearLayout topLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected List<T> dataList;
    protected int pageindex = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * loading is true from load until the answer or error arrives. hasMore stays false until the
     * first non-empty answer, so no paging happens before it. enableLoadMore comes from
     * setEnableRefreshLoadMore.
     */
    private boolean enableLoadMore, loading, hasMore;

    public abstract RecyclerView.LayoutManager initLayoutManager();

    public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

    public abstract String setUrl();

    public abstract Map<String, String> setParams();

    /**
     * @return the items of one answer, or null when the answer failed
     */
    public abstract List<T> filterResponse(String response);

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new RelativeLayout(mActivity);
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        topLayout = new LinearLayout(mActivity);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(topLayout);
        refreshLayout = new SwipeRefreshLayout(mActivity);
        recyclerView = new RecyclerView(mActivity);
        refreshLayout.addView(recyclerView);
        // Zero height with weight 1 makes the refresh layout fill whatever height topLayout
        // leaves.
        content.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // rootLayout is a RelativeLayout, so views added in initEndView can sit over the list.
        rootLayout.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    @Override
    public void initView(View view) {
        // dataList exists before initAdapter runs, so an adapter built there can hold it. load
        // clears and refills this same instance and never replaces it, which is what makes
        // notifyDataSetChanged show the new items.
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(initLayoutManager());
        // initTopView runs before the adapter exists. The header, footer, end-view and empty-view
        // hooks run once initAdapter has returned it.
        initTopView();
        adapter = initAdapter();
        initHeaderView(adapter);
        initFooterView(adapter);
        initEndView();
        View emptyView = setEmptyView();
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
        RecyclerView.ItemDecoration decoration = initItemDecoration();
        // The decoration is added only when the hook returns one.
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        setRefreshView();
        setAdapter();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pages only when all of these hold: load-more is on, the last answer had items,
                // no request is pending, the user scrolled down (dy > 0), and the list cannot
                // scroll further down. Example: page 3 answers with an empty list, so hasMore
                // becomes false and scrolling asks for nothing more until a later answer has items
                // again.
                if (enableLoadMore && hasMore && !loading && dy > 0 && !view.canScrollVertically(1)) {
                    // setParams is called inside load, so a subclass reads the raised pageindex
                    // there.
                    pageindex++;
                    load();
                }
            }
        });
        // Both features start on. Pull-to-refresh also needs setRefreshMode to return true.
        setEnableRefreshLoadMore(true, true);
        initListener();
    }

    @Override
    public void initData() {
        // The first load is a refresh, so the first answer is treated as page 1.
        refresh();
    }

    /**
     * Reloads from the first page.
     */
    public void refresh() {
        // Resetting to 1 makes the answer clear the old items before adding the new ones.
        pageindex = 1;
        load();
    }

    private void load() {
        // Set before the request is queued, so scroll events during the wait do not request
        // another page.
        loading = true;
        // setUrl and setParams are read anew on every call, and the request carries REQUEST_TAG.
        ZmVolley.request(new ZmStringRequest(setUrl(), setParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<T> datas = filterResponse(response);
                // Only the answer for page 1 clears the list; answers for later pages append.
                if (pageindex == 1) {
                    dataList.clear();
                }
                if (datas != null) {
                    dataList.addAll(datas);
                }
                // A null (failed) or empty answer stops paging. Any non-empty answer allows one
                // more page, whatever its size. Example: page 2 returns 3 items, hasMore is true,
                // and the next scroll to the end asks for page 3.
                hasMore = datas != null && !datas.isEmpty();
                adapter.notifyDataSetChanged();
                loaded();
            }
        }, new VolleyErrorListener(this, "加载数据") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener's own error handling runs first. Then the flag and the spinner are
                // reset as after a success.
                super.onErrorResponse(error);
                loaded();
            }
        }), REQUEST_TAG);
    }

    private void loaded() {
        // Runs on both success and error, so the spinner never stays on after an answer.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    protected void setEnableRefreshLoadMore(boolean enableRefresh, boolean enableLoadMore) {
        // Refresh is enabled only when the argument and setRefreshMode both agree. The load-more
        // flag takes effect on the next scroll event.
        refreshLayout.setEnabled(enableRefresh && setRefreshMode());
        this.enableLoadMore = enableLoadMore;
    }

    protected void setAdapter() {
        recyclerView.setAdapter(adapter);
    }

    protected void initListener() {
    }

    /**
     * Puts the views above the list into topLayout.
     */
    public void initTopView() {
    }

    /**
     * Hook for adding header views to the adapter. It runs after initAdapter and before the
     * adapter is set on the list.
     */
    public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    /**
     * Hook for adding footer views, called right after initHeaderView.
     */
    public void initFooterView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    /**
     * Puts views over the list into rootLayout.
     */
    public void initEndView() {
    }

    /**
     * @return the view the list shows while it has no items, or null
     */
    public View setEmptyView() {
        return null;
    }

    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    /**
     * @return whether the list can be pulled down to refresh
     */
    public boolean setRefreshMode() {
        return true;
    }

    /**
     * Styles the list.
     */
    public void setRefreshView() {
    }
}
