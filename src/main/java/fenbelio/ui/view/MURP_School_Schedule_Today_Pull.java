/*
 * Pull-to-refresh list that stacks a status header above a ListView. dispatchTouchEvent tracks
 * vertical drags that start while the list is at its top and sets the header text from the drag
 * distance. A release beyond pullDistance calls onRefresh. onScroll calls onMore near the end of
 * the list when auto-fetch is on. The loading and refreshing flags block new pulls until
 * notifyDidLoad or notifyDidRefresh clears them and hides the header.
 */
package fenbelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时向下拉过标题栏即刷新，直到 notifyDidRefresh
 */
public class MURP_School_Schedule_Today_Pull extends LinearLayout implements AbsListView.OnScrollListener {

	/**
	 * onRefresh follows a pull and onMore comes from scrolling near the end of the list.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private final TextView header;
	private final ListView listView;
	private final float pullDistance;
	private OnPullDownListener listener;
	/**
	 * loading starts true, matching the header's initial loading text, so no pull and no onMore
	 * happen before notifyDidLoad.
	 */
	private boolean loading = true, refreshing, pulling, autoFetchMore;
	/**
	 * Number of rows from the end at which onMore fires.
	 */
	private int fetchIndex;
	private float downY;

	public MURP_School_Schedule_Today_Pull(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Pull threshold of 60 dp: 120 px on a density-2 screen.
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 10, 0, 10);
		header.setText("正在加载...");
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView = new ListView(context);
		// This view receives scroll callbacks for onMore.
		listView.setOnScrollListener(this);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/** 首次加载结束 */
	public void notifyDidLoad() {
		// Must be called after the first load, or pulling and onMore stay disabled.
		loading = false;
		header.setVisibility(GONE);
	}

	/** 刷新结束 */
	public void notifyDidRefresh() {
		// Must be called after onRefresh finishes, or later pulls are ignored.
		refreshing = false;
		header.setVisibility(GONE);
	}

	/**
	 * @param index 距列表末尾几行时加载更多
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		fetchIndex = index;
	}

	/** 重绘列表 */
	public void refresh() {
		listView.invalidateViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Measured from the last down position; only the move and release branches use it.
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// A pull may start only when nothing is loading or refreshing and the list is empty or
			// its first row sits fully at the top.
			pulling = !loading && !refreshing && (listView.getChildCount() == 0
					|| listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling && dy > 0) {
				header.setVisibility(VISIBLE);
				// The header text tells whether releasing now would refresh.
				header.setText(dy > pullDistance ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release must be below the start point by more than pullDistance, and a listener
			// must be set.
			if (pulling && dy > pullDistance && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing && !loading) {
				header.setVisibility(GONE);
			}
			pulling = false;
			break;
		}
		// Always passes the event on, so the list still scrolls during a pull.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 50 rows and fetchIndex 5, showing rows 40 to 45 gives 46 > 45 and calls onMore. It
		// fires on each scroll callback while this holds, so the listener must tolerate repeats.
		if (autoFetchMore && !loading && listener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount > totalItemCount - fetchIndex) {
			listener.onMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
