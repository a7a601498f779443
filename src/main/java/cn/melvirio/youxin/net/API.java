/*
 * Collects the server endpoint addresses used by the app's network calls as public static string
 * constants. Each endpoint is built by joining a relative path onto URL, which itself extends the
 * base address IP, so all of them are fixed when the class is first loaded. Changing IP therefore
 * moves every endpoint without edits elsewhere. Constants are grouped by feature: user, badges,
 * phrases, version, diary notes, home records, bookkeeping charts, attendance, permissions,
 * background image and pay configuration. Because API extends APIUtils, callers reach the token,
 * parameter and date helpers through the same class name as the endpoints.
 */
package cn.melvirio.youxin.net;

/**
 * Inheriting from APIUtils adds no state; it only lets the static helpers be called as
 * API.getParams(), API.getUserToken() and so on, next to the URL constants.
 */
public class API extends APIUtils {

	/**
	 * Read once from the JVM system property api.ip during class initialisation, falling back to
	 * the built-in address. Setting the property after API has loaded has no effect, and every
	 * other constant here follows this value.
	 */
	public static final String IP = System.getProperty("api.ip", "https://203.0.113.1:14388");
	/**
	 * Ends with a slash, so the endpoint constants below append paths without a leading slash; for
	 * example user/doLogin becomes IP + /yxjz/user/doLogin.
	 */
	public static final String URL = IP + "/yxjz/";
	/**
	 * Same prefix as URL but without the trailing slash, so any image path joined to it must bring
	 * its own leading slash; for example /img/a.png gives IP + /yxjz/img/a.png.
	 */
	public static final String IMAGE_URL = IP + "/yxjz";

	// 用户相关接口
	// 登录获取用户身份凭证
	public static final String user_doLogin = URL + "user/doLogin";
	// 个人中心
	public static final String user_mine = URL + "user/mine";
	// 我的勋章
	public static final String user_myBadge = URL + "user/myBadge";
	// 签到
	public static final String user_sign = URL + "user/sign";
	// 分享app
	public static final String user_share = URL + "user/share";
	// 用途介绍
	public static final String user_useDeal = URL + "user/useDeal";
	// 保存用户信息
	public static final String login_saveUser = URL + "login/saveUser";

	// 勋章相关接口
	// 勋章页面
	public static final String ygBadge_getBadge = URL + "ygBadge/getBadge";
	// 获取勋章详情
	public static final String ygBadge_badgeDetail = URL + "ygBadge/badgeDetail";

	// 用语相关接口
	// 用语列表
	public static final String ygDeal_getDeal = URL + "ygDeal/getDeal";

	// 版本相关接口
	// 当前版本（升级检查）
	public static final String version_getVersion = URL + "version/getVersion";

	// 日记模块接口
	// 新增保存
	public static final String note_addNote = URL + "note/addNote";
	// 日记列表
	public static final String note_noteList = URL + "note/noteList";
	// 日历日记列表
	public static final String note_noteListMonth = URL + "note/noteListMonth";
	// 删除日记
	public static final String note_deleteNote = URL + "note/deleteNote";
	// 查看日记详情
	public static final String note_checkNote = URL + "note/checkNote";
	// 修改重要标记
	public static final String note_updateImp = URL + "note/updateImp";

	// 首页接口
	// 主页面
	public static final String record_main = URL + "record/main";
	// 收入合计（月首 年首）
	public static final String record_yuexinHeji = URL + "record/yuexinHeji";
	// 通知列表
	public static final String notice_noticeList = URL + "notice/noticeList";
	// 保存通知
	public static final String notice_saveNotice = URL + "notice/saveNotice";
	// 删除通知
	public static final String notice_delNotice = URL + "notice/delNotice";
	// 统计数据
	public static final String record_tongji = URL + "record/tongji";
	// 我的主页数据导入
	public static final String record_daoruShuju = URL + "record/daoruShuju";
	// 保存背景图片
	public static final String saveBackgroundImage = URL + "saveBackgroundImage";
	// 主界面日历查询
	public static final String record_getCanlder = URL + "record/getCanlder";
	// 主界面日历查询（年月）
	public static final String record_getRecordByYearAndMonth = URL + "record/getRecordByYearAndMonth";

	// 记账接口
	// 添加类型页面
	public static final String addTypePage = URL + "charts/addTypePage";
	// 删除数据
	public static final String delType = URL + "charts/delType";
	// 添加数据
	public static final String addType = URL + "charts/addType";
	// 记账页面
	public static final String chargePage = URL + "charts/chargePage";
	// 记账保存
	public static final String saveCharge = URL + "charts/saveCharge";
	// 统计
	public static final String tongji = URL + "charts/tongji";
	// 账户本月收入统计
	public static final String thisMonth = URL + "charts/thisMonth";
	// 项目排行
	public static final String chargeStatistics = URL + "charts/chargeStatistics";
	// 其他收入和支出的数据列表
	public static final String others = URL + "charts/others";
	// 按类型查询用户消费
	public static final String getDaysShuju = URL + "charts/getDaysShuju";
	// 删除流水
	public static final String delRecord = URL + "charts/delRecord";
	// 修改流水
	public static final String editRecord = URL + "charts/editRecord";
	// 当天流水
	public static final String getDaysRecord = URL + "charts/getDaysRecord";
	// 某月的数据
	public static final String getShujuByMonth = URL + "charts/getShujuByMonth";


	// 考勤模块接口
	// 添加考勤状态
	public static final String editAttendanceList = URL + "editAttendanceList";
	// 查询考勤设置
	public static final String attendanceList = URL + "attendanceList";
	// 添加星期设置
	public static final String saveWeekdaysList = URL + "saveWeekdaysList";
	// 获取某个月的星期考勤的天数
	public static final String getAttendance = URL + "getAttendance";
	// 设置考勤
	public static final String saveAttendance = URL + "saveAttendance";
	// 周几设置
	public static final String weekdaysList = URL + "weekdaysList";

	/**
	 * Sits under the open/ segment, whereas the attendance and background-image constants around
	 * it are attached directly to URL with no module segment.
	 */
	public static final String open_quanxian = URL + "open/quanxian"; // 获取当前的开通权限

	// 主界面背景图片
	public static final String getBackgroundImage = URL + "getBackgroundImage"; // 获取用户背景图片
	/**
	 * Paired with setBackgroundImageCheck on the next line; the two paths differ only in the
	 * get/set verb, while the image itself goes through saveBackgroundImage and
	 * getBackgroundImage.
	 */
	public static final String getBackgroundImageCheck = URL + "getBackgroundImageCheck"; // 获取用户背景图片，是否全局显示
	public static final String setBackgroundImageCheck = URL + "setBackgroundImageCheck"; // 设置用户背景图片，是否全局显示

	// 配置中心接口
	// 基本工资
	public static final String basepay_getPasepay = URL + "basepay/getPasepay";
	// 基本工资，历史工资配置项
	public static final String basepay_savePasepay = URL + "basepay/savePasepay";
	// 基本工资，历史时薪配置项
	public static final String basepay_saveHourPay = URL + "basepay/saveHourPay";
	// 公积金设置
	public static final String gongjijin_saveGongjijin = URL + "gongjijin/saveGongjijin";
	// 社保设置
	public static final String shebao_saveShebao = URL + "shebao/saveShebao";
	// 补贴设置-默认补贴列表
	public static final String butie_butieList = URL + "butie/butieList";
	// 补贴设置-自定义
	public static final String butie_zdyButie = URL + "butie/zdyButie";
	// 补贴设置-保存
	public static final String butie_saveButie = URL + "butie/saveButie";
	// 补贴设置-开关
	public static final String butie_setButie = URL + "butie/setButie";
	// 补贴设置-删除
	public static final String butie_delButie = URL + "butie/delButie";
	// 扣款设置-默认列表
	public static final String koukuan_koukuanList = URL + "koukuan/koukuanList";
	// 扣款设置-自定义
	public static final String koukuan_zdyKoukuan = URL + "koukuan/zdyKoukuan";
	// 扣款设置-保存
	public static final String koukuan_saveKoukuan = URL + "koukuan/saveKoukuan";
	// 扣款设置-开关
	public static final String koukuan_setKoukuan = URL + "koukuan/setKoukuan";
	// 扣款设置-删除
	public static final String koukuan_delKoukuan = URL + "koukuan/delKoukuan";
}
