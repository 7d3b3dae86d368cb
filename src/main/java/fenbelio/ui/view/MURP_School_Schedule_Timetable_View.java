/*
 * Draws a weekly timetable grid by hand. refresh turns rows into a sorted list of distinct time
 * slots and a grid of cell texts, where a cell is indexed by weekday and slot. onDraw splits the
 * width into eight columns, a time column plus seven days. It gives each slot a row of equal
 * height and writes multi-line text into the cells.
 */
package fenbelio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 课表：星期横排，上课时间竖排，每格写课程与教室
 */
public class MURP_School_Schedule_Timetable_View extends View {

	/**
	 * Column headers; index 0 is the time column, so weekday d is drawn in column d+1.
	 */
	private static final String[] DAYS = { "时间", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * Shared paints for grid lines and centred text.
	 */
	private final Paint LinePaint, TextPaint;

	/** 上课时间 "begintime-endtime"，按时间排序 */
	List<String> times = new ArrayList<String>();
	/** [星期0-6][时间] 的格子内容，没有课为null */
	String[][] cells = new String[7][0];

	/**
	 * @param type 1 为下学期课表
	 */
	public MURP_School_Schedule_Timetable_View(Context context, int type) {
		super(context);
		LinePaint = new Paint();
		LinePaint.setColor(Color.GRAY);
		TextPaint = new Paint();
		TextPaint.setAntiAlias(true);
		TextPaint.setColor(Color.BLACK);
		// Text size of 12 dp, scaled by screen density.
		TextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
		TextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * code 3: data is the list of rows (week 1-7, begintime, endtime, lesson, classroom)
	 */
	@SuppressWarnings("unchecked")
	public void refresh(int code, Object data) {
		// Any code other than 3 leaves the current grid unchanged.
		if (code != 3) {
			return;
		}
		List<HashMap<String, Object>> rows = (List<HashMap<String, Object>>) data;
		// TreeSet removes duplicate slots and sorts them as strings, so slots come out in time
		// order only when times have equal-width text such as 08:00.
		TreeSet<String> slots = new TreeSet<String>();
		for (HashMap<String, Object> row : rows) {
			slots.add(row.get("begintime") + "-" + row.get("endtime"));
		}
		times = new ArrayList<String>(slots);
		// A fresh grid on every refresh, so lessons from earlier data never remain.
		cells = new String[7][times.size()];
		for (HashMap<String, Object> row : rows) {
			// week must be 1 to 7; any other value is out of the array bounds and throws.
			int day = Integer.parseInt(row.get("week").toString()) - 1;
			// Rebuilds the same key as above, so every row finds its slot.
			int slot = times.indexOf(row.get("begintime") + "-" + row.get("endtime"));
			String text = row.get("lesson") + "\n" + row.get("classroom");
			// Lessons that share a weekday and slot are stacked in one cell, joined by a line
			// break.
			cells[day][slot] = cells[day][slot] == null ? text : cells[day][slot] + "\n" + text;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		// Line spacing is 1.2 times the text size.
		float lineHeight = TextPaint.getTextSize() * 1.2f;
		float w = getWidth() / 8f;
		float top = lineHeight * 2;
		// Rows fill the height but never shrink below three lines. With text 24 px, lineHeight is
		// 28.8 and top is 57.6: on an 800 px view with 5 slots a row is 148.48, but with 20 slots
		// it stays at 86.4 and the grid runs past the bottom.
		float h = times.isEmpty() ? 0 : Math.max(lineHeight * 3, (getHeight() - top) / times.size());
		for (int c = 0; c < 8; c++) {
			canvas.drawText(DAYS[c], w * c + w / 2, lineHeight * 1.3f, TextPaint);
			// Vertical lines stop at the bottom of the last row.
			canvas.drawLine(w * c, 0, w * c, top + h * times.size(), LinePaint);
		}
		for (int r = 0; r < times.size(); r++) {
			float y = top + h * r;
			canvas.drawLine(0, y, getWidth(), y, LinePaint);
			// The begin-end label is split into two lines in the time column.
			drawLines(canvas, times.get(r).replace("-", "\n"), w / 2, y, lineHeight);
			for (int d = 0; d < 7; d++) {
				if (cells[d][r] != null) {
					drawLines(canvas, cells[d][r], w * (d + 1) + w / 2, y, lineHeight);
				}
			}
		}
	}

	private void drawLines(Canvas canvas, String text, float x, float y, float lineHeight) {
		// y is the top of the row, so the first baseline is one line below it and each further
		// line one lineHeight lower.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, y + lineHeight * (i + 1), TextPaint);
		}
	}
}
