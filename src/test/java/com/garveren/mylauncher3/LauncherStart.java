package com.garveren.mylauncher3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): the launcher as a TV box starts it, with the stub server standing in
 * for its backends, its pages printed and a screenshot of each written under target/ (launcher.png is the home page). Run with
 * {@code mvn -B -q test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        server.start();
        System.setProperty(NetWork.SERVER_PROPERTY, server.getBaseUrl());
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        LauncherHost.installApp("com.example.player", "Player", 1);
        Activity launcher = LauncherHost.startHome().get();
        TextView temperature = launcher.findViewById(R.id.tv_weathertemperature);
        LauncherHost.waitFor(() -> temperature.getText().length() > 0, 5000);
        System.out.println("weather: " + temperature.getText());
        // the marquee's first poll comes 8 s after start
        ViewGroup marquee = launcher.findViewById(R.id.advertisement_marqueeview);
        LauncherHost.waitFor(() -> marquee.getChildCount() > 0, 15000);
        System.out.println("marquee: " + (marquee.getChildCount() > 0 ? ((TextView) marquee.getChildAt(0)).getText() : ""));
        String screenshot = System.getProperty("launcher.screenshot", "target/launcher.png");
        int pages = LauncherHost.pager(launcher).getAdapter().getCount();
        for (int page = pages - 1; page >= 0; page--) {
            StringBuilder line = new StringBuilder("page " + page + ":");
            for (View tile : LauncherHost.tilesOfPage(launcher, page)) {
                line.append(" [").append(((Appitem) tile.getTag()).getTitle()).append(']');
            }
            System.out.println(line);
            // the home page under the given name, each other page beside it
            File png = new File(page == 0 ? screenshot : screenshot.replace(".png", "-page" + page + ".png"));
            View root = launcher.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
        server.stop();
    }
}
