/*
 * Holds an illness entry with its state and a key; illness and state can be changed after
 * construction, while the key stays as the constructor set it.
 */
package com.sysavex.model;

public class PresentIllness {
    private String illness;
    private String state;
    private String key;

    public PresentIllness(String illness, String state, String key) {
        this.illness = illness;
        this.state = state;
        this.key = key;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public String getIllness() {
        return illness;
    }

    public String getState() {
        return state;
    }

    public String getKey() {
        return key;
    }
}
