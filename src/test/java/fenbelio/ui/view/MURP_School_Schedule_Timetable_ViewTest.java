package fenbelio.ui.view;

import static fenbelio.TestSupport.dataFile;
import static fenbelio.TestSupport.setOnline;
import static host.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.murpcn.teacher.u10312.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenbelio.ui.activity.MURP_School_Schedule;
import host.Start;

/** 下学期课表 from the start: task 137 and the week grid. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_Schedule_Timetable_ViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		Start.shutdown();
	}

	private Activity nextTermTab() throws Exception {
		MURP_School_Schedule schedule = (MURP_School_Schedule) Start.launch();
		schedule.getTabHost().setCurrentTab(1);
		return schedule.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(Activity a) {
		return ((TextView) a.findViewById(R.id.murp_connect_title_content_text)).getText().toString();
	}

	@Test
	public void showsNextTermLessonsInTheirDayAndTimeCells() throws Exception {
		Start.boot();
		Activity next = nextTermTab();
		waitFor(() -> next.getWindow().getDecorView().findViewById(android.R.id.content) != null
				&& ((android.view.ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0)
						instanceof MURP_School_Schedule_Timetable_View);
		MURP_School_Schedule_Timetable_View view = (MURP_School_Schedule_Timetable_View)
				((android.view.ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Arrays.asList("08:00-09:40", "10:00-11:40"), view.times);
		assertEquals("概率论\nC301", view.cells[0][0]);
		assertEquals("概率论\nC302", view.cells[2][1]);
		assertNull("this term's lessons are not in it", view.cells[1][0]);
	}

	@Test
	public void errorsShowTheirTextAndRetry() throws Exception {
		Start.boot(dataFile(tmp, ""));
		setOnline(false);
		Activity next = nextTermTab();
		waitFor(() -> text(next).equals("您的网络不给力哦"));
		setOnline(true);
		View retry = next.findViewById(R.id.murp_connect_title_content_refresh);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		waitFor(() -> text(next).equals("暂无相关数据"));
	}
}
