package com.ixritro.facelivenessiproov.controller.jallelor;

import com.ixritro.facelivenessiproov.input.FaceLiveness;
import com.jallelor.sdk.JalleLor;

/**
 * The face capture's options, made from a FaceLiveness config: its filter and whether screenshots
 * are allowed.
 */
public class IPOptions {
    private final JalleLor.Options options = new JalleLor.Options();

    public IPOptions(FaceLiveness faceLiveness) {
        options.setFilter(JalleLor.Options.Filter.valueOf(faceLiveness.getFilter().name()));
        options.setEnableScreenshots(faceLiveness.isEnableScreenshots());
    }

    public JalleLor.Options getIPOptions() {
        return options;
    }
}
