/*
 * Regression game tests for the bus converter gate, each placing a converter at the gate label
 * with a bundled cable receiver on port0 and checking the packed bundled signal that cable
 * receives. The cases cover an analog input weakened along two red alloy wire segments, restoring
 * a legacy save tag with and without a load-and-save round trip, reloading stale state into a live
 * gate, and switching to analog input while it is zero. A packed value of 32768 means only bit 15,
 * channel fifteen, is on, and 1 means only channel zero is on.
 */
package telmebex.projectred.gametests.converter;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import java.util.Arrays;
import java.util.List;

import telmebex.projectred.gametests.GateFixture;
import telmebex.projectred.integration.BundledGatePart;
import telmebex.projectred.integration.BusConverter;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.transmission.BundledCablePart;
import telmebex.projectred.transmission.BundledCommons;
import telmebex.projectred.transmission.RedAlloyWirePart;
import telmebex.projectred.transmission.WireDef;

import net.minecraft.nbt.NBTTagCompound;

@GameTestHolder(value = "projectred", requiredMods = {
    "ProjRed|Integration", "ProjRed|Transmission"
})
public class BusConverterRegressionTests {

    // Feeds the parameterised restore test: false places the legacy tag as built, and true first
    // loads it into a detached part and saves it again.
    public static List<GameTestArguments> restorePaths() {
        return Arrays.asList(GameTestArguments.named("legacy", false), GameTestArguments.named("resaved-before-tick", true));
    }

    @GameTest(template = "gate", timeoutTicks = 30)
    public static void attenuatedWireSelectsCeilingAnalogLevel(GameTestHelper helper) {
        BundledGatePart gate = (BundledGatePart) GateFixture.world(helper, GateDefinition.BusConverter());
        BundledCablePart receiver = output(helper);

        // Two separate wire segments at port2 and inputWireEnd carry the source signal, so it
        // reaches the converter attenuated rather than at full strength.
        RedAlloyWirePart near = new RedAlloyWirePart();
        near.preparePlacement(1, 0);
        GateFixture.add(helper, "port2", near);

        RedAlloyWirePart far = new RedAlloyWirePart();
        far.preparePlacement(1, 0);
        GateFixture.add(helper, "inputWireEnd", far);

        helper.startSequence()
            .thenExecute(
                "power two real red-alloy wire segments",
                () -> helper.setRedstoneInput("analogSource", 15))
            .thenWaitUntil("attenuated input reaches converter", 10, () -> helper.assertEquals(254L, gate.getRedstoneInput(2)))
            .thenWaitUntil("ceiling level reaches bundled receiver", 10, () -> helper.assertEquals(32768L, BundledCommons.packDigital(receiver.getBundledSignal())))
            .thenSucceed();
    }

    @GameTest(template = "gate", timeoutTicks = 25)
    @MethodSource("restorePaths")
    public static void truncatedLegacyOutputReconcilesWithoutInputEdge(GameTestHelper helper, boolean resave) {
        // The input side is powered before the gate exists, so no input edge occurs after
        // placement and the output must come from the restored state alone.
        helper.setRedstoneInput("port2", 15);

        NBTTagCompound tag = legacy(15, -1L);
        if (resave) {
            // This part is never placed and serves only to rewrite the tag in the current save
            // layout.
            BundledGatePart original = loaded(tag);
            tag = new NBTTagCompound();
            original.save(tag);
        }

        GateFixture.world(helper, GateDefinition.BusConverter(), tag);
        BundledCablePart receiver = output(helper);

        helper.startSequence()
            .thenWaitUntil("loaded channel fifteen reaches receiver without an input edge", 10, () -> helper.assertEquals(32768L, BundledCommons.packDigital(receiver.getBundledSignal())))
            .thenExecute(
                "observe reconciled output",
                () -> helper.onEachTick(
                    "restored channel stays powered",
                    () -> helper.assertEquals(32768L, BundledCommons.packDigital(receiver.getBundledSignal()))))
            .thenIdle(5)
            .thenSucceed();
    }

    @GameTest(template = "gate", timeoutTicks = 35)
    public static void legacyDeadlineSamplesInputBeforePublishingOutput(GameTestHelper helper) {
        helper.setRedstoneInput("port2", 15);
        BundledGatePart gate = (BundledGatePart) GateFixture.world(helper, GateDefinition.BusConverter());
        BusConverter logic = (BusConverter) gate.getLogic();
        BundledCablePart receiver = output(helper);

        helper.startSequence()
            .thenWaitUntil("placement work has settled", 10, () -> {
                helper.assertEquals(-1L, gate.schedTime());
                helper.assertEquals(32768L, BundledCommons.packDigital(receiver.getBundledSignal()));
            })
            .thenExecute(
                "load stale legacy state without placement callbacks",
                () -> {
                    // Saves the live gate, zeroes the in, in0 and out0 keys and sets schedTime to
                    // 0, then loads the result back into the same placed part without going
                    // through placement.
                    NBTTagCompound saved = new NBTTagCompound();
                    gate.save(saved);
                    saved.func_74774_a("in", (byte) 0);
                    saved.func_74774_a("in0", (byte) 0);
                    saved.func_74774_a("out0", (byte) 0);
                    saved.func_74772_a("schedTime", 0L);
                    gate.load(saved);
                    // From here on, any tick where channel zero's byte at the receiver is nonzero
                    // fails, since that would mean the stale loaded state was published.
                    helper.onEachTick(
                        "restoration never publishes stale channel zero",
                        () -> helper.assertEquals(0L, receiver.getBundledSignal()[0] & 0xFF));
                })
            .thenWaitUntil("freshly sampled channel fifteen reaches receiver", 10, () -> {
                // bOut reaching 32768 shows the gate sampled the live input again instead of
                // keeping the loaded zero.
                helper.assertEquals(32768L, logic.bOut(), "restoration processed the live input");
                helper.assertEquals(-1L, gate.schedTime());
                helper.assertEquals(32768L, BundledCommons.packDigital(receiver.getBundledSignal()));
            })
            .thenSucceed();
    }

    @GameTest(template = "gate", timeoutTicks = 25)
    public static void zeroInputModeSwitchSelectsChannelZero(GameTestHelper helper) {
        NBTTagCompound tag = GateFixture.tag(GateDefinition.BusConverter());
        // Starts from shape 1 with in0 and out0 zeroed and schedTime at -1, so nothing is pending
        // when the gate is placed.
        tag.func_74774_a("shape", (byte) 1);
        tag.func_74777_a("in0", (short) 0);
        tag.func_74777_a("out0", (short) 0);
        tag.func_74772_a("schedTime", -1L);

        BundledGatePart gate = (BundledGatePart) GateFixture.world(helper, GateDefinition.BusConverter(), tag);
        BundledCablePart receiver = output(helper);

        helper.startSequence()
            .thenExecute("switch from bundled input to analog input", gate::configure)
            .thenWaitUntil("zero analog input selects channel zero without an input edge", 10, () -> helper.assertEquals(1L, BundledCommons.packDigital(receiver.getBundledSignal())))
            .thenSucceed();
    }

    // Extends the shared converter tag with the given input byte, zeroed in0 and out0, and the
    // given schedTime.
    private static NBTTagCompound legacy(int input, long deadline) {
        NBTTagCompound tag = GateFixture.tag(GateDefinition.BusConverter());
        tag.func_74774_a("in", (byte) input);
        tag.func_74774_a("in0", (byte) 0);
        tag.func_74774_a("out0", (byte) 0);
        tag.func_74772_a("schedTime", deadline);
        return tag;
    }

    private static BundledGatePart loaded(NBTTagCompound tag) {
        // Detached part used only to load a tag and save it again.
        BundledGatePart gate = new BundledGatePart();
        gate.load(tag);
        return gate;
    }

    private static BundledCablePart output(GameTestHelper helper) {
        BundledCablePart cable = new BundledCablePart();
        // A bundled cable of the WireDef.BUNDLED_N kind, placed at port0, receives the converter
        // output for every test in this class.
        cable.preparePlacement(1, WireDef.BUNDLED_N().meta());
        GateFixture.add(helper, "port0", cable);
        return cable;
    }
}
