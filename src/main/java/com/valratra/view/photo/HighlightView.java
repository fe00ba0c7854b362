/*
 * Tracks a crop rectangle over an image and lets the user move or resize it by touch. cropRect
 * holds the selection in image coordinates, imageRect bounds it, and imageMatrix maps it to
 * drawRect in view pixels for drawing. initialize must run first, since it sets the matrix,
 * rectangles, paints and drawables that the other methods read. A touch is resolved by
 * getGrowModeAt, and each drag delta then goes through applyGrowMode, which scales it to image
 * space and calls moveBy or growBy. Those methods clamp cropRect inside imageRect, recompute
 * drawRect and invalidate hostView.
 */
package com.valratra.view.photo;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valratra.main.R;

public class HighlightView {
    View                  hostView;
    private static final String TAG = "HighlightView";

    public enum DragMode {
	None, Move, Grow
    }

    /**
     * When true, draw paints nothing at all.
     */
    boolean              hidden;
    private DragMode     mode           = DragMode.None;
    /**
     * Hit-test results are bit flags. Edge bits combine for corners, while GROW_NONE and MOVE are
     * compared by equality.
     */
    public static final int GROW_NONE         = 1;
    public static final int GROW_LEFT_EDGE    = 2;
    public static final int GROW_RIGHT_EDGE   = 4;
    public static final int GROW_TOP_EDGE     = 8;
    public static final int GROW_BOTTOM_EDGE  = 16;
    public static final int MOVE              = 32;

    private Drawable     handleDrawable;
    private Drawable     cornerDrawable;

    private boolean      fixedAspect    = false;
    private float        aspectRatio;
    private boolean      circle         = false;

    private final Paint  hoverShadePaint = new Paint();
    private final Paint  shadePaint    = new Paint();
    private final Paint  outlinePaint  = new Paint();

    /**
     * drawRect is cropRect mapped to view pixels, and it must be refreshed after cropRect or
     * imageMatrix changes.
     */
    public Rect          drawRect;
    public RectF         cropRect;
    public RectF         imageRect;

    public Matrix        imageMatrix;
    /** 是否为焦点聚焦 */
    public boolean       focused;

    public HighlightView(View hostView) {
	this.hostView = hostView;
    }

    private void loadDrawables() {
	Resources resources = hostView.getResources();
	handleDrawable = resources
		.getDrawable(R.drawable.picture_cut_button_normal);
	cornerDrawable = resources
		.getDrawable(R.drawable.picture_cut_button_normal);
    }

    public boolean isFocused() {
	return focused;
    }

    public void setFocused(boolean focused) {
	this.focused = focused;
    }

    public void setHidden(boolean hidden) {
	this.hidden = hidden;
    }

    public void draw(Canvas canvas) {
	if (hidden) {
	    return;
	}

	canvas.save();
	Path outlinePath = new Path();

	// When unfocused, only a black outline is drawn, with no shade and no handles.
	if (!isFocused()) {
	    outlinePaint.setColor(Color.BLACK);
	    canvas.drawRect(drawRect, outlinePaint);
	    canvas.restore();
	} else {
	    Rect rect  = new Rect();
	    hostView.getDrawingRect(rect);

	    if (circle) {       //画圆线
		float pathWidth = drawRect.width();
		float pathHeight = drawRect.height();
		outlinePath.addCircle(drawRect.left + pathWidth / 2, drawRect.top + pathHeight / 2, pathWidth / 2, Path.Direction.CW);
		outlinePaint.setColor(0xffef04d6);
	    } else {
		outlinePath.addRect(new RectF(drawRect), Path.Direction.CW);
		outlinePaint.setColor(Color.WHITE);
	    }

	    // The view's whole drawing area minus the selection, walked rectangle by rectangle, so the
	    // shade covers everything outside the crop.
	    Region region = new Region();
	    region.set(rect);
	    region.op(drawRect, Region.Op.DIFFERENCE);//不同样式画框选图片的 窗口
	    /* 在框外区域画 半透明灰色阴影*/
	    RegionIterator iter = new RegionIterator(region);
	    Rect r = new Rect();
	    while (iter.next(r)) {
		// Inside this branch isFocused() is always true, so hoverShadePaint is the paint used.
		canvas.drawRect(r, isFocused() ? hoverShadePaint : shadePaint);
	    }

	    canvas.restore();
	    canvas.drawPath(outlinePath, outlinePaint);

	    // Circle mode shows one handle on the circle at 45 degrees up and to the right, and only
	    // while growing. For width 200 the radius is 100 and diff = round(100 × cos 45°) = 71, so
	    // the handle is centered at (cx + 71, cy − 71).
	    if ((mode == DragMode.Grow) && circle) {                           //画拉伸图片
		int width = handleDrawable.getIntrinsicWidth();
		int height = handleDrawable.getIntrinsicHeight();
		double theta = Math.PI / 4;
		int diff = (int) Math.round((drawRect.width() / 2.0) * Math.cos(theta));

		int left = drawRect.left + drawRect.width() / 2 + diff - width / 2;

		int top = drawRect.top + drawRect.height() / 2 - diff - height / 2;
		handleDrawable.setBounds(left, top, left + handleDrawable.getIntrinsicWidth(), top + handleDrawable.getIntrinsicHeight());
		handleDrawable.draw(canvas);
	    }

	    // Rectangle mode centers a handle on each corner, sized from handleDrawable's intrinsic
	    // size. Both drawables load the same resource.
	    if (!circle) {                                                     //画四个角的拖拽点
		int left = drawRect.left + 1;
		int right = drawRect.right + 1;
		int top = drawRect.top + 4;
		int bottom = drawRect.bottom + 3;


		int widthWidth = handleDrawable.getIntrinsicWidth() / 2;
		int heightWidth = handleDrawable.getIntrinsicHeight() / 2;

		cornerDrawable.setBounds(left - widthWidth, top - heightWidth, left + widthWidth, top + heightWidth);
		cornerDrawable.draw(canvas);
		handleDrawable.setBounds(right - widthWidth, top - heightWidth, right + widthWidth, top + heightWidth);
		handleDrawable.draw(canvas);

		handleDrawable.setBounds(left - widthWidth, bottom - heightWidth, left + widthWidth, bottom + heightWidth);
		handleDrawable.draw(canvas);
		cornerDrawable.setBounds(right - widthWidth, bottom - heightWidth, right + widthWidth, bottom + heightWidth);
		cornerDrawable.draw(canvas);
	    }
	}
    }

    public void setMode(DragMode mode) {
	// Redraws only when the mode actually changes.
	if (mode != this.mode) {
	    this.mode = mode;
	    hostView.invalidate();
	}
    }

    // Determines which edges are hit by touching at (x, y).
    public int getGrowModeAt(float x, float y) {
	Rect displayRect = computeDisplayRect();
	int growMode = GROW_NONE;

	// A touch within 20 pixels of the circle's edge picks the edge on its dominant axis. For
	// center (100,100) and width 80, touch (100,55) gives distance 45 and delta 5, so
	// GROW_TOP_EDGE. Touch (110,100) gives delta −30 and lies inside, so MOVE.
	if (circle) {
	    float dX = x - displayRect.centerX();
	    float dY = y - displayRect.centerY();
	    int distFromCenter = (int) Math.sqrt(dX * dX + dY * dY);
	    int radius = drawRect.width() / 2;
	    int delta = distFromCenter - radius;
	    if (Math.abs(delta) <= 20) {
		if (Math.abs(dY) > Math.abs(dX)) {// 点在正负45度范围内
		    if (dY < 0) {
			growMode = GROW_TOP_EDGE;
		    } else {
			growMode = GROW_BOTTOM_EDGE;
		    }
		} else {
		    if (dX < 0) {
			growMode = GROW_LEFT_EDGE;
		    } else {
			growMode = GROW_RIGHT_EDGE;
		    }
		}

	    } else if (distFromCenter < radius) {
		growMode = MOVE;
	    } else {
		growMode = GROW_NONE;
	    }

	} else {
	    // verticalCheck makes sure the position is between the top and the bottom edge (with some tolerance). Similar for horizCheck.
	    boolean verticalCheck = (y >= displayRect.top - 20) && (y < displayRect.bottom + 20);
	    boolean horizCheck = (x >= displayRect.left - 20) && (x < displayRect.right + 20);

	    // Check whether mouse is in the 20 pixel band around the display rectangle.
	    if ((Math.abs(displayRect.left - x) < 20) && verticalCheck) {
		growMode |= GROW_LEFT_EDGE;
	    }

	    if ((Math.abs(displayRect.right - x) < 20) && verticalCheck) {
		growMode |= GROW_RIGHT_EDGE;
	    }

	    if ((Math.abs(displayRect.top - y) < 20) && horizCheck) {
		growMode |= GROW_TOP_EDGE;
	    }

	    if ((Math.abs(displayRect.bottom - y) < 20) && horizCheck) {
		growMode |= GROW_BOTTOM_EDGE;
	    }
	    // MOVE is chosen only when no edge band was hit.
	    if ((growMode == GROW_NONE) && displayRect.contains((int) x, (int) y)) {
		// Check whether x,y is really inside.
		growMode = MOVE;
	    }
	}
	return growMode;
    }

    // Pass on touch events for a specific edge.
    public void applyGrowMode(int growMode, float dx, float dy) {
	Rect displayRect = computeDisplayRect();
	if (growMode == GROW_NONE) {
	    return;
	}

	if (growMode == MOVE) {
	    // Convert to image space before sending to moveBy().
	    moveBy(dx * (cropRect.width() / displayRect.width()), dy * (cropRect.height() / displayRect.height()));
	} else {// 算出放大方向
	    // Left and top edges flip the sign so that dragging outward grows: dx −10 on the left edge
	    // becomes +10. An axis with no edge bit gets 0.
	    dx = ((growMode & GROW_LEFT_EDGE) != 0 ? -1 : ((growMode & GROW_RIGHT_EDGE) != 0 ? 1 : 0)) * dx;

	    dy = ((growMode & GROW_TOP_EDGE) != 0 ? -1 : ((growMode & GROW_BOTTOM_EDGE) != 0 ? 1 : 0)) * dy;

	    growBy(dx * (cropRect.width() / displayRect.width()), dy * (cropRect.height() / displayRect.height()));
	}
    }

    // Moves the cropping rectangle by (dx, dy) in image space.
    void moveBy(float dx, float dy) {// 更改 裁剪框, 之后再更改 画框
	Rect invalRect = new Rect(drawRect);
	cropRect.offset(dx, dy);// 更新裁剪框

	// Put the cropping rectangle inside image rectangle.
	cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
	cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
	drawRect = computeDisplayRect();
	invalRect.union(drawRect);
	invalRect.inset(-10, -10);
	hostView.invalidate();
    }

    // Grows the cropping rectange by (dx, dy) in image space.
    void growBy(float dx, float dy) {
	// With a fixed aspect, the nonzero delta sets the other one: dx 10 with ratio 2 gives dy 5.
	if (fixedAspect) {
	    if (dx != 0) {
		dy = dx / aspectRatio;
	    } else if (dy != 0) {
		dx = dy * aspectRatio;
	    }
	}
	RectF r = new RectF(cropRect);
	// Insetting grows both sides, so the width rises by 2·dx. The cap keeps the crop within the
	// image: width 300 in a 320-wide image cuts dx 20 down to 10.
	if ((dx > 0F) && (r.width() + 2 * dx > imageRect.width())) {
	    dx = (imageRect.width() - r.width()) / 2;
	    if (fixedAspect) {
		dy = dx / aspectRatio;
	    }
	}
	if ((dy > 0F) && (r.height() + 2 * dy > imageRect.height())) {
	    dy = (imageRect.height() - r.height()) / 2;
	    if (fixedAspect) {
		dx = dy * aspectRatio;
	    }
	}

	// A negative inset moves each side outward by dx and dy, keeping the center in place.
	r.inset(-dx, -dy);

	// Reject a cropping rectangle below the minimum size.
	float widthCap = 25;
	if (r.width() < widthCap) {
	    return ;
	}
	float heightCap = fixedAspect ? (25 / aspectRatio) : 25;
	if (r.height() < heightCap) {
	    return;
	}
	// Put the cropping rectangle inside the image rectangle.
	if (r.left < imageRect.left) {//超过图片之后 则进行偏移
	    r.offset(imageRect.left - r.left, 0);
	} else if (r.right > imageRect.right) {
	    r.offset(-(r.right - imageRect.right), 0);
	}
	if (r.top < imageRect.top) {
	    r.offset(0, imageRect.top - r.top);
	} else if (r.bottom > imageRect.bottom) {
	    r.offset(0, -(r.bottom - imageRect.bottom));
	}
	cropRect.set(r);
	drawRect = computeDisplayRect();
	hostView.invalidate();
    }

    // 获取裁剪区域,即图片源尺寸，
    public Rect getCropRect() {
	// The casts truncate toward zero, so fractional image coordinates are cut off.
	Rect rect = new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	return rect;
    }

    // Maps the cropping rectangle to display space.
    private Rect computeDisplayRect() {
	// Works on a copy so cropRect is not altered. mapRect yields the bounding box of the mapped
	// corners.
	RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);

	imageMatrix.mapRect(r);// 映射画框范围

	// 获取展示窗口
	return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Call this after imageMatrix changes so drawRect follows it.
     */
    public void updateDisplayRect() {
	drawRect = computeDisplayRect();
    }

    public void initialize(Matrix m, Rect rect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
	// A circle always keeps its aspect ratio.
	if (circle) {
	    maintainAspectRatio = true;
	}
	// The matrix is copied, so later changes to m do not move the selection. cropRect, by
	// contrast, is the caller's own object and is edited in place.
	imageMatrix = new Matrix(m);

	this.cropRect = cropRect;
	this.imageRect = new RectF(rect);
	this.fixedAspect = maintainAspectRatio;// 是否 固定框
	this.circle = circle;
	// The ratio is fixed from the initial crop shape, so the crop height must be nonzero.
	aspectRatio = this.cropRect.width() / this.cropRect.height();

	drawRect = computeDisplayRect();

	hoverShadePaint.setARGB(125, 50, 50, 50);
	shadePaint.setARGB(125, 50, 50, 50);

	outlinePaint.setStrokeWidth(3F);
	outlinePaint.setStyle(Paint.Style.STROKE);
	outlinePaint.setAntiAlias(true);

	this.mode = DragMode.None;

	loadDrawables();
    }
}
