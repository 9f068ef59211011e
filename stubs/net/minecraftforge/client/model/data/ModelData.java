// Stand-in for Forge 47's ModelData (not the real class): extra model data; only the empty instance is used.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}
