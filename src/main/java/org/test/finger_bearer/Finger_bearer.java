/*
 * Sets up the mod at load time. Static deferred registers declare the entity types, items and one
 * attribute, and the constructor attaches them and the other content registers to the mod event
 * bus. The RegistryObject fields hold nothing usable until those registers fire, so their get()
 * calls appear only inside suppliers and event handlers that run afterward. Before any bus work,
 * the constructor also initialises GeckoLib, the three network classes and the encounter tickets.
 * It then adds listeners that give the two mob types their attribute sets, add the attribute to
 * one vanilla entity type and place four items in creative tabs.
 */
package org.test.finger_bearer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.test.finger_bearer.arena.ArenaEncounters;
import org.test.finger_bearer.arena.ArenaMaterials;
import org.test.finger_bearer.arena.ArenaWorldgen;
import org.test.finger_bearer.entity.ChargedArrowEntity;
import org.test.finger_bearer.entity.CursedExplosionEntity;
import org.test.finger_bearer.entity.CursedImpactEntity;
import org.test.finger_bearer.entity.CursedOrbEntity;
import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.entity.IjichiEntity;
import org.test.finger_bearer.item.BearersGraspItem;
import org.test.finger_bearer.item.RawEnergyItem;
import org.test.finger_bearer.item.RawEnergyStat;
import org.test.finger_bearer.network.ArenaNetwork;
import org.test.finger_bearer.network.CombatNetwork;
import org.test.finger_bearer.network.IjichiNetwork;
import org.test.finger_bearer.sound.FingerBearerSounds;

import software.bernie.geckolib.GeckoLib;

@Mod(Finger_bearer.MODID)
public class Finger_bearer {
    /**
     * Namespace for every register here, and the prefix of the id string passed at the end of each
     * entity builder.
     */
    public static final String MODID = "finger_bearer";

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MODID);
    /**
     * Attribute with default 0.0 and bounds 0.0 to 5.0; RangedAttribute clamps values into that
     * range, so 7 reads back as 5.
     */
    public static final RegistryObject<Attribute> RAW_ENERGY_USES = ATTRIBUTES.register("raw_energy_uses",
            () -> new RangedAttribute("attribute.finger_bearer.raw_energy_uses", 0.0D, 0.0D, 5.0D).m_22084_(true));

    public static final RegistryObject<Item> RAW_ENERGY =
            ITEMS.register("raw_energy", RawEnergyItem::new);
    public static final RegistryObject<Item> BEARERS_GRASP =
            ITEMS.register("bearers_grasp", BearersGraspItem::new);
    /**
     * Each entity type is built lazily inside its supplier when ENTITIES fires on the mod bus. The
     * builder receives the constructor reference and the category, and its last call receives the
     * full namespaced id.
     */
    public static final RegistryObject<EntityType<IjichiEntity>> IJICHI =
            ENTITIES.register("kiyotaka_ijichi", () -> EntityType.Builder
                    .m_20704_(IjichiEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.8F).m_20702_(10).m_20717_(1)
                    .m_20712_(MODID + ":kiyotaka_ijichi"));
    /**
     * The egg gets the IJICHI registry object itself as a supplier rather than a resolved type, so
     * the entity type need not exist yet when this item is built; the two hex ints are the egg's
     * two colours.
     */
    public static final RegistryObject<Item> IJICHI_EGG =
            ITEMS.register("kiyotaka_ijichi_spawn_egg", () -> new ForgeSpawnEggItem(
                    IJICHI, 0x1b1b22, 0xe2c9af, new Item.Properties()));
    public static final RegistryObject<EntityType<FingerBearerEntity>> FINGER_BEARER =
            ENTITIES.register("finger_bearer", () -> EntityType.Builder
                    .m_20704_(FingerBearerEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.05F, 2.6F).m_20702_(12).m_20717_(1)
                    .m_20712_(MODID + ":finger_bearer"));
    /**
     * The explicit type argument fixes the builder's generic type to ChargedArrowEntity.
     */
    public static final RegistryObject<EntityType<ChargedArrowEntity>> CHARGED_ARROW =
            ENTITIES.register("charged_arrow", () -> EntityType.Builder
                    .<ChargedArrowEntity>m_20704_(ChargedArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.35F, 0.35F).m_20702_(12).m_20717_(1).m_20719_()
                    .m_20712_(MODID + ":charged_arrow"));
    public static final RegistryObject<EntityType<CursedImpactEntity>> CURSED_IMPACT =
            ENTITIES.register("cursed_impact", () -> EntityType.Builder
                    .m_20704_(CursedImpactEntity::new, MobCategory.MISC)
                    .m_20699_(0.10F, 0.10F).m_20702_(12).m_20717_(20)
                    .m_20716_().m_20698_().m_20719_()
                    .m_20712_(MODID + ":cursed_impact"));
    public static final RegistryObject<EntityType<CursedExplosionEntity>> CURSED_EXPLOSION =
            ENTITIES.register("cursed_explosion", () -> EntityType.Builder
                    .m_20704_(CursedExplosionEntity::new, MobCategory.MISC)
                    .m_20699_(0.10F, 0.10F).m_20702_(16).m_20717_(20)
                    .m_20716_().m_20698_().m_20719_()
                    .m_20712_(MODID + ":cursed_explosion"));
    public static final RegistryObject<Item> FINGER_BEARER_EGG =
            ITEMS.register("finger_bearer_spawn_egg", () -> new ForgeSpawnEggItem(
                    FINGER_BEARER, 0xd5d6c7, 0xe68a19, new Item.Properties()));
    public static final RegistryObject<EntityType<CursedOrbEntity>> CURSED_ORB =
            ENTITIES.register("cursed_orb", () -> EntityType.Builder
                    .m_20704_(CursedOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F).m_20702_(12).m_20717_(1)
                    .m_20716_().m_20698_().m_20719_()
                    .m_20712_(MODID + ":cursed_orb"));

    /**
     * All deferred registers are attached here, during mod construction, so their entries exist by
     * the time the registry events fire; the listeners added at the end react to later mod-bus
     * events.
     */
    public Finger_bearer() {
        GeckoLib.initialize();
        CombatNetwork.register();
        IjichiNetwork.register();
        ArenaNetwork.register();
        ArenaEncounters.registerTickets();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(modBus);
        ITEMS.register(modBus);
        RawEnergyStat.ENCHANTMENTS.register(modBus);
        ATTRIBUTES.register(modBus);
        ArenaMaterials.BLOCKS.register(modBus);
        ArenaWorldgen.register(modBus);
        FingerBearerSounds.SOUNDS.register(modBus);
        // These listeners run only once their mod-bus events are posted, after registration, which
        // is when the get() calls inside them have entries to return.
        modBus.addListener(this::createAttributes);
        modBus.addListener(this::modifyPlayerAttributes);
        modBus.addListener(this::addCreativeItems);
    }

    /**
     * Both mob types get their attribute sets here, built from the supplier each entity class
     * returns; their registry objects are resolved by the time this event fires.
     */
    private void createAttributes(EntityAttributeCreationEvent event) {
        event.put(FINGER_BEARER.get(), FingerBearerEntity.createAttributes().m_22265_());
        event.put(IJICHI.get(), IjichiEntity.attributes().m_22265_());
    }

    /**
     * Each tab key is tested separately. Both spawn eggs land in tab f_256731_, in the order of
     * these lines, and the other two items each go to their own tab.
     */
    private void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) event.accept(FINGER_BEARER_EGG);
        if (event.getTabKey() == CreativeModeTabs.f_256731_) event.accept(IJICHI_EGG);
        if (event.getTabKey() == CreativeModeTabs.f_256968_) event.accept(RAW_ENERGY);
        if (event.getTabKey() == CreativeModeTabs.f_256797_) event.accept(BEARERS_GRASP);
    }

    /**
     * Adds RAW_ENERGY_USES, with its default of 0, to entity type f_20532_, so that type can carry
     * the counter without its own attribute builder listing it.
     */
    private void modifyPlayerAttributes(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, RAW_ENERGY_USES.get());
    }
}
