// Stand-in for Minecraft 1.20.1's MoveControl (not the real class): wanted position, speed, strafe; tick sets the mob's inputs.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    /** mob */
    protected final Mob f_24974_;
    /** wantedX, wantedY, wantedZ */
    protected double f_24975_, f_24976_, f_24977_;
    /** speedModifier */
    protected double f_24978_;
    /** strafeForwards, strafeRight */
    protected float f_24979_, f_24980_;
    /** operation */
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }

    /** strafe */
    public void m_24988_(float forwards, float right) {
        f_24981_ = Operation.STRAFE; f_24979_ = forwards; f_24980_ = right; f_24978_ = 0.25;
    }

    /** tick: turns toward the wanted position and sets speed and forward/strafe inputs. */
    public void m_8126_() {
        Mob mob = f_24974_;
        float speed = (float) (f_24978_ * mob.m_21133_(Attributes.f_22279_));
        if (f_24981_ == Operation.STRAFE) {
            // The game checks that the strafe target is walkable and otherwise walks straight
            // ahead; here the inputs apply as given.
            mob.m_7910_(speed);
            mob.m_21564_(f_24979_);
            mob.m_21570_(f_24980_);
            f_24981_ = Operation.WAIT;
        } else if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            // Unlike the game, no jump starts here when the wanted point is above step height, so
            // nothing here sets JUMPING.
            double dx = f_24975_ - mob.m_20185_(), dz = f_24977_ - mob.m_20189_(), dy = f_24976_ - mob.m_20186_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.m_21564_(0.0F); return; }
            float yaw = (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0F;
            mob.m_146922_(m_24991_(mob.m_146908_(), yaw, 90.0F));
            mob.m_7910_(speed);
            mob.m_21564_(speed);
        } else if (f_24981_ == Operation.JUMPING) {
            mob.m_7910_(speed);
            if (mob.m_20096_()) f_24981_ = Operation.WAIT;
        } else {
            mob.m_21564_(0.0F);
        }
    }

    /** rotlerp: turns current toward target by at most maximumChange degrees. */
    protected float m_24991_(float current, float target, float maximumChange) {
        float step = Mth.m_14036_(Mth.m_14177_(target - current), -maximumChange, maximumChange);
        float result = current + step;
        if (result < 0.0F) result += 360.0F; else if (result > 360.0F) result -= 360.0F;
        return result;
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
