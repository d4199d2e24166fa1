/*
 * Sends a caller-built map of health fields to the server in one post and reports the outcome
 * through a TaskListener. An empty map is rejected locally with DATA_ERROR and no request is made.
 * Otherwise every entry is copied into RequestParams, and result code 1 passes the parser's data
 * to onTaskSucess.
 */
package com.sysavex.controller;

import com.sysavex.json.ActionParser;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * 健康管理服务
 * 
 * 
 */
public class HealthManagementController {

	private static HealthManagementController healthManagementController;
	private HttpClient httpClient = HttpClient.getInstance();// 获取网络连接实例

	/**
	 * Double-checked lazy creation, locking on AccountController.class.
	 */
	public static HealthManagementController getInstance() {
		if (healthManagementController == null) {
			synchronized (AccountController.class) {
				if (healthManagementController == null) {
					healthManagementController = new HealthManagementController();
				}
			}
		}
		return healthManagementController;
	}

	/**
	 * 提交健康相关数据
	 */
	public void submitData(HashMap<String, String> params,
			final TaskListener<String> taskListener) {
		// Start is signalled before validation, so an empty map still produces start, failure and
		// finish, in that order.
		if (null != taskListener) {
			taskListener.onTaskStart();
		}
		// params must be non-null, since its size is read before anything else.
		if (params.size() == 0) {
			if (null != taskListener) {
				taskListener.onTaskFilad(TaskListener.DATA_ERROR, "数据不能为空!");
				taskListener.onTaskFinish();
			}
		} else {
			// Keys and values go across unchanged; with a null listener the post is still sent.
			RequestParams ps = new RequestParams();
			for (String key : params.keySet()) {
				ps.put(key, params.get(key));
			}
			httpClient.post(API.submitHealthRecord(), ps,
					new NetworkResponse(taskListener) {

						@Override
						public void onSuccess(String result) {
							LogUtils.debug(result);
							ActionParser parser = new ActionParser(result);
							if (1 == parser
									.getResultCode()) {
								taskListener.onTaskSucess(parser.getData());
							} else {
								taskListener.onTaskFilad(TaskListener.DATA_ERROR,
										parser.getMsg());
							}
						}
					});
		}
	}
}
