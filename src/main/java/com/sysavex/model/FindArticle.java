/*
 * Article summary holding an image, int id, view count, title, description and a long created
 * value.
 */
package com.sysavex.model;

public class FindArticle {

	public String head_img;	// 文章缩略图
	public int aid;
	public int viewtotal;	// 浏览次数
	public String title;	// 文章标题
	public String description;	// 文章描述
	public long created;	// 创建时间

	/**
	 * Prints viewtotal under the label "view" and wraps the string fields in single quotes.
	 */
	@Override
	public String toString() {
		return "FindArticle{" +
				"aid=" + aid +
				", head_img='" + head_img + '\'' +
				", view=" + viewtotal +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", created=" + created +
				'}';
	}
}
