/*
 * Forwards each Fragment lifecycle callback to a template method that subclasses override. Every
 * callback except onCreateView calls super first and then its hook, so the hook runs after the
 * base class has finished that step. Only createView must be written; the other hooks do nothing
 * by default.
 */
package com.ralderia.app.plat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support Fragment whose lifecycle callbacks run template methods (createView, attach, create,
 * createOptionsMenu, activityCreated, saveInstanceState, detach) that subclasses override.
 */
public abstract class FxFragment extends Fragment {
    /**
     * Does not call super; the view createView returns becomes the fragment's root, and null
     * leaves the fragment without a UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Android calls this only after setHasOptionsMenu(true), so createOptionsMenu never runs
        // otherwise.
        super.onCreateOptionsMenu(menu, inflater);
        createOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // saveInstanceState writes into the same bundle super has just filled.
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detach();
    }

    /**
     * Returns the fragment's root view.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The hooks below are empty, so a subclass overrides only the ones it needs.
     */
    public void attach(Activity activity) {
    }

    public void create(Bundle savedInstanceState) {
    }

    public void createOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void activityCreated(Bundle savedInstanceState) {
    }

    public void saveInstanceState(Bundle outState) {
    }

    public void detach() {
    }
}
