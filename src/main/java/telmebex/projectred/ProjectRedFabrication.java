/*
 * On the init event, builds the workbench block and the blueprint item and keeps them in static
 * fields for the static getters. Before init runs, both getters return null.
 */
package telmebex.projectred;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import telmebex.projectred.fabrication.BlockICWorkbench;
import telmebex.projectred.fabrication.ItemICBlueprint;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

/** The circuit mod: creates the IC workbench block and the blueprint item. */
@Mod(modid = "ProjRed|Fabrication")
public class ProjectRedFabrication {

    private static Block icBlock;
    private static Item itemICBlueprint;

    public static Block icBlock() {
        return icBlock;
    }

    public static Item itemICBlueprint() {
        return itemICBlueprint;
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        icBlock = new BlockICWorkbench();
        // TileICWorkbench compares a held stack's item against this instance, so a blueprint is
        // only recognised once init has run.
        itemICBlueprint = new ItemICBlueprint();
    }
}
