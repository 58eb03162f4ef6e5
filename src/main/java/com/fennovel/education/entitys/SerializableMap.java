/*
 * Holds a Map in a Serializable wrapper. Serialization works only if the stored map, its keys and
 * its values are themselves serializable.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap<T,S> implements Serializable {

    private Map<T, S> map;

    /**
     * Returns the stored reference itself, so changes made through it change the wrapped map.
     */
    public Map<T, S> getMap() {
        return map;
    }

    public void setMap(Map<T, S> map) {
        this.map = map;
    }

}
