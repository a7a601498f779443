/*
 * Serializable user profile returned by the server, with counters kept as strings and lists of
 * earned badge identifiers. saveUserInfo is the step that makes the profile current on the device:
 * it stores id, avatar and name locally and binds push delivery to the user id.
 */
package cn.melvirio.youxin.bean;

import android.content.Context;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.jpush.JPushUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    public String id;
    public String createDate;
    public String updateDate;
    public String remarks;
    public boolean isNewRecord;
    public String phone;
    public String name;
    public String wxId;
    public String qqId;
    public String jizhangbishu;
    public String jiabanxiaoshi;

    public String jiabantianshu;
    public String qiandaotianshu;
    public String jizhangtianshu;
    public String chargeCount;
    public String chargeDays;
    public String signDays;
    public String signdays;
    public String headimage;

    public List<String> jiabanhuizhang;
    public List<String> jiabanxiaoshihuizhang;
    public List<String> qiandaotianshuhuizhang;
    public List<String> jizhangshuhuizhang;
    public List<String> jizhangbishuhuizhang;

    public int signFlag;

    //保存用户信息
    public void saveUserInfo(Context context) {
        // Other code must read these values with the same keys: "user_id", "user_avatar" and
        // "user_nick_name".
        SpUtils.putData(context, "user_id", id);
        SpUtils.putData(context, "user_avatar", headimage);
        SpUtils.putData(context, "user_nick_name", name);
        AtyUtils.i("我的Id", id);
        // The push alias follows the last saved id, so a later save retargets pushes to that user.
        JPushUtils.getInstance().setAlias(id);
    }
}
