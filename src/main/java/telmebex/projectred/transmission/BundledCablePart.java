package telmebex.projectred.transmission;

import java.util.Arrays;

import codechicken.multipart.TMultiPart;

import telmebex.projectred.integration.BundledGatePart;

/** A bundled cable on one face of its block, carrying the bundled output of the gates beside it. */
public class BundledCablePart extends TMultiPart {

    private int side;
    private byte[] signal = new byte[16];

    /** side is the face clicked below the cable: the cable lies on the face opposite it. */
    public void preparePlacement(int side, int meta) {
        this.side = side ^ 1;
    }

    @Override
    public String getType() {
        return "pr_bundled";
    }

    public byte[] getBundledSignal() {
        return signal;
    }

    @Override
    public void onAdded() {
        onNeighborChanged();
    }

    @Override
    public void onNeighborChanged() {
        int mask = 0;
        for (int d = 0; d < 6; d++)
            if (d >> 1 != side >> 1)
                for (TMultiPart p : RedAlloyWirePart.partsAt(this, d))
                    if (p instanceof BundledGatePart) mask |= ((BundledGatePart) p).getBundledOutput(d ^ 1);
        byte[] s = BundledCommons.unpackDigital(mask);
        if (!Arrays.equals(s, signal)) {
            signal = s;
            RedAlloyWirePart.notifyNeighbors(this);
        }
    }
}
