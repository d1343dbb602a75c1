package com.prilevo.security.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code (Robolectric's default only records the tabs). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {}
