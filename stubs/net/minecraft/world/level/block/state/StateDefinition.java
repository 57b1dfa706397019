// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: a block's properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final S any;

    private StateDefinition(List<Property<?>> properties, S any) {
        this.properties = properties;
        this.any = any;
    }

    public S any() {
        return any;
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // This stub adds repeated properties without a check, while Minecraft throws on a
            // duplicate name.
            Collections.addAll(properties, added);
            return this;
        }

        /** Host: builds the definition with the state that holds each property's first value. */
        public StateDefinition<O, S> create(java.util.function.BiFunction<O, List<Property<?>>, S> factory) {
            // Minecraft builds every combination of values up front, while here setValue makes the
            // other states on demand.
            return new StateDefinition<>(List.copyOf(properties), factory.apply(owner, properties));
        }
    }
}
