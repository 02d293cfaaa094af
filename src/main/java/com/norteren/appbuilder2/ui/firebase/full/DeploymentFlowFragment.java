/*
 * Shows the progress of a full deployment as a fixed list of steps and redraws it once a second
 * until the operation finishes. Each step's name is passed to the view model's main operation, and
 * the returned state's status picks the row's icon and detail text. update polls by comparing the
 * main operation with the service's finished operation. When they match it clears that record,
 * redraws one last time and stops rescheduling.
 */
package com.norteren.appbuilder2.ui.firebase.full;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.firebase.FirebaseCommandService;
import com.norteren.appbuilder2.firebase.FullDeploymentOperation;

public class DeploymentFlowFragment extends Fragment {

    private ListView listView;
    private FullDeploymentViewModel model;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        return inflater.inflate(R.layout.firebase_deployment_flow, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model must be set before update runs, because the adapter asks it for the main
        // operation on every row.
        model = ((FirebaseFullDeploymentActivity)getActivity()).getModel();

        listView = view.findViewById(R.id.list);
        adapter = new TheAdapter();
        listView.setAdapter( adapter );
        // Starts the polling loop; each call to update schedules the next one until the operation
        // is done.
        update();
    }

    /**
     * One step row. name is the key passed to getState, title is always shown, detail only appears
     * before the step starts, and waitDetail only appears while the step is running.
     */
    private class ProcessingItem {

        ProcessingItem(String name, String title, String detail, String waitDetail) {
            this.name = name;
            this.title = title;
            this.detail = detail;
            this.waitDetail = waitDetail;
        }

        String name;
        String title;
        String detail;
        String waitDetail;
        /**
         * Replaced by the newly built row on every getView call.
         */
        ProcessingItemControl control;

    }

    private TheAdapter adapter;
    /**
     * Array order is row order, and each name is passed to getState to find that step's state.
     */
    private ProcessingItem[] items = new ProcessingItem[]{
            new ProcessingItem("checkProject", "Check project state", null, null),
            new ProcessingItem("deployHelper", "Helper deployment", null, "This may take a few minutes"),
            new ProcessingItem("deployAuth", "Authentication", null, null),
            new ProcessingItem("deployFunctions", "Functions", null, "This may take a few minutes"),
            new ProcessingItem("deployHosting", "Hosting", null, "This may take a few minutes"),
    };

    private class TheAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ProcessingItem item = items[i];
            FullDeploymentOperation main = model.getMainOp();
            FullDeploymentOperation.State state = main.getState(item.name);
            // A fresh control is built for every row on every call, so the holders start empty and
            // the layouts inflated below never stack onto an earlier row's.
            item.control = new ProcessingItemControl(parent);
            item.control.setContentView(R.layout.item_text);
            item.control.setText(R.id.text, item.title);
            // A null state means the step has not started yet.
            if( state == null ){
                item.control.setIconView(R.layout.not_started_icon);
                if( item.detail != null ) {
                    item.control.setDetailView(R.layout.message_text);
                    item.control.setText(R.id.messageText, item.detail);
                }
            } else switch( state.getStatus() ){
                case 2:
                    item.control.setIconView(R.layout.done_icon);
                    break;
                case 1:
                    item.control.setIconView(R.layout.wait_icon);
                    if( item.waitDetail != null ) {
                        item.control.setDetailView(R.layout.message_text);
                        item.control.setText(R.id.messageText, item.waitDetail);
                    }
                    break;
                case 3:
                    item.control.setIconView(R.layout.error_icon);
                    item.control.setDetailView(R.layout.error_text);
                    Throwable e = state.getError();
                    // The error's own message is shown when there is an error; with a null
                    // throwable the text is "Operation failed."
                    String msg = e != null ? e.getMessage() : "Operation failed.";
                    item.control.setText(R.id.errorText, msg);
                    break;
                case 4:
                    item.control.setIconView(R.layout.not_needed_icon);
                    item.control.setDetailView(R.layout.message_text);
                    item.control.setText(R.id.messageText, "Not needed");
                    break;
            }
            return item.control.getView();
        }
    }

    private void update(){
        // This is an identity check: done is true only when the service's finished operation is
        // this very object.
        boolean done = model.getMainOp() == FirebaseCommandService.getFinishedOperation();
        if( done ){
            // Clearing the record here means the first view that notices the finished operation
            // consumes it.
            FirebaseCommandService.clearFinishedOperation();
        }
        // A detached fragment returns before rescheduling, which ends the loop without a redraw.
        if( isDetached() ) return;
        // Invalidating the data set forces every row to be rebuilt from the current states.
        adapter.notifyDataSetInvalidated();
        if( !done ) {
            // Polls again after 1000 ms through the list view's message queue.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            }, 1000);
        }

    }

    public void onDestroyView(){
        super.onDestroyView();
    }

}
