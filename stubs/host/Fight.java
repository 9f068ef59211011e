// Part of the stand-in host (not Minecraft's commands): console commands for the boss fight: attack, damage, kill, watch.
package host;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.test.finger_bearer.entity.FingerBearerEntity;

final class Fight {
    private Fight() {}

    private static final String[] ATTACKS = {"idle", "charged sling", "punch", "ultimate", "dash", "introduction", "landing", "intro impact", "orbs"};
    private static final Set<Integer> WATCHED = new HashSet<>();
    private static final Map<Integer, String> LAST = new HashMap<>();
    private static final Set<Entity> SEEN = new HashSet<>();
    private static PrintStream watchOut;
    private static Host watchHost;

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        switch (a[0]) {
            case "attack" -> { // the player attacks with the held item
                if (!host.click(out)) return true;
                LivingEntity target = living(host, a[1]);
                // The server refuses attacks from past 6 blocks, as the game does.
                if (host.player.m_20280_(target) > 36.0) { out.printf("#%d is too far to attack (%.1f blocks)%n", target.m_19879_(), host.player.m_20270_(target)); return true; }
                float before = target.m_21223_();
                int xp = host.player.experience();
                host.player.m_5706_(target);
                out.printf("attacked #%d with %s: health %.1f -> %.1f%n", target.m_19879_(), host.player.m_21205_().m_41619_() ? "bare hands" : host.player.m_21205_().m_41611_().getString(), before, target.m_21223_());
                outcome(host, target, xp, out);
            }
            case "damage" -> { // as /damage <target> <amount> [type] [by <entity>]
                LivingEntity target = living(host, a[1]);
                ResourceLocation type = new ResourceLocation(a.length > 3 && !a[3].equals("by") ? a[3] : "minecraft:generic");
                // Unlike the game's /damage, which also takes at <position> and by <entity> from
                // <cause>, this reads only by <entity> and uses that entity as both the direct and
                // the causing one.
                int by = java.util.Arrays.asList(a).indexOf("by");
                Entity attacker = by < 0 ? null : entity(host, a[by + 1]);
                DamageSource source = new DamageSource(host.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ResourceKey.m_135785_(Registries.f_268580_, type)), attacker, attacker);
                float before = target.m_21223_();
                int xp = host.player.experience();
                boolean hurt = target.m_6469_(source, Float.parseFloat(a[2]));
                out.printf("%s #%d with %s: health %.1f -> %.1f%n", hurt ? "damaged" : "no damage to", target.m_19879_(), type, before, target.m_21223_());
                outcome(host, target, xp, out);
            }
            case "kill" -> { // as /kill
                Entity target = entity(host, a[1]);
                int xp = host.player.experience();
                target.m_6074_();
                out.printf("killed #%d%n", target.m_19879_());
                if (target instanceof LivingEntity living) outcome(host, living, xp, out);
            }
            case "attribute" -> { // as /attribute <target> <attribute> base set <value>
                LivingEntity target = living(host, a[1]);
                var attribute = net.minecraft.world.entity.ai.attributes.Attributes.byKey(new ResourceLocation(a[2]));
                // Only the base set form changes anything. Any other words after the attribute
                // fall through to printing its current value, where the game's /attribute would
                // reject them or run its get, base get or modifier forms.
                if (a.length > 5 && a[3].equals("base") && a[4].equals("set")) target.m_21051_(attribute).m_22100_(Double.parseDouble(a[5]));
                out.printf("#%d %s = %s%n", target.m_19879_(), a[2], target.m_21133_(attribute));
            }
            case "boss" -> { // what the boss is doing, and what it would save
                if (!(entity(host, a[1]) instanceof FingerBearerEntity boss)) throw new IllegalArgumentException("not a finger_bearer: " + a[1]);
                CompoundTag tag = new CompoundTag();
                boss.m_7380_(tag);
                out.printf("%s; %s; target %s; saved %s%n", Console.describe(boss), state(boss),
                        boss.m_5448_() == null ? "none" : "#" + boss.m_5448_().m_19879_(), java.util.stream.Stream.of("StageTwo", "HasUsedUltimate", "UltimateCooldown", "DashCooldown", "OrbCooldown", "TicksWithoutDamage", "RegenerationDelay").map(k -> k + "=" + tag.m_128451_(k)).toList());
            }
            case "watch" -> { // print each change of the entity's attack and health as the game ticks
                Entity target = entity(host, a[1]);
                WATCHED.add(target.m_19879_());
                watchOut = out; watchHost = host;
                SEEN.addAll(host.level.entities());
                if (WATCHED.size() == 1 && LAST.isEmpty()) MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, TickEvent.LevelTickEvent.class, Fight::watch);
                out.println("watching #" + target.m_19879_());
            }
            default -> { return false; }
        }
        return true;
    }

    private static String state(Entity entity) {
        String s = entity instanceof LivingEntity living ? String.format("health %.1f", living.m_21223_()) : "";
        if (entity instanceof FingerBearerEntity boss) s += (boss.isStageTwo() ? ", stage two" : "") + ", " + ATTACKS[boss.getAttackState()]
                + (boss.getAttackState() == 0 ? "" : " tick " + boss.getAttackTicks());
        return s;
    }

    /** At the end of each server tick: a watched entity whose attack or health changed, with its distance to the player; and entities that appeared or went. */
    private static void watch(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level != watchHost.level) return;
        Set<Entity> present = new HashSet<>(watchHost.level.entities());
        for (Entity e : present) if (!SEEN.contains(e)) watchOut.printf("[watch] game tick %d: new %s%n", watchHost.level.m_46467_(), Console.describe(e));
        for (Entity e : SEEN) if (!present.contains(e) && !WATCHED.contains(e.m_19879_())) watchOut.printf("[watch] game tick %d: #%d %s gone%n", watchHost.level.m_46467_(), e.m_19879_(), net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()));
        SEEN.clear(); SEEN.addAll(present);
        for (int id : WATCHED) {
            Entity entity = watchHost.level.m_6815_(id);
            String now = entity == null ? "gone" : state(entity).replaceAll(" tick \\d+", "");
            if (now.equals(LAST.put(id, now))) continue;
            watchOut.printf("[watch] game tick %d: #%d %s%s%n", watchHost.level.m_46467_(), id, entity == null ? "gone" : state(entity),
                    entity == null || entity == watchHost.player ? "" : String.format(", %.1f blocks from the player (health %.1f)", entity.m_20270_(watchHost.player), watchHost.player.m_21223_()));
        }
    }

    private static void outcome(Host host, LivingEntity target, int xpBefore, PrintStream out) {
        if (target.m_21224_()) out.println("#" + target.m_19879_() + " died");
        if (host.player.experience() > xpBefore) out.println("[xp] +" + (host.player.experience() - xpBefore) + " experience (total " + host.player.experience() + ")");
    }

    private static Entity entity(Host host, String id) {
        Entity entity = host.level.m_6815_(Integer.parseInt(id.replace("#", "")));
        if (entity == null) throw new IllegalArgumentException("no entity #" + id);
        return entity;
    }

    private static LivingEntity living(Host host, String id) {
        if (entity(host, id) instanceof LivingEntity living) return living;
        throw new IllegalArgumentException("not a living entity: #" + id);
    }
}
