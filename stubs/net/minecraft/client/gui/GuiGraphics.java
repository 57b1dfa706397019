// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records drawn text (translated) with screen positions.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private int[] scissor;

    /** Host: one recorded piece of text, at its screen position, with its drawn width. */
    public record Drawn(int x, int y, int width, String text, int color) {
    }

    public List<Drawn> drawn() {
        return List.copyOf(drawn);
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * This stub replaces any earlier scissor, and disabling clears it. In Minecraft, nested
     * scissors stack and are intersected.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissor = new int[]{minX, minY, maxX, maxY};
    }

    public void disableScissor() {
        scissor = null;
    }

    /**
     * Fill and outline draw and record nothing in this stub.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        int[] at = pose.apply(x, y);
        int[] end = pose.apply(x + font.width(text), y);
        String shown = text;
        if (scissor != null) {
            // Characters past the scissor's right edge are cut, as the clip would hide them.
            int visible = end[0] <= scissor[2] ? text.length()
                    : (int) ((long) text.length() * Math.max(0, scissor[2] - at[0]) / Math.max(1, end[0] - at[0]));
            shown = text.substring(0, Math.min(text.length(), visible));
        }
        drawn.add(new Drawn(at[0], at[1], end[0] - at[0], shown, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }

    /**
     * Records each line prefixed with [tooltip] at x + 12, 10 apart, with no frame; Minecraft
     * positions and frames tooltips itself.
     */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        for (FormattedCharSequence line : lines) {
            drawString(font, "[tooltip] " + line.text(), x + 12, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }
}
