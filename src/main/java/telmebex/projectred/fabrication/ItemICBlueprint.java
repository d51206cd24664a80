/*
 * Moves a circuit to and from a stack's tag. Saving replaces the whole tag with a new one, and
 * loading builds a new circuit whose bench is still unset.
 */
package telmebex.projectred.fabrication;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** A blueprint: an item that carries a circuit in its tag. */
public class ItemICBlueprint extends Item {

    public static void saveIC(IntegratedCircuit ic, ItemStack stack) {
        stack.field_77990_d = new NBTTagCompound();
        ic.save(stack.field_77990_d);
    }

    public static IntegratedCircuit loadIC(ItemStack stack) {
        IntegratedCircuit ic = new IntegratedCircuit();
        ic.load(stack.field_77990_d);
        return ic;
    }
}
