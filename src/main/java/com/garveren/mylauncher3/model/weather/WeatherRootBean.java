package com.garveren.mylauncher3.model.weather;

import java.util.List;

/**
 * Reply of the current-weather request: one result per requested location.
 */
public class WeatherRootBean {
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }
}
