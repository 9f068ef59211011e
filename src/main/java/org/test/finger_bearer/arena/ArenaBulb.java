/*
 * Computes the display transform for one arena cell while the arena bulb opens, and the cell it
 * ends up in. pose first asks moves whether the cell animates at all. Moving cells slide one block
 * along the frame's local z axis, away from the bulb's z, while tilting, stretching and dipping on
 * the way. At progress 1 they settle as a pure shift.
 */
package org.test.finger_bearer.arena;

import com.mojang.math.Transformation;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ArenaBulb {
    public static final int SHAPE_VERSION = 2;

    private ArenaBulb() {
    }

    public record Part(Transformation transform, BlockPos openedCell) {
    }

    /**
     * Only cells below local height 30 move, and never for a core cell.
     */
    public static boolean moves(ArenaFrame frame, BlockPos world, boolean core) {
        Vec3 position = frame.local(Vec3.m_82512_(world));
        return !core && position.f_82480_ < 30.0;
    }

    public static Part pose(ArenaFrame frame, BlockPos world, float progress, boolean core) {
        if (!moves(frame, world, core)) {
            return new Part(Transformation.m_121093_(), world);
        }
        Vec3 original = Vec3.m_82512_(world);
        Vec3 local = frame.local(original);
        // Cells with local z below the bulb's move toward -z; all others, including those at equal
        // z, move toward +z.
        int side = local.f_82481_ < ArenaFrame.BULB.f_82481_ ? -1 : 1;
        // outward and hinge are the world-space directions of the frame's local +z and +x axes,
        // found by mapping two points one block apart.
        Vec3 outward = frame.world(ArenaFrame.BULB.m_82520_(0, 0, 1)).m_82546_(frame.world(ArenaFrame.BULB));
        Vec3 hinge = frame.world(ArenaFrame.BULB.m_82520_(1, 0, 0)).m_82546_(frame.world(ArenaFrame.BULB));
        BlockPos opened = frame.world(BlockPos.m_274446_(local).m_7918_(0, 0, side));
        if (progress >= 1f) {
            return new Part(new Transformation(vector(outward.m_82490_(side)), new Quaternionf(),
                new Vector3f(1f), new Quaternionf()), opened);
        }
        // tension is 1 at local y 26.5 and below and 0 at 29.5 and above. At y 28 it is 0.5, which
        // gives a start of 0.26 instead of 0.12, so cells nearer the top start later and bend
        // less.
        float tension = Mth.m_14036_((29.5f - (float) local.f_82480_) / 3f, 0f, 1f);
        float start = 0.12f + 0.28f * (1f - tension), lift = ArenaIntroduction.ease((progress - start) / (1f - start));
        float amount = (float) Math.sin(Math.PI * lift) * tension;
        Vec3 pivot = original.m_82549_(outward.m_82490_(side * lift)).m_82520_(0, -0.26 * amount, 0);
        Quaternionf rotation = new Quaternionf().rotationAxis((float) Math.toRadians(side * 9 * amount), (float) hinge.f_82479_, 0f, (float) hinge.f_82481_);
        Vector3f scale = new Vector3f(1 - .06f * amount * (float) Math.abs(outward.f_82479_), 1 + .18f * amount, 1 - .06f * amount * (float) Math.abs(outward.f_82481_));
        // Subtracting this rotated, scaled (.5, .5, .5) from pivot makes that point of the
        // transformed cell land exactly on pivot, measured from Vec3.m_82528_(world).
        Vector3f offset = rotation.transform(new Vector3f(.5f, .5f, .5f).mul(scale));
        Vec3 translate = pivot.m_82546_(Vec3.m_82528_(world)).m_82492_(offset.x, offset.y, offset.z);
        return new Part(new Transformation(vector(translate), rotation, scale, new Quaternionf()), opened);
    }

    private static Vector3f vector(Vec3 value) {
        return new Vector3f((float) value.f_82479_, (float) value.f_82480_, (float) value.f_82481_);
    }
}
