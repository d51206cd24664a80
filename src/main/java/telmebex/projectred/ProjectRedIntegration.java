/*
 * On the init event, registers both gate part names through one factory that picks the part class
 * by name.
 */
package telmebex.projectred;

import codechicken.multipart.MultiPartRegistry;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import telmebex.projectred.integration.BundledGatePart;
import telmebex.projectred.integration.SequentialGatePart;

/** The gates mod: registers the gate parts. */
@Mod(modid = "ProjRed|Integration")
public class ProjectRedIntegration {

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Any name other than pr_sgate yields a BundledGatePart.
        MultiPartRegistry.registerParts(
            (name, client) -> name.equals("pr_sgate") ? new SequentialGatePart() : new BundledGatePart(),
            "pr_sgate",
            "pr_bgate");
    }
}
