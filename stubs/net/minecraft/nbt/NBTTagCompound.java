/*
 * Keeps each value as a boxed Java object in a plain map, where the game wraps every value in its
 * own NBT tag object.
 */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's NBT compound (Minecraft 1.7.10). Numeric getters read any numeric tag and
 * give 0 for a missing key, as the game's do.
 */
public class NBTTagCompound {

    private final Map<String, Object> tags = new HashMap<>();

    private Number number(String key) {
        Object tag = tags.get(key);
        return tag instanceof Number ? (Number) tag : 0;
    }

    public void func_74774_a(String key, byte value) { tags.put(key, value); }

    public void func_74777_a(String key, short value) { tags.put(key, value); }

    public void func_74768_a(String key, int value) { tags.put(key, value); }

    public void func_74772_a(String key, long value) { tags.put(key, value); }

    public void func_74757_a(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }

    public void func_74782_a(String key, NBTTagCompound value) { tags.put(key, value); }

    public byte func_74771_c(String key) { return number(key).byteValue(); }

    public short func_74765_d(String key) { return number(key).shortValue(); }

    public int func_74762_e(String key) { return number(key).intValue(); }

    public long func_74763_f(String key) { return number(key).longValue(); }

    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }

    public boolean func_74764_b(String key) { return tags.containsKey(key); }

    public NBTTagCompound func_74775_l(String key) {
        Object tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }
}
