/*
 * Checks the click bookkeeping of MURP_Click_Sum on the Robolectric application context: per-name
 * click records and their clearing, the counters kept in the Click preferences and how ClearClick
 * and FlowSum treat them, and the pipe splitter.
 */
package fenbelio.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_Click_SumTest {

	private final Context con = RuntimeEnvironment.getApplication();

	@Test
	public void clicksAreStoredCountedAndCleared() {
		// Empty or null names and a null context add no record: the pattern expects exactly the
		// two named clicks, each a name, a fourteen-digit stamp and a trailing space.
		MURP_Click_Sum.Insert_Click("t_a", con);
		MURP_Click_Sum.Insert_Click("", con);
		MURP_Click_Sum.Insert_Click(null, con);
		MURP_Click_Sum.Insert_Click("t_b", null);
		MURP_Click_Sum.Insert_Click("t_b", con);
		String count = MURP_Click_Sum.Count_Click(con);
		assertTrue(count, count.matches("t_a\\|\\d{14} \\|t_b\\|\\d{14} "));
		MURP_Click_Sum.Clear_Click(con);
		assertEquals("", MURP_Click_Sum.Count_Click(con));
	}

	@Test
	public void countersInTheClickPreferences() {
		// Writes counters straight into the preferences that Set_ClickSum and ClearClick read;
		// commit stores them before the sums are taken.
		SharedPreferences sp = con.getSharedPreferences("Click", Context.MODE_PRIVATE);
		sp.edit().putInt("nextlesson", 3).putInt("rcr", 2).putInt("nextlesson1", 10).putInt("mark1", 5)
				.putInt("Poly1", 1).commit();
		String sum = MURP_Click_Sum.Set_ClickSum(con);
		assertTrue(sum, sum.startsWith("nextlesson|3|schedule|0|") && sum.endsWith("|Poly|0"));
		assertTrue(sum.contains("|Rollcallreported|2|"));
		// Fifty-six pieces are twenty-eight name and count pairs, with unset counters such as
		// schedule and Poly shown as 0.
		assertEquals(56, sum.split("\\|").length);
		assertEquals(0.8, MURP_Click_Sum.FlowSum(con), 1e-9);

		MURP_Click_Sum.ClearClick(con);
		// ClearClick zeroes the plain counters but leaves numbered keys such as nextlesson1, which
		// is why FlowSum gives the same 0.8 after clearing.
		assertEquals(0, sp.getInt("nextlesson", -1));
		assertEquals(0, sp.getInt("rcr", -1));
		assertEquals(10, sp.getInt("nextlesson1", -1));
		assertEquals(0.8, MURP_Click_Sum.FlowSum(con), 1e-9);
	}

	@Test
	public void tosplitKeepsEmptyPieces() {
		// Unlike String.split, empty and trailing pieces are kept, and input with no separator,
		// even empty input, gives one piece.
		assertArrayEquals(new String[] { "a", "", "b", "" }, MURP_Click_Sum.Tosplit("a||b|", "|"));
		assertArrayEquals(new String[] { "abc" }, MURP_Click_Sum.Tosplit("abc", "|"));
		assertArrayEquals(new String[] { "" }, MURP_Click_Sum.Tosplit("", "|"));
	}
}
