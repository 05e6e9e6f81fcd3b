/*
 * Image view that shows a screenshot with a selection rectangle the user can move and resize.
 * captureRect is reset when the view is attached, and the next layout pass sets it to a centred
 * default. It is drawn as an outline with the outside dimmed, plus eight handles at the corners
 * and edge midpoints. On ACTION_DOWN, getGrow hit-tests the handles and then the inside of the
 * rectangle. Each ACTION_MOVE passes the finger's delta to handleMotion, which moves one or two
 * sides or the whole rectangle. Every draw also computes the button bar's position and passes it
 * to the registered LocalScreenshotBtOnDraw, and LocalScreenshot reads the final selection through
 * getCaptureRect.
 */
package com.talrarex.middleware.screencapture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talrarex.middleware.R;

public class LocalScreenshotImageView extends AppCompatImageView {
    private String TAG;
    /**
     * Non-null only while a gesture that began on a handle or inside the selection is in progress;
     * move events are ignored while it is null.
     */
    private LocalScreenshotImageView mCaptureView;
    /**
     * Position of the previous touch event, so that each move applies only the distance since the
     * last event.
     */
    private float mLastX;
    private float mLastY;
    private Context mContext;
    private LocalScreenshotBtOnDraw mLocalScreenshotBtOnDraw;
    private Paint outsideCapturePaint;
    private Paint lineCapturePaint;
    /**
     * View bounds exactly as passed to onLayout, that is, in the parent's coordinates; used for
     * dimming and for keeping the selection in view.
     */
    private Rect viewRect;
    /**
     * Selection in view coordinates. An empty rectangle means it has not been set since the last
     * attach.
     */
    private Rect captureRect;
    private Path path;
    private RectF mRectF;
    /**
     * Handles 0 to 7 are, in order: top-left, top-middle, top-right, middle-left, middle-right,
     * bottom-left, bottom-middle, bottom-right. Each has its own Drawable because its bounds also
     * serve as its hit area.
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
     * Half the side of a handle's square, and the inset of the area that starts a move.
     */
    private int mLocalScreenBallRadius;
    /**
     * Unit for sizing and placing the button bar.
     */
    private int mLocalScreenBTRadius;
    private int mMotionEdge;
    /**
     * Each constant is a separate bit, but they are only ever compared with ==, never combined.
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
    private ActionMode mMode;
    /**
     * Holds the selection from before a motion step; it is used to restore the selection and as
     * the area to invalidate.
     */
    Rect invalRect;
    private enum ActionMode {
        None, Move, Grow,
    }
    private FrameLayout.LayoutParams lp;

    public LocalScreenshotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = "LocalScreenView";
        mContext = context;
        mMode = ActionMode.None;
        outsideCapturePaint = new Paint();
        lineCapturePaint = new Paint();
        viewRect = new Rect();
        captureRect = new Rect();
        path = new Path();
        mRectF = new RectF();
        invalRect = new Rect();
        mLocalScreenBallRadius = 0;
        mLocalScreenBTRadius = 0;
        Log.d(TAG, "LocalScreenshotImageView(Context context, AttributeSet attrs)");
        lineCapturePaint.setStrokeWidth(3);
        lineCapturePaint.setStyle(Paint.Style.STROKE);
        lineCapturePaint.setColor(getResources().getColor(R.color.light_blue));
        Resources resources = context.getResources();
        mLocalScreenBall0 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall1 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall2 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall3 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall4 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall5 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall6 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBall7 = resources.getDrawable(R.mipmap.localscreen_ball);
        mLocalScreenBallRadius = 10;
        mLocalScreenBTRadius = 25;
        // The button bar is 6×25 = 150 px wide and 2×25 = 50 px high; this object is reused on
        // every draw.
        lp = new FrameLayout.LayoutParams(mLocalScreenBTRadius*6, mLocalScreenBTRadius*2);
        setFullScreen(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewRect.set(left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // initialize the capturing area, centered in the view, once per capture
        int minLen = Math.min(width, height) * 3 / 5;
        int hight = height * 2 / 5;
        int cleft = (width - minLen) / 2;
        int ctop = (height - hight) / 2;
        if (captureRect.isEmpty()) {
            captureRect.set(cleft, ctop, cleft + minLen, ctop + hight);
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
        canvas.save();
        mRectF.set(captureRect);
        path.reset();
        path.addRect(mRectF, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawPath(path, lineCapturePaint);
        canvas.drawRect(viewRect, outsideCapturePaint);
        canvas.restore();
        int midx = captureRect.left + (captureRect.width() / 2);
        int midy = captureRect.top + (captureRect.height() / 2);

        // Each handle is a 20x20 square centred on its point. getGrow tests against these bounds,
        // so hits use the positions from the last draw.
        mLocalScreenBall0.setBounds(captureRect.left - mLocalScreenBallRadius, captureRect.top - mLocalScreenBallRadius, captureRect.left + mLocalScreenBallRadius, captureRect.top + mLocalScreenBallRadius);
        mLocalScreenBall0.draw(canvas);
        mLocalScreenBall1.setBounds(midx - mLocalScreenBallRadius, captureRect.top - mLocalScreenBallRadius, midx + mLocalScreenBallRadius, captureRect.top + mLocalScreenBallRadius);
        mLocalScreenBall1.draw(canvas);
        mLocalScreenBall2.setBounds(captureRect.right - mLocalScreenBallRadius, captureRect.top - mLocalScreenBallRadius, captureRect.right + mLocalScreenBallRadius, captureRect.top + mLocalScreenBallRadius);
        mLocalScreenBall2.draw(canvas);
        mLocalScreenBall3.setBounds(captureRect.left - mLocalScreenBallRadius, midy - mLocalScreenBallRadius, captureRect.left + mLocalScreenBallRadius, midy + mLocalScreenBallRadius);
        mLocalScreenBall3.draw(canvas);
        mLocalScreenBall4.setBounds(captureRect.right - mLocalScreenBallRadius, midy - mLocalScreenBallRadius, captureRect.right + mLocalScreenBallRadius, midy + mLocalScreenBallRadius);
        mLocalScreenBall4.draw(canvas);
        mLocalScreenBall5.setBounds(captureRect.left - mLocalScreenBallRadius, captureRect.bottom - mLocalScreenBallRadius, captureRect.left + mLocalScreenBallRadius, captureRect.bottom + mLocalScreenBallRadius);
        mLocalScreenBall5.draw(canvas);
        mLocalScreenBall6.setBounds(midx - mLocalScreenBallRadius, captureRect.bottom - mLocalScreenBallRadius, midx + mLocalScreenBallRadius, captureRect.bottom + mLocalScreenBallRadius);
        mLocalScreenBall6.draw(canvas);
        mLocalScreenBall7.setBounds(captureRect.right - mLocalScreenBallRadius, captureRect.bottom - mLocalScreenBallRadius, captureRect.right + mLocalScreenBallRadius, captureRect.bottom + mLocalScreenBallRadius);
        mLocalScreenBall7.draw(canvas);
        // If the selection is at least 200 px wide and 100 px high, the bar goes inside its
        // bottom-right corner. Otherwise the bar goes outside it: to the right, or to the left if
        // right + 175 would pass the view width. The bar is top-aligned when the selection is
        // under 75 px high. Example: (636,324)-(1284,756) gives a left margin of 1284 - 175 = 1109
        // and a top margin of 756 - 75 = 681.
        if(((captureRect.right - captureRect.left) < (mLocalScreenBTRadius*8)) || ((captureRect.bottom - captureRect.top) < (mLocalScreenBTRadius*4))) {
            if((captureRect.right + mLocalScreenBTRadius*7) > getWidth()) {
                if((captureRect.bottom - captureRect.top) <  (mLocalScreenBTRadius*3)) {
                    lp.setMargins(captureRect.left - mLocalScreenBTRadius*7, captureRect.top, captureRect.left + mLocalScreenBTRadius, captureRect.bottom);
                }else {
                    lp.setMargins(captureRect.left - mLocalScreenBTRadius*7, captureRect.bottom - mLocalScreenBTRadius * 3, captureRect.left, captureRect.bottom - mLocalScreenBTRadius);
                }
            }else {
                if((captureRect.bottom - captureRect.top) <  (mLocalScreenBTRadius*3)) {
                    lp.setMargins(captureRect.right + mLocalScreenBTRadius, captureRect.top, captureRect.right + mLocalScreenBTRadius * 7, captureRect.bottom);
                }else {
                    lp.setMargins(captureRect.right + mLocalScreenBTRadius, captureRect.bottom - mLocalScreenBTRadius * 3, captureRect.right + mLocalScreenBTRadius * 7, captureRect.bottom - mLocalScreenBTRadius);
                }
            }
        }else {
            lp.setMargins(captureRect.right - mLocalScreenBTRadius*7, captureRect.bottom - mLocalScreenBTRadius * 3, captureRect.right + mLocalScreenBTRadius, captureRect.bottom - mLocalScreenBTRadius);
        }
        // Called on every draw with no null check, so the callback must be registered before the
        // view first draws.
        mLocalScreenshotBtOnDraw.onDarwBt(lp);
    }

    public interface LocalScreenshotBtOnDraw {
        void onDarwBt(FrameLayout.LayoutParams lp);
    }

    public void setInterfaceLocalScreenshotBtOnDraw(LocalScreenshotBtOnDraw inter) {
        mLocalScreenshotBtOnDraw = inter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int edge = getGrow(event.getX(),event.getY());
                if (edge == GROW_NONE) {
                    // user tapped outside rectangle, so cancel
                    break;
                }
                mCaptureView = this;
                mMotionEdge = edge;
                mLastX = event.getX();
                mLastY = event.getY();
                mCaptureView.setMode((edge == GROW_MOVE)? ActionMode.Move : ActionMode.Grow);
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
                    // Each delta is truncated to an int while the float position is stored, so
                    // fractional movement is dropped; for example, moves of 0.6 px each never
                    // shift the rectangle.
                    handleMotion(mMotionEdge, (int) (event.getX() - mLastX), (int)(event.getY() - mLastY));
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles are tested in order 0 to 7 and the first hit wins, so where handles overlap on a
     * small selection the earlier one takes the touch. Otherwise, a point inside the selection
     * inset by the handle radius starts a move. Rect.contains includes the left and top edges but
     * not the right and bottom ones.
     */
    private int getGrow(float x,float y) {
        int mGrow = GROW_NONE;
        if (mLocalScreenBall0.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_TOP_LEFT_EDGE;
        } else if (mLocalScreenBall1.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_TOP_MID_EDGE;
        } else if (mLocalScreenBall2.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_TOP_RIGHT_EDGE;
        } else if (mLocalScreenBall3.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_MID_LEFT_EDGE;
        } else if (mLocalScreenBall4.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_MID_RIGHT_EDGE;
        } else if (mLocalScreenBall5.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_BOT_LEFT_EDGE;
        } else if (mLocalScreenBall6.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_BOT_MID_EDGE;
        } else if (mLocalScreenBall7.getBounds().contains((int)x, (int)y)) {
            mGrow = GROW_BOT_RIGHT_EDGE;
        } else {
            Rect rect = new Rect();
            rect.set(captureRect.left + mLocalScreenBallRadius, captureRect.top + mLocalScreenBallRadius, captureRect.right - mLocalScreenBallRadius, captureRect.bottom - mLocalScreenBallRadius);
            if (rect.contains((int) x, (int) y)) {
                mGrow = GROW_MOVE;
            }
        }
        return mGrow;
    }

    /**
     * When true, the outside is dimmed translucently (alpha 100); when false, it is painted opaque
     * black.
     */
    public void setFullScreen(boolean full) {
        if (full) {
            outsideCapturePaint.setARGB(100, 50, 50, 50);
        } else {
            outsideCapturePaint.setARGB(255, 0, 0, 0);
        }
    }

    private void setMode(ActionMode mode) {
        if (mode != mMode) {
            mMode = mode;
        }
    }


    /**
     * Corner handles move two sides, midpoint handles move one side, and a move shifts the whole
     * rectangle. Then width and height are raised to at least 50 px by pushing the right or bottom
     * side; for example, dragging the left edge until the width is 40 moves right to left + 50.
     * For a resize, intersect trims the result to the view, and the old rectangle comes back if
     * they do not overlap.
     */
    private void handleMotion(int edge, int dx,int dy) {
        invalRect.set(captureRect);
        if (edge == GROW_TOP_LEFT_EDGE) {
            captureRect.set(captureRect.left + dx,captureRect.top + dy,captureRect.right,captureRect.bottom);
        } else if (edge == GROW_TOP_MID_EDGE) {
            captureRect.set(captureRect.left,captureRect.top + dy,captureRect.right,captureRect.bottom);
        } else if (edge == GROW_TOP_RIGHT_EDGE) {
            captureRect.set(captureRect.left,captureRect.top + dy, captureRect.right + dx, captureRect.bottom);
        } else if (edge == GROW_MID_LEFT_EDGE) {
            captureRect.set(captureRect.left + dx, captureRect.top, captureRect.right, captureRect.bottom);
        } else if (edge == GROW_MID_RIGHT_EDGE) {
            captureRect.set(captureRect.left, captureRect.top, captureRect.right + dx, captureRect.bottom);
        }  else if (edge == GROW_BOT_LEFT_EDGE) {
            captureRect.set(captureRect.left + dx, captureRect.top,captureRect.right,captureRect.bottom + dy);
        } else if (edge == GROW_BOT_MID_EDGE) {
            captureRect.set(captureRect.left,captureRect.top,captureRect.right,captureRect.bottom + dy);
        } else if (edge == GROW_BOT_RIGHT_EDGE) {
            captureRect.set(captureRect.left,captureRect.top,captureRect.right + dx,captureRect.bottom + dy);
        } else if (edge == GROW_MOVE) {
            // The two clamping offsets push the selection back inside the view. For example, left
            // = 10 and dx = -30 give left = -20, and the next offset adds max(0, 0 - (-20)) = 20,
            // putting it back at 0.
            captureRect.offset(dx, dy);
            captureRect.offset(Math.max(0, viewRect.left - captureRect.left), Math.max(0, viewRect.top - captureRect.top));
            captureRect.offset(Math.min(0, viewRect.right - captureRect.right), Math.min(0, viewRect.bottom - captureRect.bottom));
        }
        if ((captureRect.right - captureRect.left) < 50) {
            captureRect.right = captureRect.left + 50;
        }
        if ((captureRect.bottom - captureRect.top) < 50) {
            captureRect.bottom = captureRect.top + 50;
        }
        if (edge != GROW_MOVE && !captureRect.intersect(viewRect)) {
            captureRect.set(invalRect);
        }
        // The union covers both the old and new positions, so the area the selection left is
        // redrawn too.
        invalRect.union(captureRect);
        invalidate(invalRect);
    }
    /**
     * Returns the view's own rectangle, so changes made through it alter the selection directly.
     */
    public Rect getCaptureRect() {
        return captureRect;
    }
}
