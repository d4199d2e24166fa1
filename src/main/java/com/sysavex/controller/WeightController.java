/*
 * Wraps the weight endpoints for the rest of the app. Each request method fills RequestParams
 * where it sends any, picks a URL and posts it through the shared HttpClient with a
 * NetworkResponse built from the caller's listener. Loads parse the reply with a dedicated parser.
 * Result code 1 is reported as success with the parsed model, and any other code as failure code 1
 * with the server message. Add, edit and delete share postAction, and the month and year loads
 * share loadWeightOfPeriod. The only state is the singleton and the two controller references it
 * takes when it is built.
 */
package com.sysavex.controller;

import android.text.TextUtils;

import com.sysavex.json.ActionParser;
import com.sysavex.json.TodayWeightItemParser;
import com.sysavex.json.WeightItemParser;
import com.sysavex.json.WeightOfMonthOrYearParser;
import com.sysavex.json.WeightOfWeekParser;
import com.sysavex.model.DryWeightParser;
import com.sysavex.model.WeightItem;
import com.sysavex.model.WeightList;
import com.sysavex.model.WeightOfMonthOrYear;
import com.sysavex.model.WeightOfWeek;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Singleton for weight requests. Each call picks the logged-in or not-logged-in endpoint from the
 * login state at call time where both exist, and results go to the TaskListener.
 */
public class WeightController {

    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static WeightController weightController;

    /**
     * Both singletons are fetched when this controller is built and are kept for its lifetime.
     */
    private HttpClient httpClient = HttpClient.getInstance();
    private AccountController accountController = AccountController.getInstance();

    private WeightController() {
    }

    public static WeightController getInstance() {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both passed the outer test from each building an instance.
        if (weightController == null) {
            synchronized (WeightController.class) {
                if (weightController == null) {
                    weightController = new WeightController();
                }
            }
        }

        return weightController;
    }

    /**
     * 体重评价名称: 1非常好 2一般 3很差 4危险, any other status gives "".
     */
    public static String getEvaluateName(int status) {
        switch (status) {
            case WeightItem.STATUS_VERY_GOOD:
                return "非常好";
            case WeightItem.STATUS_NORMAL:
                return "一般";
            case WeightItem.STATUS_BAD:
                return "很差";
            case WeightItem.STATUS_DANGER:
                return "危险";
            default:
                return "";
        }
    }

    /**
     * 首页最近的早晚体重记录
     */
    public void loadTodayWeight(final TaskListener<List<WeightItem>> taskListener) {
        // Login state is read once per call, so logging in while the request is in flight does not
        // change the endpoint it was sent to.
        String apiUrl = accountController.isLogin() ? API.todayWeight() : API.todayWeightNotLogin();
        httpClient.post(apiUrl, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("首页体重记录:" + data);
                TodayWeightItemParser parser = new TodayWeightItemParser(data);
                // Only result code 1 counts as success; any other code takes the failure branch
                // with the parser's message.
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getWeightItems());
                } else {
                    // The failure code handed on is always 1, whatever the server returned, so
                    // listeners cannot tell server codes apart.
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }

    /**
     * 干体重 (only a logged-in URL exists)
     */
    public void loadDryWeight(final TaskListener<Float> taskListener) {
        httpClient.post(API.dryWeight(), new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                DryWeightParser parser = new DryWeightParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getDryWeight());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }

    /**
     * 添加体重记录
     */
    public void addWeight(TimeType timeType, float weight, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        // type is the TimeType's getValue() sent as text.
        params.put("type", String.valueOf(timeType.getValue()));
        // String.valueOf keeps Java float formatting, so 65.5f goes out as "65.5" and 65f as
        // "65.0".
        params.put("number", String.valueOf(weight));
        postAction(accountController.isLogin() ? API.addWeight() : API.addWeightNotLogin(), params, taskListener);
    }

    /**
     * 修改体重记录
     */
    public void editWeight(TimeType timeType, float weight, String date, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(timeType.getValue()));
        params.put("number", String.valueOf(weight));
        // date is passed through unchanged; this method does not check its format.
        params.put("date", date);
        postAction(accountController.isLogin() ? API.editWeight() : API.editWeightNotLogin(), params, taskListener);
    }

    /**
     * 删除体重记录
     */
    public void deleteWeight(TimeType timeType, String date, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(timeType.getValue()));
        // Delete sends only type and date, with no number.
        params.put("date", date);
        postAction(accountController.isLogin() ? API.deleteWeight() : API.deleteWeightNotLogin(), params, taskListener);
    }

    /**
     * 修改干体重
     */
    public void editDryWeight(String dryWeight, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        // The value is sent exactly as the caller typed it, unlike addWeight, which formats a
        // float.
        params.put("dry_weight", dryWeight);
        postAction(API.editDryWeight(), params, taskListener);
    }

    /**
     * 某天体重记录
     */
    public void loadWeightOfDay(String date, final TaskListener<WeightList> taskListener) {
        RequestParams params = new RequestParams();
        params.put("date", date);
        // Same login-based choice of URL as the add, edit and delete calls.
        String apiUrl = accountController.isLogin() ? API.weightList() : API.weightListNotLogin();
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("某天体重记录:" + data);
                WeightItemParser parser = new WeightItemParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getWeightList());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }

    /**
     * 体重周走势
     *
     * @param actionType 1左 2右
     */
    public void loadWeightOfWeek(String date, int actionType, final TaskListener<WeightOfWeek> taskListener) {
        // As in the blood pressure charts: with an empty date neither date nor opt is sent.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
            // Any actionType other than 1 sends "right", so 2 and 0 both give opt=right.
            params.put("opt", actionType == 1 ? "left" : "right");
        }
        // The weekly trend has a single URL whatever the login state.
        httpClient.post(API.weightOfWeek(), params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("体重周走势:" + data);
                WeightOfWeekParser parser = new WeightOfWeekParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getWeightOfWeek());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }

    /**
     * 每月体重评价天数
     */
    public void loadWeightOfMonth(TaskListener<List<WeightOfMonthOrYear>> taskListener) {
        // The month and year loads differ only in the URL they pass.
        loadWeightOfPeriod(API.weightOfMonth(), taskListener);
    }

    /**
     * 每年体重评价天数
     */
    public void loadWeightOfYear(TaskListener<List<WeightOfMonthOrYear>> taskListener) {
        loadWeightOfPeriod(API.weightOfYear(), taskListener);
    }

    /**
     * Both periods return the same JSON shape, so one parser and one callback serve them.
     */
    private void loadWeightOfPeriod(String apiUrl, final TaskListener<List<WeightOfMonthOrYear>> taskListener) {
        httpClient.post(apiUrl, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                WeightOfMonthOrYearParser parser = new WeightOfMonthOrYearParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getWeightOfMonthOrYear());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }

    /**
     * Posts an add/edit/delete call: status 1 passes the reply text on, anything else fails with
     * code 1 and the server's message. A null taskListener skips parsing.
     */
    private void postAction(String apiUrl, RequestParams params, final TaskListener<String> taskListener) {
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                // With a null listener the request is still sent, and its reply is simply dropped.
                if (taskListener != null) {
                    ActionParser parser = new ActionParser(data);
                    if (parser.getResultCode() == 1) {
                        // The listener gets the parser's getData() value rather than the whole
                        // reply.
                        taskListener.onTaskSucess(parser.getData());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }
}
