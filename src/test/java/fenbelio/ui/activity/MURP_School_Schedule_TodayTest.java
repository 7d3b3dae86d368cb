/*
 * Tests the schedule screen that Start.launch opens: its three tabs, the today list of notices and
 * lessons, the pull-to-refresh, and the screen each row opens. With an empty data file it also
 * checks the offline message and that a retry once online reaches the no-data text.
 */
package fenbelio.ui.activity;

import static fenbelio.TestSupport.dataFile;
import static fenbelio.TestSupport.nextStarted;
import static fenbelio.TestSupport.setOnline;
import static host.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.murpcn.teacher.u10312.R;

import java.time.LocalDate;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenbelio.ui.adapter.MURP_Today_Adapter;
import fenbelio.ui.view.MURP_School_Schedule_Today_Pull;
import host.Start;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_Schedule_TodayTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		Start.shutdown();
	}

	@Test
	public void startShowsTabsTodaysRowsPullAndOpensEachRow() throws Exception {
		Start.boot();
		MURP_School_Schedule schedule = (MURP_School_Schedule) Start.launch();
		TabWidget tabs = schedule.getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		StringBuilder labels = new StringBuilder();
		Start.print(tabs, labels);
		assertEquals("今日安排\n下学期课表\n我的学校\n", labels.toString());

		Activity today = schedule.getLocalActivityManager().getCurrentActivity();
		MURP_School_Schedule_Today_Pull pull = today.findViewById(R.id.todaypull_view);
		ListView list = pull.getListView();
		MURP_Today_Adapter adapter = (MURP_Today_Adapter) list.getAdapter();
		// getValue counts Monday as 1 through Sunday as 7; every lesson row's week must match
		// today's.
		String weekday = String.valueOf(LocalDate.now().getDayOfWeek().getValue());
		int notices = 0, lessons = 0;
		for (HashMap<String, Object> row : adapter.alls) {
			// Rows with id 0 are notices; every other row is a lesson that must belong to teacher
			// T001.
			if (row.get("id").equals("0")) {
				notices++;
			} else {
				lessons++;
				assertEquals(weekday, row.get("week"));
				assertEquals("T001", row.get("extend3"));
			}
		}
		assertEquals("the two open notices", 2, notices);
		assertTrue(lessons > 0);

		// pull down from the top: task 76
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// A 290-pixel downward drag from the top, released at y 300, starts the refresh; the toast
		// below confirms it finished.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
		waitFor(() -> "最新安排更新完毕".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter is read again because the refresh may have installed a new one.
		adapter = (MURP_Today_Adapter) list.getAdapter();

		// Drops earlier starts so each click's intent lines up with its row.
		nextStarted();
		for (int i = 0; i < adapter.alls.size(); i++) {
			HashMap<String, Object> row = adapter.alls.get(i);
			list.performItemClick(null, i, i);
			Intent it = nextStarted();
			if (row.get("id").equals("0")) {
				// A notice whose extend1 is 2 opens the choice reply screen, any other the all
				// reply screen; the notice's bid goes on as conid.
				assertEquals(row.get("extend1").equals("2") ? MURP_School_Notice_Reply_Choice.class.getName()
						: MURP_School_Notice_Reply_All.class.getName(), it.getComponent().getClassName());
				assertEquals(row.get("bid"), it.getStringExtra("conid"));
			} else {
				// Lesson rows open course information with their lesson and kcid.
				assertEquals(MURP_School_Course_Information.class.getName(), it.getComponent().getClassName());
				assertEquals(row.get("lesson"), it.getStringExtra("lesson"));
				assertEquals(row.get("kcid"), it.getStringExtra("kcid"));
			}
		}
	}

	@Test
	public void offlineEmptyAndRetry() throws Exception {
		// Empty data plus offline state means the today tab starts in its network error text.
		Start.boot(dataFile(tmp, ""));
		setOnline(false);
		MURP_School_Schedule schedule = (MURP_School_Schedule) Start.launch();
		Activity today = schedule.getLocalActivityManager().getCurrentActivity();
		TextView text = today.findViewById(R.id.murp_connect_title_content_text);
		assertEquals("您的网络不给力哦", text.getText().toString());

		setOnline(true);
		// Retrying once online reaches the server, which answers with no rows.
		today.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		waitFor(() -> ((TextView) today.findViewById(R.id.murp_connect_title_content_text)).getText().toString()
				.equals("暂无相关数据"));
	}
}
