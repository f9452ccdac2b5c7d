/*
 * Plain JUnit table test of TextUtils2.normalizeNumber. Each row pairs an input with its expected
 * eight-digit result, or with an empty string where the input must be refused.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.ui.TextUtils2;

public class NormalizeNumberTest {

    /** Every prefix branch of the 8-digit rule, and the inputs it must refuse. */
    @Test
    public void reducesEachDialledFormToEightDigits() {
        String[][] cases = {
                {"51234567", "51234567"}, {"+53 (5) 123-4567", "51234567"}, {"5351234567", "51234567"},
                {"*9951234567", "51234567"}, {"*+9951234567", "51234567"}, {"+53995351234567", "51234567"},
                {"995351234567", "51234567"}, {"99535123456799", "51234567"}, {"9953512345679", ""},
                {"1234567", ""}, {"5123456a", ""}, {"535123456", ""}};
        // The input doubles as the assert message, so a failure names its row. For example,
        // 99535123456799 yields 51234567, but 9953512345679 yields an empty string.
        for (String[] c : cases) assertEquals(c[0], c[1], TextUtils2.normalizeNumber(c[0]));
    }
}
