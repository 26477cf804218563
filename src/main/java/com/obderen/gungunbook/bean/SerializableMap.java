package com.obderen.gungunbook.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map that travels in an Intent extra.
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
