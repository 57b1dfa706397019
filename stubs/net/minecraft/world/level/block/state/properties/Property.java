// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    public String getName(T value) {
        return value.toString();
    }

    /** Host lookup of a value by its serialized name. */
    public T parse(String text) {
        return values.stream().filter(value -> getName(value).equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + "=" + text));
    }
}
