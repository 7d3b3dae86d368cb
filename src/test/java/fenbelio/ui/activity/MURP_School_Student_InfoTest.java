/*
 * Tests the student search screen: a name search and its refresh, one student's details dialog and
 * forwarding it by SMS, and a number search. With its own data file, the second test covers a
 * search with no match, the cap on rows in one page, reading that ends after a record with an
 * empty lid, and a tap on the header row.
 */
package fenbelio.ui.activity;

import static fenbelio.TestSupport.dataFile;
import static fenbelio.TestSupport.nextStarted;
import static host.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.murpcn.teacher.u10312.R;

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

import fenbelio.util.network.MURP_School_Student_Info_Get;
import host.Start;

/** 学生信息: search, refresh, one student's details, forward by SMS. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_Student_InfoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		Start.shutdown();
	}

	private static MURP_School_Student_Info search(String str, String type) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MURP_School_Student_Info.class);
		it.putExtra("str", str);
		it.putExtra("type", type);
		return Robolectric.buildActivity(MURP_School_Student_Info.class, it).setup().get();
	}

	private static String rows(MURP_School_Student_Info screen) throws Exception {
		// The adapter is set when the reply arrives, so rows are read only after that.
		waitFor(() -> screen.adapter != null);
		StringBuilder out = new StringBuilder();
		Start.print(screen.getListView(), out);
		return out.toString();
	}

	@Test
	public void searchRefreshDetailsAndSms() throws Exception {
		Start.boot();
		MURP_School_Student_Info byName = search("张", "0");
		// The first row is the header, then name, number and class for each match.
		String found = "  请选择学生\n  张伟 20120101 计算机1201\n  张敏 20120201 计算机1202\n";
		assertEquals(found, rows(byName));
		byName.findViewById(R.id.mwidget90).performClick();
		// The refresh shows the progress dialog; waiting until it closes means the new rows are
		// in.
		waitFor(() -> !byName.pd.isShowing());
		assertEquals("the refresh replaces the rows", found, rows(byName));

		byName.getListView().performItemClick(null, 1, 1);
		// The details come in a new alert dialog after the progress dialog pd closes, so both
		// conditions are needed.
		waitFor(() -> !byName.pd.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != byName.pd);
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		String text = "姓名:张伟\n学号:20120101\n性别:男\n班级:计算机1201\n电话:13800000001\n";
		assertEquals(text, shadowOf(details).getMessage().toString());
		nextStarted();
		// The negative button forwards the details text as the SMS body of an ACTION_VIEW intent.
		details.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(text, sms.getStringExtra("sms_body"));

		// Type 1 searches by student number.
		assertEquals("  请选择学生\n  王芳 20120102 计算机1201\n", rows(search("20120102", "1")));
	}

	@Test
	public void noMatchRowCapEmptyLidAndHeaderRow() throws Exception {
		StringBuilder records = new StringBuilder();
		// Thirty-five students whose names all match the search, more than one page holds.
		for (int i = 0; i < 35; i++) {
			records.append("student|").append(3000 + i).append('|').append(4000 + i).append("|学生").append(i)
					.append("|男|测试班|1\n");
		}
		// The second record has an empty lid field, the one the third is never read past.
		records.append("student|5001|20130001|赵一|男|二班|1\nstudent|5002||赵二|男|二班|1\nstudent|5003|20130003|赵三|男|二班|1\n");
		Start.boot(dataFile(tmp, records.toString()));

		search("无此人", "0");
		waitFor(() -> "暂无数据,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

		MURP_School_Student_Info many = search("学生", "0");
		rows(many);
		// The header row plus thirty students gives 31.
		assertEquals("at most 30 rows a page", 31, many.adapter.getCount());
		assertEquals("the second page holds the rest", 5,
				MURP_School_Student_Info_Get.MutualLessonGet(1001, "学生", "0", "2", many).size());

		MURP_School_Student_Info zhao = search("赵", "0");
		assertEquals("reading stops at an empty lid", "  请选择学生\n  赵一 20130001 二班\n  赵二 二班\n", rows(zhao));

		// Resetting makes any dialog raised by the tap detectable.
		ShadowAlertDialog.reset();
		// Row 0 is the header row.
		zhao.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("the header row asks nothing", ShadowAlertDialog.getLatestAlertDialog());
	}
}
