/*
 * Builds chained onboarding overlays with FancyShowCaseView for two walkthroughs: three overlays
 * over signature options, and four overlays that start with a full-screen general page. Each queue
 * method builds every overlay of its walkthrough before showing anything and stores them in the
 * public fields, because each click handler reads the next overlay from a field only when clicked.
 * Clicking an overlay's button hides that overlay and shows the next stored one, and the last
 * button hides its overlay and calls the caller's OnIntroOverlayDismissed. The inflate callbacks
 * share updateMessageTextViewProperties to make the message text scroll.
 */
package com.calridex.bookbillmanager.signaturecreator.utils;

import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calridex.bookbillmanager.R;

import kotlin.Pair;
import kotlin.Triple;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * Builds FancyShowCaseView overlays for two intro sequences, keeps them in public fields and shows
 * them one after another. Each overlay closes only through its own button.
 */
public final class AppIntroOverlayHelper {

    /**
     * Fields for the manual walkthrough, null until manualShowCaseQueue runs and reassigned on
     * every call; click handlers read them at click time, not when the overlays are built.
     */
    public FancyShowCaseView manualGeneralShowCaseView;
    public FancyShowCaseView manualSettingsShowCaseView;
    public FancyShowCaseView manualSaveShowCaseView;
    public FancyShowCaseView manualClearShowCaseView;
    /**
     * Fields for the signature-option walkthrough, set by signatureOptionsShowCaseQueue and read
     * by its click handlers in the same way as the manual fields.
     */
    public FancyShowCaseView signatureOptionExportToPdf;
    public FancyShowCaseView signatureOptionShare;
    public FancyShowCaseView signatureOptionDelete;


    /**
     * Each Triple is (view to highlight, overlay layout resource, button id in that layout). The
     * layout must contain that button plus txtAppIntroTitle, txtAppIntroMessage and
     * introOverlayNext. Otherwise findViewById returns null and the inflate callback throws. This
     * builds and stores the three overlays and shows the first; each button shows the next.
     */
    public final void signatureOptionsShowCaseQueue(final AppCompatActivity context,
                                                    final Triple<? extends View, Integer, Integer> exportOverlayTriple,
                                                    final Triple<? extends View, Integer, Integer> shareOverlayTriple,
                                                    final Triple<? extends View, Integer, Integer> deleteOverlayTriple,
                                                    final OnIntroOverlayDismissed listener) {

        // First overlay: focuses on the Triple's view with a rounded-rectangle cutout of corner
        // radius 50 and no focus animation; every focused overlay in this class repeats these same
        // builder options.
        signatureOptionExportToPdf = (new FancyShowCaseView.Builder(context))
                .focusOn(exportOverlayTriple.getFirst())
                .customView(exportOverlayTriple.getSecond(), new OnViewInflateListener() {
                    // Runs when the overlay's layout is inflated; it wires the button and then
                    // fills the shared title, message and icon views of that layout.
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        // The button is found by the id passed in the Triple, which can differ
                        // from the introOverlayNext view whose icon is set below.
                        final AppCompatImageView btnOverlayNext = view.findViewById(exportOverlayTriple.getThird());
                        btnOverlayNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // The field is read when the button is clicked, not captured at
                                // build time, so the handler hides whatever overlay the field
                                // holds at that moment.
                                FancyShowCaseView showCaseView = signatureOptionExportToPdf;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // signatureOptionShare is assigned before this method returns, so
                                // it is set by the time a user can click this button.
                                signatureOptionShare.show();
                            }
                        });
                        // Lets the message scroll when its text is longer than the text view can
                        // show at once.
                        updateMessageTextViewProperties(view);
                        final AppCompatTextView txtAppIntroTitle = view.findViewById(R.id.txtAppIntroTitle);
                        // Title and message come from string resources specific to the export
                        // option; each later overlay follows the same pattern with its own
                        // strings.
                        txtAppIntroTitle.setText(context.getString(R.string.app_intro_title_signature_option_export_to_png_pdf));
                        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
                        txtAppIntroMessage.setText(context.getString(R.string.app_intro_message_signature_option_export_to_png_pdf));
                        final AppCompatImageView introOverlayNext = view.findViewById(R.id.introOverlayNext);
                        // Overlays that have a successor get ic_intro_next; only the last overlay
                        // of each walkthrough sets ic_intro_done.
                        introOverlayNext.setImageResource(R.drawable.ic_intro_next);
                    }
                })
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(50)
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();

        // Second overlay, built with the same options as the first and reached only through the
        // export overlay's button.
        signatureOptionShare = (new FancyShowCaseView.Builder(context))
                .focusOn(shareOverlayTriple.getFirst())
                .customView(shareOverlayTriple.getSecond(), new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        final AppCompatImageView btnOverlayNext = view.findViewById(shareOverlayTriple.getThird());
                        btnOverlayNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // Same click-time read of the field as in the export overlay's
                                // handler.
                                FancyShowCaseView showCaseView = signatureOptionShare;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // Advances to the last overlay of this walkthrough.
                                signatureOptionDelete.show();
                            }
                        });
                        updateMessageTextViewProperties(view);
                        final AppCompatTextView txtAppIntroTitle = view.findViewById(R.id.txtAppIntroTitle);
                        txtAppIntroTitle.setText(context.getString(R.string.app_intro_title_signature_option_share));
                        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
                        txtAppIntroMessage.setText(context.getString(R.string.app_intro_message_signature_option_share));
                        final AppCompatImageView introOverlayNext = view.findViewById(R.id.introOverlayNext);
                        introOverlayNext.setImageResource(R.drawable.ic_intro_next);
                    }
                })
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(50)
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();

        // Last signature-option overlay; its button ends the walkthrough instead of showing
        // another overlay.
        signatureOptionDelete = (new FancyShowCaseView.Builder(context))
                .focusOn(deleteOverlayTriple.getFirst())
                .customView(deleteOverlayTriple.getSecond(), new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        // Wired the same way as the other buttons, from the id in the Triple.
                        final AppCompatImageView btnOverlayDone = view.findViewById(deleteOverlayTriple.getThird());
                        btnOverlayDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                FancyShowCaseView showCaseView = signatureOptionDelete;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // Runs after the last overlay is hidden; listener must be non-null
                                // or this click throws NullPointerException.
                                listener.onDismiss();
                            }
                        });
                        updateMessageTextViewProperties(view);
                        final AppCompatTextView txtAppIntroTitle = view.findViewById(R.id.txtAppIntroTitle);
                        txtAppIntroTitle.setText(context.getString(R.string.app_intro_title_signature_option_delete));
                        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
                        txtAppIntroMessage.setText(context.getString(R.string.app_intro_message_signature_option_delete));
                        final AppCompatImageView introOverlayNext = view.findViewById(R.id.introOverlayNext);
                        // The done icon replaces the next icon here because no overlay follows.
                        introOverlayNext.setImageResource(R.drawable.ic_intro_done);
                    }
                })
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(50)
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();
        // If any showcase is already visible in this activity, nothing is shown: the three
        // overlays stay built and stored in the fields, but this method does not show them later.
        if (!FancyShowCaseView.isVisible(context)) {
            signatureOptionExportToPdf.show();
        }
    }

    /**
     * generalOverlayPair is (layout resource, button id) with no view to highlight. The Triples
     * keep the (view, layout, button id) order used in signatureOptionsShowCaseQueue. This
     * builds and stores the four overlays and shows the first.
     */
    public final void manualShowCaseQueue(final AppCompatActivity context,
                                          final Pair<Integer, Integer> generalOverlayPair,
                                          final Triple<? extends View, Integer, Integer> settingsOverlayTriple,
                                          final Triple<? extends View, Integer, Integer> saveOverlayTriple,
                                          final Triple<? extends View, Integer, Integer> clearOverlayTriple,
                                          final OnIntroOverlayDismissed listener) {
        // The general overlay has no focusOn, focusShape or radius, so nothing is highlighted; its
        // inflate callback sets no title, message or icon, so the layout shows its own content and
        // needs only the button from the Pair.
        manualGeneralShowCaseView = (new FancyShowCaseView.Builder(context))
                .customView(generalOverlayPair.getFirst(), new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        // The button id is the Pair's second value; the first value is the layout
                        // resource passed to customView.
                        final AppCompatImageView btnOverlayNext = view.findViewById(generalOverlayPair.getSecond());
                        btnOverlayNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // Read at click time, like the other handlers, so it hides the
                                // overlay the field currently holds.
                                FancyShowCaseView showCaseView = manualGeneralShowCaseView;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // Moves to the settings overlay, the first one in this walkthrough
                                // that focuses on a view.
                                manualSettingsShowCaseView.show();
                            }
                        });
                    }
                })
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();

        // Second manual overlay, built with the same rounded-rectangle options as the
        // signature-option overlays.
        manualSettingsShowCaseView = (new FancyShowCaseView.Builder(context))
                .focusOn(settingsOverlayTriple.getFirst())
                .customView(settingsOverlayTriple.getSecond(), new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        final AppCompatImageView btnOverlayNext = view.findViewById(settingsOverlayTriple.getThird());
                        btnOverlayNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                FancyShowCaseView showCaseView = manualSettingsShowCaseView;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // Advances to the save overlay; manualSaveShowCaseView is assigned
                                // before this method returns, so it is set by click time.
                                manualSaveShowCaseView.show();
                            }
                        });
                        updateMessageTextViewProperties(view);
                        final AppCompatTextView txtAppIntroTitle = view.findViewById(R.id.txtAppIntroTitle);
                        // Title uses the general settings string; the message uses a string
                        // written for this intro step.
                        txtAppIntroTitle.setText(context.getString(R.string.settings));
                        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
                        txtAppIntroMessage.setText(context.getString(R.string.app_intro_setting));
                        final AppCompatImageView introOverlayNext = view.findViewById(R.id.introOverlayNext);
                        introOverlayNext.setImageResource(R.drawable.ic_intro_next);
                    }
                })
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(50)
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();

        manualSaveShowCaseView = (new FancyShowCaseView.Builder(context))
                .focusOn(saveOverlayTriple.getFirst())
                .customView(saveOverlayTriple.getSecond(), new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        final AppCompatImageView btnOverlayNext = view.findViewById(saveOverlayTriple.getThird());
                        btnOverlayNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                FancyShowCaseView showCaseView = manualSaveShowCaseView;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // Advances to the clear overlay, the last one in this walkthrough.
                                manualClearShowCaseView.show();
                            }
                        });
                        updateMessageTextViewProperties(view);
                        final AppCompatTextView txtAppIntroTitle = view.findViewById(R.id.txtAppIntroTitle);
                        txtAppIntroTitle.setText(context.getString(R.string.save));
                        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
                        txtAppIntroMessage.setText(context.getString(R.string.app_intro_save));
                        final AppCompatImageView introOverlayNext = view.findViewById(R.id.introOverlayNext);
                        introOverlayNext.setImageResource(R.drawable.ic_intro_next);
                    }
                })
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(50)
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();

        // Last manual overlay; like signatureOptionDelete, its button calls the listener instead
        // of showing another overlay.
        manualClearShowCaseView = (new FancyShowCaseView.Builder(context))
                .focusOn(clearOverlayTriple.getFirst())
                .customView(clearOverlayTriple.getSecond(), new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        final AppCompatImageView btnOverlayDone = view.findViewById(clearOverlayTriple.getThird());
                        btnOverlayDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                FancyShowCaseView showCaseView = manualClearShowCaseView;
                                if (showCaseView != null) {
                                    showCaseView.hide();
                                }
                                // Runs after the clear overlay is hidden; listener must be
                                // non-null or this click throws NullPointerException.
                                listener.onDismiss();
                            }
                        });
                        updateMessageTextViewProperties(view);
                        final AppCompatTextView txtAppIntroTitle = view.findViewById(R.id.txtAppIntroTitle);
                        txtAppIntroTitle.setText(context.getString(R.string.clear));
                        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
                        txtAppIntroMessage.setText(context.getString(R.string.app_intro_clear));
                        final AppCompatImageView introOverlayNext = view.findViewById(R.id.introOverlayNext);
                        // Done icon, since no overlay follows the clear step.
                        introOverlayNext.setImageResource(R.drawable.ic_intro_done);
                    }
                })
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(50)
                .closeOnTouch(false)
                .disableFocusAnimation()
                .build();
        // Same guard as the signature walkthrough: the general overlay is shown only when no
        // showcase is already visible, otherwise all four stay stored but unshown.
        if (!FancyShowCaseView.isVisible(context)) {
            manualGeneralShowCaseView.show();
        }
    }

    /**
     * Installs a new ScrollingMovementMethod on txtAppIntroMessage so its text can scroll inside
     * the view's bounds; the passed view must contain that id, or findViewById returns null and
     * this throws NullPointerException.
     */
    public final void updateMessageTextViewProperties(@NonNull View view) {
        final AppCompatTextView txtAppIntroMessage = view.findViewById(R.id.txtAppIntroMessage);
        txtAppIntroMessage.setMovementMethod(new ScrollingMovementMethod());
    }


    /**
     * Implemented by callers of both queue methods; onDismiss runs when the last overlay's button
     * is clicked, after that overlay is hidden.
     */
    public interface OnIntroOverlayDismissed {
        void onDismiss();
    }
}
