/*
 * Adds a toolbar, a navigation drawer and a drawer menu to a JSActivity wrapper, and exposes the
 * drawer to JavaScript. initActivity searches the activity's content tree for a Toolbar and a
 * DrawerLayout, installs the toolbar as the action bar and passes the drawer to setDrawer.
 * setDrawer registers this object as the drawer listener and as the NavigationView item listener.
 * Drawer opening, closing and menu selection are reported to the page through fireEvent. The
 * @JavascriptInterface methods let the page query and move the drawer and read or set the checked
 * menu item.
 */
package com.norteren.support7;

import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

import com.google.android.material.navigation.NavigationView;
import com.norteren.ab.JSActivity;

public class JSAppActivity
extends JSActivity
    implements DrawerListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * The same activity passed to super, kept with its AppActivity type for the support action bar
     * and resource calls.
     */
    private AppActivity appActivity;
    /**
     * Null until setDrawer receives a DrawerLayout. onNavigationItemSelected uses it unchecked,
     * because its listener is set only inside setDrawer when a drawer exists.
     */
    private DrawerLayout drawer;
    private NavigationView navView;
    /**
     * Holds the entry name or title of the last selected item, or the id set from JavaScript. Null
     * until one of these happens.
     */
    private String checkedNavItem;

    public JSAppActivity(AppActivity context) {
        super(context);
        appActivity = context;

    }

    @Override
    public void initActivity() {
        super.initActivity();
        ViewGroup content = appActivity.findViewById(android.R.id.content);
        Toolbar toolbar = (Toolbar) findViewByType(content, Toolbar.class);
        if (toolbar != null) {
            appActivity.setSupportActionBar(toolbar);
            // With hideTitle set, only the title text is hidden; the toolbar stays as the action
            // bar.
            if (hideTitle) {
                ActionBar b = appActivity.getSupportActionBar();
                if (b != null)
                    b.setDisplayShowTitleEnabled(false);
            }
            Log.i("AppActivity", "Found toolbar");
        } else
            Log.i("AppActivity", "Toolbar not found");
        // This local variable hides the field of the same name. setDrawer is what stores the
        // drawer in the field.
        DrawerLayout drawer = (DrawerLayout) findViewByType(content, DrawerLayout.class);
        if (drawer != null) {
            setDrawer(drawer);
            Log.i("AppActivity", "Found drawer");
        } else
            Log.i("AppActivity", "Drawer not found");
        // The hamburger toggle needs both a toolbar and a drawer. The two zeros are passed as the
        // open and close content description resource ids.
        if (drawer != null && toolbar != null) {
            ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                    appActivity,
                    drawer,
                    toolbar,
                    0,
                    0
                );
            // The toggle and the listener added in setDrawer both receive drawer events.
            drawer.setDrawerListener(toggle);
            // syncState makes the toggle icon match the drawer's current open or closed state.
            toggle.syncState();
            Log.i("AppActivity", "Toggle set up");
        }
    }

    /**
     * Depth-first search, checking each view before its children, for a view whose class is
     * exactly lookedFor. A subclass of lookedFor does not match. Returns the first hit, or null.
     */
    private View findViewByClass(View from, Class lookedFor) {
        if (from.getClass() == lookedFor) return from;
        if (from instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) from;
            int l = g.getChildCount();
            for (int i = 0; i < l; i++) {
                View v = g.getChildAt(i);
                View r = findViewByClass(v, lookedFor);
                if (r != null) return r;
            }
        }
        return null;
    }

    public void setDrawer(DrawerLayout drawer) {
        Log.i("JSAppActivity", "setDrawer called");
        this.drawer = drawer;
        if (drawer != null) {
            Log.i("JSAppActivity", "drawer is not null");
            drawer.addDrawerListener(this);
            // The first child is treated as the main content, so the drawer panel is searched from
            // the second child.
            if (drawer.getChildCount() >= 2) {
                Log.i("JSAppActivity", "drawer children sufficient");
                View nvn = findViewByClass(drawer.getChildAt(1), NavigationView.class);
                if (nvn != null) {
                    Log.i("JSAppActivity", "NavigationView detected");
                    navView = (NavigationView) nvn;
                    navView.setNavigationItemSelectedListener(this);
                } else
                    Log.i("JSAppActivity", "Not a NavigationView");
            }
        }
    }

    @JavascriptInterface
    public boolean isDrawerOpen(int gravity) {
        if (drawer == null)
            return false;
        return drawer.isDrawerOpen(gravity);
    }

    @JavascriptInterface
    public void closeDrawer(int gravity) {
        // JavaScript interface calls arrive on a WebView background thread, so the drawer change
        // is posted to the UI thread. The null check runs when the runnable executes.
        appActivity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (drawer != null)
                        drawer.closeDrawer(gravity);
                }
            }
        );
    }

    @JavascriptInterface
    public void openDrawer(int gravity) {
        appActivity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (drawer != null)
                        drawer.openDrawer(gravity);
                }
            }
        );
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Reports to the page with an empty "{}" data object. drawerClosed below does the same.
        hideKeyboard();
        fireEvent("drawerOpened", "{}");
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        fireEvent("drawerClosed", "{}");
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Back closes an open start drawer and reports the press as handled. Otherwise JSActivity
     * decides.
     */
    @Override
    public boolean onBackPressed() {
        if (isDrawerOpen(Gravity.START)) {
            closeDrawer(Gravity.START);
            return true;
        } else
            return super.onBackPressed();
    }

    /**
     * Names the item by its resource entry name, the part after '/' in a name such as
     * "app:id/nav_home", which gives "nav_home". If there is no '/', indexOf returns -1 and the
     * whole name is kept.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Log.i("JSAppActivity", "NavigationItemSelected");
        int id = item.getItemId();
        String nm;
        try {
            nm = appActivity.getResources().getResourceName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            nm = null;
        }
        String checkedItem;
        if (nm == null)
            checkedItem = item.getTitle().toString();
        else {
            int pos = nm.indexOf('/');
            checkedItem = nm.substring(pos + 1);
        }
        // The page receives data such as {id:'nav_home'}.
        fireEvent(
            "navigationDrawerItemSelected",
            "{id:'" + checkedItem + "'}"
        );
        // The item is checked and its name stored before the drawer closes, and closing fires
        // drawerClosed.
        navView.setCheckedItem(id);
        checkedNavItem = checkedItem;
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps the given entry name back to an id resource in the app package. An unknown name
     * resolves to 0 and is ignored, as is any call made before a NavigationView was found.
     */
    @JavascriptInterface
    public void setCheckedNavigationItem(final String id) {
        if (navView == null) return;
        final int resId = appActivity.getResources().getIdentifier(
            id, "id", appActivity.getPackageName()
        );
        if (resId <= 0) return;
        // checkedNavItem changes only when the posted runnable runs, so an immediate
        // getCheckedNavigationItem can still return the old value.
        appActivity.runOnUiThread(
            new Runnable() {
                public void run() {
                    navView.setCheckedItem(resId);
                    checkedNavItem = id;
                }
            }
        );
    }

    @JavascriptInterface
    public String getCheckedNavigationItem() {
        return checkedNavItem;
    }
}
