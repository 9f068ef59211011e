/*
 * A fast projectile moves itself by its full motion every tick. On the server it checks its path
 * for hits, hands any hit to m_6532_, and removes itself once older than LIFETIME or when an owner
 * exists but is no longer alive. An impact damages the struck entity through m_5790_, then hits
 * nearby living entities with a falloff blast, spawns a CursedImpactEntity carrying the distance
 * from launchPosition, plays a sound and removes the arrow. All damage is multiplied by the
 * owner's encounter scale when the owner is a FingerBearerEntity.
 */
package org.test.finger_bearer.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.effect.CursedEnergyParticles;
import org.test.finger_bearer.effect.SlideKnockback;
import org.test.finger_bearer.sound.FingerBearerSounds;

public class ChargedArrowEntity extends Projectile {
    public static final float SPEED = 3.0F;
    public static final float DAMAGE = 13.5F;
    public static final float BLAST_RADIUS = 8.0F;
    /**
     * Works out to 2.25, the blast damage at the edge of BLAST_RADIUS, while BLAST_MAX_DAMAGE
     * applies at the centre.
     */
    public static final float BLAST_MIN_DAMAGE = DAMAGE / 6.0F;
    public static final float BLAST_MAX_DAMAGE = 9.0F;
    /**
     * Compared with f_19797_, which is saved under "Age". The server removes the arrow on the
     * first tick that counter exceeds 45.
     */
    public static final int LIFETIME = 45;

    /**
     * Read in m_6532_, which counts a null value as 0 distance travelled.
     */
    private Vec3 launchPosition;

    public ChargedArrowEntity(EntityType<? extends ChargedArrowEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public ChargedArrowEntity(Level level, LivingEntity owner) {
        this(Finger_bearer.CHARGED_ARROW.get(), level);
        m_5602_(owner);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This field is not saved with the entity, so after a reload the distance is measured from
        // where the arrow was reloaded.
        if (launchPosition == null) {
            launchPosition = m_20182_();
        }

        if (!m_9236_().f_46443_) {
            // With no owner, the arrow only expires by age.
            if (f_19797_ > LIFETIME || m_19749_() != null && !m_19749_().m_6084_()) {
                m_146870_();
                return;
            }

            // Hit test for this tick's path, using m_5603_ as the entity filter so excluded
            // entities are flown through.
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            // A Forge impact event that returns true cancels the hit, and the arrow then keeps
            // moving this tick as if nothing was struck.
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                // The arrow is placed at the hit location before m_6532_, whose sound uses the
                // arrow's own position, and the return skips the movement below.
                m_146884_(hit.m_82450_());
                m_6532_(hit);
                return;
            }
        } else {
            // The client only draws the trail; hit detection and expiry are left to the server.
            CursedEnergyParticles.trail(this);
        }

        // Both sides advance the position by the whole motion vector, and nothing here slows it or
        // pulls it down.
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_37283_();
        m_20101_();
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // FingerBearerEntity instances, and anything the owner's m_7307_ accepts, are never hit;
        // with no owner only the FingerBearerEntity check applies.
        return super.m_5603_(entity) && !(entity instanceof FingerBearerEntity)
                && (m_19749_() == null || !m_19749_().m_7307_(entity));
    }

    @Override
    protected void m_6532_(HitResult hit) {
        // super.m_6532_ runs first, and the blast, impact entity and sound happen only on a server
        // level.
        super.m_6532_(hit);
        if (m_9236_() instanceof ServerLevel server) {
            damageBlast(hit);
            // Straight-line distance from launchPosition to the impact point, not the length of
            // the flight path.
            float travelled = launchPosition == null ? 0.0F : (float) launchPosition.m_82554_(hit.m_82450_());
            CursedImpactEntity.spawn(server, hit, m_20184_(), travelled);
            server.m_5594_(null, m_20183_(), FingerBearerSounds.ARROW_IMPACT.get(), SoundSource.HOSTILE, 1.8F, 0.95F);
            m_146870_();
        }
    }

    private void damageBlast(HitResult hit) {
        // For a block hit, the centre is pushed 0.12 out along the struck face's normal, off the
        // surface, before the box query and the wall checks below.
        Vec3 center = hit instanceof BlockHitResult block
                ? hit.m_82450_().m_82549_(Vec3.m_82528_(block.m_82434_().m_122436_()).m_82490_(0.12D))
                : hit.m_82450_();
        Entity direct = hit instanceof EntityHitResult entityHit ? entityHit.m_82443_() : null;
        Entity owner = m_19749_();
        // Candidates come from a cube with half-width BLAST_RADIUS; the squared-distance check
        // below trims it to a sphere.
        for (LivingEntity victim : m_9236_().m_45976_(LivingEntity.class, new AABB(center, center).m_82400_(BLAST_RADIUS))) {
            // The directly struck entity is skipped so the blast does not damage it a second time,
            // as are players whose ability flag f_35934_ is set.
            if (victim == direct
                    || victim == owner
                    || victim instanceof FingerBearerEntity
                    || !victim.m_6084_()
                    || victim.m_20147_()
                    || victim.m_5833_()
                    || owner != null && owner.m_7307_(victim)
                    || victim instanceof Player player && player.m_150110_().f_35934_) {
                continue;
            }

            Vec3 delta = victim.m_20191_().m_82399_().m_82546_(center);
            // Any block collider between the centre and the victim's bounding-box centre shields
            // the victim completely.
            if (delta.m_82556_() > BLAST_RADIUS * BLAST_RADIUS
                    || m_9236_().m_45547_(new ClipContext(center, victim.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS) {
                continue;
            }

            // Worked example: a victim 4 away gives strength 0.5, raw damage 2.25 + 6.75 × 0.5 =
            // 5.625 before scaling, and knockback 0.45.
            float strength = Mth.m_14036_(1.0F - (float) delta.m_82553_() / BLAST_RADIUS, 0.0F, 1.0F);
            float raw = BLAST_MIN_DAMAGE + (BLAST_MAX_DAMAGE - BLAST_MIN_DAMAGE) * strength;
            float damage = raw * damageScale();
            if (victim.m_6469_(m_269291_().m_269036_(this, owner instanceof LivingEntity livingOwner ? livingOwner : null), damage)) {
                victim.m_147240_(0.3D + 0.3D * strength, -delta.f_82479_, -delta.f_82481_);
                victim.f_19864_ = true;
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        Entity victim = hit.m_82443_();
        Entity owner = m_19749_();
        // Direct damage is 13.5 times the scale. Knockback, the slide and m_19970_ follow only if
        // the damage call returns true and the target is a LivingEntity.
        if (victim.m_6469_(m_269291_().m_269299_(this, owner instanceof LivingEntity livingOwner ? livingOwner : null), DAMAGE * damageScale())
                && victim instanceof LivingEntity livingVictim) {
            Vec3 motion = m_20184_();
            livingVictim.m_147240_(0.9D, -motion.f_82479_, -motion.f_82481_);
            if (livingVictim instanceof Player player && owner instanceof LivingEntity livingOwner) {
                // When the arrow's horizontal motion is nearly zero (squared length at most
                // 1.0E-3), the slide direction falls back to the line from owner to player.
                Vec3 direction = motion.m_82542_(1.0D, 0.0D, 1.0D).m_82556_() > 1.0E-3D ? motion : player.m_20182_().m_82546_(owner.m_20182_());
                SlideKnockback.start(player, direction, SlideKnockback.ARROW_SPEED, livingOwner);
            }
            if (owner instanceof LivingEntity livingOwner) {
                m_19970_(livingOwner, victim);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the age is persisted, not launchPosition.
        tag.m_128405_("Age", f_19797_);
    }

    private float damageScale() {
        // For any other owner, or none, the scale is 1.0.
        return m_19749_() instanceof FingerBearerEntity bearer ? bearer.getEncounterDamageScale() : 1.0F;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19797_ = tag.m_128451_("Age");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6783_(double distance) {
        // 16384 is 128 squared.
        return distance < 16384.0D;
    }

    @Override
    public AABB m_6921_() {
        // The hitbox grown by 5 on every side.
        return m_20191_().m_82400_(5.0D);
    }
}
