/*
 * An Android image view that overlays a capture rectangle the user can move and resize. It dims
 * everything outside the rectangle, outlines it, draws eight handles on its corners and edge
 * midpoints, and works out where a 240x48 button should sit. Layout seeds the rectangle centred in
 * the view. A touch-down picks a handle or the interior, and each move applies its delta through
 * handleMotion, which redraws. onDraw sets the handle bounds that getGrow later hit-tests, and it
 * passes the button margins to a registered callback. Full-screen capture swaps the rectangle for
 * the whole area and can restore the earlier one.
 */
package com.talrarex.middleware.screencapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talrarex.middleware.R;

public class LocalScreenshotImageViewNew extends AppCompatImageView {
    private static final String TAG = "LocalScreenshotView";
    private Context mContext;

    /**
     * Non-null only while a drag that began on a handle or on the interior is in progress; it is
     * only ever set to this view, so it works as the drag-active flag.
     */
    private LocalScreenshotImageViewNew mCaptureView;

    // Paints for the overlay outside the capture area and for the capture outline.
    private Paint outsideCapturePaint = new Paint();
    private Paint lineCapturePaint = new Paint();

    // The bounds of the view and of the area being captured:
    private Rect viewRect = new Rect();
    private Rect captureRect = new Rect();

    /**
     * Rebuilt from captureRect on every draw, then used both as the clip and as the outline shape.
     */
    private Path path = new Path();

    /**
     * Float copy of captureRect, because Path.addRect takes a RectF.
     */
    private RectF mRectF = new RectF();

    /**
     * Handles in order: 0 top-left, 1 top-middle, 2 top-right, 3 middle-left, 4 middle-right, 5
     * bottom-left, 6 bottom-middle, 7 bottom-right. onDraw sets their bounds and getGrow reads
     * them back, so the two methods must keep this order in step.
     */
    private Drawable mLocalScreenBall0;
    private Drawable mLocalScreenBall1;
    private Drawable mLocalScreenBall2;
    private Drawable mLocalScreenBall3;
    private Drawable mLocalScreenBall4;
    private Drawable mLocalScreenBall5;
    private Drawable mLocalScreenBall6;
    private Drawable mLocalScreenBall7;
    /**
     * Half the handle size: each handle is drawn 14x14, centred on its anchor point, and the
     * interior drag zone is inset by this amount.
     */
    private int mLocalScreenBallRadius = 0;
    /**
     * Unit for the button geometry: width 10 units (240), height 2 units (48), with gaps of half a
     * unit or one unit.
     */
    private int mLocalScreenBTRadius = 0;

    /**
     * One instance, reused: onDraw rewrites only its margins, while its size stays 240x48.
     */
    private FrameLayout.LayoutParams lp;

    /**
     * Rectangle saved by setFullScreenCapture. It starts empty (0,0,0,0) until that method runs.
     */
    private Rect lastRect = new Rect();

    public LocalScreenshotImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Log.d(TAG, "LocalScreenshotImageView(Context context, AttributeSet attrs)");
        // Initialize the Paint objects.
        lineCapturePaint.setStrokeWidth(3f);
        lineCapturePaint.setStyle(Paint.Style.STROKE);
        lineCapturePaint.setColor(ContextCompat.getColor(mContext, R.color.light_green));

        // Separate fields let each handle keep its own bounds, which getGrow reads back after a
        // draw.
        mLocalScreenBall0 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall1 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall2 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall3 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall4 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall5 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall6 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBall7 = ContextCompat.getDrawable(mContext, R.drawable.localscreen_dot_on_line);
        mLocalScreenBallRadius = 7;
        mLocalScreenBTRadius = 24;
        lp = new FrameLayout.LayoutParams(mLocalScreenBTRadius * 10, mLocalScreenBTRadius * 2);
        // Starts with the grey overlay (alpha 100).
        setFullScreen(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-calculate the boundaries of the view and cropping rect.
        viewRect.set(left, top, right, bottom);
        final int width = right - left;
        final int height = bottom - top;
        // The first layout pass of each capture centres the capture area at 5/12 of the width and
        // 5/9 of the height; later passes keep any drag or full-screen rect. For a 1920x1080 view this gives 800x600 at
        // (560, 240, 1360, 840).
        final int cropWidth = (width * 5) / 12;
        final int cropHeight = (height * 5) / 9;
        final int cropLeft = (width - cropWidth) / 2;
        final int cropTop = (height - cropHeight) / 2;
        if (captureRect.isEmpty()) {
            captureRect.set(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        captureRect.setEmpty(); // each capture starts from the centred area
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip must be undone before the handles are drawn. Otherwise the inner half of each
        // handle, which lies inside the capture area, would be cut away.
        canvas.save();

        mRectF.set(captureRect);
        path.reset();
        path.addRect(mRectF, Path.Direction.CW);
        // Exclude the capture area so only the "unselected" regions get drawn.
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        // Draw the crop outline.
        canvas.drawPath(path, lineCapturePaint);
        // Draw the semi transparent background.
        canvas.drawRect(viewRect, outsideCapturePaint);
        canvas.restore();

        // Despite their names, these hold the horizontal and vertical midpoints of the rectangle.
        // For (560,240,1360,840) they are 960 and 540.
        int captureWidth = captureRect.left + captureRect.width() / 2;
        int captureHeight = captureRect.top + captureRect.height() / 2;
        // Each handle's bounds extend one radius on every side of its anchor. For the default
        // rectangle, handle 0 covers (553,233)-(567,247).
        mLocalScreenBall0.setBounds(captureRect.left - mLocalScreenBallRadius,
                captureRect.top - mLocalScreenBallRadius,
                captureRect.left + mLocalScreenBallRadius,
                captureRect.top + mLocalScreenBallRadius);
        mLocalScreenBall0.draw(canvas);
        mLocalScreenBall1.setBounds(captureWidth - mLocalScreenBallRadius,
                captureRect.top - mLocalScreenBallRadius,
                captureWidth + mLocalScreenBallRadius,
                captureRect.top + mLocalScreenBallRadius);
        mLocalScreenBall1.draw(canvas);
        mLocalScreenBall2.setBounds(captureRect.right - mLocalScreenBallRadius,
                captureRect.top - mLocalScreenBallRadius,
                captureRect.right + mLocalScreenBallRadius,
                captureRect.top + mLocalScreenBallRadius);
        mLocalScreenBall2.draw(canvas);
        mLocalScreenBall3.setBounds(captureRect.left - mLocalScreenBallRadius,
                captureHeight - mLocalScreenBallRadius,
                captureRect.left + mLocalScreenBallRadius,
                captureHeight + mLocalScreenBallRadius);
        mLocalScreenBall3.draw(canvas);
        mLocalScreenBall4.setBounds(captureRect.right - mLocalScreenBallRadius,
                captureHeight - mLocalScreenBallRadius,
                captureRect.right + mLocalScreenBallRadius,
                captureHeight + mLocalScreenBallRadius);
        mLocalScreenBall4.draw(canvas);
        mLocalScreenBall5.setBounds(captureRect.left - mLocalScreenBallRadius,
                captureRect.bottom - mLocalScreenBallRadius,
                captureRect.left + mLocalScreenBallRadius,
                captureRect.bottom + mLocalScreenBallRadius);
        mLocalScreenBall5.draw(canvas);
        mLocalScreenBall6.setBounds(captureWidth - mLocalScreenBallRadius,
                captureRect.bottom - mLocalScreenBallRadius,
                captureWidth + mLocalScreenBallRadius,
                captureRect.bottom + mLocalScreenBallRadius);
        mLocalScreenBall6.draw(canvas);
        mLocalScreenBall7.setBounds(captureRect.right - mLocalScreenBallRadius,
                captureRect.bottom - mLocalScreenBallRadius,
                captureRect.right + mLocalScreenBallRadius,
                captureRect.bottom + mLocalScreenBallRadius);
        mLocalScreenBall7.draw(canvas);

        // The button is 240x48 (BTRadius 24 times 10 by 2). A capture area at least 240 wide and
        // 96 tall puts it under the bottom-right corner, or inside above the bottom edge when
        // bottom + 72 would pass the view's height. A smaller area puts it beside the rect instead.
        if ((captureRect.right - captureRect.left) >= (mLocalScreenBTRadius * 10) &&
                (captureRect.bottom - captureRect.top) >= (mLocalScreenBTRadius * 4)) {
            if ((captureRect.bottom + (mLocalScreenBTRadius * 3)) > getHeight()) {//如果下面已经放不下一个按钮了
                Log.d(TAG, "onDraw: >1080");
                // When there is no room below, the button goes inside, above the bottom edge. For
                // bottom 1040 on a 1080-high view, 1040+72=1112>1080, so the top margin is
                // 1040-60=980 and the button spans 980 to 1028.
                lp.setMargins(captureRect.right - (mLocalScreenBTRadius * 10),
                        captureRect.bottom - (mLocalScreenBTRadius * 3) + (mLocalScreenBTRadius / 2),
                        captureRect.right + (mLocalScreenBTRadius * 2),
                        captureRect.bottom - mLocalScreenBTRadius);
            } else {//如果下面还能放下一个按钮
                // The button sits below the rectangle, flush with its right edge. For
                // (560,240,1360,840) on 1080 high, 840+72=912 fits, so the margins give left 1120
                // and top 852.
                lp.setMargins(captureRect.right - (mLocalScreenBTRadius * 10),
                        captureRect.bottom + (mLocalScreenBTRadius / 2),
                        captureRect.right,
                        captureRect.bottom - mLocalScreenBTRadius);
            }
        } else {
            // This compares against the view's width. With right + 240
            // past it, the button moves to the left of the rect.
            if ((captureRect.right + (mLocalScreenBTRadius * 10)) > getWidth()) {//如果右边已经放不下一个按钮了
                Log.d(TAG, "onDraw: >1920");
                // A rectangle shorter than 72 gets a button aligned with its top. A taller one
                // gets a button whose bottom is 24 above the rectangle's bottom.
                if ((captureRect.bottom - captureRect.top) < (mLocalScreenBTRadius * 3)) {
                    lp.setMargins(captureRect.left - (mLocalScreenBTRadius * 10),
                            captureRect.top,
                            captureRect.left + mLocalScreenBTRadius,
                            captureRect.bottom);
                } else {
                    lp.setMargins(captureRect.left - (mLocalScreenBTRadius * 10),
                            captureRect.bottom - (mLocalScreenBTRadius * 3),
                            captureRect.left,
                            captureRect.bottom - mLocalScreenBTRadius);
                }
            } else {//如果右边能放下一个按钮
                Log.d(TAG, "onDraw: other");
                if ((captureRect.bottom - captureRect.top) < (mLocalScreenBTRadius * 3)) {
                    // A gap of one unit (24) separates the rectangle's right edge from the button.
                    lp.setMargins(captureRect.right + mLocalScreenBTRadius,
                            captureRect.top,
                            captureRect.right + (mLocalScreenBTRadius * 10),
                            captureRect.bottom);
                } else {
                    lp.setMargins(captureRect.right + mLocalScreenBTRadius,
                            captureRect.bottom - (mLocalScreenBTRadius * 3),
                            captureRect.right + (mLocalScreenBTRadius * 10),
                            captureRect.bottom - mLocalScreenBTRadius);
                }
            }
        }

        // Runs on every draw and always hands over the same lp instance. A listener must be
        // registered through setInterfaceLocalScreenshotBtOnDraw before the first draw, because
        // the call is not guarded.
        mLocalScreenshotBtOnDraw.onDarwBt(lp);
    }


    public void setFullScreenCapture(int width, int height) {
        // Calling this twice in a row overwrites the saved rectangle with the full-screen one, so
        // exitFullScreen would then restore full screen.
        lastRect.set(captureRect.left, captureRect.top, captureRect.right, captureRect.bottom);//保存之前的矩形框
        captureRect.set(0, 0, width, height);//更换为全屏矩形框
        invalidate();
    }

    public void exitFullScreen() {
        // If setFullScreenCapture never ran, lastRect is still empty and the capture rectangle
        // becomes empty.
        captureRect.set(lastRect.left, lastRect.top, lastRect.right, lastRect.bottom);
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit-testing uses handle bounds from the last onDraw. Before the first draw those
                // bounds are empty and never contain a point.
                int edge = getGrow(event.getX(), event.getY());
                if (edge != GROW_NONE) {
                    mCaptureView = this;
                    mMotionEdge = edge;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mCaptureView.setMode((edge == GROW_MOVE)
                            ? ActionMode.Move
                            : ActionMode.Grow);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mCaptureView != null) {
                    setMode(ActionMode.None);
                    mCaptureView = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCaptureView != null) {
                    // Deltas are measured from the previous event, not from the touch-down, so
                    // successive moves add up. The anchor is reset after each one.
                    handleMotion(mMotionEdge,
                            (int) (event.getX() - mLastX),
                            (int) (event.getY() - mLastY));
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;

        }
        // Every event is consumed, including a down that misses the rectangle, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }

    /**
     * Each value is a distinct bit, but the code only compares them for equality and never
     * combines them as a mask.
     */
    private static final int GROW_NONE = (1 << 0);
    private static final int GROW_TOP_LEFT_EDGE = (1 << 1);
    private static final int GROW_TOP_MID_EDGE = (1 << 2);
    private static final int GROW_TOP_RIGHT_EDGE = (1 << 3);
    private static final int GROW_MID_LEFT_EDGE = (1 << 4);
    private static final int GROW_MID_RIGHT_EDGE = (1 << 5);
    private static final int GROW_BOT_LEFT_EDGE = (1 << 6);
    private static final int GROW_BOT_MID_EDGE = (1 << 7);
    private static final int GROW_BOT_RIGHT_EDGE = (1 << 8);
    private static final int GROW_MOVE = (1 << 9);

    /**
     * Handles are tested before the interior, so a touch on a corner handle resizes instead of
     * moving. With the default rectangle, (565,245) hits handle 0 and returns GROW_TOP_LEFT_EDGE.
     * (700,243) lies above the interior's inset top of 247 and away from every handle, so it
     * returns GROW_NONE.
     */
    private int getGrow(float x, float y) {
        Rect rect0 = mLocalScreenBall0.getBounds();
        if (rect0.contains((int) x, (int) y)) {
            return GROW_TOP_LEFT_EDGE;
        }
        Rect rect1 = mLocalScreenBall1.getBounds();
        if (rect1.contains((int) x, (int) y)) {
            return GROW_TOP_MID_EDGE;
        }
        Rect rect2 = mLocalScreenBall2.getBounds();
        if (rect2.contains((int) x, (int) y)) {
            return GROW_TOP_RIGHT_EDGE;
        }
        Rect rect3 = mLocalScreenBall3.getBounds();
        if (rect3.contains((int) x, (int) y)) {
            return GROW_MID_LEFT_EDGE;
        }
        Rect rect4 = mLocalScreenBall4.getBounds();
        if (rect4.contains((int) x, (int) y)) {
            return GROW_MID_RIGHT_EDGE;
        }
        Rect rect5 = mLocalScreenBall5.getBounds();
        if (rect5.contains((int) x, (int) y)) {
            return GROW_BOT_LEFT_EDGE;
        }
        Rect rect6 = mLocalScreenBall6.getBounds();
        if (rect6.contains((int) x, (int) y)) {
            return GROW_BOT_MID_EDGE;
        }
        Rect rect7 = mLocalScreenBall7.getBounds();
        if (rect7.contains((int) x, (int) y)) {
            return GROW_BOT_RIGHT_EDGE;
        }
        // The interior zone is inset by the handle radius, so a touch within 7 pixels inside an
        // edge, away from the handles, starts no drag. Rect.contains excludes the right and bottom
        // edges.
        Rect rect = new Rect();
        int left = captureRect.left + mLocalScreenBallRadius;
        int right = captureRect.right - mLocalScreenBallRadius;
        int top = captureRect.top + mLocalScreenBallRadius;
        int bottom = captureRect.bottom - mLocalScreenBallRadius;
        rect.set(left, top, right, bottom);
        if (rect.contains((int) x, (int) y)) {
            return GROW_MOVE;
        }
        return GROW_NONE;
    }

    // setFullScreen() sets the color of the overlay outside the capture area.
    public void setFullScreen(boolean fullScreen) {
        // Grey at alpha 100 (about 39% opaque). The other branch is black at alpha 153 (60%).
        // There is no invalidate here, so the change appears on the next draw.
        if (fullScreen) {
            outsideCapturePaint.setARGB(100, 50, 50, 50);
        } else {
            outsideCapturePaint.setARGB(127 + 26, 0, 0, 0);
        }
    }

    /**
     * Receives the button's LayoutParams on each draw. Only the margins change between calls.
     */
    public interface LocalScreenshotBtOnDraw {
        void onDarwBt(FrameLayout.LayoutParams lp);
    }

    private LocalScreenshotBtOnDraw mLocalScreenshotBtOnDraw;

    public void setInterfaceLocalScreenshotBtOnDraw(LocalScreenshotBtOnDraw m) {
        this.mLocalScreenshotBtOnDraw = m;
    }

    private float mLastX;
    private float mLastY;
    private int mMotionEdge;

    private void setMode(ActionMode mode) {
        // The mode is only stored; nothing shown here reads it back.
        if (mode != mMode) {
            mMode = mode;

        }
    }

    private ActionMode mMode = ActionMode.None;

    private enum ActionMode {
        None,
        Move,
        Grow
    }

    /**
     * Scratch rectangle reused on each motion, first holding the old rectangle and then the union
     * of old and new.
     */
    Rect invalRect = new Rect();

    /**
     * Changes only the sides tied to the dragged handle, or shifts the whole rectangle for
     * GROW_MOVE. It then enforces a 40-pixel minimum and the view bounds, and invalidates the old
     * and new areas together.
     */
    private void handleMotion(int edge, int dx, int dy) {
        invalRect.set(captureRect);
        // Edge and corner drags are clamped to viewRect after the size check below.
        if (edge == GROW_TOP_LEFT_EDGE) {
            // Corner handles move two sides at once, and the middle handles move one. A side can
            // be dragged past its opposite, and the size check below then handles that case.
            captureRect.set(captureRect.left + dx, captureRect.top + dy, captureRect.right, captureRect.bottom);
        } else if (edge == GROW_TOP_MID_EDGE) {
            captureRect.set(captureRect.left, captureRect.top + dy, captureRect.right, captureRect.bottom);
        } else if (edge == GROW_TOP_RIGHT_EDGE) {
            captureRect.set(captureRect.left, captureRect.top + dy, captureRect.right + dx, captureRect.bottom);
        } else if (edge == GROW_MID_LEFT_EDGE) {
            captureRect.set(captureRect.left + dx, captureRect.top, captureRect.right, captureRect.bottom);
        } else if (edge == GROW_MID_RIGHT_EDGE) {
            captureRect.set(captureRect.left, captureRect.top, captureRect.right + dx, captureRect.bottom);
        } else if (edge == GROW_BOT_LEFT_EDGE) {
            captureRect.set(captureRect.left + dx, captureRect.top, captureRect.right, captureRect.bottom + dy);
        } else if (edge == GROW_BOT_MID_EDGE) {
            captureRect.set(captureRect.left, captureRect.top, captureRect.right, captureRect.bottom + dy);
        } else if (edge == GROW_BOT_RIGHT_EDGE) {
            captureRect.set(captureRect.left, captureRect.top, captureRect.right + dx, captureRect.bottom + dy);
        } else if (edge == GROW_MOVE) {
            // The whole rectangle shifts, and each offset below pushes it back inside only on the
            // side it crossed. Dragging (560,240,1360,840) by dx=-600 gives left -40, and the
            // first offset adds 40, leaving (0,240,800,840).
            captureRect.offset(dx, dy);

            // Don't let the cropRect go outside the viewRect.
            captureRect.offset(Math.max(0, viewRect.left - captureRect.left),
                    Math.max(0, viewRect.top - captureRect.top));
            captureRect.offset(Math.min(0, viewRect.right - captureRect.right),
                    Math.min(0, viewRect.bottom - captureRect.bottom));
        }

        // Don't let the cropRect flip or get too small.
        int minSize = 40;
        // Fixing a too-small width always moves the right side. If the top-middle handle is
        // dragged 620 down on a rectangle spanning 240 to 840, the top becomes 860, the height is
        // -20, and the bottom is reset to 900.
        if (captureRect.right - captureRect.left < minSize) {
            captureRect.right = captureRect.left + minSize;
        }
        if (captureRect.bottom - captureRect.top < minSize) {
            captureRect.bottom = captureRect.top + minSize;
        }
        // Keep edge and corner drags inside the viewRect.
        if (edge != GROW_MOVE && !captureRect.intersect(viewRect)) {
            // For resizes, intersect trims captureRect to the view. If they no longer overlap at
            // all, intersect leaves it unchanged and returns false, and the pre-drag rectangle is
            // restored.
            captureRect.set(invalRect);
        }

        // The union covers both the area the rectangle left and the area it moved into, so the
        // redraw refreshes both.
        invalRect.union(captureRect);
        invalidate(invalRect);
    }

    /**
     * Returns the live field, not a copy, so a caller that changes it changes the view's capture
     * area.
     */
    public Rect getCaptureRect() {
        return captureRect;
    }
}
