/*
 * Connects a gate logic to a board cell. The board's placement, neighbour and tick calls go to the
 * logic, and the logic's reads of time and inputs, its save requests and its output changes come
 * back through this part to the board. Rotation turns both the input and the output sides.
 */
package telmebex.projectred.fabrication;

import telmebex.core.vec.Point;
import telmebex.projectred.integration.GateLogic;
import telmebex.projectred.integration.IGatePart;

import net.minecraft.nbt.NBTTagCompound;

/** A gate on the board, holding its definition's logic; its time is the workbench's world's. */
public class SequentialGateICPart extends CircuitPart implements IGatePart {

    private int subID;
    private int rotation;
    private GateLogic logic;

    /**
     * This must run before placement, because onAdded calls setup on the logic built here.
     */
    public void preparePlacement(int rotation, int subID) {
        this.rotation = rotation;
        this.subID = subID;
        logic = ICGateDefinition.ICGateDef.values()[subID].createLogic();
    }

    public GateLogic getLogic() {
        return logic;
    }

    public long schedTime() {
        return logic.schedTime();
    }

    /** The board direction of a relative side. */
    public int toAbsolute(int r) {
        // With rotation 1, relative side 0 faces board direction 1, and side 3 faces direction 0.
        return (r + rotation) % 4;
    }

    @Override
    int id() {
        return 3;
    }

    @Override
    public int signalTo(int dir) {
        // This reverses toAbsolute. The + 4 keeps the operand non-negative: direction 0 with
        // rotation 1 gives relative side 3.
        return logic.outputLevel((dir - rotation + 4) % 4);
    }

    @Override
    public void load(NBTTagCompound tag) {
        int id = tag.func_74771_c("subID");
        // The existing logic object is kept when the gate stays the same kind; only its saved
        // fields are replaced.
        if (logic == null || id != subID) logic = ICGateDefinition.ICGateDef.values()[id].createLogic();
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
        return world.time();
    }

    @Override
    public int getRedstoneInput(int r) {
        // A loss of 0 reads a neighbouring wire's signal in full.
        return signalFrom(toAbsolute(r), 0);
    }

    @Override
    public void onOutputChange() {
        markSave();
        world.notifyNeighbors(new Point(x, y));
    }

    @Override
    public void markSave() {
        world.markSave();
    }
}
