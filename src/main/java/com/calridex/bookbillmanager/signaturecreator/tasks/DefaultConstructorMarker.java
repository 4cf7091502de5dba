package com.calridex.bookbillmanager.signaturecreator.tasks;

/**
 * Private constructor and no factory, so parameters of this type receive only null.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {}
}
