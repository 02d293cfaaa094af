/*
 * Builds one list row per file, showing either the file's name or its path with a fixed prefix cut
 * off, plus a small preview for PNG and JPG files.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.utils.ImageUtils;

import java.io.File;

public class FileListItemInflater implements ListItemInflater<File>
{
  /**
   * Number of leading path characters to cut; 0 shows the bare file name instead.
   */
  private int removePathPrefixLen;

  public void setRemovePathPrefixLen(int removePathPrefixLen)
  {
    this.removePathPrefixLen = removePathPrefixLen;
  }

  @Override
  public View inflateItem(File info, ViewGroup parent)
  {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View result = inflater.inflate(R.layout.file_list_item, parent, false);

    TextView text = result.findViewById(R.id.text);
    ImageView pic = result.findViewById(R.id.pic);

    String name = info.getName();

    // With a prefix length of 12 for '/sdcard/app/', the file '/sdcard/app/res/a.png' is shown as
    // 'res/a.png'.
    text.setText(removePathPrefixLen != 0 ? info.toString().substring(removePathPrefixLen) : info.getName());

    // The suffix check is case sensitive, so '.PNG' gets no preview, and the picture is made
    // visible only after decoding succeeds.
    if (name.endsWith(".png") || name.endsWith(".jpg"))
    {
      int size = (int) context.getResources().getDimension(R.dimen.icon_size);
      try
      {
        Bitmap bitmap = ImageUtils.decode(info, size, size, true);
        pic.setImageBitmap(bitmap);
        pic.setVisibility(View.VISIBLE);
      }
      catch (Throwable t)
      {
        // images that cannot be decoded get no preview
      }
    }
    return result;
  }
}
