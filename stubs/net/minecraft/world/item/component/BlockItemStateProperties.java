// Stand-in for Minecraft's net.minecraft.world.item.component.BlockItemStateProperties: block state values a placed item sets.
package net.minecraft.world.item.component;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public record BlockItemStateProperties(Map<String, String> properties) {
    public BlockState apply(BlockState state) {
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            state = state.setValueByName(entry.getKey(), entry.getValue());
        }
        return state;
    }
}
