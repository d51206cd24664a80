/*
 * Runs each game-test holder through the host and compares its summary string exactly. A single
 * case that fails, is skipped or is missing changes the string, and the assertion breaks. The
 * expected counts are fixed numbers, so adding or removing a case in a holder means updating its
 * number here.
 */
package telmebex.projectred.gametests;

import static org.junit.Assert.assertEquals;

import com.gtnewhorizons.horizonqa.HorizonQA;

import org.junit.Test;

import telmebex.projectred.gametests.converter.BusConverterRegressionTests;
import telmebex.projectred.gametests.counter.CounterRegressionTests;
import telmebex.projectred.gametests.lever.LeverRegressionTests;
import telmebex.projectred.gametests.randomizer.BusRandomizerRegressionTests;
import telmebex.projectred.gametests.sequencer.SequencerRegressionTests;
import telmebex.projectred.gametests.synchronizer.SynchronizerFeedbackTests;
import telmebex.projectred.gametests.synchronizer.SynchronizerRegressionTests;
import telmebex.projectred.gametests.timer.TimerRegressionTests;

/** Runs each game-test holder through the host and asks that every one of its cases ran and passed. */
public class GameTestHoldersTest {

    @Test
    public void lever() {
        // The whole string is compared, so "2 passed" also proves that no case was left out: a
        // holder whose cases did not run gives a lower passed count.
        assertEquals("2 passed, 0 failed", HorizonQA.run(LeverRegressionTests.class));
    }

    @Test
    public void counter() {
        assertEquals("8 passed, 0 failed", HorizonQA.run(CounterRegressionTests.class));
    }

    @Test
    public void timer() {
        assertEquals("8 passed, 0 failed", HorizonQA.run(TimerRegressionTests.class));
    }

    @Test
    public void sequencer() {
        assertEquals("2 passed, 0 failed", HorizonQA.run(SequencerRegressionTests.class));
    }

    @Test
    public void synchronizerFeedback() {
        // The two synchronizer holders are run and counted apart, so a failure shows which of the
        // two holders it came from.
        assertEquals("6 passed, 0 failed", HorizonQA.run(SynchronizerFeedbackTests.class));
    }

    @Test
    public void synchronizerRegression() {
        assertEquals("3 passed, 0 failed", HorizonQA.run(SynchronizerRegressionTests.class));
    }

    @Test
    public void busConverter() {
        assertEquals("5 passed, 0 failed", HorizonQA.run(BusConverterRegressionTests.class));
    }

    @Test
    public void busRandomizer() {
        // This holder is expected to run just one case in all.
        assertEquals("1 passed, 0 failed", HorizonQA.run(BusRandomizerRegressionTests.class));
    }
}
