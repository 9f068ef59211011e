// Stand-in for Minecraft 1.20.1's StructureTemplateManager (not the real class): templates by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** getOrCreate: read from data/<namespace>/structures/<path>.nbt on the classpath; a new empty template when absent */
    public StructureTemplate m_230359_(ResourceLocation id) {
        return templates.computeIfAbsent(id, StructureTemplateManager::read);
    }

    private static StructureTemplate read(ResourceLocation id) {
        StructureTemplate template = new StructureTemplate();
        String path = "/data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getResourceAsStream(path)) {
            if (in != null) template.m_74638_(BuiltInRegistries.f_256975_.m_255303_(), NbtIo.m_128939_(in));
        } catch (IOException e) {
            // The game logs a read failure and treats the template as absent, while this stub
            // throws.
            throw new UncheckedIOException("Couldn't load structure " + id, e);
        }
        return template;
    }
}
