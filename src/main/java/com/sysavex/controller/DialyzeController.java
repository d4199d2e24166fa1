/*
 * Sends dialysis requests and turns each reply into a TaskListener callback. The requests cover
 * detail, vessel check, center address, schedule, reminders, history dates, banners and weight
 * trends. A method posts to a fixed API endpoint through the shared HttpClient and parses the body
 * with a parser for that feature. Result code 1 calls onTaskSucess, passing the parsed object for
 * loads and the server message for pushes. Any other code calls onTaskFilad(1, message). Unlike
 * the blood-pressure calls, no endpoint here depends on login state.
 */
package com.sysavex.controller;

import com.sysavex.json.ActionParser;
import com.sysavex.json.BannerParser;
import com.sysavex.json.DialyzeDetialParser;
import com.sysavex.json.DialyzeNouserRemindPaser;
import com.sysavex.json.DialyzeRemindParser;
import com.sysavex.json.DialyzeWeightParser;
import com.sysavex.json.HistoryDialyzeResultParser;
import com.sysavex.model.Banner;
import com.sysavex.model.BloodRoadCheck;
import com.sysavex.model.DialyzeDetail;
import com.sysavex.model.DialyzeNoUserRemind;
import com.sysavex.model.DialyzeRemind;
import com.sysavex.model.DialyzeWeight;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class DialyzeController {
    private static DialyzeController dialyzeController;

    private HttpClient httpClient = HttpClient.getInstance();

    private DialyzeController() {
    }

    /**
     * Double-checked creation. The monitor is WeightController.class, so this block shares a lock
     * with any other code that synchronizes on that class.
     */
    public static DialyzeController getInstance() {
        if (dialyzeController == null) {
            synchronized (WeightController.class) {
                if (dialyzeController == null) {
                    dialyzeController = new DialyzeController();
                }
            }
        }

        return dialyzeController;
    }

    /**
     * 透析详情
     */
    public void getDialyzeDetail(String date, TaskListener<DialyzeDetail> taskListener) {
        RequestParams params = new RequestParams();
        params.add("date", date);
        // The callback calls the listener without a null check, so callers must pass one.
        httpClient.post(API.dialyzeDetail(), params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("dialyzeDetail" + data);
                DialyzeDetialParser parser = new DialyzeDetialParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getDialyzeDetail());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }
    /**
     * 血路检查结果
     */
    public void pushVesselCheckResult(BloodRoadCheck bloodRoadCheck, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        // Each check field is sent as its text form through string concatenation, so a value of 1
        // goes out as "1".
        params.add("type", "" + bloodRoadCheck.type);
        params.add("tremble", "" + bloodRoadCheck.tremble);
        params.add("weaken", "" + bloodRoadCheck.weaken);
        params.add("noise", "" + bloodRoadCheck.noise);
        params.add("pain", "" + bloodRoadCheck.pain);
        params.add("result", "" + bloodRoadCheck.result);
        httpClient.post(API.vesselCheck(), params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    LogUtils.d("vesseldata", data);
                    // params is the same object that was sent, read again after the reply arrives.
                    LogUtils.d("vessel", params.toString());
                    ActionParser parser = new ActionParser(data);
                    if (parser.getResultCode() == 1) {
                        // A successful push hands back the server message text, not a parsed data
                        // field.
                        taskListener.onTaskSucess(parser.getMsg());
                        LogUtils.debug("vessel" + data);
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 透析地址
     */
    public void pushDialyzeAddress(String province, String city, String name, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        // Key names must match the server's form fields exactly. Here the plural keys provinces
        // and cities each carry a single value.
        params.add("provinces", province);
        params.add("cities", city);
        params.add("name", name);
        httpClient.post(API.dialyzeAddress(), params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    LogUtils.d("datas", data);
                    LogUtils.d("datas", params.toString());
                    ActionParser parser = new ActionParser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getMsg());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取透析提醒
     */
    public void getDialyzeUserRemind(TaskListener<DialyzeRemind> taskListener) {
        // Posts with no params; only the reply body is used.
        httpClient.post(API.getUserRemind(), new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    DialyzeRemindParser parser = new DialyzeRemindParser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getRemind());
                        LogUtils.debug("remind" + data);
                        LogUtils.debug("remind", API.getUserRemind());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取透析历史结果
     */
    public void getHistoryDialyzeResult(String date, TaskListener<List<String>> taskListener) {
        RequestParams params = new RequestParams();
        params.add("date", date);
        httpClient.post(API.getHistoryDialyzeResult(), params, new NetworkResponse(taskListener) {
            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    LogUtils.d("data_history", data);
                    HistoryDialyzeResultParser parser = new HistoryDialyzeResultParser(data);
                    if (parser.getResultCode() == 1) {
                        // A successful call hands over the parser's list of date strings.
                        taskListener.onTaskSucess(parser.getDates());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 透析时间
     */
    public void pushDialyzeTime(String week, String time, int time_code, TaskListener<String> taskListener) {
        RequestParams params = new RequestParams();
        params.add("week", week);
        params.add("time", time);
        // time_code is sent as its decimal text, so 2 becomes "2".
        params.add("time_code", "" + time_code);
        httpClient.post(API.dialyzeTime(), params, new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    LogUtils.d("dd", params.toString());
                    ActionParser parser = new ActionParser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getMsg());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 未登录透析提醒
     */
    public void getNoUserDialyzeRemind(TaskListener<DialyzeNoUserRemind> taskListener) {
        // This endpoint serves reminders for users who are not logged in, so no account data is
        // sent.
        httpClient.post(API.getNoUserRemind(), new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                if (taskListener != null) {
                    LogUtils.d("nouser", data);
                    DialyzeNouserRemindPaser parser = new DialyzeNouserRemindPaser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getDialyzeNoUserRemind());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Banner
     */
    public void loadBanner(TaskListener<List<Banner>> taskListener) {
        // As in getDialyzeDetail, the listener is used without a null check.
        httpClient.post(API.getBanner(), new NetworkResponse(taskListener) {

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("banner:" + data);
                BannerParser parser = new BannerParser(data);
                if (parser.getResultCode() == 1) {
                    taskListener.onTaskSucess(parser.getBannerList());
                } else {
                    taskListener.onTaskFilad(1, parser.getMsg());
                }
            }
        });
    }


    /**
     * 体重变化图
     *
     * @param type         1 月 2年
     * @param actionType   1左滑 2右滑
     */
    public void loadDialyzeHistory(int type, String date, int actionType, TaskListener<DialyzeWeight> taskListener) {
        // A null listener skips the whole request, not only the callback.
        if (taskListener != null) {
            RequestParams params = new RequestParams();
            params.put("date", date);
            // opt is left out for any actionType other than 1 or 2. For example, 0 sends only the
            // date.
            if (actionType == 1) {
                params.put("opt", "left");
            } else if (actionType == 2) {
                params.put("opt", "right");
            }
            String apiUrl = null;
            // type 1 selects the monthly endpoint and 2 the yearly one. Any other value leaves
            // apiUrl null for the post.
            if (type == 1) {
                apiUrl = API.dialyzeHistoryOfMonth();
            } else if (type == 2) {
                apiUrl = API.dialyzeHistoryOfYear();
            }
            httpClient.post(apiUrl, params, new NetworkResponse(taskListener) {

                @Override
                public void onSuccess(String data) {
                    DialyzeWeightParser parser = new DialyzeWeightParser(data);
                    if (parser.getResultCode() == 1) {
                        taskListener.onTaskSucess(parser.getDialyzeWeight());
                    } else {
                        taskListener.onTaskFilad(1, parser.getMsg());
                    }
                }
            });
        }
    }

}
