package com.prilevo.security.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Lets TabHost.TabSpec run its own code. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {}
