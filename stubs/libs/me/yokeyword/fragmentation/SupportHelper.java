// Stand-in for the Fragmentation library (me.yokeyword), which no registry here serves:
// only the members this project calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;

public class SupportHelper {

    /**
     * The added fragment of that class, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        return (T) fragmentManager.findFragmentByTag(fragmentClass.getName());
    }
}
