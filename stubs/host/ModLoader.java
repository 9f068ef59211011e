// Part of the stand-in host (not Forge's loader): loads the mod as Forge does, from its classes and resources.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> TABS = new LinkedHashMap<>();
    public static final List<String> LOG = new ArrayList<>();
    public static RegistryAccess registryAccess;
    public static final ServerAdvancementManager ADVANCEMENTS = new ServerAdvancementManager();
    public static final Map<Structure, RandomSpreadStructurePlacement> PLACEMENTS = new LinkedHashMap<>();

    private ModLoader() {}

    /** The mod file: the classpath root that holds META-INF/mods.toml. */
    static Path modRoot() throws Exception {
        URI uri = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
        if (uri.getScheme().equals("jar")) return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        return Path.of(uri).getParent().getParent();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load() throws Exception {
        Path root = modRoot();
        net.minecraft.world.item.Items.f_41852_.m_5456_(); // the game's own items registered first (its bootstrap)
        List<String> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) scan(file, root, mods, subscribers);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (String name : mods) Class.forName(name).getConstructor().newInstance();
        for (String name : subscribers) {
            Class<?> type = Class.forName(name);
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(sub.value()).contains(Dist.CLIENT)) continue;
            sub.bus().bus().register(type);
        }
        RegisterEvent.postAll(modBus);
        Map<EntityType<? extends net.minecraft.world.entity.LivingEntity>, AttributeSupplier> created = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(created));
        created.forEach(DefaultAttributes::put);
        EntityAttributeModificationEvent modification = new EntityAttributeModificationEvent();
        modBus.post(modification);
        modification.getAdditions().forEach((type, added) -> {
            AttributeSupplier.Builder builder = new AttributeSupplier.Builder(DefaultAttributes.m_22297_(type));
            added.forEach((attribute, value) -> { if (value == null) builder.m_22266_(attribute); else builder.m_22268_(attribute, value); });
            DefaultAttributes.put(type, builder.m_22265_());
        });
        SpawnPlacementRegisterEvent spawns = new SpawnPlacementRegisterEvent();
        modBus.post(spawns);
        spawns.getPlacements().forEach(p -> SpawnPlacements.m_21754_((EntityType) p.type(), p.placementType(), p.heightmap(), (SpawnPlacements.SpawnPredicate) p.predicate()));
        // Forge posts BuildCreativeModeTabContentsEvent once for every creative tab. Here only
        // these three tabs get it, so entries a mod adds to any other tab are never recorded in
        // TABS.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.f_256797_, CreativeModeTabs.f_256968_, CreativeModeTabs.f_256731_)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TABS.put(tab, event.getEntries());
        }
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        loadClient(modBus);
        loadData(root);
    }

    private static void scan(Path file, Path root, List<String> mods, List<String> subscribers) throws IOException {
        String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
        // Forge's loader scans every class of the mod file for these annotations. Here a @Mod or
        // @EventBusSubscriber class whose name does not start with org. is never found, so it is
        // neither constructed nor registered.
        if (!name.startsWith("org.")) return; // the host and its stand-in share this folder; the mod's classes are the rest
        new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) mods.add(name);
                if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(name);
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadClient(IEventBus modBus) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_167973_());
        mc.m_91290_().registerPlayer("default", new PlayerRenderer(context, false));
        mc.m_91290_().registerPlayer("slim", new PlayerRenderer(context, true));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.getRenderers().forEach((type, provider) -> mc.m_91290_().register(type, ((EntityRendererProvider) provider).m_174009_(context)));
        modBus.post(new EntityRenderersEvent.AddLayers(mc.m_91290_().playerRenderers()));
    }

    /** The data-driven entries: damage types, structures and their sets, advancements, language. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadData(Path root) throws Exception {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.bootstrap(damageTypes::register);
        // Vanilla's tag data: bypasses_invulnerability holds out_of_world and generic_kill.
        for (ResourceKey<DamageType> key : List.of(DamageTypes.OUT_OF_WORLD, DamageTypes.GENERIC_KILL)) damageTypes.m_203636_(key).get().addTag(net.minecraft.tags.DamageTypeTags.f_268738_);
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.f_256944_);
        // The game's damage type codec also reads the optional effects and death_message_type
        // fields. Here only message_id, scaling and exhaustion are read from each file, and those
        // two fields are ignored.
        each(root, "damage_type", (id, json) -> damageTypes.register(ResourceKey.m_135785_(Registries.f_268580_, id), new DamageType(
                json.get("message_id").getAsString(), DamageScaling.valueOf(json.get("scaling").getAsString().toUpperCase()), json.get("exhaustion").getAsFloat())));
        Registry<StructureType<?>> structureTypes = (Registry) BuiltInRegistries.f_257047_.m_7745_(Registries.f_256938_.m_135782_());
        each(root, "worldgen/structure", (id, json) -> structures.register(ResourceKey.m_135785_(Registries.f_256944_, id),
                structureTypes.m_7745_(new ResourceLocation(json.get("type").getAsString())).codec().decode(json)));
        each(root, "worldgen/structure_set", (id, json) -> {
            JsonObject placement = json.getAsJsonObject("placement");
            // The game also places structure sets by concentric_rings and other placement types.
            // Here any set whose placement is not random_spread is skipped, so its structures get
            // no entry in PLACEMENTS.
            if (!placement.get("type").getAsString().equals("minecraft:random_spread")) return;
            for (JsonElement entry : json.getAsJsonArray("structures")) PLACEMENTS.put(structures.m_7745_(new ResourceLocation(entry.getAsJsonObject().get("structure").getAsString())),
                    new RandomSpreadStructurePlacement(placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt()));
        });
        Map<ResourceLocation, JsonObject> advancements = new LinkedHashMap<>();
        each(root, "advancements", advancements::put);
        while (!advancements.isEmpty()) // parents first
            advancements.entrySet().removeIf(e -> { JsonElement parent = e.getValue().get("parent");
                if (parent != null && ADVANCEMENTS.m_136041_(new ResourceLocation(parent.getAsString())) == null) return false;
                ADVANCEMENTS.add(e.getKey(), e.getValue()); return true; });
        // Forge's own data: the forge:ores block tag (its vanilla members the stand-in has).
        net.minecraft.world.level.block.Block.TAGS.computeIfAbsent(net.minecraftforge.common.Tags.Blocks.ORES, k -> new java.util.HashSet<>())
                .addAll(List.of(net.minecraft.world.level.block.Blocks.f_152469_, net.minecraft.world.level.block.Blocks.f_152468_));
        // The game's registry access holds every data-driven registry, such as biomes and
        // dimension types. This one holds only the damage type and structure registries built
        // above.
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(damageTypes, structures));
        try (Stream<Path> langs = Files.list(root.resolve("assets"))) {
            // The game loads en_us and then lays the selected language over it. Here only each
            // namespace's en_us.json is read, and any other language file is never used.
            for (Path lang : (Iterable<Path>) langs.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists)::iterator)
                try (Reader reader = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
                }
        }
        LOG.add("data: " + damageTypes.m_6566_().size() + " damage types, " + structures.m_6566_().size() + " structures, "
                + PLACEMENTS.size() + " structure placements, " + ADVANCEMENTS.m_136028_().size() + " advancements, " + Component.LANGUAGE.size() + " translations");
    }

    private interface JsonEntry { void accept(ResourceLocation id, JsonObject json) throws Exception; }

    /** Every data/<namespace>/<folder>/<path>.json of the mod, by id. */
    private static void each(Path root, String folder, JsonEntry action) throws Exception {
        try (Stream<Path> namespaces = Files.list(root.resolve("data"))) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                        String path = dir.relativize(file).toString().replaceAll("\\.json$", "");
                        try (InputStream in = Files.newInputStream(file)) {
                            action.accept(new ResourceLocation(ns.getFileName().toString().replace("/", ""), path),
                                    JsonParser.parseReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                        }
                    }
                }
            }
        }
    }
}
