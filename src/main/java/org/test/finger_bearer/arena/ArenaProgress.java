/*
 * Runs one arena encounter as a tick-driven state machine. It goes from a countdown while players
 * stand inside, through an opening, two titled waves, and a titled boss intro and fight, to a
 * wall-clock cooldown, and then back to dormant. Callers pass tick() the players inside, the
 * living players, the live enemy count and the current time. The participant set is fixed when the
 * countdown ends and shrinks as players leave the alive set or are removed. save() and load()
 * round-trip the state through NBT.
 */
package org.test.finger_bearer.arena;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;

public final class ArenaProgress {
    public enum Phase { DORMANT, COUNTDOWN, OPENING, WAVE1_TITLE, WAVE1, WAVE2_TITLE, WAVE2, BOSS_TITLE, INTRO, BOSS, COOLDOWN }
    public static final int COUNTDOWN_TICKS = 200, INTRO_TICKS = 200;
    /**
     * Two hours in milliseconds (7,200,000), compared against the now value given to tick and
     * finish.
     */
    public static final long COOLDOWN_MILLIS = 2L * 60L * 60L * 1000L;
    private Phase phase = Phase.DORMANT;
    private int remaining;
    private int startingPlayers;
    private long cooldownUntil;
    private final Set<UUID> participants = new HashSet<>();

    public Phase phase() { return phase; }
    public int remaining() { return remaining; }
    public int startingPlayers() { return startingPlayers; }
    public long cooldownUntil() { return cooldownUntil; }
    /**
     * Returns an immutable copy, so callers cannot change the live set through it.
     */
    public Set<UUID> participants() { return Set.copyOf(participants); }
    public boolean participant(UUID id) { return participants.contains(id); }
    /**
     * True from OPENING through BOSS; DORMANT, COUNTDOWN and COOLDOWN are inactive.
     */
    public boolean active() { return phase.ordinal() >= Phase.OPENING.ordinal() && phase != Phase.COOLDOWN; }
    /**
     * 0 when inactive, 2 for BOSS_TITLE, INTRO and BOSS, and 1 for OPENING through WAVE2.
     */
    public int music() { return !active() ? 0 : phase.ordinal() >= Phase.BOSS_TITLE.ordinal() ? 2 : 1; }
    public void remove(UUID id) { participants.remove(id); }
    /**
     * Ticks spent in the intro, e.g. remaining 150 gives 50; -1 in any other phase.
     */
    public int elapsedIntro() { return phase == Phase.INTRO ? INTRO_TICKS - remaining : -1; }

    public void tick(Set<UUID> inside, Set<UUID> alive, int liveEnemies, long now) {
        // Runs before the switch, so an active arena whose participants have all dropped out of
        // the alive set goes straight to cooldown in that same call.
        if (active()) { participants.retainAll(alive); if (participants.isEmpty()) { finish(now); return; } }
        switch (phase) {
            case DORMANT -> { if (!inside.isEmpty()) enter(Phase.COUNTDOWN, COUNTDOWN_TICKS); }
            case COUNTDOWN -> {
                if (inside.isEmpty()) { enter(Phase.DORMANT, 0); return; }
                // Participants are the players inside at the moment the count reaches zero; if
                // inside is empty on any earlier tick, the arena drops back to DORMANT.
                if (--remaining <= 0) { participants.clear(); participants.addAll(inside); startingPlayers = participants.size(); enter(Phase.OPENING, 140); }
            }
            case OPENING -> { if (--remaining <= 0) enter(Phase.WAVE1_TITLE, 100); }
            case WAVE1_TITLE -> { if (--remaining <= 0) enter(Phase.WAVE1, 0); }
            // Wave and boss phases ignore remaining and advance only once no enemies are alive.
            case WAVE1 -> { if (liveEnemies == 0) enter(Phase.WAVE2_TITLE, 100); }
            case WAVE2_TITLE -> { if (--remaining <= 0) enter(Phase.WAVE2, 0); }
            case WAVE2 -> { if (liveEnemies == 0) enter(Phase.BOSS_TITLE, 100); }
            case BOSS_TITLE -> { if (--remaining <= 0) enter(Phase.INTRO, INTRO_TICKS); }
            case INTRO -> { if (--remaining <= 0) enter(Phase.BOSS, 0); }
            case BOSS -> { if (liveEnemies == 0) finish(now); }
            case COOLDOWN -> { if (now >= cooldownUntil) enter(Phase.DORMANT, 0); }
        }
    }

    /**
     * Used for both a cleared boss and an emptied arena: now = 1,000 gives cooldownUntil =
     * 7,201,000.
     */
    public void finish(long now) { participants.clear(); cooldownUntil = now + COOLDOWN_MILLIS; enter(Phase.COOLDOWN, 0); }
    private void enter(Phase next, int ticks) { phase = next; remaining = ticks; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Phase", phase.name());
        tag.m_128405_("Remaining", remaining);
        tag.m_128405_("StartingPlayers", startingPlayers);
        tag.m_128356_("CooldownUntil", cooldownUntil);
        // Stored so load can rescale a saved intro when INTRO_TICKS differs.
        tag.m_128405_("IntroLength", INTRO_TICKS);
        ListTag values = new ListTag();
        participants.forEach(id -> values.add(NbtUtils.m_129226_(id)));
        tag.m_128365_("Participants", values);
        return tag;
    }

    public static ArenaProgress load(CompoundTag tag) {
        ArenaProgress state = new ArenaProgress();
        // An unknown or missing name leaves the default DORMANT.
        try { state.phase = Phase.valueOf(tag.m_128461_("Phase")); }
        catch (IllegalArgumentException ignored) {}
        state.remaining = Math.max(0, tag.m_128451_("Remaining"));
        if (state.phase == Phase.INTRO) {
            // Keep the elapsed intro time when the saved intro length differs from the current one
            int previous = tag.m_128441_("IntroLength") ? tag.m_128451_("IntroLength") : 140;
            // Example: saved length 140 with 40 remaining means 100 elapsed, so remaining becomes
            // 200 - 100 = 100; it never falls below 1, and a missing IntroLength counts as 140.
            state.remaining = Math.max(1, INTRO_TICKS - Math.max(0, previous - state.remaining));
        }
        state.startingPlayers = Math.max(0, tag.m_128451_("StartingPlayers"));
        state.cooldownUntil = tag.m_128454_("CooldownUntil");
        // Only entries of tag type 11 (int arrays) are read back as UUIDs.
        for (Tag value : tag.m_128437_("Participants", 11)) state.participants.add(NbtUtils.m_129233_(value));
        return state;
    }
}
