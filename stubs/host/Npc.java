// Part of the stand-in host (not Minecraft's commands): console commands for the NPC: interact, key, click, move, screen, spawn, worldborder.
package host;

import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.lwjgl.glfw.GLFW;

final class Npc {
    private Npc() {}

    private static double mouseX, mouseY;
    private static List<JsonObject> spawners;

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        Screen screen = host.mc.f_91080_;
        switch (a[0]) {
            case "interact" -> {
                if (!host.click(out)) return true;
                int id = Integer.parseInt(a[1]);
                Entity copy = host.clientLevel.m_6815_(id), target = host.level.m_6815_(id);
                if (target == null || copy == null) { out.println("no entity #" + id + (target == null ? "" : " in the client's view yet")); return true; }
                // The client acts on its copy first and tells the server, which acts for its player.
                InteractionResult client = interact(host.localPlayer, copy);
                out.println("interact #" + id + ": client " + client + ", server " + interact(host.player, target));
            }
            case "key", "click", "move", "screen" -> {
                if (screen == null) { out.println("no screen open"); return true; }
                if (a[0].equals("key")) {
                    int key = switch (a[1]) {
                        case "up" -> GLFW.GLFW_KEY_UP; case "down" -> GLFW.GLFW_KEY_DOWN; case "left" -> GLFW.GLFW_KEY_LEFT; case "right" -> GLFW.GLFW_KEY_RIGHT;
                        case "enter" -> GLFW.GLFW_KEY_ENTER; case "space" -> GLFW.GLFW_KEY_SPACE; case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                        default -> a[1].length() == 1 && Character.isLetterOrDigit(a[1].charAt(0)) ? Character.toUpperCase(a[1].charAt(0)) : -1; // GLFW's letter and digit keys are their ASCII codes
                    };
                    if (key < 0) { out.println("unknown key " + a[1]); return true; }
                    screen.m_7933_(key, 0, 0);
                    if (host.mc.f_91080_ == screen) screen.m_7920_(key, 0, 0);
                } else if (!a[0].equals("screen")) {
                    mouseX = Double.parseDouble(a[1]); mouseY = Double.parseDouble(a[2]);
                    screen.m_94757_(mouseX, mouseY);
                    if (a[0].equals("click")) screen.m_6375_(mouseX, mouseY, 0);
                }
                if (host.mc.f_91080_ != null) {
                    GuiGraphics graphics = new GuiGraphics();
                    host.mc.f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, 0.0F);
                    for (GuiGraphics.Drawn drawn : graphics.drawn()) if (drawn.kind().equals("text")) out.println("  " + drawn);
                }
            }
            case "spawn" -> spawn(host, a, out);
            case "worldborder" -> { host.level.m_6857_().setSize(Double.parseDouble(a[1])); out.println("world border: " + a[1] + " blocks wide, centred on 0, 0"); }
            default -> { return false; }
        }
        return true;
    }

    /** A right-click on an entity, as the game's interaction does: the two Forge events, then the entity's own interact. */
    static InteractionResult interact(Player player, Entity target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        var specific = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target, player.m_20182_().m_82546_(target.m_20182_()));
        if (MinecraftForge.EVENT_BUS.post(specific)) return specific.getCancellationResult();
        var plain = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(plain)) return plain.getCancellationResult();
        // In the game, when a living target's own interaction consumes nothing, the held item's
        // interaction with that entity is tried next. That fallback is not made here, so only the
        // two events and the entity decide the result.
        return target.m_6096_(player, hand);
    }

    /**
     * One natural spawn attempt at a block: the biome's spawner entry for the type (from the mod's forge:add_spawns
     * modifiers), at least 24 blocks from every player, not above the surface of the placement's heightmap, the
     * placement's ground check, then the registered predicate; a group of minCount..maxCount is made.
     */
    private static void spawn(Host host, String[] a, PrintStream out) {
        ServerLevel level = host.level;
        EntityType<?> type = Console.lookup(BuiltInRegistries.f_256780_, a[1]);
        BlockPos pos = Console.pos(a, 2);
        String id = BuiltInRegistries.f_256780_.m_7981_(type).toString();
        // The game picks a spawner entry at random, weighted, from the biome's own list. Here the
        // first entry for the type from any overworld add_spawns modifier is taken, and its weight
        // is never read.
        JsonObject entry = spawners().stream().filter(s -> s.get("type").getAsString().equals(id)).findFirst().orElse(null);
        SpawnPlacements.Data rule = SpawnPlacements.data(type);
        String refused = entry == null || level.m_46472_() != Level.f_46428_ ? "this biome has no spawner entry for " + id : null;
        // Natural spawning in the game also refuses spots within 24 blocks of the world spawn
        // point. Only the players' distances are checked here.
        if (refused == null) for (Player player : level.m_6907_())
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5) <= 24 * 24) refused = "within 24 blocks of a player";
        if (refused == null && rule != null) {
            int surface = level.m_6924_(rule.heightmap(), pos.m_123341_(), pos.m_123343_());
            BlockPos below = pos.m_7495_();
            if (pos.m_123342_() > surface) refused = "above the " + rule.heightmap() + " surface at y " + surface;
            else if (rule.placement() == SpawnPlacements.Type.ON_GROUND && !(level.m_8055_(below).m_60643_(level, below, type) && empty(level, pos) && empty(level, pos.m_7494_())))
                refused = "no ground to stand on (placement " + rule.placement() + ")";
        }
        if (refused == null && !SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, level.f_46441_)) refused = "the spawn rule says no";
        if (refused != null) { out.println("no spawn: " + refused); return; }
        int min = entry.get("minCount").getAsInt(), count = min + level.f_46441_.m_188503_(entry.get("maxCount").getAsInt() - min + 1);
        // The game spreads a group's members by random offsets of nextInt(6) - nextInt(6), that is
        // -5 to 5 blocks on x and z. It also checks each mob's own spawn rules and obstruction
        // before adding it. Here every member goes to the same block centre with neither check.
        for (int i = 0; i < count; i++) {
            Entity entity = type.m_20615_(level);
            entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
            if (level.m_7967_(entity)) out.println("spawned " + Console.describe(entity));
        }
    }

    private static boolean empty(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_() && level.m_6425_(pos).m_76178_();
    }

    /** The spawner entries of the mod's forge:add_spawns biome modifiers for the overworld's biomes. */
    private static List<JsonObject> spawners() {
        if (spawners != null) return spawners;
        spawners = new ArrayList<>();
        try (Stream<Path> files = Files.walk(ModLoader.modRoot().resolve("data"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().contains("forge/biome_modifier/") && f.toString().endsWith(".json"))::iterator)
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (!json.get("type").getAsString().equals("forge:add_spawns") || !json.get("biomes").toString().contains("#minecraft:is_overworld")) continue;
                    JsonElement list = json.get("spawners");
                    if (list.isJsonObject()) spawners.add(list.getAsJsonObject());
                    else list.getAsJsonArray().forEach(s -> spawners.add(s.getAsJsonObject()));
                }
        } catch (Exception error) {
            throw new IllegalStateException("biome modifiers unreadable", error);
        }
        return spawners;
    }
}
