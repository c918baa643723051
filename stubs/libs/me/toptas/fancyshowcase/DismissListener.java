package me.toptas.fancyshowcase;

/**
 * Replacement for the show-case listener: told when a show case goes away.
 */
public interface DismissListener {

    /** The user tapped the show case away; id is the show case's id, null here. */
    void onDismiss(String id);

    /** The show case was not shown; never called here, as show cases have no id to be remembered by. */
    void onSkipped(String id);
}
