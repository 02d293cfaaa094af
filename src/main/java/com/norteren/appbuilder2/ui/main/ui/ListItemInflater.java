/*
 * Lets a list build the row view for any item type.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.view.View;
import android.view.ViewGroup;

public interface ListItemInflater<T>
{
  View inflateItem(T info, ViewGroup parent);
}
