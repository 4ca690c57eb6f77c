/*
 * Shows one homework assignment for one student: the ids read from the launching Intent go to
 * ESHelper, and the reply is flattened into listDate, the one list behind a RecyclerView adapter.
 * Rows are built in up to three sections (assignment, then the student's submission, then the
 * teacher comment), each sorted by row type and then creation time before it is appended. A row
 * click is routed by type to audio playback with a per-row MediaPlayer, an image viewer, a file
 * download and open flow, or an inline video that can be switched to landscape full screen. Audio
 * is prepared on a single background thread, and durations come back to the main thread through a
 * Handler.
 */
package cn.com.talrenor.esplatformparent.activity.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.homework.HWDetailRecyclerAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.homework.HomeWork;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommitWork;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkCompleteOrPingBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkDetailBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ListDetail;
import cn.com.talrenor.esplatformparent.bean.httpbean.TeacherComment;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.HomeWorkCompleteCallOrPingYuBack;
import cn.com.talrenor.esplatformparent.interfaces.http.HomeWorkDetailCallBack;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.esplatformparent.weight.mediaplay.MediaPlayerView;
import cn.com.talrenor.esplatformparent.weight.mediaplay.VideoResourceBean;
import cn.com.talrenor.esplatformparent.weight.mediaplay.listener.PlayerErrorCallBack;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.esplatformparent.weight.videoview.SimpleVideoView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 作业详情页
 */
public class HomeWorkDetailActivity extends BaseActivity implements HomeWorkDetailCallBack,
														HWDetailRecyclerAdapter.HomeWorkClickItemListener,
														HomeWorkCompleteCallOrPingYuBack{

	/**
	 * Request codes for ESHelper; onDestroy cancels the REQUEST_HOMEWORK_DETAIL request.
	 */
	private static final int REQUEST_HOMEWORK_DETAIL = 1;//家庭作业请求
	private static final int REQUEST_HOMEWORK_COMPLETE = 2;
	private static final int REQUEST_HOMEWORK_TEACHER_PING = 3;
	/**
	 * Filled from the launching Intent in beforSetContentView, where each id falls back to 0 if
	 * its extra is absent; the three ids are sent again on every detail request.
	 */
	private int studentId;//孩子id
	private int zoneId;//班级id
	private int workdId;//作业ID

	private TextView tvCompleteBt;
	private String studentName;
	private String userFace;
	private ListView listView;
	private RecyclerView recyclerView;
	private HWDetailRecyclerAdapter homeWorkAdapter;
	private ESMineTitleView titleBar;
	private ImageView ivBack;
	/**
	 * The adapter holds this same list object, so every add or clear here must be followed by
	 * notifyDataSetChanged to show on screen; the audio, video and lifecycle loops below all walk
	 * it.
	 */
	private List<HomeWork> listDate;//功能:适配器数据源
	/**
	 * The video view of the row clicked last, taken from the row rather than from the click
	 * arguments; it stays null until some video row is clicked, and the orientation and back-key
	 * code check it.
	 */
	private SimpleVideoView videoView;

	/**
	 * The extra keys written here must match the ones beforSetContentView reads back, or the ids
	 * arrive as 0 and the names as null.
	 */
	public static void start(Context context,int workdId, int zoneId, int studentId, String studentName,String userFace) {
		Intent starter = new Intent(context, HomeWorkDetailActivity.class);
		starter.putExtra("workdId", workdId);
		starter.putExtra("zoneId", zoneId);
		starter.putExtra("studentId", studentId);
		starter.putExtra("studentName", studentName);
		starter.putExtra("userFace", userFace);
		context.startActivity(starter);
	}

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		workdId = getIntent().getIntExtra("workdId", 0);
		zoneId = getIntent().getIntExtra("zoneId", 0);
		studentId = getIntent().getIntExtra("studentId", 0);
		studentName = getIntent().getStringExtra("studentName");
		userFace = getIntent().getStringExtra("userFace");
		// The logged text comes from toString below, which shows the ids and the student name but
		// not userFace.
		L.i("获取详情页参数==", toString());
	}

	@Override
	public String toString() {
		return "HomeWorkDetailActivity{" +
				"workdId=" + workdId +
				", zoneId=" + zoneId +
				", studentId=" + studentId +
				", studentName='" + studentName + '\'' +
				'}';
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_detail_homework;
	}

	@Override
	protected void initView(View mContentView, Bundle savedInstanceState) {
		titleBar = (ESMineTitleView) findView(R.id.title_homework_detail);
		tvCompleteBt = (TextView) findView(R.id.tv_complete_bt);
		addClick(tvCompleteBt);
		listView = (ListView) findView(R.id.lv_Content);
		recyclerView = (RecyclerView) findView(R.id.recycler_view);
		llBottom = (LinearLayout) findView(R.id.ll_bottom);
		titleBar.setTextTitle("作业详情", 1);
		ivBack = titleBar.setHaveBack();
		addClick(ivBack);
		// Created before the adapter is built so that the adapter and this activity share one list
		// instance.
		listDate = new ArrayList<>();
		manager = new LinearLayoutManager(esContext);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		homeWorkAdapter = new HWDetailRecyclerAdapter(listDate, esContext);
		recyclerView.setAdapter(homeWorkAdapter);
		initListener();
		// initYuyin queues its work here, so it must exist before any audio row is built; being
		// single-threaded, audio preparations start one at a time in the order the rows were
		// parsed.
		executorService = Executors.newSingleThreadExecutor();
	}


	private void initListener() {
		//家庭作业点击事件
		homeWorkAdapter.setHomeWorkItemClick(this);
	}

	@Override
	protected void initData() {
		// The reply arrives in onHomeWorkDetail on success or in onError on failure, tagged with
		// REQUEST_HOMEWORK_DETAIL, which onDestroy also uses to cancel the request.
		ESHelper.getInstance().getHomeWorkDetail(esContext, REQUEST_HOMEWORK_DETAIL, workdId, zoneId, studentId, studentName, this);
	}

	/**
	 * Shared with moveToPosition, which reads the first and last visible positions from it.
	 */
	private LinearLayoutManager manager;
	/**
	 * The frame that the orientation handlers resize; it is set by a video click and refreshed
	 * from the current row's video parent in onConfigurationChanged.
	 */
	private View currentItemView;
	private int firstVisibleItemPosition;
	private int lastVisibleItem;

	@Override
	protected void onResume() {
		super.onResume();

		// Stops every video row except the one clicked last; before any video is clicked videoView
		// is null, so nothing is stopped.
		if (listDate!=null){
			for (HomeWork homeWork:listDate){
				if (homeWork!=null){
					if (homeWork.getType()==HWDetailRecyclerAdapter.TYPE_VIDEO){
						SimpleVideoView rowVideoView = homeWork.getVideoView();
						if (videoView!=null && rowVideoView!=null){
							if (!rowVideoView.equals(videoView)){
								rowVideoView.stopVideo();
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onClick(View v, int id) {
		if (v.equals(ivBack)) {
			finish();
		} else if (v.equals(tvCompleteBt)) {//作业完成
			HomeWorkPushActivity.start(esContext,workdId,studentId,studentName,userFace);
		}
	}

	@Override
	public void onError(int requestCode, String msg, int code) {
		// Only logs the failure; rows already in listDate stay as they are.
		L.i("获取家庭作业失败==", msg + "\n" + code);
	}

	@Override
	public void onHomeWorkDetail(HomeWorkDetailBean.ResultEntity hr) {
		L.i("家庭作业详情页==", hr.toString());
		manageData(hr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// In landscape, ACTION_MOVE is consumed here and never reaches child views; in portrait
		// the MOVE case falls through to default, as do all other actions, so normal dispatch
		// runs.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					return true;
				}
			default:
				return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Uses the row at currentPosition, set by the last video click, and takes its video's parent
	 * frame as the view to resize. Landscape needs that frame; portrait needs a current video. Before
	 * the rows have loaded there is no such row.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		HomeWork homeWork = currentPosition < listDate.size() ? listDate.get(currentPosition) : null;
		if (homeWork!=null){
			SimpleVideoView rowVideoView = homeWork.getVideoView();
			if (rowVideoView!=null){
				// The cast requires the video view's parent to be a FrameLayout; any other parent
				// type throws.
				FrameLayout parent = (FrameLayout) rowVideoView.getParent();
				if (parent!=null){
					currentItemView = parent;
				}
			}
		}
		// Landscape needs a frame to enlarge, while the portrait branch is gated only on a video
		// having been clicked.
		if (currentItemView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscapeScreen();
			Log.i("XX", "横屏");
		} else if (videoView != null && newConfig.orientation ==
				Configuration.ORIENTATION_PORTRAIT ) {
			portraitScreen();
			Log.i("XX", "竖屏");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is emptied and redrawn before asking again because manageData only appends;
		// without the clear, the reloaded sections would follow the old rows.
		if (requestCode == HomeWorkPushActivity.REQUEST_PUSH_HOME) {
			if (resultCode == RESULT_OK) {
				//获取作业数据
				if (listDate != null) {
					listDate.clear();
					homeWorkAdapter.notifyDataSetChanged();
				}
				ESHelper.getInstance().getHomeWorkDetail(esContext, REQUEST_HOMEWORK_DETAIL, workdId, zoneId, studentId, studentName, this);
			}
		}
	}

	/**
	 * Hides the title and bottom bars, makes the video frame fill its RelativeLayout parent, tells
	 * the video to use landscape, then scrolls the current row into place.
	 */
	private void landscapeScreen() {//全屏,横屏

		titleBar.setVisibility(View.GONE);
		llBottom.setVisibility(View.GONE);

		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		//拿到最顶部的视图放大
		RelativeLayout.LayoutParams landRl = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		landRl.addRule(RelativeLayout.CENTER_IN_PARENT);
		currentItemView.setLayoutParams(landRl);

		videoView.refreshLandscapeScreen(null);

		// Posting lets the scroll run after the new layout params have been applied, so positions
		// are read from the resized views.
		videoView.post(new Runnable() {
			@Override
			public void run() {
				moveToPosition(manager, recyclerView, currentPosition);
			}
		});
	}

	private void portraitScreen() {//恢复原状

		titleBar.setVisibility(View.VISIBLE);
		// The bottom bar returns only when online submission is enabled (onlineCommit is 1).
		if (onlineCommit==1){
			llBottom.setVisibility(View.VISIBLE);
		}else {
			llBottom.setVisibility(View.GONE);
		}
		Log.i("MM", currentPosition + "竖屏");
		RelativeLayout.LayoutParams porRl = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The portrait frame is 300dp high with 15dp side margins and a 20dp top margin, each
		// converted to pixels for the screen density; the same 300dp height is passed to the video
		// view.
		porRl.height = DensityUtil.dip2px(esContext, 300);
		porRl.setMargins(DensityUtil.dip2px(esContext, 15), DensityUtil.dip2px(esContext, 20), DensityUtil.dip2px(esContext, 15), 0);
		porRl.addRule(RelativeLayout.CENTER_IN_PARENT);
		currentItemView.setLayoutParams(porRl);

		videoView.refreshPortraitScreen(DensityUtil.dip2px(esContext, 300));

		videoView.post(new Runnable() {
			@Override
			public void run() {
				moveToPosition(manager, recyclerView, currentPosition);
			}
		});
	}



	/**
	 * RecyclerView 移动到当前位置，
	 *
	 * @param manager   设置RecyclerView对应的manager
	 * @param mRecyclerView 当前的RecyclerView
	 * @param n         要跳转的位置
	 */
	public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
		// Three cases: if n is at or above the first visible row, scrollToPosition brings it in;
		// if it is already on screen, the list scrolls by that child's top so it lands at the top
		// edge. For example, with rows 3 to 7 visible and n 5, child index 5 - 3 = 2 gives the
		// offset. With no visible rows both positions are -1, so n = 0 takes the last branch.
		int firstItem = manager.findFirstVisibleItemPosition();
		int lastItem = manager.findLastVisibleItemPosition();
		if (n <= firstItem) {
			mRecyclerView.scrollToPosition(n);
		} else if (n <= lastItem) {
			int top = mRecyclerView.getChildAt(n - firstItem).getTop();
			mRecyclerView.scrollBy(0, top);
		} else {
			mRecyclerView.scrollToPosition(n);
		}
	}


	@Override
	public void onHomeWorkClick(int position, int type, ImageView imageView, SimpleVideoView videoView, View itemView) {
		L.i("家庭作业点击==", type + "\nposition==" + position);
		if (type == HWDetailRecyclerAdapter.TYPE_AUDIO) {//音频
			clickAudio(imageView, position);
		} else if (type == HWDetailRecyclerAdapter.TYPE_IMAGE) {//图片
			clickImage(position);
		} else if (type == HWDetailRecyclerAdapter.TYPE_FILES) {//文件
			clickFiles(position);
		} else if (type == HWDetailRecyclerAdapter.TYPE_VIDEO) {//视频
			currentItemView = itemView;
			clickVideo(position, videoView, imageView);
		}
	}

	/**
	 * Adapter position of the last clicked video row; it starts at 0, so the orientation handlers
	 * use row 0 until a video is clicked.
	 */
	private int currentPosition;

	/**
	 * Plays the row's MediaPlayerView from a one-entry URL list and toasts the URI and error code
	 * on failure; it does nothing unless the row is a video with both a URL and a player view.
	 */
	private void clickDiyVideo(int position, ImageView imageView) {

		HomeWork homeWork = listDate.get(position);
		if (homeWork != null) {
			if (homeWork.getType() == HWDetailRecyclerAdapter.TYPE_VIDEO) {
				String fileUrl = homeWork.getFileUrl();
				MediaPlayerView playerView = homeWork.getPlayerView();
				L.i("执行视频播放的操作了么", fileUrl + "\n" + (playerView != null));
				if (fileUrl != null && playerView != null) {
					List<VideoResourceBean> list = new ArrayList<VideoResourceBean>();
					list.add(new VideoResourceBean(fileUrl, false));
					playerView.setUrl(list);
					playerView.startPlay(esContext);
					playerView.setErrorListener(new PlayerErrorCallBack() {
						@Override
						public void playErrorInfo(String uri, String errorCode) {
							Toast.makeText(HomeWorkDetailActivity.this, uri + "\n" + errorCode, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}

	/**
	 * Inside this method the videoView parameter (the adapter's view) shadows the field; the URI
	 * and play listener go to the parameter, while the field is set to the row's own view for the
	 * orientation code.
	 */
	private void clickVideo(final int position, SimpleVideoView videoView, ImageView imageView) {
		// Pauses every playing video before the clicked one takes over, so only one plays at a
		// time.
		stopVideo();//当前页面其他的视频停止播放
		currentPosition = position;
		// position must be a valid index into listDate, or get throws.
		HomeWork homeWork = listDate.get(position);
		this.videoView = homeWork.getVideoView();//获取当前处理的进入展示页面的控件便于切换屏幕时的操作

		if (homeWork != null) {
			L.i("videoView==");
			if (homeWork.getType() == HWDetailRecyclerAdapter.TYPE_VIDEO) {
				if (videoView != null) {
					String fileUrl = homeWork.getFileUrl();
					if (fileUrl != null) {
						videoView.setVideoUri(Uri.parse(fileUrl));
						isPlaying = true;
						// Pressing play on this view pauses any other video already playing on the
						// page.
						videoView.setPlayButtonListener(position, new SimpleVideoView.PlayButtonClickListener() {
							@Override
							public void onClickPlay(int position, boolean isStartPlay) {//点击播放的回调
								if (isStartPlay) {//点击了播放
									stopVideo();//停止全部视频
								}
							}
						});
					}
					// Hides the row's cover image once a video has been bound.
					if (imageView != null) {
						imageView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	//单个视频暂停播放
	private void stopVideoView() {//关闭当前点击的视频播放
		if (videoView != null) {
			isPlaying = false;
		}
	}

	//停止播放视频
	private void stopVideo() {
		// Visits each video row and pauses only those whose view reports playing; rows without a
		// video view are skipped.
		for (HomeWork homeWork : listDate) {
			if (homeWork != null) {
				if (homeWork.getType() == HWDetailRecyclerAdapter.TYPE_VIDEO) {
					SimpleVideoView rowVideoView = homeWork.getVideoView();
					if (rowVideoView != null) {
						if (rowVideoView.isPlaying()) {
							rowVideoView.pauseVideo();//暂停
						}
					}
				}
			}
		}
	}

	//文件点击
	private void clickFiles(int position) {
		// Looks up the same row twice, for its URL and then its file name.
		openFile(listDate.get(position).getFileUrl(), listDate.get(position).getFileName());
	}

	//本地已有则询问是否打开，否则询问是否下载
	private void openFile(final String filePath, final String fileName) {
		// The local copy is looked for at AppContent.DOWN_FILE joined to fileName with no
		// separator added, so DOWN_FILE has to end with one for the file to land inside that
		// folder. A name that resolves outside it, such as one starting with "../", gets the
		// no-attachment toast instead.
		if (!filePath.isEmpty()) {
			final File tempFile = new File(AppContent.DOWN_FILE + fileName);
			File pfile = new File(AppContent.DOWN_FILE);
			if (!isInsideDir(pfile, tempFile)) {
				T.showThort(esContext, "没有附件");
				return;
			}
			if (tempFile.exists()) {
				showOpenFileDialog(fileName, tempFile);
			} else {
				AlertDialog dialog = new AlertDialog.Builder(esContext)
						.setTitle("下载附件")
						.setMessage("附件：" + fileName)
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downFiles(fileName, filePath);
							}
						})
						.setNegativeButton("取消", null)
						.create();
				dialog.show();
			}
		} else {
			T.showThort(esContext, "没有附件");
		}
	}

	/**
	 * Compares canonical paths, so ".." steps are resolved first. The trailing separator stops a
	 * sibling prefix from matching: base "/d/down" becomes "/d/down/", which "/d/downloads/a" does
	 * not start with. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 弹出是否打开文件对话框
	 *
	 * @param filename 文件名称
	 * @param tempFile 本地文件
	 */
	private void showOpenFileDialog(final String filename, final File tempFile) {
		// Image MIME types open in the image pager as a one-item list built from the download
		// path; anything else is passed to FileUtil.openFile.
		AlertDialog alertDialog = new AlertDialog.Builder(esContext)
				.setMessage("附件：" + filename)
				.setTitle("是否打开文件")
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (FileUtil.getMIMEType(tempFile).contains("image")) {
							ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
							PhotosInfoBean bean = new PhotosInfoBean(AppContent.DOWN_FILE + filename);
							bean.setPosition(0);
							bean.setAlbumName("");
							imageList.add(bean);
							BaseImagePagerLookActivity.start(esContext, imageList, imageList.get(0).getPosition());
						} else {
							FileUtil.openFile(esContext, tempFile);
						}
					}
				})
				.create();
		alertDialog.show();
	}

	//下载文件
	private void downFiles(final String filename, String filePath) {
		// FileCallback saves into AppContent.DOWN_FILE under filename; tagging with this lets
		// onDestroy cancel a download that is still running.
		OkGo.<File>get(filePath)     // 请求方法和请求url
				.tag(this)                       // 请求的 tag, 主要用于取消对应的请求
				.execute(new FileCallback(AppContent.DOWN_FILE, filename) {
					@Override
					public void onSuccess(Response<File> response) {
						// file 即为文件数据，文件保存在指定目录
						File body = response.body();
						if (body != null) {
							showOpenFileDialog(filename, body);
						}
					}
				});
	}

	/**
	 * Opens the pager with this one image at index 0.
	 */
	private void clickImage(int position) {

		HomeWork homeWork = listDate.get(position);
		ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
		PhotosInfoBean bean = new PhotosInfoBean(homeWork.getFileUrl());
		bean.setPosition(0);
		bean.setAlbumName("");
		imageList.add(bean);
		BaseImagePagerLookActivity.start(esContext, imageList, imageList.get(0).getPosition());
	}

	/**
	 * Only the animation started last is tracked, so stopAnimation stops that one whatever image
	 * view is passed in.
	 */
	private AnimationDrawable animationDrawable;

	//音频
	private void clickAudio(final ImageView imageView, int position) {
		if (position>=0&&position<listDate.size()){
			final HomeWork homeWork = listDate.get(position);
			final MediaPlayer mediaPlayer = homeWork.getMediaPlayer();
			boolean pre = homeWork.isPre();
			boolean play = homeWork.isPlay();
			if (mediaPlayer == null) {//未初始化
				final MediaPlayer media = new MediaPlayer();
				try {
					//首次播放
					media.setDataSource(homeWork.getFileUrl());
					media.prepare();
					homeWork.setMediaPlayer(media);

					// This first-play path sets both flags in its listener but starts no icon
					// animation.
					media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							media.start();
							homeWork.setPre(true);
							homeWork.setPlay(true);
						}

					});
				} catch (IOException e) {
					homeWork.setPre(false);
					Log.v("AUDIOHTTPPLAYER", e.getMessage());
				}
			} else {
				// seekTo(0) after pause makes the next start begin from the beginning, while the
				// player stays prepared.
				if (play && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.seekTo(0);
					homeWork.setPlay(false);
					homeWork.setPre(true);
					stopAnimation(imageView);
				} else {
					//循环所有音频，看是否有音频在播放
					for (HomeWork row:listDate) {
						if (row.getMediaPlayer() != null &&
								row.isPre() &&
								row.getMediaPlayer().isPlaying()) {

							row.getMediaPlayer().pause();
							row.getMediaPlayer().seekTo(0);
							row.setPlay(false);
						}
					}
					// A prepared player starts at once; an unprepared one is prepared again and
					// starts in the listener below, as does one still preparing from initYuyin.
					if (pre) {
						mediaPlayer.start();
						startAnimation(imageView);
						homeWork.setPlay(true);
					} else {
						try {
							mediaPlayer.prepareAsync();
						} catch (IllegalStateException e) {
							// initYuyin 还在准备：准备好后由下面的监听开始播放
						}
					}
					// These listeners replace the ones initYuyin set, so a prepare that finishes
					// after this tap starts playback instead of only recording the duration.
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							startAnimation(imageView);
							homeWork.setPre(true);
							homeWork.setPlay(true);
						}
					});
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							L.i("播放完成了==");
							homeWork.setPlay(false);
							homeWork.setPre(true);
							stopAnimation(imageView);
						}
					});
					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							// Clearing pre makes the next tap call prepareAsync instead of start.
							homeWork.setPre(false);
							L.i("播放出现错误==", what + "\n" + extra);
							return false;
						}
					});
				}
			}
		}

	}


	private void startAnimation(ImageView imageView) {
		// The drawable must be an AnimationDrawable, or the cast throws.
		imageView.setImageResource(R.drawable.animation_yuyin);
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();
	}

	private void stopAnimation(ImageView imageView) {
		try {
			if (animationDrawable != null) {
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Resets the passed view's icon even when the running animation belonged to another row.
		imageView.setImageResource(R.drawable.icon_audio_3);
	}

	private LinearLayout llBottom;

	//处理家庭作业详情数据
	private void manageData(HomeWorkDetailBean.ResultEntity hr) {
		if (hr != null) {
			HomeWork homeWork = new HomeWork();
			homeWork.setCreatedUname(hr.getCreatedUname());
			homeWork.setSubJectName(hr.getSubjectName());
			homeWork.setType(HWDetailRecyclerAdapter.TYPE_WORD_INFO);
			homeWork.setCreateTime(hr.getCreatedTime());
			homeWork.setContent(hr.getContent());
			listDate.add(homeWork);
			List<ListDetail> listDetail = hr.getListDetail();
			commitWork = hr.getCommitWork();
			onlineCommit = hr.getOnlineCommit();
			if (onlineCommit==1){
				if (commitWork==null){
					llBottom.setVisibility(View.VISIBLE);
				}else {
					llBottom.setVisibility(View.GONE);
				}
			}else {
				llBottom.setVisibility(View.GONE);
			}
			teacherComment = hr.getTeacherComment();
			if (listDetail != null) {
				for (ListDetail hrl : listDetail) {
					// Entries without a file URL are dropped.
					if (hrl.getFileUrl() != null) {
						HomeWork homeWorkFile = new HomeWork();
						String fileUrl = hrl.getFileUrl();
						// Only audio is fetched through the getFileStream endpoint with
						// accessToken; the other attachment URLs are used as they came.
						if (hrl.getType()==3){
							fileUrl = HttpContent.HTTP_HEAD + "common/getFileStream?accessToken="
									+ accessToken + "&fileUrl=" +hrl.getFileUrl();
						}
						homeWorkFile.setFileUrl(fileUrl);
						homeWorkFile.setFileName(hrl.getFileName());
						switch (hrl.getType()) {
							case 1://image
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_IMAGE);
								break;
							case 2://file
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_FILES);
								break;
							case 3://音频
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_AUDIO);
								initYuyin(homeWorkFile);
								break;
							case 4://视频
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_VIDEO);
								initVideo(homeWorkFile);
								break;

						}
						listDate.add(homeWorkFile);
					}

				}
			}
			//规则排序
			Collections.sort(listDate, new Comparator<HomeWork>() {
				@Override
				public int compare(HomeWork o1, HomeWork o2) {
					int i = o1.getType() - o2.getType();
					if (i == 0) {
						return ((int) (o1.getCreateTime() - o2.getCreateTime()));
					}
					return i;
				}
			});
			homeWorkAdapter.notifyDataSetChanged();
			listView.requestFocus();
			// Returns the list to its top after the reload.
			moveToPosition(manager,recyclerView,0);
			//把作业和评语加载出来
			manageCompleteHW(commitWork);

		}
	}


	/**
	 * Rebuilt on each call to manageCompleteHW and then copied into listDate.
	 */
	private List<HomeWork> commitList;//完成作业
	private CommitWork commitWork;
	private TeacherComment teacherComment;//老师评语
	/**
	 * Online-submission setting from the last reply, where 1 means enabled; portraitScreen reads
	 * it again when restoring the bottom bar.
	 */
	private int onlineCommit;

	@Override
	public void onCompleteHomeWork(HomeWorkCompleteOrPingBean.ResultEntity bean, int requestCode) {

	}

	//做作业
	private void manageCompleteHW(CommitWork bean) {
		if (bean != null) {
			if (commitList == null) {
				commitList = new ArrayList<>();
			} else {
				commitList.clear();
			}

			HomeWork homeWork = new HomeWork();
			homeWork.setType(HWDetailRecyclerAdapter.TYPE_WORD_INFO);
			homeWork.setHeadType(1);
			homeWork.setContent(bean.getContent());
			commitList.add(homeWork);
			List<CommitWork.DetailListEntity> detailList = bean.getDetailList();
			if (detailList != null) {
				for (CommitWork.DetailListEntity hrl : detailList) {
					if (hrl.getFileUrl() != null) {
						HomeWork homeWorkFile = new HomeWork();
						String fileUrl = hrl.getFileUrl();
						if (hrl.getType()==3){
							fileUrl = HttpContent.HTTP_HEAD + "common/getFileStream?accessToken="
									+ accessToken + "&fileUrl=" +hrl.getFileUrl();
						}
						homeWorkFile.setFileUrl(fileUrl);
						homeWorkFile.setFileName(hrl.getFileName());
						switch (hrl.getType()) {
							case 1://image
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_IMAGE);
								break;
							case 2://file
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_FILES);
								break;
							case 3://音频
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_AUDIO);
								initYuyin(homeWorkFile);
								break;
							case 4://视频
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_VIDEO);
								initVideo(homeWorkFile);
								break;

						}
						commitList.add(homeWorkFile);
					}

				}
			}
			//规则排序
			Collections.sort(commitList, new Comparator<HomeWork>() {
				@Override
				public int compare(HomeWork o1, HomeWork o2) {
					int i = o1.getType() - o2.getType();
					if (i == 0) {
						return ((int) (o1.getCreateTime() - o2.getCreateTime()));
					}
					return i;
				}
			});
			if (commitList.size() > 0) {
				listDate.addAll(commitList);
				homeWorkAdapter.notifyDataSetChanged();
				moveToPosition(manager,recyclerView,0);
			}
			// The teacher comment is appended after the submission, so it is reached only when
			// a submission exists.
			managePingHW(teacherComment);
		}
	}



	private List<HomeWork> pingList;//老师评语

	/**
	 * Builds the teacher-comment section with a head type 2 text row. Unlike the other sections,
	 * every attachment here, not only audio, goes through the getFileStream URL with accessToken.
	 */
	private void managePingHW(TeacherComment bean) {
		if (bean != null) {
			if (pingList==null){
				pingList = new ArrayList<>();
			}else {
				pingList.clear();
			}

			HomeWork homeWork = new HomeWork();
			homeWork.setType(HWDetailRecyclerAdapter.TYPE_WORD_INFO);
			homeWork.setHeadType(2);
			homeWork.setContent(bean.getContent());
			pingList.add(homeWork);
			List<TeacherComment.DetailListEntity> detailList = bean.getDetailList();
			if (detailList != null) {
				for (TeacherComment.DetailListEntity hrl : detailList) {
					if (hrl.getFileUrl() != null) {
						HomeWork homeWorkFile = new HomeWork();
						String url = HttpContent.HTTP_HEAD + "common/getFileStream?accessToken="
								+ accessToken + "&fileUrl=" +hrl.getFileUrl();
						homeWorkFile.setFileUrl(url);
						homeWorkFile.setFileName(hrl.getFileName());
						switch (hrl.getType()) {
							case 1://image
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_IMAGE);
								break;
							case 2://file
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_FILES);
								break;
							case 3://音频
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_AUDIO);
								initYuyin(homeWorkFile);
								break;
							case 4://视频
								homeWorkFile.setType(HWDetailRecyclerAdapter.TYPE_VIDEO);
								initVideo(homeWorkFile);
								break;

						}
						pingList.add(homeWorkFile);
					}
				}
			}
			//规则排序
			Collections.sort(pingList, new Comparator<HomeWork>() {
				@Override
				public int compare(HomeWork o1, HomeWork o2) {
					int i = o1.getType() - o2.getType();
					if (i == 0) {
						return ((int) (o1.getCreateTime() - o2.getCreateTime()));
					}
					return i;
				}
			});
			if (pingList.size() > 0) {
				listDate.addAll(pingList);
				homeWorkAdapter.notifyDataSetChanged();
				moveToPosition(manager,recyclerView,0);
			}

		}
	}






	//播放器
	private void initVideo(HomeWork homeWork) {
		MediaController controller = new MediaController(this);
		SimpleVideoView videoView = new SimpleVideoView(esContext);
		homeWork.setController(controller);
		homeWork.setVideoView(videoView);
	}

	//播放器
	private boolean isPlaying;
	private ExecutorService executorService;


	//缓存耗时操作
	private void initYuyin(final HomeWork homeWork) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				MediaPlayer mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(homeWork.getFileUrl());
					mediaPlayer.setLooping(false);
					L.i("开始缓存音频==", homeWork.getFileUrl());
					// 通过异步的方式装载媒体资源
					mediaPlayer.prepareAsync();
				} catch (IOException e) {
					Log.v("AUDIOHTTPPLAYER", e.getMessage());
					homeWork.setPre(false);
				}

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						int duration = mp.getDuration();
						homeWork.setAudioLength(duration);
						homeWork.setPre(true);
						L.i("缓存音频准备成功==", duration + "");
						Message message = Message.obtain();
						message.obj = homeWork;
						// what 2 is the code handleMessage checks for.
						message.what = 2;
						handler.sendMessage(message);
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						homeWork.setPre(false);
						return false;
					}
				});
				homeWork.setMediaPlayer(mediaPlayer);
			}
		};
		executorService.execute(runnable);
	}

	/**
	 * Created during field setup with the no-argument constructor, so it is bound to the looper of
	 * the thread that built the activity. For a what 2 message it copies the duration to the audio
	 * rows whose player is the prepared one and redraws; a row that was cleared from listDate
	 * finds no match.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==2){
				HomeWork homeWork = (HomeWork) msg.obj;
				if (homeWork!=null){
					for (HomeWork row:listDate) {
						if (row.getType()==HWDetailRecyclerAdapter.TYPE_AUDIO){
							if (row.getMediaPlayer()!=null){
								if (row.getMediaPlayer().equals(homeWork.getMediaPlayer())){
									row.setAudioLength(homeWork.getAudioLength());
									homeWorkAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		}
	};


	@Override
	protected void onPause() {
		super.onPause();
		//释放媒体资源
		for (HomeWork homeWork:listDate) {
			MediaPlayer mediaPlayer = homeWork.getMediaPlayer();
			if (homeWork.isPre()){
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					// 释放资源
					mediaPlayer.release();
					homeWork.setMediaPlayer(null);
					homeWork.setPre(false);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//监听销毁，关闭视频
		for (HomeWork homeWork : listDate) {
			if (homeWork != null) {
				if (homeWork.getType() == HWDetailRecyclerAdapter.TYPE_VIDEO) {
					SimpleVideoView rowVideoView = homeWork.getVideoView();
					if (rowVideoView != null) {
						rowVideoView.suspend();
					}
				} else if (homeWork.getType() == HWDetailRecyclerAdapter.TYPE_AUDIO) {
					MediaPlayer mediaPlayer = homeWork.getMediaPlayer();
					if (mediaPlayer!=null){
						try {
							mediaPlayer.release();
						}catch (IllegalStateException e){
							e.printStackTrace();
						}

					}
				}
			}
		}
		ESHelper.getInstance().cancelRequest(REQUEST_HOMEWORK_DETAIL,esContext);
		OkGo.getInstance().cancelTag(this);//未完成的附件下载
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back in landscape only asks for portrait orientation, consumes the key and leaves
		// full-screen mode on the current video. In portrait it closes the screen, and other keys
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (videoView != null) {//未点过视频时没有当前视频
					videoView.setNoFullScreen();
				}
				return true;
			} else {//竖屏
				finish();
			}
		}
		return false;
	}

	//自定义线程
	private class DefaultRejectedExecutionHandler implements RejectedExecutionHandler {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

		}
	}

	private class BackgroundThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(@NonNull Runnable r) {
			return null;
		}
	}

}
