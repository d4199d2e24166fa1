package com.sysavex.model;

/**
 * One row of a nutrient list: display name, value text and unit text.
 */
public class NutrientIntake {
    private String name;
    private String value;
    private String unit;

    public NutrientIntake(String name, String value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
