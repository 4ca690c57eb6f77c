/*
 * Clips an ImageView's normal drawing to a circle or a rounded rectangle sized from the view's
 * shorter side. setShapeType picks the shape and asks for a redraw. onDraw rebuilds the clip path
 * from the current size on every draw, so a resize needs no extra call.
 */
package cn.com.talrenor.esplatformparent.weight.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (SHAPE_CIRCLE, the default) or a rounded rectangle
 * (SHAPE_ROUND).
 */
public class CircleImageView extends ImageView {
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND = 2;

    /**
     * Any value other than SHAPE_CIRCLE gives the rounded rectangle, not only SHAPE_ROUND.
     */
    private int shapeType = SHAPE_CIRCLE;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // reset clears the previous draw's shape before the new one is added. For example, a
        // 200x100 view gives side 100: a circle of radius 50 centred at (100, 50), or a rectangle
        // over the full 200x100 with corner radius 12.5.
        rect.set(0, 0, getWidth(), getHeight());
        float side = Math.min(getWidth(), getHeight());
        clipPath.reset();
        if (shapeType == SHAPE_CIRCLE) {
            clipPath.addCircle(rect.centerX(), rect.centerY(), side / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, side / 8, side / 8, Path.Direction.CW);
        }
        // save and restore limit the clip to the image's own drawing, so whatever is drawn on the
        // canvas afterwards is not cut to the shape.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
