package com.garveren.mylauncher3.model.weather;

/**
 * The weather of one location.
 */
public class Results {
    private Now now;

    public Now getNow() {
        return now;
    }
}
