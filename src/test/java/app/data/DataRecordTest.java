/*
 * Checks a new DataRecord's defaults, and that clone returns a separate object whose fields keep
 * their values when the original changes afterwards.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class DataRecordTest {

    @Test
    public void cloneGivesAnIndependentCopy() {
        DataRecord record = new DataRecord();
        assertEquals("", record.title);
        assertEquals(0L, record.size);
        assertFalse(record.enabled);
        record.title = "夏日冰饮";
        record.count = 3;
        record.size = 2048L;

        DataRecord copy = record.clone();
        // Changing the original after cloning must leave the copy's title and count as they were.
        record.title = "冬日热饮";
        record.count = 4;

        assertNotSame(record, copy);
        assertEquals("夏日冰饮", copy.title);
        assertEquals(3, copy.count);
        assertEquals(2048L, copy.size);
    }
}
