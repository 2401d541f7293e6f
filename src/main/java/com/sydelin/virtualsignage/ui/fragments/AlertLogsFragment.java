/*
 * Fills a vertical list with alert rows that AlertLogMapper fetches asynchronously for the refuge
 * and user ids stored in preferences. onViewCreated creates the adapter, wires the RecyclerView to
 * it, then starts the request. The mapper's listener clears and refills that adapter, or shows the
 * no_alert_logs message through MyApplication when the list is empty. A tap reads the row at that
 * position from the adapter, copies it into a Notification and navigates to the detail screen.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.AlertLogRecyclerAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.AlertLogs;
import com.sydelin.virtualsignage.gson.Notification;
import com.sydelin.virtualsignage.mappers.AlertLogMapper;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.DividerItemDecoration;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;
import com.sydelin.virtualsignage.utils.RecyclerItemClickListener;

import java.util.List;

/**
 * Lists the current refuge's alerts, newest first, as AlertLogMapper returns them from the local
 * database after syncing; a tap opens the alert in DetailedAlertLogFragment.
 */
public class AlertLogsFragment extends BaseFragment {

    private RecyclerView mAlertLogsRecyclerView;
    private AlertLogRecyclerAdapter mAlertLogAdapter;
    private PreferencesManager mPreferencesManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_alert_logs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPreferencesManager = new PreferencesManager(getActivity());
        // Must run before findViewsAndSetListeners, which hands this adapter to setAdapter; in the
        // other order the list would get a null adapter.
        mAlertLogAdapter = new AlertLogRecyclerAdapter(getActivity());

        findViewsAndSetListeners(view);

        // The ids are read when the request starts; the rows arrive later through
        // mAlertLogListener, not as a return value.
        new AlertLogMapper(getActivity()).getAlertLogs(mPreferencesManager.getRefugeId(),
                mPreferencesManager.getUserId(), mAlertLogListener);
    }

    private void findViewsAndSetListeners(View view) {
        mAlertLogsRecyclerView = (RecyclerView) view.findViewById(R.id.alert_logs_recycler_view);

        mAlertLogsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAlertLogsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_view_divider_padding));
        // RecyclerView has no item click callback of its own, so touches go through
        // RecyclerItemClickListener, which reports a tap and its row position to
        // mRecyclerItemClickListener.
        mAlertLogsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerItemClickListener));
        mAlertLogsRecyclerView.setAdapter(mAlertLogAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the detail screen, so the shared
        // background, bottom bar, title and game icon are set again each time.
        setBackgroundImages();
        setBottomLayoutVisibility(View.VISIBLE);
        setFragmentTitle(getString(R.string.title_alert_log));
        setGameIconVisibility();
    }

    /**
     * The anonymous listener holds a reference to this fragment, so isAdded() and getString()
     * below refer to this fragment.
     */
    private AlertLogMapper.AlertLogListener mAlertLogListener = new AlertLogMapper.AlertLogListener() {
        @Override
        public void onTaskCompleted(List<AlertLogs> alertLogs) {
            // The mapper answers after its request; by then the screen may have been left.
            if (!isAdded()) {
                return;
            }
            // Clearing first keeps a repeated callback from adding the same rows twice.
            mAlertLogAdapter.clear();
            // With an empty list the adapter stays cleared and only the message is shown.
            if (alertLogs.size() > 0) {
                mAlertLogAdapter.addAll(alertLogs);
            } else {
                MyApplication.getInstance().showAlert(getString(R.string.no_alert_logs));
            }
        }
    };

    /**
     * The detail screen takes the alert as a gson Notification, so the stored row is copied into
     * one.
     */
    private Notification getNotification(AlertLogs alertLog) {
        Notification notification = new Notification();
        // Numeric ids become their decimal text, e.g. 42 becomes "42", because Notification holds
        // them as strings.
        notification.setId(String.valueOf(alertLog.getId()));
        notification.setRefugesId(String.valueOf(alertLog.getRefugeId()));
        notification.setTitle(alertLog.getTitle());
        notification.setDescription(alertLog.getDescription());
        notification.setUpdatedAt(alertLog.getUpdatedAt());
        return notification;
    }

    private RecyclerItemClickListener.OnItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's current list, which is the order the rows are
            // drawn in.
            Navigator.navigateToDetailedAlertLogFragment(getActivity(), getNotification(mAlertLogAdapter.getItem(position)));
        }
    };
}
