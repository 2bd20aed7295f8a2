/*
 * Runs a VPN whose interface only carries a session name, one address and two DNS servers, so the
 * system uses the chosen DNS servers while the tunnel is up. onStartCommand reads an int
 * start/stop extra; the start path parses a DnsBean JSON extra, saves it through MMKVUtil and
 * launches a worker thread that builds the interface, opens a protected loopback UDP channel,
 * posts a sticky event and then blocks until interrupted. The stop, default and onDestroy paths
 * clear runDns and interrupt the worker, whose finally block closes what it opened. The fields
 * thread, runDns, builder and tunnelInterface are shared between these paths and the worker.
 * checkVPNServiceRunning finds the service by class name among running services.
 */
package com.garveren.mylauncher3.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.garveren.mylauncher3.data.MessageEvent;
import com.garveren.mylauncher3.json.JSON;
import com.garveren.mylauncher3.utils.MMKVUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DNSVpnService extends VpnService {
    private final String TAG = getClass().getSimpleName();
    // DNS服务启动/关闭key
    public static final String DNS_START_STOP_STATE_KEY = "DNS_START_STOP_STATE_KEY";
    // DNS要传递的设置的key
    public static final String DNS_INFO_KEY = "DNS_INFO_KEY";
    /**
     * Values of the int extra under DNS_START_STOP_STATE_KEY; any other value takes the default
     * branch, which also calls stopSelf.
     */
    public static final int DNS_START_SERVICE = 1; // 开启服务
    public static final int DNS_STOP_SERVICE = 0; // 关闭服务
    /**
     * Reassigned from the worker thread on every start, so the instance built in the constructor
     * is replaced before use.
     */
    private VpnService.Builder builder;// VPN 建造者
    /**
     * Only assigned here; each worker closes the descriptor through its own local reference, so
     * after a stop this field can still point at a closed descriptor.
     */
    private ParcelFileDescriptor tunnelInterface;// 构建的VPNInterface
    private Thread thread;// VPN在后台运行的线程
    /**
     * Set true just before each worker starts and false on every stop path; the worker loop checks
     * it, but its sleep ends only through an interrupt.
     */
    private boolean runDns = true;// dns是否解析的状态标识

    private final IBinder binder = new LocalBinder();

    /**
     * Lets components bound in the same process call the service instance directly.
     */
    public class LocalBinder extends Binder {
        public DNSVpnService getService() {
            return DNSVpnService.this;
        }
    }


    /**
     * Each worker start replaces this builder with a fresh one.
     */
    public DNSVpnService() {
        builder = new VpnService.Builder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");
        // Fallback servers used when the DNS_INFO_KEY extra is missing or cannot be applied.
        DnsBean mDnsBean = new DnsBean("GoogleDns", "8.8.8.8", "8.8.4.4");
        // A null intent takes the stop branch. An intent without the extra defaults to start.
        int serviceState = DNS_STOP_SERVICE;
        if (intent != null) {
            serviceState = intent.getIntExtra(DNS_START_STOP_STATE_KEY, DNS_START_SERVICE);
        }
        Log.i(TAG, "onStartCommand serviceState: " + serviceState);
        switch (serviceState) {
            case DNS_STOP_SERVICE:
                // The last saved settings give the name carried by the stop event; a null parse
                // result sends an empty name instead.
                String dataJson = (String) MMKVUtil.getValue(DNSVpnService.DNS_INFO_KEY, "");
                DnsBean dnsBean = JSON.parseObject(dataJson, DnsBean.class);
                EventBus.getDefault().postSticky(new MessageEvent(41, dnsBean == null ? "" : dnsBean.dnsName));
                // This branch does not call stopSelf, so the service itself stays started with no
                // worker.
                if (thread != null) {
                    runDns = false;
                    thread.interrupt();
                    thread = null;
                }
                break;
            case DNS_START_SERVICE:
                try {
                    // If parsing throws or returns null, the field access throws into the catch,
                    // the defaults stay in place, and nothing is saved, because setValue comes
                    // after the copies.
                    String dnsJson = intent.getStringExtra(DNS_INFO_KEY);
                    DnsBean parse_DnsBean = JSON.parseObject(dnsJson, DnsBean.class);
                    mDnsBean.dnsName = parse_DnsBean.dnsName;
                    mDnsBean.dnsIp = parse_DnsBean.dnsIp;
                    mDnsBean.dnsIp1 = parse_DnsBean.dnsIp1;
                    MMKVUtil.setValue(DNS_INFO_KEY, dnsJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The earlier worker gets an interrupt so its finally block closes its own tunnel;
                // the field is then overwritten by the new worker.
                if (thread != null) {
                    runDns = false;
                    thread.interrupt();
                }
                thread = new Thread(() -> {
                    DatagramChannel tunnel = null;
                    DatagramSocket udpDatagramSocket = null;
                    ParcelFileDescriptor ownTunnel = null;
                    try {
                        // This handler is set for this worker thread only. An uncaught exception
                        // on it stops the service.
                        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
                            Log.e(TAG, "onStartCommand onError: " + e.getLocalizedMessage());
                            DNSVpnService.this.stopSelf();
                        });

                        // establish() returns null when the app has not been granted VPN
                        // permission, which is reported as a failure.
                        builder = new VpnService.Builder();
                        // A /24 prefix on the interface address; both DNS servers come from
                        // mDnsBean, so a bad address makes establish throw into the catch below.
                        this.tunnelInterface = ownTunnel = builder.setSession("DNSVpnService")
                                .addAddress("192.168.0.1", 24)
                                .addDnsServer(mDnsBean.dnsIp)
                                .addDnsServer(mDnsBean.dnsIp1)
                                .establish();
                        if (ownTunnel == null) {
                            throw new IllegalStateException("VPN not prepared");
                        }
                        // Connecting a UDP channel sends nothing; protect() keeps this socket's
                        // traffic outside the VPN it just created.
                        tunnel = DatagramChannel.open();
                        tunnel.connect(new InetSocketAddress("127.0.0.1", 8087));
                        udpDatagramSocket = tunnel.socket();
                        protect(udpDatagramSocket);
                        // Sticky, so subscribers that register later still receive the latest
                        // start result, with the settings and a time string.
                        EventBus.getDefault().postSticky(new MessageEvent(40, mDnsBean, new Date().toString()));
                        // Holds the tunnel open until a stop interrupts the worker.
                        try {
                            while (runDns) {
                                // A sleep of Long.MAX_VALUE milliseconds does not end on its own;
                                // the interrupt throws out of the loop into the empty catch.
                                Thread.sleep(Long.MAX_VALUE);
                            }
                        } catch (InterruptedException ignored) {
                        }
                    } catch (Exception e) {
                        // The same code 41 is posted by the stop branch, with the error message
                        // here instead of a DNS name.
                        EventBus.getDefault().postSticky(new MessageEvent(41, e.getLocalizedMessage()));
                        e.printStackTrace();
                    } finally {
                        // Runs on every exit of the worker, whether it succeeded or failed, and
                        // closes its own descriptor, channel and socket.
                        ParcelFileDescriptor tunnelInterface = ownTunnel;
                        if (tunnelInterface != null) {
                            try {
                                tunnelInterface.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (tunnel != null) {
                            try {
                                tunnel.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (udpDatagramSocket != null) {
                            try {
                                udpDatagramSocket.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Set after the earlier worker was told false at the interrupt, so the new
                // worker's loop starts with true.
                runDns = true;
                this.thread.start();
                break;
            default:
                if (thread != null) {
                    runDns = false;
                    thread.interrupt();
                }
                stopSelf();
                break;
        }
        // The system does not restart this service on its own after killing it, so a null intent
        // arrives only from an explicit call.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Cleared before the interrupt so the worker loop cannot continue if it sees the flag
        // before the sleep.
        runDns = false;
        if (thread != null) {
            thread.interrupt();
        }
        thread = null;
        super.onDestroy();
    }

    /**
     * 检查 VPN 服务是否开启
     */
    public static boolean checkVPNServiceRunning(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String msg = DNSVpnService.class.getName();
        // Matches on the full class name, so this returns true whenever the service is running,
        // even if no worker or tunnel is up.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String serviceName = service.service.getClassName();
            if (TextUtils.equals(msg, serviceName)) {
                return true;
            }
        }
        return false;
    }

}
