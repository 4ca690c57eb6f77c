/*
 * Supplies the main screen's four tab titles and four tab fragments as parallel lists, where the
 * title at each index belongs to the fragment at the same index.
 */
package cn.com.talrenor.esplatformparent.content;

import android.support.v4.app.Fragment;

import cn.com.talrenor.esplatformparent.fragment.mainpage.BJKJPageFragment;
import cn.com.talrenor.esplatformparent.fragment.mainpage.MainPageFragment;
import cn.com.talrenor.esplatformparent.fragment.mainpage.MinePageFragment;
import cn.com.talrenor.esplatformparent.fragment.mainpage.TXLPageFragment;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    public static List<String> mainTitles = new ArrayList<>(); // 主界面Title
    public static List<Fragment> mainFragments = new ArrayList<>(); // 主界面Fragment

    public static List<String> getMainPageTitls(){
        // Clearing first keeps repeated calls from appending duplicate titles; callers get the
        // same static List object each time.
        mainTitles.clear();
        mainTitles.add("主页");
        mainTitles.add("班级空间");
        mainTitles.add("通讯录");
        mainTitles.add("我的");
        return mainTitles;
    }

    public static List<Fragment> getMainPageFragment(){
        // Each call creates four new fragment instances and replaces the old ones inside the
        // shared list, so a caller still holding that list sees the new fragments.
        mainFragments.clear();
        mainFragments.add(MainPageFragment.newInstance());
        mainFragments.add(BJKJPageFragment.newInstance());
        mainFragments.add(TXLPageFragment.newInstance());
        mainFragments.add(MinePageFragment.newInstance());
        return mainFragments;
    }
}
