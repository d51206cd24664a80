/*
 * On the init event, registers both wire part names through one factory that picks the part class
 * by name.
 */
package telmebex.projectred;

import codechicken.multipart.MultiPartRegistry;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import telmebex.projectred.transmission.BundledCablePart;
import telmebex.projectred.transmission.RedAlloyWirePart;

/** The wires mod: registers the wire parts. */
@Mod(modid = "ProjRed|Transmission")
public class ProjectRedTransmission {

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Any name other than pr_redwire yields a BundledCablePart.
        MultiPartRegistry.registerParts(
            (name, client) -> name.equals("pr_redwire") ? new RedAlloyWirePart() : new BundledCablePart(),
            "pr_redwire",
            "pr_bundled");
    }
}
