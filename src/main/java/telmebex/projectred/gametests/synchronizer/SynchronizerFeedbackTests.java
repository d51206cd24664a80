/*
 * Drives a synchronizer gate through its three inputs and watches its output through an alloy wire
 * whose neighbour-change hook calls back into the test from within the update that changed the
 * wire. synchronizer() builds either the workbench or the world variant and returns a SyncAccess
 * of lambdas for setting inputs and for reading the wire, the logic's latches and the gate's
 * scheduled time. Each test installs a feedback callback that changes the inputs from inside that
 * hook on a rising or falling edge, then checks pulse timing and latch state through the sequence
 * helper.
 */
package telmebex.projectred.gametests.synchronizer;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;

import telmebex.core.vec.Point;
import telmebex.projectred.fabrication.AlloyWireICPart;
import telmebex.projectred.fabrication.ICGateDefinition;
import telmebex.projectred.fabrication.LeverICPart;
import telmebex.projectred.fabrication.SequentialGateICPart;
import telmebex.projectred.fabrication.Synchronizer;
import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.integration.SequentialGatePart;
import telmebex.projectred.transmission.RedAlloyWirePart;

/** Output feedback through an alloy wire attached to the synchronizer output. */
@GameTestHolder(
        value = "projectred",
        requiredMods = {"ProjRed|Integration", "ProjRed|Fabrication", "ProjRed|Transmission"})
public class SynchronizerFeedbackTests {

    public static List<GameTestArguments> implementations() {
        return Arrays.asList(GameTestArguments.named("world", false),
                GameTestArguments.named("ic", true));
    }

    /** Reset originating during the rising edge must not cancel the already-armed output pulse. */
    @GameTest(template = "gate", timeoutTicks = 25)
    @MethodSource("implementations")
    public static void risingFeedbackSeesArmedPulseTermination(GameTestHelper helper, boolean ic) {
        SyncAccess sync = synchronizer(helper, ic);
        boolean[] reset = {false};
        boolean[] armed = {false};
        long[] terminationDelay = {-1L};
        // Acts only on the first rise, and reset[0] keeps the reentrant input change below from
        // entering this branch again. The readings are taken before the reset is fed, so they show
        // the gate as it was when it notified the wire; a delay of 2 means termination was already
        // scheduled two ticks past func_82737_E() at that moment.
        sync.feedback = high -> {
            if (high && !reset[0]) {
                armed[0] = sync.pulsing.getAsBoolean();
                terminationDelay[0] = sync.scheduled.getAsLong() - helper.getWorld().func_82737_E();
                // 0b1110 keeps bits 1 and 3, the pair raised at the start, and adds bit 2, so
                // reset is asserted while the pair is still held.
                reset[0] = true;
                // Feed reset from the owner of the rising edge, not from the following falling edge.
                sync.inputs.accept(0b1110);
            }
        };

        // 0b1010 sets bits 1 and 3, raising both paired inputs at once. After the callback has
        // run, the pulse must still reach zero within six ticks and pulsing must be clear, even
        // though reset arrived mid-edge.
        helper.startSequence()
                .thenExecute("trigger paired inputs", () -> sync.inputs.accept(0b1010))
                .thenWaitUntil("output rise feeds reset back synchronously", 10, () -> helper.assertTrue(reset[0]))
                .thenExecute("feedback observed an armed pulse", () -> {
                    helper.assertTrue(armed[0], "pulse must be armed before output notification");
                    helper.assertEquals(2L, terminationDelay[0], "termination must be scheduled before feedback");
                })
                .thenWaitUntil("armed pulse terminates despite reentrant reset", 6, () ->
                        helper.assertEquals(0L, sync.signal.getAsInt()))
                .thenExecute("pulse state cleared", () -> helper.assertFalse(sync.pulsing.getAsBoolean()))
                .thenSucceed();
    }

    /** A new input latched during falling-edge feedback must not be erased when the update returns. */
    @GameTest(template = "gate", timeoutTicks = 40)
    @MethodSource("implementations")
    public static void fallingFeedbackPreservesNextInputEvent(GameTestHelper helper, boolean ic) {
        SyncAccess sync = synchronizer(helper, ic);
        boolean[] fed = {false};
        // Runs on the first falling edge only: 0b0010 keeps bit 1 and clears the rest, so a single
        // new right edge arrives from inside the wire's notification of the fall.
        sync.feedback = high -> {
            if (!high && !fed[0]) {
                fed[0] = true;
                // Raise only the right input while the output is falling.
                sync.inputs.accept(0b0010);
            }
        };

        helper.startSequence()
                .thenExecute("trigger first pair", () -> sync.inputs.accept(0b1010))
                .thenWaitUntil("first pulse reaches wire", 10, () -> helper.assertTrue(sync.signal.getAsInt() > 0))
                .thenExecute("release old inputs", () -> sync.inputs.accept(0))
                .thenWaitUntil("falling output feeds a new right edge back", 10, () -> {
                    helper.assertTrue(fed[0]);
                    helper.assertEquals(0L, sync.signal.getAsInt());
                })
                .thenExecute("new input survives return from output notification", () -> {
                    helper.assertTrue(sync.right.getAsBoolean(), "new right event was erased after output notification");
                    helper.assertFalse(sync.left.getAsBoolean(), "old left event leaked into the next pair");
                    helper.assertFalse(sync.pulsing.getAsBoolean());
                    // Bit 1 is already set by the feedback, so re-applying 0b1010 changes only bit
                    // 3. That new left edge should pair with the latched right edge and bring
                    // rises to exactly 2.
                    sync.inputs.accept(0b1010);
                })
                .thenWaitUntil("new left edge completes a second pulse", 10, () -> {
                    helper.assertEquals(2L, sync.rises);
                    helper.assertTrue(sync.signal.getAsInt() > 0);
                })
                .thenWaitUntil("second pulse terminates", 6, () -> helper.assertEquals(0L, sync.signal.getAsInt()))
                .thenExecute("exactly two pulses", () -> helper.assertEquals(2L, sync.rises))
                .thenSucceed();
    }

    /** Releasing the right input during the rising edge must keep the two-tick pulse width. */
    @GameTest(template = "gate", timeoutTicks = 25)
    @MethodSource("implementations")
    public static void inputReleaseDuringRiseKeepsTwoTickPulse(GameTestHelper helper, boolean ic) {
        SyncAccess sync = synchronizer(helper, ic);
        long[] rise = {-1};
        long[] fall = {-1};
        boolean[] released = {false};
        // On the first rise, the tick is recorded and 0b1000 drops bit 1 while keeping bit 3,
        // releasing the right input from inside the notification. The first fall after that is
        // recorded once, guarded by fall[0] < 0. A gap of 2 ticks between the two records is the
        // expected pulse width.
        sync.feedback = high -> {
            long now = helper.getWorld().func_82737_E();
            if (high && !released[0]) {
                rise[0] = now;
                released[0] = true;
                sync.inputs.accept(0b1000);
            } else if (!high && released[0] && fall[0] < 0) {
                fall[0] = now;
            }
        };
        helper.startSequence()
                .thenExecute("trigger paired inputs", () -> sync.inputs.accept(0b1010))
                .thenWaitUntil("output rise releases right input synchronously", 10, () -> helper.assertTrue(released[0]))
                .thenWaitUntil("output pulse has ended", 6, () -> helper.assertTrue(fall[0] >= 0))
                .thenExecute("normal input release preserves pulse width", () -> {
                    helper.assertEquals(2L, fall[0] - rise[0], "pulse width after synchronous input release");
                    helper.assertEquals(1L, sync.rises, "input release must not create another pulse");
                })
                .thenSucceed();
    }

    // Sets every SyncAccess member except feedback and rises, which keep their defaults. In both
    // branches the wire goes on the output side (rotation 0 on the workbench, port0 in the world)
    // and inputs use rotations 1 to 3, so mask bit r maps to input r and bit 0 is never read.
    private static SyncAccess synchronizer(GameTestHelper helper, boolean ic) {
        SyncAccess access = new SyncAccess();
        if (ic) {
            SequentialGateICPart gate = GateFixture.ic(helper, ICGateDefinition.Synchronizer());
            Synchronizer logic = (Synchronizer) gate.getLogic();
            LeverICPart[] inputs = new LeverICPart[4];
            for (int r = 1; r < 4; r++) {
                inputs[r] = GateFixture.input(gate, r);
            }
            // Levers toggle, so each one is flipped only when its on() state differs from the
            // wanted bit; inputs[0] stays null and is never touched.
            access.inputs = mask -> {
                for (int r = 1; r < 4; r++) {
                    boolean desired = (mask & (1 << r)) != 0;
                    if (inputs[r].on() != desired) {
                        inputs[r].readClientPacket(null);
                    }
                }
            };
            access.pulsing = logic::pulsing;
            access.right = logic::right;
            access.left = logic::left;
            access.scheduled = gate::schedTime;

            // Reports only level changes: previous starts false, so the first positive signal
            // counts as a rise, and repeated neighbour updates at the same level are ignored.
            // transition() runs inside onNeighborChanged, which lets the feedback act
            // synchronously.
            AlloyWireICPart wire = new AlloyWireICPart() {
                private boolean previous;

                @Override
                public void onNeighborChanged() {
                    super.onNeighborChanged();
                    boolean high = getSignal() > 0;
                    if (high != previous) {
                        previous = high;
                        access.transition(high);
                    }
                }
            };
            gate.world().setPart(new Point(gate.x(), gate.y()).offset(gate.toAbsolute(0)), wire);
            access.signal = wire::getSignal;
        } else {
            SequentialGatePart gate =
                    (SequentialGatePart) GateFixture.world(helper, GateDefinition.Synchronizer());
            telmebex.projectred.integration.Synchronizer logic =
                    (telmebex.projectred.integration.Synchronizer) gate.getLogicSequential();
            // current remembers the last requested mask, so only ports whose bit changed are
            // driven, at 15 when set and 0 when clear.
            int[] current = {0};
            access.inputs = mask -> {
                for (int r = 1; r < 4; r++) {
                    int bit = 1 << r;
                    if ((current[0] & bit) != (mask & bit)) {
                        current[0] ^= bit;
                        helper.setRedstoneInput("port" + r, (mask & bit) != 0 ? 15 : 0);
                    }
                }
            };
            access.pulsing = logic::pulsing;
            access.right = logic::right;
            access.left = logic::left;
            access.scheduled = gate::schedTime;

            RedAlloyWirePart wire = new RedAlloyWirePart() {
                private boolean previous;

                @Override
                public void onNeighborChanged() {
                    super.onNeighborChanged();
                    boolean high = getSignal() > 0;
                    if (high != previous) {
                        previous = high;
                        access.transition(high);
                    }
                }
            };
            wire.preparePlacement(1, 0);
            GateFixture.add(helper, "port0", wire);
            access.signal = wire::getSignal;
        }
        return access;
    }

    // rises is incremented before feedback runs, so a callback reading it counts the current
    // pulse. feedback is a no-op until a test replaces it after synchronizer() returns, so
    // transitions during setup are ignored.
    private static class SyncAccess {
        IntConsumer inputs;
        IntSupplier signal;
        BooleanSupplier pulsing;
        BooleanSupplier right;
        BooleanSupplier left;
        LongSupplier scheduled;
        Consumer<Boolean> feedback = high -> {};
        int rises;

        void transition(boolean high) {
            if (high) {
                rises++;
            }
            feedback.accept(high);
        }
    }
}
