package com.obderen.gungunbook.bean;

import com.obderen.business.launch.ui.splash.model.LaunchScreenData;

/**
 * The splash screen the server picks for the reader's sex; the home opens its link.
 */
public class ScreenBean extends LaunchScreenData {
}
