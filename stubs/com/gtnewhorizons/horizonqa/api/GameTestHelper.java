package com.gtnewhorizons.horizonqa.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

/** Stand-in for the HorizonQA game-test host: one test case's view of its fresh world and template. */
public class GameTestHelper {

    /** Vanilla power of its metadata's level. */
    private static final Block POWER = new Block() {
        @Override
        public int func_149709_b(World world, int x, int y, int z, int side) { return world.func_72805_g(x, y, z); }
    };

    private final World world = new World();
    private final Map<String, int[]> labels;
    private final List<TickCallbackHandle> callbacks = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private final List<Runnable> after = new ArrayList<>();
    boolean passed;

    /** Host side: label -> position relative to the origin (0, 64, 0). */
    public GameTestHelper(Map<String, int[]> labels) { this.labels = labels; }

    /** Host side: the test at tick 0, then ticks until it passes or times out. */
    public void run(Method test, Object[] values, int timeoutTicks) throws Exception {
        try {
            Object[] args = new Object[values.length + 1];
            args[0] = this;
            System.arraycopy(values, 0, args, 1, values.length);
            test.invoke(null, args);
            for (int t = 0; t < timeoutTicks && !passed; t++) {
                world.tick();
                for (int i = 0; i < callbacks.size() && !passed; i++) callbacks.get(i).run();
                for (int i = 0; i < sequences.size() && !passed; i++) sequences.get(i).run();
            }
            assertTrue(passed, "timed out");
        } finally {
            for (Runnable r : after) r.run();
        }
    }

    public TestPos absolute(String label) {
        int[] p = labels.get(label);
        if (p == null) fail("no template label " + label);
        return new TestPos(p[0], p[1] + 64, p[2]);
    }

    public World getWorld() { return world; }

    public void fail(String message) { throw new AssertionError(message); }

    public void succeed() { passed = true; }

    public void setBlock(String label, Block block, int meta) {
        TestPos p = absolute(label);
        world.func_147465_d(p.x(), p.y(), p.z(), block, meta, 3);
    }

    public void setRedstoneInput(String label, int level) { setBlock(label, POWER, level); }

    public TileEntity assertTileEntityPresent(Class<?> type, String label) {
        TestPos p = absolute(label);
        TileEntity tile = world.func_147438_o(p.x(), p.y(), p.z());
        assertTrue(type.isInstance(tile), "no " + type.getSimpleName() + " at " + label);
        return tile;
    }

    /**
     * The FakePlayer stub keeps neither the world nor the name it is given, while Forge's
     * FakePlayer takes a WorldServer and a GameProfile and passes both to its player superclass,
     * so the real one holds both.
     */
    public FakePlayer spawnFakePlayer(String name) { return new FakePlayer(world, name); }

    public void afterTest(Runnable action) { after.add(action); }

    public boolean simulateRightClick(String label, EntityPlayer player, ItemStack stack) {
        TestPos p = absolute(label);
        player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
        Block block = world.func_147439_a(p.x(), p.y(), p.z());
        return block.func_149727_a(world, p.x(), p.y(), p.z(), player, 1, 0.5f, 0.5f, 0.5f);
    }

    public void assertTrue(boolean condition) { assertTrue(condition, "expected true"); }

    public void assertTrue(boolean condition, String message) {
        if (!condition) fail(message);
    }

    public void assertFalse(boolean condition) { assertTrue(!condition, "expected false"); }

    public void assertFalse(boolean condition, String message) { assertTrue(!condition, message); }

    public void assertEquals(Object expected, Object actual) { assertEquals(expected, actual, null); }

    public void assertEquals(Object expected, Object actual, String message) {
        boolean same = integral(expected) && integral(actual)
            ? ((Number) expected).longValue() == ((Number) actual).longValue()
            : Objects.equals(expected, actual);
        assertTrue(same, (message == null ? "" : message + ": ") + "expected " + expected + " but was " + actual);
    }

    private static boolean integral(Object o) {
        return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
    }

    public TickCallbackHandle onEachTick(String name, Runnable check) {
        TickCallbackHandle handle = onEachTickDisabled(name, check);
        handle.enable();
        return handle;
    }

    public TickCallbackHandle onEachTickDisabled(String name, Runnable check) {
        TickCallbackHandle handle = new TickCallbackHandle(name, check);
        callbacks.add(handle);
        return handle;
    }

    public GameTestSequence startSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }
}
