// Stand-in for Minecraft 1.20.1's StructureManager (not the real class): the structure starts a level holds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Starts live only in this list, filled by addStart, unlike Minecraft, which finds them through
 * each chunk's structure references.
 */
public class StructureManager {
    private final List<StructureStart> starts = new CopyOnWriteArrayList<>(); // chunk loads add from worker threads

    /** Records a generated start (the host calls this when it generates or places one). */
    public void addStart(StructureStart start) { if (start.m_73603_()) starts.add(start); }
    public List<StructureStart> starts() { return List.copyOf(starts); }

    /** getStructureWithPieceAt: the start of this structure with a piece whose box holds pos, else INVALID_START */
    public StructureStart m_220524_(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.m_226861_() != structure || !start.m_73601_().m_71051_(pos)) continue;
            for (StructurePiece piece : start.m_73602_()) if (piece.m_73547_().m_71051_(pos)) return start;
        }
        return StructureStart.f_73561_;
    }
}
