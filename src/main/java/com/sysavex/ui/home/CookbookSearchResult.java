/*
 * Serializable holder for a list of cookbook items, created empty so callers can add to it
 * directly.
 */
package com.sysavex.ui.home;

import com.sysavex.model.CookbookItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CookbookSearchResult implements Serializable{
    List<CookbookItem> cookbookItems;
    public CookbookSearchResult(){
        cookbookItems = new ArrayList<CookbookItem>();
    }
}
