/*
 * Sets up the app-wide framework when the application starts. It stores the application context in
 * Utils, then starts FastManager and registers one AppImplDefault instance for every UI and
 * control hook the framework asks for. It also turns on ViseLog output to Logcat and configures
 * the ViseHttp client with a base URL, cookies, retries and body logging. MultiDex is installed as
 * soon as the base context is attached.
 */
package com.belsatia.vegetablewholesale;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;

import java.util.Map;

import tech.com.commoncore.AppImplDefault;
import tech.com.commoncore.app.FastManager;
import tech.com.commoncore.base.BaseApplication;
import tech.com.commoncore.utils.Utils;

/**
 * @描述: App应用程序
 */
public class App extends BaseApplication {

    private String TAG = "BaseApp";

    @Override
    public void init() {

        //初始化宿主Application Context对象
        Utils.init(this);

        //初始化核心框架
        FastManager.init(this);
        //实现框架基础功能接口
        AppImplDefault appImpl = new AppImplDefault(getInstance());

        // Each setter returns the manager, so the calls chain. The same appImpl object supplies
        // every hook, so all framework screens share one set of loading, refresh, title-bar,
        // back-swipe, HTTP and quit behaviour.
        FastManager.getInstance()
                .setLoadMoreFoot(appImpl)//设置加载更多加载动画
                .setMultiStatusView(appImpl)//设置多状态切换视图
                .setLoadingDialog(appImpl)//设置加载Dialog
                .setDefaultRefreshHeader(appImpl)//设置下拉刷新头部视图
                .setTitleBarViewControl(appImpl)//设置标题栏视图
                .setSwipeBackControl(appImpl)//设置Activity侧滑返回
                .setActivityFragmentControl(appImpl)//设置Activity与Fragment基类
                .setActivityKeyEventControl(appImpl)//设置Activity键盘事件监听
                .setHttpRequestControl(appImpl)//设置网络请求控制器
                .setQuitAppControl(appImpl);//设置退出应用控制

        //初始化模块应用
        initModuleApp(this);

    }

    @Override
    public void initModuleApp(Application application) {

    }

    @Override
    public void initModuleData(Application application) {

    }

    @Override
    public void initLogHelper() {
        ViseLog.getLogConfig()
                .configAllowLog(true)/*配置是否允许输出日志，可以在app release的时候关闭日志*/
                .configShowBorders(false);/*设置是否显示边框*/
        // The tree is planted after the config, so Logcat output uses logging on and borders off.
        ViseLog.plant(new LogcatTree());//添加Logcat打印输出
    }

    /**
     * The base URL can be replaced through the shop.base.url system property, with the built-in
     * address as the fallback. A failed request is retried up to three times. At BODY level the
     * logging interceptor prints full request and response bodies.
     */
    @Override
    public void initHttpClient() {
        //获取之前的公共请求头，避免被清掉
        Map<String, String> globalHeaders = ViseHttp.CONFIG().getGlobalHeaders();

        //初始化ViseHttp
        ViseHttp.init(this);

        //配置ViseHttp
        ViseHttp.CONFIG()
                //配置请求主机地址
                .baseUrl(System.getProperty("shop.base.url", "https://shop.produce-trade.example/api/V1/"))
                //配置请求超时时间
                .connectTimeout(15)
                //配置是否使用cookie
                .setCookie(true)
                //配置请求公共请求头
                .globalHeaders(globalHeaders)
                //设置重试的次数
                .retryCount(3)
                //配置日志拦截器，可以设置级别（正式环境请关掉日志）
                .interceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BODY));
    }

    @Override
    public void initNotifyHelper() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, right after super has set the context, so that classes
        // in secondary dex files can be loaded before the rest of startup runs.
        MultiDex.install(this);
    }


}
