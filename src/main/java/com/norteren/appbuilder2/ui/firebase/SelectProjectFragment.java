/*
 * Shows the projects held by the host activity's view model as a list sorted by display name, and
 * hands the tapped project back to that activity. onViewCreated gets the model from the host,
 * which must be a FirebaseActivity, and then builds the adapter. The adapter copies the project
 * list once, when it is constructed, so later changes to the model's list do not reach it. A tap
 * maps the row position into the adapter's sorted copy and passes that project to the activity's
 * selectProject.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.databinding.FirebaseProjectListItemBinding;
import com.norteren.appbuilder2.databinding.ProjectListFragmentBinding;
import com.norteren.fireman.firebase.Project;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SelectProjectFragment extends Fragment {

    private FirebaseViewModel model;
    private ProjectListFragmentBinding binding;
    private TheAdapter adapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = ProjectListFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model must be read before the adapter is created, because the adapter's constructor
        // reads model.projects; the cast throws ClassCastException if the host is any other
        // activity.
        model = ((FirebaseActivity)getActivity()).getModel();
        adapter = new TheAdapter();
        // While the adapter has no rows the list shows the empty view instead, and the link
        // movement method makes links in that text tappable.
        binding.projectList.setEmptyView(binding.empty);
        binding.empty.setMovementMethod(LinkMovementMethod.getInstance());
        binding.projectList.setAdapter( adapter );
        binding.projectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's sorted copy, so the project passed on is the one
                // drawn in that row.
                cmdSelectProject( adapter.data.get(position) );
            }
        });
    }

    private void cmdSelectProject(ProjectInfo projectInfo){
        ((FirebaseActivity)getActivity()).selectProject( projectInfo.project );
    }

    /**
     * Holds a one-time snapshot of the model's projects, each wrapped in a ProjectInfo and sorted
     * by display name.
     */
    private class TheAdapter extends BaseAdapter{

        private ArrayList<ProjectInfo> data = new ArrayList<>();

        TheAdapter(){
            List<Project> apps = model.projects.get();
            // A null project list leaves the adapter with no rows, so the empty view is shown.
            if( apps != null ) {
                for (Project project : apps) {
                    ProjectInfo info = new ProjectInfo();
                    info.project = project;
                    data.add(info);
                }
            }

            // String.compareTo orders by character code, so uppercase names sort before lowercase
            // ones; for example, "Zeta" comes before "alpha".
            data.sort(new Comparator<ProjectInfo>() {
                @Override
                public int compare(ProjectInfo o1, ProjectInfo o2) {
                    return o1.project.getDisplayName().compareTo(o2.project.getDisplayName());
                }
            });

        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just the positions in the sorted list.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProjectInfo u = data.get(position);
            // A new row binding is inflated on each call and convertView is not used.
            FirebaseProjectListItemBinding binding =
                    FirebaseProjectListItemBinding.inflate(getLayoutInflater(), parent, false);
            binding.displayName.setText(u.project.getDisplayName());
            binding.projectId.setText(u.project.getProjectId());
            return binding.getRoot();
        }
    }

    private class ProjectInfo {
        Project project;
    }

}
