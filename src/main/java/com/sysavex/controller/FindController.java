/*
 * Loads one page of articles for a category through the shared HttpClient and hands the parsed
 * FindArticle list to a TaskListener. loadArticles sends the category id, aid, a fixed opt and
 * size. It logs each returned article and reports onTaskSucess on result code 1, or DATA_ERROR
 * with the server message otherwise.
 */
package com.sysavex.controller;

import com.sysavex.json.FindArticleParser;
import com.sysavex.model.FindArticle;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 发现服务
 * 
 */
public class FindController {

	/**
	 * Article categories with ids 1 to 5 in declaration order; loadArticles sends getId as cateid,
	 * so BloodDialyze goes as "3".
	 */
	public enum ArticleCategory {
		DietManage("饮食健康", 1), HeartManage("心理健康", 2), BloodDialyze("血液透析", 3), BloodVessel(
				"血管通路", 4), MedicineCost("医疗费用", 5);

		private ArticleCategory(String name, int id) {
			this.name = name;
			this.id = id;
		}

		private int id;
		private String name;

		public final int getId() {
			return id;
		}

		public final String getName() {
			return name;
		}
	}

	private static FindController findController;
	private HttpClient httpClient = HttpClient.getInstance();// 获取网络连接实例

	private FindController() {
	}

	/**
	 * Double-checked lazy creation; the lock object here is AccountController.class.
	 */
	public static FindController getInstance() {
		if (findController == null) {
			synchronized (AccountController.class) {
				if (findController == null) {
					findController = new FindController();
				}
			}
		}
		return findController;
	}

	/**
	 * 请求文章列表
	 */
	public void loadArticles(ArticleCategory cate, int aid,
			int size, final TaskListener<List<FindArticle>> taskListener) {
		// A null listener means no request and no callbacks.
		if (null != taskListener) {
			RequestParams params = new RequestParams();
			params.put("cateid", String.valueOf(cate.getId()));
			params.put("aid", String.valueOf(aid));
			params.put("opt", "up");
			params.put("size", String.valueOf(size));
			// Start is signalled after the parameters are built, just before the post.
			taskListener.onTaskStart();
			httpClient.post(API.findArticleList(), params,
					new NetworkResponse(taskListener) {

						@Override
						public void onSuccess(String result) {
							FindArticleParser parser = new FindArticleParser(
									result);
							if (1 == parser
									.getResultCode()) {
								for (FindArticle findArticle : parser
										.getArticles()) {
									LogUtils.debug(findArticle.toString());
								}
								taskListener.onTaskSucess(parser.getArticles());
							} else {
								taskListener.onTaskFilad(
										TaskListener.DATA_ERROR,
										parser.getMsg());
							}
						}
					});
		}
	}
}
