/*
 * Turns a response's data array into FindArticle objects, one per element in array order, returned
 * by getArticles; an empty list replaces it when data is missing or not an array.
 */
package com.sysavex.json;

import com.sysavex.model.FindArticle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindArticleParser extends JSONParser<JSONArray> {

	private List<FindArticle> articles;
	
	public FindArticleParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONArray jsonArray) {
		articles = new ArrayList<FindArticle>();
		for(int i = 0; i < jsonArray.length(); i++){
			// Each element is expected to be an object.
			JSONObject currentObj = jsonArray.optJSONObject(i);
			FindArticle article = new FindArticle();
			article.aid = currentObj.optInt("aid");
			article.head_img = currentObj.optString("head_img");
			article.viewtotal = currentObj.optInt("viewtotal");
			article.title = currentObj.optString("title");
			article.description = currentObj.optString("description");
			// created is read as a long, 0 when absent.
			article.created = currentObj.optLong("created");
			articles.add(article);
		}

	}

	public List<FindArticle> getArticles(){
		return articles;
	}
	
	@Override
	public void onClassCastException() {
		articles = new ArrayList<FindArticle>();
	}
}
