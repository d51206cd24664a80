/*
 * Exercises synchronizer state that outlives a single pulse. One test asserts a reset during a
 * pulse and checks that the pulse still ends and the gate re-arms. The other checks that a
 * half-complete pair stays latched and is flagged for saving on the workbench. The first test runs
 * for both world and workbench gates, driving inputs through levers or redstone ports and checking
 * the output every tick. The second builds only the workbench gate and drives its right input by
 * placing and removing a torch part.
 */
package telmebex.projectred.gametests.synchronizer;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.TickCallbackHandle;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import telmebex.core.vec.Point;
import telmebex.projectred.fabrication.ICGateDefinition;
import telmebex.projectred.fabrication.LeverICPart;
import telmebex.projectred.fabrication.SequentialGateICPart;
import telmebex.projectred.fabrication.Synchronizer;
import telmebex.projectred.fabrication.TorchICPart;
import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.GateDefinition;

/** Runtime-state behaviour specific to Synchronizer. */
@GameTestHolder(
        value = "projectred",
        requiredMods = {"ProjRed|Integration", "ProjRed|Fabrication"})
public class SynchronizerRegressionTests {

    public static List<GameTestArguments> implementations() {
        return Arrays.asList(GameTestArguments.named("world", false),
                GameTestArguments.named("ic", true));
    }

    /**
     * A reset asserted during an active pulse must not keep the output high. After the reset is released,
     * a fresh complete pair must produce exactly one more output pulse.
     */
    @GameTest(template = "gate", timeoutTicks = 55)
    @MethodSource("implementations")
    public static void resetDuringPulseStillTerminatesAndRearms(GameTestHelper helper, boolean ic) {
        // These handles hide the fixture difference: pair raises inputs 1 and 3 together, reset
        // raises input 2, release drops all three, and signal reads the output.
        Runnable pair;
        Runnable reset;
        Runnable release;
        IntSupplier signal;
        if (ic) {
            SequentialGateICPart gate = GateFixture.ic(helper, ICGateDefinition.Synchronizer());
            LeverICPart right = GateFixture.input(gate, 1);
            LeverICPart left = GateFixture.input(gate, 3);
            LeverICPart clear = GateFixture.input(gate, 2);
            pair = () -> {
                // Reading a client packet toggles the lever.
                right.readClientPacket(null);
                left.readClientPacket(null);
            };
            reset = () -> clear.readClientPacket(null);
            // Because packets toggle rather than set, release depends on all three levers being on
            // when it runs. The sequence ensures this by calling it only after pair and reset.
            release = () -> {
                right.readClientPacket(null);
                left.readClientPacket(null);
                clear.readClientPacket(null);
            };
            signal = GateFixture.output(gate)::getSignal;
        } else {
            GateFixture.world(helper, GateDefinition.Synchronizer());
            pair = () -> {
                helper.setRedstoneInput("port1", 15);
                helper.setRedstoneInput("port3", 15);
            };
            reset = () -> helper.setRedstoneInput("port2", 15);
            release = () -> {
                helper.setRedstoneInput("port1", 0);
                helper.setRedstoneInput("port3", 0);
                helper.setRedstoneInput("port2", 0);
            };
            signal = GateFixture.output(helper)::getSignal;
        }

        int[] rises = {0};
        boolean[] previous = {false};
        // Counts off-to-on transitions of the output every tick and fails as soon as a third
        // appears, so an extra pulse is caught even between the sequence's own checks.
        helper.onEachTick("observe real output pulses", () -> {
            boolean high = signal.getAsInt() > 0;
            if (high && !previous[0]) {
                rises[0]++;
            }
            previous[0] = high;
            helper.assertTrue(rises[0] <= 2, "synchronizer emitted an extra pulse");
        });
        // Registered disabled and enabled only for stretches where the output must stay at zero.
        // It must be off again before the second pair raises the output.
        TickCallbackHandle heldReset = helper.onEachTickDisabled("held reset cannot strand output high",
                () -> helper.assertEquals(0L, signal.getAsInt(), "reset left output powered"));

        helper.startSequence()
                .thenExecute("trigger first pair", pair)
                .thenWaitUntil("first output pulse is active", 10,
                        () -> helper.assertTrue(signal.getAsInt() > 0))
                .thenExecute("reset during active pulse", reset)
                // Let the active pulse terminate on its own.
                .thenWaitUntil("active pulse terminates normally", 10,
                        () -> helper.assertEquals(0L, signal.getAsInt()))
                // Watch the output stay low while the reset is held, then release the inputs.
                .thenExecute("observe reset held", heldReset::enable)
                .thenIdle(5)
                .thenExecute("release and re-arm inputs", () -> {
                    // Disabling comes first because the next step raises the pair again and the
                    // output will go high.
                    heldReset.disable();
                    release.run();
                })
                .thenExecute("trigger second pair", pair)
                .thenWaitUntil("fresh output pulse reaches wire", 10,
                        () -> helper.assertTrue(signal.getAsInt() > 0))
                .thenWaitUntil("second pulse terminates", 10,
                        () -> helper.assertEquals(0L, signal.getAsInt()))
                .thenExecute("exactly two events were emitted", () -> helper.assertEquals(2L, rises[0]))
                .thenExecute("observe final low", heldReset::enable)
                .thenIdle(5)
                .thenSucceed();
    }

    /** Partial pairs are edge latches, not persistent levels, and their saved IC state must request flush. */
    @GameTest(template = "gate", timeoutTicks = 20)
    public static void pendingIcInputAndReleaseRequestPersistence(GameTestHelper helper) {
        SequentialGateICPart gate = GateFixture.ic(helper, ICGateDefinition.Synchronizer());
        Synchronizer logic = (Synchronizer) gate.getLogic();
        // right is the cell beside the gate on the side given by rotation 1; a torch placed there
        // drives that input without touching the other two.
        Point right = new Point(gate.x(), gate.y()).offset(gate.toAbsolute(1));
        IntSupplier output = GateFixture.output(gate)::getSignal;

        // Each edit runs inside GateFixture.assertSaveRequested under "workbench". Afterwards the
        // right latch must be set, the left clear and the output still zero, since one edge alone
        // does not complete a pair.
        GateFixture.assertSaveRequested(helper, "workbench", () -> gate.world().setPart(right, new TorchICPart()));
        helper.assertTrue(logic.right(), "one input should remain latched awaiting the other");
        helper.assertFalse(logic.left(), "second input must not be latched");
        helper.assertEquals(0L, output.getAsInt(), "one input must not produce an output pulse");

        // Removing the torch drops the input level, yet the latch set by the earlier edge must
        // persist, and this change must also be flagged for saving.
        GateFixture.assertSaveRequested(helper, "workbench", () -> gate.world().removePart(right));
        helper.assertTrue(logic.right(), "release must preserve the pending input latch");
        helper.succeed();
    }
}
