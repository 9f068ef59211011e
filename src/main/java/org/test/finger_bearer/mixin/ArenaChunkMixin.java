/*
 * Intercepts setBlockState at its start in both LevelChunk and ProtoChunk, and vetoes writes that
 * would replace a protected arena material unless ArenaEdits allows the position.
 */
package org.test.finger_bearer.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.ProtoChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.test.finger_bearer.arena.ArenaEdits;
import org.test.finger_bearer.arena.ProtectedArenaMaterial;

@Mixin({LevelChunk.class, ProtoChunk.class}) public abstract class ArenaChunkMixin {
    @Inject(method = "setBlockState", at = @At("HEAD"), cancellable = true)
    private void fingerBearer$protectArenaFromDirectWrites(BlockPos pos, BlockState state, boolean moving,
            CallbackInfoReturnable<BlockState> cir) {
        // The test reads the state m_8055_ gives for pos, not the incoming state, so writing onto
        // an unprotected position always passes. The double cast is needed because the mixin class
        // is not a ChunkAccess at compile time; a null return cancels the write.
        if (!ArenaEdits.allowed(pos) && ProtectedArenaMaterial.isProtected(((ChunkAccess) (Object) this).m_8055_(pos)))
            cir.setReturnValue(null);
    }
}
