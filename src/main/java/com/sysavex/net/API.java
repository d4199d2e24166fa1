/*
 * Builds each server endpoint URL by appending a fixed path to the shared DOMAIN base. Most
 * features come in pairs: methods ending in NotLogin use the apiv1_i_ paths and their logged-in
 * twins use the apiv1_r_ paths, so callers choose one by login state. Each method only joins
 * strings, so calling one sends nothing, and the result depends on DOMAIN at the moment of the
 * call.
 */
package com.sysavex.net;

public class API {

    /**
     * Not final, so assigning a new base changes every URL built afterwards; each path is appended
     * with no slash of its own, so the base must end with one.
     */
    public static String DOMAIN = "https://api.example/";

    /**
     * 获取图形验证码
     *
     * @return
     */
    public static String captcha() {
        // Only a path; any inputs go as request parameters, which HttpClient merges with its auth
        // parameters.
        return DOMAIN + "Apiv1_code/authcode";
    }

    /**
     * 验证图形验证码
     */
    public static String CompareCatcha(){
        // Sibling of captcha() under the same Apiv1_code prefix, differing only in the ckauthcode
        // segment.
        return DOMAIN + "Apiv1_code/ckauthcode";
    }

    /**
     * 注册
     *
     * @return
     */
    public static String register() {
        // Capitalised segment, so DOMAIN is followed directly by Apiv1_Reg; the case is sent
        // exactly as written.
        return DOMAIN + "Apiv1_Reg";
    }

    /**
     * 登录
     *
     * @return
     */
    public static String login() {
        // Uses the capitalised Apiv1_ form like register().
        return DOMAIN + "Apiv1_Login";
    }

    /**
     * 修改密码
     *
     * @return
     */
    public static String modifyPassword() {
        // Lowercase apiv1_ prefix, as most paths below use.
        return DOMAIN + "apiv1_editpwd";
    }

    /**
     * 重置密码
     *
     * @return
     */
    public static String resetPassword() {
        // Differs from modifyPassword() only in the last segment, repwd instead of editpwd.
        return DOMAIN + "apiv1_repwd";
    }

    /**
     * 用户协议
     *
     * @return
     */
    public static String userProtocol() {
        return DOMAIN + "apiv1_agreement";
    }

    /**
     * 获取推荐菜谱列表
     *
     * @return
     */

    public static String recommendCookbooks() {
        // The only path under apiv1_home; the food methods below use apiv1_food.
        return DOMAIN + "apiv1_home/daily_recipes";
    }

    /**
     * 获取普通食物的列表
     * @return
     */
    public static String popularFoodList() {
        // popularFoodList() and foodList() share apiv1_food and differ only in the last segment,
        // normal versus list.
        return DOMAIN + "apiv1_food/normal";
    }

    /**
     * 获取查营养的食物列表
     * @return
     */
    public static String foodList() {
        return DOMAIN + "apiv1_food/list";
    }

    /**
     * 关怀 天天宣教文章列表
     *
     * @return
     */
    public static String findArticleList() {
        // Listing path; getArticlePage() gives the single-article path, which expects a value
        // appended.
        return DOMAIN + "apiv1_article/list";
    }

    /**
     * 未登录提交体重信息接口
     *
     * @return
     */
    public static final String addWeightNotLogin() {
        // Weight, diet and blood-pressure methods follow one scheme: the i segment serves the
        // NotLogin variant and the r segment the logged-in one, with add, edit, del, list and info
        // actions.
        return DOMAIN + "apiv1_i_weight/add";
    }

    /**
     * 登录提交体重信息接口
     *
     * @return
     */
    public static final String addWeight() {
        // Logged-in twin of addWeightNotLogin(); only the i/r segment differs.
        return DOMAIN + "apiv1_r_weight/add";
    }

    /**
     * 登录编辑体重接口
     *
     * @return
     */
    public static final String editWeight() {
        return DOMAIN + "apiv1_r_weight/edit";

    }

    /**
     * 未登录编辑体重接口
     *
     * @return
     */
    public static final String editWeightNotLogin() {
        return DOMAIN + "apiv1_i_weight/edit";

    }

    /**
     * 编辑干体重
     *
     * @return
     */
    public static final String editDryWeight() {
        // Dry weight has its own apiv1_dryweight prefix and no NotLogin variant; dryWeight() at
        // the end of this class reads from apiv1_r_weight/dryweight instead.
        return DOMAIN + "apiv1_dryweight/edit";

    }

    /**
     * 未登录删除体重信息
     *
     * @return
     */
    public static final String deleteWeightNotLogin() {
        // del is the delete action in both the i and r variants.
        return DOMAIN + "apiv1_i_weight/del";

    }

    /**
     * 登录删除体重信息
     *
     * @return
     */
    public static final String deleteWeight() {
        return DOMAIN + "apiv1_r_weight/del";

    }

    /**
     * 未登录提交饮食记录信息接口
     *
     * @return
     */
    public static final String addDietRecordNotLogin() {
        // Diet records use the food resource: apiv1_i_food for the NotLogin variant and
        // apiv1_r_food when logged in.
        return DOMAIN + "apiv1_i_food/add";
    }

    /**
     * 登录提交饮食记录信息接口
     *
     * @return
     */
    public static final String addDietRecord() {
        return DOMAIN + "apiv1_r_food/add";
    }

    /**
     *  编辑登录的饮食记录
     * @return
     */
    public static final String editDietRecord() {
        // Diet edit paths end in edit, mirroring the weight methods.
        return DOMAIN + "apiv1_r_food/edit";
    }

    /**
     * 编辑没登录的饮食记录
     * @return
     */
    public static final String editDietRecordNotLogin() {
        return DOMAIN + "apiv1_i_food/edit";
    }

    /**
     * 未登录删除饮食记录信息接口
     *
     * @return
     */
    public static final String deleteDietRecordNotLogin() {
        return DOMAIN + "apiv1_i_food/del";
    }

    /**
     * 登录删除饮食记录信息接口
     *
     * @return
     */
    public static final String deleteDietRecord() {
        return DOMAIN + "apiv1_r_food/del";
    }

    /**
     * 查询多日历史体重未登录
     *
     * @return
     */
    public static final String weightListNotLogin() {
        // info covers several days, while the list action in todayWeight() covers a single day.
        return DOMAIN + "apiv1_i_weight/info";
    }

    /**
     * 查询多日历史体重登录
     *
     * @return
     */
    public static final String weightList() {
        return DOMAIN + "apiv1_r_weight/info";
    }

    /**
     * 某天的体重数据未登录
     *
     * @return
     */
    public static final String todayWeightNotLogin() {
        return DOMAIN + "apiv1_i_weight/list";
    }

    /**
     * 某天的体重数据登录
     *
     * @return
     */
    public static final String todayWeight() {
        return DOMAIN + "apiv1_r_weight/list";
    }

    /**
     * 未登录状态添加血压记录
     *
     * @return
     */
    public static final String addBloodPressureRecordNotLogin() {
        // Blood pressure uses apiv1_i_bloodpressure and apiv1_r_bloodpressure with the same add,
        // edit, del, list and info actions as weight.
        return DOMAIN + "apiv1_i_bloodpressure/add";
    }

    /**
     * 未登录 编辑血压
     *
     * @return
     */
    public static final String editBloodPressureRecordNotLogin() {
        return DOMAIN + "apiv1_i_bloodpressure/edit";
    }

    /**
     * 登录状态添加血压记录
     *
     * @return
     */
    public static final String addBloodPressureRecord() {
        return DOMAIN + "apiv1_r_bloodpressure/add";
    }

    /**
     * 编辑血压登录状态
     *
     * @return
     */
    public static final String editBloodPressureRecord() {
        return DOMAIN + "apiv1_r_bloodpressure/edit";
    }

    /**
     * 未登录状态删除血压记录
     *
     * @return
     */
    public static final String deleteBloodPressureRecordNotLogin() {
        return DOMAIN + "apiv1_i_bloodpressure/del";
    }

    /**
     * 已登录状态删除血压记录
     *
     * @return
     */
    public static final String deleteBloodPressureRecord() {
        return DOMAIN + "apiv1_r_bloodpressure/del";
    }

    /**
     * 某天未登录状态血压数据
     *
     * @return
     */
    public static final String todayBloodPressureNotLogin() {
        return DOMAIN + "apiv1_i_bloodpressure/list";
    }

    /**
     * 登录状态某天血压数据
     *
     * @return
     */
    public static final String todayBloodPressure() {
        return DOMAIN + "apiv1_r_bloodpressure/list";
    }

    /**
     * 未登录状态查询多日平均值
     *
     * @return
     */
    public static final String bloodPressureOfDayNotLogin() {
        // For blood pressure the info action serves multi-day averages.
        return DOMAIN + "apiv1_i_bloodpressure/info";
    }

    /**
     * 登录状态查询多日平均值
     *
     * @return
     */
    public static final String bloodPressureOfDay() {
        return DOMAIN + "apiv1_r_bloodpressure/info";
    }

    /**
     * 获取某条血透析的详情
     *
     * @return
     */
    public static final String dialyzeDetail() {
        // Ends with a question mark, so any text a caller appends becomes the query string.
        return DOMAIN + "Apiv1_R_Bqetreatmentrecord/info?";
    }

    /**
     * 获取血管是否硬化
     *
     * @return
     */
    public static final String vesselCheck() {
        return DOMAIN + "apiv1_vascular";
    }

    /**
     * 提交透析地点
     *
     * @return
     */
    public static final String dialyzeAddress() {
        // Writes part of the user record under apiv1_user, beside edittime, edit and edithead.
        return DOMAIN + "apiv1_user/editmed";
    }

    /**
     * 提交透析时间
     *
     * @return
     */
    public static final String dialyzeTime() {
        return DOMAIN + "apiv1_user/edittime";
    }

    /**
     * 添加食物查询自动补全
     *
     * @return
     */
    public static final String searchFoodAjax() {
        // Differs from searchFood() only by the _ajax suffix.
        return DOMAIN + "apiv1_food/search_ajax";
    }

    /**
     * 添加信息搜索的结果
     *
     * @return
     */
    public static final String searchFood() {
        return DOMAIN + "apiv1_food/search";
    }

    /**
     * 提交进行测试评估
     *
     * @return
     */
    public static final String submitHealthRecord() {
        // Ends in a slash for submitting; getHealthRecord() appends list for reading.
        return DOMAIN + "apiv1_r_assessment/";
    }

    /**
     * 非白求恩用户注册
     *
     * @return
     */
    public static final String noBethuneRegiest() {
        // Extends register()'s Apiv1_Reg path with a reg segment.
        return DOMAIN + "Apiv1_Reg/reg";
    }

    /**
     * 获取用户的测评评估
     *
     * @return
     */
    public static final String getHealthRecord() {
        return DOMAIN + "apiv1_r_assessment/list";
    }

    /**
     * 上传用户头像
     *
     * @return
     */
    public static String uploadUserPhoto() {
        return DOMAIN + "apiv1_user/edithead";
    }
    /**
     * 用户信息
     *
     * @return
     */
    public static String userInfo() {
        // Read path under apiv1_user; the edit paths beside it write.
        return DOMAIN + "apiv1_user/info";
    }

    /**
     * 饮食记录元素 未登录
     *
     * @return
     */
    public static String dietElementsRecordNotLogin() {
        // The diet action of the food resource, with the i segment for the NotLogin variant.
        return DOMAIN + "apiv1_i_food/diet";
    }

    /**
     * 饮食记录元素 登录
     *
     * @return
     */
    public static String dietElementsRecord() {
        return DOMAIN + "apiv1_r_food/diet";
    }

    /**
     * 首页每日推荐 营养成分管理 显示 未登录
     *
     * @return
     */
    public static final String homeDietRecordNotLogin() {
        // The diethome action; its logged-in twin below uses the r segment.
        return DOMAIN + "apiv1_i_food/diethome";
    }

    /**
     * 首页每日推荐 营养成分管理 显示  登录
     *
     * @return
     */
    public static final String homeDietRecord() {
        return DOMAIN + "apiv1_r_food/diethome";
    }

    /**
     * 一周体重数据
     * @return
     */
    public static final String weightOfWeek() {
        // The week, month and year weight views exist only in the logged-in r form.
        return DOMAIN + "apiv1_r_weight/week";
    }

    /**
     * 一月体重数据
     * @return
     */
    public static final String weightOfMonth() {
        return DOMAIN + "apiv1_r_weight/month";
    }
    /**
     * 一年体重数据
     * @return
     */
    public static final String weightOfYear() {
        return DOMAIN + "apiv1_r_weight/year";
    }

    /**
     * 一周血压
     * @return
     */
    public static final String bloodPressueOfWeek() {
        // The blood-pressure week, month and year views likewise have only r forms.
        return DOMAIN + "apiv1_r_bloodpressure/week";
    }

    /**
     * 一月血压
     * @return
     */
    public static final String bloodPressueOfMonth() {
        return DOMAIN + "apiv1_r_bloodpressure/month";
    }

    /**
     * 一年血压
     * @return
     */
    public static final String bloodPressueOfYear() {
        return DOMAIN + "apiv1_r_bloodpressure/year";
    }

    /**
     * 版本检查
     * @return
     */
    public static final String upgrade(){
        // Version-check path under apiv1_cfg, which pushToken() shares.
        return DOMAIN + "apiv1_cfg/upgrade";
    }

    /**
     * 食谱 按时间获取的菜谱信息
     * @return
     */
    public static final String cookBookRecord(){
        // The detail action of apiv1_food, unlike the list and normal actions above.
        return DOMAIN + "apiv1_food/detail";
    }

    /**
     * 获取饮食记录列表 登录
     * @return
     */
    public static final String dietRecordList() {
        // Here the list action returns diet records, not the food items that foodList() returns.
        return DOMAIN + "apiv1_r_food/list";
    }

    /**
     * 获取饮食记录列表 未登录
     * @return
     */
    public static final String dietRecordListNotLogin() {
        return DOMAIN + "apiv1_i_food/list";
    }

    /**
     * 更新push token
     * @return
     */
    public static final String pushToken() {
        // Also under apiv1_cfg, beside upgrade().
        return DOMAIN + "apiv1_cfg/updateptk";
    }

    /**
     * 修改个人信息
     * @return
     */
    public static final String presonInfoUpdate() {
        // Bare edit under apiv1_user, beside editmed, edittime and edithead.
        return DOMAIN + "apiv1_user/edit";
    }

    /**
     * 修改透析时间
     * @return
     */
    public static final String updateDialysistime(){
        // Returns exactly the same URL as dialyzeTime().
        return DOMAIN + "apiv1_user/edittime";
    }

    /**
     * 血透析月份数据
     * @return
     */
    public static final String dialyzeHistoryOfMonth(){
        // Month view of the treatment-record resource; the year view below differs only in its
        // last segment.
        return DOMAIN + "Apiv1_R_Bqetreatmentrecord/month";
    }

    /**
     * Year counterpart of dialyzeHistoryOfMonth().
     */
    public static final String dialyzeHistoryOfYear(){
        return DOMAIN + "Apiv1_R_Bqetreatmentrecord/year";
    }

    /**
     * Ends with a slash, with no further segment added here.
     */
    public static final String getBanner(){
        return DOMAIN + "apiv1_banner/";
    }

    /**
     * Ends with aid=, so the caller appends the value; appending 12 gives
     * apiv1_article/detail?aid=12 after DOMAIN.
     */
    public static final String getArticlePage(){
        return DOMAIN + "apiv1_article/detail?aid=";
    }

    /**
     * The home action of the treatment-record resource; getNoUserRemind() uses its own
     * Apiv1_R_Dialysis path instead.
     */
    public static final String getUserRemind(){
        return DOMAIN + "Apiv1_R_Bqetreatmentrecord/home";
    }

    public static final String getNoUserRemind(){
        return DOMAIN + "Apiv1_R_Dialysis";
    }

    /**
     * The datelist action of the same treatment-record resource used by the month, year and home
     * methods.
     */
    public static final String getHistoryDialyzeResult(){
        return DOMAIN + "Apiv1_R_Bqetreatmentrecord/datelist";
    }

    //干体重
    public static final String dryWeight(){
        // Dry-weight read path under apiv1_r_weight, distinct from editDryWeight()'s
        // apiv1_dryweight.
        return DOMAIN + "apiv1_r_weight/dryweight";
    }
}
