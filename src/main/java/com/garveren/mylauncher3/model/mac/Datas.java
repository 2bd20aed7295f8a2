/*
 * Holds a mac payload in a mutable bean with no validation; enable starts false, and the strings
 * and macList start null until their setters run.
 */
package com.garveren.mylauncher3.model.mac;

import java.util.List;

public class Datas {
    private boolean enable;
    private String channel;
    private String packageName;
    private String className;
    private List<String> macList;
    public void setEnable(boolean enable){
        this.enable = enable;
    }
    public boolean  getEnable(){
        return this.enable;
    }
    public void setChannel(String channel){
        this.channel = channel;
    }
    public String getChannel(){
        return this.channel;
    }
    public void setPackageName(String packageName){
        this.packageName = packageName;
    }
    public String getPackageName(){
        return this.packageName;
    }
    public void setClassName(String className){
        this.className = className;
    }
    public String getClassName(){
        return this.className;
    }
    /**
     * Keeps the given list reference itself, so the caller and this bean share one list and later
     * edits show through getMacList.
     */
    public void setMacList(List<String> maclist){
        this.macList = maclist;
    }
    public List<String> getMacList(){
        return this.macList;
    }
}
