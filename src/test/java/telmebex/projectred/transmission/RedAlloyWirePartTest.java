/*
 * Joins a source block and two red alloy wires in a row, lights the chain, then cuts the source.
 * It checks that the far wire is told of the change only once and goes straight to 0, without
 * stepping down through values echoed back by its neighbour.
 */
package telmebex.projectred.transmission;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import codechicken.lib.vec.BlockCoord;
import codechicken.multipart.TileMultipart;

import org.junit.Test;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class RedAlloyWirePartTest {

    /** A chain lit by a source goes dark with it at once: no wire steps down through the other's echo. */
    @Test
    public void chainGoesDarkWithItsSource() {
        World world = new World();
        // The source gives its metadata as its power, so the meta that is placed sets the level:
        // 15 reaches the wire beside it as 15 × 17 = 255.
        Block source = new Block() {

            @Override
            public int func_149709_b(World world, int x, int y, int z, int side) {
                return world.func_72805_g(x, y, z);
            }
        };
        RedAlloyWirePart near = new RedAlloyWirePart();
        List<Integer> seen = new ArrayList<>();
        // The far wire records its own signal each time it is told that a neighbour changed,
        // before it reacts.
        RedAlloyWirePart far = new RedAlloyWirePart() {

            @Override
            public void onNeighborChanged() {
                seen.add(getSignal());
                super.onNeighborChanged();
            }
        };
        // Clicking face 1 puts each wire on face 0, so both wires read sides 2 to 5. They sit one
        // block apart in x, so near reads the source through side 4 and far through side 5.
        near.preparePlacement(1, 0);
        far.preparePlacement(1, 0);
        TileMultipart.addPart(world, new BlockCoord(0, 1, 0), near);
        TileMultipart.addPart(world, new BlockCoord(1, 1, 0), far);

        world.func_147465_d(-1, 1, 0, source, 15, 3);
        assertEquals(255, near.getSignal());
        // 254 is near's 255 less the loss of one per wire.
        assertEquals(254, far.getSignal());

        // Clearing here keeps only the notices caused by the drop.
        seen.clear();
        world.func_147465_d(-1, 1, 0, source, 0, 3);
        assertEquals(0, near.getSignal());
        assertEquals(0, far.getSignal());
        // Told once, the far wire went dark straight from 254.
        assertEquals(Arrays.asList(254), seen);
    }
}
