/*
 * Supplies the fixed line and reply options for each page of the Ijichi conversation. Pages and
 * actions are plain int codes: text maps a page to its line, and choices maps the same page code
 * to the Choice records offered. Only the MAIN page depends on caller state, through the
 * holdingOffering flag.
 */
package org.test.finger_bearer.npc;

import java.util.List;

public final class IjichiDialogue {
    /**
     * Page codes and action codes both count from 0, so MAIN and ASK_MISSIONS share the value 0;
     * keep the two sets apart when comparing.
     */
    public static final int MAIN = 0, BRIEFING = 1, SHOW_ITEM = 2, MISSIONS = 3, NO_MISSIONS = 4, SEARCHING = 5;
    public static final int ASK_MISSIONS = 0, CLOSE = 1, SHOW = 2, GIVE = 3, BACK = 4, SELECT_VEIL = 5, READY = 6;
    public record Choice(int action, String text) {}

    private IjichiDialogue() {
    }

    public static String text(int page) {
        return switch (page) {
            case MAIN -> "Need anything?";
            case BRIEFING -> "Great! Got word of a suspicious veil that's been put up, need you to go over there and eliminate any curses in the area, this will likely not be easy, so if you want you can bring a few friends with you. Once you're ready, I'll teleport you over there!";
            case SHOW_ITEM -> "Fascinating Item... Hey if you could bring me this stuff any time you find some, that would be really great, I need to study this, ill make it worth your while";
            case MISSIONS -> "Actually yes there are, which one would you like to do?";
            case NO_MISSIONS -> "At this moment, there are no available mission for you to do, maybe get a little bit stronger, to get more opportunity's open for you.";
            // SEARCHING has no case of its own and shares this line with any unknown page.
            default -> "Checking available missions...";
        };
    }

    public static List<Choice> choices(int page, boolean holdingOffering) {
        return switch (page) {
            case BRIEFING -> List.of(new Choice(READY, "I'm Ready!"), new Choice(CLOSE, "Nevermind, I'm not ready."));
            case SHOW_ITEM -> List.of(new Choice(BACK, "Sure thing."));
            case MISSIONS -> List.of(new Choice(SELECT_VEIL, "Suspicious Veil"));
            case NO_MISSIONS -> List.of(new Choice(CLOSE, "Alright."));
            // SHOW and GIVE are offered only when holdingOffering is true; otherwise MAIN has just
            // the two replies.
            case MAIN -> holdingOffering
                    ? List.of(new Choice(ASK_MISSIONS, "Got any missions that I could do?"), new Choice(CLOSE, "Nope"), new Choice(SHOW, "Show ???"), new Choice(GIVE, "Give ???"))
                    : List.of(new Choice(ASK_MISSIONS, "Got any missions that I could do?"), new Choice(CLOSE, "Nope"));
            // SEARCHING and unknown pages get an empty list, so their text shows with no replies.
            default -> List.of();
        };
    }
}
