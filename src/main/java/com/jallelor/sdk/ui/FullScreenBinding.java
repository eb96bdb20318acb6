/*
 * Builds a typed holder for the full-screen layout. inflate() inflates the layout without a
 * parent, and bind() looks up each required child view by ID, casts it to its widget type and
 * passes them all to the private constructor. If any lookup returns null, bind() throws a
 * NullPointerException naming the first missing resource. The root FrameLayout serves as both the
 * root returned by getRoot() and the public container field. Every method also advances two shared
 * static counters modulo 128, and the parity of each new value picks the branch, so the path taken
 * depends on all earlier calls into the class.
 */
package com.jallelor.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallelor.sdk.R;
import com.jallelor.sdk.view.HovalView;
import com.jallelor.sdk.view.LivenessDebugOverlay;
import com.jallelor.sdk.view.ShimmerImageView;
import com.jallelor.sdk.render.RendererView;

/**
 * Implements ViewBinding so callers that only need getRoot() can take it. Every view field except
 * header is final and set once in the constructor.
 */
public final class FullScreenBinding implements ViewBinding {

    // Counters that drive the opaque branch checks in every method.
    private static int branchCounter = 1;
    /**
     * Starts at 0, and branchCounter starts at 1. Each update adds a positive amount to a value
     * already in 0..127 and takes the result modulo 128, so both stay in 0..127 and only their
     * parity is tested.
     */
    private static int branchState;
    public final ImageView closeButton;

    /**
     * Holds the same FrameLayout object as rootLayout, since bind() casts the root view for each.
     */
    public final FrameLayout container;

    public final FrameLayout headerContainer;

    public final HovalView hovalView;

    public final ImageView imageHistogramPreView;

    public final ShimmerImageView jallelorLogoView;

    public final LivenessDebugOverlay livenessDebugOverlay;

    public final ImageView logoImageView;

    public final TextView promptTextView;

    public final RendererView rendererView;

    public final AppCompatTextView textViewDebug;

    public final AppCompatTextView titleTextView;

    /**
     * The inflated layout root, returned by both getRoot() and getRootLayout().
     */
    private final FrameLayout rootLayout;

    /**
     * Kept only inside this class; unlike the public view fields, nothing exposes it.
     */
    private LinearLayout header;

    /**
     * Only bind() calls this, and only after every lookup has returned non-null, so none of the
     * stored views is null.
     */
    private FullScreenBinding(FrameLayout rootLayout, ImageView closeButton, FrameLayout container, LinearLayout header, FrameLayout headerContainer, HovalView hovalView, ImageView imageHistogramPreView, ShimmerImageView jallelorLogoView, LivenessDebugOverlay livenessDebugOverlay, ImageView logoImageView, TextView promptTextView, RendererView rendererView, AppCompatTextView textViewDebug, AppCompatTextView titleTextView) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.container = container;
        this.header = header;
        this.headerContainer = headerContainer;
        this.hovalView = hovalView;
        this.imageHistogramPreView = imageHistogramPreView;
        this.jallelorLogoView = jallelorLogoView;
        this.livenessDebugOverlay = livenessDebugOverlay;
        this.logoImageView = logoImageView;
        this.promptTextView = promptTextView;
        this.rendererView = rendererView;
        this.textViewDebug = textViewDebug;
        this.titleTextView = titleTextView;
    }

    /**
     * Entry point for callers; the views it inflates are not attached to any parent hierarchy.
     */
    public static FullScreenBinding inflate(LayoutInflater layoutInflater) {
        int state = branchState;
        // The bit expression equals state + 17, because (a|b)*2 - (a^b) is a + b. With branchState
        // at 0 this gives 17, which is odd, so the ternary yields 80 and inflateLayout's result is
        // returned.
        int next = ((state | 0x11) << 1) - (state ^ 0x11);
        branchCounter = next % 128;
        if ((next % 2 == 0 ? 91 : 80) != 91) {
            return inflateLayout(layoutInflater);
        }
        inflateLayout(layoutInflater);
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Does the inflation and binding, updating branchState before the call to bind() and
     * branchCounter after it.
     */
    private static FullScreenBinding inflateLayout(LayoutInflater layoutInflater) {
        int counter = branchCounter;
        int doubled = (counter ^ 0x75 | counter & 0x75) << 1;
        int negated = -(~counter & 0x75 | counter & ~0x75);
        // doubled is 2*(counter|0x75) and negated is -(counter^0x75), so the same identity gives
        // counter + 117. After inflate() set branchCounter to 17, this stores 134 % 128 = 6.
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        branchState = next % 128;
        int parity = next % 2;
        // With a null root and false for attaching, LayoutInflater builds the views detached, and
        // bind() then checks each required child.
        FullScreenBinding binding = bind(layoutInflater.inflate(R.layout.activity_full_screen, null, false));
        int state = branchState;
        int toggled = state & ~0x23 | ~state & 0x23;
        int carry = (state & 0x23) << 1;
        // toggled plus carry is state + 0x23, and the binding is returned when the result is odd.
        // Following the trace, bind() leaves branchState at 82, so after is 117 and the binding is
        // returned.
        int after = ((toggled | carry) << 1) - (carry ^ toggled);
        branchCounter = after % 128;
        if ((after % 2 == 0 ? 66 : 17) != 66) {
            return binding;
        }
        int unused = 7 / 0;
        return binding;
    }

    /**
     * Expects the inflated root, which must be a FrameLayout. Children are looked up by ID in a
     * fixed order, and the nested checks reach the constructor only when every one is non-null.
     */
    private static FullScreenBinding bind(View view) {
        int state = branchState;
        int sum = (state ^ 0x44) + ((state & 0x44) << 1);
        // sum is state + 68. Or-ing with all ones makes the shifted term -2, so next is sum - 1,
        // that is state + 67.
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        branchCounter = next % 128;
        int parity = next % 2;
        // On the returning path, missingId is set just before each lookup. When a check fails and
        // control drops out of the nesting, the exception at the end therefore names that view.
        int missingId = R.id.jallelor__closeButtonImageView;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, missingId);
        // Each check compares the ternary result with the value picked for the non-null case, so a
        // null lookup skips to the exception.
        if ((closeButton != null ? 72 : 31) == 72) {
            int headerState = branchState;
            int headerShared = headerState & 0x45;
            int headerMixed = headerState ^ 0x45 | headerShared;
            // headerShared's bits all lie within headerMixed, which is state|0x45, so the sum is
            // state + 69. From branchState 6 this is 75, which is odd, so the lookups continue
            // below.
            int headerNext = (headerShared & headerMixed) + (headerMixed | headerShared);
            branchCounter = headerNext % 128;
            if ((headerNext % 2 == 0 ? 6 : 92) == 6) {
                FrameLayout container = (FrameLayout) view;
                LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.jallelor__header);
                throw null;
            }
            // The root view also serves as container, so container and rootLayout are the same
            // object.
            FrameLayout container = (FrameLayout) view;
            missingId = R.id.jallelor__header;
            LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if ((header != null ? 0 : 1) != 1) {
                missingId = R.id.jallelor_header_container;
                FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(view, missingId);
                if ((headerContainer != null ? 0 : 1) != 1) {
                    int hovalState = branchState;
                    // Reduces to state + 97, because ~-x - 1 with the leading minus cancels to
                    // -(state^0x61).
                    int hovalNext = ((hovalState ^ 0x61 | hovalState & 0x61) << 1) - ~-(~hovalState & 0x61 | hovalState & ~0x61) - 1;
                    branchCounter = hovalNext % 128;
                    int hovalParity = hovalNext % 2;
                    missingId = R.id.jallelor__hovalView;
                    HovalView hovalView = (HovalView) ViewBindings.findChildViewById(view, missingId);
                    if ((hovalView != null ? 0 : 1) != 1) {
                        int histogramState = branchState;
                        int histogramDoubled = (histogramState ^ 0x59 | histogramState & 0x59) << 1;
                        int histogramNegated = -(~histogramState & 0x59 | histogramState & ~0x59);
                        // Same form as in inflateLayout, giving state + 89. From 6 this is 95,
                        // which is odd, so the ternary gives 0 and the lookup below runs.
                        int histogramNext = (histogramDoubled ^ histogramNegated) + ((histogramNegated & histogramDoubled) << 1);
                        branchCounter = histogramNext % 128;
                        if ((histogramNext % 2 == 0 ? 9 : 0) != 0) {
                            ImageView imageHistogramPreView = (ImageView) ViewBindings.findChildViewById(view, R.id.jallelor__imageHistogramPreView);
                            throw null;
                        }
                        missingId = R.id.jallelor__imageHistogramPreView;
                        ImageView imageHistogramPreView = (ImageView) ViewBindings.findChildViewById(view, missingId);
                        int absentMark = 50;
                        // absentMark is the null marker here, and it is reused as the non-null
                        // value in the logo check, where the test is inverted to == null.
                        if ((imageHistogramPreView != null ? 32 : 50) != 50) {
                            int logoSum = branchCounter + 27 - 1;
                            // logoSum is branchCounter + 26, and or-ing with all ones turns this
                            // into logoSum - 1, so branchState becomes branchCounter + 25. From 95
                            // this is 120, which is even, so the check yields 1 and execution
                            // continues.
                            int logoNext = ((logoSum | 0xffffffff) << 1) - ~logoSum;
                            branchState = logoNext % 128;
                            if ((logoNext % 2 != 0 ? 0 : 1) != 1) {
                                ShimmerImageView jallelorLogoView = (ShimmerImageView) ViewBindings.findChildViewById(view, R.id.jallelor__jallelorLogoImageView);
                                throw null;
                            }
                            missingId = R.id.jallelor__jallelorLogoImageView;
                            ShimmerImageView jallelorLogoView = (ShimmerImageView) ViewBindings.findChildViewById(view, missingId);
                            if ((jallelorLogoView == null ? 48 : absentMark) != 48) {
                                missingId = R.id.jallelor__liveness_debug_overlay;
                                LivenessDebugOverlay livenessDebugOverlay = (LivenessDebugOverlay) ViewBindings.findChildViewById(view, missingId);
                                if ((livenessDebugOverlay != null ? 70 : 27) == 70) {
                                    int overlayCounter = branchCounter;
                                    int overlaySum = (overlayCounter & 0x74) + (overlayCounter | 0x74);
                                    // overlaySum is counter + 116, and adding (overlaySum | -1),
                                    // which is -1, gives counter + 115. From 95 this is 210 % 128
                                    // = 82.
                                    int overlayNext = (overlaySum & ~0) + (overlaySum | 0xffffffff);
                                    branchState = overlayNext % 128;
                                    int overlayParity = overlayNext % 2;
                                    missingId = R.id.jallelor__logoImageView;
                                    ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                    if ((logoImageView != null ? 49 : 14) == 49) {
                                        // Reads branchState but writes branchCounter, so this step
                                        // and the renderer step below both start from the same
                                        // state.
                                        int promptNext = branchState + 27;
                                        branchCounter = promptNext % 128;
                                        int promptParity = promptNext % 2;
                                        missingId = R.id.jallelor__promptTextView;
                                        TextView promptTextView = (TextView) ViewBindings.findChildViewById(view, missingId);
                                        if ((promptTextView != null ? 1 : 0) != 0) {
                                            int rendererNext = branchState + 111;
                                            branchCounter = rendererNext % 128;
                                            // From branchState 82, rendererNext is 193 % 128 = 65,
                                            // which is odd, so the check is false and the lookup
                                            // continues.
                                            if ((rendererNext % 2 == 0 ? 1 : 0) != 0) {
                                                RendererView rendererView = (RendererView) ViewBindings.findChildViewById(view, R.id.jallelor__rendererView);
                                                ((Object) null).hashCode();
                                                throw null;
                                            }
                                            missingId = R.id.jallelor__rendererView;
                                            RendererView rendererView = (RendererView) ViewBindings.findChildViewById(view, missingId);
                                            if ((rendererView != null ? 27 : 75) == 27) {
                                                missingId = R.id.jallelor__textViewDebug;
                                                AppCompatTextView textViewDebug = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                if ((textViewDebug != null ? 19 : 51) == 19) {
                                                    int titleState = branchState;
                                                    int titleDoubled = (titleState ^ 0x59 | titleState & 0x59) << 1;
                                                    int titleNegated = -(~titleState & 0x59 | titleState & ~0x59);
                                                    int titleNext = (titleDoubled ^ titleNegated) + ((titleNegated & titleDoubled) << 1);
                                                    branchCounter = titleNext % 128;
                                                    // titleNext is state + 89, the same sum as the
                                                    // histogram step. From 82 this is 171 % 128 = 43,
                                                    // which is odd, so the title lookup below runs.
                                                    if ((titleNext % 2 == 0 ? 0 : 1) != 1) {
                                                        AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.jallelor__titleTextView);
                                                        ((Object) null).hashCode();
                                                        throw null;
                                                    }
                                                    missingId = R.id.jallelor__titleTextView;
                                                    AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                    if (titleTextView != null) {
                                                        // The root is cast again for rootLayout, so it and
                                                        // container refer to one FrameLayout.
                                                        FullScreenBinding binding = new FullScreenBinding((FrameLayout) view, closeButton, container, header, headerContainer, hovalView, imageHistogramPreView, jallelorLogoView, livenessDebugOverlay, logoImageView, promptTextView, rendererView, textViewDebug, titleTextView);
                                                        int doneState = branchState;
                                                        // Equals state + 67, so from 82 this leaves
                                                        // branchCounter at 21 when the binding is returned.
                                                        int doneNext = ((doneState | 0x44) << 1) - (doneState ^ 0x44) - 1;
                                                        branchCounter = doneNext % 128;
                                                        int doneParity = doneNext % 2;
                                                        return binding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the stored ID into its
        // full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        int state = branchState;
        int shared = state & 0x47;
        // (state|0x47)&~shared is state^0x47, so next is state + 0x47.
        int next = ((state ^ 0x47 | shared) << 1) - ((state | 0x47) & ~shared);
        branchCounter = next % 128;
        int parity = next % 2;
        FrameLayout rootLayout = getRootLayout();
        // branchState + 81, and the root is returned when this is odd. With branchState at 82
        // after inflate(), getRootLayout() moves it to 86, so this is 167 % 128 = 39, odd, and the
        // root is returned.
        int after = branchState + 82 - 1;
        branchCounter = after % 128;
        if ((after % 2 == 0 ? 0 : 1) == 1) {
            return rootLayout;
        }
        throw null;
    }

    public final FrameLayout getRootLayout() {
        int state = branchState;
        int sum = (state ^ 0x64) + ((state & 0x64) << 1);
        // sum is state + 100, and adding (sum | -1) subtracts one, so counter is state + 99 modulo
        // 128.
        int next = (sum & ~0) + (sum | 0xffffffff);
        int counter = next % 128;
        branchCounter = counter;
        int parity = next % 2;
        FrameLayout rootLayout = this.rootLayout;
        // Adds 0x21 to counter, so branchState ends at the old state plus 132, which modulo 128 is
        // a step of 4.
        int after = (counter ^ 0x21) + ((counter & 0x21) << 1);
        branchState = after % 128;
        if ((after % 2 == 0 ? 0 : 1) != 0) {
            int unused = 19 / 0;
            return rootLayout;
        }
        return rootLayout;
    }
}
