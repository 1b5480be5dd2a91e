/*
 * Full-screen image viewer that shows a list of image URLs one per page in a ViewFlipper, with a
 * page counter such as "3/8". onCreate reads the URL list, start position and title from the
 * extras, builds one page per URL in list order and shows the start page. onTouchEvent feeds the
 * GestureDetector, whose onFling moves one page and wraps at both ends. The play button toggles a
 * Timer that runs PreviewTimerTask; that task, ImgPreviewMessageHandler and PreviewTouchListener
 * all get this activity and so share its fields.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 图片全屏预览界面
 */
public class ImgPriviewActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	
	
	boolean paused = false;
	int spareInt;
	Timer autoPlayTimer; // 图片自动播放计时器
	Button playButton; // 播放Button
	Button unusedButton;
	private String title = "";
	
	int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private int initialPosition; // 当前选中显示图片Index
	int imageCount; // 图片总数
	
	int currentIndex; // 当前选中显示图片Index
	TextView pageIndicator; // 页码Text 3/8
	Handler handler = new ImgPreviewMessageHandler(this);

	// 声明
	public GestureDetector gestureDetector;
	VelocityTracker velocityTracker; // 手势
	ViewFlipper flipper; // ViewFlipper
	LinearLayout container; // LinearLayout
	HorizontalScrollView scrollView; // 横向滚动小图条
	/**
	 * Replaced by the "commodity" extra in onCreate when extras exist; otherwise it stays empty
	 * and no pages are built.
	 */
	ArrayList imageUrls = new ArrayList();// 图片URL集合
	boolean autoPlay=false;

	/**
	 * 创建图片
	 */
	@SuppressWarnings("deprecation")
	private void populateImages() {
		// Existing pages are removed first, so calling this again does not duplicate them. Each
		// page is centred and sized to the screen width and 70% of its height, for example 1080 by
		// 1344 on a 1080 by 1920 screen. Because pages follow URL order, a child index equals the
		// URL index.
		flipper.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenHeight * 0.7));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		 LinearLayout.LayoutParams.WRAP_CONTENT, // width
		 LinearLayout.LayoutParams.WRAP_CONTENT);
		 params.gravity=Gravity.CENTER;  
		 lp.gravity=Gravity.CENTER;  
		for (int i = 0; i < imageUrls.size(); i++) {
			
		    SmartImageView aSmartImageView=new SmartImageView(
						getApplicationContext());
			aSmartImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Integer loadingResId = R.drawable.def_icon;
			aSmartImageView.loadWithPlaceholder(new ImageRequest((String) imageUrls.get(i)), loadingResId);
			LinearLayout aLinearLayout=new LinearLayout(getApplicationContext());
			aLinearLayout.setGravity(Gravity.CENTER);
			aLinearLayout.addView(aSmartImageView, lp);
			flipper.addView(aLinearLayout, params);

			}
	}
	
	private View.OnTouchListener touchListener=new PreviewTouchListener(this);

	/**
	 * 按钮点击监听
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		//播放按钮
		case R.id.pic_play:
			// The flag is flipped first. If it is now off, or the flipper is already flipping on
			// its own, playback stops: the button gets arrow_b, the flag is forced off and the
			// timer is cancelled. Otherwise both in and out animations become a one-second fade
			// from 20% to full opacity.
			autoPlay=!autoPlay;
			if (!autoPlay||flipper.isFlipping()) {// 关闭图片自动播放
				playButton.setBackgroundResource(R.drawable.arrow_b);
				autoPlay=false;
				if (autoPlayTimer != null) {
					autoPlayTimer.cancel(); // 停止计时器
				}
			} else {
				// 启动图片自动播放
				// 设置进入动画
				AnimationSet set = new AnimationSet(true);
				Animation animation = new AlphaAnimation(0.2f, 1.0f);
				animation.setDuration(1000);
				animation.setInterpolator(new AccelerateInterpolator());
				set.addAnimation(animation);
				AnimationSet set1 = new AnimationSet(true);
				Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
				animation1.setDuration(1000);
				animation1.setInterpolator(new AccelerateInterpolator());
				set1.addAnimation(animation1);
				flipper.setInAnimation(set);
				flipper.setOutAnimation(set1);
				// 开始播放
				autoPlayTimer = new Timer();
				autoPlayTimer.schedule(new PreviewTimerTask(this),
						500, 2000);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * onCreate方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		setContentView(R.layout.bigicon_priview); // 加载视图

		// Without extras the URL list stays empty and the counts stay 0; getInt returns 0 when
		// "pos" is missing.
		Bundle bundle = getIntent().getExtras(); // 获取传递参数
		if (bundle != null) {
			imageUrls = bundle.getStringArrayList("commodity"); // 图片URL集合
			initialPosition = Integer.valueOf(bundle.getInt("pos")); // 当前选中显示图片Index
			title = bundle.getString("name"); // 页面title
			currentIndex = initialPosition;
			imageCount = imageUrls.size();
		}
		// Screen size from the default display, used by populateImages to size each page.
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth(); // 屏幕宽度
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight(); // 屏幕高度

		// The activity itself is the gesture listener, so onFling below receives the swipes.
		gestureDetector = new GestureDetector(this); // 获取手势
		flipper = (ViewFlipper) findViewById(R.id.help_viewflipper); // 图片
		playButton = (Button) findViewById(R.id.pic_play); // 自动播放Button
		playButton.setOnClickListener(this);

		pageIndicator = (TextView) findViewById(R.id.mCurrentpage); // 当前页Text
		// The counter is 1-based: start position 2 of 8 images shows "3/8".
		int page = initialPosition + 1; // 页码显示的当前图片页（3/9）
		pageIndicator.setText(new StringBuilder(String.valueOf(page)).append("/")
				.append(imageUrls.size()));

		populateImages(); // 创建图片
		// Must follow populateImages, because the child to display has to exist.
		flipper.setDisplayedChild(currentIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Cancelling here stops PreviewTimerTask from running after the screen is gone.
		if (autoPlayTimer != null) {
			autoPlayTimer.cancel(); // 停止计时
		}
		autoPlayTimer=null;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 滑动手势切换图片
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// While the flipper reports flipping on its own the fling is consumed without moving.
		// Otherwise the auto-play timer is cancelled first, even when the swipe is shorter than 20
		// px and nothing moves.
		boolean flag = false;
		// 如果没有正在跳转
		if (!flipper.isFlipping()) {
			// 终止自动播放的计时器
			if (autoPlayTimer != null) {
				autoPlayTimer.cancel(); // 停止计时器
			}
			
			int rightIndex = flipper.getDisplayedChild();// 看当index是哪一页
			// 如果滑动距离大于20
			if (e1.getX() - e2.getX() > 20) {
				// On the last page showNext wraps to the first child, so the counter is reset to
				// "1/n".
				if (rightIndex >= imageUrls.size() - 1) {// 到了最后一页,当前页为最后一页
					// 设置动画
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_left_out));
					flipper.showNext();
					pageIndicator.setText("1" + "/" + imageUrls.size());
					flag = true;
				} else { // 跳转到下页
					// 设置动画
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_left_out));
					flipper.showNext();
					flipper.setAnimation(null);
					// rightIndex is 0-based and the next page is one further, so add 2: from index
					// 2 of 8 the counter becomes "4/8".
					pageIndicator.setText(new StringBuilder(
							String.valueOf(rightIndex + 2)).append("/")
							.append(imageUrls.size()));
					flag = true;
				}

			} else if (e1.getX() - e2.getX() < -20) {// 滑动距离小于-20
				// On the first page showPrevious wraps to the last child, so the counter becomes
				// "n/n".
				if (rightIndex <= 0) {// 如果当前是第一页
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_right_out));
					flipper.showPrevious();
					pageIndicator.setText(new StringBuilder(String.valueOf(imageUrls.size())).append("/")
							.append(imageUrls.size()));
					flag = true;
				} else {
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_right_out));
					flipper.showPrevious();
					flipper.setAnimation(null);
					// The previous page's 1-based number equals the old 0-based index: from index
					// 3 of 8 the counter becomes "3/8".
					pageIndicator.setText(new StringBuilder(
							String.valueOf(rightIndex)).append("/")
							.append(imageUrls.size()));
					flag = true;
				}
			}

		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, and its result is reported as
		// handled or not.
		return gestureDetector.onTouchEvent(event);
	}

}
