package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkCompleteOrPingBean;

public interface HomeWorkCompleteCallOrPingYuBack extends BaseCallBack {
    /**
     * Carries the template type alongside the result so the caller can choose its display.
     */
    void onCompleteHomeWork(HomeWorkCompleteOrPingBean.ResultEntity data,int templateType);
}
