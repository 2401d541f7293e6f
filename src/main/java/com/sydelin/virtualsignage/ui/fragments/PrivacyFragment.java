/*
 * Shows the stored privacy policy text under the settings privacy-policy title, reusing the
 * credits layout and its text view. onViewCreated reads PrivacyPolicy rows whose RefugeId equals
 * -5 and shows the description of the first match. onStart adjusts the game icon and shows the
 * bottom bar.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicy;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicyDao;
import com.sydelin.virtualsignage.utils.BaseFragment;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PrivacyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_credits, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setGameIconVisibility();
        setBottomLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentTitle(getString(R.string.settings_privacy_policy));

        // A new DaoSession is opened from the application's DaoMaster each time the view is
        // created, so the text reflects what is stored at that moment.
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        PrivacyPolicyDao privacyPolicyDao = daoSession.getPrivacyPolicyDao();
        QueryBuilder<PrivacyPolicy> queryBuilder = privacyPolicyDao.queryBuilder();
        queryBuilder.where(PrivacyPolicyDao.Properties.RefugeId.eq(-5));
        List<PrivacyPolicy> privacyList = queryBuilder.list();

        String text;
        // With no matching row the view shows an empty string; with several rows, only the first
        // in query order is used.
        if (privacyList.size() > 0) {
            text = privacyList.get(0).getDescription();
        } else {
            text = "";
        }
        TextView creditsTextView = (TextView) view.findViewById(R.id.credits_text_view);
        creditsTextView.setText(text);
    }
}
