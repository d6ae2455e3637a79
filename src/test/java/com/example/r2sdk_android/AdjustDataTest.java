/*
 * Checks, under Robolectric, that AdjustData's game calls reach the Adjust stub: seven level calls
 * are expected to give five fixed tokens in order, token calls pass their token through, and a
 * money call becomes revenue.
 */
package com.example.r2sdk_android;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustDataTest {

	@Test
	public void gameEventsReachAdjustAsTheCodeSays() {
		// Adjust keeps what it tracked in static lists that outlive a test, so clearing first
		// leaves only this test's calls.
		Adjust.clear();
		for (String level : new String[] {"1", "2", "3", "5", "10", "15", "20"}) {
			AdjustData.AdjustGameLevelData(level);
		}
		AdjustData.AdjustGameOpenData("open-tok");
		AdjustData.AdjustGameLevelWithToken("level-tok");
		AdjustData.AdjustGameLevel("plain-tok");
		AdjustData.AdjustGameMoneyWithToken("4.99", "money-tok");

		assertEquals(Arrays.asList("dtrn64", "7iv20x", "qipe9v", "8m8lky", "t66yj3", "open-tok", "level-tok",
				"plain-tok"), Adjust.events());
		assertEquals("money-tok", Adjust.revenues().get(0).token);
		// The price "4.99" is expected as 499, a conversion to cents; the delta absorbs
		// floating-point error.
		assertEquals(499, Adjust.revenues().get(0).amount, 0.001);
	}
}
