/*
 * Wraps the diet-related server calls behind one shared instance: the food catalogue and search,
 * adding, editing and deleting diet records, and loading daily and home-screen records. Each
 * public method builds loopj RequestParams and takes its endpoint from API, often a different one
 * depending on whether AccountController reports a login. It then posts the request through the
 * shared HttpClient. The reply string reaches a NetworkResponse callback and goes to a matching
 * parser: result code 1 becomes onTaskSucess with the parsed data, and any other code becomes
 * onTaskFilad with DATA_ERROR and the parser's message. Three loaders (recommended, popular and by
 * category) also override onFailure and onFinish to report NETWORK_ERROR and onTaskFinish; the
 * rest leave those callbacks to NetworkResponse.
 */
package com.sysavex.controller;

import android.content.Context;
import android.text.TextUtils;

import com.sysavex.MainApplication;
import com.sysavex.json.ActionParser;
import com.sysavex.json.AjaxCookbookParser;
import com.sysavex.json.CookbookItemParser;
import com.sysavex.json.CookbookRecordParser;
import com.sysavex.json.DietElementsRecordParser;
import com.sysavex.json.HomeDietRecordParser;
import com.sysavex.json.RecommendFoodParser;
import com.sysavex.model.AjaxCookbookItem;
import com.sysavex.model.CookbookItem;
import com.sysavex.model.CookbookRecord;
import com.sysavex.model.DietRecord;
import com.sysavex.model.HomeDietRecord;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 饮食管理类
 *
 */
public class DietController {

    /**
     * Food categories pairing a display label with an id; ids run 0 to 12 without gaps in
     * declaration order, so getId equals ordinal() for every constant.
     */
    public enum FoodCategory {
        Popular("常见", 0), StapleFood("主食", 1), Meat("肉蛋", 2), Soybean("大豆制品", 3),
        Vegetable("蔬菜菌藻", 4), Fruit("水果", 5), Milk("奶类", 6), Grease(
                "油脂", 7), Nut("坚果", 8), Condiment("调味品", 9), Beverage("饮料",
                10), Snacks("零食", 11), Other("其它", 12);

        private final String name;
        private final int id;

        private FoodCategory(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public final String getName() {
            return name;
        }

        public final int getId() {
            return id;
        }
    }

    /**
     * Meal slots whose ids run 1 to 6 in declaration order, so getId is always ordinal() plus one;
     * for example Lunch has ordinal 2 and id 3.
     */
    public enum DietType {
        Breakfast("早餐", 1), BreakfastExtra("上午加餐", 2), Lunch("午餐", 3), LunchExta(
                "下午加餐", 4), Dinner("晚餐", 5), DinnerExtra("晚上加餐", 6);

        private final String value;
        private final int id;

        private DietType(String value, int id) {
            this.value = value;
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Lazily created single instance, filled by getInstance under a lock on this class.
     */
    private static DietController dietController;
    public static final String TAG = DietController.class.getName();
    /**
     * Both collaborators are fetched once, when the instance is built, so every request uses this
     * HttpClient and every login check uses this AccountController.
     */
    private HttpClient httpClient = HttpClient.getInstance();
    private AccountController accountController = AccountController.getInstance();

    private DietController() {

    }

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static DietController getInstance() {
        if (dietController == null) {
            synchronized (DietController.class) {
                if (dietController == null) {
                    dietController = new DietController();
                }
            }
        }
        return dietController;
    }

    /**
     * 加载首页推荐的食物列表
     *
     */
    public void loadRecommendCookbooks(
            final TaskListener<List<CookbookItem>> taskListener) {
        // A null listener means nothing happens at all, not even the request.
        if (null != taskListener) {
            taskListener.onTaskStart();
            // A reply with result code 1 yields the recommended list from RecommendFoodParser; any
            // other code yields DATA_ERROR with the server message; a transport failure arrives in
            // onFailure as NETWORK_ERROR.
            httpClient.post(API.recommendCookbooks(), new NetworkResponse(
                    taskListener) {

                @Override
                public void onSuccess(String result) {
                    LogUtils.debug("首页推荐的食物列表:" + result);
                    RecommendFoodParser parser = new RecommendFoodParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getCookbooks());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                                parser.getMsg());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    taskListener.onTaskFilad(TaskListener.NETWORK_ERROR,
                            errorMsg);
                }

                @Override
                public void onFinish() {
                    // Forwards the end of the request so the caller can close its start state,
                    // such as a progress indicator opened in onTaskStart.
                    taskListener.onTaskFinish();
                }
            });
        }
    }


    /**
     * 读取常见食物列表
     */
    public void loadPopularFoodList(
            final TaskListener<List<CookbookItem>> taskListener) {
        if (null != taskListener) {
            taskListener.onTaskStart();
            // No parameters are sent; the reply is read with CookbookItemParser, the same parser
            // used for the category, search and by-date food lists.
            httpClient.post(API.popularFoodList(), new NetworkResponse(
                    taskListener) {

                @Override
                public void onSuccess(String result) {
                    CookbookItemParser parser = new CookbookItemParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getCookbooks());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                                parser.getMsg());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    taskListener.onTaskFilad(TaskListener.NETWORK_ERROR,
                            errorMsg);
                }

                @Override
                public void onFinish() {
                    taskListener.onTaskFinish();
                }
            });
        }
    }

    /**
     * 按分类分页加载食物列表
     */
    public void loadCookbooks(int cateid, int fid, int size,
                              final TaskListener<List<CookbookItem>> taskListener) {
        if (null != taskListener) {
            taskListener.onTaskStart();
            // Every value is sent as a string. For example, cateid 1, fid 0 and size 20 give
            // cateid "1", fid "0", opt "up" and size "20"; opt is always the literal up, and
            // callers cannot change it.
            RequestParams params = new RequestParams();
            params.put("cateid", String.valueOf(cateid));
            params.put("fid", String.valueOf(fid));
            params.put("opt", "up");
            params.put("size", String.valueOf(size));
            httpClient.post(API.foodList(), params, new NetworkResponse(
                    taskListener) {

                @Override
                public void onSuccess(String result) {
                    LogUtils.debug("食物列表的数据:" + result);
                    CookbookItemParser parser = new CookbookItemParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getCookbooks());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                                parser.getMsg());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    taskListener.onTaskFilad(TaskListener.NETWORK_ERROR,
                            errorMsg);
                }

                @Override
                public void onFinish() {
                    taskListener.onTaskFinish();
                }
            });
        }
    }

    /**
     * Records one food for the current device: did carries the device id hash. Unlike the list
     * loaders, this method neither calls onTaskStart nor checks the listener before sending; with
     * a null listener the request still goes out and only the reply is ignored.
     */
    public void addDietRecord(int fid, String unit, double unitWeight,
                              float count, int type, final TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.put("did", MainApplication.getDeviceIdHash());
        params.put("fid", String.valueOf(fid));
        params.put("unit", unit);
        // Numbers become their Java string forms; for example, unitWeight 100.0 is sent as "100.0"
        // and count 1.5f as "1.5".
        params.put("weight", String.valueOf(unitWeight));
        params.put("amount", String.valueOf(count));
        params.put("mt_id", String.valueOf(type));
        String url;
        // A logged-in user and an anonymous device post to different endpoints with the same
        // parameters.
        if (accountController.isLogin()) {
            url = API.addDietRecord();
        } else {
            url = API.addDietRecordNotLogin();
        }
        httpClient.post(url, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String result) {
                if (null != taskListener) {
                    ActionParser parser = new ActionParser(result);
                    if (1 == parser.getResultCode()) {
                        // On success the listener receives the server's message text, not parsed
                        // data.
                        taskListener.onTaskSucess(parser.getMsg());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Takes the same form as addDietRecord plus id, which names the record to change.
     */
    public void editDietRecord(int fid, int id, String unit, double unitWeight,
                               float count, int type, final TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.put("did", MainApplication.getDeviceIdHash());
        // Goes through the int overload of put, while the other numbers are converted to strings
        // first.
        params.put("id", id);
        params.put("fid", String.valueOf(fid));
        params.put("unit", unit);
        params.put("weight", String.valueOf(unitWeight));
        params.put("amount", String.valueOf(count));
        params.put("mt_id", String.valueOf(type));
        String url;
        if (accountController.isLogin()) {
            url = API.editDietRecord();
        } else {
            url = API.editDietRecordNotLogin();
        }
        httpClient.post(url, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String result) {
                if (null != taskListener) {
                    ActionParser parser = new ActionParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getMsg());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends only did, fid and id, with the endpoint chosen by login state as in add and edit.
     */
    public void deleteDietRecord(int fid, int id,
                                 final TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.put("did", MainApplication.getDeviceIdHash());
        params.put("fid", String.valueOf(fid));
        params.put("id", String.valueOf(id));
        String url;
        if (accountController.isLogin()) {
            url = API.deleteDietRecord();
        } else {
            url = API.deleteDietRecordNotLogin();
        }
        httpClient.post(url, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String result) {
                if (null != taskListener) {
                    ActionParser parser = new ActionParser(result);
                    if (1 == parser.getResultCode()) {
                        // Unlike add and edit, success passes the parser's data rather than its
                        // message.
                        taskListener.onTaskSucess(parser.getData());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR, parser.getMsg());
                    }
                }
            }
        });
    }

    public void searchFood(String keyword,
                           final TaskListener<List<CookbookItem>> taskListener) {
        // A null listener means no request; this method does not call onTaskStart, and only
        // onSuccess is handled here.
        if (null != taskListener) {
            RequestParams params = new RequestParams();
            params.add("keyword", keyword);
            httpClient.post(API.searchFood(), params, new NetworkResponse(
                    taskListener) {

                @Override
                public void onSuccess(String result) {
                    CookbookItemParser parser = new CookbookItemParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getCookbooks());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                                parser.getMsg());
                    }
                }
            });
        }

    }

    /**
     * Posts to the same search endpoint as searchFood but reads the reply with AjaxCookbookParser,
     * which gives AjaxCookbookItem entries instead of CookbookItem.
     */
    public void searchFoodAjax(String keyword,
                               final TaskListener<List<AjaxCookbookItem>> taskListener) {
        if (null != taskListener) {
            RequestParams params = new RequestParams();
            params.add("keyword", keyword);
            httpClient.post(API.searchFood(), params, new NetworkResponse(
                    taskListener) {

                @Override
                public void onSuccess(String result) {
                    AjaxCookbookParser parser = new AjaxCookbookParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getCookbookItems());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                                parser.getMsg());
                    }
                }
            });
        }
    }

    public void loadDietRecords(String date,
                                final TaskListener<List<CookbookItem>> taskListener) {
        // Requires both a listener and a non-empty date; if either is missing the call returns
        // with no request and no callback.
        if (null != taskListener && !TextUtils.isEmpty(date)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("date", date);
            String url;
            if (accountController.isLogin()) {
                // Uses the same login-dependent endpoints as loadDietElementsRecord; the two
                // differ only in how the reply is parsed.
                url = API.dietElementsRecord();
            } else {
                url = API.dietElementsRecordNotLogin();
            }
            httpClient.post(url, requestParams, new NetworkResponse(
                    taskListener) {

                @Override
                public void onSuccess(String result) {
                    CookbookItemParser parser = new CookbookItemParser(result);
                    if (1 == parser.getResultCode()) {
                        taskListener.onTaskSucess(parser.getCookbooks());
                    } else {
                        taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                                parser.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 加载首页饮食记录
     */
    public void loadHomeDietRecord(String date, final TaskListener<HomeDietRecord> taskListener) {
        // The listener must be non-null, because the request is always sent and onSuccess calls it
        // without a check; date is passed on as given, without the emptiness test in
        // loadDietRecords.
        String url;
        if (accountController.isLogin()) {
            url = API.homeDietRecord();
        } else {
            url = API.homeDietRecordNotLogin();
        }
        RequestParams params = new RequestParams();
        params.put("date", date);
        httpClient.post(url, params, new NetworkResponse(taskListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("首页饮食记录:" + result);
                HomeDietRecordParser parser = new HomeDietRecordParser(result);
                if (1 == parser.getResultCode()) {
                    taskListener.onTaskSucess(parser.getHomeDietRecord());
                } else {
                    taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                            parser.getMsg());
                }
            }
        });
    }

    /**
     * 加载营养元素记录
     */
    public void loadDietElementsRecord(final Context context, String date,
                                       final TaskListener<DietRecord> taskListener) {
        String url;
        if (accountController.isLogin()) {
            url = API.dietElementsRecord();
        } else {
            url = API.dietElementsRecordNotLogin();
        }
        RequestParams params = new RequestParams();
        params.put("date", date);
        // A code-1 reply is turned into a single DietRecord by DietElementsRecordParser; as in
        // loadHomeDietRecord, the listener is used unchecked.
        httpClient.post(url, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("微量元素记录的data--->" + result);
                DietElementsRecordParser parser = new DietElementsRecordParser(
                        result);
                if (1 == parser.getResultCode()) {
                    taskListener.onTaskSucess(parser.getDietRecord());
                } else {
                    taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                            parser.getMsg());
                }
            }
        });
    }

    /**
     * 加载指定日期的饮食记录
     */
    public void loadDietRecord(String recordTime,
                               final TaskListener<List<CookbookItem>> taskListener) {
        String url;
        if (accountController.isLogin()) {
            url = API.dietRecordList();
        } else {
            url = API.dietRecordListNotLogin();
        }
        RequestParams params = new RequestParams();
        // recordTime is sent under the key date.
        params.put("date", recordTime);

        httpClient.post(url, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String result) {
                // Reads the reply with RecommendFoodParser, the same parser used for the home-page
                // recommendations, so both replies must share that shape.
                RecommendFoodParser parser = new RecommendFoodParser(result);
                if (1 == parser.getResultCode()) {
                    taskListener.onTaskSucess(parser.getCookbooks());
                } else {
                    taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                            parser.getMsg());
                }
            }
        });

    }

    public void loadCookBookRecord(String fid,
                                   final TaskListener<CookbookRecord> taskListener) {

        // Unlike the other record loaders, this endpoint is the same whether or not a user is
        // logged in.
        String url = API.cookBookRecord();
        RequestParams params = new RequestParams();
        params.put("fid", String.valueOf(fid));
        httpClient.post(url, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String result) {
                CookbookRecordParser parser = new CookbookRecordParser(result);
                if (1 == parser.getResultCode()) {
                    taskListener.onTaskSucess(parser.getCookbookRecord());
                } else {
                    taskListener.onTaskFilad(TaskListener.DATA_ERROR,
                            parser.getMsg());
                }
            }
        });
    }
}
