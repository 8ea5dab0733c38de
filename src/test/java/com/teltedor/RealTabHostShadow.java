package com.teltedor;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default ShadowTabHost / ShadowTabSpec fake addTab(), setIndicator(), setCurrentTab()
 * and never add the indicator views to the TabWidget. Registering these empty shadows via
 * {@code @Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})}
 * replaces them, so the real framework TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {}
}
