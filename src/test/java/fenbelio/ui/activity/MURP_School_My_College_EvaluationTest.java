/*
 * Walks the evaluation screens in order: course averages lead to class averages, then to the
 * factor chart, then to the remarks list, each opened with the intent the previous screen started.
 * Rows are read only once the list adapter is set. Other tests cover leaving while a load is
 * pending, empty replies, and network failures, including the retry on the factor chart screen.
 */
package fenbelio.ui.activity;

import static fenbelio.TestSupport.dataFile;
import static fenbelio.TestSupport.nextStarted;
import static fenbelio.TestSupport.setOnline;
import static host.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.murpcn.teacher.u10312.R;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenbelio.logic.MURP_Task;
import host.Start;

/** 评测信息: course averages, class averages, factor chart, remarks. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_EvaluationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		Start.shutdown();
	}

	/** The screen with the given intent, or as the previous screen opens it for T001's C01. */
	private static <T extends Activity> T open(Class<T> screen, Intent it) {
		// With no intent, the screen gets the gh, lesson_code and term extras the previous screen
		// would pass.
		if (it == null) {
			it = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("gh", "T001")
					.putExtra("lesson_code", "C01").putExtra("term", "2012-2013-1");
		}
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	private static String rows(ListActivity screen) throws Exception {
		// Rows exist only after the reply sets the adapter, so reading earlier would see an empty
		// list.
		waitFor(() -> screen.getListAdapter() != null);
		StringBuilder out = new StringBuilder();
		Start.print(screen.getListView(), out);
		return out.toString();
	}

	private static Intent tap(ListActivity screen, int row) {
		// The first call clears older starts so only the tapped row's intent is returned.
		nextStarted();
		screen.getListView().performItemClick(null, row, row);
		return nextStarted();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void walksFromCourseAveragesToRemarks() throws Exception {
		Start.boot();
		// Sets the static screen width before any screen loads; the chart height of 350 below is
		// checked under this width.
		MURP_Task.screenWidth = 320;
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MURP_School_My_College_AlreadyCourse.class);
		it.putExtra("title", "已评测课程均分");
		it.putExtra("gh", "T001");
		MURP_School_My_College_AlreadyCourse course = open(MURP_School_My_College_AlreadyCourse.class, it);
		// Averages are shown with one decimal place, as in 85.0.
		assertEquals("  高等数学 平均分：81.7\n  线性代数 平均分：85.0\n", rows(course));

		// Tapping row 0 yields the intent that opens that course's class averages.
		MURP_School_My_College_AlreadyClass classes = open(MURP_School_My_College_AlreadyClass.class, tap(course, 0));
		assertEquals("  计算机1201 平均分：75.0\n  计算机1202 平均分：95.0\n", rows(classes));

		MURP_School_My_College_Alreadydimension factors = open(MURP_School_My_College_Alreadydimension.class, tap(classes, 0));
		waitFor(() -> factors.findViewById(R.id.murp_school_alreadydimension_title_text) != null);
		// The title gives the rated and total counts for the tapped class.
		assertEquals("均分详情：3人(已评)/5人(总数)", text(factors, R.id.murp_school_alreadydimension_title_text));
		ViewGroup chart = factors.findViewById(R.id.murp_school_alreadydimension_results);
		assertEquals(1, chart.getChildCount());
		// On the default 320 x 470 screen the page scrolls until the whole button shows.
		View button = factors.findViewById(R.id.murp_school_alreadydimension_button);
		// The chart sits two levels inside the scroll view.
		ScrollView page = (ScrollView) chart.getParent().getParent();
		waitFor(() -> page.getHeight() > 0);
		// Scrolling by the content height asks for the bottom; waiting until the visible rect
		// equals the full button height confirms the button is wholly on screen.
		page.scrollTo(0, page.getChildAt(0).getHeight());
		Rect shown = new Rect();
		waitFor(() -> button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
		assertEquals(350, chart.getChildAt(0).getHeight());

		button.performClick();
		MURP_School_My_College_AlreadyTeacher remarks = open(MURP_School_My_College_AlreadyTeacher.class, nextStarted());
		assertEquals("  讲解清楚，例题丰富\n  希望多留课后答疑时间\n", rows(remarks));
	}

	@Test
	public void backWhileLoadingClosesScreenAndDialog() throws Exception {
		Start.boot();
		// With the service destroyed, each screen stays in its loading state with the dialog open.
		Start.service.destroy(); // no answer comes while the screens load
		for (Class<? extends ListActivity> screen : List.of(MURP_School_My_College_AlreadyCourse.class,
				MURP_School_My_College_AlreadyClass.class, MURP_School_My_College_AlreadyTeacher.class)) {
			Intent it = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("gh", "T001");
			ActivityController<? extends ListActivity> ctl = Robolectric.buildActivity(screen, it).setup();
			Dialog pd = ShadowDialog.getLatestDialog();
			// Back finishes the screen; running the controller through pause, stop and destroy
			// before the check shows the dialog is closed once the screen is gone.
			ctl.get().findViewById(R.id.school_content_back).performClick();
			assertTrue(ctl.get().isFinishing());
			ctl.pause().stop().destroy();
			assertFalse(screen.getSimpleName(), pd.isShowing());
		}
	}

	@Test
	public void emptyRepliesShowEachScreensMessage() throws Exception {
		// Only the term settings are in the data file, so every screen gets an empty reply.
		Start.boot(dataFile(tmp, ""));
		open(MURP_School_My_College_AlreadyCourse.class, null);
		waitFor(() -> "暂无已评测课程均分，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
		open(MURP_School_My_College_AlreadyClass.class, null);
		// The class averages screen uses the same message as the course averages screen.
		waitFor(() -> "暂无已评测课程均分，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
		open(MURP_School_My_College_AlreadyTeacher.class, null);
		waitFor(() -> "暂无主观意见或不在评测期，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
		Activity factors = open(MURP_School_My_College_Alreadydimension.class, null);
		// The chart screen shows its empty state in the connect title text rather than in a toast.
		waitFor(() -> "暂无相关数据".equals(text(factors, R.id.murp_connect_title_content_text)));
	}

	@Test
	public void failuresShowNetworkMessagesAndFactorsRetry() throws Exception {
		Start.boot();
		// Stopping the server makes requests fail while the device still counts as online, which
		// gives the network toast.
		Start.server.stop();
		open(MURP_School_My_College_AlreadyTeacher.class, null);
		waitFor(() -> "网络不给力哦!".equals(ShadowToast.getTextOfLatestToast()));
		// Both screens toast the same text, so without the reset the second wait would pass on the
		// first screen's toast.
		ShadowToast.reset();
		open(MURP_School_My_College_AlreadyClass.class, null);
		waitFor(() -> "网络不给力哦!".equals(ShadowToast.getTextOfLatestToast()));

		setOnline(false);
		// Offline, the chart screen shows the network text in place; refresh sets the loading text
		// at once and then the network text returns.
		Activity factors = open(MURP_School_My_College_Alreadydimension.class, null);
		waitFor(() -> "您的网络不给力哦".equals(text(factors, R.id.murp_connect_title_content_text)));
		factors.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		assertEquals("正在获取数据", text(factors, R.id.murp_connect_title_content_text));
		waitFor(() -> "您的网络不给力哦".equals(text(factors, R.id.murp_connect_title_content_text)));
	}
}
