/*
 * Keeps one lazily created ParentHelper; init passes the context to the EaseUI singleton and keeps
 * both only when that init reports success.
 */
package cn.com.talrenor.esplatformparent;

import android.content.Context;

import cn.com.talrenor.esplatformparent.weight.esinputmenu.model.EaseUI;

public class ParentHelper {

    private static ParentHelper instance = null;
    private Context appContext;
    private EaseUI easeUI;

    private ParentHelper(){}
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static ParentHelper getInstance(){
        if (instance == null){
            instance = new ParentHelper();
        }
        return instance;
    }

    public void init(Context context){
        // When EaseUI init returns false, appContext and easeUI stay unset.
        if (EaseUI.getInstance().init(context)){
            appContext = context;
            easeUI = EaseUI.getInstance();
        }
    }
}
