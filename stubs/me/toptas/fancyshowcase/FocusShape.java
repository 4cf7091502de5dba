package me.toptas.fancyshowcase;

/**
 * Stand-in for FancyShowCaseView's FocusShape (me.toptas.fancyshowcase is served by no reachable
 * registry): the one shape this app asks for.
 */
public enum FocusShape {
    ROUNDED_RECTANGLE
}
