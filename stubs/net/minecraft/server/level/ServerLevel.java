// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the server's level; mirrors block updates to the client level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private ClientLevel clientMirror;

    public ServerLevel() {
        super(false);
    }

    /** Host: the client level that block updates reach. */
    public void setClientMirror(ClientLevel clientMirror) {
        this.clientMirror = clientMirror;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientMirror == null) {
            return;
        }
        clientMirror.setBlock(pos, newState, 0);
        BlockEntity server = getBlockEntity(pos);
        BlockEntity client = clientMirror.getBlockEntity(pos);
        if (server != null && client != null) {
            client.handleUpdateTag(server.getUpdateTag(registryAccess()), registryAccess());
        }
    }

    /** One game tick: time advances, packets that reached the server are handled, players tick. */
    public void tick() {
        gameTime++;
        if (clientMirror != null) {
            clientMirror.setGameTime(gameTime);
        }
        for (ServerPlayer player : List.copyOf(players)) {
            player.connection.handleServerbound();
            player.tick();
        }
    }
}
