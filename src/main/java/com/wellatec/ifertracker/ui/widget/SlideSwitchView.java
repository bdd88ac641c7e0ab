/*
 * Draws a sliding on/off switch, as a rectangle or a rounded pill, whose thumb can be dragged or
 * tapped and then animates to one end. onMeasure sizes the view and calls initDrawingVal, which
 * derives the thumb's travel range minX..maxX and its start position from isOpen; onDraw paints
 * from thumbX and alpha. Drags and moveToDest update thumbX and alpha together, and the end of the
 * animation settles isOpen, startX and strokeWidth and calls the SlideListener. The open state is
 * carried across recreation in a Bundle in the saved instance state.
 */
package com.wellatec.ifertracker.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.CommonUtils;

/**
 * Switch控件
 */
public class SlideSwitchView extends View {
    /**
     * 默认可滑动
     */
    private boolean slideable = true;
    /**
     * 滑动监听器
     */
    private SlideListener listener = null;

    /**
     * Reused by onDraw so drawing allocates nothing; they and bounds are created in
     * initDrawingVal, which onMeasure runs before drawing.
     */
    private Rect knobRect, bounds;
    private RectF knobRectF;
    /**
     * 当前浮块left，最小min，最大max
     */
    private int thumbX, minX, maxX;
    /**
     * 滑动时，手指按下的X坐标
     */
    private int downX;
    /**
     * 开关打开和关闭背景颜色
     */
    private int openColor, offColor;
    /**
     * Static and not final: each constructor overwrites it with its own off color, so every switch
     * shares the last value read when moveToDest resets offColor.
     */
    private static int DEFAULT_OFF_COLOR = 0xFFFFFFFF;
    /**
     * 默认开关打开背景色
     */
    private static final int DEFAULT_OPEN_COLOR = 0xFF00FF00;
    /**
     * 开关打按钮背景色
     */
    private static final int DEFAULT_THUMB_COLOR = 0xFFFFFFFF;
    private int thumbColor;
    /**
     * 组件内间距，单位：像素px
     */
    private static final int PADDING = 6;
    /**
     * 当前浮块开始滑动的X位置
     */
    private int startX = PADDING;
    private RectF thumbRectF;
    private Rect thumbRect;
    /**
     * Opacity 0..255 of the open color painted over the off color, kept proportional to thumbX /
     * maxX so the fill fades in as the thumb moves right.
     */
    private int alpha;
    private int shapeType;
    /**
     * Values for shapeType; anything other than SHAPE_RECT is drawn as the round shape and given
     * the round travel range.
     */
    public static final int SHAPE_RECT = 1, SHAPE_ROUND = 2;
    /**
     * Settled state: set by the constructor, setState, restore and the end of moveToDest's
     * animation, never during a drag.
     */
    private boolean isOpen;
    private Paint paint;
    private RectF bgRectF = new RectF();
    private int strokeWidth;

    /**
     * 滑动开关监听
     */
    public interface SlideListener {
        /**
         * 滑动开关打开的回调
         *
         * @param view 开关对象
         */
        void open(SlideSwitchView view);

        /**
         * 滑动开关关闭的回调
         *
         * @param view 开关对象
         */
        void close(SlideSwitchView view);
    }

    public SlideSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Attributes are read by index within the SlideSwitch styleable: 3 open color, 5 thumb
        // color, 0 off color, 2 initial state, 4 shape; the defaults apply when an attribute is
        // absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideSwitch);
        openColor = typedArray.getColor(3, DEFAULT_OPEN_COLOR);
        thumbColor = typedArray.getColor(5, DEFAULT_THUMB_COLOR);
        offColor = typedArray.getColor(0, DEFAULT_OFF_COLOR);
        DEFAULT_OFF_COLOR = typedArray.getColor(0, DEFAULT_OFF_COLOR);
        isOpen = typedArray.getBoolean(2, false);
        shapeType = typedArray.getInt(4, SHAPE_RECT);
        typedArray.recycle();
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact size the switch asks for 280 by 140 pixels, capped by any AT_MOST
        // limit.
        int specWidthSize = measureDimension(280, widthMeasureSpec);
        int specHeightSize = measureDimension(140, heightMeasureSpec);
        //保持宽高1:2
        if (shapeType == SHAPE_ROUND && specWidthSize < specHeightSize) {
            specWidthSize = specHeightSize * 2;
        }
        setMeasuredDimension(specWidthSize, specHeightSize);
        // Runs on every measure pass, so the thumb snaps back to the position implied by isOpen
        // whenever the view is remeasured.
        initDrawingVal();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //绘制背景的矩形
        bgRectF.set(2, 0, getWidth() - 2, getHeight());
    }

    /**
     * Recomputes all drawing geometry from the measured size and isOpen, so it gives meaningful
     * values only after measurement.
     */
    public void initDrawingVal() {
        int specWidthSize = getMeasuredWidth();
        int specHeightSize = getMeasuredHeight();

        thumbRectF = new RectF();
        thumbRect = new Rect();
        bounds = new Rect(0, 0, specWidthSize, specHeightSize);
        knobRectF = new RectF();
        knobRect = new Rect();
        minX = PADDING;
        // The rect thumb is half the width, so it travels from PADDING to width/2. The round thumb
        // is height - 2*PADDING wide, so its left edge stops at width - height + PADDING: for
        // 280x140, maxX is 146 and the thumb spans 146..274.
        if (shapeType == SHAPE_RECT) {
            maxX = specWidthSize / 2;
        } else {
            maxX = specWidthSize - specHeightSize + PADDING * 2 - PADDING;
        }
        if (isOpen) {
            thumbX = maxX;
            alpha = 255;
        } else {
            thumbX = PADDING;
            alpha = 0;
        }
        startX = thumbX;
        // strokeWidth is the 1.5 dp outline drawn around a closed round switch; an open switch
        // keeps its current value, 0 once an open animation has ended.
        if (!isOpen) {
            strokeWidth = CommonUtils.dipValue2PxValue(getContext(), 1.5f);
        }
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of default and limit, and UNSPECIFIED the
     * default; e.g. AT_MOST 200 with default 280 yields 200.
     */
    public int measureDimension(int defaultSize, int measureSpec) {

        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle crossfades by painting the off color, then the open color at the current
        // alpha over it, then the half-width thumb at thumbX.
        if (shapeType == SHAPE_RECT) {
            paint.setColor(offColor);
            canvas.drawRect(bounds, paint);
            paint.setColor(openColor);
            // setAlpha must follow setColor, because setColor replaces the paint's alpha with the
            // color's own.
            paint.setAlpha(alpha);
            canvas.drawRect(bounds, paint);
            thumbRect.set(thumbX, PADDING, thumbX + getMeasuredWidth() / 2 - PADDING, getMeasuredHeight() - PADDING);
            paint.setColor(thumbColor);
            canvas.drawRect(thumbRect, paint);
        } else {
            // A radius of half the shorter side turns the rounded rects into a pill with
            // semicircular ends.
            float radius = Math.min(getWidth(), getHeight()) * 0.5f;
            paint.setColor(offColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(bgRectF, radius, radius, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(openColor);
            paint.setAlpha(alpha);
            canvas.drawRoundRect(bgRectF, radius, radius, paint);
            // While closed, the knob-sized area at thumbX is filled with the off color beneath the
            // thumb.
            if (!isOpen) {
                knobRect.set(thumbX, PADDING, thumbX + bounds.height() - PADDING * 2, bounds.height() - PADDING);
                knobRectF.set(knobRect);
                paint.setColor(offColor);
                canvas.drawRoundRect(knobRectF, radius, radius, paint);
            }

            // The thumb is shifted left by strokeWidth and its corner radius shrunk by the same
            // amount; when open, strokeWidth is 0 and the thumb sits exactly at thumbX.
            thumbRect.set(thumbX - strokeWidth, PADDING, thumbX + bounds.height() - PADDING * 2 - strokeWidth, bounds.height() - PADDING);
            thumbRectF.set(thumbRect);
            paint.setColor(thumbColor);
            canvas.drawRoundRect(thumbRectF, radius - strokeWidth, radius - strokeWidth, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // getRawX is in screen coordinates, so the drag distance is measured independently
                // of this view's own position.
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops ancestors from intercepting the drag, such as a scrolling container; this
                // needs the view to have a grandparent.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // The thumb follows the finger from where the last gesture left it: startX 6 and a
                // 50 px move right give newX 56, then clamped into minX..maxX.
                int newX = (int) event.getRawX() - downX + startX;
                if (newX > maxX) newX = maxX;
                if (newX < minX) newX = minX;
                if (newX >= minX && newX <= maxX) {
                    thumbX = newX;
                    // With maxX 146, newX 73 gives alpha 127; at minX it is 255*6/146 = 10, not 0.
                    alpha = (int) ((255.0f * newX) / maxX);
                    invalidateView();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Hands interception back to the ancestors once the finger lifts.
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                int dx = (int) (event.getRawX() - downX);
                startX = thumbX;
                // The thumb settles on the side of maxX/2 where it was released; a movement under
                // 3 px counts as a tap and flips that choice, so tapping a closed switch at thumbX
                // 6 opens it.
                boolean open = startX > maxX / 2;
                if (Math.abs(dx) < 3) {
                    open = !open;
                }
                moveToDest(open);
                break;
        }
        // Consumes every event while slideable, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 刷新UI
     */
    private void invalidateView() {
        // invalidate may only be called on the main thread; postInvalidate queues the redraw there
        // from any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 设置开关滑动监听
     *
     * @param listener 监听器
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 移动到指定位置<br>
     *
     * @param open true:移动到打开位置; false:移动到关闭位置
     */
    public void moveToDest(final boolean open) {
        // Animates from wherever the thumb is to the chosen end over 300 ms; the update listener
        // keeps alpha proportional to thumbX as during a drag.
        ValueAnimator animator = ValueAnimator.ofInt(thumbX, open ? maxX : minX);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //执行属性的改变，重绘图形
                thumbX = (Integer) animation.getAnimatedValue();
                alpha = (int) (thumbX * 255.0f / maxX);
                if (isOpen) {
                    offColor = DEFAULT_OFF_COLOR;
                }
                invalidateView();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is told on every finished animation, even when the switch ends
                // where it started. startX is reset so the next drag begins from the resting end.
                if (open) {
                    strokeWidth = 0;
                    isOpen = true;
                    if (listener != null) {
                        listener.open(SlideSwitchView.this);
                    }
                    startX = maxX;
                    invalidateView();
                } else {
                    // Closing restores the 1.5 dp outline and forces alpha to 0, since the
                    // animated value at minX leaves a small nonzero alpha.
                    strokeWidth = CommonUtils.dipValue2PxValue(getContext(), 1.5f);
                    isOpen = false;
                    alpha = 0;
                    offColor = DEFAULT_OFF_COLOR;
                    invalidateView();
                    if (listener != null) {
                        listener.close(SlideSwitchView.this);
                    }
                    startX = minX;
                }
            }
        });

    }

    /**
     * 获取当前开关的状态
     *
     * @return true:打开; false:关闭
     */
    public boolean getState() {
        return isOpen;
    }

    /**
     * 设置开关状态，初始化开关状态<br>
     *
     * @param open true:打开; false:关闭
     */
    public void setState(boolean open) {
        // Jumps straight to the new state without animation or listener calls, recomputing
        // geometry from the current measured size.
        isOpen = open;
        initDrawingVal();
        invalidateView();
    }

    /**
     * Only stores the value; the travel range and size follow at the next measure pass.
     */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * 设置开关是否可滑动<br>
     *
     * @param slideable true:可滑动; false:不可滑动
     */
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only isOpen is restored; the thumb position follows from it the next time initDrawingVal
        // runs, as on the next measure.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isOpen = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so onRestoreInstanceState can unwrap it
        // and hand it back to View.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", isOpen);
        return bundle;
    }
}
