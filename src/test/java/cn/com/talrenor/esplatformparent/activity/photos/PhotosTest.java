/*
 * Covers the class album flow on the ClassSpaceTestBase helpers. album opens the photo list a
 * screen started and waits for a page; firstDay takes the grid of the first day; viewNewest taps
 * that grid's first photo and opens the viewer. The tests like and comment on a photo and check
 * the counts after going back and reopening, reply to and delete comments, keep a like on its
 * photo after a swipe, save a photo from the download viewer, and hide the loading footer once a
 * larger album is fully loaded.
 */
package cn.com.talrenor.esplatformparent.activity.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends ClassSpaceTestBase {

    /** The album screen {@code from} opened, once a page of photos is in. */
    private PhotosListActivity album(Activity from) {
        // open builds the activity that from started; the layout afterwards lets getChildAt see
        // the day rows.
        PhotosListActivity album = open(PhotosListActivity.class, from).get();
        waitFor(() -> ((RecyclerView) album.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
        layout(album);
        return album;
    }

    /** The photos of the album's first day. */
    private static GridView firstDay(PhotosListActivity album) {
        // Child 0 of the laid-out day list is the first day, and its grid holds that day's photos.
        return (GridView) ((RecyclerView) album.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.grid_view);
    }

    /** Opens the newest photo, 野餐, in the viewer. */
    private ImagePagerLookActivity viewNewest(PhotosListActivity album) {
        firstDay(album).performItemClick(null, 0, 0);
        ImagePagerLookActivity viewer = open(ImagePagerLookActivity.class, album).get();
        assertEquals("野餐", text(viewer, R.id.tv_photo_name));
        return viewer;
    }

    @Test
    public void aPhotoLikedAndCommentedInTheViewerShowsSoWhenOpenedAgain() {
        AlbumListActivity.start(host, child);
        AlbumListActivity albums = open(AlbumListActivity.class, host).get();
        GridView grid = (GridView) albums.findViewById(R.id.gv_albums);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        PhotosListActivity album = album(albums);
        // Opened from the album grid, the photo list is given photoId 0.
        assertEquals("no photo to highlight", 0, sent.getIntExtra("photoId", -1));
        assertEquals("春游(3张)", title(album, R.id.es_title_photo));
        ImagePagerLookActivity viewer = viewNewest(album);
        // sent is read after each open, so each request is kept here before the next open replaces
        // it; returnTo needs it later.
        Intent viewerRequest = sent;
        assertEquals("0", text(viewer, R.id.tv_zan_num));
        viewer.findViewById(R.id.iv_heart).performClick();
        waitFor(() -> text(viewer, R.id.tv_zan_num).equals("1"));
        viewer.findViewById(R.id.rl_pinglun_button).performClick();
        ActivityController<CommentPhotosActivity> comments = open(CommentPhotosActivity.class, viewer);
        Intent commentRequest = sent;
        // The comments screen gets window focus before send types into it.
        comments.windowFocusChanged(true);
        send("大家吃得真香");
        waitFor(() -> ((ListView) comments.get().findViewById(R.id.lv_comment)).getAdapter().getCount() == 1);
        pressBack(comments.get());
        // returnTo hands the comments screen's result to the viewer, which then shows one comment.
        returnTo(viewer, commentRequest, comments.get());
        assertEquals("1", text(viewer, R.id.tv_ping_num));
        pressBack(viewer);
        returnTo(album, viewerRequest, viewer);

        // Reopening from the same album, and then from a new album started on the host, shows that
        // the like and the comment persist beyond the viewer that made them.
        likedWithOneComment(viewNewest(album));
        PhotosListActivity.start(host, 801, "春游", 3, 0);
        likedWithOneComment(viewNewest(album(host)));
    }

    private static void likedWithOneComment(ImagePagerLookActivity viewer) {
        assertEquals("1", text(viewer, R.id.tv_zan_num));
        assertEquals("1", text(viewer, R.id.tv_ping_num));
        // The heart is checked by the resource id its drawable was created from.
        assertEquals(R.mipmap.icon_zan_blue, shadowOf(((ImageView) viewer.findViewById(R.id.iv_heart)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReplyGoesUnderItsCommentOnlyOwnOnesCanBeDeletedAndTheCountGoesBack() {
        // Photo 902 is opened with a count of 2; the result on back reports the count after the
        // changes below.
        CommentPhotosActivity.start(host, 902, 2, false);
        CommentPhotosActivity screen = open(CommentPhotosActivity.class, host).get();
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(screen, list, "这张合影真好看");
        // Another user's comment offers reply but no delete.
        assertEquals(View.GONE, popupText(R.id.tv_delete).getVisibility());
        popupText(R.id.tv_reply).performClick();
        assertEquals("回复李秀英", popupText(R.id.et_input_menu).getHint().toString());
        send("同感");
        // rows counts comments and their replies together, while the adapter counts top-level
        // comments only: 1 comment with 2 replies makes 3 rows.
        waitFor(() -> rows(list).size() == 3);
        screen.findViewById(R.id.tv_pinglun_button).performClick();
        send("好看");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The new top-level comment comes first; replies are indented under their comment in the
        // order they were sent.
        assertEquals(Arrays.asList("王建国: 好看", "李秀英: 这张合影真好看", "  张敏回复李秀英：谢谢家长支持", "  王建国回复李秀英：同感"), rows(list));
        tap(screen, list, "谢谢家长支持");
        assertEquals(View.GONE, popupText(R.id.tv_delete).getVisibility());
        tap(screen, list, "同感");
        // Deleting the test user's own reply brings the rows from 4 back to 3.
        popupText(R.id.tv_delete).performClick();
        waitFor(() -> rows(list).size() == 3);
        pressBack(screen);
        // Started at 2, with one reply and one comment added and one reply deleted: 2 + 1 + 1 − 1
        // = 3.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("commentNum", 0));

        CommentPhotosActivity.start(host, 902, 3, false);
        CommentPhotosActivity again = open(CommentPhotosActivity.class, host).get();
        ListView read = (ListView) again.findViewById(R.id.lv_comment);
        waitFor(() -> read.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("王建国: 好看", "李秀英: 这张合影真好看", "  张敏回复李秀英：谢谢家长支持"), rows(read));
        // a failed refresh keeps them shown
        server.stop();
        pullDown(again, again.findViewById(R.id.pull_to_refresh));
        // The header going back to its starting text marks the failed refresh as over; the 3 rows
        // stay.
        waitFor(() -> text(again, R.id.tv_refresh_header).equals("下拉刷新"));
        assertEquals(3, rows(read).size());
    }

    @Test
    public void aLikeAnsweredAfterASwipeGoesToThePhotoLiked() {
        PhotosListActivity.start(host, 801, "春游", 3, 0);
        ImagePagerLookActivity viewer = viewNewest(album(host));
        // The test polls these items, so it relies on them showing the viewer's like state.
        ArrayList<PhotosInfoBean> photos = shadowOf(viewer).getResultIntent().getParcelableArrayListExtra("dataList");
        viewer.findViewById(R.id.iv_heart).performClick();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_image_pager);
        // The swipe happens before the like's reply arrives, and that reply must still land on the
        // first photo.
        pager.setCurrentItem(1);
        // the like's reply is in
        waitFor(() -> photos.get(0).isClickZan() || photos.get(1).getPraiseCount() != 2);
        assertEquals("公园合影", text(viewer, R.id.tv_photo_name));
        assertEquals("2", text(viewer, R.id.tv_zan_num));
        pager.setCurrentItem(0);
        // Back on the first photo its count is 1 and its heart is blue, while the second photo
        // kept its 2.
        assertEquals("1", text(viewer, R.id.tv_zan_num));
        assertEquals(R.mipmap.icon_zan_blue, shadowOf(((ImageView) viewer.findViewById(R.id.iv_heart)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDownloadViewerSavesTheShownPhoto() {
        PhotosListActivity.start(host, 801, "春游", 3, 0);
        PhotosListActivity album = album(host);
        firstDay(album).performItemClick(null, 0, 0);
        // The viewer is started again with the list the album sent and a true last argument, which
        // gives the screen with the bt_down button.
        ImagePagerLookActivity.start(album, shadowOf(album).getNextStartedActivity().getParcelableArrayListExtra("dataList"), 0, true);
        ImagePagerLookActivity viewer = open(ImagePagerLookActivity.class, album).get();
        viewer.findViewById(R.id.bt_down).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
    }

    @Test
    public void theLoadingFooterGoesOnceTheLastPageIsIn() throws Exception {
        // 12 copies join the 3 photos of album 801, giving the 15 that the start call declares;
        // the first page brings 12 of them and the next page the last 3.
        restartServerWithCopies("photos", 12, 1741050000000L);
        login(MAIN_PARENT, MAIN_PASSWORD);

        PhotosListActivity.start(host, 801, "春游", 15, 0);
        PhotosListActivity album = album(host);
        assertEquals(12, firstDay(album).getAdapter().getCount());
        RecyclerView days = (RecyclerView) album.findViewById(R.id.recycler_view);
        // scrolled to the end, let go
        days.scrollToPosition(1);
        layout(album);
        long t = SystemClock.uptimeMillis();
        // A hand-built drag up from y 1000 to 800 at the end of the list asks for the next page.
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500, 800, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, 800, 0));
        waitFor(() -> firstDay(album).getAdapter().getCount() == 15);
        layout(album);
        // With all 15 in, the footer at position 1 is hidden.
        assertEquals(View.GONE, days.findViewHolderForAdapterPosition(1).itemView.getVisibility());
    }
}
