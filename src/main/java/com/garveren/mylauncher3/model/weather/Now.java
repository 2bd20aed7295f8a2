package com.garveren.mylauncher3.model.weather;

/**
 * Current weather: code indexes the weather icons (99 unknown), temperature is in degrees.
 */
public class Now {
    private String code;
    private String temperature;

    public String getCode() {
        return code;
    }

    public String getTemperature() {
        return temperature;
    }
}
