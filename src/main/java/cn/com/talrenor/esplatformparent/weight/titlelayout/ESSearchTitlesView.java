/*
 * Puts a search bar into the inherited title container: the app_title_search layout is inflated,
 * added to rlParents, then set to fill the parent while staying left of the inherited rlIcons
 * group. getViewSearch hands the inflated view to callers, who look up its inner widgets
 * themselves.
 */
package cn.com.talrenor.esplatformparent.weight.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.L;

/**
 * <p>
 * 搜索独特View
 *
 * </p>
 */
public class ESSearchTitlesView extends ESBaseTitleView {
    private View viewSearch;
    private EditText etSearch;

    public ESSearchTitlesView(Context context) {
        super(context);
        initView(context, null);
    }

    public ESSearchTitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with no root, so the layout's root layout_ attributes are dropped and
        // initLayout supplies the params instead.
        viewSearch = LayoutInflater.from(context).inflate(R.layout.app_title_search, null);
        rlParents.addView(viewSearch);
        initLayout();
    }

    private void initLayout() {
        L.i("rlIcons===", rlIcons.getId() + "");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchoring LEFT_OF the id of rlIcons keeps the search view from covering the right-hand
        // icons.
        layoutParams.addRule(RelativeLayout.LEFT_OF, rlIcons.getId());
        viewSearch.setLayoutParams(layoutParams);
    }
    public View getViewSearch(){
        return viewSearch;
    }
}
