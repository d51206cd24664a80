/*
 * Regression game tests check that shortening the interval of timer and state-cell gates changes
 * the measured output timing and requests a save, both for gates placed in the world and for gates
 * built in an IC workbench. Each test first calls timer, which returns a TimerAccess bundle
 * holding an interval setter, an output reader, a trigger and an owner label. observePulses then
 * records the rising edges of that output on every tick, and the step sequences poll the recorded
 * list to find the pulse timings.
 */
package telmebex.projectred.gametests.timer;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import telmebex.projectred.fabrication.ICGateDefinition;
import telmebex.projectred.fabrication.ITimerGuiLogic;
import telmebex.projectred.fabrication.LeverICPart;
import telmebex.projectred.fabrication.SequentialGateICPart;
import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.integration.SequentialGatePart;

@GameTestHolder(value = "projectred", requiredMods = {"ProjRed|Integration", "ProjRed|Fabrication"})
public class TimerRegressionTests {

    // Feeds the single boolean ic parameter: false builds the world gate, true builds the IC gate.
    public static List<GameTestArguments> implementations() {
        return Arrays.asList(
                GameTestArguments.named("world", false),
                GameTestArguments.named("ic", true));
    }

    // Feeds (ic, stateCell) pairs covering all four combinations of host and gate type.
    public static List<GameTestArguments> timedComponents() {
        return Arrays.asList(
                GameTestArguments.named("world-timer", false, false),
                GameTestArguments.named("ic-timer", true, false),
                GameTestArguments.named("world-state-cell", false, true),
                GameTestArguments.named("ic-state-cell", true, true));
    }

    @GameTest(template = "gate", timeoutTicks = 140)
    @MethodSource("implementations")
    public static void twoTickReductionChangesActualTimerPeriod(GameTestHelper helper, boolean ic) {
        TimerAccess timer = timer(helper, ic, false);
        // Registered before the sequence starts, so pulses are recorded from the first tick
        // onward.
        List<Long> starts = observePulses(helper, timer.signal);
        helper.startSequence()
                .thenWaitUntil("first timer pulse reaches wire", 50, () -> helper.assertTrue(starts.size() >= 1))
                .thenExecute("reduce public interval from forty to thirty-eight", () -> timer.interval.accept(38))
                .thenWaitUntil("observe two pulses at the new interval", 90, () -> helper.assertTrue(starts.size() >= 3))
                .thenExecute("verify measured spacing, not just stored configuration", () -> {
                    // The first pulse fired before the edit, so a 38-tick gap proves the shorter
                    // interval already governs the countdown that was running when it changed.
                    helper.assertEquals(38L, starts.get(1) - starts.get(0), "first changed timer period");
                    helper.assertEquals(38L, starts.get(2) - starts.get(1), "subsequent timer period");
                })
                .thenSucceed();
    }

    @GameTest(template = "gate", timeoutTicks = 55)
    @MethodSource("implementations")
    public static void twoTickReductionAdvancesStateCellCompletion(GameTestHelper helper, boolean ic) {
        TimerAccess cell = timer(helper, ic, true);
        List<Long> starts = observePulses(helper, cell.signal);
        // Single-element array so the lambda below can store the release time.
        long[] released = {-1L};
        helper.startSequence()
                .thenExecute("configure and trigger the state cell", () -> {
                    cell.interval.accept(38);
                    cell.trigger.run();
                    // Taken right after the trigger; the expected 36-tick delay is the 38-tick
                    // interval minus the final two-tick pulse.
                    released[0] = helper.getWorld().func_82737_E();
                })
                .thenWaitUntil("completion pulse reaches wire", 45, () -> helper.assertEquals(1L, starts.size()))
                .thenExecute("completion uses the shortened countdown", () -> helper.assertEquals(36L, starts.get(0) - released[0],
                        "interval includes the final two-tick pulse"))
                .thenSucceed();
    }

    @GameTest(template = "gate", timeoutTicks = 20)
    @MethodSource("timedComponents")
    public static void intervalEditRequestsPersistence(GameTestHelper helper, boolean ic, boolean stateCell) {
        TimerAccess timer = timer(helper, ic, stateCell);
        // The interval edit runs inside the save assertion, so the save request must come from the
        // setTimerMax call itself.
        GateFixture.assertSaveRequested(helper, timer.owner, () -> timer.interval.accept(38));
        helper.succeed();
    }

    // Returns a live list that keeps filling each tick, so callers must read it only from later
    // sequence steps.
    private static List<Long> observePulses(GameTestHelper helper, IntSupplier signal) {
        List<Long> starts = new ArrayList<>();
        // Starts false, so an output that is already high on the first observed tick counts as a
        // pulse start.
        boolean[] previous = {false};
        helper.onEachTick("record output pulse starts", () -> {
            boolean high = signal.getAsInt() > 0;
            // Records only low-to-high transitions, so a multi-tick pulse adds one entry.
            if (high && !previous[0])
                starts.add(helper.getWorld().func_82737_E());

            previous[0] = high;
        });
        return starts;
    }

    private static TimerAccess timer(GameTestHelper helper, boolean ic, boolean stateCell) {
        TimerAccess access = new TimerAccess();
        if (ic) {
            SequentialGateICPart gate = GateFixture.ic(helper,
                    stateCell ? ICGateDefinition.StateCell() : ICGateDefinition.Timer());
            // The cast assumes the timer and state-cell logic both implement ITimerGuiLogic.
            ITimerGuiLogic logic = (ITimerGuiLogic) gate.getLogic();
            access.interval = value -> logic.setTimerMax(gate, value);
            access.signal = GateFixture.output(gate)::getSignal;
            access.owner = "workbench";
            // Only IC state cells get a trigger; an IC timer leaves it null, so only timer-free
            // tests may use that combination.
            if (stateCell) {
                LeverICPart trigger = GateFixture.input(gate, 2);
                // Toggle the input lever on and back off to produce a single pulse
                access.trigger = () -> {
                    trigger.readClientPacket(null);
                    trigger.readClientPacket(null);
                };
            }
        } else {
            SequentialGatePart gate = (SequentialGatePart) GateFixture.world(helper,
                    stateCell ? GateDefinition.StateCell() : GateDefinition.Timer());
            telmebex.projectred.integration.ITimerGuiLogic logic = (telmebex.projectred.integration.ITimerGuiLogic) gate.getLogicSequential();
            access.interval = value -> logic.setTimerMax(gate, value);
            // The world output is read through the test helper rather than from the gate part.
            access.signal = GateFixture.output(helper)::getSignal;
            access.owner = "gate";
            access.trigger = () -> {
                // Setting the input high and then back to zero in one step yields a single input
                // pulse, which starts the state cell's countdown.
                helper.setRedstoneInput("port2", 15);
                helper.setRedstoneInput("port2", 0);
            };
        }
        return access;
    }

    // A mutable holder whose fields are filled by timer; any field that timer does not assign
    // stays null.
    private static class TimerAccess {
        IntConsumer interval;
        IntSupplier signal;
        Runnable trigger;
        String owner;
    }
}
