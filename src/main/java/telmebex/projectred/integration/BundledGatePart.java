package telmebex.projectred.integration;

import codechicken.multipart.TMultiPart;

import telmebex.projectred.transmission.BundledCablePart;
import telmebex.projectred.transmission.BundledCommons;
import telmebex.projectred.transmission.RedAlloyWirePart;

/** A world gate with bundled inputs and outputs. */
public class BundledGatePart extends GatePart {

    /** The mask of the bundled cable on a relative side. */
    public int getBundledInput(int r) {
        int mask = 0;
        for (TMultiPart part : RedAlloyWirePart.partsAt(this, absoluteDir(toAbsolute(r))))
            if (part instanceof BundledCablePart) mask |= BundledCommons.packDigital(((BundledCablePart) part).getBundledSignal());
        return mask;
    }

    /** The bundled output mask toward a block side. */
    public int getBundledOutput(int side) {
        return getLogic().bundledOutput(toInternal(side));
    }

    public void configure() {
        getLogic().configure(this);
    }
}
