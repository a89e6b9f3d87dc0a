/*
 * Holds the four Paint objects a touch-screen grid is drawn with: solid fills for normal and
 * highlighted cells, an optional stroke for freehand drawing, and a thin stroke for cell edges.
 * Each int color becomes a new Paint through one of the static factory functions, either in the
 * deprecated constructors or in the Builder, whose build() hands the finished paints to the
 * private constructor. When no edge paint is given, all such instances share one black edge Paint.
 */
package com.renratro.diag.diagnostics.screen;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Function;

public class TouchScreenColors {
    /**
     * Freehand strokes are 10 pixels wide with round caps, so the ends of each stroke are rounded.
     */
    private static final Function<Integer, Paint> DEFAULT_DRAWING_PAINT = TouchScreenColors::createRoundStrokePaint;
    private static final Function<Integer, Paint> DEFAULT_BORDER_PAINT = TouchScreenColors::createThinStrokePaint;

    /**
     * Created once and shared by every instance built without a border color, so changing this
     * Paint would change the edges of all of them.
     */
    private static final Paint DEFAULT_CELL_EDGE_PAINT = createThinStrokePaint(Color.BLACK);

    private static final Function<Integer, Paint> SOLID_FILL_PAINT = TouchScreenColors::createFillPaint;


    private static Paint createFillPaint(Integer color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    private static Paint createThinStrokePaint(Integer color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(1f);
        return paint;
    }

    private static Paint createRoundStrokePaint(Integer color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10f);
        return paint;
    }

    /**
     * Read directly by TouchScreenTester when it builds the grid layers; the highlight paint is
     * not passed to the multi-touch grid.
     */
    @NonNull
    final Paint fillColor;
    @NonNull
    final Paint highlightColor;
    /**
     * Null here means TouchScreenTester.layersWithGrid adds no freehand layer.
     */
    @Nullable
    final Paint drawingColor;
    @NonNull
    final Paint edgeColor;

    public static Builder builder(int fillColor, int highlightColor) {
        return new Builder(fillColor, highlightColor);
    }

    @Deprecated
    public TouchScreenColors(int fillColor, int highlightColor, int drawingColor) {
        this.fillColor = SOLID_FILL_PAINT.apply(fillColor);
        this.highlightColor = SOLID_FILL_PAINT.apply(highlightColor);
        this.drawingColor = DEFAULT_DRAWING_PAINT.apply(drawingColor);
        this.edgeColor = DEFAULT_CELL_EDGE_PAINT;
    }

    @Deprecated
    public TouchScreenColors(int fillColor, int highlightColor) {
        this.fillColor = SOLID_FILL_PAINT.apply(fillColor);
        this.highlightColor = SOLID_FILL_PAINT.apply(highlightColor);
        this.drawingColor = null;
        this.edgeColor = DEFAULT_CELL_EDGE_PAINT;
    }

    private TouchScreenColors(
            @NonNull Paint fillColor,
            @NonNull Paint highlightColor,
            @Nullable Paint drawingColor,
            @Nullable Paint edgeColor) {
        this.fillColor = fillColor;
        this.highlightColor = highlightColor;
        this.drawingColor = drawingColor;
        // A null edge paint falls back to the shared thin black stroke, so edgeColor is never null
        // after construction.
        this.edgeColor = edgeColor != null ? edgeColor : DEFAULT_CELL_EDGE_PAINT;
    }

    public static class Builder {
        @NonNull
        private final Paint fillColor;
        @NonNull
        private final Paint highlightColor;
        @Nullable
        private Paint borderColor;
        @Nullable
        private Paint drawingColor;

        public Builder(int fillColor, int highlightColor) {
            this.fillColor = SOLID_FILL_PAINT.apply(fillColor);
            this.highlightColor = SOLID_FILL_PAINT.apply(highlightColor);
        }

        public TouchScreenColors build() {
            return drawingColor == null
                    ? new TouchScreenColors(fillColor, highlightColor, null, borderColor)
                    : new TouchScreenColors(fillColor, highlightColor, drawingColor, borderColor);
        }

        /**
         * Becomes the edgeColor of the built instance, drawn 1 pixel wide; leaving it unset keeps
         * the shared black edge.
         */
        public Builder setBorderColor(int border) {
            this.borderColor = DEFAULT_BORDER_PAINT.apply(border);
            return this;
        }

        public Builder setDrawingColor(int drawing) {
            drawingColor = DEFAULT_DRAWING_PAINT.apply(drawing);
            return this;
        }
    }
}
