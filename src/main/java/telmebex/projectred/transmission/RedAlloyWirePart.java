package telmebex.projectred.transmission;

import java.util.Collections;
import java.util.List;

import codechicken.lib.vec.BlockCoord;
import codechicken.multipart.TMultiPart;
import codechicken.multipart.TileMultipart;

import telmebex.projectred.integration.GatePart;

import net.minecraft.tileentity.TileEntity;

/**
 * A red alloy wire on one face of its block. Its signal, 0..255, is the strongest of the vanilla
 * power (level x 17), gate outputs facing it, and each connected wire's signal less one.
 */
public class RedAlloyWirePart extends TMultiPart {

    private int side;
    private int signal;

    /** side is the face clicked below the wire: the wire lies on the face opposite it. */
    public void preparePlacement(int side, int meta) {
        this.side = side ^ 1;
    }

    @Override
    public String getType() {
        return "pr_redwire";
    }

    public int getSignal() {
        return signal;
    }

    @Override
    public void onAdded() {
        onNeighborChanged();
    }

    @Override
    public void onNeighborChanged() {
        int s = calculateSignal();
        if (s < signal) {
            // Dropping: go dark first, so that no neighbour wire can hand the old signal back.
            signal = 0;
            notifyNeighbors(this);
            s = calculateSignal();
        }
        if (s != signal) {
            signal = s;
            notifyNeighbors(this);
        }
    }

    private int calculateSignal() {
        int s = 0;
        for (int d = 0; d < 6; d++)
            if (d >> 1 != side >> 1) s = Math.max(s, signalFrom(this, d, 1));
        return s;
    }

    /** Tells the blocks around a part's block that its signal changed. */
    public static void notifyNeighbors(TMultiPart part) {
        part.world().func_147459_d(part.x(), part.y(), part.z(), part.world().func_147439_a(part.x(), part.y(), part.z()));
    }

    /** The parts in the block on a side of the part's block. */
    public static List<TMultiPart> partsAt(TMultiPart part, int side) {
        BlockCoord c = new BlockCoord(part.x(), part.y(), part.z()).offset(side);
        TileEntity tile = part.world().func_147438_o(c.x, c.y, c.z);
        return tile instanceof TileMultipart ? ((TileMultipart) tile).jPartList() : Collections.emptyList();
    }

    /**
     * The strongest signal that the block on a side gives a part: its vanilla power x 17, a gate's
     * output facing it, or a wire's signal less loss.
     */
    public static int signalFrom(TMultiPart part, int side, int loss) {
        BlockCoord c = new BlockCoord(part.x(), part.y(), part.z()).offset(side);
        int s = part.world().func_72878_l(c.x, c.y, c.z, side) * 17;
        for (TMultiPart p : partsAt(part, side)) {
            if (p instanceof RedAlloyWirePart) s = Math.max(s, ((RedAlloyWirePart) p).signal - loss);
            else if (p instanceof GatePart) s = Math.max(s, ((GatePart) p).outputTo(side ^ 1));
        }
        return s;
    }
}
