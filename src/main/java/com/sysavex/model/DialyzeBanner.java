/*
 * Plain holder for a dialysis banner's img and url strings.
 */
package com.sysavex.model;

public class DialyzeBanner {

	public String img;
	public String url;
	
}
