/*
 * Checks that a bus randomizer restored with a pending selection sends out only channel fifteen
 * when its input mask allows nothing else. A bundled cable at port0 receives the output. After the
 * gate settles, its own saved compound is edited and loaded back with in mask 0x8000, out 0, state
 * 2 and a schedTime one tick ahead. Its random source is then seeded with 0 so the draw is
 * repeatable. The test waits for that tick to pass and reads the cable's packed signal.
 */
package telmebex.projectred.gametests.randomizer;

import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;

import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.BundledGatePart;
import telmebex.projectred.integration.BusRandomizer;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.transmission.BundledCablePart;
import telmebex.projectred.transmission.BundledCommons;
import telmebex.projectred.transmission.WireDef;

import net.minecraft.nbt.NBTTagCompound;

@GameTestHolder(
    value = "projectred",
    requiredMods = { "ProjRed|Integration", "ProjRed|Transmission" })
public class BusRandomizerRegressionTests {

    @GameTest(template = "gate", timeoutTicks = 20)
    public static void pendingSelectionUsesRestoredChannelFifteen(GameTestHelper helper) {
        BundledGatePart gate = (BundledGatePart) GateFixture
            .world(helper, GateDefinition.BusRandomizer());
        BusRandomizer logic = (BusRandomizer) gate.getLogic();
        BundledCablePart receiver = new BundledCablePart();
        // The receiver is prepared with 1 and the bundled wire's meta before GateFixture attaches
        // it at port0.
        receiver.preparePlacement(1, WireDef.BUNDLED_N().meta());
        GateFixture.add(helper, "port0", receiver);
        // An array, so the deadline set inside one step can be read by the later wait.
        long[] deadline = { -1 };

        helper.startSequence()
            .thenWaitUntil(
                "initial work has settled",
                5,
                () -> helper.assertEquals(-1, gate.schedTime()))
            .thenExecute("restore a pending selection restricted to channel fifteen", () -> {
                NBTTagCompound saved = new NBTTagCompound();
                // Saving first keeps the gate's other fields, so only the four overwritten keys
                // differ from its live state.
                gate.save(saved);
                // Only bit 15 set in the input mask
                saved.func_74777_a("in", (short) 0x8000);
                saved.func_74777_a("out", (short) 0);
                saved.func_74774_a("state", (byte) 2);
                // The deadline is the current func_82737_E reading plus 1, so the restored work
                // falls due on the next tick.
                deadline[0] = helper.getWorld()
                    .func_82737_E() + 1;
                saved.func_74772_a("schedTime", deadline[0]);
                gate.load(saved);
                // Seeding after load fixes the randomizer's draw regardless of what earlier ticks
                // consumed.
                logic.rand()
                    .setSeed(0);
            })
            .thenWaitUntil(
                "restored deadline has been processed by the server",
                3,
                () -> helper.assertTrue(helper.getWorld()
                    .func_82737_E() >= deadline[0]))
            .thenExecute(
                "selection reaches the attached receiver",
                () -> helper.assertEquals(
                    0x8000,
                    BundledCommons.packDigital(receiver.getBundledSignal()),
                    "channel fifteen is the only legal selection"))
            .thenSucceed();
    }
}
