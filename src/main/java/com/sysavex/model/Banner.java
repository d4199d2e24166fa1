/*
 * Plain holder for a banner's img and aid strings.
 */
package com.sysavex.model;

public class Banner {

	public String img;
	public String aid;
	
}
