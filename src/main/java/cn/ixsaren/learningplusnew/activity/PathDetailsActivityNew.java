/*
 * Runs the detail screen for one learning path. The screen has three tabs (introduction,
 * curriculum, comments) and an embedded Vitamio player with a popup controller and touch gestures
 * for seek and volume. The curriculum fragment hands an hour to startVideo. Video hours go through
 * mVideoPlay.setVideoInfo, which saves the outgoing hour's position and study time to the server
 * and then chooses live, decrypted local file or network playback. The player callbacks
 * (onPrepared, onInfo, onCompletion, onError) and a one-second handler loop then drive the resume
 * prompt, exam-point interruptions, seek permission and the progress bar. Online study time is
 * kept in start_time/study_time and offline time in downPlay_beginTime/d_time; both are folded and
 * stored on hour switch, completion, Home and finish. Offline launches skip the server lookups,
 * play a downloaded file directly in landscape, and encrypt it again when leaving.
 */
package cn.ixsaren.learningplusnew.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.bean.WayLastBean;
import cn.ixsaren.learningplusnew.bean.result.CourseSignUpResult;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.fragment.PathIntroFragment;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 学路详情页
 */
public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher,
        RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    public static final int CourseEvaluationPager = 5;
    /**
     * Tab index written to nowShowingPager by mloadData once the detail response has been applied.
     */
    public static final int CourseVideoListPager = 3;
    /**
     * Pixel distance a drag must exceed along one axis, and exceed the other axis, before onScroll
     * labels it horizontal or vertical.
     */
    public static final int MIN_DISTANCE = 10;
    /**
     * Handler message that pushes progress to the controller, checks exam points and posts itself
     * again after 1000 ms, which makes a once-a-second loop.
     */
    public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
    /**
     * Handler message that calls reset, which removes the pending progress message and so stops
     * the loop.
     */
    public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
    /**
     * Handler message posted hideTime after onPrepared to hide the "last studied to" prompt; obj
     * carries the hour id it was posted for.
     */
    public static final int HIDE_LAST_STUDY_VIEW = 103;
    /**
     * Delay in milliseconds (10 s) before the resume prompt is hidden.
     */
    public static final int hideTime = 10000;
    private static final String TAG = "TrainCourseDetailActivity";
    private static final String TAG_P = "Positons";
    /**
     * Gesture classes: onDown resets to TYPE_UNKNOWN, onScroll picks horizontal (seek) or vertical
     * (volume), and the touch listener reads the result on finger up.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    /**
     * 确认回复 按键
     */
    private Button bt_send;
    private FrameLayout fl_container;
    /**
     * tab + pager
     */
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager_)
    ViewPager mViewPager;

    /**
     * 正在播放 、 开始学习  容器
     */
    private LinearLayout ll_last_study, ll_container;

    /**
     * 开始学习  按钮 - 播放
     */
    private TextView tv_to_join_in;

    /**
     * 立即学习
     */
    private TextView tv_begin_study, tv_last_study;

    private RadioButton rb_video_list;
    /**
     * Sign-up flag that the server response, register, quit and toSignUp keep current; tapping
     * begin study reads it to choose getLast or getRegisterInfo.
     */
    public boolean isSignUps = false;
    /**
     * Set by setVideoInfo when the hour URL is a live stream; clickVideo then builds the
     * controller in live mode.
     */
    public boolean isLive = false;
    /**
     * 课表碎片
     */
    private PathCurriculumFragment mPathCurriculumFragment;
    /**
     * 评价
     */
    private CommentsFragment mCommentsFragment;

    /**
     * 简介
     */
    private PathIntroFragment mCircleIntroFragment;

    /**
     * Derived in mloadData from price, order status and course status. Together with isFree and
     * isSignUp it decides whether the player panel or the join button shows and whether the
     * discussion bar may appear.
     */
    private boolean needPay;
    private boolean isFree;
    private boolean isSignUp;

    private LinearLayout ll_send_message;
    private EditText et_discuss;
    /**
     * 开始讨论 TextView
     */
    private TextView tv_input_discuss;
    /**
     * 笔记
     */
    private RelativeLayout rl_add_notes_container;
    private TextView et_add_notes;
    /**
     * radiogroup 切换
     */
    private Drawable pDrawable;
    private NetReceiver mNetReceiver;
    private String coursePic;
    private String from;
    private String type;
    private String uuid;
    private long course_id;
    private int c_id;
    /**
     * Exam-point time in seconds, as a string, returned with result code 6. The progress loop
     * re-arms point checks once playback passes this point plus one second.
     */
    private String last_time_point;
    /**
     * 离线播放
     */
    private TrainVideo downPlayVideo;
    private String down_ua_status;
    private String down_hourId;
    private String down_videoName;
    private String down_objectId;
    private int down_cwId;
    /**
     * Offline resume position in seconds, read from the bundle key "lastTime" and overwritten with
     * the current position when Home is pressed.
     */
    private long d_lastTime;
    /**
     * Last network type handled by setNetState; starting at -1 makes the first real report count
     * as a change.
     */
    private int oldState = -1;
    /**
     * Sent as the ctId parameter of saveVideoInfo.
     */
    private String courseId = "";
    /**************************播放器相关**********************************/
    private ImageView iv_video_loading;
    private RelativeLayout rl_pb_bg;
    private RelativeLayout rl_last_study_status;
    private RelativeLayout rl_train_player;
    private LinearLayout ll_seek_last;
    private TextView tv_seek_play;
    private ImageView iv_last_close;
    private TextView tv_last_time;
    /**
     * Position in seconds that saveVideoStudyTime sends as lastTime; it is never sent as 0 or -1
     * (both become 1).
     */
    private long current_time;
    /**
     * Flag supplied by the curriculum fragment; "O" allows seeking whatever the hour's status.
     */
    private String pg_on;
    /**
     * Whether drags and the controller seekbar may seek. onPrepared sets it from pg_on, or from
     * whether the hour's status is "C".
     */
    private Boolean canSeekTo = false;
    private VideoView mVideoView;
    private TrainControllerPopWindow mController;
    private int videosNum;
    private Boolean isPlay;
    private ImageView mVideoLoading;
    /**
     * Set once the watermark animation chain starts, so a later onPrepared does not start a second
     * chain; cleared when the chain ends.
     */
    private boolean isShow;
    /**
     * True between BUFFERING_START and BUFFERING_END; playOrPause ignores taps while it is set.
     */
    private boolean isBuffering;
    /**
     * Guards requestAudioRequest so focus is requested once until abandonAudioFocus clears the
     * flag.
     */
    private boolean isAudioReauest;
    private String pictureUrl;
    private TextView courseNameView;
    private ImageView iv_paly_size;
    private String typeId;
    private CourseHourStatusDao courseHourStatusDao;
    private String userId;
    /**
     * True only for a launch with is_Download in the bundle and the player SDK ready; handleIntent
     * and setVideoInfo set it back to false otherwise.
     */
    private boolean is_download = false;
    /**
     * Whether a prepared video should show the controller automatically and whether buffering
     * percentages are shown. onPause records whether the video was playing.
     */
    private boolean needAutoPlay = false;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private CacheCourseDao cacheCourseDao;
    private boolean isDataSourceLoading = false;
    private String vuid;
    private View mScreenMask;
    private int nowShowingPager = -1;
    private CourseDetial mCourseDetial;
    /**
     * Online study time in milliseconds, added to by updataStudyTime and cleared when a save
     * succeeds or a new hour starts.
     */
    private long study_time;
    /**
     * Uptime at which the current online play stretch began, or -1 while paused so that
     * updataStudyTime adds nothing.
     */
    private long start_time;
    private View play_container;
    /**
     * Course id copied from lastTrainVideo in saveVideoStudyTime and sent as cId.
     */
    private int cId;
    private Timer timer;
    private int videoStudyTime = -1;
    /**
     * Courseware id copied from lastTrainVideo in saveVideoStudyTime and sent as cwId.
     */
    private int cwId;
    /**
     * Hour id as a string, set for each new hour and sent as lhId when saving.
     */
    private String lhId;
    private TextView tv_replay;
    /**
     * True while the configuration is landscape; mFinish then rotates back instead of leaving, and
     * the controller shows its back button.
     */
    private boolean isFullScreenPlay = false;
    private float screenWidth;
    /**
     * Portrait player height, 16:9 of the screen width; see initVOVPlayer.
     */
    private int playerHeight;
    private GestureDetector mGestureDetector;
    private MyGestureListener mGestureListener;
    private int gestureType = TYPE_UNKNOWN;
    /**
     * Target position in seconds worked out by horizontalVideo during a drag and sent to seekto
     * when the finger lifts.
     */
    private int seekPosition = 0;
    private ViewGroup mGestureProgressGroup;
    private ImageView mGestureForwardImg;
    private ImageView mGestureBackwardImg;
    private TextView mGestureTipTxt;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private ViewGroup mGestureVolumnGroup;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    private AudioManager mAm;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private boolean isContinue = false;
    /**
     * True when the current hour plays from a completed download, so switching away encrypts the
     * file again and the download rate is not shown.
     */
    private boolean isPlayLocal = false;
    private boolean isBackgroud = false;
    /**
     * True from setVideoInfo until the player first reports playing, so the buffering mask stays
     * hidden during the first load.
     */
    private boolean isVideoFirstPlay = true;
    /**
     * Watermark flag; "Y" makes onPrepared start the moving user-name label. It comes from the
     * bundle offline or from the curriculum fragment.
     */
    private String fl_on;
    /**
     * Keeps the watermark animation chain going; onCompletion clears it, which hides the label at
     * the next animation boundary.
     */
    private boolean canShow;
    @BindView(R.id.canle_btn)
    LinearLayout canle_btn;
    private String pathId; // 此页面ID
    /**
     * 请求Bean
     */
    private WayDetailsBean mInfoBean;
    /**
     * 上次学习Bean
     */
    private WayLastBean mWayLastBean;
    /**
     * 收藏状态
     */
    private boolean isCollect;
    /**
     * 是否必选
     */
    private boolean isRequired = false;
    /**
     * Set by a tap on begin study so that the getLast callback goes on to toBegin_study instead of
     * only updating the button text.
     */
    private boolean isToBeginLearn;
    /**
     * Class id from the launch bundle, sent as classId when video progress is saved.
     */
    private String class_id;
    private Bundle playBundle;
    private int room_id;
    private ImageView mBackPro;
    /**
     * True until the first setVideoInfo finishes. While set, saving, progress hiding and
     * network-change toasts are skipped because no earlier video exists.
     */
    private boolean isfirstPlay = true;
    /**
     * Current layout mode for changeLayout; it cycles 1, 2, 3 and never returns to 0.
     */
    private int mVideoLayout = 0;
    private int maxScrollHeight = 0;
    private int minScrollHeight = 0;
    private int headHeight = 0;
    /**
     * Uptime at which the current offline play stretch began, or -1 while paused.
     */
    private long downPlay_beginTime;
    /**
     * True after an exam point opened the exam screen. The loop then skips point checks until
     * playback passes last_time_point plus one second, so the same point does not fire again.
     */
    private boolean isContinuePlay = false;
    /**
     * Whether the controller has drawn the exam marks for the current points; cleared for each new
     * hour.
     */
    private boolean isPointMark = false;
    private TextView mVideoPlayState;
    /**
     * Hour last passed to startVideo. retryPlay replays it, and completion marks it finished
     * locally.
     */
    private PathClassBean.ResBean.HourViewsBean mHoursBean;
    /**
     * Exam points of the current hour from the local database. The list is created in setLayout
     * because setVideoInfo calls clear on it before reloading.
     */
    private List<VideoPoint> points;
    private CourseVideoExamPointsDao examPointsDao;
    private TextView mVideoPrecentView;
    /**
     * Path of the decrypted local file, needed again after Home to decrypt and reopen it.
     */
    private String savePath;
    /**
     * Set only by onUserLeaveHint, so onResume can tell a return from Home apart from other
     * resumes.
     */
    private boolean isHomePasue = false;

    @BindView(R.id.add_topic)
    ImageView add_topic;
    /**
     * Tab pages in index order: introduction, curriculum, comments. The comments tab is index 2,
     * which shows add_topic.
     */
    private List<PagerBean> pagers = new ArrayList<>();
    private int viewPagerPos = 0;
    /**
     * Start time string sent as startDate with each save; it is reset for every new hour and after
     * returning from Home.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
    /**
     * Lets the comment pager hide or show the discussion input bar. It shows the bar only when the
     * learner has access to the path.
     */
    private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {
        @Override
        public void close(View v) {
            ll_send_message.setVisibility(View.INVISIBLE);
            closeSortInput(v);
        }

        @Override
        public void show(View v) {

            // Free paths need sign-up and paid ones need no outstanding payment; for example
            // isFree=false with needPay=true hides the bar, and isFree=true with isSignUp=true
            // shows it.
            if (isFree) {
                if (!isSignUp) {
                    ll_send_message.setVisibility(View.GONE);
                    return;
                }
            } else if (needPay) {
                if (needPay) {
                    ll_send_message.setVisibility(View.GONE);
                    return;
                }
            }
            ll_send_message.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Switches the player to a new hour. It first closes out the outgoing one (position, local
     * file encryption, study time save), then resets the timing baselines and starts the chosen
     * source.
     */
    private VideoPlay mVideoPlay = new VideoPlay() {
        @Override
        public void setVideoInfo(PathClassBean.ResBean.HourViewsBean video, int index) {

            // A null hour does nothing, so retryPlay before any startVideo is a no-op.
            if (video != null) {
                if (video.getVideoUrl() != null) {
                    // The hour's cover image is shown over the player until onPrepared's info
                    // listener sees frames playing.
                    String image_url = video.getVideoUrl().getImage_url();
                    ImageLoader.displayByUrl2(mActivity, image_url, rl_last_study_bg);
                    rl_last_study_bg.setVisibility(View.VISIBLE);
                }
                /** Create media player by vovPlayOnLine() or vovPlayLocal() */
                isVideoFirstPlay = true;

                title_tv.setVisibility(View.INVISIBLE);

                isPlay = true;
                LogerUtil.d(TAG, "setVideoInfo");

                // Existing points and mark state are replaced for the new hour; see the comment
                // below.
                int lh_id = video.getId();
                lhId = String.valueOf(video.getId());
                // Exam points are reloaded for the new hour. isPointMark is cleared so setProgress
                // draws the new marks on the controller once; isContinuePlay is cleared so the new
                // hour's points stop playback.
                points.clear();
                // The list returned by the DAO replaces the one that was just cleared.
                points = examPointsDao.getVideoPointListByHourId("" + lh_id);
                isPointMark = false;
                isContinuePlay = false;

                needAutoPlay = true;
                oldIndex = index;

                // Stores the outgoing video's position in seconds (125400 ms becomes 125) so the
                // later save reports where the learner stopped.
                if (mVideoView != null && !isfirstPlay) {
                    long currentPosition = mVideoView.getCurrentPosition();
                    if (lastTrainVideo != null) {
                        lastTrainVideo.setCurrent_time(currentPosition / 1000);
                    }
                }

                // Pause, rewind and hide, so the outgoing frame is not seen while the new source
                // loads.
                mVideoView.pause();
                mVideoView.seekTo(0);
                mVideoView.setVisibility(View.INVISIBLE);
                if (mHandler != null) {
                    // Stopping the progress loop applies only to switches after the first video.
                    if (!isfirstPlay) {
                        mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                    }
                }

                if (lastTrainVideo != null) {
                    // A local copy that was decrypted for playback is encrypted again before
                    // switching away, and the flag prevents encrypting it twice.
                    if (isPlayLocal) {
                        if (!lastTrainVideo.isEncry()) {
                            encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()));
                            lastTrainVideo.setIsEncry(true);
                        }

                    }
                    // Adds the running stretch to study_time before it is sent with the outgoing
                    // hour.
                    updataStudyTime();

                    LogerUtil.d("DTime", "b start_time=" + start_time + ",study_time=" + study_time);
                    // lastHoursBean still refers to the outgoing hour here, because startVideo
                    // reassigns it only after this call returns; its list entry gets the saved
                    // position.
                    if (lastHoursBean != null) {
                        lastHoursBean.setLast_time(lastTrainVideo.getCurrent_time());
                        lastHoursBean.setCurrent_time(lastTrainVideo.getCurrent_time());
                    }
                }

                // This runs before lastTrainVideo is reassigned and before the new video's path,
                // start date and study time are set, so the saved position, duration, status and
                // study time still come from the outgoing video.
                if (!isfirstPlay) {
                    saveVideoStudyTime(lastTrainVideo);
                }

                // New baselines for the incoming hour: start date string, stretch start and zero
                // accumulated time.
                timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
                start_time = SystemClock.uptimeMillis();
                study_time = 0;

                // On the first video only, the player replaces the start-study panel.
                if (isfirstPlay) {
                    rl_train_player.setVisibility(View.VISIBLE);
                    ll_last_study.setVisibility(View.GONE);
                }

                String videoUrl = "";

                // The URL comes from the hour's videoUrl object when present, otherwise from its
                // plain m3u8 address.
                if (video.getVideoUrl() != null) {
                    videoUrl = video.getVideoUrl().getHttp_m3u8_l();
                } else {
                    videoUrl = video.getM3u8url();
                }

                // Hour id used to find a completed download of this hour for the current user.
                int hour_id = video.getId();

                if (!TextUtils.isEmpty(videoUrl)) {
                    LogerUtil.d(TAG, "begin videoUrl=" + videoUrl);
                }

                // Updates the title only if the controller is already visible; onPrepared and
                // clickVideo set it otherwise.
                if (mController != null && mController.isShowing()) {
                    mController.setTitle(video.getTitle());
                }
                is_download = false;

                // Expands the app bar and removes its scroll flags so the player stays on screen
                // while playing.
                isSliding(false);
                String videoName = video.getTitle();
                // Live streams always go through the network; otherwise a completed download for
                // this hour and user is decrypted and played, and anything else is streamed.
                if (StringUtils.isLive(videoUrl)) {
                    isLive = true;
                    isPlayLocal = false;
                    playByNetWork(videoUrl, true);
                } else {
                    //获取本地视频绝对地址
                    DownLoadInfo info = cacheCourseDao.getInfoByHourId(hour_id + "", userId);
                    if (info != null && info.isCompleted()) {
                        isLive = false;
                        isPlayLocal = true;
                        savePath = info.getSavePath();
                        // Stores the watermark flag against the cached download record for this
                        // hour.
                        if (!StringUtils.isEmpty(fl_on)) {
                            cacheCourseDao.updataFLONByHourId(hour_id + "", fl_on, userId);
                        }
                        LogerUtil.d(TAG, "savePath=" + savePath);
                        vovPlayLocal(savePath, videoName);
                    } else {
                        isPlayLocal = false;
                        isLive = false;
                        playByNetWork(videoUrl, true);
                    }
                }


                // After the source is set, lastTrainVideo becomes the new hour, seeded with its
                // server last_time so onPrepared can offer to resume there.
                isfirstPlay = false;
                long last_time = video.getLast_time();
                LogerUtil.d(TAG, "last_time=" + last_time);
                lastTrainVideo = video;
                lastTrainVideo.setCurrent_time(last_time);


            }

        }

        @Override
        public void myFinish() {
            // Leaving through the callback goes through the same save-and-finish path as back.
            mFinish();
        }
    };
    /**
     * lastHoursBean 记录上一次HoursBean信息
     */
    private PathClassBean.ResBean.HourViewsBean lastHoursBean, lastTrainVideo;
    /**
     * Index passed to setVideoInfo; stored but not read elsewhere in this class.
     */
    private int oldIndex = 0;
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;
    //重试次数
    private int errorCount = 0;
    @BindView(R.id.buy_now_btn)
    RelativeLayout buy_now_btn;
    @BindView(R.id.buy_now_btn_text)
    TextView buy_now_btn_text;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    private AppBarLayout.LayoutParams mParams;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.toolbar_tpye1)
    LinearLayout toolbar_tpye1;
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.msg_bottom_layout)
    RelativeLayout msg_bottom_layout;
    @BindView(R.id.signin)
    TextView signin;
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;
    @BindView(R.id.et_topic_reply)
    EmojiEditText et_topic_reply;//回复输入框

    @BindView(R.id.view)
    View ll_status_bar;
    /**
     * Main-thread handler running the progress loop, its stop message and the delayed
     * resume-prompt hide.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                // Each tick updates the controller and then scans the exam points; unless a point
                // fires, it posts itself again 1000 ms later.
                case TIMER_HANDLER_SHOW_PROGRESS:
                    if (mVideoView != null) {
                        setProgress();
                        long position = mVideoView.getCurrentPosition();
                        LogerUtil.d(TAG_P, "position=" + position + ",isContinuePlay=" + isContinuePlay);
                        if (!isContinuePlay) {
                            if (points != null & points.size() > 0) {
                                for (int i = 0; i < points.size(); i++) {
                                    VideoPoint videoPoint = points.get(i);
                                    int time_point = videoPoint.getTime_point();
                                    LogerUtil.d(TAG_P, "time_point=" + (time_point * 1000));
                                    // A point fires inside its one-second window, matching the
                                    // one-second tick: time_point 30 fires for positions between
                                    // 30000 and 31000 ms.
                                    if (position > (time_point * 1000) && position < ((time_point + 1) * 1000)) {
                                        // The loop is stopped and the exam screen opened. onPause
                                        // pauses the video while that screen covers this one, and
                                        // result code 6 resumes it.
                                        isContinuePlay = true;
                                        reset();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("point_des", videoPoint.getDescription());
                                        bundle.putString("point_id", videoPoint.getId() + "");
                                        bundle.putString("time_point", time_point + "");
                                        bundle.putBoolean("is_download", is_download);
                                        intoActivity(TrainCourseExamActivity.class, bundle);
                                        // Returning skips the repost, so the loop stays off until
                                        // onResume or another caller sends SHOW_PROGRESS again.
                                        return;
                                    }
                                }
                            }

                        } else {
                            if (!TextUtils.isEmpty(last_time_point)) {
                                // After an exam, checks are re-armed once playback passes the
                                // point plus one second: "30" gives 31000 ms.
                                int lastPoint = (Integer.parseInt(last_time_point) * 1000) + 1000;
                                LogerUtil.d(TAG_P, "lastPoint=" + lastPoint + ",position=" + position);
                                if (position > lastPoint) {
                                    isContinuePlay = false;
                                }
                            }
                        }
                        sendMessageDelayed(this.obtainMessage(TIMER_HANDLER_SHOW_PROGRESS), 1000);
                    }
                    break;
                case TIMER_HANDLER_HIDE_PROGRESS:
                    reset();
                    LogerUtil.d(TAG, "removeMessages");
                    break;
                // Hides the prompt only if the video it was posted for is still current, so a
                // delayed message from an earlier hour has no effect.
                case HIDE_LAST_STUDY_VIEW: {
                    // 离线播放时 msg.obj 为课时ID字符串，且没有 lastTrainVideo
                    if (is_download) {
                        ll_seek_last.setVisibility(View.GONE);
                        break;
                    }
                    int lastVideoId = (Integer) msg.obj;
                    LogerUtil.d(TAG, "HIDE_LAST_STUDY_VIEW lastTrainVideo.getId()=" + lastTrainVideo.getId() + ",msg.obj=" + msg.obj);
                    if (lastTrainVideo.getId() == lastVideoId) {
                        ll_seek_last.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Last orientation reported by onConfigurationChanged; setVideoViewRatio uses it for
     * portrait-shaped videos.
     */
    private int orientation;
    /**
     * Last non-zero player position seen by setProgress.
     */
    private long lastPlayPosition = 0;

    /**
     * 控制器控制播放器
     */
    MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {
        @Override
        public void playOrPause() {
            // Taps are ignored while buffering so play/pause state does not change under a stalled
            // stream.
            if (mVideoView != null && !isBuffering) {
                if (mVideoView.isPlaying()) {
                    // Pausing lets the app bar scroll again, adds the running stretch to both the
                    // online and offline totals, and sets both baselines to -1 so no time builds
                    // up while paused.
                    isSliding(true);
                    needAutoPlay = false;
                    updataStudyTime();
                    d_time += SystemClock.uptimeMillis() - downPlay_beginTime;
                    downPlay_beginTime = -1;
                    start_time = -1;
                    mVideoView.pause();
                    title_tv.setVisibility(View.VISIBLE);
                    if (!isFullScreenPlay) {
                    }
                    if (mController != null) {
                        mController.updatePlaypauseState(false);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                    }
                } else {

                    isSliding(false);
                    // Resuming starts new online and offline stretches from now and restarts the
                    // progress loop.
                    start_time = SystemClock.uptimeMillis();
                    downPlay_beginTime = SystemClock.uptimeMillis();
                    needAutoPlay = true;
                    mVideoView.start();
                    title_tv.setVisibility(View.INVISIBLE);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
                    }
                    if (mController != null) {
                        mController.updatePlaypauseState(true);
                    }
                }
            }
        }

        @Override
        public void seekto(int pos) {
            if (mVideoView != null) {
                mVideoView.seekTo(pos * 1000);
            }
        }

        @Override
        public void playVideoAt(int index) {
            if (mVideoView != null) {
                mVideoView.seekTo(index);
            }
        }

        @Override
        public String getCurrentDefinition() {
            return null;
        }

        @Override
        public void changeDefinition(int definition) {

        }

        @Override
        public void setPortraitPlay() {
            PathDetailsActivityNew.this.setPortraitPlay();
        }

        @Override
        public void setFullScreenPlay(View v) {
            PathDetailsActivityNew.this.setFullScreenPlay(v);
        }

        @Override
        public void setBack(View v) {
            PathDetailsActivityNew.this.goBack(v);
        }

        @Override
        public void setControllerLocation(View mControllerView, int location) {
            PathDetailsActivityNew.this.setControllerLocation(mControllerView, location);
        }

        @Override
        public boolean getCurrentPlayState() {
            return mVideoView != null && mVideoView.isPlaying();
        }


    };
    private RelativeLayout mPlayBack;
    private ProgressBar mProgressBar;

    /**
     * 设置布局
     */
    @Override
    protected void setLayout() {
        // Also prepares state that later methods rely on: the network receiver, the DAOs, the
        // exam-point list and the current user id.
        setContentView(R.layout.activity_coursedetails);

        Vitamio.isInitialized(getApplicationContext());

        // Connectivity changes arrive in setNetState; onDestroy unregisters this receiver.
        mNetReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetReceiver, mFilter);
        mNetReceiver.setCheckNetWorkStateListener(this);
        cacheCourseDao = new CacheCourseDao(this);
        courseHourStatusDao = new CourseHourStatusDao(this);
        offlineStudyStatusDao = new OfflineStudyStatusDao(this);
        examPointsDao = new CourseVideoExamPointsDao(this);
        points = new ArrayList<>();
        // User id that keys every download, offline and hour-status lookup.
        userId = MyApplication.context.getUserId_2();

        setImmergeState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the annotated click ids to onClick.
        ButterKnife.bind(this);
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The path id keys every server request here; typeId starts as "PATH_" plus that id and
        // mloadData later replaces it with getType_id.
        pathId = intent.getStringExtra("class_id");

        typeId = "PATH_" + pathId;

        // Layout params of the collapsing layout inside the app bar; isSliding edits their scroll
        // flags.
        mParams = (AppBarLayout.LayoutParams) appbar.getChildAt(0).getLayoutParams();

        add_topic.setVisibility(View.GONE);

        initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
        ImmersionBar.setTitleBar(mActivity, toolbar);

        rightIcon.setVisibility(View.VISIBLE);

        // Builds the three tab fragments, which later methods (startVideo, onActivityResult,
        // add_topic) call through the stored fields.
        initSelectViewPager();
        courseNameView = (TextView) f(R.id.tv_normal_title);


        tv_to_join_in = (TextView) f(R.id.tv_to_join_in);

        rl_last_study_status = (RelativeLayout) f(R.id.rl_last_study_status);
        tv_last_study = (TextView) f(R.id.tv_last_study);
        tv_begin_study = (TextView) f(R.id.tv_begin_study);
        ll_last_study = (LinearLayout) f(R.id.ll_last_study);
        ll_container = (LinearLayout) f(R.id.ll_container);
        fl_container = (FrameLayout) f(R.id.fl_container);
        rl_train_player = (RelativeLayout) f(R.id.rl_train_player);
        ll_send_message = (LinearLayout) f(R.id.ll_send_message);
        et_discuss = (EditText) f(R.id.et_discuss);
        tv_input_discuss = (TextView) f(R.id.tv_input_discuss);
        bt_send = (Button) f(R.id.bt_send);

        //视频
        rl_add_notes_container = (RelativeLayout) findViewById(R.id.rl_add_notes_container);
        et_add_notes = (TextView) findViewById(R.id.et_add_notes);

        // When a theme colour is set, the notes field and send button get rounded backgrounds in
        // that colour; Color.parseColor throws IllegalArgumentException for a malformed value.
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable etNotesBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5);
            et_add_notes.setBackgroundDrawable(etNotesBg);

            GradientDrawable btSendBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5);
            bt_send.setBackgroundDrawable(btSendBg);
        }

        LogerUtil.d(TAG, getUser_2().toString());
        // The player views are built only when the SDK reports it is ready.
        if (MyApplication.isSDKInit) {
            initVOVPlayer();
        }

        // Read after the player exists, because an offline launch starts playback inside
        // handleIntent.
        handleIntent();

        rb_video_list = (RadioButton) findViewById(R.id.rb_video_list);
        pDrawable = ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png", 0);

        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            getResources().getColor(R.color.home_rbtn_gray);
        }

        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(v);
            }
        });


        add_topic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommentsFragment.showRatingTextDialog();
            }
        });

        // The right toolbar icon toggles the favourite state of this path.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCollectPath();
            }
        });


    }

    /**
     * 初始化播放器
     */
    private void initVOVPlayer() {
        screenWidth = MyApplication.ScreenWidth;
        // 16:9 height from the screen width: 1080 gives 9 × 1080 / 16 − 0.5 = 607.0, cast to 607.
        playerHeight = (int) (9.0f * screenWidth / 16.0f - 0.5);
        View view = View.inflate(this, R.layout.layout_train_player, null);
        mVideoView = (VideoView) view.findViewById(R.id.vov);
        mVideoView.setVideoQuality(-16);
        mVideoView.setKeepScreenOn(true);
        mScreenMask = view.findViewById(R.id.screen_mask);
        ((FrameLayout) view.findViewById(R.id.fl_mask)).setAlpha(0.8f);
        iv_video_loading = (ImageView) view.findViewById(R.id.iv_video_loading);
        mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
        mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mVideoPlayState = (TextView) view.findViewById(R.id.tv_videoplay_state);
        mPlayBack = (RelativeLayout) view.findViewById(R.id.rl_play_back);
        tv_replay = (TextView) view.findViewById(R.id.tv_replay);
        mGestureProgressGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_progress);
        mGestureForwardImg = (ImageView) view.findViewById(R.id.gesture_forward_progress);
        mGestureTipTxt = (TextView) view.findViewById(R.id.gesture_tip_progress);
        mGestureBackwardImg = (ImageView) view.findViewById(R.id.gesture_backward_progress);
        mGestureCurProgressTxt = (TextView) view.findViewById(R.id.gesture_cur_progress);
        mGestureTotalProgressTxt = (TextView) view.findViewById(R.id.gesture_total_progress);
        mGestureVolumnGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_volumn);
        mVolumnIconImg = (ImageView) view.findViewById(R.id.gesture_icon_volumn);
        mVolumnPercentTxt = (TextView) view.findViewById(R.id.gesture_percent_volumn);
        mVideoPrecentView = (TextView) view.findViewById(R.id.tv_videoplay_precent);
        iv_paly_size = (ImageView) view.findViewById(R.id.iv_paly_size);
        rl_pb_bg = (RelativeLayout) view.findViewById(R.id.rl_pb_bg);
        ll_seek_last = (LinearLayout) view.findViewById(R.id.ll_seek_last);
        iv_last_close = (ImageView) view.findViewById(R.id.iv_last_close);
        tv_last_time = (TextView) view.findViewById(R.id.tv_last_time);
        tv_seek_play = (TextView) view.findViewById(R.id.tv_seek_play);
        tv_seek_play.setOnClickListener(this);
        iv_last_close.setOnClickListener(this);
        // The inflated player goes into rl_train_player, whose height setPlayHeight later sets.
        rl_train_player.addView(view);
        handleGesture();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Label text "(userName)fullName", used as the moving watermark.
        String userName = appContext.getUser_2().getUserName();
        String fullName = appContext.getUser_2().getFullName();
        userNameView.setText("(" + userName + ")" + fullName);
        Glide.with(this).load(R.drawable.video_loading).into(iv_video_loading);
        // Offline launches skip the detail and last-study requests and play from the bundle only.
        if (!is_download) {
            getInfo();
            getLast();
        }
        videosNum = 0;
        isToBeginLearn = false;
    }

    /**
     * Turns the parsed detail into access flags. For example, price 0 with no order and c_status
     * "S" gives isFree=true, isSignUp=true, needPay=false and shows the start-study panel.
     */
    protected void mloadData() {
        typeId = getType_id(type);
        if (mCourseDetial.getPrice() > 0) {
            isFree = false;
        } else {
            isFree = true;
        }
        String order_status = mCourseDetial.getOrder_status();
        // A paid or approved order, or a CLASS launch, counts as signed up with nothing to pay.
        if (!"FINISH_PAID".equals(order_status) && !"FINISH_APPROVED".equals(order_status) && !"CLASS".equals(type)) {
            // With no order, "X" means not signed up (payment needed only if priced) and "S" means
            // signed up; any other status leaves the flags unchanged.
            if (TextUtils.isEmpty(order_status)) {
                String c_status = mCourseDetial.getC_status();
                if ("X".equals(c_status)) {
                    isSignUp = false;
                    if (isFree) {
                        needPay = false;
                    } else {
                        needPay = true;
                    }
                } else if ("S".equals(c_status)) {
                    isSignUp = true;
                    needPay = false;
                }
            } else {
                needPay = true;
                isSignUp = false;
            }
        } else {
            needPay = false;
            isSignUp = true;
        }
        if (isFree) {
            if (isSignUp) {
                setRlBackgroud();
                ll_last_study.setVisibility(View.VISIBLE);
                tv_to_join_in.setVisibility(View.GONE);
            } else {
                ll_last_study.setVisibility(View.GONE);
                tv_to_join_in.setVisibility(View.VISIBLE);
            }
        } else if (needPay) {
            ll_last_study.setVisibility(View.GONE);
            tv_to_join_in.setVisibility(View.VISIBLE);
        } else {
            setRlBackgroud();
            ll_last_study.setVisibility(View.VISIBLE);
            tv_to_join_in.setVisibility(View.GONE);
        }
        // Start-study text comes from the last video in the detail.
        setLastVideoInfo();
        // Launch values are copied onto the detail object.
        mCourseDetial.setClass_id(class_id);
        mCourseDetial.setRoom_id(room_id);
        mCourseDetial.setType(type);
        mCourseDetial.setC_id("" + c_id);
        mCourseDetial.setPicture(coursePic);
        rb_video_list.setChecked(true);
        nowShowingPager = CourseVideoListPager;
        // An outstanding payment always overrides sign-up before the shared visibility update.
        if (needPay) {
            isSignUp = false;
        }
        LogerUtil.d(TAG, "isfree=" + isFree + ",isSignUp=" + isSignUp + ",needPay=" + needPay);
        updataCanLookStatus(isFree, needPay, isSignUp);
        rl_add_notes_container.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        // The player callbacks all point at this activity; onPrepared later puts a wrapper on the
        // player that still ends in onInfo.
        bt_send.setOnClickListener(this);
        tv_replay.setOnClickListener(this);
        mBackPro.setOnClickListener(this);
        tv_begin_study.setOnClickListener(this);
        tv_to_join_in.setOnClickListener(this);
        iv_paly_size.setOnClickListener(this);
        et_add_notes.setOnClickListener(this);
        tv_input_discuss.setOnClickListener(this);
        et_discuss.addTextChangedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnErrorListener(this);
    }

    private void closeSortInput(View v) {
        KeyboardUtils.hideKeyBoard(this, v);
    }

    /**
     * 设置视频播放界面
     */
    private void setFullScreenPlay(View v) {
        // Only requests the rotation; the layout changes happen in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setPortraitPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Leaves full screen: clears FLAG_FULLSCREEN and the no-limits layout flag set by hideStatus.
     */
    private void showStatus() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void hideStatus() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 设置播放区域高度
     *
     * @param height
     */
    private void setPlayHeight(int height) {
        if (fl_container != null) {
            LinearLayout.LayoutParams container_params = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
            container_params.height = height;
            fl_container.setLayoutParams(container_params);
        }
        if (rl_train_player != null) {
            FrameLayout.LayoutParams train_player_params = (FrameLayout.LayoutParams) rl_train_player.getLayoutParams();
            train_player_params.height = height;
            rl_train_player.setLayoutParams(train_player_params);
        }
        if (rl_last_study_status != null) {
            FrameLayout.LayoutParams last_study_status_params = (FrameLayout.LayoutParams) rl_last_study_status.getLayoutParams();
            last_study_status_params.height = height;
            rl_last_study_status.setLayoutParams(last_study_status_params);
        }
        if (mVideoView != null) {
            RelativeLayout.LayoutParams vov_params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            vov_params.height = height;
            mVideoView.setLayoutParams(vov_params);
        }
        if (mPlayBack != null) {
            RelativeLayout.LayoutParams play_back_params = (RelativeLayout.LayoutParams) mPlayBack.getLayoutParams();
            play_back_params.height = height;
            mPlayBack.setLayoutParams(play_back_params);
        }
    }

    /**
     * Moves the controller view down by location pixels through its top margin.
     */
    private void setControllerLocation(View mControllerView, int location) {
        RelativeLayout.LayoutParams controller_params = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
        controller_params.topMargin = location;
        mControllerView.setLayoutParams(controller_params);
    }

    private void updateLoadingUI() {
        mScreenMask.setVisibility(View.GONE);
        showVideoLoading(false);
    }

    /**
     * 播放出错提示
     *
     * @param msgid
     * @param msg
     * @param needRetry 是否需要重试
     * @param needExit  是否需要退出
     */
    private void handleError(final int msgid, final String msg, final boolean needRetry, final boolean needExit) {
        runOnUiThread(new Runnable() {
            private CustomDialog.Builder builder;

            @Override
            public void run() {
                if (!PathDetailsActivityNew.this.isFinishing()) {
                    mScreenMask.setVisibility(View.GONE);
                    showVideoLoading(false);
                    UIUtil.showDialog(PathDetailsActivityNew.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                if (mVideoView != null)
                                    mVideoView.stopPlayback();
                            } else {
                                if (needExit) {
                                    mFinish();
                                } else {
                                    if (needRetry) {
                                        retryPlay();
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }
                    }, R.string.alert_title_hint, msg, needRetry ? R.string.btn_retry : R.string.btn_confirm, needRetry ? R.string.btn_cancel : -1, -1, false);
                }
            }
        });
    }

    /**
     * 根据网络类型播放
     *
     * @param videoUrl
     * @param isNew
     */
    private void playByNetWork(final String videoUrl, boolean isNew) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
        if (TrainNetUtils.getNetWorkType(this) == 1) {
            vovPlayOnLine(videoUrl);
        } else if (TrainNetUtils.getNetWorkType(this) == 2) {
            if (!mobile_flag && !MyApplication.isMobilePlay) {
                final MaterialDialog mobileNetDialog = new MaterialDialog(this);
                mobileNetDialog.setTitle("提示");
                mobileNetDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
                mobileNetDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        mobileNetDialog.dismiss();
                        // Consent lasts for the rest of the process, so later hours do not ask
                        // again.
                        MyApplication.isMobilePlay = true;
                        vovPlayOnLine(videoUrl);
                    }
                });

                mobileNetDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        mobileNetDialog.dismiss();
                        // Declining leaves the replay panel in place of the player.
                        showVideoLoading(false);
                        mPlayBack.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                    }
                });
                mobileNetDialog.setCanceledOnTouchOutside(false);
                mobileNetDialog.show();
            } else {
                vovPlayOnLine(videoUrl);
            }
        }
    }

    /**
     * 处理启动参数，离线时直接播放
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {


                // The key is spelled "is_Download" in the bundle.
                is_download = bundle.getBoolean("is_Download");
                coursePic = bundle.getString("pictureUrl");
                from = bundle.getString("from");
                type = bundle.getString("type");
                course_id = bundle.getLong("course_id");
                c_id = bundle.getInt("c_id");
                class_id = bundle.getString("class_id");
                String pathName = bundle.getString("pathName");
                title_tv.setText(pathName);
                title_tv.setVisibility(View.VISIBLE);

                if ("CLASS".equals(type)) {
                    room_id = bundle.getInt("room_id");
                    class_id = bundle.getString("class_id");
                }

                if (is_download) {
                    needAutoPlay = true;

                    down_hourId = bundle.getString("hourId");
                    down_videoName = bundle.getString("videoName");
                    down_objectId = bundle.getString("objectId");
                    fl_on = bundle.getString("fl_on");
                    // Defaults to "0" because onCompletion parses it as an int.
                    if (TextUtils.isEmpty(down_objectId)) {
                        down_objectId = "0";
                    }
                    down_ua_status = bundle.getString("ua_status");
                    down_cwId = bundle.getInt("cw_id");
                    d_lastTime = bundle.getLong("lastTime");

                    // For offline play the path id and typeId come from the bundle's class_id.
                    pathId = bundle.getString("class_id");
                    typeId = "PATH_" + pathId;

                    tv_to_join_in.setVisibility(View.GONE);
                    downPlayVideo = new TrainVideo();
                    // hourId and class_id must be numeric strings here, otherwise Integer.parseInt
                    // throws NumberFormatException.
                    downPlayVideo.setId(Integer.parseInt(down_hourId));
                    downPlayVideo.setObject_id(Integer.parseInt(class_id));
                    downPlayVideo.setTitle(down_videoName);
                    downPlayVideo.setUserId(userId);
                    downPlayVideo.setIsUpdata(false);
                    downPlayVideo.setCourse_name("");
                    downPlayVideo.setC_id(c_id + "");
                    downPlayVideo.setUa_status(down_ua_status);
                    downPlayVideo.setCw_id(down_cwId);
                    downPlayVideo.setTypeId(typeId);
                    downPlayVideo.setFl_on(fl_on);

                    // Carries over the stored count for this hour into the new offline record.
                    int go_num = offlineStudyStatusDao.getGoNumByHourId(down_hourId, userId);
                    downPlayVideo.setGo_num(go_num);
                } else {
                    // Online launches get the portrait player height; offline ones go landscape
                    // below.
                    setPlayHeight(playerHeight);
                }

                // Offline with the SDK ready: force landscape, hide the bottom bar, show the bare
                // player and decrypt-and-play the saved file.
                if (is_download && MyApplication.isSDKInit) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    bottom_layout.setVisibility(View.GONE);
                    rl_train_player.setVisibility(View.VISIBLE);
                    rl_last_study_status.setVisibility(View.GONE);
                    mPlayBack.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    savePath = bundle.getString("savePath");
                    LogerUtil.d(TAG, "Download savePath=" + savePath);
                    vovPlayLocal(savePath, down_videoName);

                } else {
                    is_download = false;
                    pictureUrl = bundle.getString("pictureUrl");
                }

            }
        }
    }

    /**
     * 处理手势
     */
    private void handleGesture() {
        mGestureListener = new MyGestureListener(this);
        mGestureDetector = new GestureDetector(this, mGestureListener);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogerUtil.d(TAG, "OnClickListener------------------");
                clickVideo();
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogerUtil.d(TAG, "OnTouchListener");
                closeSortInput(v);
                // Stops parents such as the scrolling app bar from taking the drag away from the
                // player.
                mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // Vertical drags have already changed the volume during onScroll, so only taps
                    // and seeks are handled here.
                    if (gestureType == TYPE_UNKNOWN) {
                        clickVideo();
                    } else if (gestureType == TYPE_HORIZONTAL) {
                        // Re-reads pg_on here because the curriculum fragment may have changed it
                        // after onPrepared.
                        if ("O".equals(pg_on)) {
                            canSeekTo = true;
                        }
                        if (canSeekTo) {
                            // A manual seek re-arms exam-point checks.
                            if (isContinuePlay) {
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                showVideoLoading(true);
                            }
                            playerProxy.seekto(seekPosition);
                        } else {
                            ToastUtils.showToast(PathDetailsActivityNew.this, getString(R.string.train_undo_seek_to));
                        }
                    }
                    // Both gesture overlays are hidden on every finger up.
                    mGestureProgressGroup.setVisibility(View.GONE);
                    mGestureVolumnGroup.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Takes audio focus, then starts playback with the player cache on.
        requestAudioRequest(getApplicationContext());

        mp.start();
        mp.setUseCache(true);
        LogerUtil.d(TAG, "onPrepared needAutoPlay=" + needAutoPlay);
        // Installs an info listener directly on the player, in place of the activity's own, so
        // each event is handed on to onInfo. Once frames are playing, the cover image is hidden,
        // the first-play flag is cleared and a 1 MiB (1024 × 1024) buffer is set.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogerUtil.d(TAG, "onPrepared onInfo what=" + what);
                if (mp.isPlaying()) {
                    rl_last_study_bg.setVisibility(View.GONE);
                    isVideoFirstPlay = false;
                    mp.setBufferSize(1024 * 1024);
                    LogerUtil.d(TAG, "onPrepared onInfo isVideoFirstPlay=" + isVideoFirstPlay);
                }

                return PathDetailsActivityNew.this.onInfo(mp, what, extra);
            }
        });

        // Starts the watermark only once per activity while fl_on is "Y"; isShow stays true for
        // the whole chain.
        if ("Y".equals(fl_on) && !isShow) {
            userNameView.setVisibility(View.VISIBLE);
            canShow = true;
            // 1. 视图树监听添加器
            final ViewTreeObserver vto = userNameView.getViewTreeObserver();
            // 2. 设置监听
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 3. 获取视图尺寸
                    int viewWidth = userNameView.getWidth();
                    int viewHeight = userNameView.getHeight();
                    userNameView.startAnimation(createTranslateAnimation(viewWidth, viewHeight));
                    // 4. 移除视图监听
                    vto.removeOnGlobalLayoutListener(this);
                }
            });
        }

        // In landscape the video layout is worked out from the real video size.
        if (isFullScreenPlay) {
            setVideoViewRatio();
        }

        LogerUtil.d(TAG, "onPrepared");
        mVideoPlayState.setText("");


        // Starts the one-second progress and exam-point loop.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }
        // Offline: the stretch starts now and the prompt uses d_lastTime. Online: it uses the
        // position seeded from the server in setVideoInfo. The prompt appears only for positions
        // above 0.
        if (is_download) {
            downPlay_beginTime = SystemClock.uptimeMillis();

            if (d_lastTime > 0) {
                ll_seek_last.setVisibility(View.VISIBLE);
                tv_last_time.setText("上一次学习到" + DateFormatUtil.formatTime((int) d_lastTime));
            }
        } else {
            if (lastTrainVideo != null) {
                int lastTime = (int) lastTrainVideo.getCurrent_time();
                if (lastTime > 0) {
                    ll_seek_last.setVisibility(View.VISIBLE);
                    tv_last_time.setText("上一次学习到" + DateFormatUtil.formatTime(lastTime));
                }
            }
        }
        mp.setPlaybackSpeed(1.0f);


        // The hide message carries the id it was posted for. Offline it is the hour-id string,
        // which the handler checks for before reading the id as an Integer.
        Message msg = mHandler.obtainMessage();
        msg.what = HIDE_LAST_STUDY_VIEW;
        if (is_download) {
            msg.obj = down_hourId;
        } else {
            msg.obj = lastTrainVideo.getId();
        }

        LogerUtil.d(TAG, "video id=" + msg.obj);
        mHandler.sendMessageDelayed(msg, hideTime);

        // Titles the controller and shows it when autoplay is wanted. With no controller yet,
        // clickVideo creates one.
        if (mController != null) {
            if (is_download) {
                mController.setTitle(down_videoName);
            } else {
                if (lastTrainVideo != null) {
                    mController.setTitle(lastTrainVideo.getTitle());
                }
            }
            if (needAutoPlay) {
                mController.show();

            }

        } else {
            if (needAutoPlay) {
                clickVideo();
            }
        }

        // Seeking is allowed when pg_on is "O", otherwise only for hours whose status is "C" (any
        // case). Without a controller, canSeekTo keeps its previous value.
        if ("O".equals(pg_on)) {
            canSeekTo = true;
        } else {
            if (is_download) {
                if (mController != null) {
                    if ("C".equalsIgnoreCase(down_ua_status)) {
                        mController.updateSeekbarEnable(true);
                        canSeekTo = true;
                    } else {
                        mController.updateSeekbarEnable(false);
                        canSeekTo = false;
                    }
                }
            } else {
                if (lastTrainVideo != null) {
                    String ua_status = lastTrainVideo.getUa_status();
                    if (mController != null) {
                        if ("C".equalsIgnoreCase(ua_status)) {
                            mController.updateSeekbarEnable(true);
                            canSeekTo = true;
                        } else {
                            mController.updateSeekbarEnable(false);
                            canSeekTo = false;
                        }
                    }
                }
            }
        }

        LogerUtil.d(TAG, "onPrepared pg_on=" + pg_on + ",canSeekTo=" + canSeekTo);


        // The final seekbar state follows canSeekTo, whichever branch set it.
        if (mController != null) {
            mController.updatePlaypauseState(true);
            mController.updateSeekbarEnable(canSeekTo);
        }
    }

    /**
     * 设置比例布局
     */
    private void setVideoViewRatio() {
        int videoWidth = mVideoView.getVideoWidth();
        int videoHeight = mVideoView.getVideoHeight();

        if (videoHeight != 0) {
            LogerUtil.d("VideoRadios", "screenWidth=" + screenWidth + "videoHeight=" + playerHeight);
            LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
            if (videoWidth < videoHeight) {
                float heightRatio = (float) playerHeight / videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  heightRatio=" + heightRatio);
                float aspectRatio = ((float) videoWidth / (float) videoHeight);
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + aspectRatio);
                float roundedRatio = (float) (Math.round(aspectRatio * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + roundedRatio);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mVideoView.setVideoLayout(0, roundedRatio);
                } else {
                    mVideoView.setVideoLayout(0, 0.30f);
                }
            } else {
                float aspectRatio = ((float) 16 / (float) 9);
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + aspectRatio);
                float roundedRatio = (float) (Math.round(aspectRatio * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + roundedRatio);
                mVideoView.setVideoLayout(3, roundedRatio);
            }

        }
    }

    /**
     * Maps player info events to the mask and speed text; returning false leaves the events to the
     * player's own handling.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String msgWhat = getWhatStatus(what, extra);
        LogerUtil.d(TAG, "msgWhat=" + msgWhat);
        // The mask is hidden whenever the player is playing, whatever the event.
        if (mVideoView != null && mVideoView.isPlaying()) {
            showVideoLoading(false);
        }
        switch (what) {
            // Buffering clears the error count and shows the mask, except during the first load of
            // a video.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                errorCount = 0;
                isBuffering = true;
                if (mVideoView != null) {
                    showVideoLoading(isVideoFirstPlay ? false : true);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                isBuffering = false;
                if (mVideoView != null) {
                    mVideoPrecentView.setText("");
                    showVideoLoading(false);
                }
                break;
            // The network download rate is shown as "extra K/S", and only for streamed playback.
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                if (is_download || isPlayLocal) {
                    mVideoPlayState.setText("");
                } else {
                    mVideoPlayState.setText(extra + "K/S");
                }

                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Shows the buffer percentage only when autoplay is wanted. The mask follows whether frames
     * are playing and, as in onInfo, stays hidden during the first load.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mVideoView != null && needAutoPlay) {
            mVideoPrecentView.setText(percent + "%");
            if (mp.isPlaying()) {
                showVideoLoading(false);
            } else {
                showVideoLoading(isVideoFirstPlay ? false : true);
            }
        }
    }

    /**
     * Ends the watermark and the progress loop and shows the replay panel. It then records the
     * hour as complete, offline in the local databases and online on the server.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogerUtil.d(TAG, "视频播放完成");
        canShow = false;
        showVideoLoading(false);
        userNameView.clearAnimation();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
        }

        mPlayBack.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.INVISIBLE);

        if (mController != null && mController.isShowing()) {
            mController.updatefinshTime();
            mController.updatePlaypauseState(false);
        }

        // Offline completion stores status "C" with position 0, folds the study time, re-encrypts
        // the file and closes the screen.
        if (is_download) {
            courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId, Integer.parseInt(down_objectId), 0, "C", userId, down_cwId);

            if (downPlayVideo != null) {
                downPlayVideo.setUa_status("C");
                downPlayVideo.setLast_time(0);
                downPlayVideo.setD_time(initDownPlayStudyTime());
            }

            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
            myFinish(true);
        } else {
            // Online completion marks the curriculum entry and the current hour as "C". The -1
            // position becomes 1 in saveVideoStudyTime.
            if (lastTrainVideo != null) {
                if (mHoursBean != null) {
                    mHoursBean.setCurrent_time(1);
                    mHoursBean.setLast_time(1);
                    mHoursBean.setUa_status("C");
                }

                lastTrainVideo.setCurrent_time(-1);
                lastTrainVideo.setUa_status("C");
                updataStudyTime();
                saveVideoStudyTime(lastTrainVideo);
            }
        }


    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogerUtil.d(TAG, "onSeekComplete");
        showVideoLoading(false);
    }


    /**
     * The first three errors in a row replay the hour silently. The fourth stops playback, resets
     * the count and offers a retry dialog.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        errorCount++;
        LogerUtil.d(TAG, "errorCount=" + errorCount);
        if (errorCount < 4) {
            retryPlay();
        } else {
            String errormsg = getErrorMsg(what, extra);
            errorCount = 0;
            mVideoView.stopPlayback();
            handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Removes emoji as they are typed. setText calls this method again with filtered text that has
     * none, so it does not loop, and the cursor moves to the end.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String msg = s.toString();
        boolean containsEmoji = EmojiUtil.containsEmoji(msg);
        LogerUtil.d(TAG, "msg=" + msg + ",containsEmoji=" + containsEmoji);
        if (containsEmoji) {
            ToastUtils.showToast(this, "暂不支持表情输入");
            msg = EmojiUtil.filterEmoji(msg);
            LogerUtil.d(TAG, "msg2=" + msg);
            et_discuss.setText(msg);
            et_discuss.setSelection(msg.length());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            getResources().getColor(R.color.home_rbtn_gray);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @TargetApi(16)
    public void setRlBackgroud() {

    }

    /**
     * 点击视频，显示控制器
     */
    private void clickVideo() {
        if (mController == null) {
            if (is_download) {
                mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
                // The offline controller also marks playback as local.
                isPlayLocal = true;
            } else if (isLive) {
                mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
            } else {
                mController = new TrainControllerPopWindow(mActivity, MyControllerWindow.MODE_TYPE.MODE_TRAIN_ONLINE);
            }
        }
        if (is_download) {
            mController.setTitle(down_videoName);
        } else if (lastTrainVideo != null) {
            mController.setTitle(lastTrainVideo.getTitle());
        }
        if (mController != null && !mController.isShowing() && mVideoView != null) {
            mController.setVisibleChangeListener(this);
            // The controller is anchored to the status bar view.
            mController.setAnchorView(ll_status_bar);
            mController.setPlayControlProxy(playerProxy);
            if (!TextUtils.isEmpty(pictureUrl)) {
                mController.setCourse_picUrl(pictureUrl);
            }
            if (mCourseDetial != null) {
                mController.setCourse_name(mCourseDetial.getName());
            }
            mController.show();
        }
        if (mController != null) {
            if (isFullScreenPlay) {
                mController.setBackViewVisibility(View.VISIBLE);
            } else {
                mController.setBackViewVisibility(View.GONE);
            }
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }
    }

    /**************************************播放器逻辑相关****************************************/
    @Override
    public void onVisibleStateChange(boolean visible, View mControllerBar, View mControllerTitle) {

    }

    /**
     * A different intent replaces the current one and is processed again without autoplay; an
     * identical one is only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isEqualIntent(intent, this.getIntent())) {
            setIntent(intent);
            needAutoPlay = false;
            handleIntent();
        } else
            LogerUtil.w(TAG, "onNewIntent, same intent or null intent");
        LogerUtil.d(TAG, "onNewIntent, end");
    }

    /**
     * Remembers whether the video was playing, stores the position in seconds, pauses and stops
     * the progress loop; study time is not folded here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogerUtil.d(TAG, "onPause");
        if (mVideoView != null) {
            needAutoPlay = mVideoView.isPlaying();
            LogerUtil.d(TAG, "onPause needAutoPlay=" + needAutoPlay);
            long currentPosition = mVideoView.getCurrentPosition();
            if (lastTrainVideo != null) {
                lastTrainVideo.setCurrent_time(currentPosition / 1000);
            }
            mVideoView.pause();
            isBackgroud = true;
        }
        if (mHandler != null)
            mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
    }

    /**
     * Gives up audio focus once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogerUtil.d(TAG, "onStop");
        abandonAudioFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogerUtil.d(TAG, "onResume");
        // isHomePasue is set only by onUserLeaveHint. After Home, timing baselines and the start
        // date restart, and an offline file encrypted and released on leaving is decrypted and
        // opened again.
        if (isHomePasue) {
            // Timing restarts from the moment of return.
            timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
            start_time = SystemClock.uptimeMillis();

            downPlay_beginTime = SystemClock.uptimeMillis();

            if (is_download) {
                // A file encrypted on Home is decrypted back to savePath before the player reopens
                // it.
                if (downPlayVideo != null && downPlayVideo.isEncry()) {
                    File videoFile = new File(savePath);
                    File encryFile = new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5(down_videoName));
                    boolean isDecry = TrainFileUtils.decryVideo(videoFile, encryFile);
                    LogerUtil.d(TAG, "isEncry=" + isDecry);
                    downPlayVideo.setIsEncry(false);
                }
                if (mVideoView != null) {
                    needAutoPlay = true;
                    mVideoView.setVideoPath(savePath);
                }
            }
        }
        isHomePasue = false;
        // The progress loop restarts on every resume, and focus is requested again if the player
        // is already playing.
        if (mVideoView != null && mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            requestAudioRequest(getApplicationContext());
        }

    }


    /**
     * Unregisters the network receiver, releases the controller and stops the player before the
     * base teardown.
     */
    @Override
    protected void onDestroy() {
        LogerUtil.d(TAG, "onDestroy");
        unregisterReceiver(mNetReceiver);
        if (mController != null) {
            mController.release();
            mController = null;
        }
        mVideoView.stopPlayback();
        super.onDestroy();
        isBackgroud = false;
    }

    /**
     * Volume keys update the overlay from the current volume (7 of 15 shows 46%); the event still
     * reaches super, so the system changes the volume.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (curVolume == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                mVolumnPercentTxt.setText(String.format("%d%s", (curVolume * 100 / mMaxVolume), "%"));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**************************************音频相关设置****************************************/
    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (mAm != null) {
                isAudioReauest = false;
                mAm.abandonAudioFocus(getAudioFocusChangeListener());
                if (mOnAudioFocusChangeListener != null)
                    LogerUtil.d(TAG, "abandonAudioFocus");
            }
        }

    }

    /**
     * Creates one listener lazily and reuses it, so request and abandon refer to the same object;
     * it only logs focus changes.
     */
    public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
        if (mOnAudioFocusChangeListener == null)
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        LogerUtil.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        LogerUtil.d(TAG, "AUDIOFOCUS_LOSS");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogerUtil.d(TAG, "AUDIOFOCUS_GAIN");
                    }
                }
            };
        return mOnAudioFocusChangeListener;
    }

    /**
     * Requests music-stream focus once until abandonAudioFocus resets the guard.
     */
    public void requestAudioRequest(Context context) {
        if (!isAudioReauest) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                boolean musicActive = getAudioManager(context).isMusicActive();
                LogerUtil.d(TAG, "requestAudioRequest  musicActive=" + musicActive);
                isAudioReauest = true;
                getAudioManager(context).requestAudioFocus(getAudioFocusChangeListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Caches the AudioManager from the first context passed in.
     */
    public AudioManager getAudioManager(Context context) {
        if (null == mAm) {
            mAm = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        }
        return mAm;
    }


    /**
     * Back goes through goBack with a throwaway view, so the keyboard is closed and mFinish runs.
     */
    @Override
    public void onBackPressed() {
        LogerUtil.d(TAG, "onBackPressed");
        goBack(new View(this));
    }

    /**
     * Leaves the screen, saving progress first. Offline: encrypt the file, fold study time, store
     * position and status, finish. Online in landscape: rotate to portrait and stay. Online in
     * portrait: encrypt any local copy, store position, stop, save study time to the server,
     * finish.
     */
    public void mFinish() {
        LogerUtil.d(TAG, "mFinish is_download=" + is_download + ",isFullScreenPlay=" + isFullScreenPlay);

        if (mController != null) {
            mController.dismiss();
        }

        if (is_download) {
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
            downPlayVideo.setD_time(initDownPlayStudyTime());
            if (mVideoView != null) {
                long currentPosition = mVideoView.getCurrentPosition();
                downPlayVideo.setLast_time(currentPosition / 1000);
                mVideoView.stopPlayback();
                // Stores the offline position in seconds for this hour and user.
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, currentPosition / 1000, userId);
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            myFinish(true);
        } else {
            if (isFullScreenPlay) {
                setPortraitPlay();
            } else {
                if (lastTrainVideo != null) {
                    if (!lastTrainVideo.isEncry()) {
                        encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()));
                        lastTrainVideo.setIsEncry(true);
                    }
                    if (mVideoView != null) {
                        long currentPosition = mVideoView.getCurrentPosition();
                        if (lastTrainVideo != null) {
                            lastTrainVideo.setCurrent_time(currentPosition / 1000);
                        }
                        mVideoView.stopPlayback();
                    }
                    updataStudyTime();
                    saveVideoStudyTime(lastTrainVideo);
                }
                myFinish(true);
            }
        }
    }

    /**
     * 加密视频
     *
     * @param hourId
     * @param videoName
     */
    private void encryVideo(String hourId, String videoName) {
        DownLoadInfo lastInfo = cacheCourseDao.getInfoByHourId(hourId, userId);
        if (lastInfo != null && lastInfo.isCompleted()) {
            String lastSavePath = lastInfo.getSavePath();
            File encryFile = new File(DownLoadFileHelper.encryPath, videoName);
            boolean isEncry = TrainFileUtils.encryVideo(new File(lastSavePath), encryFile);
            LogerUtil.d(TAG, "lastVideo isEncry=" + isEncry);
        }
    }

    private void toBack() {
    }

    /**
     * Hides the keyboard before leaving.
     */
    private void goBack(View v) {
        LogerUtil.d(TAG, "goBack");

        closeSortInput(v);
        mFinish();
    }

    /**************************************player相关****************************************/

    private void vovPlayOnLine(String videoUrl) {
        showVideoLoading(false);
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", true, false);
        } else {
            if (mVideoView != null) {
                mVideoView.setVideoQuality(-16);
                mVideoView.setBufferSize(1024);
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
            }
        }


    }

    /**
     * Decrypts the downloaded file in place before playing it. An empty path shows a dialog whose
     * confirm button leaves the screen. A failed decryption shows a toast and plays nothing.
     */
    private void vovPlayLocal(String savePath, String videoName) {
        showVideoLoading(false);
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(savePath)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            File videoFile = new File(savePath);
            File encryFile = new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5(videoName));
            boolean isDecry = TrainFileUtils.decryVideo(videoFile, encryFile);
            if (isDecry) {
                if (lastTrainVideo != null) {
                    lastTrainVideo.setIsEncry(false);
                }
                if (mVideoView != null) {
                    mVideoView.setVideoPath(savePath);
                    mVideoView.requestFocus();
                    mVideoPlayState.setText("");
                }
            } else {
                ToastUtils.showToast(this, "视频解码失败");
            }
        }


    }

    private void vovPlayLive(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            if (mVideoView != null) {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
                mVideoPlayState.setText("正在获取直播地址");
            }
        }
    }

    /**************************************处理手机旋转相关****************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        setVideoViewRatio();

        if (mController != null) {
            mController.dismiss();
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
            bottom_layout.setVisibility(View.GONE);
            isFullScreenPlay = true;

            ll_send_message.setVisibility(View.GONE);
            rl_add_notes_container.setVisibility(View.GONE);

            closeSortInput(new View(this));
            hideStatus();
            title_tv.setVisibility(View.INVISIBLE);
            // ScreenWidth holds the portrait width, which is the screen height in landscape.
            setPlayHeight(MyApplication.ScreenWidth);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
            isFullScreenPlay = false;
            showStatus();
            if (!isRequired) {
                bottom_layout.setVisibility(View.VISIBLE);
            }
            setPlayHeight(playerHeight);
        }
    }

    /**
     * Builds the save for the current hour. Position -1 or 0 is sent as 1. A missing status is
     * sent as "I". An unfinished video within 3 s of its end is promoted to "C": duration 600 with
     * position 598 leaves 2 ≤ 3, so "C".
     */
    protected void saveVideoStudyTime(PathClassBean.ResBean.HourViewsBean hoursBean) {
        String status = "";
        // Saving lets the app bar scroll again.
        isSliding(true);


        if (lastTrainVideo != null) {
            current_time = lastTrainVideo.getCurrent_time();
        }

        if (current_time == -1 || current_time == 0) {
            current_time = 1;
        }

        if (lastTrainVideo != null) {
            status = lastTrainVideo.getUa_status();
            lhId = String.valueOf(lastTrainVideo.getId());
            cId = lastTrainVideo.getC_id();
            cwId = lastTrainVideo.getCw_id();
        }

        if (StringUtils.isEmpty(status)) {
            status = "I";
        }

        // Duration in seconds; a zero or negative value skips the near-end check.
        long duration = mVideoView.getDuration();
        duration /= 1000;

        if (!"C".equals(status) && mVideoView != null && duration > 0) {
            LogerUtil.d(TAG, "duration=" + duration + ",current_time=" + current_time + ",判断前status=" + status);

            if ((duration - current_time) <= 3) {
                status = "C";
                if (lastTrainVideo != null) {
                    lastTrainVideo.setUa_status("C");
                }
                if (hoursBean != null) {
                    hoursBean.setUa_status("C");
                }
            }
            LogerUtil.d(TAG, "duration=" + duration + ",current_time=" + current_time + ",判断后status=" + status);
        }

        // study_time is sent in seconds and kept in milliseconds. For example, 95400 is sent as
        // 95. Negative values are clamped to 0. The success callback of saveVideoInfo resets it
        // to 0; after a failure it is sent again with the next save.
        long studySeconds = study_time / 1000;
        if (studySeconds < 0) studySeconds = 0;
        saveVideoInfo(lhId, current_time + "", status, hoursBean, studySeconds + "");
    }

    /**
     * 显示发表评论
     */
    protected void showSortInput() {
        et_discuss.setText("");
        et_discuss.setFocusable(true);
        et_discuss.setFocusableInTouchMode(true);
        et_discuss.requestFocus();
        KeyboardUtils.showKeyBoard(this);
    }

    /**
     * Seconds as h:mm:ss, for example 3725 gives "1:02:05".
     */
    private String formatTime(int seconds) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int second = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = (seconds / 3600);
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, second).toString();
    }

    /**
     * 处理其他页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //笔记
        if (resultCode == 1) {
            Bundle extras = data.getExtras();
            String note = extras.getString("notes");
            boolean isShowNotes = extras.getBoolean("checked");
        }

        //发表回复 返回
        else if (resultCode == 2) {
            Bundle extras = data.getExtras();
            String content = extras.getString("discuss");
        }

        //评论 返回
        else if (resultCode == 3) {
            Bundle extras = data.getExtras();
            String evaluation = extras.getString("evaluation");
            float starNum = extras.getFloat("rating");
        }

        //考试 返回
        else if (resultCode == 4) {
            Bundle extras = data.getExtras();
            String p_status = extras.getString("p_status");
            String p_score = extras.getString("p_score");
            String p_exam_time = extras.getString("p_exam_time");
            String hourId = extras.getString("hourId");
            String examtitle = extras.getString("examtitle");
            String index = extras.getString("index");

        }

        //文档 课程
        else if (resultCode == 5) {
            Bundle extras = data.getExtras();
            String cwId = extras.getString("cwId");
            String cId = extras.getString("cId");
            String lhId = extras.getString("lhId");
            long startDate = extras.getLong("startDate");
            String jdIndex = extras.getString("jdIndex");
            String courseIndex = extras.getString("courseIndex");
            String hourIndex = extras.getString("hourIndex");

            // Document hours report their study status through the curriculum fragment.
            mPathCurriculumFragment.saveDocStatus(cwId, cId, lhId, startDate, jdIndex, courseIndex, hourIndex);

        } else if (resultCode == 6) {
            LogerUtil.d(TAG, "继续播放");
            Bundle extras = data.getExtras();
            String point_id = extras.getString("point_id");
            // Resuming after an exam point keeps isContinuePlay set, so the same point is not
            // fired again until playback passes it.
            last_time_point = extras.getString("time_point");
            isContinuePlay = true;
            if (mVideoView != null) {
                mVideoView.start();
            }

        } else if (resultCode == 7) {
            LogerUtil.d("TaskDetailActivity", "任务详情回调");
            if (mPathCurriculumFragment != null) {
                Bundle extras = data.getExtras();
                int jdIndex = extras.getInt("jdIndex");
                int taskIndex = extras.getInt("taskIndex");
                String study_status = extras.getString("status");
                LogerUtil.d("TaskDetailActivity", "study_status=" + study_status + ",jdIndex=" + jdIndex + ",taskIndex=" + taskIndex);
                // Task results update the matching entry in the curriculum list.
                mPathCurriculumFragment.updataTaskData(jdIndex, taskIndex, study_status);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only after the first video and only on a real change: a switch to type 2 with mobile data on
     * shows one toast, chosen by the mobile-play setting.
     */
    @Override
    public void setNetState(int netState) {
        if (!isfirstPlay && oldState != netState) {
            boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
            boolean mobile_conn = (netState == 2 ? true : false);
            boolean mobile_wifi = (netState == 1 ? true : false);
            boolean mobile_Open = TrainNetUtils.isMobileOpen(this, null);
            if (!mobile_wifi && mobile_Open && mobile_conn) {
                if (mobile_flag) {
                    ToastUtils.showToast(this, "WIFI网络中断，正在切换至移动网络，请稍后");
                } else {
                    ToastUtils.showToast(this, "网络无效,请检查您的网络配置");
                }
            }
            // Records every new state, whether or not a toast was shown.
            oldState = netState;
        }

    }

    /**
     * Uses INVISIBLE rather than GONE so the mask keeps its place in the layout.
     */
    private void showVideoLoading(boolean isShow) {
        mScreenMask.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新seekBar进度
     */
    protected void setProgress() {
        long position = 0;
        long duration = 0;
        long percentage = 0;
        if (mVideoView != null) {
            if (mVideoView.getCurrentPosition() != 0) {
                lastPlayPosition = mVideoView.getCurrentPosition();
            }
            position = mVideoView.getCurrentPosition();
            duration = mVideoView.getDuration();
            percentage = mVideoView.getBufferPercentage();

            if (lastTrainVideo != null) {
            }
        }
        if (mController != null) {
            if (mController.isShowing()) {
                mController.setProgress(position / 1000, duration / 1000, percentage);
                if (!isPointMark) {
                    mController.initPointMark(points, duration);
                    isPointMark = true;
                }
            }

        }
    }

    /**
     * Removing the pending progress message stops the loop, because each tick only reposts itself.
     */
    public void reset() {
        try {
            if (mHandler != null) {
                LogerUtil.d(TAG, "reset");
                mHandler.removeMessages(TIMER_HANDLER_SHOW_PROGRESS);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Maps player error codes to names for the error dialog; unknown codes give null.
     */
    private String getErrorMsg(int what, int extra) {
        String msg = null;
        switch (what) {
            case 200:
                msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case 1:
                msg = "MEDIA_ERROR_UNKNOWN";
                break;
            case -1010:
                msg = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case -1007:
                msg = "MEDIA_ERROR_MALFORMED";
                break;
            case -5:
                msg = "MEDIA_ERROR_IO";
                break;
            case -110:
                msg = "MEDIA_ERROR_TIMED_OUT";
                break;
            default:
                msg = null;
                break;
        }
        return msg;
    }

    /**
     * Readable text for an info event, used only for logging.
     */
    private String getWhatStatus(int what, int extra) {
        String msg;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                msg = "暂停播放等待缓冲更多数据";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                msg = "在缓冲完后继续播放";
                break;
            case 700:
                msg = " 视频过于复杂，无法解码：不能快速解码帧";
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                msg = "速度（" + extra + "KB/s）";
                break;
            case 801:
                msg = "媒体不支持Seek，例如直播流";
                break;
            case 1001:
                msg = "MEDIA_INFO_UNKNOW_TYPE";
                break;
            case 1002:
                msg = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
                break;
            default:
                msg = "其它 what=" + what;
                break;
        }
        return msg;
    }

    public void startTimer() {
        videoStudyTime = 0;
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                videoStudyTime++;
                LogerUtil.d(TAG, "videoStudyTime=" + videoStudyTime);
            }
        };
        timer.schedule(tt, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.purge();
        }
    }

    /**
     * 显示上次学习信息
     */
    private void setLastVideoInfo() {
        TrainVideo lastVideo = mCourseDetial.getLastVideo();
        if (lastVideo == null) {
            tv_last_study.setText("您还没有学习该课程");
            tv_begin_study.setText("开始学习");
        } else {
            tv_last_study.setText("上次学到：" + lastVideo.getTitle());
            tv_begin_study.setText("进入学习");
        }
    }

    /**
     * 切换视频画面比例
     */
    public void changeLayout(View view) {
        mVideoLayout++;
        if (mVideoLayout == 4) {
            mVideoLayout = 1;
        }
        switch (mVideoLayout) {
            case 0:
                mVideoLayout = 0;
                view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);
                break;
            case 1:
                mVideoLayout = 1;
                view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
                break;
            case 2:
                mVideoLayout = 2;
                view.setBackgroundResource(R.drawable.mediacontroller_screen_size);
                break;
            case 3:
                mVideoLayout = 3;
                view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
                break;
            default:
                break;
        }
        mVideoView.setVideoLayout(mVideoLayout, 1.78f);
    }


    /**
     * Turns drags on the player into seek previews and live volume changes. It snapshots volume
     * and position on touch down and measures distance from that point.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final Context mContext;
        private float myDistanceX = 0.0f;
        private float myDistanceY = 0.0f;
        private float downX = 0.0f;
        private float downY = 0.0f;
        private int mVolume = -1;
        private int mMaxVolume = 0;
        private int mScreenWidth = 0;
        private int mScreenHeight = 0;
        /**
         * Duration thresholds in seconds (5, 45 and 90 minutes) that choose the seek damping
         * factor.
         */
        private static final int FIVE_MIN = 300;
        private static final int FORTY_FIVE_MIN = 2700;
        private static final int NINTY_MIN = 5400;

        private int mMaxProgress = 0;
        private int mProgress = -1;
        /**
         * Damping for horizontal seeks: 1, 5, 7 or 8 for videos up to 5 minutes, over 5, over 45
         * and over 90 minutes.
         */
        private int factor = 1;

        /**
         * Screen size is read once at creation and is not updated on rotation.
         */
        public MyGestureListener(Context context) {
            this.mContext = context;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }


        /**
         * Resets distances and the gesture type and takes new volume and position snapshots for
         * this touch.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            LogerUtil.d(TAG, "onDown");
            myDistanceX = 0.0f;
            myDistanceY = 0.0f;
            downX = e.getX();
            downY = e.getY();
            gestureType = TYPE_UNKNOWN;
            downVideo(e);
            return true;
        }


        /**
         * Uses total distance from the down point, with Y inverted so upward is positive. Once
         * classified, the type holds for the rest of the touch.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogerUtil.d(TAG, "onScroll");
            myDistanceX = e2.getX() - downX;
            myDistanceY = downY - e2.getY();

            if (gestureType == TYPE_UNKNOWN) {
                if (Math.abs(myDistanceY) > MIN_DISTANCE && Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
                    gestureType = TYPE_VERTICAL;
                } else if (Math.abs(myDistanceX) > MIN_DISTANCE && Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
                    gestureType = TYPE_HORIZONTAL;
                }
            }

            LogerUtil.d(TAG, "myDistanceY " + myDistanceY + " gestureType " + gestureType);
            if (gestureType == TYPE_HORIZONTAL) {
                // Seeking previews follow the same pg_on and canSeekTo rules as the finger-up
                // seek.
                if ("O".equals(pg_on)) {
                    canSeekTo = true;
                }
                if (canSeekTo) {
                    horizontalVideo(myDistanceX);
                }
                return true;
            } else if (gestureType == TYPE_VERTICAL) {
                verticalVideo(myDistanceY);
                return true;
            } else {
                // Returns false until the drag has been classified.
                return false;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * A negative volume becomes 0, and so does a negative position.
         */
        private void downVideo(MotionEvent e) {
            mVolume = -1;
            mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) mVolume = 0;

            if (mVideoView != null) {
                mProgress = (int) (mVideoView.getCurrentPosition() / 1000);
                mMaxProgress = (int) (mVideoView.getDuration() / 1000);

                if (mMaxProgress > NINTY_MIN) {
                    factor = 8;
                } else if (mMaxProgress > FORTY_FIVE_MIN) {
                    factor = 7;
                } else if (mMaxProgress > FIVE_MIN) {
                    factor = 5;
                } else {
                    factor = 1;
                }

            }
            if (mProgress < 0) mProgress = 0;
        }

        /**
         * One screen width of drag covers duration/factor seconds: a 3600 s video (factor 7)
         * dragged 540 px on a 1080 px screen moves 257 s. The result is clamped to 0..duration,
         * and only the overlay is updated here.
         */
        private void horizontalVideo(float distance) {

            if (mVideoView != null && !isCurrentLive()) {

                seekPosition = mProgress + (int) (mMaxProgress * distance / (mScreenWidth * factor));
                if (seekPosition < 0) {
                    seekPosition = 0;
                } else if (seekPosition > mMaxProgress) {
                    seekPosition = mMaxProgress;
                }


                mGestureProgressGroup.setVisibility(View.VISIBLE);
                if (distance > 0) {
                    mGestureForwardImg.setVisibility(View.VISIBLE);
                    mGestureBackwardImg.setVisibility(View.GONE);
                    mGestureTipTxt.setText("快进");
                    mGestureCurProgressTxt.setText(formatTime(seekPosition));
                    mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
                } else {
                    mGestureForwardImg.setVisibility(View.GONE);
                    mGestureBackwardImg.setVisibility(View.VISIBLE);
                    mGestureTipTxt.setText("快退");
                    mGestureCurProgressTxt.setText(formatTime(seekPosition));
                    mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
                }
            }
        }

        /**
         * One screen height of drag covers the whole volume range: max 15 on a 1920 px screen
         * dragged 640 px adds 5. The result is clamped and applied at once with no system UI.
         */
        private void verticalVideo(float distance) {
            mGestureVolumnGroup.setVisibility(View.VISIBLE);

            int curVolume = mVolume + (int) (mMaxVolume * distance / mScreenHeight);
            if (curVolume < 0) {
                curVolume = 0;
            } else if (curVolume > mMaxVolume) {
                curVolume = mMaxVolume;
            }
            if (curVolume == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                mVolumnPercentTxt.setText(String.format("%d%s", (curVolume * 100 / mMaxVolume), "%"));
            }
            LogerUtil.d(TAG, "当前 curVolume=" + curVolume);
            getAudioManager(mContext).setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        }

        private boolean isCurrentLive() {
            return false;
        }
    }

    /**
     * Free paths show the player panel only after sign-up; paid ones only when nothing is owed.
     * Free and unsigned therefore shows the join button, and the bottom bar follows sign-up alone.
     */
    public void updataCanLookStatus(boolean isFree, boolean needPay, boolean isSignUp) {
        // The player's sign-up (立即报名 / 开始学习) and the bar's (退出学习) show the same state.
        boolean canLook = isFree ? isSignUp : !needPay;
        ll_last_study.setVisibility(canLook ? View.VISIBLE : View.GONE);
        tv_to_join_in.setVisibility(canLook ? View.GONE : View.VISIBLE);
        isSignUps = isSignUp;
        cancel_bm.setVisibility(isSignUp ? View.VISIBLE : View.GONE);
        bottom_layout.setVisibility(isSignUp ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds "CLASS_" plus c_id for class launches and "TRAIN_" plus the detail id otherwise; used
     * as the local hour-status key.
     */
    private String getType_id(String type) {
        String type_id = "";
        if ("CLASS".equals(type)) {
            String c_id = mCourseDetial.getC_id();
            type_id = "CLASS_" + c_id;
        } else {
            int object_id = mCourseDetial.getId();
            type_id = "TRAIN_" + object_id;
        }

        return type_id;
    }

    /**
     * 初始化pager
     */
    private void initTabDate() {
        pagers.clear();
        PagerBean introBean = new PagerBean();
        mCircleIntroFragment = new PathIntroFragment();
        Bundle introBundle = new Bundle();
        introBundle.putString("groupId", pathId);

        mCircleIntroFragment.setArguments(introBundle);

        introBean.setFragment(mCircleIntroFragment);
        introBean.setTitleStr("介绍");
        pagers.add(introBean);
        PagerBean curriculumBean = new PagerBean();
        mPathCurriculumFragment = new PathCurriculumFragment();
        Bundle curriculumBundle = new Bundle();
        curriculumBundle.putString("groupId", pathId);
        mPathCurriculumFragment.setArguments(curriculumBundle);
        mPathCurriculumFragment.setOnUpateVideoCanSeekListener(new PathCurriculumFragment.OnUpateVideoCanSeekListener() {

            @Override
            public void onVideoCanSeek(String mPg_on) {
                pg_on = mPg_on;
                LogerUtil.d(TAG, "onVideoCanSeek pg_on=" + pg_on);
            }

            @Override
            public void onVideoFlOn(String mFl_on) {
                fl_on = mFl_on;
            }
        });
        curriculumBean.setFragment(mPathCurriculumFragment);
        curriculumBean.setTitleStr("课表");

        pagers.add(curriculumBean);


        PagerBean commentsBean = new PagerBean();
        mCommentsFragment = new CommentsFragment();
        Bundle commentsBundle = new Bundle();
        commentsBundle.putString("groupId", pathId);
        mCommentsFragment.setArguments(commentsBundle);
        commentsBean.setFragment(mCommentsFragment);
        commentsBean.setTitleStr("评价");

        pagers.add(commentsBean);


    }

    private void initSelectViewPager() {
        initTabDate();
        // The offscreen limit equals the page count, so all three fragments stay alive and their
        // fields stay usable.
        mViewPager.setOffscreenPageLimit(pagers.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public Fragment getItem(int arg0) {

                return pagers.get(arg0).getFragment();
            }


        });
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Tab titles change colour with the pager position, and tapping one selects its
                // page.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });

        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerPos = position;
                // The add-comment button shows only on the comments tab.
                if (position == 2) {
                    add_topic.setVisibility(View.VISIBLE);
                } else {
                    add_topic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取详情
     */
    private void getInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/info";

        vo.context = this;
        vo.requsetWay = 0;
        this.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                WayDetailsBean infoBean = JSON.parseObject(data, WayDetailsBean.class);
                if (infoBean.getResultCode() == 200) {
                    mInfoBean = infoBean;
                    mCircleIntroFragment.setData(infoBean);
                    mCourseDetial = JSON.parseObject(data, CourseDetial.class);
                    // mloadData runs before the status switch below, so the switch and the
                    // required check decide the final bottom bar.
                    mloadData();

                    int is_fav = mInfoBean.getIs_fav();
                    if (is_fav == 1) {
                        isCollect = true;
                        rightIcon.setImageResource(R.mipmap.img_collect);
                    } else {
                        isCollect = false;
                        rightIcon.setImageResource(R.mipmap.img_uncollect);
                    }
                    switch (mInfoBean.getStatus()) {
                        case "S":
                            cancel_bm.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.VISIBLE);
                            isSignUps = true;
                            break;
                        default:
                            bottom_layout.setVisibility(View.GONE);
                            isSignUps = false;
                            break;
                    }

                    // Required paths ("2") never show the bottom bar.
                    if ("2".equals(mInfoBean.getRegister_type())) {
                        isRequired = true;
                        bottom_layout.setVisibility(View.GONE);
                    }
                } else {
                    showResultErrorMessage(infoBean.getResultCode(), infoBean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * 视频课时直接播放，其他类型课时打开网页，并记录为上一次的课时
     */
    public void startVideo(PathClassBean.ResBean.HourViewsBean hoursBean, final int jdindex, int gindex, int hindex) {
        this.mHoursBean = null;
        this.mHoursBean = hoursBean;
        if ("V".equals(hoursBean.getC_type())) {
            mVideoPlay.setVideoInfo(hoursBean, 0);
        } else {
            String type = "";
            if ("D".equals(hoursBean.getC_type()) || "O".equals(hoursBean.getC_type())
                    || "A".equals(hoursBean.getC_type())
                    || "F".equals(hoursBean.getC_type())
                    ) {
                type = "doc";
            } else if ("E".equals(hoursBean.getC_type())) {
                type = "exam";
            } else if ("P".equals(hoursBean.getC_type())) {
                type = "scroom";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", hoursBean.getStarting_url());
            bundle.putString("title", hoursBean.getTitle());
            bundle.putString("jdIndex", jdindex + "");
            bundle.putString("courseIndex", gindex + "");
            bundle.putString("hourIndex", hindex + "");
            bundle.putString("cwId", hoursBean.getCw_id() + "");
            bundle.putString("cId", hoursBean.getC_id() + "");
            bundle.putString("lhId", hoursBean.getId() + "");
            bundle.putString("type", type);
            bundle.putString("from", "PathDetailsActivityNew");
            bundle.putLong("startDate", System.currentTimeMillis());
            Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
        lastHoursBean = hoursBean;
    }

    /**
     * 保存学习视频的状态
     *
     * @param lhId
     * @param lastTime
     * @param status
     */
    private void saveVideoInfo(String lhId, final String lastTime, final String status, final PathClassBean.ResBean.HourViewsBean hoursBean, String studyTime) {

        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        final String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);
        params.put("lastTime", lastTime);
        params.put("lhId", lhId);
        params.put("status", status);
        params.put("cId", cId + "");
        params.put("cwId", cwId + "");
        params.put("startDate", timeStr);//开始学习时间
        params.put("classId", class_id);
        params.put("time", studyTime);

        final RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/2/1/hour/video/save";

        vo.context = this;
        vo.requsetWay = 1;
        this.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                // On success the local hour status is updated from hoursBean, which must be
                // non-null here. The unsent study time is then cleared.
                courseHourStatusDao.upDataCourseHourStatus(hoursBean.getId() + "", typeId, hoursBean.getObject_id(), Long.valueOf(lastTime), hoursBean.getUa_status(), userId, hoursBean.getCw_id());
                study_time = 0;
                return false;
            }

            @Override
            public void onError() {

            }
        }, true, "");
    }

    /**
     * 签到
     */
    private void getSignInInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/sign";

        vo.context = mActivity;
        vo.requsetWay = 0;
        this.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "签到成功");
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * 退出学习
     */
    private void getQuitInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/quit";

        vo.context = mActivity;
        vo.requsetWay = 0;
        this.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "退出学习成功");
                        bottom_layout.setVisibility(View.GONE);
                        isSignUps = false;
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * 报名
     */
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/register";

        vo.context = mActivity;
        vo.requsetWay = 0;
        this.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "报名成功");
                        // When registration started from begin study, isToBeginLearn is already
                        // set, so this getLast goes on to open the next item.
                        getLast();
                        cancel_bm.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = true;
                        isSignUp = true;
                        updataCanLookStatus(isFree, needPay, isSignUp);
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    @Override
    @OnClick({2131690789, 2131690634, 2131690635})
    public void onClick(View v) {

        switch (v.getId()) {
            // Begin study looks up the next item right away when the path is required or the
            // learner is signed up; otherwise it registers first.
            case R.id.tv_begin_study:
                isToBeginLearn = true;
                if (isRequired) {
                    getLast();
                } else {
                    if (isSignUps) {
                        getLast();
                    } else {
                        getRegisterInfo();
                    }
                }
                break;
            // Join asks for payment when needed, otherwise signs up through toSignUp.
            case R.id.tv_to_join_in:
                if (needPay) {
                    ToastUtils.showToast(this, getString(R.string.course_need_pay));
                } else {
                    toSignUp();
                }
                break;

            // Swaps the prompt text for the real input field and toggles the keyboard.
            case R.id.tv_input_discuss:
                tv_input_discuss.setVisibility(View.GONE);
                et_discuss.setVisibility(View.VISIBLE);
                et_discuss.requestFocus();
                KeyboardUtils.toggleKeyBoard(this);
                break;
            case R.id.bt_send:
                String discuss = et_discuss.getText().toString().trim();
                break;

            case R.id.tv_replay:
                retryPlay();

                break;
            case R.id.iv_last_close:
                ll_seek_last.setVisibility(View.GONE);
                break;
            // Seeks to the stored position (seconds × 1000), hides the prompt and shows the mask
            // until onSeekComplete hides it.
            case R.id.tv_seek_play:
                if (is_download) {
                    if (d_lastTime > 0) {
                        mVideoView.seekTo(d_lastTime * 1000);
                    }
                } else {
                    if (lastTrainVideo != null) {
                        int lastTime = (int) lastTrainVideo.getCurrent_time();
                        if (lastTime > 0) {
                            mVideoView.seekTo(lastTime * 1000);
                        }
                    }
                }
                ll_seek_last.setVisibility(View.GONE);
                showVideoLoading(true);
                break;
            // The player's back arrow leaves through the same path as back.
            case R.id.iv_back_pro:
                mFinish();
                break;
            case R.id.iv_paly_size:
                changeLayout(v);
                break;
            case R.id.cancel_bm:
                getQuitInfo();
                break;
            case R.id.signin:
                getSignInInfo();
                break;
            case R.id.buy_now_btn_text:
                getRegisterInfo();
                break;
            default:
                break;
        }
    }

    private void toBegin_study() {
        // Needs a successful getInfo. Without mInfoBean nothing happens and no message is
        // shown.
        if (mInfoBean != null) {
            // Only a last-study response that allows study goes further. "CROOM" items open
            // through the curriculum fragment and any other type opens as an exam page. Otherwise
            // the server message is shown.
            if (mWayLastBean != null) {
                if (mWayLastBean.isCanStudy()) {
                    WayLastBean.WayLast mWayLast = mWayLastBean.getLast();
                    String obj_type = mWayLast.getObj_type();
                    if ("CROOM".equals(obj_type)) {
                        mPathCurriculumFragment.toBegin_study(mWayLast);
                    } else {
                        jumpToExamDetail(mWayLast);
                    }
                } else {
                    if (mWayLastBean != null) {
                        ToastUtils.showToast(mContext, mWayLastBean.getMessage());
                    } else {
                        ToastUtils.showToast(mContext, "暂无可学信息");
                    }
                }
            } else {
                if (mWayLastBean != null) {
                    ToastUtils.showToast(mContext, mWayLastBean.getMessage());
                } else {
                    ToastUtils.showToast(mContext, "暂无可学信息");
                }
            }
        }
    }

    /**
     * Replays the hour last passed to startVideo from position 0.
     */
    private void retryPlay() {
        mVideoPlay.setVideoInfo(mHoursBean, 0);
    }

    /**
     * Signs up through the separate course sign-up action. Both outcomes set isFree=true and
     * needPay=false; only success marks the learner as signed up and shows the start panel.
     */
    private void toSignUp() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.jsonToBean = new CourseSignUpResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpCourse.action");
        requestVo.putRequestData("object_id", pathId + "");
        requestVo.putRequestData("user_id", getUser_2().getUserId() + "");
        requestVo.putRequestData("register_id", mCourseDetial.getRegister_id() + "");
        requestVo.putRequestData("name", mCourseDetial.getTitle() + "");
        getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseSignUpResult>() {
            @Override
            public boolean processData(CourseSignUpResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    String success = bean.getSuccess();
                    if ("true".equals(success)) {
                        tv_to_join_in.setVisibility(View.GONE);
                        ToastUtils.showToast(PathDetailsActivityNew.this, "报名成功");
                        ll_last_study.setVisibility(View.VISIBLE);
                        setLastVideoInfo();

                        isFree = true;
                        needPay = false;
                        isSignUp = true;
                        updataCanLookStatus(isFree, needPay, isSignUp);
                    } else {
                        isFree = true;
                        needPay = false;
                        isSignUp = false;
                        updataCanLookStatus(isFree, needPay, isSignUp);
                        tv_to_join_in.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(PathDetailsActivityNew.this, "报名失败");
                    }
                }
                closeProgressDialog();
                return true;
            }
        }, true, "" + course_id);
    }

    /**
     * Home saves online progress to the server right away. Offline, it encrypts the file, folds
     * study time, stores the position, stops playback and writes the offline record. onResume
     * undoes the offline part.
     */
    @Override
    protected void onUserLeaveHint() {
        LogerUtil.d(TAG, "Home键被触发");
        isHomePasue = true;
        if (mVideoView != null) {
            long currentPosition = mVideoView.getCurrentPosition();
            if (lastTrainVideo != null) {
                lastTrainVideo.setCurrent_time(currentPosition / 1000);
                updataStudyTime();
                saveVideoStudyTime(lastTrainVideo);
            }

        }

        if (is_download) {
            if (downPlayVideo != null) {
                if (!downPlayVideo.isEncry()) {
                    encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
                    downPlayVideo.setIsEncry(true);
                }

            }

            // downPlayVideo must exist here; it does whenever is_download is true after
            // handleIntent.
            downPlayVideo.setD_time(initDownPlayStudyTime());

            if (mVideoView != null) {
                long currentPosition = mVideoView.getCurrentPosition();
                d_lastTime = currentPosition / 1000;
                downPlayVideo.setLast_time(d_lastTime);
                mVideoView.stopPlayback();
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, d_lastTime, userId);
            }

            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
        }

        super.onUserLeaveHint();
    }

    /**
     * Callbacks for switching the player to an hour and for leaving the screen.
     */
    public interface VideoPlay {
        void myFinish();

        void setVideoInfo(PathClassBean.ResBean.HourViewsBean video, int index);
    }

    /**
     * Callback for delivering finished discussion text.
     */
    public interface IsSend {
        void editDiscussEnd(String content);
    }

    /**
     * 查看上次学习
     */
    private void getLast() {

        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/last";

        vo.context = this;
        vo.requsetWay = 0;
        this.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mWayLastBean = JSON.parseObject(data, WayLastBean.class);
                if (mWayLastBean.getResultCode() == 200) {
                    WayLastBean.WayLast last = mWayLastBean.getLast();
                    if (last != null) {
                        if (last.isLearn()) {
                            tv_begin_study.setText("继续学习");
                        } else {
                            tv_begin_study.setText("开始学习");
                        }
                    } else {
                        tv_begin_study.setText("开始学习");
                    }
                    if (mWayLastBean.getLast() != null) {
                        if ("V".equals(mWayLastBean.getLast().getC_type())) {
                            VideoUrl videoUrl = mWayLastBean.getLast().getVideoUrl();
                            if (videoUrl != null) {
                                ImageLoader.displayByUrl2(mActivity, videoUrl.getImage_url(), rl_last_study_bg);
                            } else {
                                ImageLoader.displayByUrl2(mActivity, HttpUtil.getImgUrl(mActivity, coursePic), rl_last_study_bg);
                            }
                        } else {

                            ImageLoader.displayByUrl2(mActivity, HttpUtil.getImgUrl(mActivity, coursePic), rl_last_study_bg);
                        }

                        // Opens the item only if begin study was tapped.
                        if (isToBeginLearn) {
                            toBegin_study();
                        }
                    }
                } else {
                    showResultErrorMessage(mWayLastBean.getResultCode(), mWayLastBean.getMessage());
                }
                return true;
            }

            @Override
            public void onError() {
            }
        }, false, "");
    }

    /**
     * Posts to the same collect endpoint to add or remove a favourite; the local isCollect decides
     * the toast, the new state and the icon.
     */
    private void goCollectPath() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        params.put("ctId", pathId);
        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = getBaseUrl() + "/course/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;
        this.setPostRequest(rv, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        if (isCollect) {
                            ToastUtils.showToast(mActivity, "取消收藏成功");
                            isCollect = false;
                            rightIcon.setImageResource(R.mipmap.img_uncollect);
                        } else {
                            ToastUtils.showToast(mActivity, "收藏项目成功");
                            isCollect = true;
                            rightIcon.setImageResource(R.mipmap.img_collect);
                        }
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * Offline study time in milliseconds since the last fold into the stored total.
     */
    private long d_time;

    /**
     * 离线播放累计学习时长
     *
     * @return
     */
    private long initDownPlayStudyTime() {
        TrainVideo videoByHourId = offlineStudyStatusDao.getVideoByHourId(down_hourId, userId);
        if (downPlay_beginTime != -1) {
            d_time += SystemClock.uptimeMillis() - downPlay_beginTime;
        }
        long d_time_old = videoByHourId != null ? videoByHourId.getD_time() : 0;
        long d_time_total = d_time_old + (d_time / 1000);
        d_time = 0;
        return d_time_total;
    }

    /**
     * Adds the current online stretch unless paused (start_time -1); it does not move start_time
     * itself.
     */
    private void updataStudyTime() {
        if (start_time != -1) {
            study_time += SystemClock.uptimeMillis() - start_time;
        }
        LogerUtil.d(TAG, "updataStudyTime study_time=" + study_time);
    }

    /**
     * Opens the item's starting URL in the web browser activity as an exam.
     */
    private void jumpToExamDetail(WayLastBean.WayLast mWayLast) {
        Bundle bundle = new Bundle();
        String url = mWayLast.getStarting_url();
        bundle.putString("url", url);
        bundle.putString("title", mWayLast.getTitle());
        bundle.putString("type", "exam");
        Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
        ((BaseActivity) mActivity).intoActivity(TrainWebBrowserActivity.class, bundle);
    }

    /**
     * true restores scroll, exit-until-collapsed and snap behaviour. false expands the app bar and
     * clears the flags so it stays fully open.
     */
    public void isSliding(boolean canSlide) {
        if (canSlide) {
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            ctlayout.setLayoutParams(mParams);
        } else {
            appbar.setExpanded(true);
            mParams.setScrollFlags(0);
            ctlayout.setLayoutParams(mParams);
        }
    }

    /*--------------------------------------------------------------------------------------*/
    private int fromY;
    /**
     * Watermark positions; each animation starts where the previous one ended.
     */
    private int fromX;
    private int toY;
    private int toX;
    private int len;
    private int time;

    /**
     * Moves the label to a random point inside the player (landscape uses ScreenHeight for x and
     * ScreenWidth for y) at 6 ms per pixel. dx 300 and dy 400 give 500 px and 3000 ms. fillAfter
     * keeps it at the end point for the next leg.
     */
    private TranslateAnimation createTranslateAnimation(final int viewWidth, final int viewHeight) {
        //当第一次执行后将标志符变成true
        isShow = true;
        if (isFullScreenPlay) {
            toX = (int) (Math.random() * (MyApplication.ScreenHeight - viewWidth));
            toY = (int) (Math.random() * (MyApplication.ScreenWidth - viewHeight));
        } else {
            toX = (int) (Math.random() * (screenWidth - viewWidth));
            toY = (int) (Math.random() * (playerHeight - viewHeight));
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        len = (int) Math.sqrt(dx * dx + dy * dy);
        time = len * 6;
        LogerUtil.d("TranslateAnimation", "viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
        LogerUtil.d("TranslateAnimation", "toX=" + toX + ",fromX=" + fromX);
        LogerUtil.d("TranslateAnimation", "toY=" + toY + ",fromY=" + fromY);
        LogerUtil.d("TranslateAnimation", "dx=" + dx + ",dy=" + dy + ",len=" + len + ",time=" + time);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        mTranslateAnimation.setDuration(time);//设置动画持续时间
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setZAdjustment(Animation.ZORDER_TOP);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationStart");
                // If the chain has been ended, an animation that starts is cancelled and the label
                // hidden.
                if (!canShow) {
                    animation.cancel();
                    userNameView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //需要在动画结束的监听器中对View的位置进行重新定位
                LogerUtil.d("TranslateAnimation", "onAnimationEnd");
                // Each end starts the next leg from the reached point; once canShow is cleared the
                // chain stops and isShow is reset.
                fromX = toX;
                fromY = toY;
                if (canShow) {
                    userNameView.startAnimation(createTranslateAnimation(viewWidth, viewHeight));
                } else {
                    isShow = false;
                    userNameView.setVisibility(View.INVISIBLE);
                }
            }
        });
        return mTranslateAnimation;
    }
}
