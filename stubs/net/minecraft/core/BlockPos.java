// Stand-in for Minecraft's net.minecraft.core.BlockPos: a block position, packable into a long (26/12/26 bits).
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /**
     * Always a new position, even for a zero offset, where Minecraft returns this same instance.
     */
    public BlockPos offset(Vec3i by) {
        return new BlockPos(getX() + by.getX(), getY() + by.getY(), getZ() + by.getZ());
    }

    public BlockPos subtract(Vec3i by) {
        return new BlockPos(getX() - by.getX(), getY() - by.getY(), getZ() - by.getZ());
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getNormal());
    }

    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | ((long) getY() & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
