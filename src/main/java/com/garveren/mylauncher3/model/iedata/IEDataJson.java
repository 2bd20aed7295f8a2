/*
 * Root object of one element in the JSON array that INetworkRx2.getIeData returns, pairing a
 * package and class name with lists of IEdata and Bannerdata entries and a long update time.
 */
package com.garveren.mylauncher3.model.iedata;

import java.util.List;

public class IEDataJson {
    private String packagename;
    private String classname;
    private List<IEdata> iedata;
    private List<Bannerdata> bannerdata;
    /**
     * Gson matches the key jsonupdatetime by this field name, not by the camel-case accessor names
     * getJsonUpdateTime and setJsonUpdateTime.
     */
    private long  jsonupdatetime;

    public long getJsonUpdateTime() {
        return jsonupdatetime;
    }

    public void setJsonUpdateTime(long jsonUpdateTime) {
        this.jsonupdatetime = jsonUpdateTime;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassname() {
        return classname;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setBannerdata(List<Bannerdata> bannerdata) {
        this.bannerdata = bannerdata;
    }

    public List<Bannerdata> getBannerdata() {
        return bannerdata;
    }

    public void setIedata(List<IEdata> iedata) {
        this.iedata = iedata;
    }

    public List<IEdata> getIedata() {
        return iedata;
    }
}
