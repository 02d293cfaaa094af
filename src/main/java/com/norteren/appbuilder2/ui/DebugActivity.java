/*
 * Debug screen for the app named by the "name" extra. It shows Console and Logcat tabs through a
 * ViewPager whose adapter builds each page by reflection. A DebugReceiver is registered on create,
 * asked for the app's package on each resume when one is known, and unregistered on destroy.
 * Pause, resume and destroy are passed on to any registered ActivityStateListener. The run menu
 * item launches the app through RunActivity.
 */
package com.norteren.appbuilder2.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norteren.appbuilder2.AppObjectListener;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.debug.ConsolePage;
import com.norteren.appbuilder2.ui.debug.DebugPage;
import com.norteren.appbuilder2.ui.debug.DebugReceiver;
import com.norteren.appbuilder2.ui.debug.LogcatPage;

import java.util.HashSet;
import java.util.Set;

public class DebugActivity extends CommonActivity {

    String appName;
    AppInfo appInfo;

    ViewPager viewPager;

    ThePagerAdapter adapter;

    /**
     * Parallel to pageTitles: index i pairs a class with its tab title, so adding a page means
     * extending both arrays. Each class needs a no-argument constructor for newInstance.
     */
    private static final Class<? extends DebugPage> pageClasses[] = new Class[] {
            ConsolePage.class, LogcatPage.class};

    private static final String pageTitles[] = new String[] { "Console", "Logcat"};


    private class ThePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageTitles.length;
        }

        /**
         * Pages are DebugPage objects, not views, so a view matches a page only when it is that
         * page's own view.
         */
        public boolean isViewFromObject(View view, Object object) {
            return ((DebugPage) object).getView() == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Any failure to build the page is rethrown as an Error and crashes the activity.
                DebugPage page = pageClasses[position].newInstance();
                container.addView(page.createView(DebugActivity.this, container));
                return page;
            } catch (Throwable e) {
                throw new Error(e);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public String getAppName() {
        return appName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appName = getIntent().getStringExtra("name");
        appInfo = AppInfo.get(appName);

        DebugReceiver.register(this);

        setActivityLayout(R.layout.activity_debug);

        setTitle("Debug: "+appName);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The limit of 3 exceeds the two pages, so once created both pages stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab labels come from the adapter's getPageTitle once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);

        adapter = new ThePagerAdapter();

        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.run, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.run) {
            cmdRun();
            return true;
        }
        return false;
    }

    private void cmdRun() {
        RunActivity.run(this, appName);
    }

    public interface ActivityStateListener {
        void onResume();
        void onDestroy();
        void onPause();
        void onAppRun();
    }

    /**
     * Being a set, a listener added twice is stored once, and callback order is unspecified. A
     * listener must not add or remove listeners from inside a callback while the set is being
     * iterated.
     */
    final Set<ActivityStateListener> listeners = new HashSet<>();

    public void addListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityStateListener listener : listeners)
            listener.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request is made only when the app's package name is known.
        if (appInfo.packageName != null)
            DebugReceiver.request(this, appInfo.packageName);

        for (ActivityStateListener listener : listeners)
            listener.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered before telling listeners the activity
        // is gone.
        DebugReceiver.unregister(this);
        for (ActivityStateListener listener : listeners)
            listener.onDestroy();
    }

    private AppObjectListener runAppListener = new AppObjectListener() {
        @Override
        public void onAppObjectEvent(String action, Object args[]) {
            for (ActivityStateListener activityStateListener : listeners) {
                activityStateListener.onAppRun();
            }
        }
    };

    /**
     * Lets pages read the app's details, such as its package name.
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }
}
