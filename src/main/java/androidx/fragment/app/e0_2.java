package androidx.fragment.app;

/**
 * Bridge: FragmentPagerAdapter under its renamed name (the talk writer's pages).
 */
public abstract class e0_2 extends FragmentPagerAdapter {
    public e0_2(FragmentManager fm) {
        super(fm);
    }
}
