/*
 * Shows a client screen where the player picks whether an integrated sail starts enabled, then
 * sends that choice to the server. The toggle and confirm buttons stay inactive until the menu
 * reports server data. At that point the server's value is copied into the local flag exactly
 * once. After that, only the toggle button changes the flag. Confirm sends the flag with the
 * menu's container id and closes the screen, and the description text below the buttons switches
 * between on and off wording to match the flag.
 */
package ace.flight.neoforge.client;

import ace.flight.block.IntegratedSailMenu;
import ace.flight.network.SetIntegratedSailDefaultEnabledPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class IntegratedSailScreen extends AdaptiveContainerScreen<IntegratedSailMenu> {
    /**
     * Set once the menu's server value has been copied. It gates the toggle and confirm buttons,
     * and it stops later ticks from overwriting the player's unsent edits.
     */
    private boolean loadedServerData;
    private boolean defaultEnabled;
    private Button toggle;
    private Button confirm;

    public IntegratedSailScreen(
        IntegratedSailMenu menu,
        Inventory inventory,
        Component title
    ) {
        super(menu, inventory, title);
        this.imageWidth = 254;
        this.imageHeight = 150;
    }

    @Override
    protected void init() {
        super.init();

        // Clicking flips only the local flag and relabels the button; nothing reaches the server
        // until confirm.
        this.toggle = this.addRenderableWidget(Button.builder(
            this.defaultLabel(),
            button -> {
                this.defaultEnabled = !this.defaultEnabled;
                button.setMessage(this.defaultLabel());
            }
        ).bounds(this.leftPos + 16, this.topPos + 32, 222, 20).build());

        this.confirm = this.addRenderableWidget(Button.builder(
            Component.translatable("screen.create_flight_control.common.confirm"),
            button -> {
                // Until server data is copied, the flag still holds the field's initial false, so
                // the send is skipped here as well as by the inactive button.
                if (!this.loadedServerData) {
                    return;
                }
                PacketDistributor.sendToServer(new SetIntegratedSailDefaultEnabledPayload(
                    this.menu.containerId,
                    this.defaultEnabled
                ));
                this.onClose();
            }
        ).bounds(this.leftPos + 16, this.topPos + 120, 104, 20).build());

        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.create_flight_control.common.cancel"),
            button -> this.onClose()
        ).bounds(this.leftPos + 134, this.topPos + 120, 104, 20).build());

        // Run during init as well, so data that is already present when the screen opens or is
        // resized is applied before the first frame.
        this.loadInitialSettings();
        this.refreshAvailability();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Polled every tick because the menu's server data can arrive after the screen has opened.
        this.loadInitialSettings();
        this.refreshAvailability();
    }

    private void loadInitialSettings() {
        // One-shot copy: once loaded, the local flag belongs to the toggle button.
        if (this.loadedServerData || !this.menu.hasServerData()) {
            return;
        }
        this.defaultEnabled = this.menu.getDefaultEnabled();
        this.loadedServerData = true;
        this.toggle.setMessage(this.defaultLabel());
    }

    private void refreshAvailability() {
        this.toggle.active = this.loadedServerData;
        this.confirm.active = this.loadedServerData;
    }

    private Component defaultLabel() {
        return Component.translatable(
            "screen.create_flight_control.smart_vector_thruster.default_enabled."
                + (this.defaultEnabled ? "on" : "off")
        );
    }

    @Override
    protected void renderBg(
        GuiGraphics graphics,
        float partialTick,
        int mouseX,
        int mouseY
    ) {
        graphics.fill(
            this.leftPos,
            this.topPos,
            this.leftPos + this.imageWidth,
            this.topPos + this.imageHeight,
            0xE0F0F0F0
        );
        graphics.fill(
            this.leftPos,
            this.topPos,
            this.leftPos + this.imageWidth,
            this.topPos + 24,
            0xFF303030
        );
        graphics.renderOutline(
            this.leftPos,
            this.topPos,
            this.imageWidth,
            this.imageHeight,
            0xFF202020
        );
    }

    @Override
    protected void renderLabels(
        GuiGraphics graphics,
        int mouseX,
        int mouseY
    ) {
        graphics.drawString(
            this.font,
            this.title,
            12,
            8,
            0xFFFFFF,
            false
        );

        // The description starts below the toggle row, which ends at y 52. It wraps to 222 px, the
        // toggle's width, with 2 px extra spacing per line.
        int y = 64;
        MutableComponent description = Component.translatable(
            "screen.create_flight_control.integrated_sail.description."
                + (this.defaultEnabled ? "on" : "off")
        );
        for (FormattedCharSequence line : this.font.split(
            description, this.imageWidth - 32
        )) {
            graphics.drawString(this.font, line, 16, y, 0x303030, false);
            y += this.font.lineHeight + 2;
        }
    }
}
