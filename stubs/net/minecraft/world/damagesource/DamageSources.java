// Stand-in for Minecraft 1.20.1's DamageSources (not the real class): ready-made sources from the damage-type registry.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * explosion always uses the plain explosion type here, whereas the game picks its player-explosion
 * type when both entities are given.
 */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) { this.damageTypes = registries.m_175515_(Registries.f_268580_); }

    /** source */
    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }
    /** source */
    public DamageSource m_269104_(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(damageTypes.m_246971_(key), direct, causing); }
    /** generic */
    public DamageSource m_269341_() { return m_269079_(DamageTypes.GENERIC); }
    /** genericKill (what /kill deals) */
    public DamageSource genericKill() { return m_269079_(DamageTypes.GENERIC_KILL); }
    /** fall */
    public DamageSource m_268989_() { return m_269079_(DamageTypes.f_268671_); }
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return m_269104_(DamageTypes.MOB_ATTACK, mob, mob); }
    /** playerAttack */
    public DamageSource m_269075_(Player player) { return m_269104_(DamageTypes.PLAYER_ATTACK, player, player); }
    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) { return m_269104_(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    /** explosion */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) { return m_269104_(DamageTypes.EXPLOSION, direct, causing); }
}
