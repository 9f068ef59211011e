// Stand-in for Minecraft 1.20.1's DamageTypes (not the real interface): keys of vanilla damage types.
package net.minecraft.world.damagesource;

import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268612_ = key("in_wall"); // IN_WALL
    ResourceKey<DamageType> f_268482_ = key("cramming"); // CRAMMING
    ResourceKey<DamageType> f_268671_ = key("fall"); // FALL
    ResourceKey<DamageType> f_268565_ = key("fly_into_wall"); // FLY_INTO_WALL
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String path) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path)); }

    /** bootstrap: the vanilla types above with their message id, scaling and exhaustion, for the host's damage-type registry */
    static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> register) {
        register.accept(f_268612_, new DamageType("inWall", 0.0F));
        register.accept(f_268482_, new DamageType("cramming", 0.0F));
        // The game also gives fall its own death-message variants, which this stub's three-field
        // record cannot hold.
        register.accept(f_268671_, new DamageType("fall", 0.0F));
        register.accept(f_268565_, new DamageType("flyIntoWall", 0.0F));
        register.accept(GENERIC, new DamageType("generic", 0.0F));
        register.accept(MOB_ATTACK, new DamageType("mob", 0.1F));
        register.accept(PLAYER_ATTACK, new DamageType("player", 0.1F));
        register.accept(MOB_PROJECTILE, new DamageType("mob", 0.1F));
        register.accept(EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F));
        register.accept(OUT_OF_WORLD, new DamageType("outOfWorld", 0.0F));
        register.accept(GENERIC_KILL, new DamageType("genericKill", 0.0F));
    }
}
