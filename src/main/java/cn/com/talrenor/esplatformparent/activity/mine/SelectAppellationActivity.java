/*
 * Bottom-sheet style picker that returns a chosen family appellation to the caller through the
 * activity result. initView binds an empty list to the adapter, and initData adds seven fixed
 * labels and refreshes the adapter. Tapping a row returns the label under the extra key
 * "appellation"; the cancel button returns RESULT_CANCELED. Both paths play the same
 * slide-out-bottom exit animation.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.mine.SelectAppellationAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class SelectAppellationActivity extends BaseActivity {
    /**
     * Request code the caller's onActivityResult must match to recognise this picker's result.
     */
    public static final int REQUEST_APPELLATION = 123;
    private TextView tvCancel;
    private ListView lvSelecAppellation;
    private SelectAppellationAdapter adatper;
    private List<String> listData;

    /**
     * Takes an Activity rather than a Context because startActivityForResult exists only on
     * Activity.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, SelectAppellationActivity.class);
        context.startActivityForResult(starter,REQUEST_APPELLATION);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_selecte_appellation;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(esContext,getResources().getColor(R.color.color_4a4a4a));
        lvSelecAppellation = (ListView) findView(R.id.lv_select_appellation);
        tvCancel= (TextView) findView(R.id.tv_cancel);
        addClick(tvCancel);

        // The adapter keeps this same list instance, so later additions only appear after
        // notifyDataSetChanged.
        listData=new ArrayList<>();
        adatper=new SelectAppellationAdapter(esContext,listData);
        lvSelecAppellation.setAdapter(adatper);

        initlistener();

    }

    private void initlistener() {
        lvSelecAppellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips null entries so no result carrying a null appellation is returned.
                if (listData.get(position)==null){return;}
                Intent intent=new Intent();
                intent.putExtra("appellation",listData.get(position));
                // Result code 1 marks a choice and RESULT_CANCELED (0) a cancel; the caller must
                // test these values rather than RESULT_OK, which is -1.
                setResult(1,intent);
                finish();
                // Called right after finish so the closing animation replaces the default one; 0
                // means no animation for the screen underneath.
                SelectAppellationActivity.this.overridePendingTransition(0, R.anim.anim_marquee_out_bottom);
            }
        });
    }

    @Override
    protected void initData() {
        listData.add("父亲");
        listData.add("母亲");
        listData.add("爷爷");
        listData.add("奶奶");
        listData.add("姥爷");
        listData.add("姥姥");
        listData.add("其他");
        adatper.notifyDataSetChanged();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(tvCancel)){
            // Sends no intent, so the caller sees a null data intent for a cancel.
            setResult(RESULT_CANCELED);
            finish();
            SelectAppellationActivity.this.overridePendingTransition(0, R.anim.anim_marquee_out_bottom);
        }
    }
}
