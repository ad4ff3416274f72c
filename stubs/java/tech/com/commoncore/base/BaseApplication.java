// Stand-in for the commoncore library's BaseApplication: keeps the instance and runs the
// subclass's init steps in onCreate.
package tech.com.commoncore.base;

import android.app.Application;

public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
        initLogHelper();
        initHttpClient();
        initModuleData(this);
        initNotifyHelper();
    }

    public abstract void init();

    public abstract void initModuleApp(Application application);

    public abstract void initModuleData(Application application);

    public abstract void initLogHelper();

    public abstract void initHttpClient();

    public abstract void initNotifyHelper();
}
