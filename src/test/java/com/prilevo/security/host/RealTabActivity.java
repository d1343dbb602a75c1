package com.prilevo.security.host;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets TabActivity run its own code (Robolectric's default gives a detached TabHost). */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {}
