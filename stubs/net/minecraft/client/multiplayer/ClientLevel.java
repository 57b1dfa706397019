// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's mirror of the server level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** Host: the client follows the server's game time. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
