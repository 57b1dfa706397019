package ace.flight.block;

import net.minecraft.nbt.CompoundTag;

/**
 * Modular shape of an integrated sail, in pixels: a flat panel or a slope, its thickness range and edge insets.
 */
public record IntegratedSailGeometry(boolean slope, int thicknessMin, int thicknessMax, int edgeU, int edgeV) {
    public static final IntegratedSailGeometry DEFAULT = new IntegratedSailGeometry(false, 0, 2, 0, 0);

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Slope", slope);
        tag.putInt("ThicknessMin", thicknessMin);
        tag.putInt("ThicknessMax", thicknessMax);
        tag.putInt("EdgeU", edgeU);
        tag.putInt("EdgeV", edgeV);
        return tag;
    }

    /** Reads a saved geometry; a tag without one gives the default. */
    public static IntegratedSailGeometry load(CompoundTag tag) {
        if (!tag.contains("ThicknessMax")) {
            return DEFAULT;
        }
        return new IntegratedSailGeometry(tag.getBoolean("Slope"), tag.getInt("ThicknessMin"),
                tag.getInt("ThicknessMax"), tag.getInt("EdgeU"), tag.getInt("EdgeV"));
    }
}
