/*
 * Draws reply results as a bar chart in a custom view. The constructor stores the string rows and
 * the target size, and `init` turns each row into one bar rectangle. `onDraw` paints those stored
 * bars and their labels on a white background. With type 0, column 1 is a count and bars are
 * scaled to the largest count. With type 1, column 0 is a percentage.
 */
package fenbelio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class MURP_School_Notice_Reply_Choice_Results extends View {

    float rate;

    private int height, width, imagewidth, imageheight, strnumber;
    private int type;

    private Paint RectPaint, TextPaint;

    /**
     * Holds one rectangle per row, built once in `init` and reused on every draw. Bar i spans from
     * `imagewidth*i` to `imagewidth*(i+1)`, and its bottom is the full height.
     */
    private RectF imagecoordinate[];

    private String str[][];

    private float scale = 1.0f;

    /**
     * Bar fill colours, chosen with `i % 7`, so the eighth row reuses the first colour.
     */
    private final String color[] = {"#D52B2B", "#EE6911", "#CC3366", "#2BB3D5", "#0066FF", "#003366", "#000000"};

    public MURP_School_Notice_Reply_Choice_Results(Context context, String res[][], int width, int height, int type) {
        super(context);

        str = res;
        this.height = height;
        this.width = width;
        this.type = type;
        init();

    }

    public void init() {

        TextPaint = new Paint();
        TextPaint.setFakeBoldText(true);
        TextPaint.setAntiAlias(true);
        TextPaint.setColor(Color.BLACK);

        rate = ((float) width / width) * 18 + 2;

        TextPaint.setTextSize(rate);
        TextPaint.setTextAlign(Paint.Align.CENTER);


        RectPaint = new Paint();
        RectPaint.setFakeBoldText(false);
        RectPaint.setAntiAlias(false);
        RectPaint.setStrokeWidth(0);
        setKeepScreenOn(true);

        RectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        strnumber = str.length;

        // Up to ten rows share the width, with one pixel taken off per row: width 300 with 3 rows
        // gives (300-3)/3 = 99. With more rows, each bar is 10 wide. There must be at least one
        // row, because zero rows would divide by zero.
        if (strnumber <= 10) {
            imagewidth = (width - strnumber) / strnumber;
        } else {
            imagewidth = 10;
        }

        // Leaves 20 pixels above the tallest bar for its value text.
        imageheight = height - 40;

        imagecoordinate = new RectF[strnumber];

        if (type == 0) {
            // bar heights are scaled relative to the largest count
            int max = 0;
            for (int i = 0; i < strnumber; i++) {
                if (Integer.parseInt(str[i][1]) > max) {
                    max = Integer.parseInt(str[i][1]);
                }
            }
            Double p[] = new Double[strnumber];
            for (int i = 0; i < strnumber; i++) {
                // A max of zero makes every fraction 0 instead of dividing by zero. Counts 5, 10
                // and 0 give 0.5, 1 and 0.
                p[i] = max == 0 ? 0 : Double.parseDouble(str[i][1]) / max;
            }
            for (int i = 0; i < strnumber; i++) {
                // The top edge is 20 plus the unfilled share of `imageheight`. With height 240 and
                // fraction 0.5, that is 20 + 0.5*200 = 120.
                imagecoordinate[i] = new RectF(imagewidth * i, (float) (20 + (1 - p[i]) * imageheight), imagewidth * (i + 1) * scale, height * scale);
            }
        }
        else if (type == 1) {
            // bar heights are given as percentages
            Double p[] = new Double[strnumber];
            for (int i = 0; i < strnumber; i++) {
                // Column 0 must parse as a number, so "40" becomes 0.4.
                p[i] = Double.parseDouble(str[i][0]) / 100;
            }
            for (int i = 0; i < strnumber; i++) {
                imagecoordinate[i] = new RectF(imagewidth * i, (float) (20 + (1 - p[i]) * imageheight), imagewidth * (i + 1) * scale, height * scale);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        drawData(canvas);
        postInvalidate(0, 0, width, height + 20);
    }

    private void drawData(Canvas c) {
        if (type == 0) {
            for (int i = 0; i < strnumber; i++) {
                RectPaint.setColor(Color.parseColor(color[i % 7]));
                c.drawRoundRect(imagecoordinate[i], 0, 0, RectPaint);
                // Draws the count above the bar and the row number just above its bottom edge.
                c.drawText(str[i][1], imagecoordinate[i].left + imagecoordinate[i].width() / 2, imagecoordinate[i].top - 10, TextPaint);
                c.drawText(i + 1 + "", imagecoordinate[i].left + imagecoordinate[i].width() / 2, imagecoordinate[i].bottom - 10, TextPaint);
            }
        }
        else if (type == 1) {
            for (int i = 0; i < strnumber; i++) {
                RectPaint.setColor(Color.parseColor(color[i % 7]));
                c.drawRoundRect(imagecoordinate[i], 0, 0, RectPaint);
                // Draws the percentage above the bar and the column 1 text near the bottom.
                c.drawText(str[i][0], imagecoordinate[i].left + imagecoordinate[i].width() / 2, imagecoordinate[i].top - 6, TextPaint);
                c.drawText(str[i][1], imagecoordinate[i].left + imagecoordinate[i].width() / 2, imagecoordinate[i].bottom - 10, TextPaint);

            }
        }
    }
}
