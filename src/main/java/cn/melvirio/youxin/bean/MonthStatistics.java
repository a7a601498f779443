package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Monthly wage breakdown: base pay, overtime, allowances, deductions and insurance.
 */
public class MonthStatistics implements Serializable {

    public String title;//标题
    public double gongjijin;//公积金金额
    public String gongjijinid;//公积金id
    public double jibengongzimoney;//基本工资
    public double jiabangongzi;//加班工资
    public double butiexiangmumoney;//补贴项目金额
    public double shebao;//社保
    public String shebaoid;//社保id
    public String koukuantitle;//扣款总计
    public double koukuanxiangmumoney;//扣款总金额
    public double benyueshouru;//本月收入
    /**
     * Both lists are initialised empty, so they are not null when absent from the response.
     */
    public List<MonthStatisticsList> butielist = new ArrayList<>(); //补贴列表
    public List<MonthStatisticsList> koukuanxiangqing = new ArrayList<>();//扣款详情列表
    public String butie;//补贴
    public double qitaxiangmumoney;//其他项目金额
    public String qitaxiangmu;//其他项目
    public double jibenxiangmu;//基本项目
}
