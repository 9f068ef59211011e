/*
 * Describes a dash route as a function from progress 0..1 to a position: either a sideways-bulging
 * arc between two points or a polyline through waypoints. Both forms compute a total length up
 * front so the planner can reject long routes. Progress along the route is eased with a
 * half-cosine, so the dash starts and ends slowly. Instances are immutable, and the waypoint form
 * keeps its own copy of the list.
 */
package org.test.finger_bearer.entity.ai;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class DashPath {
    private final Vec3 start;
    private final Vec3 end;
    private final int side;
    private final List<Vec3> waypoints;
    private final double[] distances;
    private final double length;

    public DashPath(Vec3 start, Vec3 end, int side) {
        this.start = start;
        this.end = end;
        this.side = side;
        // A null waypoint list marks the arc form, and sample checks for it.
        this.waypoints = null;
        this.distances = null;
        double length = 0.0;
        Vec3 previous = start;
        // Arc length has no closed form here, so it is approximated by summing the chords between
        // 128 evenly spaced samples of the arc.
        for (int i = 1; i <= 128; i++) {
            Vec3 point = ellipse(i / 128.0);
            length += previous.m_82554_(point);
            previous = point;
        }
        this.length = length;
    }

    public DashPath(List<Vec3> waypoints, int side) {
        this.waypoints = List.copyOf(waypoints);
        this.side = side;
        // The list must be non-empty; distances[0] stays 0.0 and each later entry is the running
        // length up to that waypoint, e.g. waypoints 3 and then 4 apart give {0, 3, 7}.
        this.start = waypoints.get(0);
        this.end = waypoints.get(waypoints.size() - 1);
        this.distances = new double[waypoints.size()];
        for (int i = 1; i < waypoints.size(); i++) {
            distances[i] = distances[i - 1] + waypoints.get(i - 1).m_82554_(waypoints.get(i));
        }
        this.length = distances[distances.length - 1];
    }

    public Vec3 start() { return start; }
    public Vec3 end() { return end; }
    public int side() { return side; }
    public double length() { return length; }

    public Vec3 sample(double rawProgress) {
        double progress = Mth.m_14008_(rawProgress, 0.0, 1.0);
        if (waypoints == null) return ellipse(progress);
        // Eased progress is turned into a distance along the polyline, so progress 0.5 maps to
        // half the length, and 0.25 to about 0.146 of it.
        double target = (1.0 - Math.cos(Math.PI * progress)) * 0.5 * length;
        for (int i = 1; i < distances.length; i++) {
            if (target <= distances[i]) {
                double segment = distances[i] - distances[i - 1];
                return waypoints.get(i - 1).m_165921_(waypoints.get(i),
                        segment == 0.0 ? 1.0 : (target - distances[i - 1]) / segment);
            }
        }
        // Reached when rounding leaves target just past the last cumulative distance, or when
        // there is only one waypoint.
        return end;
    }

    private Vec3 ellipse(double progress) {
        // The offset uses only the horizontal part of start to end, so the bulge always stays
        // level.
        Vec3 difference = end.m_82546_(start).m_82542_(1.0, 0.0, 1.0);
        Vec3 right = new Vec3(-difference.f_82481_, 0.0, difference.f_82479_).m_82541_();
        // The bulge is 0.38 of the horizontal distance, capped at 4.5: 10 blocks gives 3.8, and 20
        // blocks gives 4.5.
        double bulge = Math.min(4.5, difference.m_82553_() * 0.38);
        // Side 0 gives a straight eased line; at progress 0.5 with side 1 over 10 blocks, the
        // point is the midpoint shifted 3.8 along right.
        return start.m_165921_(end, (1.0 - Math.cos(Math.PI * progress)) * 0.5)
                .m_82549_(right.m_82490_(side * bulge * Math.sin(Math.PI * progress)));
    }
}
