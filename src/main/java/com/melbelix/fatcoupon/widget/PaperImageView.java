/*
 * A frame that turns a list of polygon definitions into CoverView children and maps taps on them
 * to callback actions. loadingPaperImage parses each entry's point string into a vertex list, adds
 * one child per entry and only then enables touch handling. onTouchEvent hit-tests ACTION_DOWN
 * against every child's polygon with a ray-casting test, highlights the match, and on ACTION_UP
 * passes that child's guideClickType to the callback when the finger moved less than 12 px
 * horizontally. selectView and lastX carry the state from down to up.
 */
package com.melbelix.fatcoupon.widget;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melbelix.fatcoupon.home.bean.PagerImageBean;

import java.util.ArrayList;
import java.util.List;

public class PaperImageView extends FrameLayout {

    private static final int ALPHA_CLICKED = 80;
    private static final int ALPHA_DEFAULT = 0;
    private ProgressBar progressBar;
    private Context context;
    private boolean loadComplete; // 加载是否成功
    private CoverView selectView = null;
    private float lastX;
    private CallBackAction callBack;

    public PaperImageView(Context context) {
        super(context);
        this.context = context;

    }

    public PaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Children are added in list order, so hit-testing later scans them in that same order.
     */
    public void loadingPaperImage( List<PagerImageBean> pagerImageBeanList, int resId) {

        setBackgroundResource(resId);
        // Clears children from any earlier load so that polygons do not pile up on reload.
        removeAllViews();
        for (int i = 0; i < pagerImageBeanList.size(); i++) {
            List<PointF> list = new ArrayList<>();
            String points = pagerImageBeanList.get(i).getPoints();// -格式 40,40;140,40;140,140;40,140
            String guideClickType = pagerImageBeanList.get(i).getGuideClickType();
            String[] pxy = points.split(";");
            for (int j = 0; j < pxy.length; j++) {
                String[] px = pxy[j].split(",");
                // A pair without two non-empty parts ends the whole load at once, so later entries
                // are not added and loadComplete is not set by this call.
                if (px.length > 1 && !TextUtils.isEmpty(px[0]) && !TextUtils.isEmpty(px[1])) {
                    list.add(new PointF(Float.parseFloat(px[0]), Float.parseFloat(px[1])));
                } else return;
            }
            addView(new CoverView(context, list, guideClickType));
        }

        // Set only after every entry was parsed; until then onTouchEvent consumes touches and does
        // nothing with them.
        loadComplete = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!loadComplete) {
            return true;
        }
        switch (event.getAction()) {

            // A cancelled gesture resets the highlight without firing the callback.
            case MotionEvent.ACTION_CANCEL:
                if (selectView != null) {
                    selectView.setAlpha(ALPHA_DEFAULT);
                    selectView.invalidate();
                    selectView = null;
                }
                return true;

            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                PointF pF = new PointF();
                pF.set(lastX, event.getY());

                // Every child is tested, so when polygons overlap, the last matching child in
                // order becomes selectView.
                for (int i = 0; i < getChildCount(); i++) {
                    CoverView itemView = (CoverView) getChildAt(i);
                    if (isPolygonContainPoint(pF, itemView.getPs())) {
                        itemView.setAlpha(ALPHA_CLICKED);
                        itemView.invalidate();
                        selectView = itemView;
                    }

                }
                return true;

            case MotionEvent.ACTION_UP:


                if (selectView != null) {
                    selectView.setAlpha(ALPHA_DEFAULT);
                    selectView.invalidate();
                    // Only horizontal movement counts here: a 5 px drift gives a tap, while a 20
                    // px swipe gives no action.
                    if(Math.abs(lastX-event.getX())<12){
                        //拦截点击事件
                        callBack.doAction(selectView.getGuideClickType());
                    }
                    selectView = null;

                }


                return true;

        }
        // Reached for actions other than down, up and cancel, such as ACTION_MOVE.
        return super.onTouchEvent(event);
    }


    /**
     * 根据顶点 判断点是否在图形内
     *
     * @param point    点
     * @param polygon  多边形顶点
     */
    private boolean isPolygonContainPoint(PointF point, List<PointF> polygon) {
        // Casts a ray to the right of the point and counts the edges it crosses, where an odd
        // count means the point is inside.
        int intersectCount = 0;// 为了得到交点个数
        //for循环语句主要论证射线与多边形的边的交点个数intersectCount，不会出现以点或者边与射 线相交的情况。
        for (int j = 0; j < polygon.size(); j++) {
            PointF point1 = polygon.get(j);
            PointF point2 = polygon.get((j + 1) % polygon.size());
            double k;//k为交点X坐标
            // 水平线和相交处理
            if (point1.y == point2.y || point.y < Math.min(point1.y, point2.y) || point.y >= Math.max(point1.y, point2.y)) {
                continue;
            }// 得到相交点X坐标
            // Example: for the square 40,40;140,40;140,140;40,140 and the point (90,90), the right
            // edge gives k=140>90 and the left edge gives k=40, so the count is 1 and the point is
            // inside.
            k = point1.x + ((double) (point.y - point1.y) * (point2.x - point1.x)) / (point2.y - point1.y);
            if (k > point.x) {
                intersectCount++;// ++相交数
            }
        }// 如果交点数是偶数,则是在多边形外面,反之,则在多边形里面
        if (intersectCount % 2 == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Gets the tapped polygon's guideClickType on ACTION_UP.
     */
    public interface CallBackAction {
       void doAction(String guideClickType);


    }

    public void setCallBack(CallBackAction callBack) {
        this.callBack = callBack;
    }
}
