/*
 * Runs TestT.main with no arguments; the test passes if it returns without throwing.
 */
package com.torvidor.commonlib.test;

import org.junit.Test;

public class TestTMainTest {

    @Test
    public void mainFindsThroughTestTTAndEnds() {
        TestT.main(new String[0]);
    }
}
