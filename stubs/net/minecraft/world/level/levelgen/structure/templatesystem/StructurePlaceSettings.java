// Stand-in for Minecraft 1.20.1's StructurePlaceSettings (not the real class): how a template is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private Mirror mirror = Mirror.NONE;
    @Nullable private BoundingBox boundingBox;
    /**
     * The setters for ignoring entities, keeping liquids and known shape ignore their argument and
     * return this, while the game stores each flag.
     */
    private final List<StructureProcessor> processors = new ArrayList<>();

    /** copy */
    public StructurePlaceSettings m_74374_() {
        StructurePlaceSettings c = new StructurePlaceSettings();
        c.rotation = rotation; c.mirror = mirror;
        c.boundingBox = boundingBox; c.processors.addAll(processors);
        return c;
    }

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation value) { rotation = value; return this; }
    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean value) { return this; }
    /** setKeepLiquids */
    public StructurePlaceSettings m_163782_(boolean value) { return this; }
    /** setKnownShape */
    public StructurePlaceSettings m_74402_(boolean value) { return this; }
    /** setBoundingBox: only cells inside it are placed */
    public StructurePlaceSettings m_74381_(@Nullable BoundingBox value) { boundingBox = value; return this; }
    /** addProcessor */
    public StructurePlaceSettings m_74383_(StructureProcessor processor) { processors.add(processor); return this; }

    /** getRotation */
    public Rotation m_74404_() { return rotation; }
    /** getMirror */
    public Mirror m_74401_() { return mirror; }
    /** getBoundingBox */
    @Nullable public BoundingBox m_74408_() { return boundingBox; }
    /** getProcessors */
    public List<StructureProcessor> m_74411_() { return processors; }
}
