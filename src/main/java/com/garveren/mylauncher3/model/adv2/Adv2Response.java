/*
 * Top-level container pairing a list of Desktop entries with a list of ScreenSaver entries; each
 * list stays null until its setter is called and is stored as given.
 */
package com.garveren.mylauncher3.model.adv2;

import java.util.List;

public class Adv2Response {

    private List<Desktop> desktop;
    private List<ScreenSaver> screenSaver;

    public void setScreenSaver(List<ScreenSaver> screenSaver) {
        this.screenSaver = screenSaver;
    }

    public List<ScreenSaver> getScreenSaver() {
        return screenSaver;
    }

    public void setDesktop(List<Desktop> desktop) {
        this.desktop = desktop;
    }

    public List<Desktop> getDesktop() {
        return desktop;
    }
}
