/*
 * Calls the ESHelper singleton's request methods with callbacks that put every reply into the
 * shared replies list, then waits until that list is non-empty. A success adds a list of children
 * or the file page, and a failure adds the error code as an Integer. JUnit builds a new test
 * instance for each method, so replies starts empty in each test. files clears the list itself
 * because one test calls it several times.
 */
package cn.com.talrenor.esplatformparent.helper;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ESHelperTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> replies = new ArrayList<>();

    /**
     * A success is stored as the list itself and a failure as the Integer code, so a test can tell
     * which came back by the element's type.
     */
    private final GetChildrensCallBack children = new GetChildrensCallBack() {
        @Override
        public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list) {
            replies.add(list);
        }

        @Override
        public void onError(int requestCode, String msg, int code) {
            replies.add(code);
        }
    };

    @Test
    public void childrenOfTheLoggedInParentComeBack() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        ESHelper.getInstance().getChildrenList(context, 1, children);
        waitFor(() -> !replies.isEmpty());
        List<?> list = (List<?>) replies.get(0);
        assertEquals(2, list.size());
        assertEquals("王小明", ((ParentBindChildrensBean.ResultEntity) list.get(0)).getStudentName());
    }

    @Test
    public void aBadTokenReachesTheCallbackAsNoLogin() {
        // Overwrites the saved token under the accessToken preference. The server's refusal of
        // this token must reach onError as code -2.
        PreferenceUtils.setPrefString(context, "accessToken", "not-a-token");
        ESHelper.getInstance().getChildrenList(context, 1, children);
        waitFor(() -> !replies.isEmpty());
        assertEquals(-2, replies.get(0));
    }

    private List<Integer> files(int courseId, int categoryId, String keyword) {
        final List<Integer> ids = new ArrayList<>();
        replies.clear();
        // The ids of the returned page are collected before the page is recorded in replies, so by
        // the time the wait ends the ids are complete.
        ESHelper.getInstance().getClazzFileList(context, 1, 201, courseId, categoryId, 1, keyword, new ClazzFileListCallBack() {
            @Override
            public void onClazzFileListBack(ClazzFileListBean.ResultEntity data) {
                for (ClazzFileListBean.ResultEntity.ListEntity file : data.getList()) {
                    ids.add(file.getId());
                }
                replies.add(data);
            }

            @Override
            public void onError(int requestCode, String msg, int code) {
                replies.add(code);
            }
        });
        waitFor(() -> !replies.isEmpty());
        // Sorting in natural order makes the comparisons independent of the order in which the
        // server lists the files.
        ids.sort(null);
        return ids;
    }

    @Test
    public void classFilesRequestFollowsTheFiltersAndTheKeyword() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        assertEquals("[1301, 1302, 1303, 1304, 1305]", files(0, 0, null).toString());
        // Course 1 keeps 1301 and 1304, and category 3 keeps 1303 and 1304. Both filters together
        // keep only 1304, the overlap of the two.
        assertEquals("[1301, 1304]", files(1, 0, null).toString());
        assertEquals("[1303, 1304]", files(0, 3, null).toString());
        assertEquals("[1304]", files(1, 3, null).toString());
        // a keyword, even an empty one, searches and leaves the filters out
        assertEquals("[1302, 1305]", files(1, 3, "口").toString());
        // The same filters alone give [1304], yet keyword 口 returned 1302 and 1305. The empty
        // keyword returns all five ids, like the unfiltered call.
        assertEquals("[1301, 1302, 1303, 1304, 1305]", files(1, 3, "").toString());
    }
}
