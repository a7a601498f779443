/*
 * Profile tab that shows the user's avatar, name, three badge rows with counts, a sign-in button
 * and a menu of further screens. UserInfoPresenter loads the user in initData and again on every
 * onResume, and hands the result to setUserInfo, which stores it and fills all widgets. Until that
 * first delivery `user` is null, so the save, sign-in and two "coming soon" menu actions do
 * nothing. When MyApplication.getAppType returns 2, badge rows two and three switch labels and
 * data sources, and two extra menu entries appear. Tapping the avatar offers logout, which clears
 * stored data and returns to PreLoginActivity.
 */
package cn.melvirio.youxin.ui.third;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.SignGloryBadgeAdapter;
import cn.melvirio.youxin.adapter.UserMenuAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.youxin.bean.UserMenu;
import cn.melvirio.youxin.jpush.JPushUtils;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.presenter.UserInfoPresenter;
import cn.melvirio.youxin.ui.PreLoginActivity;
import cn.melvirio.youxin.ui.second2.activity.WagesActivity;
import cn.melvirio.youxin.ui.third.activity.AboutUsActivity;
import cn.melvirio.youxin.ui.third.activity.GloryBadgeActivity;
import cn.melvirio.youxin.ui.third.activity.TimeRemindActivity;
import cn.melvirio.youxin.view.UserInfoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ThirdFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,UserInfoView {

    private ImageView iv_user_avatar;
    private TextView tv_user_name, tv_user_save, tv_user_sign,
            tv_badge_name1, tv_badge_name2, tv_badge_name3,
            tv_badge_count1, tv_badge_count2, tv_badge_count3;
    private RecyclerView rv_badge1, rv_badge2, rv_badge3, rv_user_menu;

    private UserMenuAdapter menuAdapter;
    private List<UserMenu> menuList;

    /**
     * Null until setUserInfo first runs; click handlers check it before acting.
     */
    private UserInfo user;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_third, null);
    }

    @Override
    public void initView(View view) {

        iv_user_avatar = view.findViewById(R.id.iv_user_avatar);

        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_user_save = view.findViewById(R.id.tv_user_save);
        tv_user_sign = view.findViewById(R.id.tv_user_sign);
        rv_badge1 = view.findViewById(R.id.rv_badge1);
        tv_badge_count1 = view.findViewById(R.id.tv_badge_count1);
        tv_badge_name1 = view.findViewById(R.id.tv_badge_name1);
        rv_badge2 = view.findViewById(R.id.rv_badge2);
        tv_badge_count2 = view.findViewById(R.id.tv_badge_count2);
        tv_badge_name2 = view.findViewById(R.id.tv_badge_name2);
        rv_badge3 = view.findViewById(R.id.rv_badge3);
        tv_badge_count3 = view.findViewById(R.id.tv_badge_count3);
        tv_badge_name3 = view.findViewById(R.id.tv_badge_name3);

        rv_user_menu = view.findViewById(R.id.rv_user_menu);

        iv_user_avatar.setOnClickListener(this);
        tv_user_save.setOnClickListener(this);
        tv_user_sign.setOnClickListener(this);

        // Each badge list needs its own manager, because a LayoutManager can serve only one
        // RecyclerView; reversed layout with stack-from-end places item 0 at the bottom of the
        // list.
        LinearLayoutManager manager1 = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, true);
        manager1.setStackFromEnd(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, true);
        manager2.setStackFromEnd(true);
        LinearLayoutManager manager3 = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, true);
        manager3.setStackFromEnd(true);
        rv_badge1.setLayoutManager(manager1);
        rv_badge2.setLayoutManager(manager2);
        rv_badge3.setLayoutManager(manager3);

        rv_user_menu.setLayoutManager(new LinearLayoutManager(mActivity));

        // These labels must match the data chosen in setUserInfo, which uses the overtime fields
        // for app type 2 and the bookkeeping fields for app type 1.
        if (MyApplication.getAppType(mActivity) == 2) {
            tv_badge_name2.setText("记加班天数");
            tv_badge_name3.setText("记加班小时");
        }

        initMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here as well as in initData keeps badges and the sign-in state current whenever
        // the tab becomes visible again.
        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout only runs after the user confirms in the two-button dialog.
            case R.id.iv_user_avatar:// 退出登录
                DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                dialog.showHintDialog2("暂不退出", "退出登录", "提示", "您的记录数据已保存本登录账号，\n下次登录时依然可以使用本账号。", new ConfirmHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        // Stored preferences and the push alias are cleared right away, and
                        // cleared again when the delayed task runs.
                        showLoading("正在退出登录...");
                        SpUtils.clearData(mActivity);
                        JPushUtils.getInstance().setAlias("");
                        // The task is posted on the avatar view and runs after 3000 ms, which
                        // keeps the loading indicator up for that long before navigating.
                        iv_user_avatar.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dismissLoading();
                                MobclickAgent.onProfileSignOff();
                                JPushUtils.getInstance().setAlias("");
                                SpUtils.clearData(mActivity);
                                AtyUtils.showShort(mActivity, "退出成功", false);
                                if (isAdded()) {// 页面已离开时不再跳转
                                    startActivity(new Intent(mActivity, PreLoginActivity.class));
                                    // Finishing the host activity stops the back button from
                                    // returning to the logged-out profile.
                                    getActivity().finish();
                                }
                            }
                        }, 3000);
                    }
                });
                break;
            // Only the icon and a toast change here; no request is sent.
            case R.id.tv_user_save:
                if (user != null) {
                    tv_user_save.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_save_selected, 0, 0, 0);
                    AtyUtils.showShort(mActivity, "已储存", false);
                }
                break;
            case R.id.tv_user_sign:// 签到
                if (user != null) {
                    // A signFlag of 2 sends the sign-in request, 1 only shows a toast, and any
                    // other value is ignored.
                    if (user.signFlag == 2) {
                        toSign();
                    } else if (user.signFlag == 1) {
                        AtyUtils.showShort(mActivity, "今天已经签过到了", false);
                    }
                }
                break;
        }
    }

    private void initMenu() {
        // Each entry carries a fixed id separate from its position. For app type 2, the salary
        // entry is inserted at index 0, shifting the rest, so the badge entry moves from position
        // 0 to 1.
        menuList = new ArrayList<>();
        menuList.add(new UserMenu(1, R.drawable.user_menu_badge, "荣耀徽章"));
        menuList.add(new UserMenu(2, R.drawable.user_menu_notice, "定时提醒"));
        menuList.add(new UserMenu(3, R.drawable.user_menu_comment, "好评鼓励"));
        menuList.add(new UserMenu(4, R.drawable.user_menu_about, "关于我们"));
        menuList.add(new UserMenu(5, R.drawable.user_menu_signature, "艺术签名"));
        if (MyApplication.getAppType(mActivity) == 2) {
            menuList.add(0, new UserMenu(6, R.drawable.user_menu_setting, "薪资设置"));
            menuList.add(new UserMenu(7, R.drawable.user_menu_jizhang, "友心记账"));
        }
        menuAdapter = new UserMenuAdapter(0, menuList);
        menuAdapter.setOnItemClickListener(this);
        rv_user_menu.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the same list the adapter shows, and the switch on the item's id
        // keeps actions correct whatever order the list was built in.
        UserMenu item = menuList.get(position);
        switch (item.id) {
            case 1:// 荣耀徽章
                startActivity(new Intent(mActivity, GloryBadgeActivity.class));
                break;
            case 2:// 定时提醒
                startActivity(new Intent(mActivity, TimeRemindActivity.class));
                break;
            case 3:// 好评鼓励
                // This app's own package name is passed, so the store opens this app's page.
                goToMarket(getActivity().getPackageName());
                break;
            case 4:// 关于我们
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case 5:// 艺术签名
                if (user != null) {
                    AtyUtils.showShort(mActivity, "敬请期待！", false);
                }
                break;
            case 6:// 薪资设置
                startActivity(new Intent(mActivity, WagesActivity.class));
                break;
            case 7:// 友心记账
                if (user != null) {
                    AtyUtils.showShort(mActivity, "敬请期待！", false);
                }
                break;
        }

    }

    /**
     * Opens the store page through a market: URI. When no installed app handles the intent,
     * startActivity throws, and the catch shows a toast instead of crashing.
     */
    private void goToMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A new-task flag lets the store open in its own task rather than in this app's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            AtyUtils.showShort(mActivity, "您的手机没有安装Android应用市场", false);
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // First load; onResume requests the same data again.
        mPresenter.getUserInfo();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaching lets the presenter call back into setUserInfo through the UserInfoView
        // interface.
        mPresenter.onAttach(this);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        this.user=user;
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+user.headimage, iv_user_avatar, R.drawable.default_avatar);
        tv_user_name.setText(user.name);
        rv_badge1.setAdapter(new SignGloryBadgeAdapter(R.layout.item_sign_glory_badge, user.qiandaotianshuhuizhang));
        rv_badge2.setAdapter(new SignGloryBadgeAdapter(R.layout.item_sign_glory_badge,
                MyApplication.getAppType(mActivity) == 1 ? user.jizhangshuhuizhang : user.jiabanhuizhang));
        rv_badge3.setAdapter(new SignGloryBadgeAdapter(R.layout.item_sign_glory_badge,
                MyApplication.getAppType(mActivity) == 1 ? user.jizhangbishuhuizhang : user.jiabanxiaoshihuizhang));
        tv_badge_count1.setText(user.qiandaotianshu);
        tv_badge_count2.setText(MyApplication.getAppType(mActivity) == 1 ? user.jizhangtianshu : user.jiabantianshu);
        tv_badge_count3.setText(MyApplication.getAppType(mActivity) == 1 ? user.jizhangbishu : user.jiabanxiaoshi);
        // A signFlag of 1 shows the selected icon; any other value shows the normal one.
        tv_user_sign.setCompoundDrawablesWithIntrinsicBounds(user.signFlag == 1 ? R.drawable.user_sign_selected : R.drawable.user_sign_normal, 0, 0, 0);
    }

    private void toSign() {
        // The request carries only the user id.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest(API.user_sign, params,
                new VolleySuccessListener(this, "签到", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        signSuccess();
                    }
                }, new VolleyErrorListener(this, "签到", "签到失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void signSuccess() {
        // The icon is switched at once for feedback; the following refetch then resets it from the
        // server's signFlag and updates the sign-in count.
        tv_user_sign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_sign_selected, 0, 0, 0);
        mPresenter.getUserInfo();
    }
}
