/*
 * onTouchEvent turns touch points into dots with hit() and appends them through add(), which
 * allows each dot once and fills in a skipped middle dot. ACTION_UP hands a copy of the pattern to
 * the listener. The pattern list, display mode and stealth flag are the state onDraw reads.
 * clearPattern resets the pattern and the mode, and postClearPatternRunnable schedules it for
 * later; a new touch cancels that schedule. cellSize, centerX and centerY centre a square 3x3 grid
 * inside the padded area.
 */
package com.midanor.dtidentify.pattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pad: a finger drawn over the dots joins them (a dot once, a dot passed over on a
 * straight line between two joined ones joins too); the listener hears the start and the finished
 * pattern. The pattern shows blue, or red in ERROR mode; stealth mode draws no lines.
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;
    private static final int COLOR_IDLE = 0xFFD0D4DA;
    private static final int COLOR_DEFAULT = 0xFF1677FF;
    private static final int COLOR_ERROR = 0xFFF43A3A;

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    /** One dot of the pad; the same instance stands for a dot everywhere, so lists compare by dot. */
    public static final class Cell {
        /**
         * All nine instances are made once in the static block below and handed out by of(), so
         * equal dots are the same object.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // Row and column must each be 0 to 2, or the array lookup throws.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** The dot's number, 0 to 8 row by row. */
        public int getIndex() {
            // For example, row 1 column 2 is dot 5.
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<>();
    private final Paint mDot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single Runnable instance is kept so removeCallbacks can find the one that was posted.
     */
    private final Runnable mClear = this::clearPattern;
    private OnPatternListener mListener;
    private DisplayMode mMode = DisplayMode.DEFAULT;
    private boolean mStealth;
    /**
     * True from ACTION_DOWN until lift or cancel; only then does onDraw draw the trailing line to
     * the finger at mX, mY.
     */
    private boolean mDrawing;
    private float mX;
    private float mY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLine.setStyle(Paint.Style.STROKE);
        // A 3dp stroke for the joining lines.
        mLine.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setPattern(DisplayMode mode) {
        mMode = mode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        mStealth = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        mMode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void postClearPatternRunnable(long delayMillis) {
        // Any pending clear is removed first, so only one is ever queued and posting again
        // restarts the delay.
        removeCallbacks(mClear);
        postDelayed(mClear, delayMillis);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(mClear);
    }

    private float cellSize() {
        // For example, a 300x360 view with no padding gives cells of 100.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        float size = cellSize();
        // Centres the grid in the spare space; in that 300x360 view left is 0 and top is 30, so
        // centerY(0) is 80.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * SIZE) / 2;
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * SIZE) / 2;
        return top + size * row + size / 2;
    }

    /** The dot under the point (within a third of a cell of its centre), or null. */
    private Cell hit(float x, float y) {
        // With cells of 100 a point counts when it is within 33.3 of a centre on both axes (a
        // square box), so points between dots hit nothing.
        float reach = cellSize() / 3;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (Math.abs(x - centerX(c)) <= reach && Math.abs(y - centerY(r)) <= reach) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void add(Cell cell) {
        // A point over no dot (null) and a dot already in the pattern are both ignored.
        if (cell == null || mPattern.contains(cell)) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // The jump passes a middle dot only when each difference is -2, 0 or 2: from (0,0),
            // (2,2) passes (1,1) and (0,2) passes (0,1), but (1,2) passes none. A middle dot
            // already used is just crossed.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                if (!mPattern.contains(middle)) {
                    mPattern.add(middle);
                }
            }
        }
        mPattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad does not consume touches.
        if (!isEnabled()) {
            return false;
        }
        mX = event.getX();
        mY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending clear, so a delayed clear cannot wipe the pattern
                // now being drawn.
                removePostClearPatternRunnable();
                mPattern.clear();
                mMode = DisplayMode.DEFAULT;
                mDrawing = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                add(hit(mX, mY));
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into one move event are checked in order, so a fast swipe does
                // not skip the dots it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    add(hit(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                add(hit(mX, mY));
                break;
            case MotionEvent.ACTION_UP:
                add(hit(mX, mY));
                mDrawing = false;
                // A lift that touched no dot reports nothing; the listener gets a copy, so a later
                // clear does not empty its list.
                if (mListener != null && !mPattern.isEmpty()) {
                    mListener.onPatternComplete(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                // A cancelled gesture is dropped without onPatternComplete.
                clearPattern();
                break;
            default:
                // Other actions, such as a second finger, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is resolved from the width, so the pad is square whenever the height spec allows
        // it.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_DEFAULT;
        // A sixth of a cell, so cells of 100 give dots of radius about 16.7.
        float radius = cellSize() / 6;
        boolean showPath = !mStealth;
        if (showPath && !mPattern.isEmpty()) {
            mLine.setColor(color);
            for (int i = 1; i < mPattern.size(); i++) {
                Cell a = mPattern.get(i - 1);
                Cell b = mPattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mLine);
            }
            if (mDrawing) {
                Cell last = mPattern.get(mPattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), mX, mY, mLine);
            }
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // In stealth mode every dot keeps the idle colour as well, so the pattern leaves
                // no visible trace.
                mDot.setColor(showPath && mPattern.contains(Cell.of(r, c)) ? color : COLOR_IDLE);
                canvas.drawCircle(centerX(c), centerY(r), radius, mDot);
            }
        }
    }
}
