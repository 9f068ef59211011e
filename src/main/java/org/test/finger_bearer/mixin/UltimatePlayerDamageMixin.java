/*
 * For damage whose source matches CursedExplosionEntity.PLAYER_FIELD_DAMAGE, replaces the body of
 * the player's actuallyHurt with a direct subtraction of the raw amount from health; every other
 * source runs the normal method.
 */
package org.test.finger_bearer.mixin;

import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.test.finger_bearer.entity.CursedExplosionEntity;

@Mixin(Player.class)
public abstract class UltimatePlayerDamageMixin {
    @Inject(method = "actuallyHurt", at = @At("HEAD"), cancellable = true)
    private void fingerBearer$applyUltimateTrueDamage(DamageSource source, float amount, CallbackInfo callback) {
        if (!source.m_276093_(CursedExplosionEntity.PLAYER_FIELD_DAMAGE)) return;
        // Cancelled before the early returns, so the normal body never runs for this damage type,
        // even when the hit is then dropped.
        callback.cancel();
        Player player = (Player) (Object) this;
        if (amount <= 0.0F || player.m_6673_(source)) return;
        // A cancel from either event drops the hit; the short-circuit || means the damage event is
        // only posted when the hurt event was not cancelled.
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player, source, amount))
                || MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(player, source, amount))) return;
        player.m_36399_(source.m_19377_());
        player.m_21231_().m_289194_(source, amount);
        // The value from m_21223_ is reduced by the unscaled amount, e.g. 20 and 7.5 give 12.5.
        player.m_21153_(player.m_21223_() - amount);
        // Records the amount times ten, rounded, so 7.5 records 75.
        player.m_36222_(Stats.f_12931_, Math.round(amount * 10.0F));
        player.m_146850_(GameEvent.f_223706_);
    }
}
