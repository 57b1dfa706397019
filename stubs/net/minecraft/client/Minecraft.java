// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client with its player, level, font and current screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    /** The GUI-scaled window size. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen next) {
        if (screen != null && screen != next) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** One client tick: packets that reached the client are handled, then the screen ticks. */
    public void tick() {
        if (player != null) {
            player.connection.handleClientbound();
        }
        if (screen != null) {
            screen.tick();
        }
    }
}
