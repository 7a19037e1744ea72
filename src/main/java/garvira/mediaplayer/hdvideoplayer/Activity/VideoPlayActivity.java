/*
 * Plays videos from a shared list full screen on a resizable surface, with auto-hiding controls, a
 * lock overlay, four scale modes, pinch zoom, and swipes for brightness (left half), volume (right
 * half) and seeking (horizontal). onCreate reads the intent, initViews builds the views and
 * player, and setListeners wires the handlers. Playback starts when surfaceCreated calls
 * startPlayback, which may offer to resume a position saved in preferences. A scheduler posts a
 * message each second so updateProgress refreshes times and seek bars on the UI thread. The
 * player, many views and the hide runnable are static so static helpers can reach them.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import garvira.mediaplayer.hdvideoplayer.R;
import garvira.mediaplayer.hdvideoplayer.Activity.Model.FloatingService;
import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.DefaultFloatingListener;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.FloatingWindowListener;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.PreferenceHelper;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.ResizeSurfaceView;

/**
 * Acts as its own listener for every MediaPlayer callback, for the surface holder and for the
 * floating-window request. Player events, surface lifetime and the floating button therefore all
 * land in the methods below and share its fields.
 */
public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, FloatingWindowListener {


    /**
     * Shared player. It is created in initViews, then released and set to null by onBackPressed or
     * onDestroy, so the static helpers and the progress tick check it for null before use.
     */
    public static MediaPlayer mediaPlayer;
    public static ResizeSurfaceView surfaceView;

    /**
     * Single worker that triggers the one-second progress ticks; onDestroy shuts it down.
     */
    ScheduledExecutorService scheduler;
    LinearLayout fullscreenLayout, previousLayout, playLayout, nextLayout, scaleLayout;
    /**
     * Path of the item being played: the intent's value at first, then replaced whenever next,
     * previous, completion or the can't-play dialog moves to another list entry.
     */
    private String videoPath = "";
    /**
     * Only handed to the empty applyState hook in startPlayback.
     */
    private int playbackState = 0;
    /**
     * Milliseconds before the hide runnable fires after a control is touched. Each handler cancels
     * the pending run and reposts it, so the countdown restarts on every interaction. Controls
     * shown by toggleControls use 3000 ms instead.
     */
    public int hideDelayMs = 1000;
    /**
     * Position in videoList of the current item, and also the suffix of the per-video preference
     * keys, for example "duration3". Next and previous change it before any bounds check, so it
     * can equal the list size or be -1 when the activity is about to close.
     */
    int currentIndex = 0;
    /**
     * Target of the floating button. It is a DefaultFloatingListener from onCreate until
     * startPlayback installs this activity, whose startFloatingWindow launches the service.
     */
    private FloatingWindowListener floatingListener;
    /**
     * isFullscreen tracks the fullscreen button's toggle. finishOnNext makes next, previous and
     * completion finish the activity instead of moving through the list, and makes initViews draw
     * those two buttons disabled; onCreate sets it false.
     */
    boolean isFullscreen = false, finishOnNext = false;
    public static TextView forwardText;
    public static ImageView playButton;
    public static SeekBar seekBar;
    public static SeekBar seekBarSecondary;

    /**
     * Layout parameters of the surface, fetched in startPlayback. The scale button and pinch zoom
     * write sizes into it, so until startPlayback reaches that assignment it is null and their try
     * blocks absorb the failure.
     */
    public static FrameLayout.LayoutParams videoLayoutParams;

    /**
     * Where the current touch went down; on ACTION_UP it is compared against touchSlop to judge
     * how far the finger travelled.
     */
    private int touchDownX, touchDownY;
    TextView currentTime, totalTime, currentTimeSecondary, totalTimeSecondary;
    /**
     * Posted on uiHandler to hide or show the controls, and built by createHideRunnable in
     * initViews. Every post is preceded by a removeCallbacks, so at most one run is pending at a
     * time.
     */
    public static Runnable hideControlsRunnable;

    /**
     * Static views shared with toggleControls, animateControls and updatePlayButton, which have no
     * instance to reach them through.
     */
    public static LinearLayout bottomControls;
    TextView zoomPercentage;
    FrameLayout parentView;
    public static RelativeLayout titleContainer, forwardLayout;
    private AudioManager audioManager;
    private ScaleGestureDetector scaleDetector;
    public static Activity activityContext;
    public static ImageView volumeIcon;
    public static SeekBar volumeSeek;
    /**
     * Mode latches for one touch sequence. The first swipe kind to be recognised clears the other
     * flags, so a drag that starts as brightness cannot turn into volume or seeking until
     * ACTION_UP sets all of them back to true. A pinch clears all three.
     */
    boolean brightnessAllowed = true, volumeAllowed = true, seekAllowed = true;
    boolean tapAllowed = true;
    ImageView backwardButton, ratioButton, forwardButton, fullscreenButton, backButton, nextButton, previousButton;
    ImageView floatingButton;
    /**
     * Next scale to apply when the scale button is tapped: 0 native size, 1 fit, 2 fivefold zoom,
     * 3 a 4:3 frame, then back to 0.
     */
    int scaleMode = 0;
    String logTag = "video_view_activity";
    public static ImageView lockView, cutButton, unlockView;
    /**
     * Static, so a lock set by one instance is still in force when the next instance calls
     * animateControls at the end of initViews.
     */
    public static boolean controlsLocked = false;
    public static RelativeLayout transparentView;
    /**
     * Pixel distance that one axis of a move must exceed to count toward a swipe direction; it is
     * also the bound used on ACTION_UP to judge whether the touch moved.
     */
    private int touchSlop;
    private OrientationEventListener orientationListener;
    private boolean tapValid = true;

    public static SeekBar brightnessSeek;

    FrameLayout mainLayout;
    public static ArrayList<VideoItem> videoList = new ArrayList<>();  // Store video list statically
    float viewWidth, viewHeight;  // Dimensions used for gesture calculations
    public static ImageView brightnessIcon;
    double zoomScale;
    /**
     * Shared handler for the hide runnable. It is static so that the static toggleControls cancels
     * and posts on the same queue the listeners use.
     */
    public static Handler uiHandler = new Handler();
    TextView titleText;
    GestureDetector gestureDetector;

    final int maxStep = 10;
    String resumeDefault = "0";
    String selectedValue = null;
    /**
     * Frame size of the current video, taken first from the Glide thumbnail and then from
     * onPrepared; the scale modes read the size from the player instead.
     */
    int videoWidth = 0;
    int videoHeight = 0;


    /**
     * Replaces the shared list by reference. The list must be set before the activity starts,
     * because the intent's position indexes into it in startPlayback and in the dialogs.
     */
    public static void setVideoList(ArrayList<VideoItem> videoList) {
        VideoPlayActivity.videoList = videoList;
    }



    /**
     * Position of the previous move event. It is advanced at the end of each classified
     * ACTION_MOVE, so each delta is the step since that event rather than since the touch went
     * down.
     */
    private float touchStartX, touchStartY; // Variables to store the starting touch position


    /**
     * Reads the intent, stores the path as the last played video, asks Glide for the first frame's
     * size, then builds views and listeners in that order, since setListeners needs the views that
     * initViews finds. Playback does not start here but when the surface is created. The screen is
     * kept on, and landscape is requested until onVideoSizeChanged chooses by the video's shape.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        this.floatingListener = new DefaultFloatingListener();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        finishOnNext = false;

        // Missing extras give index 0 and null strings; surfaceCreated skips playback when the
        // path is null.
        currentIndex = getIntent().getIntExtra("position", 0);
        bucketName = getIntent().getStringExtra("folderName");
        videoPath = getIntent().getStringExtra("video_path");

        // Save recently played video
        saveLastPlayedVideo();
        // The load is asynchronous, so the size may still be unset when playback begins, and
        // onPrepared can write it first.
        Glide.with(this)
                .asBitmap()
                .load(videoPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The first frame's size is the video's own; viewWidth and viewHeight
                        // keep the display size that the gestures read.
                        videoWidth = bitmap.getWidth();
                        videoHeight = bitmap.getHeight();

                    }
                });

        initViews();
        setListeners();
    }


    /**
     * Looks up every view, hides the overlays, starts the progress ticks, creates the MediaPlayer
     * with this activity as all its listeners, and ends by applying the current lock state. The
     * player must exist before surfaceCreated, which does nothing when it is null.
     */
    public void initViews() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Kept statically so that the static toggleControls can load its animations.
        activityContext = this;

        floatingButton = findViewById(R.id.btnFloatingWindow);

        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        // The holder callback makes surfaceCreated the entry point of playback.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceHolder.addCallback(this);

        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        forwardText = (TextView) findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        loadingBar = (ProgressBar) findViewById(R.id.app_video_loading);
        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        seekBar = (SeekBar) findViewById(R.id.progress);
        seekBarSecondary = (SeekBar) findViewById(R.id.progress1);



        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);
        currentTimeSecondary = (TextView) findViewById(R.id.current1);
        totalTimeSecondary = (TextView) findViewById(R.id.total1);
        bottomControls = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        parentView = (FrameLayout) findViewById(R.id.parentview);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        lockView = findViewById(R.id.lock_view);
        cutButton = findViewById(R.id.iv_video_cut);
        unlockView = findViewById(R.id.ivunlock_view);
        transparentView = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        gestureDetector = new GestureDetector(this, new GestureListener());

        // Screen size at creation. The gesture code splits brightness from volume at half this
        // width, so on a 2340-pixel-wide screen a vertical swipe with x below 1170 changes
        // brightness. The height scales the volume steps.
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        viewHeight = getResources().getDisplayMetrics().heightPixels;
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);

        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);



        zoomPercentage = (TextView) findViewById(R.id.zoom_percentage);
        zoomPercentage.setVisibility(View.GONE);

        // onCreate has just cleared finishOnNext, so on creation the enabled branch is the one
        // taken.
        if (finishOnNext) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.pre_disable);
            nextButton.setBackgroundResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setBackgroundResource(R.drawable.pre);
            nextButton.setBackgroundResource(R.drawable.next);
        }

        mainLayout = findViewById(R.id.main_layout);

        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeek = findViewById(R.id.broght_seek);
        // Removing the thumbs turns these seek bars into plain indicators for position, brightness
        // and volume.
        seekBar.setThumb(null);
        seekBar.setPadding(5, 5, 5, 5);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        seekBarSecondary.setThumb(null);
        seekBarSecondary.setPadding(5, 5, 5, 5);
        volumeIcon = findViewById(R.id.volume);
        volumeSeek = findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5,5,5,5);
        ratioButton = findViewById(R.id.ratio);

        // The worker thread cannot touch views, so each tick only sends a message, and
        // progressHandler runs updateProgress on the UI thread. The first tick comes 200 ms after
        // start and each later one 1000 ms after the previous tick finishes.
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.scheduler.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        // Controls start hidden; a single tap shows them through toggleControls.
        bottomControls.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);

        // Must run before any listener cancels or posts hideControlsRunnable.
        createHideRunnable();

        // A fresh player is made for each instance and replaces the static one.
        VideoPlayActivity.mediaPlayer = new MediaPlayer();

        VideoPlayActivity.mediaPlayer.setOnCompletionListener(this);
        VideoPlayActivity.mediaPlayer.setOnErrorListener(this);
        VideoPlayActivity.mediaPlayer.setOnInfoListener(this);
        VideoPlayActivity.mediaPlayer.setOnPreparedListener(this);
        VideoPlayActivity.mediaPlayer.setOnSeekCompleteListener(this);
        VideoPlayActivity.mediaPlayer.setOnVideoSizeChangedListener(this);

        // Applies the lock state left in the static controlsLocked. Locked shows the unlock
        // overlay; unlocked slides the controls in and leaves them up until a tap or a hide fires.
        animateControls(controlsLocked);
    }

    /**
     * Stores the full path under "last_played_video". onPause later writes the item's name to the
     * same key, so the stored form depends on which of the two ran last.
     */
    private void saveLastPlayedVideo() {
        PreferenceHelper.saveString(this, "last_played_video", videoPath);
    }

    /**
     * Locked: shows the unlock button and the transparent overlay, slides the bottom bar down and
     * the title up, and cancels any queued hide. Unlocked: removes the overlay, slides both back
     * in and also cancels the queued hide, so the controls stay until the next tap.
     */
    private void animateControls(boolean controlsLocked) {
        if (controlsLocked) {

            unlockView.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);

            updatePlayButton();
            Animation slideUp = AnimationUtils.loadAnimation(activityContext, R.anim.bottom_down);
            bottomControls.startAnimation(slideUp);
            bottomControls.setVisibility(View.INVISIBLE);


            // Uses the title's measured height. Before the first layout that height is 0, so a
            // call from initViews leaves the title in place. setFillAfter keeps the moved position
            // after the animation ends.
            TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            slide.setDuration(500);
            slide.setFillAfter(true);
            titleContainer.startAnimation(slide);
            titleContainer.setVisibility(View.INVISIBLE);

            uiHandler.removeCallbacks(hideControlsRunnable);

        } else {

            transparentView.setVisibility(View.GONE);
            unlockView.setVisibility(View.GONE);
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            Animation slidedown = AnimationUtils.loadAnimation(activityContext, R.anim.bottom_up);
            bottomControls.startAnimation(slidedown);
            bottomControls.setVisibility(View.VISIBLE);

            TranslateAnimation animate = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleContainer.startAnimation(animate);
            titleContainer.setVisibility(View.VISIBLE);

            uiHandler.removeCallbacks(hideControlsRunnable);

        }

    }

    /**
     * Wires every control. Most handlers first cancel and repost hideControlsRunnable, which
     * restarts the hide countdown on each interaction.
     */
    public void setListeners() {
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFloatingWindow(); // Delegate to the current floating window listener
            }
        });
        // The lock and unlock buttons run the same toggle, so either one flips the state.
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsLocked) {
                    controlsLocked = false;
                } else {
                    controlsLocked = true;
                }

                animateControls(controlsLocked);
            }
        });

        unlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsLocked) {
                    controlsLocked = false;
                } else {
                    controlsLocked = true;
                }
                animateControls(controlsLocked);
            }
        });

        // The max is the duration, so progress is in milliseconds and seeks go straight to it. The
        // fromUser check ignores the programmatic updates made on each tick. The label shows the
        // position read before the seek, so it catches up on the next tick.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            uiHandler.removeCallbacks(hideControlsRunnable);
                            uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                            mediaPlayer.getDuration();// total time
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.seekTo(progress);
                            currentTime.setText(formatTime(currentPosition));
                        }

                    }

                } catch (Exception e) {


                }
            }


            public void onStartTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);

            }
        });


        // isFullscreen starts false while initViews has already set FLAG_FULLSCREEN. The first tap
        // therefore takes the second branch and stays landscape, and the next tap clears the flag
        // and asks for portrait.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                if (isFullscreen) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullscreen = false;
                    fullscreenButton.setBackgroundResource(R.drawable.portrait);
                } else {
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullscreen = true;
                    fullscreenButton.setBackgroundResource(R.drawable.full_screen);
                }


            }
        });


        // The back arrow takes the same path as the system back: progress is saved and the player
        // released.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Advances one item. It stops and resets the player, prepares the new path synchronously
        // on the UI thread, starts it, and resets both seek bars to the new duration. Past the
        // last item it closes through onBackPressed.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideControlsRunnable);
                    uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);

                    if (finishOnNext) {
                        finishOnNext = false;
                        finish();
                    } else {
                        // Incremented before the bounds check. With 5 items and index 4 it becomes
                        // 5, which fails the check and closes the activity.
                        currentIndex += 1;
                        updatePlayButton();
                        if (currentIndex < videoList.size()) {


                            videoPath = videoList.get(currentIndex).getPath();

                            try {
                                titleText.setText(videoList.get(currentIndex).getName());
                                VideoPlayActivity.mediaPlayer.stop();
                                VideoPlayActivity.mediaPlayer.reset();
                                VideoPlayActivity.mediaPlayer.setDataSource(videoPath);

                                // prepare blocks until the file is ready. An IOException here
                                // leaves the new title shown on a reset, idle player.
                                VideoPlayActivity.mediaPlayer.prepare();
                                VideoPlayActivity.mediaPlayer.start();
                                VideoPlayActivity.seekBar.setProgress(0);
                                VideoPlayActivity.seekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());

                                VideoPlayActivity.seekBarSecondary.setProgress(0);
                                VideoPlayActivity.seekBarSecondary.setMax(VideoPlayActivity.mediaPlayer.getDuration());
                                new Thread(VideoPlayActivity.this).start();
                            } catch (IOException e) {
                                Log.e(logTag, "onClick: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        // end of list, so close the video
                        else {
                            onBackPressed();
                        }
                    }

                } catch (Exception ex) {
                    Log.e(logTag, "onClick: " + ex.getMessage());
                }
            }
        });

        // Mirror of next: steps back one item, or closes when the index drops to -1.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideControlsRunnable);
                    uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                    if (finishOnNext) {
                        finishOnNext = false;

                        finish();
                    } else {


                        currentIndex -= 1;
                        updatePlayButton();

                        if (currentIndex >= 0 && videoList.size() > 0) {

                            videoPath = videoList.get(currentIndex).getPath();
                            try {
                                VideoPlayActivity.mediaPlayer.stop();
                                VideoPlayActivity.mediaPlayer.reset();
                                VideoPlayActivity.mediaPlayer.setDataSource(videoPath);
                                VideoPlayActivity.mediaPlayer.prepare();
                                VideoPlayActivity.mediaPlayer.start();
                                VideoPlayActivity.seekBar.setProgress(0);
                                VideoPlayActivity.seekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());

                                VideoPlayActivity.seekBarSecondary.setProgress(0);
                                VideoPlayActivity.seekBarSecondary.setMax(VideoPlayActivity.mediaPlayer.getDuration());

                                titleText.setText(videoList.get(currentIndex).getName());
                                new Thread(VideoPlayActivity.this).start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // at 0th video in list, so we can't go back anymore. close the video
                        else {
                            onBackPressed();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        // Toggles play and pause, then redraws the icon from the player's actual state.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayButton();
            }
        });

        // Each case sets the surface size, stores it in videoLayoutParams, then advances
        // scaleMode. An exception skips the advance, so the same mode is tried again on the next
        // tap.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                switch (scaleMode) {
                    case 0: // Native video size
                        try {
                            // Native size is the video's own pixel size, so a 1280x720 video takes
                            // 1280x720 pixels whatever the screen.
                            int width = mediaPlayer.getVideoWidth();
                            int height = mediaPlayer.getVideoHeight();

                            videoLayoutParams.width = width;
                            videoLayoutParams.height = height;
                            surfaceView.adjustSize(width, height);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.scale);
                            scaleMode++;
                        } catch (Exception e) {

                        }
                        break;
                    case 1: // Fit to screen keeping the aspect ratio
                        try {
                            float videoWidth = mediaPlayer.getVideoWidth();
                            float videoHeight = mediaPlayer.getVideoHeight();
                            float videoRatio = videoWidth / videoHeight;
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;
                            int screenHeight = displayMetrics.heightPixels;
                            float screenRatio = (float) screenWidth / (float) screenHeight;

                            // A video wider than the screen fills the width; otherwise it fills
                            // the height. On a 2340x1080 screen (ratio about 2.17), a 1280x720
                            // video (1.78) becomes 1920x1080, while a 2560x1072 video (about 2.39)
                            // becomes 2340x979.
                            if (videoRatio > screenRatio) {
                                videoLayoutParams.width = screenWidth;
                                videoLayoutParams.height = (int) ((float) screenWidth / videoRatio);
                            } else {
                                videoLayoutParams.width = (int) ((float) screenHeight * videoRatio);
                                videoLayoutParams.height = screenHeight;
                            }
                            surfaceView.adjustSize(videoLayoutParams.width, videoLayoutParams.height);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.original);
                            scaleMode++;
                        } catch (Exception e) {

                        }
                        break;
                    case 2: // Zoom
                        try {
                            // Five times the native size: 1280x720 becomes 6400x3600, most of
                            // which lies off screen.
                            int zoomWidth = mediaPlayer.getVideoWidth() * 5;
                            int zoomHeight = mediaPlayer.getVideoHeight() * 5;
                            videoLayoutParams.width = zoomWidth;
                            videoLayoutParams.height = zoomHeight;
                            surfaceView.adjustSize(zoomWidth, zoomHeight);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.zoom);
                            scaleMode++;
                        } catch (Exception e) {

                        }
                        break;
                    case 3: // 4:3 frame
                        try {
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            int width, height;
                            // The division happens before the multiply. On a 2340x1080 landscape
                            // screen the height stays 1080 and the width is 1080 / 3 * 4 = 1440; a
                            // height of 1078 gives a width of 1436.
                            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                                width = displayMetrics.widthPixels;
                                height = displayMetrics.widthPixels / 4 * 3;
                            } else {
                                height = displayMetrics.heightPixels;
                                width = displayMetrics.heightPixels / 3 * 4;
                            }
                            videoLayoutParams.width = width;
                            videoLayoutParams.height = height;
                            surfaceView.adjustSize(width, height);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.strach);
                            // Resetting to 0 closes the cycle, so the next tap returns to native
                            // size.
                            scaleMode = 0;
                        } catch (Exception e) {

                        }

                        break;
                }


            }
        });


        // Consumes touches on the bottom bar so they do not reach the swipe handling behind it,
        // and restarts the hide countdown.
        bottomControls.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);

                return true;
            }
        });


        // Feeds each event first to the tap detector, which toggles the controls on a confirmed
        // single tap, then to the pinch detector, then classifies moves into brightness, volume or
        // seeking. Returning true keeps the move and up events of the gesture coming to this
        // listener.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);

                float currentX = event.getX();
                float currentY = event.getY();


                scaleDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = currentX; // Store initial X position
                        touchStartY = currentY; // Store initial Y position
                        touchDownX = (int) currentX;
                        touchDownY = (int) currentY;
                        break;

                    // Classifies by the step since the last handled move. When both axes pass the
                    // slop, the larger one wins; when only one passes, that axis wins. When
                    // neither passes, or an axis equals the slop exactly, it returns before
                    // updating touchStart, so small steps add up until one axis clears the slop.
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = currentX - touchStartX; // Calculate swipe distance
                        float deltaY = currentY - touchStartY; // Calculate swipe distance

                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);

                        boolean isVerticalSwipe = false;

                        if (absDeltaX > touchSlop && absDeltaY > touchSlop) {
                            if (absDeltaX < absDeltaY) {
                                isVerticalSwipe = true;  // Primarily vertical
                            }
                        } else if (absDeltaX < touchSlop && absDeltaY > touchSlop) {
                            isVerticalSwipe = true;  // Primarily vertical
                        } else if (absDeltaX > touchSlop && absDeltaY < touchSlop) {
                            isVerticalSwipe = false; // Primarily horizontal
                        } else {
                            return true; // No clear direction yet
                        }

                        if (isVerticalSwipe) {
                            // The left half of the screen changes brightness. Once this mode is
                            // latched, volumeAllowed is false, so drifting into the right half
                            // during the same drag changes nothing.
                            if (currentX < viewWidth / 2 && brightnessAllowed) {
                                if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayButton();
                                    bottomControls.setVisibility(FrameLayout.INVISIBLE);
                                    titleContainer.setVisibility(FrameLayout.INVISIBLE);
                                }
                                zoomPercentage.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.VISIBLE);
                                brightnessSeek.setVisibility(View.VISIBLE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                brightnessAllowed = true;
                                volumeAllowed = false;
                                seekAllowed = false;
                                tapAllowed = false;

                                // From Android 6.0, writing the system brightness setting needs
                                // the write-settings grant. Without it the dialog offering that
                                // screen is shown instead of changing brightness.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (Settings.System.canWrite(VideoPlayActivity.this)) {
                                        if (deltaY > 0) {
                                            // Swipe down
                                            decreaseBrightness(absDeltaY);

                                        } else if (deltaY < 0) {
                                            // Swipe up
                                            increaseBrightness(absDeltaY);

                                        }

                                    } else {
                                        showWriteSettingsDialog();

                                    }
                                } else {
                                    if (deltaY > 0) {
                                        // Swipe down
                                        decreaseBrightness(absDeltaY);

                                    } else if (deltaY < 0) {
                                        // Swipe up
                                        increaseBrightness(absDeltaY);

                                    }

                                }

                            } else if (volumeAllowed) {
                                // Reached by any vertical swipe that brightness did not take, as
                                // long as no other mode has latched; it changes the music stream
                                // volume.
                                if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayButton();
                                    bottomControls.setVisibility(FrameLayout.INVISIBLE);
                                    titleContainer.setVisibility(FrameLayout.INVISIBLE);
                                }
                                zoomPercentage.setVisibility(View.GONE);

                                volumeIcon.setVisibility(View.VISIBLE);
                                volumeSeek.setVisibility(View.VISIBLE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                brightnessAllowed = false;
                                volumeAllowed = true;
                                seekAllowed = false;
                                tapAllowed = false;


                                if (deltaY > 0) {
                                    // Swipe down
                                    decreaseVolume(absDeltaY);

                                } else if (deltaY < 0) {
                                    // Swipe up
                                    increaseVolume(absDeltaY);

                                }


                            }

                        } else {
                            if (seekAllowed) {
                                if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayButton();
                                    bottomControls.setVisibility(FrameLayout.INVISIBLE);
                                    titleContainer.setVisibility(FrameLayout.INVISIBLE);
                                }
                                zoomPercentage.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.VISIBLE);
                                forwardText.setVisibility(View.VISIBLE);
                                brightnessAllowed = false;
                                volumeAllowed = false;
                                seekAllowed = true;
                                tapAllowed = false;

                                // Playback is muted while scrubbing; ACTION_UP restores full
                                // volume.
                                mediaPlayer.setVolume(0f, 0f); // Set volume to mute
                                if (deltaX > 0) {
                                    seekForward(absDeltaX);

                                } else if (deltaX < 0) {
                                    seekBackward(absDeltaX);

                                }

                            }
                        }


                        // Update the initial position for the next move
                        touchStartX = currentX;
                        touchStartY = currentY;
                        break;

                    // End of touch: restores playback volume, re-enables every swipe mode and
                    // hides every gesture overlay, ready for the next drag.
                    case MotionEvent.ACTION_UP:
                        try {
                            // Restore the volume after the swipe ends
                            mediaPlayer.setVolume(1f, 1f); // Set volume back to normal
                            brightnessAllowed = true;
                            volumeAllowed = true;
                            seekAllowed = true;
                            tapAllowed = true;
                            zoomPercentage.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);
                            if (Math.abs(currentX - touchDownX) > touchSlop || Math.abs(currentY - touchDownY) > touchSlop) {
                                tapValid = false; // Movement is too large to be a tap
                            }
                            // Clear state
                            touchStartX = touchStartY = 0;
                            touchDownX = 0;
                            tapValid = true; // Reset tap validity
                        } catch (Exception e) {
                            // Any failure here, such as a player that was already released,
                            // finishes the activity.
                            finish();
                        }
                        break;
                }
                return true;


            }
        });

    }

    /**
     * Shows a custom dialog whose OK button opens the system screen for granting this package
     * write access to settings, which setBrightness needs on Android 6.0 and later.
     */
    private void showWriteSettingsDialog() {
        try {
            AlertDialog.Builder videoBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
            View dialogLayoutVideo = getLayoutInflater().inflate(R.layout.dialog_writesetting, null);
            videoBuilder.setView(dialogLayoutVideo);

            TextView ok = dialogLayoutVideo.findViewById(R.id.ok);
            final AlertDialog alertDialogVideo = videoBuilder.create();


            alertDialogVideo.show();


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogVideo.dismiss();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Only logs. When the overlay permission screen returns, nothing here restarts the floating
     * window.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("TAG", "onActivityResult: " + requestCode + "  >  " + resultCode);
    }

    /**
     * Names the current item, and on OK moves to the next one: the player is reset onto the new
     * path and the held surface, prepared, and both seek bars are reset. When there is no next
     * item, only the seek bars and the icon are refreshed.
     */
    public void showCantPlayDialog() {
        try {
            AlertDialog.Builder videoBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
            View dialogLayoutVideo = getLayoutInflater().inflate(R.layout.dialog_cantplay, null);
            videoBuilder.setView(dialogLayoutVideo);

            TextView videoNameText = dialogLayoutVideo.findViewById(R.id.text_videoname);

            TextView okBtn = dialogLayoutVideo.findViewById(R.id.ok);


            // A currentIndex outside the list throws here, and the outer catch then drops the
            // dialog.
            videoNameText.setText(videoList.get(currentIndex).getName());


            final AlertDialog alertDialogVideo = videoBuilder.create();

            alertDialogVideo.show();


            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogVideo.dismiss();

                    try {
                        currentIndex += 1;
                        if (currentIndex < videoList.size()) {
                            videoPath = videoList.get(currentIndex).getPath();
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(videoPath);
                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();
                            }

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                    }
                    surfaceView.requestFocus();
                    seekBar.setProgress(0);
                    seekBarSecondary.setProgress(0);
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBarSecondary.setMax(mediaPlayer.getDuration());

                    new Thread(VideoPlayActivity.this).start();
                    updatePlayButton();
                }
            });


        } catch (Exception ex) {
        }
    }

    /**
     * Called from surfaceCreated. Makes this activity the floating listener, runs the three empty
     * hooks, then loads the current path. With "SHOW_RESUME" at "0" it restarts when the saved
     * hours, minutes and seconds equal the saved totals, and otherwise asks through
     * showResumeDialog. Any other value prepares without asking, and onPrepared starts playback.
     */
    void startPlayback() {
        this.setFloatingListener(this);
        this.setupWindow(getWindow());

        this.prepareDisplay();
        this.applyState(this.playbackState);
        try {
            titleText.setText(videoList.get(currentIndex).getName());
            // The comparison works on whole seconds, so a video left at 1:02:05 of a 1:02:05.8
            // length counts as finished and restarts without a dialog.
            if (PreferenceHelper.getString(VideoPlayActivity.this, "SHOW_RESUME").equals("0")) {

                if (PreferenceHelper.getInt(VideoPlayActivity.this, ("hour" + currentIndex)) == PreferenceHelper.getInt(VideoPlayActivity.this, ("total_hour" + currentIndex)) &&
                        PreferenceHelper.getInt(VideoPlayActivity.this, ("second" + currentIndex)) == PreferenceHelper.getInt(VideoPlayActivity.this, ("total_second" + currentIndex)) &&
                        PreferenceHelper.getInt(VideoPlayActivity.this, ("minute" + currentIndex)) == PreferenceHelper.getInt(VideoPlayActivity.this, ("total_minute" + currentIndex))) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(this.videoPath);
                        mediaPlayer.prepare();

                    } catch (Exception e) {
                        Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                        showCantPlayDialog();
                    }
                    new Thread(VideoPlayActivity.this).start();

                } else {
                    showResumeDialog();

                }
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.videoPath);
                mediaPlayer.prepare();
            }

            // Fetched after loading, so the scale button and pinch zoom can resize the surface
            // only once this line has run.
            videoLayoutParams=(FrameLayout.LayoutParams)surfaceView.getLayoutParams();
            updatePlayButton();

        } catch (Exception ex) {
        }
    }

    /**
     * Start over prepares the path from 0. Resume prepares it and seeks to the millisecond
     * position stored under "duration" plus the index. Either way both seek bars get the new
     * duration.
     */
    private void showResumeDialog() {
        try {
            final AlertDialog.Builder videoBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
            View dialogLayoutVideo = getLayoutInflater().inflate(R.layout.dialog_startresume, null);
            videoBuilder.setView(dialogLayoutVideo);

            TextView videoNameText = dialogLayoutVideo.findViewById(R.id.text_videoname);
            TextView startBtn = dialogLayoutVideo.findViewById(R.id.startover);
            TextView resumeBtn = dialogLayoutVideo.findViewById(R.id.resume);
            videoNameText.setText(videoList.get(currentIndex).getName());

            final AlertDialog alertDialogVideo = videoBuilder.create();
            alertDialogVideo.show();


            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogVideo.dismiss();
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoPath);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();

                    } catch (IOException e) {
                        showCantPlayDialog();
                        e.printStackTrace();
                    }

                    surfaceView.requestFocus();
                    seekBar.setProgress(0);
                    seekBarSecondary.setProgress(0);
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBarSecondary.setMax(mediaPlayer.getDuration());

                    new Thread(VideoPlayActivity.this).start();
                    updatePlayButton();
                }
            });


            resumeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogVideo.dismiss();
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoPath);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }

                        surfaceView.requestFocus();
                        // The stored value is the millisecond position that saveProgress wrote on
                        // the last back press while this index was playing.
                        seekBar.setProgress(PreferenceHelper.getInt(VideoPlayActivity.this, "duration" + currentIndex));
                        seekBarSecondary.setProgress(PreferenceHelper.getInt(VideoPlayActivity.this, "duration" + currentIndex));
                        mediaPlayer.seekTo(PreferenceHelper.getInt(VideoPlayActivity.this, "duration" + currentIndex));
                        seekBar.setMax(mediaPlayer.getDuration());
                        seekBarSecondary.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayActivity.this).start();
                        updatePlayButton();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            });


        } catch (Exception ex) {
        }
    }

    /**
     * Runs on the UI thread once per tick. While paused it returns without changes, so the labels
     * and bars keep their last values. Both label pairs and both bars get the same position and
     * duration, formatted by formatTime.
     */
    private void updateProgress() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                totalTime.setText(formatTime(mediaPlayer.getDuration()));

                currentTimeSecondary.setText(formatTime(mediaPlayer.getCurrentPosition()));
                totalTimeSecondary.setText(formatTime(mediaPlayer.getDuration()));
                seekBar.setProgress(currentPosition);
                seekBarSecondary.setProgress(currentPosition);
                updatePlayButton();
            }
        } catch (IllegalFormatConversionException e) {

        }
    }

    /**
     * Static so the hide runnable and the gesture code can call it. The null check covers ticks
     * that arrive after the player has been released.
     */
    public static void updatePlayButton() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
            } else {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * Creates the shared runnable that runs hideControlsTask; initViews calls it before any
     * handler posts it.
     */
    public static void createHideRunnable() {

        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                hideControlsTask();
            }
        };
    }

    /**
     * Toggles instead of only hiding. If the controls are visible when it fires they slide out; if
     * they are hidden they slide in and a new hide is queued.
     */
    public static void hideControlsTask() {
        toggleControls();


    }

    /**
     * Visible controls slide out, and a queued hide is dropped so they stay hidden; hidden ones
     * slide in, and a hide is queued 3000 ms later.
     */
    public static void toggleControls() {


        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
            uiHandler.removeCallbacks(hideControlsRunnable);
            updatePlayButton();
            Animation slideUp = AnimationUtils.loadAnimation(activityContext, R.anim.bottom_down);
            bottomControls.startAnimation(slideUp);
            bottomControls.setVisibility(View.INVISIBLE);
            TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            slide.setDuration(500);
            slide.setFillAfter(true);
            titleContainer.startAnimation(slide);
            titleContainer.setVisibility(View.INVISIBLE);
        } else {
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(activityContext, R.anim.bottom_up);

            bottomControls.startAnimation(slideDown);
            bottomControls.setVisibility(View.VISIBLE);

            TranslateAnimation animate = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleContainer.startAnimation(animate);
            titleContainer.setVisibility(View.VISIBLE);

            uiHandler.removeCallbacks(hideControlsRunnable);
            uiHandler.postDelayed(hideControlsRunnable, 3000);

        }

    }


    /**
     * Finds the surface again and registers this activity on its holder, so surfaceCreated runs
     * again when the surface is rebuilt on return.
     */
    protected void onResume() {
        super.onResume();

        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceHolder.addCallback(this);
    }


    protected void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }


    /**
     * Records the current item's name as the last played video and the folder name as the last
     * folder, and stores the name with the folder name as its key. When currentIndex is past the
     * end, as after next on the last item, the previous item is used: with 5 items and index 5,
     * item 4. An index of -1 throws on the first lookup, and the catch leaves nothing saved.
     */
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (videoList != null) {
            try {
                if (videoList.size() > currentIndex) {
                    PreferenceHelper.saveString(VideoPlayActivity.this, "last_played_video", videoList.get(currentIndex).getName());
                    PreferenceHelper.saveString(VideoPlayActivity.this, "last_bucket", bucketName);
                    PreferenceHelper.saveString(VideoPlayActivity.this, bucketName, videoList.get(currentIndex).getName());
                } else if (currentIndex >= 0) {
                    PreferenceHelper.saveString(VideoPlayActivity.this, "last_played_video", videoList.get(currentIndex - 1).getName());
                    PreferenceHelper.saveString(VideoPlayActivity.this, "last_bucket", bucketName);
                    PreferenceHelper.saveString(VideoPlayActivity.this, bucketName, videoList.get(currentIndex - 1).getName());
                }
            } catch (Exception ex) {
            }
        }
        super.onPause();
    }

    /**
     * Saves the current position and the length under keys suffixed with the index, each split
     * into hours, minutes and seconds, plus the raw position in milliseconds for resume. Nothing
     * is saved while paused. For a length of 3,725,000 ms the totals are 1, 2 and 5.
     */
    protected void saveProgress(int index) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int durationVal = mediaPlayer.getDuration();
                    int durationCurr = mediaPlayer.getCurrentPosition();
                    int durationH = durationVal / (1000 * 60 * 60);
                    int durationM = (durationVal % (1000 * 60 * 60)) / (1000 * 60);
                    int durationS = ((durationVal % (1000 * 60 * 60)) % (1000 * 60) / 1000);

                    int durationHCurr = durationCurr / (1000 * 60 * 60);
                    int durationMCurr = (durationCurr % (1000 * 60 * 60)) / (1000 * 60);
                    int durationSCurr = ((durationCurr % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                    if (durationH > 0) {
                        // Prints the position and the length to standard output, with hours
                        // included only when the length reaches an hour.
                        System.out.print(" 1 = " + index + String.format("%02d:%02d:%02d/%02d:%02d:%02d", durationHCurr, durationMCurr, durationSCurr, durationH, durationM, durationS));
                    } else {
                        System.out.print(" 1 = " + index + String.format("%02d:%02d/%02d:%02d", durationMCurr, durationSCurr, durationM, durationS));
                    }
                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("hour" + index), durationHCurr);
                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("minute" + index), durationMCurr);
                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("second" + index), durationSCurr);

                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("total_hour" + index), durationH);
                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("total_minute" + index), durationM);
                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("total_second" + index), durationS);
                    PreferenceHelper.saveInt(VideoPlayActivity.this, ("duration" + index), mediaPlayer.getCurrentPosition());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Lets the superclass finish the activity, asks for portrait and clears fullscreen. It then
     * saves progress while the player is still alive, and finally releases the player and nulls
     * the static field so later ticks and callbacks see no player.
     */
    public void onBackPressed() {
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        saveProgress(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Reports success, with an empty intent, to the caller of this activity.
        setResult(RESULT_OK, new Intent());


    }

    /**
     * Stops the progress ticks and releases the player if onBackPressed has not already done so.
     */
    protected void onDestroy() {
        super.onDestroy();
        scheduler.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {


    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {

    }



    /**
     * Plays the next list item on the same player, or closes through onBackPressed after the last
     * one.
     */
    public void onCompletion(MediaPlayer arg0) {
        if (finishOnNext) {
            finishOnNext = false;
            finish();
        } else {


            currentIndex += 1;

            if (currentIndex < videoList.size()) {
                titleText.setText(videoList.get(currentIndex).getName());
                videoPath = videoList.get(currentIndex).getPath();
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // end of list, so close the video
            else {
                this.onBackPressed();
            }
        }
    }

    /**
     * Records the video's size, sizes both seek bars to the duration in milliseconds, and starts
     * playback. The paths that only prepare rely on this to begin playing.
     */
    public void onPrepared(MediaPlayer mediaplayer) {
        videoWidth = mediaplayer.getVideoWidth();
        videoHeight = mediaplayer.getVideoHeight();
        seekBar.setMax(mediaplayer.getDuration());
        seekBarSecondary.setMax(mediaplayer.getDuration());
        mediaplayer.start();

    }

    /**
     * Requests portrait for videos taller than they are wide, and landscape otherwise, square ones
     * included.
     */
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }


    }

    /**
     * Attaches the player to the new surface and, when a path is known, starts playback; with no
     * player yet nothing happens.
     */
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
            surfaceHolder = surfaceholder;
            if (videoPath != null) {
                startPlayback();
            }
        }


    }

    public void run() {

    }

    /**
     * Returning false reports the error as unhandled, so the player goes on to call onCompletion,
     * which moves to the next item.
     */
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        return false;
    }

    /**
     * Returning false leaves informational events unhandled.
     */
    public boolean onInfo(MediaPlayer mediaplayer, int what, int extra) {
        return false;
    }

    public void onSeekComplete(MediaPlayer mediaplayer) {
    }

    /**
     * Created on the UI thread along with the activity, so messages from the scheduler's worker
     * run updateProgress there.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            updateProgress();


        }
    };


    /**
     * Delegates to the current listener, which is a DefaultFloatingListener until startPlayback
     * installs this activity.
     */
    public void requestFloatingWindow() {
        floatingListener.startFloatingWindow();
    }

    public void setFloatingListener(FloatingWindowListener listener) {
        this.floatingListener = listener;
    }


    /**
     * Holder of the video surface. initViews and onResume set it, and it is passed to the player
     * when a new path is prepared.
     */
    SurfaceHolder surfaceHolder;
    ProgressBar loadingBar;
    String bucketName;

    /**
     * Handles touches that no child view consumed, with the same tap, pinch and swipe
     * classification as the main layout's listener. This copy changes brightness without the
     * write-settings check, does not mute while seeking, and resets its state on ACTION_UP without
     * a try block.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        float currentX = event.getX();
        float currentY = event.getY();


        scaleDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = currentX; // Store initial X position
                touchStartY = currentY; // Store initial Y position
                touchDownX = (int) currentX;
                touchDownY = (int) currentY;
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = currentX - touchStartX; // Calculate swipe distance
                float deltaY = currentY - touchStartY; // Calculate swipe distance

                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                boolean isVerticalSwipe = false;

                if (absDeltaX > touchSlop && absDeltaY > touchSlop) {
                    if (absDeltaX < absDeltaY) {
                        isVerticalSwipe = true;  // Primarily vertical
                    }
                } else if (absDeltaX < touchSlop && absDeltaY > touchSlop) {
                    isVerticalSwipe = true;  // Primarily vertical
                } else if (absDeltaX > touchSlop && absDeltaY < touchSlop) {
                    isVerticalSwipe = false; // Primarily horizontal
                } else {
                    return true; // No clear direction yet
                }

                if (isVerticalSwipe) {
                    if (currentX < viewWidth / 2 && brightnessAllowed) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControls.setVisibility(FrameLayout.INVISIBLE);
                            titleContainer.setVisibility(FrameLayout.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeek.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessAllowed = true;
                        volumeAllowed = false;
                        seekAllowed = false;
                        tapAllowed = false;
                        if (deltaY > 0) {
                            // Swipe down
                            decreaseBrightness(absDeltaY);

                        } else if (deltaY < 0) {
                            // Swipe up
                            increaseBrightness(absDeltaY);

                        }

                    } else if (volumeAllowed) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControls.setVisibility(FrameLayout.INVISIBLE);
                            titleContainer.setVisibility(FrameLayout.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);

                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeek.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessAllowed = false;
                        volumeAllowed = true;
                        seekAllowed = false;
                        tapAllowed = false;


                        if (deltaY > 0) {
                            // Swipe down
                            decreaseVolume(absDeltaY);

                        } else if (deltaY < 0) {
                            // Swipe up
                            increaseVolume(absDeltaY);

                        }


                    }

                } else {
                    if (seekAllowed) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControls.setVisibility(FrameLayout.INVISIBLE);
                            titleContainer.setVisibility(FrameLayout.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.VISIBLE);
                        forwardText.setVisibility(View.VISIBLE);
                        brightnessAllowed = false;
                        volumeAllowed = false;
                        seekAllowed = true;
                        tapAllowed = false;


                        if (deltaX > 0) {
                            seekForward(absDeltaX);

                        } else if (deltaX < 0) {
                            seekBackward(absDeltaX);

                        }

                    }
                }


                // Update the initial position for the next move
                touchStartX = currentX;
                touchStartY = currentY;
                break;

            case MotionEvent.ACTION_UP:
                brightnessAllowed = true;
                volumeAllowed = true;
                seekAllowed = true;
                tapAllowed = true;
                zoomPercentage.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                if (Math.abs(currentX - touchDownX) > touchSlop || Math.abs(currentY - touchDownY) > touchSlop) {
                    tapValid = false; // Movement is too large to be a tap
                }
                // Clear state
                touchStartX = touchStartY = 0;
                touchDownX = 0;
                tapValid = true; // Reset tap validity
                break;
        }


        return true;


    }

    /**
     * Lowers system brightness by a fixed 10 on the 0 to 255 scale per move event, whatever the
     * swipe length. The step is refused when the result would not stay above 0, so from 15 it goes
     * to 5 and stops there.
     */
    private void decreaseBrightness(float y) {
        int currentBrightness = getBrightness();
        if (currentBrightness - 10 > 0) {
            int newBrightness = currentBrightness - 10;
            setBrightness(activityContext.getWindow(), newBrightness);

        }


    }

    /**
     * Raises brightness by 10 per move event while the result stays at most 255: from 250 the step
     * is refused because 260 is too high, while 245 reaches 255.
     */
    private void increaseBrightness(float y) {
        int currentBrightness = getBrightness();
        int newBrightness = currentBrightness + 10;
        if (newBrightness <= 255) {
            setBrightness(activityContext.getWindow(), newBrightness);
        }


    }


    /**
     * Report the shared surface's laid-out size, which is 0 before it has been measured.
     */
    public static int getSurfaceWidth() {
        return surfaceView.getWidth();
    }


    public static int getSurfaceHeight() {
        return surfaceView.getHeight();
    }

    /**
     * Writes the system brightness setting and also overrides this window's brightness with the
     * same value as a fraction, so 128 becomes about 0.50. The seek bar is then synced from the
     * stored setting.
     */
    void setBrightness(Window window, int brightness) {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness / 255f;
        window.setAttributes(layoutParams);
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

    }


    /**
     * Reads the system brightness, defaulting to 0 when it is unset, and syncs the brightness bar
     * to it as a side effect.
     */
    int getBrightness() {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }





    /**
     * Pinch zoom resizes the surface directly. onScaleBegin takes a snapshot of the surface's
     * current size and turns off the swipe modes; each onScale multiplies the snapshot by the
     * detector's factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int mImageWidth;
        private int mImageHeight;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                brightnessAllowed = false;
                volumeAllowed = false;
                seekAllowed = false;
                tapAllowed = true;
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomPercentage.setVisibility(View.VISIBLE);

                // Compound assignment truncates back to int: 1000 times 1.05 gives 1050, and
                // fractional pixels are dropped on each step.
                mImageWidth *= detector.getScaleFactor();
                mImageHeight *= detector.getScaleFactor();

                // Below 300 pixels wide, the snapshot snaps back to the surface's real size
                // instead of shrinking it further. At 10000 or more the surface is left unchanged.
                if (mImageWidth < 300) {
                    mImageWidth = surfaceView.getWidth();
                    mImageHeight = surfaceView.getHeight();
                } else if (mImageWidth < 10000) {
                    surfaceView.adjustSize(mImageWidth, mImageHeight);
                    VideoPlayActivity.videoLayoutParams.height = mImageHeight;
                    VideoPlayActivity.videoLayoutParams.width = mImageWidth;
                    surfaceView.invalidate();

                    zoomScale *= detector.getScaleFactor();
                    zoomScale = Math.max(mImageWidth, Math.min(zoomScale, 8.0));
                    zoomPercentage.setText(Math.round(zoomScale / 10.0) + "%");
                }
            } catch (Exception e) {

            }
            return true;

        }

        /**
         * Returning true lets the detector go on to deliver onScale for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightnessAllowed = false;
            volumeAllowed = false;
            seekAllowed = false;
            tapAllowed = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomPercentage.setVisibility(View.VISIBLE);

            mImageWidth = surfaceView.getWidth();
            mImageHeight = surfaceView.getHeight();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Lowers the music volume in proportion to this move's length: y over the screen height, times
     * three times the stream maximum. With a maximum of 15 and a height of 1080, a 36-pixel step
     * lowers it by 1 (1.5 truncated), and steps of 23 pixels or fewer change nothing. The result
     * is clamped at 0 and mirrored on the volume bar and icon.
     */
    private void decreaseVolume(float y) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Calculate the new volume based on swipe distance
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) ((y / viewHeight) * streamMaxVolume * 3);

        // Clamp the volume to be within valid range
        newVolume = Math.max(newVolume, 0); // Minimum volume is 0

        // Set the volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        volumeSeek.setProgress(newVolume);
        VideoPlayActivity.mediaPlayer.setVolume(newVolume, newVolume);


    }

    /**
     * Same proportional step upward, clamped to the stream maximum.
     */
    private void increaseVolume(float y) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Calculate the new volume based on swipe distance
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) ((y / viewHeight) * streamMaxVolume * 3);

        // Clamp the volume to be within valid range
        newVolume = Math.min(newVolume, streamMaxVolume); // Maximum is the stream max volume

        // Set the volume to the new value
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        volumeSeek.setProgress(newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        VideoPlayActivity.mediaPlayer.setVolume(newVolume, newVolume);

    }


    /**
     * Moves the playback position forward by half of one hundred times this move's length, in
     * milliseconds, so a 12-pixel step gives 600 ms. The target goes to the secondary bar and the
     * overlay label as well as to seekTo, and it is not clamped here.
     */
    public void seekForward(float pos) {
        if (mediaPlayer != null) {

            int newPos = mediaPlayer.getCurrentPosition() + (int) ((pos * 100)) / 2;

            forwardText.setText(formatTime(newPos));
            seekBarSecondary.setProgress(newPos);
            mediaPlayer.seekTo(newPos);

        }
    }

    /**
     * Same step backward; a target below 0 is passed on unchanged.
     */
    public void seekBackward(float pos) {
        if (mediaPlayer != null) {
            // Calculate the new position based on pos
            int newPos = mediaPlayer.getCurrentPosition() - (int) ((pos * 100)) / 2;

            forwardText.setText(formatTime(newPos));
            seekBarSecondary.setProgress(newPos);
            mediaPlayer.seekTo(newPos);

        }

    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds. It formats h:mm:ss for an hour or
     * more and mm:ss otherwise: 3,725,000 gives "1:02:05" and 125,000 gives "02:05". Digits follow
     * the default locale.
     */
    public static String formatTime(int durationMs) {
        int totalSeconds = durationMs / 1000;
        int seconds = totalSeconds % 60; // Calculate seconds
        int minutes = (totalSeconds / 60) % 60; // Calculate minutes
        int hours = totalSeconds / 3600; // Calculate hours

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        if (hours > 0) {
            // Format for h:mm:ss
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            // Format for mm:ss
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    // Hooks invoked before playback starts; no work is done here.
    public void setupWindow(Window window) {
    }

    public void applyState(int state) {
    }

    public void prepareDisplay() {
    }

    /**
     * onDown returns true so the detector keeps receiving the gesture, which it needs in order to
     * confirm a single tap. Because the listener also handles double taps, onSingleTapConfirmed
     * waits out the double-tap timeout before it shows or hides the controls, unless they are
     * locked. A double tap is consumed with no action.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (!controlsLocked) {
                toggleControls();
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


    }

    /**
     * On Android 6.0 and later, without overlay permission, it opens the permission screen and
     * returns. Otherwise it hands the list, the path and the current position to FloatingService,
     * starts the service (as a foreground service from Android 8.0), sends the user to the home
     * screen and finishes.
     */
    @Override
    public void startFloatingWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0+ and higher
            if (!Settings.canDrawOverlays(VideoPlayActivity.this)) {
                // Permission not granted, redirect to settings
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0); // Use a RequestCode for result handling
            } else {
                // Permission granted, start the floating service
                FloatingService.setVideoList(videoList); // Store video list in FloatingService
                Intent serviceIntent = new Intent(VideoPlayActivity.this, FloatingService.class);
                serviceIntent.putExtra("video_path", videoPath);
                // The position is read before finish, because onDestroy releases the player.
                serviceIntent.putExtra("current_position", VideoPlayActivity.mediaPlayer.getCurrentPosition());

                // Start the service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0+ and above
                    startForegroundService(serviceIntent);
                } else {
                    // Lower versions
                    startService(serviceIntent);
                }

                // Go to the home screen
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);

                // Finish current activity
                finish();
            }
        } else { // For Android versions below 6.0
            // No overlay permission check on these versions
            FloatingService.setVideoList(videoList); // Store video list in FloatingService
            Intent serviceIntent = new Intent(VideoPlayActivity.this, FloatingService.class);
            serviceIntent.putExtra("video_path", videoPath);
            serviceIntent.putExtra("current_position", VideoPlayActivity.mediaPlayer.getCurrentPosition());

            // Start the service
            startService(serviceIntent);

            // Go to the home screen
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);

            // Finish current activity
            finish();
        }
    }

}
