package com.sydelin.virtualsignage.ui.fragments;

import com.sydelin.virtualsignage.utils.BaseFragment;

/**
 * (In progress.)
 */
public class AboutThisAppFragment extends BaseFragment {
}
