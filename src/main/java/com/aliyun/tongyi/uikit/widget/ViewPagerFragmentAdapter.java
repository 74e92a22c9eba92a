/*
 * Feeds a list of fragments and matching titles to a ViewPager through FragmentStatePagerAdapter.
 * Page count and lookups read the lists directly. The lists are kept by reference, so changes a
 * caller makes to them, including through getFragments, show up in later calls. When a page is
 * destroyed the adapter hides its fragment, and when the page is instantiated again it shows the
 * fragment. Each of these runs as its own transaction on the same FragmentManager.
 */
package com.aliyun.tongyi.uikit.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentManager = fm;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-258970870")) {
            return (Fragment) surgeon.surgeon$dispatch("-258970870", new Object[]{this, position});
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1153277252")) {
            return (Integer) surgeon.surgeon$dispatch("-1153277252", new Object[]{this});
        }
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-127104359")) {
            return surgeon.surgeon$dispatch("-127104359", new Object[]{this, container, position});
        }
        // super creates or reuses the fragment, and the extra show undoes an earlier hide from
        // destroyItem. commitAllowingStateLoss lets this run after state is saved without
        // throwing, but the change may then be left out of the saved state.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-952389403")) {
            surgeon.surgeon$dispatch("-952389403", new Object[]{this, container, position, object});
            return;
        }
        // super is not called here. The fragment is taken by position from the list, not from
        // object, and is only hidden.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "874271590")) {
            return (CharSequence) surgeon.surgeon$dispatch("874271590", new Object[]{this, position});
        }
        // titles needs an entry for every fragment position, because getCount uses only
        // fragments.size().
        return titles.get(position);
    }

    @SuppressWarnings("unchecked")
    public List<Fragment> getFragments() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1827559438")) {
            return (List<Fragment>) surgeon.surgeon$dispatch("-1827559438", new Object[]{this});
        }
        return fragments;
    }
}
