/*
 * Holds one integer and several string constants shared across the app, each string's value equal
 * to its own name. A Kotlin-style Companion object exposes three of them through getters, and the
 * rest are reached only as static fields.
 */
package com.calridex.bookbillmanager.signaturecreator.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Constant {
    /**
     * Also returned by Companion.getPERMISSION_REQUEST_CODE().
     */
    public static final int PERMISSION_REQUEST_CODE = 5;
    public static final String EXTERNAL_FONT_DIRECTORY = "EXTERNAL_FONT_DIRECTORY";
    public static final String SIGNATURE_DIRECTORY_SECURE = "SIGNATURE_DIRECTORY_SECURE";
    public static final String SIGNATURE_DIRECTORY_OPEN = "SIGNATURE_DIRECTORY_OPEN";
    public static final String COMPANY_NAME = "COMPANY_NAME";

    /**
     * Created once at class load; the null marker only selects the public constructor.
     */
    public static final Constant.Companion Companion = new Constant.Companion((DefaultConstructorMarker) null);

    public static final String INTENT_SINGLE_SIGNATURE_PATH = "INTENT_SINGLE_SIGNATURE_PATH";

    public static final String FIRESTORE_COLLECTION_BACKGROUND = "FIRESTORE_COLLECTION_BACKGROUND";

    public static final String FIRESTORE_DOCUMENT_BACKGROUND_KEY = "FIRESTORE_DOCUMENT_BACKGROUND_KEY";

    public static final String FIRESTORE_ARRAY_IMAGES_KEY = "FIRESTORE_ARRAY_IMAGES_KEY";


    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getPERMISSION_REQUEST_CODE() {
            return PERMISSION_REQUEST_CODE;
        }

        public final String getSIGNATURE_DIRECTORY_SECURE() {
            return SIGNATURE_DIRECTORY_SECURE;
        }

        public final String getINTENT_SINGLE_SIGNATURE_PATH() {
            return INTENT_SINGLE_SIGNATURE_PATH;
        }

    }
}
