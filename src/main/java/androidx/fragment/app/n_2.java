package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bridge: the Fragment under the renamed members that the app's fragments override and call.
 * y = onCreate, z = onCreateView, F = onResume, E = onPause, A = onDestroy, U = setUserVisibleHint,
 * w = onActivityResult; m = getActivity, n = getChildFragmentManager, s = getResources,
 * v = getString, V = startActivity, T = setArguments; field h = the arguments, field E = the
 * lifecycle's "called" flag, which the real Fragment keeps itself.
 */
public class n_2 extends Fragment {

    public boolean E;
    public Bundle h;

    public void y(Bundle savedInstanceState) { }
    public View z(LayoutInflater inflater, ViewGroup container) { return null; }
    public void F() { }
    public void E() { }
    public void A() { }
    public void U(boolean isVisibleToUser) { }
    public void w(int requestCode, int resultCode, Intent data) { }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = getArguments();
        y(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return z(inflater, container);
    }

    @Override public void onResume() { super.onResume(); F(); }
    @Override public void onPause() { super.onPause(); E(); }
    @Override public void onDestroy() { super.onDestroy(); A(); }
    @Override public void setUserVisibleHint(boolean isVisibleToUser) { super.setUserVisibleHint(isVisibleToUser); U(isVisibleToUser); }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); w(requestCode, resultCode, data); }

    public final FragmentActivity m() { return getActivity(); }
    public final FragmentManager n() { return getChildFragmentManager(); }
    public final Resources s() { return getResources(); }
    public final String v(int resId) { return getString(resId); }
    public final void V(Intent intent) { startActivity(intent); }
    public final void T(Bundle args) { setArguments(args); h = args; }
}
