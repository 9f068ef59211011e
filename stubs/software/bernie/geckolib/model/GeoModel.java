// Stand-in for GeckoLib 4's GeoModel (not the real class): resources of a model, its bones read from the geo JSON.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Baked models and animation lengths by resource, shared by all models, as loaded once. */
    private static final Map<String, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Double>> ANIMATION_LENGTHS = new ConcurrentHashMap<>();

    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** entityCutoutNoCull of the texture. */
    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.m_110458_(texture); }

    /** The model read from assets/<ns>/<path> on the classpath; a missing file gives an empty model. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Read from the classpath once and kept for the whole run, and a missing file gives an
        // empty model; GeckoLib loads models through the resource manager on each reload and
        // throws when a model is missing.
        BakedGeoModel model = MODELS.computeIfAbsent(location.toString(), key -> loadModel(location));
        if (model != currentModel) {
            currentModel = model;
            processor.setActiveModel(model);
        }
        return model;
    }

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    /** Ticks the instance's controllers at the animatable's clock, then applies setCustomAnimations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double seekTick = animatable.getTick(animatable) + state.getPartialTick();
        ResourceLocation animations = getAnimationResource(animatable);
        Map<String, Double> lengths = ANIMATION_LENGTHS.computeIfAbsent(animations.toString(),
                key -> loadAnimationLengths(animations));
        processor.tickAnimation(manager, state, seekTick, lengths);
        setCustomAnimations(animatable, instanceId, state);
    }

    /** Hook for procedural changes after the animation pose is set. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    private static JsonObject readJson(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        ClassLoader loader = GeoModel.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return null;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /** Geo format: minecraft:geometry[0].bones[] with name, parent, pivot, rotation (degrees), cubes. */
    private static BakedGeoModel loadModel(ResourceLocation location) {
        JsonObject json = readJson(location);
        if (json == null || !json.has("minecraft:geometry")) return new BakedGeoModel(List.of());
        JsonArray geometries = json.getAsJsonArray("minecraft:geometry");
        if (geometries.isEmpty() || !geometries.get(0).getAsJsonObject().has("bones")) return new BakedGeoModel(List.of());
        JsonArray boneArray = geometries.get(0).getAsJsonObject().getAsJsonArray("bones");
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonElement element : boneArray) {
            JsonObject bone = element.getAsJsonObject();
            byName.put(bone.get("name").getAsString(), bone);
        }
        Map<String, GeoBone> made = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (String name : byName.keySet()) bake(name, byName, made, new HashSet<>(), top);
        return new BakedGeoModel(Collections.unmodifiableList(top));
    }

    /** A parent missing from the file, or closing a loop, leaves the bone at the top level. */
    private static GeoBone bake(String name, Map<String, JsonObject> byName, Map<String, GeoBone> made,
            Set<String> pending, List<GeoBone> top) {
        GeoBone done = made.get(name);
        if (done != null) return done;
        pending.add(name);
        JsonObject json = byName.get(name);
        String parentName = json.has("parent") ? json.get("parent").getAsString() : null;
        GeoBone parent = parentName != null && byName.containsKey(parentName) && !pending.contains(parentName)
                ? bake(parentName, byName, made, pending, top) : null;
        GeoBone bone = new GeoBone(parent, name);
        made.put(name, bone);
        // The file's X axis is mirrored against the game's: pivot X and rotations about X and Y flip.
        Vector3f pivot = vec(json, "pivot", 0);
        bone.updatePivot(-pivot.x, pivot.y, pivot.z);
        Vector3f rotation = vec(json, "rotation", 0);
        bone.setRotX((float) Math.toRadians(-rotation.x));
        bone.setRotY((float) Math.toRadians(-rotation.y));
        bone.setRotZ((float) Math.toRadians(rotation.z));
        if (json.has("cubes")) {
            for (JsonElement element : json.getAsJsonArray("cubes")) {
                JsonObject cube = element.getAsJsonObject();
                Vector3f origin = vec(cube, "origin", 0);
                Vector3f size = vec(cube, "size", 0);
                Vector3f cubePivot = vec(cube, "pivot", 0);
                Vector3f cubeRotation = vec(cube, "rotation", 0);
                float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0;
                // No UV or face data is kept, so a cube here carries no texture mapping, unlike
                // GeckoLib's cube, which is built from textured quads.
                bone.getCubes().add(new GeoCube(
                        new Vector3f(-(origin.x + size.x), origin.y, origin.z), size,
                        new Vector3f(-cubePivot.x, cubePivot.y, cubePivot.z),
                        new Vector3f((float) Math.toRadians(-cubeRotation.x), (float) Math.toRadians(-cubeRotation.y),
                                (float) Math.toRadians(cubeRotation.z)),
                        inflate));
            }
        }
        bone.saveInitialSnapshot();
        if (parent != null) parent.getChildBones().add(bone);
        else top.add(bone);
        return bone;
    }

    private static Vector3f vec(JsonObject json, String key, float fallback) {
        if (!json.has(key) || !json.get(key).isJsonArray()) return new Vector3f(fallback);
        JsonArray array = json.getAsJsonArray(key);
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    /** animations.<name>.animation_length (seconds) in ticks; a missing file or length gives none. */
    private static Map<String, Double> loadAnimationLengths(ResourceLocation location) {
        JsonObject json = readJson(location);
        Map<String, Double> lengths = new HashMap<>();
        if (json == null || !json.has("animations")) return lengths;
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject animation = entry.getValue().getAsJsonObject();
            // An animation without animation_length gets no entry and so never ends in the
            // controller; GeckoLib instead works its length out from the last keyframe.
            if (animation.has("animation_length")) {
                lengths.put(entry.getKey(), animation.get("animation_length").getAsDouble() * 20);
            }
        }
        return lengths;
    }
}
