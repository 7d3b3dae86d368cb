/*
 * Horizontal pager that lays its children side by side, each one view-width wide, and scrolls
 * between them. A drag past the touch slop is taken from the children and followed with scrollBy.
 * On release, the drag distance picks the next, previous or same page, and snapToScreen animates
 * there with the Scroller. computeScroll advances the animation frame by frame. Only a real page
 * change sends a message to the handler, with the page index as its what value.
 */
package fenbelio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页：子视图并排，每页一屏宽；左右滑动翻到下一页或上一页，翻页后向 handler 发送新页码
 */
public class MURP_School_My_Collegel_Layout extends ViewGroup {

	/**
	 * Drives the snap animation; its finished state also tells onLayout whether to reposition.
	 */
	private final Scroller scroller;
	/**
	 * Platform minimum movement in pixels before a drag counts as a swipe.
	 */
	private final int touchSlop;
	/**
	 * Optional; while null, page changes are still applied but not reported.
	 */
	private Handler handler;
	/**
	 * Index of the current page; snapToScreen keeps it between 0 and the last child.
	 */
	private int curScreen;
	/**
	 * downX is where the gesture began and picks the page on release; lastX is the previous move
	 * position and drives the incremental scroll.
	 */
	private float downX, lastX;
	/**
	 * Set once a move passes the slop; the intercept check returns it.
	 */
	private boolean dragging;

	public MURP_School_My_Collegel_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured at exactly this view's own size, so every page fills the screen.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with width 480, child 2 covers 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// When no animation is running, snaps back to the current page so a width change keeps the
		// page aligned.
		if (scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	/** 翻到第 which 页 */
	public void snapToScreen(int which) {
		// Clamps the target: with 3 children, 5 becomes 2 and -1 becomes 0, so swiping past either
		// end bounces back.
		which = Math.max(0, Math.min(which, getChildCount() - 1));
		int dx = which * getWidth() - getScrollX();
		// Duration equals the distance in pixels as milliseconds, so a 480 px snap takes 480 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// The handler is told only when the page really changes, not on a snap back to the same
		// page.
		if (which != curScreen) {
			curScreen = which;
			if (handler != null) {
				handler.sendEmptyMessage(which);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; each frame scrolls and asks for another frame
		// until it ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children get taps and small movements; the pager takes the gesture only after a
		// horizontal move beyond touchSlop.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger right lowers the scroll offset, so the content follows the finger.
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Needs a drag over a quarter of the width: at 480 px, more than 120 px left goes
			// forward and more than 120 px right goes back.
			if (x - downX < -getWidth() / 4) {
				snapToScreen(curScreen + 1);
			} else if (x - downX > getWidth() / 4) {
				snapToScreen(curScreen - 1);
			} else {
				snapToScreen(curScreen);
			}
			break;
		}
		// Consumes every event so the pager keeps the whole gesture.
		return true;
	}
}
