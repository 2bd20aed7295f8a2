package com.garveren.mylauncher3.data;

/**
 * EventBus event of DNSVpnService: code 40 with the DnsBean in use and the start time, code 41
 * with a DNS name or an error message.
 */
public class MessageEvent {
    public final int code;
    public final Object data;
    public final String message;

    public MessageEvent(int code, String message) {
        this(code, null, message);
    }

    public MessageEvent(int code, Object data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }
}
