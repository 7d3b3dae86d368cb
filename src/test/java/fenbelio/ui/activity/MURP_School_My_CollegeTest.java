/*
 * Exercises the school tab of the schedule screen: the two grids of menu items, the swipe between
 * grid pages and the page dots, the screens each item opens and the click records they leave, the
 * student search dialog, and the exit prompt. The content list screen is also opened directly,
 * once with data and once with an empty data file and offline. Each test boots the host itself,
 * some with their own data file, and tearDown always shuts it down.
 */
package fenbelio.ui.activity;

import static fenbelio.TestSupport.dataFile;
import static fenbelio.TestSupport.nextStarted;
import static fenbelio.TestSupport.setOnline;
import static host.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.murpcn.teacher.u10312.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fenbelio.db.MURP_Click_Sum;
import fenbelio.ui.view.MURP_School_My_Collegel_Layout;
import host.Start;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_CollegeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		Start.shutdown();
	}

	private static Intent click(GridView grid, int position) {
		// Position is passed as both position and id with no view; the returned intent is whatever
		// the item started, or null if it started nothing.
		grid.performItemClick(null, position, position);
		return nextStarted();
	}

	private static AlertDialog searchWith(GridView grid, String text, int button) {
		// Position 3 on the first page opens the student search dialog rather than an activity.
		click(grid, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText2)).setText(text);
		dialog.getButton(button).performClick();
		// Idling the main looper lets any dialog the button posts appear, so the latest alert
		// dialog returned is the error dialog when the input is rejected.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pagesItemsSearchDialogAndExitPrompt() throws Exception {
		Start.boot();
		MURP_School_Schedule schedule = (MURP_School_Schedule) Start.launch();
		// Tab 2 is the school tab; the short idle lets its embedded activity and layout settle
		// before it is read.
		schedule.getTabHost().setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		MURP_School_My_College college = (MURP_School_My_College) schedule.getLocalActivityManager().getCurrentActivity();
		GridView page0 = college.findViewById(R.id.murpeduMenuGrid0);
		GridView page1 = college.findViewById(R.id.murpeduMenuGrid1);
		// Nine items on the first page and six on the second; each item's label is under the
		// ItemText key of its map.
		assertEquals(9, page0.getAdapter().getCount());
		assertEquals("我的秘书", ((HashMap<?, ?>) page0.getAdapter().getItem(0)).get("ItemText"));
		assertEquals("评测信息", ((HashMap<?, ?>) page0.getAdapter().getItem(8)).get("ItemText"));
		assertEquals(6, page1.getAdapter().getCount());

		// a swipe to the left shows page 2 and moves the page dot
		ImageView image0 = college.findViewById(R.id.murpeduimage0), image1 = college.findViewById(R.id.murpeduimage1);
		// The disabled dot marks the current page, so dot 0 starts disabled and swaps with dot 1
		// after the swipe.
		assertFalse(image0.isEnabled());
		MURP_School_My_Collegel_Layout pages = college.findViewById(R.id.murpeduLayout);
		assertTrue(pages.getWidth() > 0);
		// A drag from x 300 to x 20 over 30 ms is a leftward swipe; going through
		// dispatchTouchEvent runs the layout's own touch handling.
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 20, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 20, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(image0.isEnabled());
		assertFalse(image1.isEnabled());
		assertTrue(image0.getDrawable().getCurrent() != image1.getDrawable().getCurrent());

		// Drops older starts so each click below reads only its own intent.
		nextStarted();
		Intent it = click(page0, 0);
		assertEquals(MURP_School_My_College_Content.class.getName(), it.getComponent().getClassName());
		assertEquals("TeacherSec", it.getStringExtra("keyword"));
		assertEquals("我的秘书", it.getStringExtra("title"));
		assertEquals(MURP_School_Phone.class.getName(), click(page0, 4).getComponent().getClassName());
		assertEquals(MURP_School_My_College_Classroom.class.getName(), click(page0, 5).getComponent().getClassName());
		// Item 8 carries the teacher id on as the gh extra.
		it = click(page0, 8);
		assertEquals(MURP_School_My_College_AlreadyCourse.class.getName(), it.getComponent().getClassName());
		assertEquals("T001", it.getStringExtra("gh"));
		assertEquals(MURP_School_My_College_Map_Bus.class.getName(), click(page1, 2).getComponent().getClassName());
		assertEquals(MURP_School_My_College_Map_Free_List.class.getName(), click(page1, 5).getComponent().getClassName());
		// Each item click adds a record named after it; the secretary item was clicked first, so
		// the record list begins with it.
		String clicks = MURP_Click_Sum.Count_Click(college);
		assertTrue(clicks, clicks.startsWith("t_school_teachersec|"));
		assertTrue(clicks.contains("|t_school_Getjiaopingxinxi|") && clicks.contains("|s_school_alreadyclass|"));
		assertTrue(clicks.contains("|t_school_peripheralleisure|"));

		// 学生信息: an empty field opens nothing; a name or a number opens the search
		AlertDialog error = searchWith(page0, "", AlertDialog.BUTTON_POSITIVE);
		assertEquals("输入不正确", shadowOf(error).getMessage().toString());
		assertNull(nextStarted());
		searchWith(page0, "张", AlertDialog.BUTTON_POSITIVE);
		it = nextStarted();
		assertEquals(MURP_School_Student_Info.class.getName(), it.getComponent().getClassName());
		assertEquals("张", it.getStringExtra("str"));
		// The positive button searches by name with type 0; the neutral button, below, searches by
		// number with type 1.
		assertEquals("0", it.getStringExtra("type"));
		searchWith(page0, "20120101", AlertDialog.BUTTON_NEUTRAL);
		assertEquals("1", nextStarted().getStringExtra("type"));

		// back: the exit prompt; yes finishes the open screens
		college.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(prompt).getMessage().toString());
		// Confirming finishes both the hosting schedule and the tab's activity.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(schedule.isFinishing());
		assertTrue(college.isFinishing());
	}

	private static MURP_School_My_College_Content content(String keyword, String title) {
		// Opens the content screen as a grid item does, with keyword choosing the records and
		// title the heading.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MURP_School_My_College_Content.class);
		it.putExtra("keyword", keyword);
		it.putExtra("title", title);
		return Robolectric.buildActivity(MURP_School_My_College_Content.class, it).setup().get();
	}

	@Test
	public void contentScreenListsTheKeywordsRows() throws Exception {
		Start.boot();
		MURP_School_My_College_Content exams = content("GetTeachExamPlan", "考试安排");
		// The list adapter is set only when the reply arrives, so waiting on it waits for the
		// load.
		waitFor(() -> exams.getListAdapter() != null);
		assertEquals("考试安排", ((android.widget.TextView) exams.findViewById(R.id.clwidget93)).getText().toString());
		StringBuilder rows = new StringBuilder();
		Start.print((ListView) exams.findViewById(android.R.id.list), rows);
		// One exam row comes back for the GetTeachExamPlan keyword.
		assertEquals("  高等数学 期末考试 2013-01-10 08:00 A101\n", rows.toString());
	}

	@Test
	public void contentScreenEmptyAndOffline() throws Exception {
		// A data file with only the term settings gives an empty reply, and the toast names the
		// screen's title.
		Start.boot(dataFile(tmp, ""));
		content("TeacherSec", "我的秘书");
		waitFor(() -> "暂无我的秘书，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
		// Offline, the same screen toasts the network message instead of loading.
		setOnline(false);
		content("TeacherSec", "我的秘书");
		waitFor(() -> "网络不给力哦!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
