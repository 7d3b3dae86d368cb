package fenbelio.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The bar chart: 202 x 140 px gives two bars of 100 px width whose full height is 100 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MURP_School_Notice_Reply_Choice_ResultsTest {

	private static Bitmap draw(String[][] res, int type) {
		MURP_School_Notice_Reply_Choice_Results chart = new MURP_School_Notice_Reply_Choice_Results(
				RuntimeEnvironment.getApplication(), res, 202, 140, type);
		chart.layout(0, 0, 202, 140);
		Bitmap b = Bitmap.createBitmap(202, 140, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(b));
		return b;
	}

	@Test
	public void barHeightsFollowCountsAndPercentages() {
		// Type 0: counts 4 and 2 give a full bar (top 20) and one of half its height (top 70).
		Bitmap counts = draw(new String[][] {{"甲", "4"}, {"乙", "2"}}, 0);
		assertEquals(Color.WHITE, counts.getPixel(10, 15));
		assertEquals(Color.parseColor("#D52B2B"), counts.getPixel(10, 25));
		assertEquals(Color.WHITE, counts.getPixel(110, 65));
		assertEquals(Color.parseColor("#EE6911"), counts.getPixel(110, 75));

		// Type 1: 80 % and 30 % give tops at 40 and 90.
		Bitmap percents = draw(new String[][] {{"80", "甲"}, {"30", "乙"}}, 1);
		assertEquals(Color.WHITE, percents.getPixel(10, 35));
		assertEquals(Color.parseColor("#D52B2B"), percents.getPixel(10, 45));
		assertEquals(Color.WHITE, percents.getPixel(110, 85));
		assertEquals(Color.parseColor("#EE6911"), percents.getPixel(110, 95));
	}
}
