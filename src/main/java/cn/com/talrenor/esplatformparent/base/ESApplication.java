/*
 * Application object: it stores itself as a static instance, lets LitePalApplication set up, then
 * initializes OkGo and ParentHelper with this context, in that order.
 */
package cn.com.talrenor.esplatformparent.base;

import cn.com.talrenor.esplatformparent.ParentHelper;

import com.lzy.okgo.OkGo;

import org.litepal.LitePalApplication;

/**
 * LitePal 由 LitePalApplication 初始化（它保存应用的 Context）
 */
public class ESApplication extends LitePalApplication {

    private static ESApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static ESApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // 先设置实例：HttpContent 的静态初始化要用 getInstance()
        instance = this;
        super.onCreate();
        OkGo.getInstance().init(this);
        ParentHelper.getInstance().init(this);
    }
}
