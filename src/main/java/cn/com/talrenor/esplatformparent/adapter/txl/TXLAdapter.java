/*
 * Binds each CommonPersonInfoBean in the list to a TXLItemLayoutView row with face, name, course,
 * phone and a head-teacher mark, and hands every row the same call-phone listener.
 */
package cn.com.talrenor.esplatformparent.adapter.txl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talrenor.esplatformparent.bean.bjkj.CommonPersonInfoBean;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.itemlayoutview.TXLItemLayoutView;

import java.util.List;

/**
 * The class's teachers, one TXLItemLayoutView each; type 3 rows are head teachers.
 */
public class TXLAdapter extends MyBaseAdapter<CommonPersonInfoBean> {
    private TXLItemLayoutView.CallPhoneListener listener;

    public TXLAdapter(Context context, List<CommonPersonInfoBean> list) {
        super(context, list);
    }

    /**
     * Rows pick up the listener only when bound in getView, so rows already on screen keep the old
     * one until they are bound again.
     */
    public void setCallPhoneNumListener(TXLItemLayoutView.CallPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast back, so this adapter's rows must only ever be TXLItemLayoutView.
        TXLItemLayoutView itemView = convertView == null ? new TXLItemLayoutView(context) : (TXLItemLayoutView) convertView;
        CommonPersonInfoBean bean = list.get(position);
        itemView.setFace(bean.getUserFace());
        itemView.setName(bean.getName());
        // Only type 3 gives a head-teacher mark; every other type shows none.
        itemView.setHeadTeacher(bean.getType() == 3);
        itemView.setCourseName(bean.getCourseName());
        itemView.setPhone(bean.getMobile());
        itemView.setCallPhoneListener(listener);
        return itemView;
    }
}
