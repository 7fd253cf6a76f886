/*
 * Item decoration for a vertical timeline: getItemOffsets reserves a left gutter on every row, and
 * onDraw paints a line segment and a dot at the middle of the gutter for each visible row.
 */
package com.lanvefen.phoneclone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Draws the time line left of the rows: a line through all of them and a dot at each.
 */
public class DotItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotItemDecoration(Context context) {
        mLeft = QMUIDisplayHelper.dp2px(context, 40);
        mRadius = QMUIDisplayHelper.dp2px(context, 6);
        mPaint.setColor(0xFF2E8B57);
        mPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 2));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeft, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float x = mLeft / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each segment spans its own child's top and bottom, so the line looks continuous only
            // where rows touch.
            c.drawLine(x, child.getTop(), x, child.getBottom(), mPaint);
            // Drawn after the segment so the dot covers it; the paint's default fill style makes
            // the dot solid.
            c.drawCircle(x, (child.getTop() + child.getBottom()) / 2f, mRadius, mPaint);
        }
    }
}
