/*
 * Static helpers that add or replace a fragment in a container and commit the transaction,
 * optionally pushing it onto the back stack. The shorter overloads fill in R.id.fragment_content
 * as the container and forward to the overloads that take a container id.
 */
package pt.lanretra.big_buzinas.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pt.lanretra.big_buzinas.R;

public class FragmentWorkFlow {

	private static final String TAG = "FragmentWorkFlow";

	public static void addFragment(FragmentActivity activity, Fragment f)
	{
		addFragment(activity, R.id.fragment_content, f);
	}

	public static void replaceFragment(FragmentActivity activity, Fragment f)
	{
		replaceFragment(activity, R.id.fragment_content, f);
	}

	public static void addFragment(FragmentActivity activity, Fragment f, Boolean addtoback, String tag)
	{
		addFragment(activity, R.id.fragment_content, f, addtoback, tag);
	}

	public static void replaceFragment(FragmentActivity activity, Fragment f, Boolean addtoback, String tag)
	{
		replaceFragment(activity, R.id.fragment_content, f, addtoback, tag);
	}

	public static void addFragment(FragmentActivity activity, int containerId, Fragment f)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// The fragment is tagged with its class's full name, so it can later be found by that tag.
		// Adding two fragments of the same class gives both the same tag.
		ft.add(containerId, f, f.getClass().getName());
		ft.commit();
	}

	public static void replaceFragment(FragmentActivity activity, int containerId, Fragment f)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// replace removes the fragments already in the container before adding this one.
		ft.replace(containerId, f, f.getClass().getName());
		ft.commit();
	}

	public static void addFragment(FragmentActivity activity, int containerId, Fragment f, Boolean addtoback, String tag)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.add(containerId, f, f.getClass().getName());

		// addtoback is unboxed here, so a null Boolean throws NullPointerException. The tag
		// argument names the back stack entry, not the fragment.
		if (addtoback)
		{
			ft.addToBackStack(tag);
		}

		ft.commit();
	}

	public static void replaceFragment(FragmentActivity activity, int containerId, Fragment f, Boolean addtoback, String tag)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(containerId, f, f.getClass().getName());

		if (addtoback)
		{
			ft.addToBackStack(tag);
		}

		ft.commit();
	}
}
