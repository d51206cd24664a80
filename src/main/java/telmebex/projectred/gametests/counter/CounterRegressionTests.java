/*
 * Runs regression checks on the counter gate in two forms: a placed world gate and a circuit part
 * inside a fabrication workbench. The implementations list feeds the boolean ic into each test, so
 * each test runs once per form. counter wraps either form in a CounterAccess, and the test bodies
 * then work only through its lambdas. fill drives four input edges to bring the count to four.
 * Each test then edits the maximum, value or step settings and checks the stored count, the output
 * signal, the pending schedule time and the save requests.
 */
package telmebex.projectred.gametests.counter;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.TickCallbackHandle;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;

import telmebex.projectred.fabrication.Counter;
import telmebex.projectred.fabrication.ICGateDefinition;
import telmebex.projectred.fabrication.LeverICPart;
import telmebex.projectred.fabrication.SequentialGateICPart;
import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.integration.SequentialGatePart;

@GameTestHolder(
    value = "projectred",
    requiredMods = {"ProjRed|Integration", "ProjRed|Fabrication"}
)
public class CounterRegressionTests {

    // Holds one set of lambdas per implementation so that each test body is written once; counter
    // fills every field before a test touches it.
    private static class CounterAccess {

        Runnable pulse;
        IntSupplier count;
        IntSupplier signal;
        /**
         * Returns the gate's schedTime; the tests treat -1 as meaning no evaluation is pending.
         */
        LongSupplier scheduled;
        IntConsumer maximum;
        IntConsumer increment;
        IntConsumer decrement;
        IntConsumer value;
        /**
         * Names the save target checked by GateFixture.assertSaveRequested: "workbench" for the
         * circuit part and "gate" for the world gate.
         */
        String owner;
    }

    // "world" passes ic as false and "ic" passes it as true, so every @MethodSource test runs once
    // per implementation.
    public static List<GameTestArguments> implementations() {
        return Arrays.asList(
            GameTestArguments.named("world", false),
            GameTestArguments.named("ic", true));
    }

    @GameTest(template = "gate", timeoutTicks = 65)
    @MethodSource("implementations")
    public static void maximumEditReconcilesReceiverWithoutChangingCount(GameTestHelper helper,
                                                                         boolean ic) {
        CounterAccess counter = counter(helper, ic);
        // The three per-tick checks are registered disabled and assert nothing until enabled. This
        // lets each invariant cover only its own window of the sequence.
        TickCallbackHandle stableCount = helper.onEachTickDisabled("maximum edit preserves count",
            () -> helper.assertEquals(4, counter.count.getAsInt(),
                "configuration changed the stored count"));
        TickCallbackHandle staysLow = helper.onEachTickDisabled("raised maximum keeps receiver unpowered",
            () -> helper.assertEquals(0, counter.signal.getAsInt(), "receiver regained maximum signal"));
        TickCallbackHandle staysHigh = helper.onEachTickDisabled("restored maximum keeps receiver powered",
            () -> helper.assertTrue(counter.signal.getAsInt() > 0, "receiver lost maximum signal"));

        helper.startSequence()
            .thenExecute("reach maximum with four input edges", () -> fill(helper, counter))
            .thenWaitUntil("maximum signal reaches attached wire", 15,
                () -> helper.assertTrue(counter.signal.getAsInt() > 0))
            .thenExecute("raise maximum to five", () -> {
                // Enabled just before the edit and never disabled, so every later tick requires
                // the count to stay 4, including after the maximum returns to four.
                stableCount.enable();
                counter.maximum.accept(5);
            })
            .thenWaitUntil("receiver clears without another input edge", 15,
                () -> helper.assertEquals(0, counter.signal.getAsInt()))
            .thenExecute("observe cleared receiver", staysLow::enable)
            .thenIdle(5)
            .thenExecute("restore maximum to four", () -> {
                // Must be disabled before restoring the maximum, or the low-signal check would
                // fail as soon as the receiver powers back up.
                staysLow.disable();
                counter.maximum.accept(4);
            })
            .thenWaitUntil("receiver regains maximum signal", 15,
                () -> helper.assertTrue(counter.signal.getAsInt() > 0))
            .thenExecute("observe restored receiver", staysHigh::enable)
            .thenIdle(5)
            .thenSucceed();
    }

    @GameTest(template = "gate", timeoutTicks = 20)
    @MethodSource("implementations")
    public static void countClampsToValidatedMaximum(GameTestHelper helper, boolean ic) {
        CounterAccess counter = counter(helper, ic);

        fill(helper, counter);
        // The count starts at 4. After setting maximum 0 the count must be 1, which means the
        // maximum is raised to one and the count is clamped down to it.
        counter.maximum.accept(0);

        helper.assertEquals(1, counter.count.getAsInt(),
            "maximum zero is validated to one, not zero");
        helper.succeed();
    }

    @GameTest(template = "gate", timeoutTicks = 20)
    @MethodSource("implementations")
    public static void settingsAndValueRequestPersistence(GameTestHelper helper, boolean ic) {
        CounterAccess counter = counter(helper, ic);

        // Each setter is wrapped on its own, so every single setting change must by itself trigger
        // a save request for owner.
        GateFixture.assertSaveRequested(helper, counter.owner, () -> counter.increment.accept(2));
        GateFixture.assertSaveRequested(helper, counter.owner, () -> counter.decrement.accept(3));
        GateFixture.assertSaveRequested(helper, counter.owner, () -> counter.maximum.accept(6));
        GateFixture.assertSaveRequested(helper, counter.owner, () -> counter.value.accept(2));
        helper.succeed();
    }

    @GameTest(template = "gate", timeoutTicks = 35)
    @MethodSource("implementations")
    public static void directValueEditsUpdateReceiverWithoutInputEdges(GameTestHelper helper,
                                                                       boolean ic) {
        CounterAccess counter = counter(helper, ic);
        // A one-element array, so that lambdas in later steps can store and read the tick mark; -1
        // only marks that no edit has happened yet.
        long[] edited = { -1 };

        helper.startSequence()
            .thenWaitUntil("all initial work has settled", 10,
                () -> helper.assertEquals(-1, counter.scheduled.getAsLong()))
            .thenExecute("edit value directly to maximum", () -> {
                helper.assertEquals(0, counter.signal.getAsInt());
                edited[0] = helper.getWorld().func_82737_E();
                counter.value.accept(4);
                // Checked right after the setter: the value edit only schedules work and must not
                // drive the output itself.
                helper.assertEquals(0, counter.signal.getAsInt(),
                    "output must wait for its scheduled evaluation");
            })
            .thenWaitUntil("direct value edit powers attached wire", 6,
                () -> helper.assertTrue(counter.signal.getAsInt() > 0))
            .thenExecute("power arrived after two ticks", () -> {
                // The world's func_82737_E reading must be exactly 2 past the mark taken at the
                // edit. schedTime must also be back at -1, which shows the scheduled evaluation
                // ran and nothing else is queued.
                helper.assertEquals(2, helper.getWorld().func_82737_E() - edited[0]);
                helper.assertEquals(-1, counter.scheduled.getAsLong());
                // 2 is below the maximum of 4, so the scheduled evaluation should clear the
                // output.
                counter.value.accept(2);
                edited[0] = helper.getWorld().func_82737_E();
                helper.assertTrue(counter.signal.getAsInt() > 0,
                    "output must not change inline with setter");
            })
            .thenWaitUntil("nonterminal value clears attached wire", 6,
                () -> helper.assertEquals(0, counter.signal.getAsInt()))
            .thenExecute("clear arrived after two ticks", () ->
                helper.assertEquals(2, helper.getWorld().func_82737_E() - edited[0]))
            .thenSucceed();
    }

    // Runs four pulses, each one input edge, then asserts a count of 4. A caller therefore always
    // starts at maximum, or the test fails here.
    private static void fill(GameTestHelper helper, CounterAccess counter) {
        for (int edge = 0; edge < 4; edge++)
            counter.pulse.run();
        helper.assertEquals(4, counter.count.getAsInt(), "precondition: counter must be at maximum");
    }

    private static CounterAccess counter(GameTestHelper helper, boolean ic) {
        CounterAccess access = new CounterAccess();
        if (ic) {
            SequentialGateICPart gate = GateFixture.ic(helper, ICGateDefinition.Counter());
            Counter logic = (Counter) gate.getLogic();
            // Only the circuit branch sets the maximum explicitly; fill then needs exactly four
            // edges to reach it.
            logic.setCounterMax(gate, 4);
            LeverICPart lever = GateFixture.input(gate, 1);
            // Toggling the lever on and back off yields a single input edge
            access.pulse = () -> {
                lever.readClientPacket(null);
                lever.readClientPacket(null);
            };
            access.count = logic::getCounterValue;
            access.maximum = n -> logic.setCounterMax(gate, n);
            access.increment = n -> logic.setCounterIncr(gate, n);
            access.decrement = n -> logic.setCounterDecr(gate, n);
            access.value = n -> logic.setCounterValue(gate, n);
            // The signal is read from the output that GateFixture resolves for this gate.
            access.signal = GateFixture.output(gate)::getSignal;
            access.scheduled = gate::schedTime;
            access.owner = "workbench";
        } else {
            SequentialGatePart gate = (SequentialGatePart) GateFixture.world(helper,
                GateDefinition.Counter());
            telmebex.projectred.integration.Counter logic =
                (telmebex.projectred.integration.Counter) gate.getLogicSequential();
            // Port1 is raised to 15 and dropped to 0 within one call, giving a single input edge
            // just like the lever toggle.
            access.pulse = () -> {
                helper.setRedstoneInput("port1", 15);
                helper.setRedstoneInput("port1", 0);
            };
            access.count = logic::getCounterValue;
            access.maximum = n -> logic.setCounterMax(gate, n);
            access.increment = n -> logic.setCounterIncr(gate, n);
            access.decrement = n -> logic.setCounterDecr(gate, n);
            access.value = n -> logic.setCounterValue(gate, n);
            access.signal = GateFixture.output(helper)::getSignal;
            access.scheduled = gate::schedTime;
            access.owner = "gate";
        }
        return access;
    }
}
