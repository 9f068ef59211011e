// Part of the stand-in host (not Minecraft's commands): console commands for the world: break, explode, place structure, reload, block, arena.
package host;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import org.test.finger_bearer.arena.ArenaEncounters;
import org.test.finger_bearer.arena.ArenaFrame;

final class WorldOps {
    private static final ChunkGenerator GENERATOR = new ChunkGenerator();

    private WorldOps() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        switch (a[0]) {
            case "break" -> breakBlock(host, Console.pos(a, 1), out);
            case "explode" -> explode(host, Console.pos(a, 1), a.length > 4 ? Float.parseFloat(a[4]) : 4.0F, out);
            case "place" -> { if (!a[1].equals("structure")) return false; place(host.level, new ResourceLocation(a[2]), Console.pos(a, 3), out); }
            case "reload" -> reload(host, out);
            case "block" -> out.println(BuiltInRegistries.f_256975_.m_7981_(host.level.m_8055_(Console.pos(a, 1)).m_60734_()));
            case "arena" -> arenas(host, out);
            default -> { return false; }
        }
        return true;
    }

    /** A player's dig of a block: LeftClickBlock (start), then BreakEvent, then the block's own removal. */
    private static void breakBlock(Host host, BlockPos pos, PrintStream out) {
        ServerPlayer player = host.player;
        BlockState state = host.level.m_8055_(pos);
        boolean clicked = !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START));
        boolean broken = !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(host.level, pos, state, player));
        out.println("left-click " + (clicked ? "went through" : "cancelled") + ", break " + (broken ? "went through" : "cancelled"));
        // A survival dig in the game also runs the block's pre-destroy hook, and after removal its
        // drops, experience and tool wear. None of these follow here: only the two events and
        // onDestroyedByPlayer run.
        if (clicked && broken && state.m_60734_().onDestroyedByPlayer(state, host.level, pos, player, true, host.level.m_6425_(pos)))
            out.println("broke " + BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()));
    }

    /** An explosion: cells within the power's radius that hold a block, Detonate posted, each remaining cell's block exploded. */
    private static void explode(Host host, BlockPos at, float power, PrintStream out) {
        // Forge posts ExplosionEvent.Start before the game's explosion runs. Here no Start is
        // posted, and only Detonate reaches listeners.
        Explosion explosion = new Explosion(host.level, null, at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, power);
        List<BlockPos> blocks = explosion.m_46081_();
        // The game casts rays whose strength falls with each block's blast resistance and a random
        // factor. Here every cell holding a block within x²+y²+z² ≤ power² is taken, whatever its
        // resistance. For example, power 4 gives r = 4, a 9×9×9 scan that keeps the cells up to 4
        // blocks from the centre block.
        int r = (int) Math.ceil(power);
        for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
            BlockPos pos = at.m_7918_(x, y, z);
            if (x * x + y * y + z * z <= power * power && !host.level.m_8055_(pos).m_60795_()) blocks.add(pos);
        }
        int affected = blocks.size();
        // The game fills this list with the entities in the blast's reach. Here it always starts
        // empty, so Detonate listeners see no entities and none are hurt.
        List<Entity> entities = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(host.level, explosion, entities, blocks));
        int removed = 0;
        for (BlockPos pos : blocks) {
            BlockState state = host.level.m_8055_(pos);
            state.m_60734_().onBlockExploded(state, host.level, pos, explosion);
            if (host.level.m_8055_(pos) != state) removed++;
        }
        out.println("explosion: " + affected + " blocks affected, " + blocks.size() + " after Detonate, " + removed + " removed");
    }

    /** As /place structure: the structure's generation point at the chunk, then its pieces placed chunk by chunk; the start is kept. */
    static void place(ServerLevel level, ResourceLocation id, BlockPos pos, PrintStream out) {
        Registry<Structure> structures = level.m_9598_().m_175515_(Registries.f_256944_);
        Structure structure = structures.m_7745_(id);
        if (structure == null) throw new IllegalArgumentException("unknown structure " + id);
        ChunkPos chunk = new ChunkPos(pos);
        StructureStart start = level.m_7726_().generate(structure, chunk);
        if (!start.m_73603_()) { out.println("Failed to place structure"); return; }
        // The game's /place structure places the pieces without storing the start in the level and
        // fails when the chunks are not loaded. Here the start is kept, and no loaded-chunk check
        // is made.
        level.m_7726_().keep(structure, start);
        BoundingBox box = start.m_73601_();
        RandomSource random = RandomSource.m_216335_(level.m_7328_());
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++)
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                ChunkPos at = new ChunkPos(cx, cz);
                start.m_226850_(level, level.m_215010_(), GENERATOR, random,
                        new BoundingBox(at.m_45604_(), level.m_141937_(), at.m_45605_(), at.m_45608_(), level.m_151558_() - 1, at.m_45609_()), at);
            }
        StructurePiece first = start.m_73602_().get(0);
        BoundingBox firstBox = first.m_73547_();
        out.println("Generated structure " + id + " at chunk " + chunk + ": " + start.m_73602_().size() + " pieces, rotation " + first.m_6830_()
                + ", first piece at (" + firstBox.m_162395_() + ", " + firstBox.m_162396_() + ", " + firstBox.m_162398_() + "), all within " + box);
    }

    /**
     * Saves the world and loads it back as a new level: blocks, structure starts (pieces through their NBT), saved data,
     * forced chunks, entities (not those of a noSave type) and the player through their NBT; then the forced-chunk callbacks run, as a world load does.
     */
    private static void reload(Host host, PrintStream out) {
        ServerLevel old = host.level;
        old.m_8895_().m_78151_();
        ServerLevel level = new ServerLevel(host.server, old.m_46472_(), old.m_7328_());
        level.setGameTime(old.m_46467_());
        level.setDayTime(old.m_46468_());
        for (LevelChunk chunk : old.chunks()) chunk.forEachState((pos, state) -> level.m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).setBlockState(pos, state, false));
        Registry<Structure> structures = old.m_9598_().m_175515_(Registries.f_256944_);
        @SuppressWarnings("unchecked")
        Registry<StructurePieceType> pieceTypes = (Registry<StructurePieceType>) BuiltInRegistries.f_257047_.m_7745_(Registries.f_256786_.m_135782_());
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(host.server.m_236738_());
        int starts = 0;
        for (StructureStart start : old.m_215010_().starts()) {
            List<StructurePiece> pieces = new ArrayList<>();
            for (StructurePiece piece : start.m_73602_()) {
                CompoundTag tag = piece.m_192646_(context);
                tag.m_128359_("id", pieceTypes.m_7981_(piece.type()).toString());
                pieces.add(pieceTypes.m_7745_(new ResourceLocation(tag.m_128461_("id"))).m_214043_(context, tag));
            }
            Structure structure = structures.m_7745_(structures.m_7981_(start.m_226861_()));
            level.m_7726_().keep(structure, new StructureStart(structure, start.m_163625_(), start.references(), new PiecesContainer(pieces)));
            starts++;
        }
        level.m_8895_().carry(old.m_8895_());
        ForgeChunkManager.carry(old, level);
        List<Map.Entry<CompoundTag, EntityType<?>>> saved = new ArrayList<>();
        for (Entity entity : old.entities()) if (entity != host.player && entity.m_6095_().canSerialize()) saved.add(Map.entry(entity.m_20240_(new CompoundTag()), entity.m_6095_()));
        CompoundTag playerTag = host.player.m_20240_(new CompoundTag());
        host.openLevel(level);
        int loaded = 0;
        for (Map.Entry<CompoundTag, EntityType<?>> e : saved) {
            Entity entity = e.getValue().m_20615_(level);
            CompoundTag tag = e.getKey();
            if (entity == null) continue;
            entity.m_20258_(tag);
            if (level.m_7967_(entity)) loaded++;
        }
        ServerPlayer player = host.player;
        player.m_8999_(level, 0, 0, 0, 0, 0);
        player.m_20258_(playerTag);
        host.login(player, player.m_20182_());
        int forced = ForgeChunkManager.forced(level).size();
        out.println("world saved and loaded: " + level.chunks().size() + " chunks, " + starts + " structure starts, " + forced + " forced chunks kept, " + loaded + "/" + saved.size() + " entities, player at "
                + String.format("(%.2f, %.2f, %.2f)", player.m_20185_(), player.m_20186_(), player.m_20189_()));
    }

    /** The arenas the level knows, and the client's arena view. */
    private static void arenas(Host host, PrintStream out) {
        for (ArenaEncounters.Encounter entry : ArenaEncounters.get(host.level).encounters()) {
            Vec3 center = entry.frame.world(ArenaFrame.CENTER);
            out.println(String.format("arena %s: origin %s %s, centre (%.1f, %.1f, %.1f), %s %d, %d participants, %d enemies, boss %s, player %s",
                    entry.id.toString().substring(0, 8), xyz(entry.frame.origin()), entry.frame.rotation(), center.f_82479_, center.f_82480_, center.f_82481_,
                    entry.progress.phase(), entry.progress.remaining(), entry.progress.participants().size(), entry.enemies(), entry.boss() != null,
                    entry.frame.contains(host.player.m_20182_()) ? "inside" : "outside"));
        }
        int petals = 0;
        for (Entity entity : host.level.entities()) {
            if (entity instanceof Display.BlockDisplay) petals++;
            if (entity instanceof Display.TextDisplay text) out.println("text display #" + entity.m_19879_() + ": " + text.text().getString().replace('\n', ' '));
        }
        if (petals > 0) out.println(petals + " block displays");
        out.println("client camera: " + (host.mc.m_91288_() == null ? "none" : host.mc.m_91288_().getClass().getSimpleName()) + ", gui hidden " + host.mc.f_91066_.f_92062_);
    }

    private static String xyz(BlockPos p) { return "(" + p.m_123341_() + ", " + p.m_123342_() + ", " + p.m_123343_() + ")"; }
}
