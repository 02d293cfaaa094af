/*
 * Base activity for the app's screens, providing a shared frame plus fragment, error and timing
 * helpers. onCreate first checks that the Application object is an AppBuilder; if it is not, it
 * finishes and schedules the process to be killed. Otherwise it shows the common frame with a
 * toolbar, and subclasses put their own content into its activityContent group through
 * setActivityLayout. Each resume/pause pair reports the seconds spent on screen. Fragment helpers
 * swap fragments in a container and do nothing once the activity is finishing or destroyed.
 * listenToFuture routes future outcomes to callbacks, and by default a failure is shown as an
 * ErrorFragment on the UI thread.
 */
package com.norteren.appbuilder2.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.app_types.Color;
import com.norteren.concurrent.FutureWithCallback;
import com.norteren.fragments.ErrorFragment;

import java.util.List;

public abstract class CommonActivity extends AppCompatActivity {

    /**
     * Returns true only for an AppBuilder application. Any other class finishes the activity, logs
     * the class name and kills the whole process 5000 ms later.
     */
    private boolean checkApplicationClass() {
        Application application = getApplication();
        if (application instanceof AppBuilder)
            return true;

        finish();

        Stats.logEvent("wrongApplicationClass", "class", Stats.limit(application.getClass().getName()));

        // kill the process after a delay
        new Handler().postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 5000);

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails the activity is already finishing, so the frame, the toolbar and
        // the started notification are all skipped.
        if (!checkApplicationClass())
            return;

        AppBuilder.appStarted();

        // The common frame supplies the toolbar and the activityContent group that both
        // setActivityLayout overloads fill.
        setContentView(R.layout.activity_common);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Defaults to true. Subclasses override it to return false, as CreateKeystoreActivity does.
     */
    public boolean showAd() {
        return true;
    }

    protected void setupFragmentContainer() {
        // Adds the layout that holds fragmentContainer, which the no-argument fragment helpers and
        // onError need.
        setActivityLayout(R.layout.fragment_container);
    }

    public void setActivityLayout(int layoutID) {
        LayoutInflater layoutInflater = getLayoutInflater();

        ViewGroup activityContent = (ViewGroup) findViewById(R.id.activityContent);

        // With attachToRoot set to true the inflated views become children of activityContent, so
        // a second call stacks a second layout after the first.
        layoutInflater.inflate(layoutID, activityContent, true);
    }

    public void setActivityLayout(ViewBinding binding) {
        ViewGroup activityContent = (ViewGroup) findViewById(R.id.activityContent);
        View view = binding.getRoot();
        // The binding's root must have no parent yet, because addView throws for a view that is
        // already attached elsewhere.
        activityContent.addView(view);
    }

    /**
     * Set on every resume and read on the next pause to measure one visible period.
     */
    private long startTime;

    @Override
    protected void onResume() {
        super.onResume();

        startTime = System.currentTimeMillis();

        AppBuilder.onActivityForeground(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        long screenTime = System.currentTimeMillis() - startTime;
        // Integer division truncates, so 2999 ms is reported as 2 seconds.
        screenTime /= 1000; // ms -> sec
        Stats.reportScreenTime(getClass().getSimpleName(), screenTime);
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = getCurrentFocus();
            if (view == null)
                view = new View(this);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable throwable) {
            Log.e("CommonActivity", "error", throwable);
        }
    }

    /**
     * commitAllowingStateLoss lets the swap happen even after the state has been saved, but such a
     * change can be lost if the activity is later restored.
     */
    public void setFragment(int containerID, Fragment fragment) {
        if (isDestroyed() || isFinishing())
            return;

        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerID, fragment)
                    .commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // ignoring
        }
    }

    public Fragment getFragment(int containerID) {
        FragmentContainerView containerView = findViewById(R.id.fragmentContainer);
        return containerView.getFragment();
    }

    public Fragment getFragment() {
        return getFragment(R.id.fragmentContainer);
    }

    public void setFragment(Fragment fragment) {
        setFragment(R.id.fragmentContainer, fragment);
    }

    /**
     * A null class asks whether the container holds no fragment at all.
     */
    public boolean isFragmentOfType(int containerID, Class<? extends Fragment> fragmentClass) {
        FragmentContainerView containerView = findViewById(containerID);
        Fragment fragment = containerView.getFragment();
        if (fragmentClass == null) {
            return fragment == null;
        }
        return fragmentClass.isInstance(fragment);
    }

    /**
     * Unlike setFragment, this variant does not catch an IllegalStateException from the commit.
     */
    public void setFragmentAlways(int containerID, Fragment fragment) {
        if (isDestroyed() || isFinishing())
            return;

        getSupportFragmentManager().beginTransaction()
                .replace(containerID, fragment)
                .commitAllowingStateLoss();
    }

    public void setFragmentAlways(Fragment fragment) {
        if (isDestroyed() || isFinishing())
            return;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    public static void setIconTint(MenuItem menuItem) {
        Drawable icon = menuItem.getIcon();
        if (icon == null)
            return;
        // Enabled items get equal channels of 0xFF and disabled ones get 0xAA, so disabled icons
        // are a darker grey.
        int saturation = menuItem.isEnabled() ? 0xFF : 0xAA;
        icon.setTint(Color.rgb(
                saturation, saturation, saturation
        ));
    }

    /**
     * The result value is discarded. A failure goes to this activity's onError, which replaces the
     * main fragment with an error screen.
     */
    public void listenToFuture(FutureWithCallback futureWithCallback, Runnable onSuccess) {
        futureWithCallback.setCallback(new FutureCallback() {
            @Override
            public void onSuccess(Object o) {
                onSuccess.run();
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonActivity.this.onError(throwable);
            }
        });
    }

    /**
     * The failure goes straight to the given handler, and this variant does not switch to the UI
     * thread itself.
     */
    public void listenToFuture(FutureWithCallback futureWithCallback, Runnable onSuccess, ErrorHandler errorHandler) {
        futureWithCallback.setCallback(new FutureCallback() {
            @Override
            public void onSuccess(Object o) {
                onSuccess.run();
            }

            @Override
            public void onFailure(Throwable throwable) {
                errorHandler.onError(throwable);
            }
        });
    }

    public interface ErrorHandler {
        void onError(Throwable throwable);
    }

    public void onError(Throwable throwable) {
        Throwable t = throwable;
        // Posted to the UI thread because failures may be reported from another thread. The swap
        // still goes through setFragment, so it does nothing once the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setFragment(ErrorFragment.create(t));
            }
        });
    }

    /**
     * Bound to the main looper, so runnables passed to postDelayed run on the UI thread whichever
     * thread posts them.
     */
    final protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The delay comes first here, the reverse of Handler.postDelayed.
     */
    public void postDelayed(long delay, Runnable runnable) {
        handler.postDelayed(runnable, delay);
    }

    public String getCallingActivityName() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) gives at most the top task. The result is that task's base (root)
            // activity class name, or null when the list is empty or any error occurs. On recent
            // Android versions only the caller's own tasks are visible.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);

            if (tasks != null && !tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
                ComponentName componentName = taskInfo.baseActivity;
                return componentName.getClassName();
            }
        }
        catch (Throwable throwable) {
            Log.e("CommonActivity", "getCallingActivity", throwable);
        }
        return null;
    }
}
