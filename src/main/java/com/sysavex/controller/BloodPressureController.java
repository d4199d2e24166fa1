/*
 * Sends blood-pressure requests to the server and turns each reply into a TaskListener callback. A
 * public method builds RequestParams, picks an endpoint from API, posts it through the shared
 * HttpClient, and parses the body in a NetworkResponse subclass. Record and daily calls choose a
 * logged-in or not-logged-in endpoint from AccountController.isLogin() at the moment of the call.
 * Result code 1 leads to onTaskSucess with parsed data, and any other code leads to onTaskFilad(1,
 * message). The controller is a lazily created singleton and keeps no per-request state.
 */
package com.sysavex.controller;

import android.text.TextUtils;

import com.sysavex.json.ActionParser;
import com.sysavex.json.BloodPressureItemParser;
import com.sysavex.json.BloodPressureStatisticsParser;
import com.sysavex.model.BloodPressureItem;
import com.sysavex.model.BloodPressureStatistics;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class BloodPressureController {

    private static final String TAG = BloodPressureController.class.getName();

    private static BloodPressureController bloodPressureController;

    /**
     * Both collaborators are fetched once, when the singleton is built, and reused for every
     * request.
     */
    private HttpClient httpClient = HttpClient.getInstance();
    private AccountController accountController = AccountController.getInstance();

    private BloodPressureController() {
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from each building an instance.
     */
    public static BloodPressureController getInstance() {
        if (bloodPressureController == null) {
            synchronized (BloodPressureController.class) {
                if (bloodPressureController == null) {
                    bloodPressureController = new BloodPressureController();
                }
            }
        }

        return bloodPressureController;
    }

    /**
     * 添加血压记录
     */
    public void addBloodPressureRecord(TimeType timeType, String high, String low, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        // The time type travels as the text of its TimeType.getValue() number.
        params.put("type", String.valueOf(timeType.getValue()));
        params.put("high", high);
        params.put("low", low);

        String apiUrl = null;
        // Login state is read on each call, so the same operation goes to a different endpoint
        // after a login or logout.
        if (accountController.isLogin()) {
            apiUrl = API.addBloodPressureRecord();
        } else {
            apiUrl = API.addBloodPressureRecordNotLogin();
        }
        // The listener is also handed to NetworkResponse; this subclass adds only the success
        // handling.
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                // A null listener is allowed; the reply is then parsed by no one and dropped.
                if (taskListener != null) {
                    ActionParser parser = new ActionParser(data);
                    // Only result code 1 counts as success. On failure the code passed on is
                    // always 1, whatever the server returned, together with the server's message.
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getData());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 修改血压记录
     */
    public void editBloodPressureRecord(TimeType timeType, String date, String high, String low, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(timeType.getValue()));
        params.put("high", high);
        params.put("low", low);
        params.put("date", date);

        String apiUrl = null;
        if (accountController.isLogin()) {
            apiUrl = API.editBloodPressureRecord();
        } else {
            apiUrl = API.editBloodPressureRecordNotLogin();
        }
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    ActionParser parser = new ActionParser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getData());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 删除血压记录
     */
    public void deleteBloodPressureRecord(TimeType timeType,String date, TaskListener<String> taskListener) {
        // Only type and date are sent; a delete carries no readings.
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(timeType.getValue()));
        params.put("date", date);
        String apiUrl = null;
        if (accountController.isLogin()) {
            apiUrl = API.deleteBloodPressureRecord();
        } else {
            apiUrl = API.deleteBloodPressureRecordNotLogin();
        }
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    ActionParser parser = new ActionParser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getData());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }


    /**
     * 首页今日血压记录
     */
    public void loadTodayBloodPressure(TaskListener<List<BloodPressureItem>> taskListener) {
        String apiUrl = null;
        if (accountController.isLogin()) {
            apiUrl = API.todayBloodPressure();
        } else {
            apiUrl = API.todayBloodPressureNotLogin();
        }
        // Posts with no params. Unlike the record methods, the callback uses the listener without
        // a null check, so callers must supply one.
        httpClient.post(apiUrl, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("首页血压记录:" + data);
                BloodPressureItemParser parser = new BloodPressureItemParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getBloodPressureItems());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }
    /**
     * 某天血压记录
     */
    public void loadBloodPressureOfDay(String date, TaskListener<List<BloodPressureItem>> taskListener) {
        RequestParams params = new RequestParams();
        params.add("date", date);
        String apiUrl = null;
        if (accountController.isLogin()) {
            apiUrl = API.bloodPressureOfDay();
        } else {
            apiUrl = API.bloodPressureOfDayNotLogin();
        }
        // As with the daily load, the callback assumes a non-null listener.
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("某天血压记录:" + data);
                BloodPressureItemParser parser = new BloodPressureItemParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getBloodPressureItems());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }

    /**
     * 血压走势图
     *
     * @param dataType   1周 2月 3年
     * @param actionType 1左 2右
     */
    public void loadHistoryBloodPressue(int dataType, String date, int actionType, TaskListener<BloodPressureStatistics> taskListener) {
        String apiUrl = null;
        // Any dataType other than 1, 2 or 3 leaves apiUrl null when the post is made.
        if (dataType == 1) {
            apiUrl = API.bloodPressueOfWeek();
        } else if (dataType == 2) {
            apiUrl = API.bloodPressueOfMonth();
        } else if (dataType == 3) {
            apiUrl = API.bloodPressueOfYear();
        }
        RequestParams params = new RequestParams();
        // date and opt are sent together or not at all, so an empty or null date means no
        // direction is sent. actionType 1 maps to "left" and every other value maps to "right", so
        // 2 and 5 both send "right".
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
            params.put("opt", actionType == 1 ? "left" : "right");
        }
        httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("血压走势图:" + data);
                BloodPressureStatisticsParser parser = new BloodPressureStatisticsParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getBloodPressureStatistics());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }
}
