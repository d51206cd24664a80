/*
 * Checks that toggling a lever in a workbench circuit requests a save, and that the toggled state
 * survives a save and load round trip. The argument names describe the toggle's direction:
 * "switch-on" starts the lever off (false) and "switch-off" starts it on (true). The lever is
 * loaded from a compound holding only its "on" key and placed alone at 1,1. It is toggled through
 * readClientPacket(null), and the circuit is then saved and loaded into a fresh IntegratedCircuit.
 */
package telmebex.projectred.gametests.lever;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.Arrays;
import java.util.List;

import telmebex.projectred.fabrication.IntegratedCircuit;
import telmebex.projectred.fabrication.LeverICPart;
import telmebex.projectred.gametests.GateFixture;

import net.minecraft.nbt.NBTTagCompound;

@GameTestHolder(value = "projectred", requiredMods = "ProjRed|Fabrication")
public class LeverRegressionTests {

    public static List<GameTestArguments> initialStates() {
        return Arrays
            .asList(GameTestArguments.named("switch-on", false), GameTestArguments.named("switch-off", true));
    }

    @GameTest(template = "gate", timeoutTicks = 20)
    @MethodSource("initialStates")
    public static void isolatedToggleRequestsPersistence(GameTestHelper helper, boolean initiallyOn) {
        IntegratedCircuit ic = GateFixture.workbench(helper);
        LeverICPart lever = new LeverICPart();
        NBTTagCompound initial = new NBTTagCompound();
        initial.func_74757_a("on", initiallyOn);
        lever.load(initial);
        ic.setPart(1, 1, lever);
        // Exactly one part must exist, so that the save request can come only from the lever.
        helper.assertEquals(1,
            ic.parts()
                .size(),
            "no neighboring component may mask the lever's save request");

        GateFixture.assertSaveRequested(helper, "workbench", () -> lever.readClientPacket(null));
        helper.assertEquals(!initiallyOn, lever.on(), "lever toggled");

        NBTTagCompound saved = new NBTTagCompound();
        ic.save(saved);
        // A new circuit is used rather than reloading ic, so the state read back comes only from
        // the saved compound.
        IntegratedCircuit restored = new IntegratedCircuit();
        restored.load(saved);
        helper.assertEquals(
            !initiallyOn,
            ((LeverICPart) restored.getPart(1, 1)).on(),
            "saved circuit retains toggle");
        helper.succeed();
    }
}
