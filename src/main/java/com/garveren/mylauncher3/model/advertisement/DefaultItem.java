/*
 * Carries display settings: an interval, a text color string, a text size, a direction code, an
 * animation duration, a status code and a list of material strings. Each field has one setter and
 * one getter that store or return it directly, with no range checks.
 */
package com.garveren.mylauncher3.model.advertisement;

import java.util.List;

public class DefaultItem {

    /**
     * The field is capitalized, and setInterval's parameter has that exact name, so this.Interval
     * is needed there to reach the field rather than the parameter.
     */
    private int Interval;
    private String textColor;
    private int textSize;
    private int direction;
    private int animDuration;
    private int advertisementStatus;
    private List<String> advertisementMaterials;

    public void setInterval(int Interval) {
        this.Interval = Interval;
    }

    public int getInterval() {
        return Interval;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAdvertisementStatus(int advertisementStatus) {
        this.advertisementStatus = advertisementStatus;
    }

    public int getAdvertisementStatus() {
        return advertisementStatus;
    }

    public void setAdvertisementMaterials(List<String> advertisementMaterials) {
        this.advertisementMaterials = advertisementMaterials;
    }

    public List<String> getAdvertisementMaterials() {
        return advertisementMaterials;
    }
}
