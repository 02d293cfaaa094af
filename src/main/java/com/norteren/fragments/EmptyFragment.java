/*
 * Fragment that adds nothing to the base Fragment and supplies no view of its own.
 */
package com.norteren.fragments;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {
}
