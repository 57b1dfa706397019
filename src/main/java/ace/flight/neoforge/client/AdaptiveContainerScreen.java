package ace.flight.neoforge.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Container screen drawn in a logical space that fits its panel into the window: when the window is
 * smaller than the panel plus a margin, everything is scaled down and the mouse is mapped back.
 */
public abstract class AdaptiveContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private static final int MARGIN = 8;
    private float scale = 1.0F;

    protected AdaptiveContainerScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /** Draws in logical space with the mouse at logical coordinates. */
    @FunctionalInterface
    public interface AdaptiveRenderer {
        void render(GuiGraphics graphics, int mouseX, int mouseY);
    }

    @Override
    protected void init() {
        // width and height are the window's here; they become the logical size before the panel is placed.
        scale = Math.min(1.0F, Math.min((float) width / (imageWidth + 2 * MARGIN), (float) height / (imageHeight + 2 * MARGIN)));
        width = Math.round(width / scale);
        height = Math.round(height / scale);
        super.init();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderInAdaptiveSpace(graphics, mouseX, mouseY,
                (scaled, logicalX, logicalY) -> super.render(scaled, logicalX, logicalY, partialTick));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX / scale, mouseY / scale, button);
    }

    /** Runs the renderer scaled into logical space, with the window mouse position mapped into it. */
    protected void renderInAdaptiveSpace(GuiGraphics graphics, int mouseX, int mouseY, AdaptiveRenderer renderer) {
        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1.0F);
        renderer.render(graphics, Math.round(mouseX / scale), Math.round(mouseY / scale));
        graphics.pose().popPose();
    }

    /** Clips to a rectangle given in logical screen coordinates. */
    protected void enableLogicalScissor(GuiGraphics graphics, int minX, int minY, int maxX, int maxY) {
        graphics.enableScissor(Math.round(minX * scale), Math.round(minY * scale),
                Math.round(maxX * scale), Math.round(maxY * scale));
    }

    protected void disableLogicalScissor(GuiGraphics graphics) {
        graphics.disableScissor();
    }
}
