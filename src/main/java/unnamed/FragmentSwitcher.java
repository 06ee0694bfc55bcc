/*
 * Switches which one of a list of fragments is visible inside a single container. Fragments are
 * queued with addFragment, then commit adds them all hidden and shows the first. From then on,
 * showFragment hides the current one and shows the requested one.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valrotra.lib.fragment.XFragment;

import java.util.ArrayList;
import java.util.List;

public final class FragmentSwitcher {

	private List<XFragment> fragments;
	private FragmentManager fragmentManager;
	private Context context;
	private int currentIndex;
	private int containerId;

	public FragmentSwitcher(Context context, int containerId) {
		this.context = context;
		this.containerId = containerId;
		initFragmentManager();
	}

	private void initFragmentManager() {
		// The context must be a FragmentActivity, or this cast throws ClassCastException in the
		// constructor.
		fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
	}

	public FragmentSwitcher addFragment(XFragment fragment) {
		if (fragments == null) {
			fragments = new ArrayList<XFragment>();
		}
		fragments.add(fragment);
		return this;
	}

	/**
	 * Needs at least one addFragment call first; otherwise fragments is null and size() throws
	 * NullPointerException. Every add goes on the back stack.
	 */
	public FragmentSwitcher commit() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			XFragment fragment = fragments.get(i);
			transaction.add(containerId, fragment);
			transaction.addToBackStack(null);
			transaction.hide(fragment);
		}
		transaction.commitAllowingStateLoss();
		showFragment(0);
		return this;
	}

	/**
	 * currentIndex starts at 0, so the first call from commit hides and then shows fragment 0, and
	 * it ends up shown. An index out of range throws in get before anything is committed.
	 */
	public void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(fragments.get(getCurrentIndex()));
		transaction.show(fragments.get(index));
		transaction.commitAllowingStateLoss();
		// commitAllowingStateLoss only schedules the transaction, so onLoadFinished can run before
		// the fragment is actually shown.
		fragments.get(index).onLoadFinished();
		setCurrentIndex(index);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
