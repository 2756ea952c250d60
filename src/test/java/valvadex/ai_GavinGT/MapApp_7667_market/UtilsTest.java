/*
 * Checks that "100-104" parses to both ends and that canBeInRange accepts a number whose digits
 * begin any house number in it, such as 10, but rejects 11 and 105.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void rangesAndTheNumbersThatCanBeInThem() {
        int[] range = Utils.getNumberRanges("100-104 10th");
        assertArrayEquals(new int[]{100, 104}, range);
        assertTrue(Utils.canBeInRange(10, range));
        assertTrue(Utils.canBeInRange(102, range));
        assertTrue(Utils.canBeInRange(104, range));
        assertFalse(Utils.canBeInRange(11, range));
        assertFalse(Utils.canBeInRange(105, range));
    }
}
