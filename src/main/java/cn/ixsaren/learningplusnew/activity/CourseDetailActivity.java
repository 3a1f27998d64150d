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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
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
import cn.ixsaren.learningplusnew.adapter.CourseChapterAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseChapterHourAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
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
import cn.ixsaren.learningplusnew.fragment.AnswerFragment;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.fragment.CourseIntroFragment;
import cn.ixsaren.learningplusnew.fragment.ExamWorkFragment;
import cn.ixsaren.learningplusnew.fragment.NotesFragment;
import cn.ixsaren.learningplusnew.fragment.SurveyFragment;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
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
import cn.ixsaren.learningplusnew.view.CustomPopWindow;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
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
 * 培训课程详情播放activity
 */

public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState
        , MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    /**
     * Course title over the player; it is hidden while a video plays and shown again when playback
     * is paused from the controller.
     */
    @BindView(R.id.title_tv)
    TextView title_tv;
    public static String HOT = "HOT";
    public static String RED = "RED";

    /**
     * Compared with the "type" extra in initSelectViewPager to choose the starting tab.
     */
    public static final String TYPE_R = "TYPE_R";
    /**
     * Value stored in nowShowingPager by mloadData once the course data has loaded.
     */
    public static final int CourseVideoListPager = 3;
    public static final int CourseEvaluationPager = 5;
    /**
     * Pixel distance a drag must cover along its dominant axis before onScroll decides it is a
     * seek or a volume gesture.
     */
    public static final int MIN_DISTANCE = 10;
    /**
     * Delay in milliseconds (10000, so 10 s) between onPrepared and the HIDE_LAST_STUDY_VIEW
     * message that removes the resume prompt.
     */
    public static final int hideTime = 10000;


    /**
     * True from the moment a new hour is set until the player first reports it is playing; while
     * true, buffering callbacks keep the loading mask off, so the cover image shown by
     * setVideoInfo stays in view.
     */
    private boolean isVideoFirstPlay = true;
    private VideoView mVideoView;

    /**
     * The single implementation of VideoPlay; startVideo and retryPlay both switch hours through
     * it.
     */
    private VideoPlay mVideoPlay = new VideoPlay() {
        // First closes out the outgoing video: its position, re-encryption of a cached file, study
        // time and the server save. Then it opens a fresh study session and picks live, cached or
        // network playback for the new hour. Only at the very end does the new hour become
        // lastTrainVideo, so everything before that still refers to the outgoing one.
        @Override
        public void setVideoInfo(CourseHoresListBean.HoursBean video, int index) {
            //显示视频封面
            if (video.getVideoUrl() != null) {
                // The cover stays over the player until the info listener installed in onPrepared
                // sees the video playing and hides it.
                String image_url = video.getVideoUrl().getImage_url();
                ImageLoader.displayByUrl2(mActivity, image_url, rl_last_study_bg);
                rl_last_study_bg.setVisibility(View.VISIBLE);
            }

            // Keeps the loading mask off during the new hour's first buffering, so the cover image
            // is what the user sees.
            isVideoFirstPlay = true;

            title_tv.setVisibility(View.INVISIBLE);
            LogerUtil.d(TAG, "setVideoInfo");
            // Both ids are set for the new hour here, but saveVideoStudyTime below rewrites them
            // from the outgoing hour before posting, so a save carries the ids of the hour being
            // saved.
            int lh_id = video.getId();
            lhId = String.valueOf(video.getId());
            cwId = String.valueOf(video.getCw_id());
            // Exam points belong to one hour, so the list is reloaded by the new hour id. Clearing
            // isPointMark makes setProgress draw the new marks on the controller once,
            // and clearing isContinuePlay lets the new hour's points stop playback.
            points.clear();
            points = examPointsDao.getVideoPointListByHourId("" + lh_id);
            isPointMark = false;
            isContinuePlay = false;

            // Tells onPrepared to show the controller and onBufferingUpdate to show the buffer
            // percentage for the new hour.
            needAutoPlay = true;
            oldIndex = index;
            //记录上一个视频的播放位置
            if (mVideoView != null && !isfirstPlay) {
                // The position is read before the pause and seekTo(0) below move it, and is stored
                // in whole seconds (e.g. 125430 ms becomes 125). The isfirstPlay guard skips this
                // on the first call, when no earlier video exists.
                long currentPosition = mVideoView.getCurrentPosition();
                if (lastTrainVideo != null) {
                    lastTrainVideo.setCurrent_time(currentPosition / 1000);
                }
            }
            // Stops the outgoing video and parks it at the start before a new path is given.
            mVideoView.pause();
            mVideoView.seekTo(0);
            mVideoView.setVisibility(View.INVISIBLE);

            // Stops the once-per-second progress ticks; onPrepared for the new video starts them
            // again.
            if (mHandler != null && !isfirstPlay) {
                mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
            }
            // After a failed play the retry comes through here with isErrorPlay set, so the failed
            // video is neither re-encrypted nor charged study time a second time.
            if (lastTrainVideo != null && !isErrorPlay) {
                // vovPlayLocal decrypts a cached file in place for playback; leaving it writes the
                // encrypted copy again and marks the hour, so the copy is made once.
                if (isPlayLocal && !lastTrainVideo.isEncry()) {
                    encryVideo("" + lastTrainVideo.getId(), MD5Util.str2Md5(lastTrainVideo.getTitle()));
                    lastTrainVideo.setIsEncry(true);
                }
                // Adds the time since start_time to study_time, so the save below includes the
                // session that is ending.
                updataStudyTime();
                LogerUtil.d("DTime", "b start_time=" + start_time + ",study_time=" + study_time);
                // lastHoursBean still refers to the hour passed to the previous startVideo call,
                // since startVideo sets it only after this method returns; copying the position
                // lets the chapter list resume from it.
                if (lastHoursBean != null) {
                    lastHoursBean.setLast_time(lastTrainVideo.getCurrent_time());
                    lastHoursBean.setCurrent_time(lastTrainVideo.getCurrent_time());
                }
            }
            // This runs before lastTrainVideo is reassigned and before the new video's path, start
            // date and study time are set, so the saved position, duration, status and study time
            // still come from the outgoing video.
            if (!isfirstPlay) {
                saveVideoStudyTime(lastTrainVideo);
            }
            // The retry flag only covers one switch.
            isErrorPlay = false;
            // Opens the new study session: timeStr is sent as startDate with the next save, and
            // start_time is the uptime clock that updataStudyTime measures from.
            timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
            start_time = SystemClock.uptimeMillis();
            study_time = 0L;
            // On the very first play the "last study" placeholder gives way to the player area.
            if (isfirstPlay) {
                rl_train_player.setVisibility(View.VISIBLE);
                ll_last_study.setVisibility(View.GONE);
            }
            // Prefers the URL carried in the hour's videoUrl object and falls back to the hour's
            // own m3u8url.
            String videoUrl;
            if (video.getVideoUrl() != null) {
                videoUrl = video.getVideoUrl().getHttp_m3u8_l();
            } else {
                videoUrl = video.getM3u8url();
            }
            int hour_id = video.getId();
            // Only a visible controller is retitled here; onPrepared and clickVideo set the title
            // again when the video is ready or the controller opens.
            if (mController != null && mController.isShowing()) {
                mController.setTitle(video.getTitle());
            }

            //判断是否本地缓存
            is_download = false;
            // is_download is the offline-only mode entered through handleIntent, so every hour
            // started from the chapter list runs in online mode even when its file is cached.
            // isSliding(false) pins the app bar expanded while a video loads or plays;
            // saveVideoStudyTime and pausing let it collapse again.
            isSliding(false);

            String videoName = video.getTitle();
            // Live streams skip the download cache lookup entirely.
            if (StringUtils.isLive(videoUrl)) {
                isLive = true;
                isPlayLocal = false;
                playByNetWork(videoUrl, true);
            } else {
                // Only a finished download counts; a partial one falls through to network
                // playback. The cache row also receives the course's fl_on value.
                DownLoadInfo info = cacheCourseDao.getInfoByHourId("" + hour_id, userId);
                if (info != null && info.isCompleted()) {
                    isLive = false;
                    isPlayLocal = true;
                    savePath = info.getSavePath();
                    cacheCourseDao.updataFLONByHourId("" + hour_id, fl_on, userId);
                    LogerUtil.d(TAG, "savePath=" + savePath);
                    vovPlayLocal(savePath, videoName);
                } else {
                    isPlayLocal = false;
                    isLive = false;
                    playByNetWork(videoUrl, true);
                }
            }
            // From here on, later calls take the save-and-close path above.
            isfirstPlay = false;
            // lastTrainVideo becomes the new hour, with current_time seeded from the server's
            // last_time, so onPrepared can offer the "上一次学习到" prompt and the resume button can
            // seek there.
            long last_time = video.getLast_time();
            LogerUtil.d(TAG, "last_time=" + last_time);
            lastTrainVideo = video;
            lastTrainVideo.setCurrent_time(last_time);
        }

        // The player-side finish request goes through the same mFinish as the back button.
        @Override
        public void myFinish() {
            mFinish();
        }
    };

    /**
     * Set by handleError just before a retry, so setVideoInfo skips closing out the failed video.
     */
    private boolean isErrorPlay;

    private GestureDetector mGestureDetector;
    private MyGestureListener mGestureListener;

    /**
     * Last orientation reported to onConfigurationChanged; setVideoViewRatio reads it to size
     * portrait-shaped videos.
     */
    private int orientation;

    private ProgressBar mProgressBar;
    private TextView mVideoPlayState;
    private ImageView mVideoLoading;
    private ImageView mBackPro;
    private ImageView iv_video_loading;
    private RelativeLayout mPlayBack;
    private TextView tv_replay;
    /**
     * True while the activity is in landscape. mFinish then rotates back instead of leaving, the
     * controller shows its back view, and the watermark roams the whole screen rather than the
     * player strip.
     */
    private boolean isFullScreenPlay = false;
    /**
     * Controls the discussion input bar for the pager. show() keeps it hidden for a free course
     * the user has not registered for, or for a course that still needs payment, and reveals it
     * otherwise; close() hides the bar and the keyboard.
     */
    private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {
        @Override
        public void close(View v) {
            ll_send_message.setVisibility(View.INVISIBLE);
            closeSortInput(v);
        }

        @Override
        public void show(View v) {
            if (isFree) {
                if (!isSignUp) {
                    ll_send_message.setVisibility(View.GONE);
                    return;
                }
            } else {
                if (needPay) {
                    if (needPay) {
                        ll_send_message.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            ll_send_message.setVisibility(View.VISIBLE);
        }
    };
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    /**
     * Loading overlay above the video, toggled only through showVideoLoading.
     */
    private View mScreenMask;
    private FrameLayout fl_container;
    private RelativeLayout rl_train_player;
    private LinearLayout ll_last_study;
    private TextView tv_begin_study;
    private RelativeLayout rl_last_study_status;
    private TextView tv_last_study;
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    /**
     * Direction decided for the current drag; onDown resets it, and the touch listener uses it on
     * release to tell a tap from a seek or volume drag.
     */
    private int gestureType = TYPE_UNKNOWN;
    public boolean isLive = false;
    private TextView mGestureTipTxt;
    private ImageView mGestureForwardImg;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private ViewGroup mGestureProgressGroup;
    private ImageView mGestureBackwardImg;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    private ViewGroup mGestureVolumnGroup;
    private TextView tv_to_join_in;
    /**
     * Target in seconds, clamped to 0..duration by horizontalVideo; playerProxy.seekto multiplies
     * it by 1000.
     */
    private int seekPosition = 0;//滑动中记录播放位置使用
    private boolean isPlayLocal = false;
    /**
     * Whether a horizontal drag may seek. onPrepared sets it true when pg_on is "O" or the hour's
     * status is "C", and false otherwise.
     */
    private Boolean canSeekTo = false;
    private RadioButton rb_video_list;
    private View play_container;
    /**
     * Set when onPause pauses the video and cleared in onDestroy.
     */
    private boolean isBackgroud = false;
    private ImageView videoBackIv;
    /**
     * Offline mode, taken from the "is_Download" bundle flag in handleIntent; cleared again there
     * if the player SDK is not initialized.
     */
    private boolean is_download = false;
    /**
     * While true, mHandler skips the exam-point check. It is set before an exam opens and again
     * when the exam returns. It is cleared once playback passes the answered point, after a seek
     * gesture, and when a new hour starts.
     */
    private boolean isContinuePlay = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_tpye1)
    LinearLayout toolbar_tpye1;
    private ImageView iv_paly_size;
    /**
     * Whether the current hour's exam marks have been drawn on the controller; setProgress draws
     * them once and sets it.
     */
    private boolean isPointMark = false;
    /**
     * Whether the video should play and the controller appear on the next prepare; onPause stores
     * the current playing state in it.
     */
    private boolean needAutoPlay = false;
    public int titlebarHeight;
    private boolean isDataSourceLoading = false;

    /**
     * Set when the course's registerType is 2; the begin-study button then opens the last hour
     * without registering.
     */
    private boolean isRequired = false;
    @BindView(R.id.view)
    View ll_status_bar;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    /**
     * Keeps the watermark animation looping; onCompletion clears it, so the next animation ends
     * the loop.
     */
    private boolean canShow;
    private static final String TAG = "CourseDetailActivity";
    /**
     * room_id and class_id are copied onto mCourseDetial by mloadData.
     */
    private int room_id;
    private String class_id;
    /**
     * These values come from the intent extras in initView and are sent with the course requests.
     */
    public String courseId = "";
    private String cId = "";
    public String courseType = "";
    public String chapterId = "";
    public String courseName = "";
    public String mPictureUrl = "";
    private String lhId;
    private String cwId;
    public CourseInfoBean mInfoBean;
    private String vuid;
    /**
     * Registration state used by the add-topic button, the begin-study button and
     * updataCanLookStatus, which keeps the quit and register buttons in line with it.
     */
    public boolean isSignUps = false;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    private TextView courseNameView;
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    private LinearLayout ll_container;
    private LinearLayout ll_content;
    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;
    @BindView(R.id.msg_bottom_layout)
    RelativeLayout msg_bottom_layout;

    @BindView(R.id.add_topic)
    ImageView add_topic;//添加话题
    @BindView(R.id.et_topic_reply)
    public EmojiEditText et_topic_reply;
    @BindView(R.id.mback)
    LinearLayout mback;


    @BindView(R.id.signin)
    TextView signin;
    @BindView(R.id.signin2)
    TextView signin2;
    @BindView(R.id.sign_up_tv)
    TextView sign_up_tv;
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    /**
     * Layout params of the app bar's first child, whose scroll flags isSliding switches.
     */
    private AppBarLayout.LayoutParams mParams;
    @BindView(R.id.buy_now_btn)
    RelativeLayout buy_now_btn;

    @BindView(R.id.canle_btn)
    LinearLayout canle_btn;

    @BindView(R.id.canle_btn2)
    LinearLayout canle_btn2;

    private Drawable pDrawable;

    int colors[] = {0xFFFFFFFF, 0xFF0000FF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};


    int count = 0;
    private String pictureUrl;
    private boolean isContinue = false;
    private String uuid;
    /**
     * Cleared after the first setVideoInfo call; isFirstPlay is a separate field that
     * getLastVideoData sets.
     */
    private boolean isfirstPlay = true;
    /**
     * Three hour references. mHoursBean is the hour last requested through startVideo, set before
     * playback starts. lastTrainVideo is the video hour currently loaded in the player.
     * lastHoursBean is the hour a startVideo call finished with, set after playback was started.
     */
    private CourseHoresListBean.HoursBean lastHoursBean;
    private CourseHoresListBean.HoursBean lastTrainVideo;
    private CourseHoresListBean.HoursBean mHoursBean;
    /**
     * Start of the current study session, sent as startDate; setVideoInfo, and onResume after
     * Home, renew it.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
    /**
     * Created lazily by clickVideo and released in onDestroy.
     */
    private TrainControllerPopWindow mController;
    private RelativeLayout rl_add_notes_container;
    private TextView et_add_notes;
    /**
     * From the intent bundle. typeId is "TRAIN_" + c_id (e.g. c_id "12" gives "TRAIN_12") and tags
     * the offline hour's DB records.
     */
    private String type;
    private String c_id;
    private String typeId;
    /**
     * Guards requestAudioRequest, so focus is requested once until abandonAudioFocus clears it.
     */
    private boolean isAudioReauest;
    /**
     * True while the watermark animation chain is running, so onPrepared does not start a second
     * chain.
     */
    private boolean isShow;
    private boolean isBuffering;
    private boolean isScroll;

    /**
     * Course id from the intent bundle, sent as object_id by toSignUp.
     */
    private long course_id;
    /**
     * The three access flags come from mloadData, which reads the course's price, order status and
     * c_status; the sign-up and register replies update them.
     */
    private boolean needPay;
    private boolean isFree;
    private CourseDetial mCourseDetial;
    private int oldIndex;
    private List<TrainVideo> trainVideoList;
    private boolean isSignUp;
    private String userId;
    private Bundle playBundle;
    private RelativeLayout rl_pb_bg;
    private Timer timer;
    private int videoStudyTime = -1;
    private TrainVideo downPlayVideo;
    private String from;

    private LinearLayout ll_send_message;
    private EditText et_discuss;
    private TextView tv_input_discuss;
    private Button bt_send;
    private String coursePic;
    /**
     * current_time is the position in seconds posted as lastTime. start_time is the uptime in ms
     * when the current online session started, or -1 while paused. study_time is the online time
     * in ms not yet sent.
     */
    private long current_time;
    private long start_time;
    private long study_time;
    private String userKey;
    private String savePath;
    private NetReceiver mNetReceiver;
    /**
     * Uptime in ms when offline playback last started, or -1 while paused; d_time collects offline
     * milliseconds until initDownPlayStudyTime folds them into whole seconds.
     */
    private long downPlay_beginTime;
    private String down_objectId;
    private String down_hourId;
    private String down_videoName;
    private String down_ua_status;
    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private int down_cwId;
    private boolean isCollect;//是否收藏
    private long d_time;
    @BindView(R.id.view_pager_)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;
    private CourseIntroFragment mCircleIntroFragment;
    private CourseChapterFragment courseChapterFragment;
    private AnswerFragment mAnswerFragment;
    private CommentsFragment mCommentsFragment;

    private LinearLayout ll_seek_last;
    private CacheCourseDao cacheCourseDao;
    /**
     * Exam point just answered, in seconds as text; used to re-enable exam checks once playback
     * moves a second past it.
     */
    private String last_time_point;
    /**
     * Offline resume position in seconds, from the "lastTime" extra; updated when Home is pressed.
     */
    private long d_lastTime;
    private int curdef;
    /**
     * Set in onUserLeaveHint, so onResume knows to restart the clocks and reopen an offline file.
     */
    private boolean isHomePasue = false;
    /**
     * Per-course flag from the server; "Y" turns on the moving user-name watermark. It is also
     * written to the cache row of a cached hour.
     */
    private String fl_on;
    /**
     * Tab pages in pager order; viewPagerPos is the selected index, where 2 is the Q&A page and 3
     * the ratings page.
     */
    private List<PagerBean> pagers = new ArrayList<>();
    private int viewPagerPos = 0;
    private int nowShowingPager = -1;
    private int videosNum;
    private float screenWidth;
    /**
     * Portrait player height, 9/16 of the screen width, computed in initVOVPlayer.
     */
    private int playerHeight;
    private int errorCount = 0;
    private TextView mVideoPrecentView;
    /*********************
     * popwindow 动画
     **************************/
    private int fromX;
    /**
     * Watermark animation state: fromX/fromY are where the last animation ended, toX/toY the next
     * random target, len the distance in pixels and time the duration in ms.
     */
    private int fromY;
    private int toX;
    private int toY;
    private int len;
    private int time;
    /**
     * Exam points for the loaded hour, reloaded from the DB by setVideoInfo.
     */
    private List<VideoPoint> points;
    /**
     * Per-course flag from the server; "O" lets the user seek in every hour, not only completed
     * ones.
     */
    private String pg_on;
    private CourseVideoExamPointsDao examPointsDao;
    private ImageView iv_last_close;
    private TextView tv_last_time;
    private TextView tv_seek_play;
    private static final String TAG_P = "Positons";
    private CustomPopWindow popWindow;

    private AudioManager mAm;

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    /**
     * what codes for mHandler: a self-rescheduling progress tick, a stop for that tick, and the
     * delayed hiding of the resume prompt.
     */
    public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
    public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
    public static final int HIDE_LAST_STUDY_VIEW = 103;
    /**
     * Last network state seen by setNetState; only a change produces a toast.
     */
    private int oldState = -1;
    /**
     * Layout mode cycled by changeLayout; after the first click it runs 1, 2, 3, 1, and so on.
     */
    private int mVideoLayout = 0;
    /**
     * Keeps the progress tick rescheduling itself. HIDE_PROGRESS clears it, while reset leaves it
     * set so onResume can restart the ticks.
     */
    private boolean needProgress;
    private boolean isFirstPlay = true;


    /**
     * From the course info; 2 marks a required course, whose bottom bar stays hidden in both
     * orientations.
     */
    private int registerType;

    /**
     * Runs on the main thread that created it. Each SHOW_PROGRESS tick updates the controller,
     * checks exam points, and posts the next tick 1000 ms later while needProgress holds.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_HANDLER_SHOW_PROGRESS:
                    if (mVideoView != null) {
                        needProgress = true;
                        setProgress();
                        // Position in ms; exam points are stored in whole seconds.
                        long position = mVideoView.getCurrentPosition();
                        if (!isContinuePlay) {
                            //到达考试打点位置时暂停并进入考试
                            if (points != null & points.size() > 0) {
                                for (int i = 0; i < points.size(); i++) {
                                    VideoPoint videoPoint = points.get(i);
                                    int time_point = videoPoint.getTime_point();
                                    LogerUtil.d(TAG_P, "time_point=" + time_point * 1000);
                                    // A point at 90 s fires when the position lies strictly
                                    // between 90000 and 91000 ms, a window one tick wide.
                                    if (position > time_point * 1000 && position < (time_point + 1) * 1000) {
                                        // The flag is set before the exam opens so the same point
                                        // cannot fire again, and reset stops the ticks. The video
                                        // is paused by onPause when the exam activity comes to the
                                        // front; result code 6 resumes it.
                                        isContinuePlay = true;
                                        reset();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("point_des", videoPoint.getDescription());
                                        bundle.putString("point_id", "" + videoPoint.getId());
                                        bundle.putString("time_point", "" + time_point);
                                        bundle.putBoolean("is_download", is_download);
                                        intoActivity(TrainCourseExamActivity.class, bundle);
                                        return;
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(last_time_point)) {
                            // With last_time_point "90", lastPoint is 91000, so checking restarts
                            // only after the answered window is passed.
                            int lastPoint = Integer.parseInt(last_time_point) * 1000 + 1000;
                            LogerUtil.d(TAG_P, "lastPoint=" + lastPoint + ",position=" + position);
                            if (position > lastPoint) {
                                isContinuePlay = false;
                            }
                        }
                        // Reschedules itself; HIDE_PROGRESS or reset removes the pending tick.
                        Message message = obtainMessage(TIMER_HANDLER_SHOW_PROGRESS);
                        if (needProgress) {
                            sendMessageDelayed(message, 1000);
                        }
                    }
                    break;
                case TIMER_HANDLER_HIDE_PROGRESS:
                    // Removes pending ticks and stops rescheduling until a new SHOW_PROGRESS is
                    // sent.
                    reset();
                    needProgress = false;
                    LogerUtil.d(TAG, "removeMessages");
                    break;
                case HIDE_LAST_STUDY_VIEW:
                    // Offline messages carry the hour id as a String; this branch leaves before
                    // the Integer cast below.
                    if (is_download) {
                        ll_seek_last.setVisibility(View.GONE);
                        break;
                    }
                    int lastVideoId = (Integer) msg.obj;
                    LogerUtil.d(TAG, "HIDE_LAST_STUDY_VIEW lastTrainVideo.getId()=" + lastTrainVideo.getId() + ",msg.obj=" + msg.obj);
                    // The message is 10 s old; if another hour has been loaded since, that hour's
                    // prompt stays.
                    if (lastTrainVideo.getId() == lastVideoId) {
                        ll_seek_last.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface IsSend {
        void editDiscussEnd(String content);
    }

    /**
     * Registers the connectivity receiver, with this activity as its listener; onDestroy
     * unregisters it. Also creates the DAOs for cached files, hour status, offline study time and
     * exam points, and reads the current user id used by every DB query.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_coursedetails);
        Vitamio.isInitialized(getApplicationContext());//vitamio init, then play a vitamio videoplayview

        mNetReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, mFilter);
        mNetReceiver.setCheckNetWorkStateListener(this);
        cacheCourseDao = new CacheCourseDao(this);
        courseHourStatusDao = new CourseHourStatusDao(this);
        offlineStudyStatusDao = new OfflineStudyStatusDao(this);
        examPointsDao = new CourseVideoExamPointsDao(this);
        points = new ArrayList<>();
        userId = MyApplication.context.getUserId_2();
        setImmergeState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //调用Activity的这个方法来使用刀子的注解
        ButterKnife.bind(this);
    }

    /**
     * Reads the course extras, finds the views, builds the player when the SDK is ready, lets
     * handleIntent choose offline or online mode, and wires the title bar and the reply box.
     */
    @Override
    protected void initView() {
        mParams = (AppBarLayout.LayoutParams) appbar.getChildAt(0).getLayoutParams();
        add_topic.setVisibility(View.GONE);
        signin.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("id");
        chapterId = intent.getStringExtra("chapterId");
        cId = intent.getStringExtra("cid");
        courseType = intent.getStringExtra("type");
        courseName = intent.getStringExtra("courseName");
        mPictureUrl = intent.getStringExtra("pictureUrl");
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(false).navigationBarColor(R.color.colorPrimary).init();
        ImmersionBar.setTitleBar(mActivity, toolbar);
        rightIcon.setVisibility(View.VISIBLE);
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
        ll_content = (LinearLayout) f(R.id.ll_content);
        et_discuss = (EditText) f(R.id.et_discuss);
        tv_input_discuss = (TextView) f(R.id.tv_input_discuss);
        bt_send = (Button) f(R.id.bt_send);
        rl_add_notes_container = (RelativeLayout) findViewById(R.id.rl_add_notes_container);
        et_add_notes = (TextView) findViewById(R.id.et_add_notes);
        // newColor is a theme colour; when set, the note and send buttons get rounded backgrounds
        // in that colour.
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable etNotesBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5.0f);
            et_add_notes.setBackgroundDrawable(etNotesBg);
            GradientDrawable btSendBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5.0f);
            bt_send.setBackgroundDrawable(btSendBg);
        }
        LogerUtil.d(TAG, getUser_2().toString());
        // The player and its gesture handling exist only when MyApplication.isSDKInit is true;
        // setListener and the playback paths use mVideoView.
        if (MyApplication.isSDKInit) {
            initVOVPlayer();
        }
        // handleIntent runs after initVOVPlayer because it uses playerHeight and, in offline mode,
        // plays through mVideoView at once; the tabs are built only for online mode.
        handleIntent();
        if (!is_download) {
            initSelectViewPager();
        }
        rb_video_list = (RadioButton) findViewById(R.id.rb_video_list);
        pDrawable = ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png", 0);
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            getResources().getColor(R.color.home_rbtn_gray);
        }
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFinish();
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCollectCourse();
            }
        });
        // Only for registered users. On the Q&A page post_id is cleared so the text becomes a new
        // question rather than a reply, and the keyboard opens the reply box through the
        // soft-input listener in onResume. On the ratings page the rating dialog opens.
        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSignUps) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
                } else {
                    switch (viewPagerPos) {
                        case 2:
                            if (mAnswerFragment != null) {
                                mAnswerFragment.post_id = "";
                            }
                            KeyboardUtils.showSoftInput(mActivity);
                            et_topic_reply.setHint("发表您的问答");
                            break;
                        case 3:
                            if (mCommentsFragment != null) {
                                mCommentsFragment.showRatingTextDialog();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        et_topic_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send or search action submits; other actions fall through to
                // default handling.
                if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Non-empty text is passed to the Q&A fragment's dialog and the box is cleared;
                // returning true consumes the action either way.
                if ("".equals(et_topic_reply.getText().toString())) {
                    ToastUtils.showToast(mActivity, "内容不能为空");
                } else {
                    et_topic_reply.clearFocus();
                    KeyboardUtils.hideSoftInput(mActivity);
                    if (mAnswerFragment != null) {
                        mAnswerFragment.showRatingTextDialog(et_topic_reply.getText().toString());
                    }
                    et_topic_reply.setText("");
                }
                return true;
            }
        });
    }

    // 顶部菜单弹窗
    private void showFilterPop() {
        // Builds a drop-down under the right icon. Its single entry reads as collect or uncollect
        // according to isCollect and runs goCollectCourse.
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.popview_train_class_filter, null);
        TextView collect_tv = (TextView) contentView.findViewById(R.id.exit_tv);
        if (!isCollect) {
            collect_tv.setText("收藏课程");
        } else {
            collect_tv.setText("取消收藏");
        }
        collect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                goCollectCourse();
            }
        });

        popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .setFocusable(true)//是否获取焦点
                .setOutsideTouchable(true)//是否PopupWindow 以外触摸dissmiss
                .size(DensityUtil.dip2px(mActivity, 90), WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .create();
        popWindow.showAsDropDown(rightIcon, -2, 5);
    }

    /**
     * Posts the username, device code and course id to /course/collect. The same call toggles, so
     * a 200 reply flips isCollect and the icon from whatever they were; any other code goes to
     * netError.
     */
    private void goCollectCourse() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);

        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = getBaseUrl() + "/course/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;

        setPostRequest(rv, new NetListener() {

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
                            ToastUtils.showToast(mActivity, "收藏课程成功");
                            isCollect = true;
                            rightIcon.setImageResource(R.mipmap.img_collect);
                        }
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds the player view and adds it to rl_train_player. playerHeight is screenWidth * 9 / 16
     * - 0.5, truncated; e.g. 1080 px gives 607.5 - 0.5 = 607.
     */
    private void initVOVPlayer() {
        screenWidth = MyApplication.ScreenWidth;
        titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_45dp);
        playerHeight = (int) (screenWidth * 9 / 16 - 0.5);
        View view = View.inflate(this, R.layout.layout_train_player, null);
        mVideoView = (VideoView) view.findViewById(R.id.vov);
        mVideoView.setVideoQuality(-16);
        mVideoView.setKeepScreenOn(true);
        mScreenMask = view.findViewById(R.id.screen_mask);
        FrameLayout fl_mask = (FrameLayout) view.findViewById(R.id.fl_mask);
        fl_mask.setAlpha(0.8f);
        videoBackIv = (ImageView) view.findViewById(R.id.iv_back_video);
        mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
        mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
        iv_video_loading = (ImageView) view.findViewById(R.id.iv_video_loading);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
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
        // Both resume-prompt buttons go through this activity's onClick.
        tv_seek_play.setOnClickListener(this);
        iv_last_close.setOnClickListener(this);
        rl_train_player.addView(view);
        // Runs last because the gesture handlers use the views found above.
        handleGesture();
    }

    /**
     * Fills the watermark text as "(" + user name + ")" + full name, and starts loading the course
     * only in online mode.
     */
    @Override
    protected void initData() {
        String userName = appContext.getUser_2().getUserName();
        String fullName = appContext.getUser_2().getFullName();
        userNameView.setText("(" + userName + ")" + fullName);
        Glide.with(this).load(R.drawable.video_loading).into(iv_video_loading);
        if (!is_download) {
            getInfo();
        }
        videosNum = 0;
    }

    /**
     * Decides access and shows either the "last study" placeholder or the join button.
     */
    protected void mloadData() {
        // Any price above zero makes the course paid; e.g. 0.0 is free and 9.9 is paid.
        if(mCourseDetial.getPrice() > 0.00){
            isFree = false;
        }else{
            isFree = true;
        }

        String order_status = mCourseDetial.getOrder_status();
        // A paid or approved order, or a class-type course, unlocks playback. With no order,
        // c_status "X" means not registered (payment needed unless the course is free) and "S"
        // means registered; any other c_status leaves both flags as they were. A non-empty order
        // in any other state means payment is still due.
        if ("FINISH_PAID".equals(order_status) || "FINISH_APPROVED".equals(order_status) || "CLASS".equals(type)) {
            needPay = false;//付完款了
            isSignUp = true;
        } else {
            if (TextUtils.isEmpty(order_status)) {
                //未支付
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
        }

        // Example: a free course with c_status "X" shows the join button; a paid course with order
        // "FINISH_PAID" shows the placeholder.
        if (isFree) {
            if (isSignUp) {
                setRlBackgroud();
                ll_last_study.setVisibility(View.VISIBLE);
                tv_to_join_in.setVisibility(View.GONE);
            } else {
                ll_last_study.setVisibility(View.GONE);
                tv_to_join_in.setVisibility(View.VISIBLE);
            }
        } else {
            if (needPay) {
                ll_last_study.setVisibility(View.GONE);
                tv_to_join_in.setVisibility(View.VISIBLE);
            } else {
                setRlBackgroud();
                ll_last_study.setVisibility(View.VISIBLE);
                tv_to_join_in.setVisibility(View.GONE);
            }

        }

        // Values from the intent bundle are copied onto the course bean for later use.
        mCourseDetial.setClass_id(class_id);
        mCourseDetial.setRoom_id(room_id);
        mCourseDetial.setType(type);
        mCourseDetial.setC_id("" + c_id);
        mCourseDetial.setPicture(coursePic);
        //当前默认显示视频列表
        rb_video_list.setChecked(true);
        nowShowingPager = CourseVideoListPager;
        // An unpaid order overrides any registered state.
        if (needPay) {
            isSignUp = false;
        }
        LogerUtil.d(TAG, "isfree=" + isFree + ",isSignUp=" + isSignUp + ",needPay=" + needPay);
        // Applies the same rule as the branches above and also sets the quit and register buttons.
        updataCanLookStatus(isFree, needPay, isSignUp);
        rl_add_notes_container.setVisibility(View.GONE);
    }


    /**
     * Expects initVOVPlayer to have run, since the player listeners and the replay view come from
     * it.
     */
    @Override
    protected void setListener() {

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

    /**
     * Serves both the views bound through the annotation and those given this listener in
     * initVOVPlayer and setListener.
     */
    @OnClick({2131690789, 2131690634, 2131690635, 2131690833, 2131690838})
    @Override
    public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_begin_study:
                        // Unregistered users of an optional course are registered and the last
                        // hour is opened at once, without waiting for the register reply.
                        if (isRequired) {
                            toBegin_study();
                        } else {
                            if (isSignUps) {
                                toBegin_study();
                            } else {
                                getRegisterInfo();
                                toBegin_study();
                            }
                        }
                        break;
                    case R.id.tv_to_join_in:
                        // A course that still needs payment only shows a toast.
                        if (needPay) {
                            ToastUtils.showToast(this, getString(R.string.course_need_pay));
                        } else {
                            toSignUp();
                        }
                        break;
                    case R.id.tv_input_discuss:
                        tv_input_discuss.setVisibility(View.GONE);
                        et_discuss.setVisibility(View.VISIBLE);
                        et_discuss.requestFocus();
                        cn.ixsaren.learningplusnew.utils.KeyboardUtils.toggleKeyBoard(this);
                        break;
                    case R.id.bt_send:
                        et_discuss.getText().toString().trim();
                        break;
                    case R.id.tv_replay:
                        retryPlay();
                        break;
                    case R.id.iv_last_close:
                        ll_seek_last.setVisibility(View.GONE);
                        break;
                    // The saved position is in seconds, so 125 seeks to 125000 ms. Offline uses
                    // d_lastTime and online uses the loaded hour's current_time. The mask shows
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

                    case R.id.signin2:

                        getSignInInfo();
                        break;

                    case R.id.sign_up_tv:
                        getRegisterInfo();
                        break;
                    default:
                        break;
                }
    }


    /**
     * Hands the last studied hour to the chapter fragment; nothing happens until getInfo has
     * stored mInfoBean.
     */
    private void toBegin_study() {
        if (mInfoBean != null) {
            CourseInfoBean.LastHourBean lastHour = mInfoBean.getLastHour();
            courseChapterFragment.toBegin_study(lastHour);
        }
    }

    /**
     * Replays mHoursBean, the hour last requested through startVideo.
     */
    private void retryPlay() {
        mVideoPlay.setVideoInfo(mHoursBean, 0);
    }

    /**
     * Registers through a separate sign-up action, sending the course id, user id and the
     * registration id of the loaded course. Only a Success request state updates the flags; the
     * progress dialog is closed in every case.
     */
    private void toSignUp() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.jsonToBean = new CourseSignUpResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpCourse.action");
        requestVo.putRequestData("object_id", "" + course_id);
        requestVo.putRequestData("user_id", "" + getUser_2().getUserId());
        requestVo.putRequestData("register_id", "" + mCourseDetial.getRegister_id());
        requestVo.putRequestData("name", "" + mCourseDetial.getTitle());

        getDataFromServer(requestVo, new DataCallback<CourseSignUpResult>() {
            @Override
            public boolean processData(CourseSignUpResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    String success = bean.getSuccess();
                    if ("true".equals(success)) {
                        tv_to_join_in.setVisibility(View.GONE);
                        ToastUtils.showToast(CourseDetailActivity.this, "报名成功");

                        isFree = true;
                        needPay = false;
                        isSignUp = true;
                        updataCanLookStatus(isFree, needPay, isSignUp);
                    } else {
                        //报名失败
                        isFree = true;
                        // A refused sign-up leaves the course treated as free but unregistered,
                        // which brings the join button back.
                        needPay = false;
                        isSignUp = false;
                        updataCanLookStatus(isFree, needPay, isSignUp);
                        tv_to_join_in.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(CourseDetailActivity.this, "报名失败");
                    }
                }
                closeProgressDialog();
                return true;
            }
        }, true, "" + course_id);
    }


    private void closeSortInput(View v) {
        cn.ixsaren.learningplusnew.utils.KeyboardUtils.hideKeyBoard(this, v);
    }


    /**
     * Only requests landscape; the layout changes happen in onConfigurationChanged when the
     * rotation arrives.
     */
    private void setFullScreenPlay(View v) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);


    }

    private void setPortraitPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    }


    /**
     * Undoes hideStatus by clearing the full-screen and no-limits window flags.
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
     * 设置播放区域各布局的高度
     */

    private void setPlayHeight(int height) {
        // Gives the same height to the container, the player, the placeholder, the video view and
        // the replay overlay. Each cast must match the type of the view's parent layout.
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
     * Moves the controller view down by the given top margin.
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
     * Shows the dialog on the UI thread, and not while the activity is finishing. The positive
     * button exits when needExit, retries the current hour when needRetry, or just closes; any
     * other button stops playback. With needRetry the buttons are retry and cancel, otherwise
     * confirm alone.
     */
    private void handleError(final int msgid, final String msg, final boolean needRetry, final boolean needExit) {
        runOnUiThread(new Runnable() {
            private CustomDialog.Builder builder;

            @Override
            public void run() {
                if (!isFinishing()) {
                    showVideoLoading(false);
                    UIUtil.showDialog(CourseDetailActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                if (mVideoView != null) {
                                    mVideoView.stopPlayback();
                                }
                            } else {
                                if (needExit) {
                                    mFinish();
                                } else {
                                    if (needRetry) {
                                        isErrorPlay = true;
                                        retryPlay();
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }
                    }, R.string.alert_title_hint, msg, needRetry ? R.string.btn_retry : R.string.btn_confirm,
                            needRetry ? R.string.btn_cancel : -1, -1, false);
                }
            }
        });
    }

    /**
     * Network type 1 plays at once. Type 2 plays only if the mobile-play preference is on or the
     * user already agreed this session; otherwise a dialog asks, and agreeing sets
     * MyApplication.isMobilePlay so later videos do not ask again. Any other type starts nothing
     * here.
     */
    private void playByNetWork(final String videoUrl, boolean isNew) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
        if (TrainNetUtils.getNetWorkType(this) == 1) {//wifi
            vovPlayOnLine(videoUrl);
        } else if (TrainNetUtils.getNetWorkType(this) == 2) {//GPRS移动网络
            if (mobile_flag || MyApplication.isMobilePlay) {
                vovPlayOnLine(videoUrl);
            } else {
                final MaterialDialog mobileNetDialog = new MaterialDialog(this);
                mobileNetDialog.setTitle("提示");
                mobileNetDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
                mobileNetDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {

                    @Override
                    public void onClick(MaterialDialog dialog, View v) {
                        mobileNetDialog.dismiss();
                        MyApplication.isMobilePlay = true;
                        vovPlayOnLine(videoUrl);
                    }
                });
                mobileNetDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {

                    @Override
                    public void onClick(MaterialDialog dialog, View v) {
                        mobileNetDialog.dismiss();
                        // Declining leaves the replay overlay, so the user can try again.
                        showVideoLoading(false);
                        mPlayBack.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                    }
                });

                mobileNetDialog.setCanceledOnTouchOutside(false);
                mobileNetDialog.show();
            }
        }
    }

    /**
     * Reads the "bundle" extra. Offline mode needs hourId as a number; an empty objectId becomes
     * "0" so both parse, and a TrainVideo record is built for saving offline study time.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                is_download = bundle.getBoolean("is_Download");
                coursePic = bundle.getString("pictureUrl");
                from = bundle.getString("from");
                type = bundle.getString("type");
                c_id = bundle.getString("c_id");
                typeId = "TRAIN_" + c_id;
                String courseName = bundle.getString("courseName");
                title_tv.setText(courseName);
                title_tv.setVisibility(View.VISIBLE);
                if (is_download) {
                    needAutoPlay = true;
                    down_hourId = bundle.getString("hourId");
                    down_videoName = bundle.getString("videoName");
                    down_objectId = bundle.getString("objectId");
                    fl_on = bundle.getString("fl_on");
                    if (TextUtils.isEmpty(down_objectId)) {
                        down_objectId = "0";
                    }
                    down_ua_status = bundle.getString("ua_status");
                    down_cwId = bundle.getInt("cw_id");
                    d_lastTime = bundle.getLong("lastTime");
                    tv_to_join_in.setVisibility(View.GONE);
                    downPlayVideo = new TrainVideo();
                    downPlayVideo.setId(Integer.parseInt(down_hourId));
                    downPlayVideo.setObject_id(Integer.parseInt(down_objectId));
                    downPlayVideo.setTitle(down_videoName);
                    downPlayVideo.setUserId(userId);
                    downPlayVideo.setIsUpdata(false);
                    downPlayVideo.setCourse_name("");
                    downPlayVideo.setC_id("" + c_id);
                    downPlayVideo.setUa_status(down_ua_status);
                    downPlayVideo.setCw_id(down_cwId);
                    downPlayVideo.setTypeId(typeId);
                    downPlayVideo.setFl_on(fl_on);
                    // go_num comes from the stored offline record for this hour and user.
                    int go_num = offlineStudyStatusDao.getGoNumByHourId(down_hourId, userId);
                    downPlayVideo.setGo_num(go_num);
                } else {
                    course_id = bundle.getLong("course_id");
                    setPlayHeight(playerHeight);
                }
                // Offline playback starts at once in landscape, with the bottom bar and
                // placeholder hidden. If the SDK is not ready, offline mode is dropped and the
                // page continues as online.
                if (is_download && MyApplication.isSDKInit) {


                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    rl_train_player.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.GONE);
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
     * Because onTouch returns true, touches never reach the video view's click listener; a tap is
     * detected here on release when no drag direction was chosen.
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
                // Stops the parent from taking the drag as an app bar scroll.
                closeSortInput(v);
                mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (gestureType == TYPE_UNKNOWN) {
                        clickVideo();
                    } else if (gestureType == TYPE_HORIZONTAL) {
                        // pg_on "O" allows the seek even if onPrepared disabled seeking for this
                        // hour.
                        if ("O".equals(pg_on)) {
                            canSeekTo = true;
                        }

                        if (canSeekTo) {
                            // A deliberate seek turns exam checks back on.
                            if(isContinuePlay){
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                LogerUtil.d(TAG, "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                // The mask shows until onSeekComplete, unless the first frame has
                                // not played yet.
                                showVideoLoading(isVideoFirstPlay ? false : true);
                            }
                            //滑动完之后隐藏续播view
                            ll_seek_last.setVisibility(View.GONE);
                            playerProxy.seekto(seekPosition);
                        } else {
                            ToastUtils.showToast(CourseDetailActivity.this, getString(R.string.train_undo_seek_to));
                        }
                    }
                    // Both gesture overlays close on every release.
                    mGestureProgressGroup.setVisibility(View.GONE);
                    mGestureVolumnGroup.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }


    /**
     * Starts the video as soon as it is prepared, takes audio focus, starts the watermark and the
     * progress ticks, offers to resume from the saved position, and sets whether seeking is
     * allowed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        requestAudioRequest(getApplicationContext());
        mp.start();
        mp.setUseCache(true);
        LogerUtil.d(TAG, "onPrepared");
        // This listener takes the activity's place on the player, so each event is handed on to
        // onInfo. Once the player reports it is running, the cover image goes away and later
        // buffering may show the loading mask. The buffer also grows to 5 * 1024 * 1024 = 5242880
        // bytes.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogerUtil.d(TAG, "onPrepared onInfo what=" + what);
                if (mp.isPlaying()) {
                    rl_last_study_bg.setVisibility(View.GONE);
                    isVideoFirstPlay = false;
                    mp.setBufferSize(5 * 1024 * 1024);
                    LogerUtil.d(TAG, "onPrepared onInfo isVideoFirstPlay=" + isVideoFirstPlay);
                }
                return CourseDetailActivity.this.onInfo(mp, what, extra);
            }
        });
        // The watermark needs the label's real size, so the animation starts on the first layout
        // pass and the listener then removes itself; isShow keeps later prepares from starting a
        // second chain.
        if (!TextUtils.isEmpty(fl_on) && "Y".equals(fl_on) && !isShow) {
            userNameView.setVisibility(View.VISIBLE);
            canShow = true;
            final ViewTreeObserver vto = userNameView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = userNameView.getWidth();
                    int height = userNameView.getHeight();
                    userNameView.startAnimation(createTranslateAnimation(width, height));
                    vto.removeOnGlobalLayoutListener(this);
                }
            });
        }
        LogerUtil.d(TAG, "onPrepared needAutoPlay=" + needAutoPlay);
        // In landscape the video layout is recomputed for the new video's size.
        if (isFullScreenPlay) {
            setVideoViewRatio();
        }
        mVideoPlayState.setText("");
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }
        // Offline plays start the offline clock. Both modes show "上一次学习到" with the saved time when
        // it is above zero.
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
        // The message carries the id of the video being prepared, e.g. hour 42, so
        // HIDE_LAST_STUDY_VIEW 10 s later hides the prompt only if hour 42 is still loaded.
        Message msg = mHandler.obtainMessage();
        msg.what = HIDE_LAST_STUDY_VIEW;
        if (is_download) {
            msg.obj = down_hourId;
        } else {
            msg.obj = lastTrainVideo.getId();
        }
        LogerUtil.d(TAG, "video id=" + msg.obj);
        mHandler.sendMessageDelayed(msg, hideTime);
        if (mController != null) {
            if (is_download) {
                mController.setTitle(down_videoName);
            } else {
                if (lastTrainVideo != null) {
                    mController.setTitle(lastTrainVideo.getTitle());
                }
            }
            // Without an existing controller, clickVideo creates and shows one.
            if (needAutoPlay) {
                mController.show();
            }


        } else {
            if (needAutoPlay) {
                clickVideo();
            }
        }
        // Seeking is allowed in every hour when pg_on is "O"; otherwise only in a completed ("C")
        // hour. When no controller exists yet, canSeekTo keeps its previous value.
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

        if (mController != null) {
            mController.updatePlaypauseState(true);
            mController.updateSeekbarEnable(canSeekTo);
        }
    }

    /**
     * Does nothing until the video's height is known. A tall video uses its own rounded aspect in
     * landscape (720x1280 gives 0.5625, rounded to 0.56) and 0.3 in portrait. Any other video uses
     * 16/9 = 1.777..., rounded to 1.78.
     */
    private void setVideoViewRatio() {
        int videoWidth = mVideoView.getVideoWidth();
        int videoHeight = mVideoView.getVideoHeight();

        LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
        if (videoHeight != 0) {
            LogerUtil.d("VideoRadios", "screenWidth=" + screenWidth + "videoHeight=" + playerHeight);
            LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
            if (videoWidth < videoHeight) {
                //竖屏
                float heightRatio = playerHeight / (float) videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  heightRatio=" + heightRatio);
                float aspectRatio = (float) videoWidth / (float) videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + aspectRatio);
                float roundedRatio = (float) (Math.round(aspectRatio * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + roundedRatio);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mVideoView.setVideoLayout(1, roundedRatio);
                } else {
                    mVideoView.setVideoLayout(1, 0.3f);
                }
            } else {
                //横屏
                float aspectRatio = 16f / 9f;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + aspectRatio);
                float roundedRatio = (float) (Math.round(aspectRatio * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + roundedRatio);
                mVideoView.setVideoLayout(1, roundedRatio);
            }
        }
    }

    //播放状态信息改变的回调
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Installed on the view in setListener, and also called by the listener that onPrepared
        // installs. Any event while playing hides the mask. Buffering start shows it unless the
        // first frame has yet to play; buffering end clears the percentage and hides it; rate
        // changes show the download speed only for network playback.
        String msgWhat = getWhatStatus(what, extra);
        LogerUtil.d(TAG, "onInfo");
        LogerUtil.d(TAG, "msgWhat=" + msgWhat);
        if (mVideoView != null && mVideoView.isPlaying()) {
            showVideoLoading(false);
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                // A fresh buffering start resets the error counter.
                errorCount = 0;
                isBuffering = true;
                if (mVideoView != null) {
                    LogerUtil.d(TAG, "MEDIA_INFO_BUFFERING_START showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                    showVideoLoading(isVideoFirstPlay ? false : true);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: //缓冲结束
                isBuffering = false;
                if (mVideoView != null) {
                    mVideoPrecentView.setText("");
                    showVideoLoading(false);
                }
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED: //显示网络下载速度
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

    //视频加载进度改变的回调
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage shows only while auto-play is expected; while not playing, the mask
        // follows the same first-play rule as buffering start.
        LogerUtil.d(TAG, "onBufferingUpdate percent=" + percent);
        if (mVideoView != null) {
            if (needAutoPlay) {
                mVideoPrecentView.setText(percent + "%");
                LogerUtil.d(TAG, "onBufferingUpdate showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);

                if (mp.isPlaying()) {
                    showVideoLoading(false);
                } else {
                    showVideoLoading(isVideoFirstPlay ? false : true);
                }
            }
        }
    }


    //视频播放结束的回调
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ends the study session for the finished hour and shows the replay overlay.
        LogerUtil.d(TAG, "视频播放完成");
        LogerUtil.d("TranslateAnimation", "视频播放完成");
        showVideoLoading(false);
        canShow = false;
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
        // Offline: the hour is stored as completed with position 0, the offline time is added, the
        // file is re-encrypted and the screen closes.
        if (is_download) {
            courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId, Integer.parseInt(down_objectId), 0,
                    "C", userId, down_cwId);
            if (downPlayVideo != null) {
                downPlayVideo.setUa_status("C");
                downPlayVideo.setLast_time(0);
                downPlayVideo.setD_time(initDownPlayStudyTime());
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
            myFinish(true);
        } else {
            // Online: the hour is marked "C". saveVideoStudyTime turns lastTrainVideo's
            // current_time of -1 into 1, and with status "C" it skips the near-end duration check.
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

    //视频拖拽到指定位置完成的回调
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogerUtil.d(TAG, "onSeekComplete");
        showVideoLoading(false);
    }

    //播放目标资源出错时的回调  比如手机不支持等等 有些无法预测的原因
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stops playback and offers a retry with the error name from getErrorMsg. Returning true
        // marks the error as handled.
        errorCount++;
        LogerUtil.d(TAG, "errorCount=" + errorCount);
        String errormsg = getErrorMsg(what, extra);
        errorCount = 0;
        mVideoView.stopPlayback();
        handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Filters emoji out of the discussion box and moves the cursor to the end. The setText call
     * re-enters this method, but the filtered text has no emoji, so it stops there.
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
       if (!TextUtils.isEmpty(newColor)&&pDrawable != null) {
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


    /**
     * Implemented by mVideoPlay: setVideoInfo switches the player to a given hour, and myFinish
     * leaves the screen.
     */
    public interface VideoPlay {
        /**
         * 设置视频播放内容
         *
         * @param video
         */
        void setVideoInfo(CourseHoresListBean.HoursBean video, int index);

        void myFinish();
    }

    /**
     * Creates the controller on first use, in offline, live or online mode according to the state
     * at that moment; later calls reuse it. It then shows the controller with the course picture
     * and name, updates the play/pause icon and the back view, and starts the progress ticks.
     */
    private void clickVideo() {
        if (mController == null) {
            if (is_download) {
                mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
                // Offline controllers also mark playback as local.
                isPlayLocal = true;
            } else {
                if (isLive) {
                    mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
                } else {
                    mController = new TrainControllerPopWindow(mActivity, MyControllerWindow.MODE_TYPE.MODE_TRAIN_ONLINE);
                }
            }
        }
        if (is_download) {
            mController.setTitle(down_videoName);
        } else {
            if (lastTrainVideo != null) {
                mController.setTitle(lastTrainVideo.getTitle());
            }
        }
        if (mController != null && !mController.isShowing() && mVideoView != null) {
            mController.setVisibleChangeListener(this);
            mController.setAnchorView(toolbar_tpye1);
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
            if (mVideoView != null) {
                mController.updatePlaypauseState(mVideoView.isPlaying());
            }
            if (isFullScreenPlay) {
                mController.setBackViewVisibility(View.VISIBLE);
            } else {
                mController.setBackViewVisibility(View.GONE);
            }
        }
        if (mHandler != null) {
            LogerUtil.d(TAG, "clickVideo send");
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }

    }

    @Override
    public void onVisibleStateChange(boolean visible, View mControllerBar, View mControllerTitle) {
    }

    /**
     * A different intent reloads the bundle through handleIntent without auto-play; the same
     * intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isEqualIntent(intent, getIntent())) {
            setIntent(intent);
            needAutoPlay = false;
            handleIntent();
        } else {
            LogerUtil.w(TAG, "onNewIntent, same intent or null intent");
        }
        LogerUtil.d(TAG, "onNewIntent, end");
    }

    /**
     * Remembers whether the video was playing, stores the position in seconds on the loaded hour,
     * and pauses. Opening the exam or document activity also passes through here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogerUtil.d(TAG, "onPause");
        if (mVideoView != null) {
            needAutoPlay = mVideoView.isPlaying();
            LogerUtil.d(TAG, "onPause needAutoPlay=" + needAutoPlay);
            long currentPosition = mVideoView.getCurrentPosition();
            //当前播放的视频
            if (lastTrainVideo != null) {
                lastTrainVideo.setCurrent_time(currentPosition / 1000);
            }
            mVideoView.pause();
            isBackgroud = true;
        }
        if (mHandler != null) {
            // The ticks stop but needProgress stays, so onResume starts them again.
            reset();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogerUtil.d(TAG, "onStop");
        abandonAudioFocus();
        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * Restarts progress ticks that were running, and takes audio focus again if the video is
     * playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogerUtil.d(TAG, "onResume");
        // Runs only after Home (onUserLeaveHint). The study clocks restart, and an offline file
        // encrypted and released on leaving is decrypted and opened again.
        if (isHomePasue) {
            timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
            start_time = SystemClock.uptimeMillis();
            downPlay_beginTime = SystemClock.uptimeMillis();
            // An offline file was encrypted and its playback stopped on Home, so it is decrypted
            // again and reopened; onPrepared then starts it.
            if (is_download) {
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
        if (mVideoView != null && mHandler != null && needProgress) {
            LogerUtil.d(TAG, "onResume send");
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }

        if (mVideoView != null && mVideoView.isPlaying()) {
            requestAudioRequest(getApplicationContext());
        }
        // Only the Q&A page shows the reply bar, lifted by the keyboard height. A height of 0
        // means the keyboard closed, so the bar hides and loses focus.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (viewPagerPos != 2) {
                    msg_bottom_layout.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msg_bottom_layout.getLayoutParams();
                    layoutParams.bottomMargin = height;//输入框随软键盘上移
                    msg_bottom_layout.setLayoutParams(layoutParams);
                    if (height == 0) {

                        msg_bottom_layout.setVisibility(View.GONE);
                        et_topic_reply.clearFocus();
                    }else {

                        msg_bottom_layout.setVisibility(View.VISIBLE);
                        et_topic_reply.setFocusable(true);
                        et_topic_reply.setFocusableInTouchMode(true);
                        et_topic_reply.requestFocus();
                        et_topic_reply.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        et_topic_reply.setSingleLine(false);

                    }
                }

            }
        });
    }

    /**
     * Unregisters the network receiver, releases the controller and stops playback.
     */
    @Override
    protected void onDestroy() {
        LogerUtil.d(TAG, "onDestroy");
        unregisterReceiver(mNetReceiver);
        if (mController != null) {
            mController.release();
            mController.dismiss();
            mController = null;
        }
        mVideoView.stopPlayback();
        super.onDestroy();
        isBackgroud = false;
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    /**
     * For the volume keys, shows the current music volume as a percentage; e.g. 7 of 15 gives 700
     * / 15 = 46%. The event still goes to super, which changes the volume.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            int mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (curVolume == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                mVolumnPercentTxt.setText(String.format("%d%s", curVolume * 100 / mMaxVolume, "%"));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 释放焦点
     */
    private void abandonAudioFocus() {
        // Clears isAudioReauest, so the next requestAudioRequest asks again.
        if (Build.VERSION.SDK_INT >= 8) {
            if (mAm != null) {
                isAudioReauest = false;
                LogerUtil.d(TAG, "abandonAudioFocus");
                mAm.abandonAudioFocus(getAudioFocusChangeListener());
            }
        }


    }

    /**
     * 获取音频焦点变化的监听
     */
    public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
        // Built once and reused, so request and abandon pass the same listener; focus changes are
        // only logged.
        if (mOnAudioFocusChangeListener == null) {
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // 短暂性丢失焦点
                        LogerUtil.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        // 完全丢失焦点
                        LogerUtil.d(TAG, "AUDIOFOCUS_LOSS");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        // 得到焦点
                        LogerUtil.d(TAG, "AUDIOFOCUS_GAIN");
                    }
                }
            };
        }
        return mOnAudioFocusChangeListener;
    }

    /**
     * 请求音频焦点
     *
     * @param context
     */
    public void requestAudioRequest(Context context) {
        int sys = Build.VERSION.SDK_INT;
        // Requests focus once; later calls do nothing until abandonAudioFocus. musicActive is only
        // logged.
        if (!isAudioReauest && sys >= 8) {
            boolean musicActive = getAudioManager(context).isMusicActive();
            LogerUtil.d(TAG, "requestAudioRequest  musicActive=" + musicActive);
            isAudioReauest = true;
            // 请求音频焦点
            getAudioManager(context).requestAudioFocus(getAudioFocusChangeListener(),
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * 获取音频管理器
     *
     * @param context
     * @return
     */
    public AudioManager getAudioManager(Context context) {
        // Cached on first use, from whichever context is passed.
        if (mAm == null) {
            mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAm;
    }

    /**
     * Routes back through goBack and mFinish, which in landscape rotates to portrait instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        LogerUtil.d(TAG, "onBackPressed");
        goBack(new View(this));
    }

    /**
     * Closes out playback before leaving. Offline, it re-encrypts the file, stores the offline
     * time and position, and closes the screen. Online in full screen, it rotates to portrait and
     * stays. Online in portrait, it re-encrypts a decrypted cached file, saves the position, time
     * and status to the server, and closes.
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
                        encryVideo("" + lastTrainVideo.getId(), MD5Util.str2Md5(lastTrainVideo.getTitle()));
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
     * Acts only on completed cache rows and writes an encrypted copy of the saved file under
     * encryPath with the given name. Callers pass the MD5 of the video title, the same name
     * vovPlayLocal decrypts from, so the title must not change between the two.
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

    private void goBack(View v) {
        LogerUtil.d(TAG, "goBack");
        closeSortInput(v);
        mFinish();
    }

    /**
     * An empty URL shows a retryable error; otherwise the path is set and onPrepared starts the
     * video.
     */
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
     * Decrypts encryPath/MD5(videoName) back into savePath and plays it. An empty path shows an
     * error that exits, and a failed decryption only shows a toast.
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

    /**
     * Sets a live URL with a status text; an empty URL shows an error that exits.
     */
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

    /**
     * Called for a rotation when the activity handles the change itself. Landscape hides the title
     * bar, bottom bar, input bars, status bar and keyboard, and gives the player
     * MyApplication.ScreenWidth as its height, which fills the rotated screen. Portrait restores
     * them and playerHeight.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //activity自动调用的方法
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        setVideoViewRatio();

        if (mController != null) {
            mController.dismiss();
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
            bottom_layout.setVisibility(View.GONE);
            isFullScreenPlay = true; //设置正在全屏播放的状态
            toolbar_tpye1.setVisibility(View.GONE);
            ll_send_message.setVisibility(View.GONE);
            rl_add_notes_container.setVisibility(View.GONE);
            titlebarHeight = 0;
            closeSortInput(new View(this));
            hideStatus();
            title_tv.setVisibility(View.INVISIBLE);
            setPlayHeight(MyApplication.ScreenWidth);
            add_topic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams content_params = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            content_params.setMargins(0, 0, 0, 0);
            ll_content.setLayoutParams(content_params);
            KeyboardUtils.hideSoftInput(mActivity);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
            isFullScreenPlay = false;
            showStatus();
            toolbar_tpye1.setVisibility(View.VISIBLE);

            // Required courses (registerType 2) keep the bottom bar hidden.
            if (2 != registerType) {
                bottom_layout.setVisibility(View.VISIBLE);
            }
            titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_45dp);
            // The add button returns only on the Q&A and ratings pages.
            if (viewPagerPos == 2 || viewPagerPos == 3) {
                add_topic.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams content_params = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            content_params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_45dp));
            ll_content.setLayoutParams(content_params);

            setPlayHeight(playerHeight);
        }
    }

    /**
     * Saves one hour's position, status and unsent study time to the server, and lets the app bar
     * collapse again.
     */
    protected void saveVideoStudyTime(CourseHoresListBean.HoursBean lastTrainVideo) {
        String status = "";
        isSliding(true);
        if (lastTrainVideo != null) {
            current_time = lastTrainVideo.getCurrent_time();
        }
        //至少记录1秒
        if (current_time == -1 || current_time == 0) {
            // Both -1 (set on completion) and 0 are sent as 1 second.
            current_time = 1;
        }
        if (lastTrainVideo != null) {
            status = lastTrainVideo.getUa_status();
            lhId = String.valueOf(lastTrainVideo.getId());
            cwId = String.valueOf(lastTrainVideo.getCw_id());
        }

        // An hour with no status counts as in progress ("I").
        if (StringUtils.isEmpty(status)) {
            status = "I";
        }
        //判断当前视频是否处于完成状态
        if (!"C".equals(status)) {
            if (mVideoView != null) {
                long duration = mVideoView.getDuration();
                duration = duration / 1000;
                LogerUtil.d(TAG, "duration=" + duration + ",current_time=" + current_time + ",判断前status=" + status);
                // Near the end counts as done: a duration of 600 s with position 598 gives 2 ≤ 3,
                // so the status becomes "C". A duration of 0 never completes.
                if (duration != 0 && duration - current_time <= 3) {
                    status = "C";
                }
                LogerUtil.d(TAG, "duration=" + duration + ",current_time=" + current_time + ",判断后status=" + status);
            }
        }

        if (lastTrainVideo != null) {
            lastTrainVideo.setUa_status(status);
        }
        // While switching hours, mHoursBean is already the incoming hour, so only the saved hour
        // takes this status.
        if (mHoursBean != null && mHoursBean.getId() == lastTrainVideo.getId()) {
            mHoursBean.setUa_status(status);
        }

        // study_time is held in milliseconds and sent in seconds, so 45300 becomes 45. Negative
        // values are sent as 0. After a failed save it is sent again with the next one.
        long studySeconds = study_time / 1000;

        if (studySeconds < 0) {
            studySeconds = 0;
        }
        saveVideoInfo(lhId, "" + current_time, status, lastTrainVideo, "" + studySeconds);
    }


    /**
     * Clears the discussion box, focuses it and opens the keyboard.
     */
    protected void showSortInput() {
        et_discuss.setText("");
        et_discuss.setFocusable(true);
        et_discuss.setFocusableInTouchMode(true);
        et_discuss.requestFocus();
        cn.ixsaren.learningplusnew.utils.KeyboardUtils.showKeyBoard(this);
    }


    /**
     * Seconds to H:MM:SS; e.g. 3725 gives 1:02:05. Hours are not wrapped.
     */
    private String formatTime(int seconds) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int second = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, second).toString();
    }

    /**
     * The result code selects the source; codes 1 to 4 only read their extras here. Code 5 returns
     * from the document browser and has the chapter fragment record the viewed item; code 6
     * returns from an exam at a point and resumes playback. These codes need non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {//添加笔记
            Bundle bundle = data.getExtras();
            String notes = bundle.getString("notes");
            boolean isPayAttention = bundle.getBoolean("checked");
        } else if (resultCode == 2) {//提交评论
            Bundle bundle = data.getExtras();
            String discuss = bundle.getString("discuss");
        } else if (resultCode == 3) {//提交评价
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("evaluation");
            float rating = bundle.getFloat("rating");
        } else if (resultCode == 4) {
            Bundle bundle = data.getExtras();
            String p_status = bundle.getString("p_status");
            String p_score = bundle.getString("p_score");
            String p_exam_time = bundle.getString("p_exam_time");
            String hourId = bundle.getString("hourId");
            String examtitle = bundle.getString("examtitle");
            String index = bundle.getString("index");
        } else if (resultCode == 5) {
            //浏览文档
            Bundle bundle = data.getExtras();
            String parent = bundle.getString("parent");
            String child = bundle.getString("child");
            long startDate = bundle.getLong("startDate");
            LogerUtil.d(TAG, "viewdoc parent=" + parent + ",child=" + child + ",startDate=" + startDate);
            courseChapterFragment.saveDocStatus(parent, child, startDate);
        } else if (resultCode == 6) {
            //继续播放
            LogerUtil.d(TAG, "继续播放");
            Bundle bundle = data.getExtras();
            String point_id = bundle.getString("point_id");
            // Keeps the answered point, so mHandler restarts checks once the position passes it.
            last_time_point = bundle.getString("time_point");
            isContinuePlay = true;
            if (mVideoView != null) {
                mVideoView.start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Ignored before the first video. When the state changes to 2 and mobile data is on, shows a
     * switching toast if mobile play is allowed, otherwise a network-invalid toast.
     */
    @Override
    public void setNetState(int netState) {
        if (!isfirstPlay) {
            if (oldState != netState) {
                boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
                boolean mobile_conn = (netState == 2);
                boolean mobile_wifi = (netState == 1);
                boolean mobile_Open = TrainNetUtils.isMobileOpen(this, null);
                if (!mobile_wifi && mobile_Open && mobile_conn) {
                    if (mobile_flag) {
                        ToastUtils.showToast(this, "WIFI网络中断，正在切换至移动网络，请稍后");
                    } else {
                        ToastUtils.showToast(this, "网络无效,请检查您的网络配置");
                    }
                }
                oldState = netState;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the mask's space in the layout.
     */
    private void showVideoLoading(boolean isShow) {
        mScreenMask.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sends position, duration and buffer percentage to a visible controller, in seconds; exam
     * marks are drawn once per hour using the duration in ms.
     */
    protected void setProgress() {
        long position = 0;
        long duration = 0;
        long percentage = 0;
        if (mVideoView != null) {
            position = mVideoView.getCurrentPosition();
            duration = mVideoView.getDuration();
            percentage = mVideoView.getBufferPercentage();
            if (lastTrainVideo != null) {
            }
        }
        if (mController != null && mController.isShowing()) {
            mController.setProgress(position / 1000, duration / 1000, percentage);
            if (!isPointMark) {
                mController.initPointMark(points, duration);
                isPointMark = true;
            }
        }
    }

    /**
     * Removes pending ticks only; needProgress is left as it was.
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
     * Names for the player's error codes, shown in the retry dialog; an unlisted code yields null,
     * which the message shows as "null".
     */
    private String getErrorMsg(int what, int extra) {
        String msg = null;
        switch (what) {
            case -1010:
                msg = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case -1007:
                msg = "MEDIA_ERROR_MALFORMED";
                break;
            case -110:
                msg = "MEDIA_ERROR_TIMED_OUT";
                break;
            case -5:
                msg = "MEDIA_ERROR_IO";
                break;
            case 1:
                msg = "MEDIA_ERROR_UNKNOWN";
                break;
            case 200:
                //该多媒体文件没有正确交错，不能执行渐进式播放
                msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            default:
                break;
        }
        return msg;
    }


    /**
     * Text for the player's info codes, used only for logging in onInfo.
     */
    private String getWhatStatus(int what, int extra) {
        String msg;
        switch (what) {
            case 700:
                msg = " 视频过于复杂，无法解码：不能快速解码帧";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                msg = "暂停播放等待缓冲更多数据";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                msg = "在缓冲完后继续播放";
                break;
            case 801:
                msg = "媒体不支持Seek，例如直播流";
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                msg = "速度（" + extra + "KB/s）";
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

    /**
     * 开始计时
     */
    public void startTimer() {
        // Starts a new Timer, resets videoStudyTime to 0, and schedules one task 1000 ms later
        // that adds 1 to it.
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

    /**
     * 结束计时
     */
    public void stopTimer() {
        // purge only drops cancelled tasks from the timer's queue.
        if (timer != null) {
            timer.purge();
        }
    }


    /**
     * Shows the last studied video's title and the matching button label, or a not-yet-studied
     * message.
     */
    private void setLastVideoInfo() {
        TrainVideo lastVideo = mCourseDetial.getLastVideo();
        //上次学到视频的标题
        if (lastVideo == null) {
            tv_last_study.setText("您还没有学习该课程");
            tv_begin_study.setText("开始学习");
        } else {
            tv_last_study.setText("上次学到：" + lastVideo.getTitle());
            tv_begin_study.setText("进入学习");
        }
    }

    @TargetApi(16)
    public void setRlBackgroud() {

    }

    /**
     * Advances the layout mode and its icon. Mode 3 wraps back to 1, so the cycle is 1, 2, 3, 1.
     * The mode is applied with a 1.78 aspect.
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
     * Examples: a free course the user has not registered for gives canLook false; a paid course
     * with no payment due gives canLook true whatever the registration.
     */
    public void updataCanLookStatus(boolean isFree, boolean needPay, boolean isSignUps) {
        // The player's sign-up (立即报名 / 开始学习) and the bar's (报名 / 退出学习) show the same state.
        boolean canLook = isFree ? isSignUps : !needPay;
        ll_last_study.setVisibility(canLook ? View.VISIBLE : View.GONE);
        tv_to_join_in.setVisibility(canLook ? View.GONE : View.VISIBLE);
        this.isSignUps = isSignUps;
        cancel_bm.setVisibility(isSignUps ? View.VISIBLE : View.GONE);
        sign_up_tv.setVisibility(isSignUps ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds "CLASS_" + c_id for class courses and "TRAIN_" + the object id otherwise, e.g.
     * "TRAIN_37".
     */
    private String getType_id(String course_type) {
        String type_id = "";
        if ("CLASS".equals(course_type)) {
            String c_id = mCourseDetial.getC_id();
            type_id = "CLASS_" + c_id;
        } else {
            int object_id = mCourseDetial.getId();
            type_id = "TRAIN_" + object_id;
        }
        return type_id;
    }

    /**
     * Creates the seven tab pages in order: intro, chapters, Q&A, ratings, survey, notes, exams.
     * Other code relies on these indexes, with 1 for chapters, 2 for Q&A and 3 for ratings. The
     * chapter page is given the video view.
     */
    private void initTabDate() {
       pagers.clear();
       PagerBean introBean = new PagerBean();
       mCircleIntroFragment = new CourseIntroFragment();
       Bundle introBundle = new Bundle();
       introBundle.putString("groupId", courseId);
        mCircleIntroFragment.setArguments(introBundle);
       introBean.setFragment(mCircleIntroFragment);
       introBean.setTitleStr("介绍");
       pagers.add(introBean);


        PagerBean chapterBean = new PagerBean();
        courseChapterFragment = new CourseChapterFragment();
        Bundle chapterBundle = new Bundle();
        chapterBundle.putString("groupId", courseId);
        chapterBundle.putString("cId", cId);
        courseChapterFragment.setVideoView(mVideoView);
        courseChapterFragment.setArguments(chapterBundle);
        chapterBean.setFragment(courseChapterFragment);
        chapterBean.setTitleStr("章节");
        pagers.add(chapterBean);

       PagerBean answerBean = new PagerBean();
       mAnswerFragment = new AnswerFragment();
       Bundle answerBundle = new Bundle();
       answerBundle.putString("groupId", courseId);
       answerBundle.putString("cId", cId);
       mAnswerFragment.setArguments(answerBundle);
       answerBean.setFragment(mAnswerFragment);
       answerBean.setTitleStr("问答");
       pagers.add(answerBean);

        PagerBean commentsBean = new PagerBean();
        mCommentsFragment = new CommentsFragment();
        Bundle commentsBundle = new Bundle();
        commentsBundle.putString("groupId", courseId);
        mCommentsFragment.setArguments(commentsBundle);
        commentsBean.setFragment(mCommentsFragment);
        commentsBean.setTitleStr("评价");
        pagers.add(commentsBean);

       PagerBean surveyBean = new PagerBean();
       SurveyFragment mSurveyFragment = new SurveyFragment();
       Bundle surveyBundle = new Bundle();
       surveyBundle.putString("groupId", courseId);
       mSurveyFragment.setArguments(surveyBundle);
       surveyBean.setFragment(mSurveyFragment);
       surveyBean.setTitleStr("问卷");
       pagers.add(surveyBean);

       PagerBean notesBean = new PagerBean();
       NotesFragment mNotesFragment = new NotesFragment();
       Bundle notesBundle = new Bundle();
       notesBundle.putString("ct_id",courseId);
       notesBundle.putString("c_id",cId);
       mNotesFragment.setArguments(notesBundle);
       notesBean.setFragment(mNotesFragment);
       notesBean.setTitleStr("笔记资料");
       pagers.add(notesBean);

       PagerBean examBean = new PagerBean();
       ExamWorkFragment mExamWorkFragment = new ExamWorkFragment();
       Bundle examBundle = new Bundle();
       examBundle.putString("ct_id",courseId);
       examBundle.putString("c_id",cId);
       mExamWorkFragment.setArguments(examBundle);
       examBean.setFragment(mExamWorkFragment);
       examBean.setTitleStr("考试作业");
       pagers.add(examBean);

    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * All pages are kept alive off screen (the limit equals the page count). Each title is a fifth
     * of the screen wide (1080 px gives 216), and the strip scrolls because adjust mode is off.
     */
    private void initSelectViewPager() {
        initTabDate();
        final int textWidth = (int) (MyApplication.ScreenWidth / 5f);
        LogerUtil.d("CourseDetailActivity", "textWidth=" + textWidth);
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
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                LogerUtil.d("CourseDetailActivity", "index=" + index);

                simplePagerTitleView.setMinWidth(textWidth);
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
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
                return linePagerIndicator;
            }
        });
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Tracks the selected page and shows the add button only on the Q&A and ratings pages.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerPos = position;
                //问答、评价页显示添加按钮
                if (position == 3 || position == 2) {
                    add_topic.setVisibility(View.VISIBLE);
                } else {
                    add_topic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The chapters page is selected in either case.
        if (TYPE_R.equals(courseType)) {
            getViewPager().setCurrentItem(1);
        }

        getViewPager().setCurrentItem(1);
    }


    /**
     * Loads the course info and applies it. The intro page and cover are filled before the result
     * code is checked. A 200 reply also stores the bean and parses the same JSON as CourseDetial
     * for mloadData. It then sets the flags, the favourite icon, the sign-in label, the bottom bar
     * and the registration state.
     */
    private void getInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cId", cId);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/info";
        vo.context = this;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                final CourseInfoBean infoBean = JSON.parseObject(data, CourseInfoBean.class);
                if (mCircleIntroFragment != null) {
                    mCircleIntroFragment.setData(infoBean);
                }
                title_tv.setText(infoBean.getTitle());
                CourseInfoBean.LastHourBean lastHour = infoBean.getLastHour();
                if(lastHour != null){
                    VideoUrl videoUrl = lastHour.getVideoUrl();
                    if(videoUrl != null){
                        String image_url = videoUrl.getImage_url();
                        ImageLoader.displayByUrl2(mActivity, image_url, rl_last_study_bg);
                    }else{
                        ImageLoader.displayByUrl2(mActivity, infoBean.getPicture(), rl_last_study_bg);
                    }
                }else{
                    ImageLoader.displayByUrl2(mActivity, infoBean.getPicture(), rl_last_study_bg);
                }
                if (infoBean.getResultCode() == 200) {
                    mInfoBean = infoBean;
                    mCourseDetial = JSON.parseObject(data, CourseDetial.class);
                    mloadData();
                    pg_on = infoBean.getPg_on();
                    fl_on = infoBean.getFl_on();
                    if (courseChapterFragment != null) {
                        courseChapterFragment.setFl_on(fl_on);
                        courseChapterFragment.setCondition(infoBean.getCondition());
                    }
                    if (infoBean.getIs_fav() == 1) {
                        isCollect = true;
                        rightIcon.setImageResource(R.mipmap.img_collect);
                    } else {
                        isCollect = false;
                        rightIcon.setImageResource(R.mipmap.img_uncollect);
                    }
                    boolean isms = false;
                    if(infoBean.isIs_sign()){
                        // A sign_num of 0 with is_sign set shows "已签到"; any other value shows the
                        // plain sign-in label.
                        int sign_num = infoBean.getSign_num();
                        if(sign_num == 0){
                            signin2.setText("已签到");
                        }else{
                            signin2.setText("签到");
                        }
                    }else{
                        signin2.setText("签到");
                    }
                    // C_type "C" hides the bottom bar and skips the registration status below.
                    if ("C".equals(infoBean.getC_type())) {
                        bottom_layout.setVisibility(View.GONE);
                        isms = true;
                    }

                    // registerType 2 marks the course required: the user counts as registered and
                    // the bottom bar stays hidden.
                    registerType = infoBean.getRegisterType();
                    if(2==registerType){
                        isRequired=true;
                        bottom_layout.setVisibility(View.GONE);
                        isSignUps=true;
                    }

                    String status = infoBean.getStatus();
                    if (!isms) {
                        // Status "S" means registered, and the quit button shows unless the course
                        // is required. Any other status clears registration and shows the register
                        // button, except for required courses.
                        switch (infoBean.getStatus()) {
                            case "S":
                                if(2==registerType){
                                    cancel_bm.setVisibility(View.GONE);
                                    sign_up_tv.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.GONE);
                                }else{
                                    cancel_bm.setVisibility(View.VISIBLE);
                                    sign_up_tv.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.VISIBLE);
                                }
                                isSignUps = true;
                                break;
                            default:
                                if(2!=registerType){
                                    cancel_bm.setVisibility(View.GONE);
                                    sign_up_tv.setVisibility(View.VISIBLE);
                                    bottom_layout.setVisibility(View.VISIBLE);
                                }
                                isSignUps = false;
                                break;
                        }
                    }
                    // "继续学习" shows only when there is a last hour and the user is registered.
                    if (infoBean.getLastHour() != null&&isSignUps) {
                        tv_begin_study.setText("继续学习");
                    } else {
                        tv_begin_study.setText("开始学习");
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
     * Same as toBegin_study but also sets isFirstPlay.
     */
    private void getLastVideoData() {
        if (mInfoBean != null) {
            isFirstPlay = true;
            CourseInfoBean.LastHourBean lastHour = mInfoBean.getLastHour();
            courseChapterFragment.toBegin_study(lastHour);
        }
    }

    /**
     * Opens a chapter item. A video hour that is neither completed nor in progress and has no
     * status gets "I" in both the bean and its chapter list row, then plays through mVideoPlay.
     * Other types open the web activity, which reports back with result code 5. lastHoursBean is
     * updated last.
     */
    public void startVideo(CourseHoresListBean.HoursBean hoursBean, int parent, int child) {
        mHoursBean = null;
        mHoursBean = hoursBean;
        String type = "";
        String ua_status = hoursBean.getUa_status();
        LogerUtil.d(TAG, "ua_status=" + ua_status + ",name=" + hoursBean.getTitle());
        //视频
        if ("V".equals(hoursBean.getC_type())) {
            //未学习完成且不在播放中
            if (!"C".equals(ua_status) && !"P".equals(ua_status)) {
                CourseChapterAdapter mCourseChapterAdapter = courseChapterFragment.getCourseChapterAdapter();
                if (StringUtils.isEmpty(ua_status)) {
                    ua_status = "I";
                    hoursBean.setUa_status(ua_status);
                    //修改整个adapter中的数值
                    if (child != -1) {
                        // child -1 means the item is a top-level row of the chapter list rather
                        // than a child inside a chapter.
                        CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) mCourseChapterAdapter.getChildAdapters().get(parent);
                        CourseHoresListBean.HoursBean rowBean = mCourseChapterHourAdapter.getDataList().get(child);
                        rowBean.setUa_status(ua_status);
                        mCourseChapterHourAdapter.notifyItemChanged(child);
                    } else {
                        CourseHoresListBean.HoursBean rowBean = mCourseChapterAdapter.getDataList().get(parent);
                        rowBean.setUa_status(ua_status);
                        mCourseChapterAdapter.notifyItemChanged(parent);
                    }
                }
            }
            //播放视频公共接口
            mVideoPlay.setVideoInfo(hoursBean, 0);
        } else {
            // Document kinds D, O, A and F open as "doc", E as "exam" and P as "scroom"; any other
            // type sends an empty type.
            if ("D".equals(hoursBean.getC_type()) || "O".equals(hoursBean.getC_type()) || "A".equals(hoursBean.getC_type()) || "F".equals(hoursBean.getC_type())) {
                //文档
                type = "doc";
            } else if ("E".equals(hoursBean.getC_type())) {
                //考试
                type = "exam";
            } else if ("P".equals(hoursBean.getC_type())) {
                type = "scroom";
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", hoursBean.getStarting_url());
            bundle.putString("title", hoursBean.getTitle());
            bundle.putString("parent", "" + parent);
            bundle.putString("child", "" + child);
            bundle.putString("type", type);
            bundle.putLong("startDate", System.currentTimeMillis());
            Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
            intent.putExtra("bundle", bundle);
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
        lastHoursBean = hoursBean;
    }

    /**
     * Posts the hour's progress, sending the cwId field rather than a parameter. A reply writes
     * the hour's status and position to the local DB under "TRAIN_" + c_id and clears study_time.
     */
    private void saveVideoInfo(String lhId, final String lastTime, final String status,
                               final CourseHoresListBean.HoursBean hoursBean, String studyTime) {
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cid", cId);
        params.put("ctId", courseId);
        params.put("lastTime", lastTime);
        params.put("lhId", lhId);
        params.put("cwId", cwId);
        params.put("status", status);
        params.put("startDate", timeStr);
        params.put("time", studyTime);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/2/1/hour/video/save";
        vo.context = this;
        vo.requsetWay = 1;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                courseHourStatusDao.upDataCourseHourStatus("" + hoursBean.getId(), "TRAIN_" + hoursBean.getC_id(),
                        hoursBean.getObject_id(), Long.valueOf(lastTime), hoursBean.getUa_status(), userId, hoursBean.getCw_id());
                study_time = 0;
                return false;
            }

            @Override
            public void onError() {

            }
        }, true, "");
    }

    // 课程签到
    private void getSignInInfo() {
        // Posts a sign-in for this course; 200 shows success, and any other code goes to netError.
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/sign";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {

                    case 200:
                        ToastUtils.showToast(mActivity, "签到成功");
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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


    // 退出学习
    private void getQuitInfo() {
        // Posts a quit. On 200 the register button returns and the screen closes through mFinish,
        // which also saves progress.
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/quit";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {

                    case 200:
                        ToastUtils.showToast(mActivity, "退出学习成功");
                        cancel_bm.setVisibility(View.GONE);
                        sign_up_tv.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = false;
                        mFinish();
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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

    // 课程报名
    private void getRegisterInfo() {
        // Posts a registration. On 200 the quit button shows and both registration flags are set,
        // which unlocks playback for free courses.
        HashMap<String, String> params = new HashMap<String, String>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/register";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {

                    case 200:
                        ToastUtils.showToastLong(mActivity, "报名成功");

                        cancel_bm.setVisibility(View.VISIBLE);
                        sign_up_tv.setVisibility(View.GONE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = true;
                        isSignUp = true;
                        updataCanLookStatus(isFree, needPay, isSignUp);
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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
     * true lets the collapsing bar scroll away, stopping at collapsed and snapping; false expands
     * the bar and removes all flags, so the player stays on screen.
     */
    public void isSliding(boolean canSlide) {
        if (canSlide) {
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            ctlayout.setLayoutParams(mParams);
        } else {
            appbar.setExpanded(true);
            mParams.setScrollFlags(0);
            ctlayout.setLayoutParams(mParams);
        }
    }


    /**
     * Turns drags on the video into seek previews (horizontal) or volume changes (vertical). Its
     * limits are in seconds: 300, 2700 and 5400.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int FIVE_MIN = 300;
        private static final int FORTY_FIVE_MIN = 2700;
        private static final int NINTY_MIN = 5400;
        private float myDistanceX = 0;
        private float myDistanceY = 0;
        private float downX = 0;
        private float downY = 0;
        private int mVolume = -1;
        private int mMaxVolume = 0;
        private int mScreenWidth = 0;
        private int mScreenHeight = 0;
        private int mMaxProgress = 0;
        private int mProgress = -1;
        private int factor = 1;
        private final Context mContext;

        /**
         * Screen size is read once, when the listener is made.
         */
        public MyGestureListener(Context context) {
            mContext = context;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        /**
         * Each touch starts undecided and snapshots the volume, position and duration.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            LogerUtil.d(TAG, "onDown");

            myDistanceX = 0;
            myDistanceY = 0;
            downX = e.getX();
            downY = e.getY();
            gestureType = TYPE_UNKNOWN;
            downVideo(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Distances are measured from the down point, with Y flipped so an upward drag is
         * positive. The first axis to pass MIN_DISTANCE while dominating locks the gesture for the
         * rest of the drag; an undecided drag returns false.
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
                if (canSeekTo) {
                    horizontalVideo(myDistanceX);
                }
            } else if (gestureType == TYPE_VERTICAL) {
                verticalVideo(myDistanceY);
            } else {
                return false;
            }
            return true;
        }

        private boolean isCurrentLive() {
            return false;

        }

        /**
         * Longer videos get a larger factor, so a full-width drag covers less of them: 8 above
         * 5400 s, 7 above 2700 s, 5 above 300 s, and 1 otherwise; e.g. 3000 s gives 7.
         */
        private void downVideo(MotionEvent e) {
            mVolume = -1;
            mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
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
            if (mProgress < 0) {
                mProgress = 0;
            }

        }

        /**
         * Preview only; the seek happens on release. Example: a 3000 s video, factor 7, 1080 px
         * width and a 540 px drag give 3000 * 540 / (1080 * 7) ≈ 214, so the target is 214 s past
         * the start position, clamped to 0..3000.
         */
        private void horizontalVideo(float distance) {
            if (mVideoView != null) {
                if (!isCurrentLive()) {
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
        }


        /**
         * Sets the volume live from the snapshot taken on touch down. Example: max 15, height 1920
         * px and a 640 px upward drag add 15 * 640 / 1920 = 5 steps, clamped to 0..max. Flags of 0
         * show no system volume panel.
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
                mVolumnPercentTxt.setText(String.format("%d%s", curVolume * 100 / mMaxVolume, "%"));
            }
            getAudioManager(mContext).setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        }

    }

    /**
     * The controller's handle on the player.
     */
    MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {
        // Pausing adds the elapsed time to both clocks and sets their start points to -1, so
        // updataStudyTime and initDownPlayStudyTime skip the paused gap. Playing restarts them at
        // the current uptime.
        @Override
        public void playOrPause() {
            if (mVideoView != null) {
                //如果正在播放
                if (mVideoView.isPlaying()) {
                    //停止计时
                    isSliding(true);
                    updataStudyTime();
                    d_time = d_time + (SystemClock.uptimeMillis() - downPlay_beginTime);
                    downPlay_beginTime = -1;
                    start_time = -1;
                    needAutoPlay = false;
                    if (mController != null) {
                        mController.updatePlaypauseState(false);
                    }
                    mVideoView.pause();
                    title_tv.setVisibility(View.VISIBLE);
                    if (!isFullScreenPlay) {
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                    }

                } else {
                    //开始计时
                    isSliding(false);
                    start_time = SystemClock.uptimeMillis();
                    downPlay_beginTime = SystemClock.uptimeMillis();
                    needAutoPlay = true;

                    if (mController != null) {
                        mController.updatePlaypauseState(true);
                    }
                    setPlayHeight(playerHeight);
                    mVideoView.start();
                    title_tv.setVisibility(View.INVISIBLE);
                    if (mHandler != null) {
                        LogerUtil.d(TAG, "playOrPause send");
                        mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
                    }
                }
            }
        }

        // Positions from the controller are in seconds, so 90 seeks to 90000 ms.
        @Override
        public void seekto(int pos) {
            if (mVideoView != null) {
                mVideoView.seekTo(pos * 1000);
            }
        }

        // The index is passed straight to seekTo as milliseconds.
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
            CourseDetailActivity.this.setPortraitPlay();

        }

        @Override
        public void setFullScreenPlay(View v) {
            CourseDetailActivity.this.setFullScreenPlay(v);
        }

        @Override
        public void setBack(View v) {
            goBack(v);
        }

        @Override
        public void setControllerLocation(View mControllerView, int location) {
            CourseDetailActivity.this.setControllerLocation(mControllerView, location);
        }

        @Override
        public boolean getCurrentPlayState() {
            return mVideoView != null && mVideoView.isPlaying();
        }

    };

    /**
     * Home saves online progress to the server. Offline, it re-encrypts the file, folds in the
     * offline time, stores the position and stops playback. onResume reopens the file because
     * isHomePasue is set.
     */
    @Override
    protected void onUserLeaveHint() {
        LogerUtil.d(TAG, "Home键被触发");
        isHomePasue = true;
        if (mVideoView != null) {
            long currentPosition = mVideoView.getCurrentPosition();
            //当前播放的视频
            if (lastTrainVideo != null) {
                lastTrainVideo.setCurrent_time(currentPosition / 1000);
                updataStudyTime();
                saveVideoStudyTime(lastTrainVideo);
            }
        }
        if (is_download) {
            if (downPlayVideo != null && !downPlayVideo.isEncry()) {
                encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
                downPlayVideo.setIsEncry(true);
            }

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
     * 离线播放时，点击home键或返回键时计算学习时长
     *
     * @return
     */
    private long initDownPlayStudyTime() {
        // Returns the stored seconds plus the unsent time, including time since downPlay_beginTime
        // while that clock runs; e.g. a stored 120 s and 45000 ms pending give 165. d_time is
        // emptied.
        TrainVideo db_trainVideo = offlineStudyStatusDao.getVideoByHourId(down_hourId, userId);
        if (downPlay_beginTime != -1) {
            d_time = (d_time + (SystemClock.uptimeMillis() - downPlay_beginTime));
        }
        long d_time_old = 0;
        if (db_trainVideo != null) {
            d_time_old = db_trainVideo.getD_time();
        }
        long d_time_total = d_time_old + d_time / 1000;
        d_time = 0;
        return d_time_total;
    }

    /**
     * 停止播放或切换视频时计算学习时长
     */
    private void updataStudyTime() {
        // Adds the time since start_time unless the clock is stopped at -1.
        if (start_time != -1) {
            study_time = study_time + (SystemClock.uptimeMillis() - start_time);
        }
        LogerUtil.d(TAG, "updataStudyTime study_time=" + study_time);
    }


    /**
     * 用户名水印的随机位移动画
     */
    private TranslateAnimation createTranslateAnimation(final int viewWidth, final int viewHeight) {
        // Moves the watermark to a random point within the player, or within the whole rotated
        // screen in full screen, at 6 ms per pixel; e.g. dx 300 and dy 400 give 500 px and 3000
        // ms. fillAfter keeps it at the end point, which becomes the next start, and each end
        // starts the next move until canShow is false.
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
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                fromX, toX,
                fromY, toY
        );
        mTranslateAnimation.setDuration(time);

        mTranslateAnimation.setFillAfter(true);

        mTranslateAnimation.setZAdjustment(Animation.ZORDER_TOP);

        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationStart");
                // If the loop was stopped before this animation began, it is cancelled and the
                // label hidden.
                if (!canShow) {
                    animation.cancel();
                    userNameView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LogerUtil.d("TranslateAnimation", "onAnimationEnd");
                fromX = toX;
                fromY = toY;
                if (canShow) {
                    userNameView.startAnimation(createTranslateAnimation(viewWidth, viewHeight));
                } else {
                    isShow = false;
                    userNameView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mTranslateAnimation;
    }

}
