/*
 * Holds one DNS setting, a display name and two server addresses, read from JSON extras and from
 * saved MMKV values; the serialized keys equal the field names.
 */
package com.garveren.mylauncher3.services;

import com.google.gson.annotations.SerializedName;

public class DnsBean {
    public DnsBean() {
    }

    public DnsBean(String dnsName, String dnsIp, String dnsIp1) {
        this.dnsName = dnsName;
        this.dnsIp = dnsIp;
        this.dnsIp1 = dnsIp1;
    }

    @SerializedName("dnsName")
    public String dnsName;

    @SerializedName("dnsIp")
    public String dnsIp;

    @SerializedName("dnsIp1")
    public String dnsIp1;

}
