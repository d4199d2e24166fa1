/*
 * Holds a single static, mutable string-to-string map that is shared across the whole process.
 */
package com.sysavex.model;

import java.util.HashMap;
import java.util.Map;

public class HealthRecord {

	public static Map<String, String> params = new HashMap<String, String>();
}
