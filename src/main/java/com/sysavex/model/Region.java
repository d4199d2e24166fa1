/*
 * A named region forming a tree; each starts with an empty child list.
 */
package com.sysavex.model;

import java.util.ArrayList;
import java.util.List;

public class Region {
    public String name;
    public List<Region> childRegion;

    public Region() {
        childRegion = new ArrayList<>();
    }
}
