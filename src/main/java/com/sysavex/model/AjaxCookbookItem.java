/*
 * Serializable holder that pairs a cookbook entry's int fid with its title.
 */
package com.sysavex.model;

import java.io.Serializable;

public class AjaxCookbookItem implements Serializable {

	public int fid;
	public String title;
	
}
