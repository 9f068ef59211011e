// Part of the stand-in host (not Minecraft's commands): console commands for items in hand and the player's life:
// use, select, offhand, walk, inspect, nbt, drop, modifier, login, respawn.
package host;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Console commands on the player and its held items, calling server and client player methods
 * directly where the game sends packets.
 */
final class Hands {
    private Hands() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        ServerPlayer player = host.player;
        switch (a[0]) {
            case "use" -> { // right-click: each hand holding something in turn, until one takes the action
                // The game posts this event once per hand tried, and tries the entity or block
                // aimed at before item use; here it is posted once and only item use follows.
                if (!host.click(out)) return true;
                host.copy(player, host.localPlayer, false); // the client holds what the server last sent it
                for (InteractionHand hand : InteractionHand.values()) {
                    if (host.localPlayer.m_21120_(hand).m_41619_()) continue;
                    InteractionResult client = use(host.localPlayer, hand);
                    out.println("use " + hand.name().toLowerCase() + ": client " + client + ", server " + use(player, hand));
                    if (client.m_19077_()) break;
                }
            }
            // The game's server ignores a selected slot outside 0 to 8; no range is checked here.
            case "select" -> { player.m_150109_().f_35977_ = host.localPlayer.m_150109_().f_35977_ = Integer.parseInt(a[1]); out.println("holding " + player.m_21205_().m_41611_().getString()); }
            case "offhand" -> { player.m_21008_(InteractionHand.OFF_HAND, a[1].equals("empty") ? ItemStack.f_41583_ : new ItemStack(Console.lookup(BuiltInRegistries.f_257033_, a[1])));
                out.println("off hand holds " + player.m_21206_().m_41611_().getString()); }
            case "walk" -> { host.localPlayer.keys.f_108567_ = Float.parseFloat(a[1]); host.localPlayer.keys.f_108566_ = a.length > 2 ? Float.parseFloat(a[2]) : 0.0F; out.println("keys: forward " + a[1]); }
            case "inspect" -> inspect(a.length < 2 ? player.m_21205_() : a[1].equals("offhand") ? player.m_21206_() : ((ItemEntity) host.level.m_6815_(Integer.parseInt(a[1].replace("#", "")))).m_32055_(), out);
            case "nbt" -> { // merge SNBT into the held stack's tag
                CompoundTag merge = (CompoundTag) new Snbt(String.join(" ", List.of(a).subList(1, a.length))).value();
                merge.m_128431_().forEach(key -> player.m_21205_().m_41784_().m_128365_(key, merge.m_128423_(key)));
                inspect(player.m_21205_(), out);
            }
            case "drop" -> { // throw the held stack
                // The game's throw also posts Forge's ItemTossEvent and gives the item a thrower
                // and a throw motion; neither happens here.
                ItemEntity item = new ItemEntity(host.level, player.m_20185_(), player.m_20188_() - 0.3D, player.m_20189_(), player.m_21205_());
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                item.m_32060_();
                out.println(host.level.m_7967_(item) ? "dropped #" + item.m_19879_() : "the drop was refused");
            }
            case "modifier" -> { // modifier <attribute> [<uuid> <amount>]: the player's modifiers, one added (kept with the player)
                AttributeInstance attribute = player.m_21051_(Attributes.byKey(new ResourceLocation(a[1])) != null ? Attributes.byKey(new ResourceLocation(a[1])) : Console.lookup(BuiltInRegistries.f_256951_, a[1]));
                if (attribute == null) { out.println("the player has no " + a[1]); return true; }
                if (a.length > 3) attribute.m_22118_(new AttributeModifier(UUID.fromString(a[2]), "console", Double.parseDouble(a[3]), AttributeModifier.Operation.ADDITION));
                out.printf("%s: base %s, value %s, modifiers %s%n", a[1], attribute.m_22115_(), attribute.m_22135_(), attribute.m_22122_().stream().map(m -> m.m_22209_() + " " + m.m_22218_()).toList());
            }
            case "login" -> { // leave and join again: the player saved, then read back into a new one
                CompoundTag saved = player.m_20240_(new CompoundTag());
                leave(host, player);
                ServerPlayer joined = new ServerPlayer(host.server, host.level, Host.PROFILE);
                joined.m_20258_(saved);
                host.login(joined, joined.m_20182_());
                out.println("logged in again as #" + joined.m_19879_());
            }
            case "respawn" -> { // a new player at the spawn; after a death only the persisted data crosses (and the mod's Clone listeners)
                boolean death = player.m_21224_();
                ServerPlayer fresh = new ServerPlayer(host.server, host.level, Host.PROFILE);
                if (!death) fresh.m_20258_(player.m_20240_(new CompoundTag()));
                // After a death the game's restoreFrom also keeps the ender chest, and the
                // inventory under keepInventory; here neither crosses.
                fresh.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, death));
                player.m_142687_(Entity.RemovalReason.DISCARDED);
                host.server.m_6846_().remove(player);
                host.join(fresh, death ? fresh.m_20182_() : player.m_20182_(), false);
                // The game passes true for a return from the End; here the flag is always false.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
                out.println("respawned as #" + fresh.m_19879_() + String.format(" health %.1f/%.1f", fresh.m_21223_(), fresh.m_21233_()));
            }
            default -> { return false; }
        }
        return true;
    }

    /** useItem on one side: refused while the item cools down; RightClickItem (a cancel gives its result), else the item's use. */
    static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** The player logs out: the events on both sides, then it leaves the level and the player list. */
    private static void leave(Host host, ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(host.localPlayer));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        host.server.m_6846_().remove(player);
    }

    /** What the item's tooltip shows: name in its colour, rarity, glint, the item's lines, enchantments; then damage and tag. */
    private static void inspect(ItemStack stack, PrintStream out) {
        if (stack.m_41619_()) { out.println("empty"); return; }
        Component name = stack.m_41786_();
        Integer colour = name.m_7383_().getColor() != null ? name.m_7383_().getColor() : stack.m_41791_().f_43022_.getColor();
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.f_256752_);
        EnchantmentHelper.m_44831_(stack).forEach((enchantment, level) -> lines.add(enchantment.m_44700_(level)));
        out.printf("%s x%d (%s): rarity %s, glint %s%n", name.getString(), stack.m_41613_(), colourName(colour), stack.m_41791_(), stack.m_41790_() ? "yes" : "no");
        for (Component line : lines) out.println("  | " + line.getString() + " (" + colourName(line.m_7383_().getColor()) + ")");
        if (stack.m_41763_()) out.println("  durability " + (stack.m_41776_() - stack.m_41773_()) + "/" + stack.m_41776_());
        if (stack.m_41782_()) out.println("  tag " + stack.m_41783_());
    }

    private static String colourName(Integer colour) {
        for (ChatFormatting f : ChatFormatting.values()) if (colour != null && colour.equals(f.getColor())) return f.name().toLowerCase();
        return "plain";
    }

    /** Just enough SNBT for stacks: compounds, lists, quoted or bare strings, numbers with b/s/l/f/d suffixes. */
    private static final class Snbt {
        private final String s;
        private int i;
        Snbt(String s) { this.s = s; }

        Tag value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                CompoundTag tag = new CompoundTag();
                for (i++; !next('}'); next(',')) { String key = word(); skip(); i++; tag.m_128365_(key, value()); }
                return tag;
            }
            if (c == '[') {
                ListTag list = new ListTag();
                for (i++; !next(']'); next(',')) list.add(value());
                return list;
            }
            boolean quoted = c == '"' || c == '\'';
            String w = word();
            if (quoted) return StringTag.valueOf(w);
            if (w.matches("-?\\d+[bB]")) return ByteTag.valueOf(Byte.parseByte(w.substring(0, w.length() - 1)));
            if (w.matches("-?\\d+[sS]")) return ShortTag.valueOf(Short.parseShort(w.substring(0, w.length() - 1)));
            if (w.matches("-?\\d+[lL]")) return LongTag.valueOf(Long.parseLong(w.substring(0, w.length() - 1)));
            if (w.matches("-?\\d+")) return IntTag.valueOf(Integer.parseInt(w));
            if (w.matches("-?[\\d.]+[fF]")) return FloatTag.valueOf(Float.parseFloat(w.substring(0, w.length() - 1)));
            if (w.matches("-?[\\d.]+[dD]?")) return DoubleTag.valueOf(Double.parseDouble(w.replaceAll("[dD]$", "")));
            return w.equals("true") || w.equals("false") ? ByteTag.valueOf((byte) (w.equals("true") ? 1 : 0)) : StringTag.valueOf(w);
        }

        private String word() {
            skip();
            char q = s.charAt(i);
            if (q == '"' || q == '\'') { int end = s.indexOf(q, i + 1); String w = s.substring(i + 1, end); i = end + 1; return w; }
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
            return s.substring(start, i);
        }

        private boolean next(char c) { skip(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        private void skip() { while (i < s.length() && s.charAt(i) == ' ') i++; }
    }
}
