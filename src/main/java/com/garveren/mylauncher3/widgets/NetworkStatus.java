/*
 * Process-wide singleton that watches device connectivity through ReactiveNetwork and mirrors it
 * in a status-bar ImageView, a callback on the hosting Context, and data refreshes on an
 * UpdateController. Nothing is observed until initNetworkStatusBarView supplies those three;
 * calling it again disposes the old subscription before subscribing anew. Each connect schedules a
 * ten-second delayed fetch, and a disconnect or newer connect cancels the pending one, so only the
 * latest connect can trigger it. The connected-to-host and connecting flags change only through
 * their setters; the observer never touches them.
 */
package com.garveren.mylauncher3.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.ImageView;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.PreLollipopNetworkObservingStrategy;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.UpdateController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class NetworkStatus {
    /**
     * Live connectivity subscription, kept so a repeated initialization can dispose it instead of
     * leaving two observers updating the icon.
     */
    Disposable networkDisposable;
    private static final String TAG = "NetworkStatus";
    private static final int TYPE_NONE = -1;

    private WeakReference<Context> mWeakReference;
    private INetworkStatusChange mINetworkStatusChange;
    private UpdateController mUpdateController;
    private boolean mIsConnectingToHost;

    public boolean isConnectedToHost() {
        return isConnectedToHost;
    }

    public void setConnectedToHost(boolean connectedToHost) {
        isConnectedToHost = connectedToHost;
    }

    public boolean isConnectingToHost() {
        return mIsConnectingToHost;
    }

    public void setConnectingToHost(boolean connectingToHost) {
        mIsConnectingToHost = connectingToHost;
    }

    private boolean isConnectedToHost = false;

    private ImageView mNetworkStatusBar;

    private NetworkStatus() {
    }

    private static class NetworkStatusHolder {
        private static final NetworkStatus INSTANCE = new NetworkStatus();
    }

    public static NetworkStatus getInstance() {
        return NetworkStatusHolder.INSTANCE;
    }

    public void initNetworkStatusBarView(Context context, ImageView imageView, UpdateController updateController){
        mWeakReference = new WeakReference<>(context);
        // The context must implement INetworkStatusChange, otherwise this cast throws
        // ClassCastException before any observer starts.
        mINetworkStatusChange = (INetworkStatusChange) context;
        mNetworkStatusBar = imageView;
        mUpdateController = updateController;
        initObserver(mWeakReference.get(), imageView,updateController);
    }
    /**
     * Pending delayed fetch after a connect; replaced on each connect and disposed on disconnect.
     */
    private Disposable mTimeDisposable;
    private void initObserver(Context context, ImageView imageView, UpdateController updateController) {
        Log.i(TAG, "initObserver: ");
        InternetObservingSettings.builder()
                .host("www.baidu.com")
                .strategy(new SocketInternetObservingStrategy())
                .build();
        if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
        }
        // Connectivity is observed on the io scheduler and delivered on the main thread because
        // the handler changes views.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(context, new PreLollipopNetworkObservingStrategy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged(new BiPredicate<Connectivity, Connectivity>() {
                    @Override
                    public boolean test(Connectivity connectivity, Connectivity connectivity2) throws Exception {
                        // Two updates count as equal only when both state and type match, so
                        // repeats are dropped but a switch from Wi-Fi to Ethernet while connected
                        // still passes; the first update always passes.
                        return connectivity.state() == connectivity2.state() && connectivity.type() == connectivity2.type();
                    }
                })
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(final Connectivity connectivity) throws Exception {
                        // Only the connected state counts as online; every other state, such as
                        // connecting or disconnected, takes the offline branch.
                        if (connectivity.state() == NetworkInfo.State.CONNECTED) {
                            if (connectivity.type() == ConnectivityManager.TYPE_ETHERNET) {
                                imageView.setImageResource(R.drawable.ic_network_cable_connected);
                                mINetworkStatusChange.onNetworkChange(true,ConnectivityManager.TYPE_ETHERNET);
                            } else if (connectivity.type() == ConnectivityManager.TYPE_WIFI) {
                                onWIfiConnected(context, imageView);
                            }
                            // Runs for any connected type, including types other than Ethernet and
                            // Wi-Fi, which change no icon and send no callback.
                            if(updateController != null) {
                                //重连网络后，重新mac限制和刷新屏保
                                updateController.macRestrict();
                                updateController.updateScreenSaverPic();
                            }
                            if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
                                mTimeDisposable.dispose();
                            }
                            // Waits ten seconds after connecting before fetching, and skips the
                            // fetch if the controller reports one already in progress.
                            mTimeDisposable = Observable.timer(10, TimeUnit.SECONDS)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            if (updateController != null && !updateController.isDataObtaining()) {
                                                updateController.getData();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                        } else {
                            // Cancelling here keeps a fetch scheduled by an earlier connect from
                            // firing while offline.
                            disposeTimer();
                            mINetworkStatusChange.onNetworkChange(false, TYPE_NONE);
                            imageView.setImageResource(R.drawable.ic_network_cable_unconnected);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    private void disposeTimer() {
        Log.i(TAG, "disposeTimer: ");
        if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
            mTimeDisposable.dispose();
        }
    }

    /**
     * Reports Wi-Fi to the callback first, then picks an icon from signal strength; with a null
     * WifiManager the previous icon stays.
     */
    private void onWIfiConnected(Context context, ImageView imageView) {
        mINetworkStatusChange.onNetworkChange(true, ConnectivityManager.TYPE_WIFI);
        // Wifi信号强度。
        WifiManager mWifiManager;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
            int rssi = connectionInfo.getRssi();
            // Maps RSSI onto five levels 0 to 4, folded into three icons: 0 gives the weakest, 1
            // and 2 the middle, 3 and 4 the strongest.
            int levels = WifiManager.calculateSignalLevel(rssi, 5);
            Log.d(TAG, "levels: " + levels);
            // Clearing first means a level outside the switch leaves the view empty rather than
            // showing the previous icon.
            imageView.setImageResource(0);
            // 0~4
            switch (levels) {
                case 0:
                    imageView.setImageResource(R.drawable.ic_wifi_strength_1);
                    break;
                case 1:
                case 2:
                    imageView.setImageResource(R.drawable.ic_wifi_strength_2);
                    break;
                case 3:
                case 4:
                    imageView.setImageResource(R.drawable.ic_wifi_strength_3);
                    break;
            }
        }
    }


    /**
     * Implemented by the hosting Context; type is a ConnectivityManager type constant when
     * connected and TYPE_NONE (-1) when not.
     */
    public interface INetworkStatusChange {
        void onNetworkChange(boolean isConnected, int type);
    }
}
