// Host stand-in (not the game): plain stand-in of ServerPlayer for the mod's build and tests.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /**
     * One fixed range serves every entity, unlike the game, where tracking range depends on the
     * entity type and the view distance.
     */
    private static final double TRACKING_RANGE = 128.0D; // horizontal blocks within which entities are "seen"
    public ServerGamePacketListenerImpl f_8906_; // connection, set when the player joins
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this); // gameMode: using items and blocks
    private GameType gameMode = GameType.SURVIVAL;
    private final Set<Entity> tracked = Collections.newSetFromMap(new IdentityHashMap<>());
    private boolean announced; // death message sent

    public ServerPlayer(ServerLevel level, String name) {
        super(EntityType.f_20532_, level, name);
    }

    /**
     * Only the ability flags change, unlike the game, which also posts a Forge game-mode event and
     * sends the change to clients.
     */
    public boolean m_143403_(GameType mode) { // setGameMode
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        this.m_150110_().f_35937_ = mode == GameType.CREATIVE;
        this.m_150110_().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        if (mode != GameType.CREATIVE && mode != GameType.SPECTATOR) {
            this.m_150110_().f_35935_ = false;
        }
        return true;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.updateTracking();
    }

    // Entities coming within range get m_6457_ (start seen by this player), those leaving or removed m_6452_.
    public void updateTracking() {
        List<Entity> inRange = new ArrayList<>();
        if (!this.m_213877_()) {
            for (Entity e : this.m_9236_().allEntities()) {
                double dx = e.m_20185_() - this.m_20185_();
                double dz = e.m_20189_() - this.m_20189_();
                if (e != this && !e.m_213877_() && dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE) {
                    inRange.add(e);
                }
            }
        }
        Set<Entity> now = Collections.newSetFromMap(new IdentityHashMap<>());
        now.addAll(inRange);
        for (Entity e : new ArrayList<>(tracked)) {
            if (!now.contains(e)) {
                tracked.remove(e);
                e.m_6452_(this);
            }
        }
        for (Entity e : inRange) {
            if (tracked.add(e)) {
                e.m_6457_(this);
            }
        }
    }

    // Dying tells every player on the server the death message.
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // The message goes out without checking the showDeathMessages game rule, which the game
        // checks before broadcasting.
        if (!announced && !this.m_9236_().f_46443_) {
            announced = true;
            Component message = source.m_6157_(this);
            ServerLevel level = (ServerLevel) this.m_9236_();
            if (level.m_7654_() != null) {
                level.m_7654_().m_6846_().m_240416_(message, false);
            } else {
                for (ServerPlayer p : level.m_6907_()) {
                    p.m_213846_(message);
                }
            }
        }
    }
}
