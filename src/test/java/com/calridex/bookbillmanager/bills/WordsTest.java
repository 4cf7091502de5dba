/*
 * Checks Words.convert on small numbers and on the Indian grouping into hundreds, thousands, lakhs
 * and crores, where a group of zero is left out rather than spoken.
 */
package com.calridex.bookbillmanager.bills;

import static org.junit.Assert.assertEquals;

import com.calridex.bookbillmanager.Separatebill.Words;

import org.junit.Test;

/** The amount in words on every bill. */
public class WordsTest {

    @Test
    public void zeroAndNumbersBelowHundred() {
        assertEquals("Zero", Words.convert(0));
        assertEquals("Seventeen", Words.convert(17));
        assertEquals("Ninety", Words.convert(90));
        assertEquals("Forty Two", Words.convert(42));
    }

    @Test
    public void hundredsThousandsLakhsAndCroresSkipEmptyGroups() {
        assertEquals("One Hundred Five", Words.convert(105));
        assertEquals("One Thousand Sixty Two", Words.convert(1062));
        assertEquals("Two Lakh", Words.convert(200000));
        assertEquals("Twelve Crore Thirty Four Lakh Fifty Six Thousand Seven Hundred Eighty Nine",
                Words.convert(123456789));
        // 1200000000 is 120 crore. The crore part is itself above a hundred and is spoken as One
        // Hundred Twenty, while the zero lakh, thousand and hundred groups are dropped.
        assertEquals("One Hundred Twenty Crore", Words.convert(1200000000));
    }
}
