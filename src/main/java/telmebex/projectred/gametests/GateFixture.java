/*
 * Builds game-test fixtures for gate tests, both in the world and on an IC workbench board. World
 * gates are loaded from a save tag, rotated until their output side touches the block labelled
 * port0, then added as multiparts at the gate label, and output wires go on port0. IC fixtures
 * first insert a blueprint into a workbench so a live circuit exists, then place a sequential gate
 * at (2, 2) and attach wires or levers to the cells beside its ports. assertSaveRequested wraps
 * any change and checks that the owning chunk was marked as modified.
 */
package telmebex.projectred.gametests;

import codechicken.lib.vec.BlockCoord;
import codechicken.multipart.MultiPartRegistry;
import codechicken.multipart.TMultiPart;
import codechicken.multipart.TileMultipart;

import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.TestPos;

import telmebex.core.vec.Point;
import telmebex.core.vec.Size;
import telmebex.projectred.ProjectRedFabrication;
import telmebex.projectred.fabrication.AlloyWireICPart;
import telmebex.projectred.fabrication.ICGateDefinition;
import telmebex.projectred.fabrication.IntegratedCircuit;
import telmebex.projectred.fabrication.ItemICBlueprint;
import telmebex.projectred.fabrication.LeverICPart;
import telmebex.projectred.fabrication.SequentialGateICPart;
import telmebex.projectred.fabrication.TileICWorkbench;
import telmebex.projectred.integration.GateDefinition;
import telmebex.projectred.integration.GatePart;
import telmebex.projectred.transmission.RedAlloyWirePart;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.FakePlayer;

public final class GateFixture {

    private GateFixture() {}

    /**
     * Every gate tag starts with the definition's ordinal as subID plus fixed counter values, and
     * callers may add keys before passing it to world.
     */
    public static NBTTagCompound tag(GateDefinition.GateDef definition) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74774_a("subID", (byte) definition.ordinal());
        tag.func_74757_a("nolegacy", true);
        tag.func_74768_a("max", 4);
        tag.func_74768_a("inc", 1);
        tag.func_74768_a("dec", 1);
        tag.func_74768_a("pmax", 38);
        tag.func_74772_a("pelapsed", -1L);
        return tag;
    }

    public static GatePart world(GameTestHelper helper, GateDefinition.GateDef definition) {
        return world(helper, definition, tag(definition));
    }

    public static GatePart world(GameTestHelper helper, GateDefinition.GateDef definition, NBTTagCompound tag) {
        // The part is built detached and loaded from the tag before any rotation is tried or it
        // joins the world.
        GatePart gate = (GatePart) MultiPartRegistry.createPart(definition.partname(), false);
        gate.load(tag);

        TestPos origin = helper.absolute("gate");
        TestPos output = helper.absolute("port0");
        // Tries rotations 0 to 3, where side 0 mapped through toAbsolute gives the output side for
        // that rotation; the first rotation whose neighbouring block equals port0 is kept and the
        // gate is added.
        for (int rotation = 0; rotation < 4; rotation++) {
            gate.setRotation(rotation);
            BlockCoord adjacent = new BlockCoord(origin.x(), origin.y(), origin.z())
                .offset(gate.absoluteDir(gate.toAbsolute(0)));
            if (adjacent.x == output.x() && adjacent.y == output.y() && adjacent.z == output.z()) {
                add(helper, "gate", gate);
                return gate;
            }
        }

        // If no rotation matches, the test fails and the returned gate was never added to the
        // world.
        helper.fail("gate output does not face the port0 fixture label");
        return gate;
    }

    public static void add(GameTestHelper helper, String label, TMultiPart part) {
        TestPos p = helper.absolute(label);
        TileMultipart.addPart(helper.getWorld(), new BlockCoord(p.x(), p.y(), p.z()), part);
    }

    public static RedAlloyWirePart output(GameTestHelper helper) {
        RedAlloyWirePart wire = new RedAlloyWirePart();
        wire.preparePlacement(1, 0);
        add(helper, "port0", wire);
        return wire;
    }

    public static IntegratedCircuit workbench(GameTestHelper helper) {
        helper.setBlock("workbench", ProjectRedFabrication.icBlock(), 0);
        TileICWorkbench bench = (TileICWorkbench) helper.assertTileEntityPresent(TileICWorkbench.class, "workbench");
        IntegratedCircuit design = new IntegratedCircuit();
        design.size_$eq(new Size(16, 16));

        ItemStack blueprint = new ItemStack(ProjectRedFabrication.itemICBlueprint());
        ItemICBlueprint.saveIC(design, blueprint);

        TestPos pos = helper.absolute("workbench");
        // The player name is built from the bench's x and z, so benches at different positions use
        // differently named players.
        FakePlayer player = helper.spawnFakePlayer("PRBP" + pos.x() + "_" + pos.z());
        player.func_70095_a(false);
        // Once the test ends, the player's currently selected inventory slot is cleared.
        helper.afterTest(() -> player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null);

        helper.assertTrue(
            helper.simulateRightClick("workbench", player, blueprint),
            "blueprint insertion was handled");
        helper.assertTrue(bench.hasBP(), "workbench must contain a blueprint");
        // The right click must have taken the whole stack, leaving a stack size of 0.
        helper.assertEquals(0L, blueprint.field_77994_a, "workbench consumed the inserted blueprint");
        helper.assertEquals(design.size(), bench.getIC().size(), "workbench loaded the blueprint's board dimensions");
        // Returns the circuit the bench holds rather than the local design, so parts placed later
        // go onto the bench's circuit.
        return bench.getIC();
    }

    public static SequentialGateICPart ic(GameTestHelper helper, ICGateDefinition.ICGateDef definition) {
        IntegratedCircuit ic = workbench(helper);
        SequentialGateICPart gate = new SequentialGateICPart();
        gate.preparePlacement(0, definition.ordinal());
        ic.setPart(2, 2, gate);
        return gate;
    }

    public static AlloyWireICPart output(SequentialGateICPart gate) {
        AlloyWireICPart wire = new AlloyWireICPart();
        // The output cell is the gate's cell stepped one unit toward port 0 after rotation, so the
        // wire lands on a cell next to (2, 2) for a gate made by ic.
        Point p = new Point(gate.x(), gate.y()).offset(gate.toAbsolute(0));
        gate.world().setPart(p, wire);
        return wire;
    }

    public static LeverICPart input(SequentialGateICPart gate, int port) {
        LeverICPart lever = new LeverICPart();
        // Same stepping as the output wire, but toward the given port, so each port gets its own
        // neighbouring lever cell.
        gate.world().setPart(new Point(gate.x(), gate.y()).offset(gate.toAbsolute(port)), lever);
        return lever;
    }

    public static void assertSaveRequested(GameTestHelper helper, String owner, Runnable change) {
        TestPos p = helper.absolute(owner);
        Chunk chunk = helper.getWorld().func_72938_d(p.x(), p.z());
        // Remembers the chunk's modified flag and clears it, so only the change can set it during
        // the check.
        boolean dirty = chunk.field_76643_l;
        chunk.field_76643_l = false;
        try {
            change.run();
            helper.assertTrue(chunk.field_76643_l, owner + " was not notified of a persistent state change");
        } finally {
            // ORs the old value back even if the assertion fails, so a save already pending before
            // the check is not lost.
            chunk.field_76643_l |= dirty;
        }
    }
}
