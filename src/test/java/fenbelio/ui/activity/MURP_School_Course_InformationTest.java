/*
 * Drives the course information screen the way a lesson row of today's schedule opens it, with
 * Start.boot before and Start.shutdown after each test. One test follows a lesson that has a
 * teacher photo, progress records and a synced group, checking the shown text, the saved photo,
 * the progress dialog and the chat intent. The other uses a lesson with none of these and checks
 * the no-data text, the toasts, the absent photo file and that a failed task closes the progress
 * dialog.
 */
package fenbelio.ui.activity;

import static fenbelio.TestSupport.nextStarted;
import static host.Start.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.murpcn.teacher.u10312.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenbelio.db.MURP_SQLite_Helper;
import host.Start;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_Course_InformationTest {

	@Before
	public void setUp() throws Exception {
		Start.boot();
	}

	@After
	public void tearDown() {
		Start.shutdown();
	}

	/** The screen as a lesson row of 今日安排 opens it. */
	private MURP_School_Course_Information open(String kcid, String bid, String gh) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MURP_School_Course_Information.class);
		// Every extra goes in as a string; kcid selects the progress records, bid the chat group
		// and extend3 the teacher whose photo is saved, as the two tests show by varying them.
		String[][] extras = { { "id", "2" }, { "lesson", "高等数学" }, { "begintime", "08:00" }, { "classroom", "A101" },
				{ "occupancy", "3" }, { "kcid", kcid }, { "teacher", "王建国" }, { "week", "1" }, { "endtime", "09:40" },
				{ "weeknum", "1-18周" }, { "bid", bid }, { "bname", "计算机1201" }, { "extend1", "C01" },
				{ "extend2", "2012-2013-1" }, { "extend3", gh } };
		for (String[] e : extras) {
			it.putExtra(e[0], e[1]);
		}
		// setup runs create, start and resume, so the screen has already begun its loads when it
		// is returned.
		return Robolectric.buildActivity(MURP_School_Course_Information.class, it).setup().get();
	}

	private String progressText() throws Exception {
		// The reply arrives asynchronously, so this polls until the latest alert dialog holds the
		// progress text view before reading it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.semesterxk_dialog_xkkh) != null);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dlg.getWindow().findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString();
	}

	@Test
	public void showsLessonSavesPhotoShowsProgressAndOpensGroup() throws Exception {
		MURP_School_Course_Information info = open("K101", "501", "T001");
		assertEquals("高等数学", ((TextView) info.findViewById(R.id.course_information_title_text)).getText().toString());
		assertEquals("王建国", ((TextView) info.findViewById(R.id.course_information_detailed_teacher_content)).getText().toString());
		assertEquals("开始时间:08:00\n地点:A101\n教学周:1-18周\n群组名:计算机1201",
				((TextView) info.findViewById(R.id.course_information_detailed_plan_content)).getText().toString());

		// The photo lands in the app's files directory under the extend3 value; waiting for the
		// full length before comparing bytes avoids reading a file still being written.
		File photo = new File(info.getFilesDir(), "T001.jpg");
		waitFor(photo::exists);
		waitFor(() -> photo.length() == new File("stubs/school/head/T001.jpg").length());
		assertArrayEquals(Files.readAllBytes(new File("stubs/school/head/T001.jpg").toPath()), Files.readAllBytes(photo.toPath()));

		info.findViewById(R.id.course_information_classSchedule).performClick();
		// Each chapter gives its number, title and date lines followed by a dashed separator line.
		assertEquals("第1章\n函数与极限\n2012-09-30\n-----------------\n第2章\n导数与微分\n2012-10-31\n-----------------\n",
				progressText());

		// Drops any earlier start so the next read returns only the chat screen's intent.
		nextStarted();
		// The group row is inserted after the screen opened, showing that the chat button looks
		// the group up at click time.
		MURP_SQLite_Helper.getMURPSQLiteReadableDb(info).execSQL(
				"insert into murp_groupbase (bid, username, msgcount) values (501, 'g501', 4)");
		info.findViewById(R.id.course_information_chat).performClick();
		Intent chat = nextStarted();
		assertEquals(MURP_Interflow_From_Group.class.getName(), chat.getComponent().getClassName());
		assertEquals("501", chat.getStringExtra("mbid"));
		assertEquals("g501", chat.getStringExtra("username"));
		assertEquals("计算机1201", chat.getStringExtra("bname"));
		// Opening the chat resets the group's msgcount from 4 to 0.
		Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(info).rawQuery("select msgcount from murp_groupbase", null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void noProgressNoGroupNoPhoto() throws Exception {
		MURP_School_Course_Information info = open("K103", "503", "T009");
		info.findViewById(R.id.course_information_classSchedule).performClick();
		assertEquals("暂无数据", progressText());
		// A failed photo download shows no toast; the missing file is checked further down.
		assertNull("a failed photo download reaches no screen", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.course_information_chat).performClick();
		// With no murp_groupbase row for bid 503 the chat button only toasts and starts nothing.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("群组尚未同步"));
		assertNull(nextStarted());
		assertTrue(!new File(info.getFilesDir(), "T009.jpg").exists());

		info.findViewById(R.id.course_information_classSchedule).performClick();
		// A second click opens a fresh progress dialog, captured before refresh is called directly
		// with a failure.
		Dialog pd = ShadowDialog.getLatestDialog();
		info.refresh(-100, null); // a failed task, as the service hands it on
		assertFalse("the failure closes the progress dialog", pd.isShowing());
	}
}
