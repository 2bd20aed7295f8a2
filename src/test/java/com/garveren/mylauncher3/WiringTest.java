/*
 * One Robolectric test of the build's wiring. It inflates the main layout under the theme the
 * manifest gives the application and checks the view classes behind three ids. It then writes an
 * Appitem through the greenDAO session of BaseApplication and reads it back by package name.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.AppitemDao;
import com.garveren.mylauncher3.view.marqueeview.MarqueeView;
import com.garveren.mylauncher3.view.toolsbar.ToolBarView;
import com.tmall.ultraviewpager.UltraViewPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's wiring: resources, the app's theme, library views and greenDAO on Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class WiringTest {

    @Test
    public void mainLayoutInflatesUnderAppThemeAndAppitemDaoWritesAndReads() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme id from ApplicationInfo makes attributes resolve as they do in the app. With
        // no parent view, no root layout params are applied.
        View main = LayoutInflater.from(new ContextThemeWrapper(app, app.getApplicationInfo().theme))
                .inflate(R.layout.activity_main, null);
        assertTrue(main.findViewById(R.id.vp_main_page) instanceof UltraViewPagerView);
        assertTrue(main.findViewById(R.id.advertisement_marqueeview) instanceof MarqueeView);
        assertTrue(main.findViewById(R.id.toolbarview_up) instanceof ToolBarView);

        // The session comes from the application singleton, so this also shows the database opened
        // at start.
        AppitemDao dao = BaseApplication.getInstance().getDaoSession().getAppitemDao();
        Appitem appitem = new Appitem();
        appitem.setTitle("Notes");
        appitem.setPackageName("com.example.notes");
        appitem.setSortIndex(101);
        appitem.setIsAvilible(true);
        dao.insert(appitem);
        // Clearing greenDAO's identity scope makes the query build its entity from the stored row,
        // not hand back the inserted object.
        dao.detachAll();
        // unique() returns null when no row matches and throws when more than one does.
        Appitem read = dao.queryBuilder().where(AppitemDao.Properties.PackageName.eq("com.example.notes")).unique();
        assertEquals("Notes", read.getTitle());
        assertEquals(101, read.getSortIndex());
        assertTrue(read.getIsAvilible());
    }
}
