// Stand-in for Create's goggle overlay (com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer): the lines a player with goggles sees.
package com.simibubi.create.content.equipment.goggles;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class GoggleOverlayRenderer {
    private GoggleOverlayRenderer() {
    }

    /** The overlay for the block the player looks at; empty when the block adds nothing. */
    public static List<Component> tooltipFor(Player player, BlockPos target) {
        List<Component> tooltip = new ArrayList<>();
        if (player.level().getBlockEntity(target) instanceof IHaveGoggleInformation info
                && !info.addToGoggleTooltip(tooltip, player.isShiftKeyDown())) {
            tooltip.clear();
        }
        return tooltip;
    }
}
