package com.sysavex.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sysavex.R;

public class BaseFragment extends Fragment {

    private Activity attachedActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    /**
     * The activity this fragment is attached to; set from onAttach, so it is there in onCreateView and
     * stays available to network callbacks that arrive later.
     */
    public Activity getAttachedActivity() {
        return attachedActivity != null ? attachedActivity : getActivity();
    }

    /**
     * Shows the next page of the health questionnaire in place of this one, on the back stack.
     */
    public void JumpToNextFrament(Fragment next, FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, next)
                .addToBackStack(null)
                .commit();
    }
}
