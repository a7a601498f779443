/*
 * One overtime statistics row whose fields arrive as strings and are parsed on demand.
 */
package cn.melvirio.youxin.bean;

import cn.melvirio.youxin.R;

import java.io.Serializable;

public class WorkStatisticsList implements Serializable {

    public String jinE;// "1", 加班金额
    public String jiaBanShiChang;// "9", 时长(分钟)
    public String shiXin;// "0", 时薪
    public String beishu;/*
                         * "1.50"
						 * 三倍及以上：颜色变蓝
						 * 1.5倍及以下：颜色红
						 */

    public int getJiaBanShiChang() {
        int jbsc = 0;
        try {
            jbsc = Integer.parseInt(jiaBanShiChang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jbsc;
    }

    /**
     * Picks a color from the parsed multiple. For example, "1.50" gives red because the test uses
     * <=, "2.00" gives light blue, and "3.00" gives blue. A null or unparsable value stays 0 and
     * also gives red.
     */
    public int getTextColor() {
        int color;
        double bs = 0;
        try {
            bs = Double.parseDouble(beishu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bs <= 1.5) {
            color = R.color.colorThemeRed;
        } else if (bs >= 3.0) {
            color = R.color.colorThemeBlue;
        } else {
            color = R.color.colorLightBlue;
        }
        return color;
    }
}
