// Stand-in for GeckoLib 4's GeoEntityRenderer (not the real class): draws a GeoAnimatable entity through GeoRenderer.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected float scaleWidth = 1, scaleHeight = 1;
    /** The pose at the entity's render origin, saved by preRender (not on re-renders). */
    protected Matrix4f entityRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }

    @Override public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    /** getTextureLocation */
    @Override public ResourceLocation m_5478_(T entity) { return getTextureLocation(entity); }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        this.scaleWidth = scale;
        this.scaleHeight = scale;
        return this;
    }

    /** render */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        // Unlike GeckoLib, which takes the overlay from the entity so that a hurt or dying living
        // entity flashes red, this stub always passes the fixed no-overlay value. It also leaves
        // renderFinal empty, so the name tag and leash that the real renderer draws there never
        // appear.
        defaultRender(poseStack, entity, bufferSource, partialTick, packedLight, OverlayTexture.f_118083_);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        if (isReRender) return;
        entityRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
        scaleModelForRender(scaleWidth, scaleHeight, poseStack, animatable, model, false, partialTick, packedLight, packedOverlay);
    }

    /** Turns the model to the body yaw, animates it (not on re-renders), and draws the bones unless the entity is invisible. */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        float bodyYaw = animatable instanceof LivingEntity living
                ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_) : 0;
        // GeckoLib's own rotation step also tilts dying entities and turns sleeping ones, but this
        // stub applies only the interpolated body yaw.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - bodyYaw));
        if (!isReRender) {
            this.model.handleAnimations(animatable, animatable.m_19879_(), new AnimationState<>(animatable, partialTick));
        }
        if (!animatable.m_20145_()) {
            GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                    partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
