// Part of the stand-in host (not Minecraft's client or commands): the start. Boots the game, then reads an
// operator's and a player's commands from standard input, one a line, and prints what the player perceives.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.network.NetworkRegistry;

public final class Console {
    private final Host host;
    private final PrintStream out;
    private int messagesSeen, soundsSeen;
    private ServerPlayer messagesOf; // whose messages messagesSeen counts
    private final Map<ServerBossEvent, String> bars = new HashMap<>();
    private final Set<ResourceLocation> advancements = new HashSet<>();
    private Screen screen;

    public Console(Host host, PrintStream out) { this.host = host; this.out = out; }

    public static void main(String[] args) throws Exception {
        Host host = Host.start();
        Console console = new Console(host, System.out);
        console.registered();
        console.out.println("ready: type commands, one a line (help lists them)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            console.out.println("> " + line);
            console.run(line);
        }
        host.stop();
    }

    /** Runs one command line and prints what follows from it. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "help" -> out.println("""
                        world: summon <type> x y z | tp x y z [dimension] | setblock x y z <block> | fill x1 y1 z1 x2 y2 z2 <block> | time <day|night|ticks> | tick [n] | list | registered | block x y z | worldborder <size>
                        fight: attack <id> | damage <id> <amount> [type] [by <id>] | kill <id> | attribute <id> <attr> base set <v> | boss <id> | watch <id>
                        hands: give <item> [count] | use | select <slot> | offhand <item|empty> | walk <fwd> [strafe] | inspect [offhand|<id>] | nbt <snbt> | drop | modifier <attr> [<uuid> <amount>] | login | respawn
                        npc: interact <id> | key <name> | move x y | click x y | screen | spawn <type> x y z
                        arena: break x y z | explode x y z [power] | place structure <id> x y z | reload | arena
                        client: render | view first|third""");
                case "registered" -> registered();
                case "summon" -> summon(a);
                case "give" -> give(a);
                case "tp" -> { if (a.length > 4) host.changeDimension(new ResourceLocation(a[4]), new net.minecraft.world.phys.Vec3(d(a[1]), d(a[2]), d(a[3])));
                    else host.player.m_6034_(d(a[1]), d(a[2]), d(a[3])); }
                case "setblock" -> fill(pos(a, 1), pos(a, 1), block(a[4]));
                // Unlike the game's /fill, which refuses a region of more than 32768 blocks, this
                // sets every block in a region of any size.
                case "fill" -> fill(pos(a, 1), pos(a, 4), block(a[7]));
                case "time" -> host.level.setDayTime(a[1].equals("day") ? 1000 : a[1].equals("night") ? 13000 : Long.parseLong(a[1]));
                case "tick" -> { int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; for (int i = 0; i < n; i++) { host.tick(); perceive(); } }
                case "list" -> list();
                default -> { if (!Fight.run(host, a, out) && !Hands.run(host, a, out) && !Npc.run(host, a, out) && !WorldOps.run(host, a, out) && !Frame.run(host, a, out))
                    out.println("unknown command: " + a[0]); }
            }
        } catch (RuntimeException error) {
            out.println("error: " + error);
        }
        perceive();
    }

    private void summon(String[] a) {
        EntityType<?> type = lookup(BuiltInRegistries.f_256780_, a[1]);
        Entity entity = type.m_20615_(host.level);
        if (entity == null) throw new IllegalArgumentException("cannot summon " + a[1]);
        entity.m_6034_(d(a[2]), d(a[3]), d(a[4]));
        host.level.m_7967_(entity);
        out.println("summoned " + describe(entity));
    }

    private void give(String[] a) {
        ItemStack stack = new ItemStack(lookup(BuiltInRegistries.f_257033_, a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
        if (!host.player.m_150109_().m_36054_(stack)) out.println("inventory full");
        else out.println("gave " + stack.m_41611_().getString());
    }

    private void fill(BlockPos from, BlockPos to, BlockState state) {
        int count = 0;
        for (int x = Math.min(from.m_123341_(), to.m_123341_()); x <= Math.max(from.m_123341_(), to.m_123341_()); x++)
            for (int y = Math.min(from.m_123342_(), to.m_123342_()); y <= Math.max(from.m_123342_(), to.m_123342_()); y++)
                for (int z = Math.min(from.m_123343_(), to.m_123343_()); z <= Math.max(from.m_123343_(), to.m_123343_()); z++)
                    if (host.level.m_7731_(new BlockPos(x, y, z), state, 3)) count++;
        out.println(count + " blocks set");
    }

    private void list() {
        for (Entity entity : host.serverEntities()) out.println(describe(entity));
    }

    static String describe(Entity entity) {
        String s = String.format("#%d %s at (%.2f, %.2f, %.2f)", entity.m_19879_(), entity instanceof ServerPlayer ? "player" : BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        if (entity instanceof LivingEntity living) s += String.format(" health %.1f/%.1f", living.m_21223_(), living.m_21233_());
        return s;
    }

    /** What a player would perceive since the last look: chat and action bar, titles, boss bars, sounds, advancements, screens. */
    public void perceive() {
        ServerPlayer player = host.player;
        List<ServerPlayer.Received> received = player.received();
        if (player != messagesOf) { messagesOf = player; messagesSeen = 0; }
        for (; messagesSeen < received.size(); messagesSeen++) {
            ServerPlayer.Received message = received.get(messagesSeen);
            out.println((message.actionBar() ? "[action bar] " : "[chat] ") + message.message().getString());
        }
        if (player.f_8906_ != null) for (Packet<?> packet : player.f_8906_.drain()) {
            if (packet instanceof ClientboundSetTitleTextPacket title) out.println("[title] " + title.text().getString());
            if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) out.println("[subtitle] " + subtitle.text().getString());
        }
        for (ServerBossEvent bar : List.copyOf(ServerBossEvent.ALL)) {
            String state = bar.isVisible() && bar.getPlayers().contains(player)
                    ? String.format("%s %s %.0f%%", bar.name().getString(), bar.color(), bar.progress() * 100) : "hidden";
            if (!state.equals(bars.getOrDefault(bar, "hidden"))) out.println("[boss bar] " + state);
            bars.put(bar, state);
        }
        var played = host.mc.m_91106_().played();
        for (; soundsSeen < played.size(); soundsSeen++) out.println("[sound] " + played.get(soundsSeen).m_7904_());
        for (Advancement advancement : host.server.m_129889_().m_136028_())
            if (player.m_8960_().m_135996_(advancement).m_8193_() && advancements.add(advancement.m_138327_()))
                out.println("[advancement] " + advancement.m_138327_());
        if (host.mc.f_91080_ != screen) {
            screen = host.mc.f_91080_;
            out.println("[screen] " + (screen == null ? "closed" : screen.getClass().getSimpleName() + " opened"));
        }
    }

    /** The registries and hooks the mod filled at load (job J1). */
    public void registered() {
        section("entity types", BuiltInRegistries.f_256780_, t -> "");
        section("items", BuiltInRegistries.f_257033_, i -> "");
        section("enchantments", BuiltInRegistries.f_256876_, e -> "");
        section("attributes", BuiltInRegistries.f_256951_, a -> a instanceof RangedAttribute r ? " (" + r.m_147362_() + ".." + r.m_147363_() + ")"
                + (DefaultAttributes.m_22297_(EntityType.f_20532_).m_22258_(a) ? " on players" : "") : "");
        section("blocks", BuiltInRegistries.f_256975_, b -> "");
        for (Registry<?> registry : BuiltInRegistries.f_257047_)
            if (registry.m_123023_().m_135782_().m_135815_().startsWith("worldgen/")) section(registry.m_123023_().m_135782_().m_135815_(), registry, x -> "");
        section("sounds", BuiltInRegistries.f_256894_, s -> "");
        out.println("channels: " + NetworkRegistry.channels().keySet());
        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
            if (!id.m_135827_().equals("finger_bearer")) continue;
            if (DefaultAttributes.m_22301_(type)) {
                StringBuilder s = new StringBuilder("attributes of " + id + ":");
                for (Attribute attribute : DefaultAttributes.m_22297_(type).attributes())
                    s.append(' ').append(attribute.m_22087_()).append('=').append(DefaultAttributes.m_22297_(type).m_22245_(attribute));
                out.println(s);
            }
            if (SpawnPlacements.data(type) != null) out.println("spawn rule of " + id + ": " + SpawnPlacements.data(type).placement() + ", " + SpawnPlacements.data(type).heightmap());
            Object renderer = host.mc.m_91290_().m_114382_(type.m_20615_(host.clientLevel));
            out.println("renderer of " + id + ": " + (renderer == null ? "none" : renderer.getClass().getSimpleName()));
        }
        ModLoader.TABS.forEach((tab, items) -> out.println("creative tab " + tab.m_135782_() + ": "
                + items.stream().map(i -> BuiltInRegistries.f_257033_.m_7981_(i.m_5456_()).toString()).toList()));
        host.mc.m_91290_().playerRenderers().forEach((skin, renderer) -> out.println("player renderer " + skin + " layers: "
                + ((LivingEntityRenderer<?, ?>) renderer).layers().stream().map(l -> l.getClass().getSimpleName()).toList()));
        ModLoader.LOG.forEach(out::println);
    }

    private <T> void section(String name, Registry<T> registry, Function<T, String> detail) {
        List<String> ids = registry.m_6566_().stream().filter(id -> id.m_135827_().equals("finger_bearer")).sorted().map(id -> id + detail.apply(registry.m_7745_(id))).toList();
        out.println(name + " (" + ids.size() + "): " + ids);
    }

    static <T> T lookup(Registry<T> registry, String name) {
        // Unlike the game's commands, where an id without a namespace means minecraft, a bare name
        // is tried under finger_bearer first and only then as given.
        ResourceLocation id = new ResourceLocation(name.contains(":") ? name : "finger_bearer:" + name);
        if (!registry.m_7804_(id)) id = new ResourceLocation(name);
        if (!registry.m_7804_(id)) throw new IllegalArgumentException("unknown id " + name);
        return registry.m_7745_(id);
    }

    private static BlockState block(String name) { return lookup(BuiltInRegistries.f_256975_, name).m_49966_(); }
    static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }
    private static double d(String s) { return Double.parseDouble(s); }
}
