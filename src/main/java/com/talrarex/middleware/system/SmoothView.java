/*
 * Draws a text string, centred in a box, on a transparent SurfaceView kept above the window. The
 * box moves one step per frame, so it drifts diagonally and bounces off the screen edges. Drawing
 * runs on its own thread, started in surfaceCreated and joined in surfaceDestroyed. Each frame
 * clears the surface, advances the position and draws textContent, which setText replaces from the
 * caller's thread.
 */
package com.talrarex.middleware.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * 
 * SmoothView<br> 
 * <p>
 * 1.PrintText to SurfaceView
 * <p>
 * 2.Automatically Move with Diffierent Choice
 */
public class SmoothView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    private volatile boolean mIsDrawing = false;
    private Thread mDrawThread;
    private Paint mPaint;
   // control the speed of position change
    private float decX, decY;
    // current x.y location of text
    private float moveX = 0;
    /**
     * moveX and moveY are the top-left corner of the box in screen pixels, starting at the
     * top-left of the screen.
     */
    private float moveY = 0;
    private String textContent;
    // size of background
    private float backGroundWidth = 350;
    private float backGroundHeight = 80;
    /**
     * The screen size is read once from the default display when the view is built, and it sets
     * the bounce limits.
     */
    private float screenWidth;
    private float screenHeight;
    private Context mContext;
    
    public static final String TAG = "SmoothView";
    // textSize
    private int mTextSize = 76;
    // moveStyle
    public static final int STILL = 0;
    public static final int GET_FRAME = 1;
    private float SMOOTH_AMPLITUDE = 1.0f;


    public SmoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initSurcefaceView();
        init();
        
    }

    private void initSurcefaceView() {
        mHolder = getHolder();
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.addCallback(this);
        //set the surcefaceView always in top
        setZOrderOnTop(true);

    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
        //default white text
        mPaint.setColor(Color.WHITE);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        beforStart();
        //default smooth
        decX = SMOOTH_AMPLITUDE;
        decY = SMOOTH_AMPLITUDE;

    }

    /**
     * 
     * setText<br> 
     * <p>needs to show text
     */
    public void setText(String mText) {
        // The text is stored before the empty check, so a null or empty value still replaces what
        // is drawn. The box only widens: more than 8 characters gives 500, 7 or 8 gives 450, and
        // shorter text keeps the width already set.
        textContent = mText;
        if (textContent == null || textContent.equals("")) {
            return;
        }
        if (textContent.length() > 8) {
            backGroundWidth = 500;
        } else if (textContent.length() > 6) {
            backGroundWidth = 450;
        }
    }

    public void beforStart() {
        mPaint.setTextSize(mTextSize);
    }
    
    @Override
    public void run() {
        // The flag is volatile, so the draw thread sees surfaceDestroyed clear it and leaves the
        // loop.
        while (mIsDrawing) {
        	draw();
        }
    }

    private void draw() {
        try {
            // lockCanvas can return null while the surface is not ready; any exception in the
            // frame is swallowed, and the finally block posts only a canvas that was locked.
            mCanvas = mHolder.lockCanvas();
            ClearScreen(mPaint, mCanvas);
            locationCalculateForSmooth();
            // Region.Op.REPLACE makes the box the only area drawn into for the rest of this frame.
            mCanvas.clipRect(moveX, moveY, moveX + backGroundWidth, moveY
                    + backGroundHeight, Region.Op.REPLACE);
            final Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
            // top is negative and bottom positive, so fontHeight is negative and subtracting a
            // quarter of it moves the baseline down; with top -70 and bottom 18, the baseline
            // lands 22 pixels below the box centre.
            int fontHeight = fm.top - fm.bottom;
            mCanvas.drawText(textContent, moveX + backGroundWidth / 2f, moveY
                    + backGroundHeight / 2f - fontHeight / 4, mPaint);
        } catch (Exception e) {
    	
        } finally {
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }
    
    private synchronized void ClearScreen(Paint paint, Canvas canvas) {
        if (paint == null || canvas == null) {
            return;
        }
        // CLEAR wipes the whole canvas to transparent; the paint is then set back to SRC so the
        // text that follows draws normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * 
     * locationCalculateForSmooth<br> 
     * <p> set new location for frame to draw himself
     */ 
    private void locationCalculateForSmooth() {
        // update x y of the text
        moveX += decX;
        moveY += decY;

        // check x & y that text not on border
        if (moveX + backGroundWidth >= screenWidth || moveX < 0) {
            // Example: on a 1920-pixel-wide screen with a 350-pixel box, once moveX reaches 1570
            // the right edge touches 1920 and the step turns to -1.
            decX = -decX;
        }
        if (moveY + backGroundHeight >= screenHeight || moveY < 0) {
            decY = -decY;
        }
    }
   
    public void locationCalculateForJUMP() {
        moveX += decX;
        moveY += decY;

        // snap to the border when less than one step remains
        float procXminus = (screenWidth - (moveX + backGroundWidth));
        if (Math.abs(procXminus) < decX) {
            moveX += procXminus;
        } else {
            if (moveX < Math.abs(decX)) {
                moveX = 0;
            }
        }
        if (moveX + backGroundWidth >= screenWidth || moveX <= 0) {
            decX = -decX;
        }

        float procYminus = (screenHeight - (moveY + backGroundHeight));
        if (Math.abs(procYminus) < decY) {
            moveY += procYminus;
        } else {
            if (moveY < Math.abs(decY)) {
                moveY = 0;
            }
        }
        if (moveY + backGroundHeight >= screenHeight || moveY <= 0) {
            decY = -decY;
        }
    }
   
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        mIsDrawing = true;
        mDrawThread = new Thread(this);
        mDrawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsDrawing = false;
		if (mDrawThread != null) {
			try {
				mDrawThread.join();
			} catch (InterruptedException e) {
				// The interrupt flag is restored so the caller can still see it.
				Thread.currentThread().interrupt();
			}
			mDrawThread = null;
		}
	}

}
