/*
 * Base for the travel tests. Before each test it logs user-1 in to the main screen and waits out
 * the requests that screen fires; after each test it waits again, so no reply crosses into the
 * next test. Its static helpers tap a tab by its title and pick a city in the city picker, handing
 * the city back to the screen that asked.
 */
package com.rensarel.smarttradetwo.travel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertNotNull;

/**
 * What the travel test classes share: each test starts with user-1 (core.json: 13800000001 张伟, admin of ep-1,
 * password 123456) logged in on the main screen, whose pages' first requests are answered; steps several screens
 * take (a tab, a city from the city picker).
 */
public abstract class TravelScreens extends ServerCase {
    /**
     * The same password serves the login here and the pay centre in the subclasses.
     */
    static final String PASSWORD = "123456";
    protected ActivityMain main;

    @Before
    public void openMain() {
        main = App.main("13800000001", PASSWORD);
        // Waits briefly, then until the calls in flight end, so each test starts once the main
        // screen's first requests are answered.
        Idle.forMillis(300);
        Idle.callsEnded();
    }

    /**
     * Lets the replies still on their way reach the screens that asked for them: the main looper outlives a test, so
     * a reply landing during the next test's login would run there against a user not yet stored.
     */
    @After
    public void settle() {
        Idle.forMillis(300);
        Idle.callsEnded();
    }

    /** Taps the tab with that title in the screen's tab bar. */
    static void tapTab(Activity activity, int tabLayout, String title) {
        View tab = Views.withText(activity.findViewById(tabLayout), title);
        assertNotNull("no tab " + title, tab);
        // The title's text view need not be clickable itself, so its parents are climbed up to the
        // first clickable one, which is the tab.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        Views.tap(tab);
    }

    /** In the city picker the screen opened last, taps the city with that name; hands the city back to the screen. */
    static void pickCity(Activity from, String name) {
        Intent pick = App.next(from);
        ActivityListHotCityInfo picker = App.start(pick, ActivityListHotCityInfo.class);
        final ListView cities = (ListView) picker.findViewById(R.id.listview_all_city);
        // Polls because the list fills after the picker starts.
        Idle.until("the cities", () -> Views.rowOf(cities, name) >= 0);
        // The row is rendered fresh from the adapter, and tapInRow is given that row and its text
        // view.
        View row = cities.getAdapter().getView(Views.rowOf(cities, name), null, cities);
        TextView city = Views.withText(row, name);
        Views.tapInRow(cities, row, city);
        // Delivers the picker's result to from, the screen that opened it.
        App.handBack(picker, pick, from);
    }
}
