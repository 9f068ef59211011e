// Stand-in for Minecraft 1.20.1's Attribute (not the real class): an attribute's name and default value.
package net.minecraft.world.entity.ai.attributes;

/**
 * setSyncable ignores its flag here; Minecraft stores it for client syncing.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    /** getDefaultValue */
    public double m_22082_() { return defaultValue; }
    /** setSyncable */
    public Attribute m_22084_(boolean value) { return this; }
    /** getDescriptionId */
    public String m_22087_() { return descriptionId; }
    /** sanitizeValue */
    public double m_6740_(double value) { return value; }
}
