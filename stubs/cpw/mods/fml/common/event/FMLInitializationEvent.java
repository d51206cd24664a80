package cpw.mods.fml.common.event;

/** Stand-in for Forge's init event, which the host hands to each mod's init. */
public class FMLInitializationEvent {}
