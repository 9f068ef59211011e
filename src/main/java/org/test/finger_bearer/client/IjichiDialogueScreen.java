/*
 * Shows a dialogue panel for one NPC conversation. `receive` opens the screen only for an initial
 * packet, and otherwise routes packets to `update` when their NPC and session match the open
 * screen. The typewriter reveals the page text over time, and choices appear only once it
 * finishes. Picking a choice sends its action with a fresh request number and blocks further picks
 * until a packet echoes that number. A GIVE pick records the click point, so the matching reply
 * can spawn a fading reputation popup there. The screen closes itself when the player or world is
 * missing, or after 20 ticks when the entity is gone or out of reach.
 */
package org.test.finger_bearer.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;
import org.test.finger_bearer.entity.IjichiEntity;
import org.test.finger_bearer.network.IjichiNetwork;
import org.test.finger_bearer.npc.IjichiDialogue;
import org.test.finger_bearer.sound.FingerBearerSounds;

public final class IjichiDialogueScreen extends Screen {
    private static final String NAME = "Kiyotaka Ijichi";
    private static final ResourceLocation SKIN = new ResourceLocation("finger_bearer", "textures/entity/kiyotaka_ijichi.png");
    private static final ResourceLocation FINGER = new ResourceLocation("finger_bearer", "textures/gui/ijichi_finger.png");

    private final int entityId;
    private final UUID npc;
    private final UUID session;
    /**
     * A scale of .8 makes the text appear at 80 percent of the typewriter's word-based rate.
     */
    private final IjichiTypewriter writer = new IjichiTypewriter(.8D);
    /**
     * Entries are pruned after 850 ms in the tick method, the same span over which they fade when
     * drawn.
     */
    private final List<RepPopup> popups = new ArrayList<>();
    private int page;
    private int selected;
    private int ticks;
    /**
     * nextRequest counts up once per sent choice, and pendingRequest holds the last one sent.
     * waiting stays true until an update packet carries that same number.
     */
    private int nextRequest;
    private int pendingRequest;
    /**
     * Set on an advance key press and cleared on release, so a held Enter or Space advances only
     * once.
     */
    private boolean advanceHeld;
    private boolean waiting;
    private boolean hasOffering;
    private DonationClick donationClick;
    /**
     * The -1 values mean no pointer position has been seen yet; the mouse-move handler returns
     * early when the position repeats.
     */
    private double mouseX = -1D;
    private double mouseY = -1D;

    public IjichiDialogueScreen(IjichiNetwork.DialoguePacket packet) {
        super(Component.m_237113_(NAME));
        this.entityId = packet.entityId();
        this.npc = packet.npc();
        this.session = packet.session();
        this.page = packet.page();
        this.hasOffering = packet.hasOffering();
        this.writer.set(IjichiDialogue.text(this.page));
    }

    /**
     * A packet with open false closes only a dialogue for the same NPC, whatever its session. An
     * open packet updates the matching screen, or opens a new one only if it is initial, so a
     * non-initial packet for another session is dropped.
     */
    public static void receive(IjichiNetwork.DialoguePacket packet) {
        Minecraft client = Minecraft.m_91087_();
        if (!packet.open()) {
            if (client.f_91080_ instanceof IjichiDialogueScreen dialogue && dialogue.npc.equals(packet.npc())) client.m_91152_(null);
            return;
        }

        if (client.f_91080_ instanceof IjichiDialogueScreen dialogue && dialogue.npc.equals(packet.npc()) && dialogue.session.equals(packet.session())) dialogue.update(packet);
        else if (packet.initial()) client.m_91152_(new IjichiDialogueScreen(packet));
    }

    private void update(IjichiNetwork.DialoguePacket packet) {
        // The selection resets only on a page change. It is then clamped to the current choice
        // count: selected 3 with 2 choices becomes 1, and with no choices max(0, -1) gives 0.
        if (this.page != packet.page()) {
            this.page = packet.page();
            this.selected = 0;
            this.writer.set(IjichiDialogue.text(this.page));
        }
        this.hasOffering = packet.hasOffering();
        this.selected = Math.max(0, Math.min(this.selected, IjichiDialogue.choices(this.page, hasOffering).size() - 1));
        if (packet.request() == pendingRequest) waiting = false;
        // The popup appears only for the reply to the GIVE request and only when it reports a
        // positive gain; donationClick is cleared either way.
        if (donationClick != null && packet.request() == donationClick.request) {
            if (packet.repGain() > 0) popups.add(new RepPopup(donationClick.x, donationClick.y, Util.m_137550_(), packet.repGain()));
            donationClick = null;
        }
    }

    private List<IjichiDialogue.Choice> options() {
        // This stays empty until the text is fully revealed, so clicks and keys skip text instead
        // of picking options.
        return writer.done() ? IjichiDialogue.choices(page, hasOffering) : List.of();
    }

    private int panelHeight() {
        // Measuring the full page text rather than the revealed part keeps the panel size fixed
        // while typing.
        int textLines = f_96547_.m_92923_(Component.m_237113_(IjichiDialogue.text(page)), Math.max(40, boxWidth() - 20)).size();
        int optionsHeight = IjichiDialogue.choices(page, hasOffering).size() * 13;
        // Each wrapped line adds 11 px, each choice 13 px, plus 32 px of padding, clamped between
        // 120 and the height minus 24. For example, 4 lines and 3 choices give 32+44+39 = 115,
        // which is raised to 120.
        int desired = 32 + textLines * 11 + optionsHeight;
        return Math.min(f_96544_ - 24, Math.max(120, desired));
    }

    private int top() {
        return f_96544_ - panelHeight();
    }

    private int boxWidth() {
        // This is 86 percent of the width with at least 8 px left on each side: width 400 gives
        // min(384, 344) = 344.
        return Math.min(f_96543_ - 16, Math.round(f_96543_ * .86F));
    }

    private int left() {
        return (f_96543_ - boxWidth()) / 2;
    }

    private int right() {
        return left() + boxWidth();
    }

    private int optionY(int index, int total) {
        // Options stack upward from 18 px above the bottom, with the last index lowest. With 3
        // options, index 0 sits 26 px above index 2.
        return f_96544_ - 18 - (total - 1 - index) * 13;
    }

    private int optionX(String option) {
        // Options are right-aligned 10 px inside the panel, and the finger icon starts 34 px left
        // of the text.
        return right() - 10 - f_96547_.m_92895_(option);
    }

    private int fingerX(String option) {
        return optionX(option) - 34;
    }

    @Override
    public void m_86600_() {
        ticks++;
        if (f_96541_.f_91074_ == null || f_96541_.f_91073_ == null) {
            m_7379_();
            return;
        }
        // Close once the NPC is gone or out of reach, after a short grace period
        if (ticks > 20) {
            Entity target = f_96541_.f_91073_.m_6815_(entityId);
            if (!(target instanceof IjichiEntity) || target.m_213877_() || f_96541_.f_91074_.m_20280_(target) > 64D) {
                m_7379_();
                return;
            }
        }
        // Every 40th call sends action -1 for this session, without a request number.
        if (ticks % 40 == 0) IjichiNetwork.action(npc, session, -1);
        writer.tick();
        popups.removeIf(popup -> Util.m_137550_() - popup.created >= 850L);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int top = top();
        // The main panel runs from top() to 8 px above the bottom; the name tag box above it is as
        // wide as the name plus 18 px.
        box(g, left(), top, right(), f_96544_ - 8);

        int nameWidth = f_96547_.m_92895_(NAME) + 18;
        box(g, left(), top - 21, left() + nameWidth, top - 2);
        g.m_280137_(f_96547_, NAME, left() + nameWidth / 2, top - 15, 0xFFFFFFFF);

        // The portrait side is a quarter of the height clamped to 40..64, but never more than the
        // space above the panel. It is skipped when that leaves less than 24 px.
        int portrait = Math.min(64, Math.min(Math.max(40, f_96544_ / 4), top - 3));
        if (portrait >= 24) {
            int px = right() - portrait;
            int py = top - portrait - 3;
            int size = portrait - 8;
            box(g, px, py, right(), py + portrait);
            // Face layer, then hat layer of the skin
            g.m_280411_(SKIN, px + 4, py + 4, size, size, 8F, 8F, 8, 8, 64, 64);
            g.m_280411_(SKIN, px + 4, py + 4, size, size, 40F, 8F, 8, 8, 64, 64);
        }

        // Only the revealed text is wrapped, so lines grow as the typewriter advances.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(writer.shown()), boxWidth() - 20);
        for (int i = 0; i < lines.size(); i++) g.m_280649_(f_96547_, lines.get(i), left() + 10, top + 12 + i * 11, 0xFFFFFFFF, false);

        List<IjichiDialogue.Choice> choices = options();
        for (int i = 0; i < choices.size(); i++) {
            String option = choices.get(i).text();
            int y = optionY(i, choices.size());
            g.m_280056_(f_96547_, option, optionX(option), y, i == selected ? 0xFFFFFFFF : 0xFFB0B0B0, false);
            if (i == selected) g.m_280411_(FINGER, fingerX(option), y - 10, 28, 28, 0F, 0F, 64, 64, 64, 64);
        }
        // The hint shows only while text is still typing.
        if (!writer.done()) g.m_280056_(f_96547_, "Enter / Space", left() + 10, f_96544_ - 21, 0xFF909090, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // Popups are drawn after the superclass call so they sit over everything else on the
        // screen.
        for (RepPopup popup : popups) {
            // age runs from 0 to 1 over 850 ms and alpha falls linearly. At 425 ms alpha is 127
            // and the text has risen 8 px; alpha under 5 or a negative age is skipped.
            float age = (Util.m_137550_() - popup.created) / 850F;
            int alpha = (int) (255F * (1F - age));
            if (alpha < 5 || age < 0F) continue;
            g.m_280168_().m_85836_();
            g.m_280168_().m_85837_(popup.x, popup.y - age * 16F, 0D);
            g.m_280168_().m_85841_(.65F, .65F, 1F);
            // alpha goes into the top byte of the colour, above a fixed green RGB.
            g.m_280056_(f_96547_, "+" + popup.gain + " Rep", 0, 0, alpha << 24 | 0x66DD77, false);
            g.m_280168_().m_85849_();
        }
    }

    /**
     * A white rectangle with a black one inset by 1 px leaves a 1 px white border.
     */
    private static void box(GuiGraphics g, int left, int top, int right, int bottom) {
        g.m_280509_(left, top, right, bottom, 0xFFFFFFFF);
        g.m_280509_(left + 1, top + 1, right - 1, bottom - 1, 0xFF000000);
    }

    static void sound(SoundEvent event, float volume) {
        // The typewriter also calls this, for its typing sound.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(event, 1F, volume));
    }

    private void select(int index) {
        // The hover sound plays only on an actual change, so repeated pointer moves over one
        // option stay silent.
        if (selected == index) return;
        selected = index;
        sound(FingerBearerSounds.IJICHI_HOVER.get(), .6F);
    }

    private void advance(double mouseX, double mouseY) {
        // While text is typing, a press only reveals the rest; a later press sends the selected
        // choice unless an earlier request is still unanswered.
        if (!writer.done()) {
            writer.skip();
            return;
        }
        if (waiting) return;
        List<IjichiDialogue.Choice> choices = options();
        if (choices.isEmpty() || selected >= choices.size()) return;
        int action = choices.get(selected).action();
        sound(FingerBearerSounds.IJICHI_SELECT.get(), .65F);
        // Because of the pre-increment, the first request sent is number 1.
        int request = ++nextRequest;
        pendingRequest = request;
        waiting = true;
        // Only GIVE keeps the click point, for the reputation popup on its reply.
        if (action == IjichiDialogue.GIVE) donationClick = new DonationClick(request, mouseX, mouseY);
        IjichiNetwork.action(npc, session, action, request);
        // CLOSE closes the screen right after sending.
        if (action == IjichiDialogue.CLOSE) m_7379_();
    }

    @Override
    public void m_94757_(double mouseX, double mouseY) {
        // Nothing is recomputed when the pointer has not moved.
        if (mouseX == this.mouseX && mouseY == this.mouseY) return;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        List<IjichiDialogue.Choice> choices = options();
        for (int i = 0; i < choices.size(); i++) {
            int y = optionY(i, choices.size());
            // The hit box spans from the finger icon to 2 px inside the right edge, and from 2 px
            // above to 11 px below the option's y. Where boxes overlap, the last match wins.
            if (mouseX >= fingerX(choices.get(i).text()) && mouseX < right() - 2 && mouseY >= y - 2 && mouseY < y + 11) select(i);
        }
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER || key == GLFW.GLFW_KEY_SPACE) {
            if (key == GLFW.GLFW_KEY_SPACE) {
                // Swallow the space press so it does not leak into the bound key mapping
                f_96541_.f_91066_.f_92089_.m_7249_(false);
                while (f_96541_.f_91066_.f_92089_.m_90859_()) {
                }
            }
            List<IjichiDialogue.Choice> choices = options();
            // Keyboard advances pass the middle of the selected option's text as the click point,
            // so a GIVE popup appears over that option.
            String option = choices.isEmpty() ? "" : choices.get(Math.min(selected, choices.size() - 1)).text();
            if (!advanceHeld) advance(optionX(option) + f_96547_.m_92895_(option) / 2D, optionY(selected, choices.size()));
            // This marks the key held and returns true in one step.
            return advanceHeld = true;
        }
        List<IjichiDialogue.Choice> choices = options();
        if (!choices.isEmpty() && (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_W || key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_S)) {
            // floorMod wraps in both directions: with 3 choices, Up from 0 gives 2 and Down from 2
            // gives 0.
            select(Math.floorMod(selected + (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_W ? -1 : 1), choices.size()));
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER || key == GLFW.GLFW_KEY_SPACE) {
            // Releasing any of the three keys re-arms advancing for the next press.
            advanceHeld = false;
            return true;
        }
        return super.m_7920_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons go to the superclass.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        List<IjichiDialogue.Choice> choices = options();
        for (int i = 0; i < choices.size(); i++) {
            if (mouseX >= fingerX(choices.get(i).text()) && mouseX < right() - 2 && mouseY >= optionY(i, choices.size()) - 2 && mouseY < optionY(i, choices.size()) + 11) {
                select(i);
                advance(mouseX, mouseY);
                return true;
            }
        }
        // A click outside the options while typing skips the text; once the text is done, such
        // clicks return false.
        if (!writer.done()) {
            advance(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Also runs when the screen closes itself for distance, a missing world or CLOSE.
        sound(FingerBearerSounds.IJICHI_CANCEL.get(), .65F);
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        // Action -2 is sent however the screen closed, including closes triggered by receive, as
        // long as both checked values are non-null.
        if (f_96541_ != null && f_96541_.m_91403_() != null) IjichiNetwork.action(npc, session, -2);
        super.m_7861_();
    }

    private record DonationClick(int request, double x, double y) {
    }

    /**
     * created is a millisecond timestamp, aged against 850 ms in both the tick and draw methods.
     */
    private record RepPopup(double x, double y, long created, int gain) {
    }
}
