package telmebex.projectred.integration;

import codechicken.multipart.TMultiPart;

import telmebex.projectred.transmission.RedAlloyWirePart;

import net.minecraft.nbt.NBTTagCompound;

/** A gate on the floor face of its block, holding its definition's logic. */
public class GatePart extends TMultiPart implements IGatePart {

    /** The block sides around the floor face, in the order the absolute rotations turn. */
    private static final int[] DIRS = { 2, 5, 3, 4 };

    private int subID;
    private int rotation;
    private GateLogic logic;

    @Override
    public String getType() {
        return GateDefinition.GateDef.values()[subID].partname();
    }

    public GateLogic getLogic() {
        return logic;
    }

    public long schedTime() {
        return logic.schedTime();
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int toAbsolute(int r) {
        return (r + rotation) % 4;
    }

    /** The block side that an absolute rotation faces. */
    public int absoluteDir(int absRot) {
        return DIRS[absRot];
    }

    /** The relative side facing a block side, or -1 for up and down. */
    protected int toInternal(int side) {
        for (int r = 0; r < 4; r++)
            if (absoluteDir(toAbsolute(r)) == side) return r;
        return -1;
    }

    /** The analog output toward a block side. */
    public int outputTo(int side) {
        return logic.outputLevel(toInternal(side));
    }

    @Override
    public void load(NBTTagCompound tag) {
        int id = tag.func_74771_c("subID");
        // The logic object is kept when the gate stays the same kind.
        if (logic == null || id != subID) logic = GateDefinition.GateDef.values()[id].createLogic();
        subID = id;
        rotation = tag.func_74771_c("rot");
        logic.load(tag);
    }

    @Override
    public void save(NBTTagCompound tag) {
        tag.func_74774_a("subID", (byte) subID);
        tag.func_74774_a("rot", (byte) rotation);
        logic.save(tag);
    }

    @Override
    public void onAdded() {
        logic.setup(this);
    }

    @Override
    public void onNeighborChanged() {
        logic.onChange(this);
    }

    @Override
    public void update() {
        logic.update(this);
    }

    @Override
    public long time() {
        return world().func_82737_E();
    }

    @Override
    public int getRedstoneInput(int r) {
        return RedAlloyWirePart.signalFrom(this, absoluteDir(toAbsolute(r)), 0);
    }

    @Override
    public void onOutputChange() {
        markSave();
        RedAlloyWirePart.notifyNeighbors(this);
    }

    @Override
    public void markSave() {
        if (tile() != null) tile().func_70296_d();
    }
}
