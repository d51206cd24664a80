package telmebex.projectred.fabrication;

import telmebex.projectred.ProjectRedFabrication;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

/** The IC workbench: holds a blueprint's circuit and ticks it. */
public class TileICWorkbench extends TileEntity {

    private IntegratedCircuit ic = new IntegratedCircuit();
    private boolean hasBP;

    public IntegratedCircuit getIC() {
        return ic;
    }

    public boolean hasBP() {
        return hasBP;
    }

    @Override
    public void func_145845_h() {
        ic.tick();
    }

    /** A right click: takes the blueprint in the player's hand when the bench holds none. */
    boolean onActivated(EntityPlayer player) {
        InventoryPlayer inventory = player.field_71071_by;
        ItemStack held = inventory.field_70462_a[inventory.field_70461_c];
        if (hasBP || held == null || held.func_77973_b() != ProjectRedFabrication.itemICBlueprint()) return false;
        ic = ItemICBlueprint.loadIC(held);
        ic.bench = this;
        hasBP = true;
        held.field_77994_a--;
        func_70296_d();
        return true;
    }
}
