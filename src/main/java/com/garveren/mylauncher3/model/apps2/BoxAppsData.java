/*
 * Wraps a list of BoxApps, stored and returned as the same reference, null until set.
 */
package com.garveren.mylauncher3.model.apps2;

import java.util.List;

public class BoxAppsData {

    private List<BoxApps> boxApps;

    public void setBoxApps(List<BoxApps> boxApps) {
        this.boxApps = boxApps;
    }

    public List<BoxApps> getBoxApps() {
        return boxApps;
    }
}
