// Stand-in for Minecraft 1.20.1's DamageSource (not the real class): a damage type with the entities behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity, directEntity;

    /**
     * The position is dropped here; the game keeps it and reports it for sources that have no
     * entity.
     */
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    /** getDirectEntity */
    @Nullable public Entity m_7640_() { return directEntity; }
    /** getEntity: the entity responsible */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** type */
    public DamageType m_269150_() { return type.m_203334_(); }
    /** getMsgId */
    public String m_19385_() { return m_269150_().msgId(); }
    /** getFoodExhaustion */
    public float m_19377_() { return m_269150_().exhaustion(); }
    /** is: the type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    /** is: the type has this key */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
