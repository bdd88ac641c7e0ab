/*
 * A LinearLayout that inflates a ViewPager plus an indicator row and turns a list of ImageViews
 * into an endlessly swipeable carousel. setImageResources builds one indicator per image and
 * installs an adapter whose item count is Integer.MAX_VALUE, mapping each position onto an image
 * by position modulo the list size; the page listener then highlights the indicator at the same
 * modulo index. When autoCycle is on, cycleTask is posted on handler three seconds after a touch
 * ends or the pager settles, and removed on any other touch event.
 */
package com.wellatec.lemon.ui.more.helpcenter.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatec.ifertracker.R;

import java.util.ArrayList;

public class ScrollAutoViewPager extends LinearLayout {
	/** 滚动图片视图 */
	public ViewPager viewPager = null;
	/** 指示器样式，1与其他值使用不同的指示图片 */
	public int indicatorStyle = 1;
	/** 自动循环标志 */
	public boolean autoCycle = false;
	/** 指示器容器group */
	private ViewGroup indicatorGroup;
	/** 指示器imageview */
	private ImageView indicatorView = null;
	/** 循环图片视图集合 */
	private ArrayList<ImageView> imageViews;
	/** 指示器ImageView集合 */
	ImageView[] indicators = null;
	private Context context;
	/** 滚动图片视图适配器 */
	private ImagePagerAdapter pagerAdapter;
	/** 自切换任务处理器 */
	Handler handler = new Handler();
	/** 自切换任务 */
	Runnable cycleTask = new AutoScrollTask(this);
	boolean timerStopped;

	/**
	 * 图片点击回调接口
	 */
	public interface OnImageClickListener {
		public void onImageClick(int index, View view);
	}

	/**
	 * 构造函数
	 */
	public ScrollAutoViewPager(Context context) {
		super(context);
	}

	/**
	 * 布局填充，视图绑定
	 */
	@SuppressLint("Recycle")
	public ScrollAutoViewPager(Context context, AttributeSet attrs) {
		// Only this constructor inflates the layout and binds viewPager and indicatorGroup, which
		// setImageResources and the page listener depend on.
		super(context, attrs);
		this.context = context;
		// 布局填充器
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.layout_view_cycle, this);
		// 滚动图片视图
		viewPager = (ViewPager) findViewById(R.id.adv_pager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// 滚动图片指示视图容器
		indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	/**
	 * 设置是否自动轮转
	 */
	public void setAutoCycle(boolean auto) {
		autoCycle = auto;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch-up restarts the delay while every other action, such as down or move, cancels
		// the pending task, so automatic paging pauses while a finger is on the view; the event
		// still reaches the superclass either way.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 开始图片滚动
			if (autoCycle) {
				startImageTimerTask();
			}
		} else {
			// 停止图片滚动任务
			if (autoCycle)
				stopImageTimerTask();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 填充滚动图片视图资源
	 * 
	 * @param imageUrls
	 *            图片视图列表
	 * @param listener
	 *            视图点击监听
	 * @param indicatorStyle
	 *            指示器样式
	 */
	public void setImageResources(ArrayList<ImageView> imageUrls,
			OnImageClickListener listener, int indicatorStyle) {
		this.indicatorStyle = indicatorStyle;
		// 保存图片信息列表
		this.imageViews = imageUrls;
		// 清除指示器
		indicatorGroup.removeAllViews();
		// The list must not be empty, because the adapter takes every position modulo its size.
		int count = imageViews.size();
		indicators = new ImageView[count];
		// 设置指示器
		for (int i = 0; i < count; i++) {
			// 为图片虚拟指示器添加指示图片
			indicatorView = new ImageView(context);
			// -2 is WRAP_CONTENT for both dimensions; the 30 left margin is in pixels.
			LinearLayout.LayoutParams wl = new LinearLayout.LayoutParams(-2, -2);
			wl.leftMargin = 30;
			indicatorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			indicatorView.setLayoutParams(wl);
			// 保存指示器图片
			indicators[i] = indicatorView;
			// 设置初始化所选的指示器
			if (i == 0) {
				if (this.indicatorStyle == 1)
				indicators[i].setBackgroundResource(R.drawable.banner_dian_focus);
				else
					indicators[i].setBackgroundResource(R.drawable.home_selected_circle);
			} else {
				if (this.indicatorStyle == 1)
					indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
				else
					indicators[i].setBackgroundResource(R.drawable.home_normal_circle);
			}
			// 添加指示器视图
			indicatorGroup.addView(indicators[i]);
		}
		// 设置适配器
		pagerAdapter = new ImagePagerAdapter(imageViews, listener);
				viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 开始滚动
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * 停止滚动
	 */
	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开始图片滚动任务
	 */
	public void startImageTimerTask() {
		// Removing first means repeated calls restart the three-second delay instead of queuing
		// several copies of cycleTask.
		stopImageTimerTask();
		//判断是否可以图片轮转
		if (autoCycle)
			handler.postDelayed(cycleTask, 3000);
	}

	/**
	 * 停止图片滚动任务
	 */
	public void stopImageTimerTask() {
		timerStopped = true;
		handler.removeCallbacks(cycleTask);
	}

	/**
	 * ViewPager适配器
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		/** 滚动图片视图 */
		private ArrayList<ImageView> images;
		private OnImageClickListener clickListener;

		public ImagePagerAdapter(ArrayList<ImageView> datas,
				OnImageClickListener listener) {
			this.images = datas;
			this.clickListener = listener;
		}

		@Override
		public int getCount() {
			// The huge count lets the pager scroll far in both directions from a middle start; the
			// real content repeats every images.size() positions.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int position) {
			// 视图已有父容器时先移除，再加回该父容器
			if (images.get(position % images.size()).getParent() != null) {
				ViewGroup parent = (ViewGroup) images.get(position % images.size())
						.getParent();
				parent.removeView(images.get(position % images.size()));
				arg0 = parent;
			}
			arg0.addView(images.get(position % images.size()));
			return images.get(position % images.size());

		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView(images.get(arg1 % images.size()));

		}
	}

	/**
	 * ViewPager页面切换监听
	 */
	private final class PageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// 0 is the idle state; startImageTimerTask only posts the task when autoCycle is set.
			if (state == 0) {
				startImageTimerTask();
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * 页面跳转完后调用
		 */
		@Override
		public void onPageSelected(int position) {
			// 切换指示器按钮
			if (indicators.length == 0) {
				return;
			}
			// Maps the virtual position onto an indicator, e.g. position 1073741825 with 7
			// indicators gives 2, the third dot.
			int newPosition = position % indicators.length;
			// 切换指示器状态
			if (indicatorStyle == 1) {
				indicators[newPosition]
						.setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				indicators[newPosition]
						.setBackgroundResource(R.drawable.shape_help_center_guide_viewpager_circle_selected);
			}
			// 其余指示点设为未选中状态
			for (int i = 0; i < indicators.length; i++) {
				if (newPosition != i) {
					if (indicatorStyle == 1) {
						indicators[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					} else {
						indicators[i]
								.setBackgroundResource(R.drawable.shape_help_center_guide_viewpager_circle_unselected);
					}
				}
			}
		}
	}

}
