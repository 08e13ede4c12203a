/*
 * Hands out fragment instances by class, reusing ones held in a soft-reference cache keyed by
 * simple class name, and tracks the most recently returned fragment, calling onPause on the
 * previous one whenever another is requested. getInstance lazily creates the single factory, and
 * clear empties the cache and forgets the current fragment.
 */
package com.melvebex.duomeitaosh.utils;

import android.support.v4.app.Fragment;

import java.util.Map;

public class FragmentFactory {
	private Fragment currentFragment;
	private static FragmentFactory fragmentManager;
	@SuppressWarnings("rawtypes")
	private static Map fragmentCacheMap = new SoftReferenceMap();

	private FragmentFactory() {
	}

	public static FragmentFactory getInstance() {
		if (fragmentManager == null)
			fragmentManager = new FragmentFactory();
		return fragmentManager;
	}

	public Fragment getFragment(
			final Class<? extends Fragment> targetFragmentClass) {
		return getFragment(targetFragmentClass, true);
	}

	public Fragment getFragment(
			final Class<? extends Fragment> targetFragmentClass,
			boolean cacheable) {
		Fragment targetFragment = null;
		// Keys use only the simple name, so two fragment classes with the same simple name in
		// different packages map to one cache slot.
		String targetFragmentKey = targetFragmentClass.getSimpleName();
		if (fragmentCacheMap.containsKey(targetFragmentKey)) {
			targetFragment = (Fragment) fragmentCacheMap.get(targetFragmentKey);
		} else {
			try {
				targetFragment = targetFragmentClass.getConstructor()
						.newInstance();
				if (cacheable)
					fragmentCacheMap.put(targetFragmentKey, targetFragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (currentFragment != null)
			currentFragment.onPause();

		currentFragment = targetFragment;
		return currentFragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void clear() {
		if (fragmentCacheMap != null)
			fragmentCacheMap.clear();
		if (currentFragment != null)
			currentFragment = null;
	}
}
