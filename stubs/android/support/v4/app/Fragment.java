// Stand-in for the support library's Fragment under the short names that the app calls and
// overrides; built on the platform android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseFragmentActivity;

public class Fragment extends android.app.Fragment {

    public static Fragment instantiate(Context context, String name, Bundle args) {
        return (Fragment) android.app.Fragment.instantiate(context, name, args);
    }

    public BaseFragmentActivity g() {
        return (BaseFragmentActivity) getActivity();
    }

    public Resources h() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    public void a(Activity activity) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        a();
    }

    public void a() {
    }

    @Override
    public void onPause() {
        super.onPause();
        b();
    }

    public void b() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c();
    }

    public void c() {
    }
}
