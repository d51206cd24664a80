/*
 * Checks that setting a sequencer's interval to 41 takes effect and is flagged for saving, once
 * for a gate built on a fabrication workbench and once for a gate placed in the world.
 * implementations() supplies the boolean that picks which fixture the single test body builds.
 */
package telmebex.projectred.gametests.sequencer;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.Arrays;
import java.util.List;

import telmebex.projectred.fabrication.ICGateDefinition;
import telmebex.projectred.fabrication.Sequencer;
import telmebex.projectred.fabrication.SequentialGateICPart;
import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.integration.SequentialGatePart;

/** Regression coverage for persisted sequencer settings. */
@GameTestHolder(
        value = "projectred",
        requiredMods = {"ProjRed|Integration", "ProjRed|Fabrication"})
public class SequencerRegressionTests {

    // Each entry runs the test once, and its boolean becomes the ic parameter: false builds the
    // world gate, true the workbench gate.
    public static List<GameTestArguments> implementations() {
        return Arrays.asList(GameTestArguments.named("world", false),
                GameTestArguments.named("ic", true));
    }

    /** Interval edits on workbench and world gates must request a save. */
    @GameTest(template = "gate", timeoutTicks = 20)
    @MethodSource("implementations")
    public static void intervalEditRequestsPersistence(GameTestHelper helper, boolean ic) {
        if (ic) {
            SequentialGateICPart gate = GateFixture.ic(helper, ICGateDefinition.Sequencer());
            Sequencer logic = (Sequencer) gate.getLogic();
            // The edit runs inside GateFixture.assertSaveRequested under the label "workbench",
            // while the world branch uses "gate". Reading the value back afterwards shows the call
            // changed the interval as well as requesting a save.
            GateFixture.assertSaveRequested(helper, "workbench", () -> logic.setTimerMax(gate, 41));
            helper.assertEquals(41L, logic.getTimerMax(), "sequencer interval edit was not applied");
        } else {
            SequentialGatePart gate =
                    (SequentialGatePart) GateFixture.world(helper, GateDefinition.Sequencer());
            // The world gate exposes its logic through getLogicSequential() and uses the
            // integration Sequencer class, not the fabrication one imported above.
            telmebex.projectred.integration.Sequencer logic =
                    (telmebex.projectred.integration.Sequencer) gate.getLogicSequential();
            GateFixture.assertSaveRequested(helper, "gate", () -> logic.setTimerMax(gate, 41));
            helper.assertEquals(41L, logic.getTimerMax(), "sequencer interval edit was not applied");
        }
        helper.succeed();
    }
}
