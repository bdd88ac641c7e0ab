/*
 * One label with its id: the element type parsed from the tips response and cached by
 * HandlePregnancyHttp.updateCacheLabels.
 */
package com.meldarix.pregnancymodule.data;

import java.io.Serializable;

public class ThinkLabelsEntity implements Serializable {

    public int labelsId;
    public String labels;

    @Override
    public String toString() {
        return "ThinkLabelsEntity{" +
                "labelsId=" + labelsId +
                ", labels='" + labels + '\'' +
                '}';
    }

}
