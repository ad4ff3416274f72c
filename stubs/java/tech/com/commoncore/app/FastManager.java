// Stand-in for the commoncore library's FastManager: holds the controls App hands it; only the
// loading dialog control is used by the base classes.
package tech.com.commoncore.app;

import android.app.Application;

import tech.com.commoncore.AppImplDefault;

public class FastManager {
    private static FastManager instance;
    private AppImplDefault loadingDialog;

    public static void init(Application application) {
        instance = new FastManager();
    }

    public static FastManager getInstance() {
        return instance;
    }

    public AppImplDefault getLoadingDialog() {
        return loadingDialog;
    }

    public FastManager setLoadingDialog(AppImplDefault control) {
        loadingDialog = control;
        return this;
    }

    public FastManager setLoadMoreFoot(AppImplDefault control) {
        return this;
    }

    public FastManager setMultiStatusView(AppImplDefault control) {
        return this;
    }

    public FastManager setDefaultRefreshHeader(AppImplDefault control) {
        return this;
    }

    public FastManager setTitleBarViewControl(AppImplDefault control) {
        return this;
    }

    public FastManager setSwipeBackControl(AppImplDefault control) {
        return this;
    }

    public FastManager setActivityFragmentControl(AppImplDefault control) {
        return this;
    }

    public FastManager setActivityKeyEventControl(AppImplDefault control) {
        return this;
    }

    public FastManager setHttpRequestControl(AppImplDefault control) {
        return this;
    }

    public FastManager setQuitAppControl(AppImplDefault control) {
        return this;
    }
}
