/*
 * Binds the home feed layout to a HomeFragment. inflate or bind creates an instance whose
 * constructor maps the layout's views into fields. setListener stores the fragment, marks it dirty
 * and schedules a rebind, and executeBindings then wires the create-event and search buttons to
 * the fragment through two cached click wrappers. mDirtyFlags, guarded by synchronized (this), is
 * the state shared between the setters and the binding pass: bit 0x1 marks a new listener and bit
 * 0x2 a full rebind. The remaining views get no bindings and are exposed for the fragment's own
 * code.
 */
package com.ixtaro.ixtaro.databinding;

import android.databinding.ViewDataBinding;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;

public class FragmentHomeBinding extends ViewDataBinding {
    /**
     * Always null here, as this layout binds no included sub-layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array built by mapBindings; the static block fills slots 3 to
     * 7, while slots 0 to 2 have no id entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final android.widget.ImageButton eventsImageButtonCreateEvent;
    public final android.widget.ImageButton eventsImageButtonSearch;
    public final android.widget.RelativeLayout homeFeedOnboardingLayout;
    public final android.widget.Button onboardingHomefeedExampleEventButton;
    public final android.support.v7.widget.RecyclerView recyclerHomeFeedUpcoming;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshHomeFeed;
    public final android.widget.RelativeLayout topCreateEventAndSearch;
    // variables
    private com.ixtaro.ixtaro.fragment.dashboard.HomeFragment mListener;
    /**
     * The click wrappers are kept across binding passes, so each pass retargets the same instance
     * through setValue instead of allocating a new one.
     */
    private com.ixtaro.ixtaro.databinding.FragmentHomeBinding.OnClickListenerImpl mListenerOnCreateEventAndroidViewViewOnClickListener;
    private com.ixtaro.ixtaro.databinding.FragmentHomeBinding.OnClickListenerImpl1 mListenerOnSearchUsersAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x2 before
     * the first pass.
     */
    private long mDirtyFlags = -1;
    private android.widget.LinearLayout rootLayout;

    public FragmentHomeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Eight slots: index 0 is the root, 1 and 2 are the two image buttons, and 3 to 7 are the
        // views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.eventsImageButtonCreateEvent = (android.widget.ImageButton) bindings[1];
        // Tags are cleared only on the views mapped without an id entry, which are the root and
        // both image buttons.
        this.eventsImageButtonCreateEvent.setTag(null);
        this.eventsImageButtonSearch = (android.widget.ImageButton) bindings[2];
        this.eventsImageButtonSearch.setTag(null);
        this.homeFeedOnboardingLayout = (android.widget.RelativeLayout) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.onboardingHomefeedExampleEventButton = (android.widget.Button) bindings[7];
        this.recyclerHomeFeedUpcoming = (android.support.v7.widget.RecyclerView) bindings[5];
        this.swipeRefreshHomeFeed = (android.support.v4.widget.SwipeRefreshLayout) bindings[4];
        this.topCreateEventAndSearch = (android.widget.RelativeLayout) bindings[3];
        setRootTag(root);
        // Marks a full rebind, so the buttons receive their click listeners (or null) on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x2 alone satisfies the 0x3 masks in executeBindings,
            // so the listener bit does not need to be kept.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has queued work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // BR.listener is the id that setListener also passes to notifyPropertyChanged.
            case BR.listener :
                setListener((com.ixtaro.ixtaro.fragment.dashboard.HomeFragment) variable);
                break;
            // Any id other than BR.listener returns false, so a caller can tell that this layout
            // has no such variable.
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(com.ixtaro.ixtaro.fragment.dashboard.HomeFragment Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 0x1 is tested by the 0x3 masks in executeBindings; two calls before a pass set
            // the same bit, and the last fragment stored is the one bound.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public com.ixtaro.ixtaro.fragment.dashboard.HomeFragment getListener() {
        return mListener;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the constructor passed 0), so no change callback can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixtaro.ixtaro.fragment.dashboard.HomeFragment listener = mListener;
        android.view.View.OnClickListener listenerOnCreateEventAndroidViewViewOnClickListener = null;
        com.ixtaro.ixtaro.databinding.FragmentHomeBinding.OnClickListenerImpl listenerOnCreateEventAndroidViewViewOnClickListenerJavaLangObjectNull = null;
        android.view.View.OnClickListener listenerOnSearchUsersAndroidViewViewOnClickListener = null;
        com.ixtaro.ixtaro.databinding.FragmentHomeBinding.OnClickListenerImpl1 listenerOnSearchUsersAndroidViewViewOnClickListenerJavaLangObjectNull = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null listener both locals stay null, and the buttons below get
            // setOnClickListener(null), dropping any earlier click handling.
            if (listener != null) {
                // read listener::onCreateEvent
                if (mListenerOnCreateEventAndroidViewViewOnClickListener == null) {
                    listenerOnCreateEventAndroidViewViewOnClickListenerJavaLangObjectNull = new OnClickListenerImpl();
                    mListenerOnCreateEventAndroidViewViewOnClickListener = listenerOnCreateEventAndroidViewViewOnClickListenerJavaLangObjectNull;
                } else {
                    listenerOnCreateEventAndroidViewViewOnClickListenerJavaLangObjectNull = mListenerOnCreateEventAndroidViewViewOnClickListener;
                }
                // listener is non-null here, so setValue returns the wrapper itself, now aimed at
                // the current fragment.
                listenerOnCreateEventAndroidViewViewOnClickListener = listenerOnCreateEventAndroidViewViewOnClickListenerJavaLangObjectNull.setValue(listener);
                // read listener::onSearchUsers
                if (mListenerOnSearchUsersAndroidViewViewOnClickListener == null) {
                    listenerOnSearchUsersAndroidViewViewOnClickListenerJavaLangObjectNull = new OnClickListenerImpl1();
                    mListenerOnSearchUsersAndroidViewViewOnClickListener = listenerOnSearchUsersAndroidViewViewOnClickListenerJavaLangObjectNull;
                } else {
                    listenerOnSearchUsersAndroidViewViewOnClickListenerJavaLangObjectNull = mListenerOnSearchUsersAndroidViewViewOnClickListener;
                }
                listenerOnSearchUsersAndroidViewViewOnClickListener = listenerOnSearchUsersAndroidViewViewOnClickListenerJavaLangObjectNull.setValue(listener);
            }
        }
        // Example: setListener(fragment) after the first pass leaves flags at 0x1; 0x1 & 0x3 is
        // nonzero, so both buttons are rewired to the new fragment.
        if ((dirtyFlags & 0x3L) != 0) {
            this.eventsImageButtonCreateEvent.setOnClickListener(listenerOnCreateEventAndroidViewViewOnClickListener);
            this.eventsImageButtonSearch.setOnClickListener(listenerOnSearchUsersAndroidViewViewOnClickListener);
        }
    }

    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, inflation goes through DataBindingUtil and honours attachToRoot; the
        // overloads without a parent inflate with no parent and hand the view to bind.
        return android.databinding.DataBindingUtil.<FragmentHomeBinding>inflate(inflater, com.ixtaro.ixtaro.R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtaro.ixtaro.R.layout.fragment_home, null, false), bindingComponent);
    }
    public static FragmentHomeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; a null or different tag throws before any
        // view is mapped.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ixtaro.ixtaro.fragment.dashboard.HomeFragment value;
        /**
         * Returns null for a null fragment, so the caller installs no click listener rather than
         * one aimed at nothing.
         */
        public OnClickListenerImpl setValue(com.ixtaro.ixtaro.fragment.dashboard.HomeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCreateEvent(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ixtaro.ixtaro.fragment.dashboard.HomeFragment value;
        public OnClickListenerImpl1 setValue(com.ixtaro.ixtaro.fragment.dashboard.HomeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSearchUsers(arg0); 
        }
    }
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the index the constructor casts from bindings.
        sViewsWithIds.put(R.id.top_create_event_and_search, 3);
        sViewsWithIds.put(R.id.swipe_refresh_home_feed, 4);
        sViewsWithIds.put(R.id.recycler_home_feed_upcoming, 5);
        sViewsWithIds.put(R.id.homeFeed_onboardingLayout, 6);
        sViewsWithIds.put(R.id.onboardingHomefeed_exampleEventButton, 7);
    };
}
