/*
 * Tappable polygon over a guide image. Its outline is built once from the given points, and it is
 * filled with black at an alpha set by the caller. It also carries a click-type string for whoever
 * handles taps.
 */
package com.melbelix.fatcoupon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

/**
 * 引导图上的一块可点区域：按顶点画出多边形，按下时以半透明黑色盖住（alpha 0 为不显示）
 */
@SuppressLint("ViewConstructor")
public class CoverView extends View {
    private final List<PointF> ps;
    private final String guideClickType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CoverView(Context context, List<PointF> ps, String guideClickType) {
        super(context);
        this.ps = ps;
        this.guideClickType = guideClickType;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0);
        // The points are joined in list order and closed back to the first one; an empty list
        // gives an empty path that draws nothing.
        for (int i = 0; i < ps.size(); i++) {
            PointF p = ps.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
    }

    public List<PointF> getPs() {
        // Returns the list passed in, not a copy; later changes to it do not reshape the already
        // built path.
        return ps;
    }

    public String getGuideClickType() {
        return guideClickType;
    }

    /**
     * 遮罩透明度 0..255
     */
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
