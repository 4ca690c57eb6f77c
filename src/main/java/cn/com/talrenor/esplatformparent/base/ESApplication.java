package cn.com.talrenor.esplatformparent.base;

import cn.com.talrenor.esplatformparent.ParentHelper;

import com.lzy.okgo.OkGo;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class ESApplication extends LitePalApplication {

    private static ESApplication instance;

    public static ESApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // 先设置实例：HttpContent 的静态初始化要用 getInstance()
        instance = this;
        super.onCreate();
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        ParentHelper.getInstance().init(this);
    }
}
