// Host stand-in (not the game): plain stand-in of Minecraft for the mod's build and tests.
package net.minecraft.client;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The client: one instance (made by init() when the mod loads on the client), holding the client
 * level, local player and client systems. The static hooks let the server side keep the client
 * copy in step; they do nothing while there is no client.
 */
public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen screen;
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, blockRenderer, entityModels);

    public Minecraft() {
        instance = this;
    }

    // the client, made once
    public static synchronized Minecraft init() {
        return instance != null ? instance : new Minecraft();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public void registerLayers(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
        entityModels.registerAll(layers);
    }

    public void registerRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        entityRenderDispatcher.registerAll(providers);
    }

    // one client tick: entity copies, particles and tickable sounds
    public void m_91398_() {
        // Unlike the game's client tick, no input, screen, GUI, renderer or level time is advanced
        // here.
        if (f_91073_ != null) f_91073_.tickEntities();
        f_91061_.tick();
        soundManager.tick();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Screens always get a fixed 427 by 240 size here, where the game uses the window's scaled
        // size, and the old screen gets no removed() call.
        if (screen != null) screen.init(this, 427, 240);
    }

    // ---- hooks called by the server side

    // the first player to join the running server is the local one: a client level copying its level and a mirror player
    public static void playerJoined(ServerPlayer player) {
        // The game builds its client level and player from network packets; here the server's
        // level, loaded chunks and entities are copied straight in, and later chunk and block
        // changes arrive through the static hooks below.
        Minecraft mc = instance;
        if (mc == null || mc.f_91074_ != null && mc.f_91074_.m_19879_() != player.m_19879_()
                && mc.f_91073_.source() instanceof net.minecraft.server.level.ServerLevel old
                && old.m_7654_() == net.minecraft.server.MinecraftServer.current()) return;
        mc.screen = null;
        Level level = player.m_9236_();
        ClientLevel client = new ClientLevel(level.m_46472_(), level.m_6042_(), level);
        mc.f_91060_.f_109469_.clear();
        mc.f_91073_ = client;
        LocalPlayer local = new LocalPlayer(EntityType.f_20532_, client, player.m_7755_().getString());
        local.setId(player.m_19879_());
        local.setUUID(player.m_20148_());
        local.setServerTwin(player);
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.m_146922_(player.m_146908_());
        local.m_146926_(player.m_146909_());
        client.addEntity(local);
        mc.f_91074_ = local;
        mc.entityRenderDispatcher.f_114358_.setEntity(local);
        if (level.m_7726_() instanceof ServerChunkCache cache) {
            for (ChunkHolder holder : cache.f_8325_.f_140130_.values()) {
                if (holder.chunk() != null) client.receiveChunk(holder.chunk());
            }
        }
        for (Entity e : level.allEntities()) client.serverEntityAdded(e);
        ClientPacketListener connection = new ClientPacketListener(mc);
        ServerGamePacketListenerImpl.clientListener = p -> p.m_19879_() == local.m_19879_() ? connection : null;
    }

    private static ClientLevel mirrorOf(Level level) {
        Minecraft mc = instance;
        return mc == null || mc.f_91073_ == null || mc.f_91073_.source() != level ? null : mc.f_91073_;
    }

    public static void chunkLoaded(LevelChunk chunk) {
        ClientLevel client = mirrorOf(chunk.level());
        if (client != null) client.receiveChunk(chunk);
    }

    public static void chunkUnloaded(Level level, int x, int z) {
        ClientLevel client = mirrorOf(level);
        if (client != null) client.dropChunk(x, z);
    }

    public static void blockChanged(Level level, BlockPos pos, BlockState state) {
        ClientLevel client = mirrorOf(level);
        if (client != null) client.serverBlockChanged(pos, state);
    }

    public static void tickClient() {
        if (instance != null) instance.m_91398_();
    }
}
