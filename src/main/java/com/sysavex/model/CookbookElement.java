/*
 * Empty Serializable type with no fields or methods.
 */
package com.sysavex.model;

import java.io.Serializable;

public class CookbookElement implements Serializable {
}
