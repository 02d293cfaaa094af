/*
 * Collects a name, package name, icon and template for a new app, then creates it. Every edit of
 * the name runs update, which checks the name, regenerates the package name until the user edits
 * it, and refreshes the Create menu item. The icon is held as PNG bytes: a generated icon at
 * first, or an image the user picks, cropped to 200x200. The icon bytes and template id survive
 * recreation through the saved-instance Bundle. Create builds an AppSpec or WebsiteWrapperSpec
 * from the selected template view and passes it to the EasyApp constructor.
 */
package com.norteren.appbuilder2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.app_types.Color;
import com.norteren.appbuilder2.app_types.app.Packaging;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.easyapp.NewAppSpec;
import com.norteren.appbuilder2.easyapp.WebsiteWrapperSpec;
import com.norteren.appbuilder2.ui.app.IconGenerator;
import com.norteren.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewAppActivity extends CommonActivity {
  private ImageView iconView;
  private EditText nameInput;
  private EditText pnInput;
  /**
   * PNG bytes of the current icon, shown in iconView and saved as Base64 across recreation.
   */
  byte[] iconData;
  private ImageButton setIconButton;
  /**
   * Set once the user types in the package field; from then on update stops overwriting it.
   */
  private boolean pnEdited;
  /**
   * Set just before a generated package name is written, so the next text change is treated as
   * generated and not as a user edit.
   */
  private boolean pnGenerated;
  private LinearLayout templateItems;
  /**
   * View id of the selected template child, checked in cmdCreate against the two known template
   * ids.
   */
  private int selectedTemplateId;
  private static final int RC_CHOOSE_IMAGE = 1232;
  private int normalInputColor;
  /**
   * Guards cmdCreate against a second run and keeps the Create item disabled while set.
   */
  private boolean inCreation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setActivityLayout(R.layout.activity_new_app);
		setTitle(R.string.new_app_title);

    nameInput = findViewById(R.id.nameInput);
    pnInput = findViewById(R.id.pnInput);
    iconView = findViewById(R.id.iconView);
    setIconButton = findViewById(R.id.setIcon);
    templateItems = findViewById(R.id.templateItems);

    nameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        update();
      }
    });

    pnInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first change after generation only clears pnGenerated. Any later change means the
        // user edited the field.
        if (pnGenerated) pnGenerated = false; else pnEdited = true;
	      String name = pnInput.getText().toString();
	      boolean ok = Packaging.isPackageNameOk(name);
	      pnInput.setError(ok ? null : getString(R.string.error_invalid_package_name));
      }

      @Override
      public void afterTextChanged(Editable s) {}
    });

    setIconButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cmdImportIcon();
      }
    });

    setupTemplateItems();

    // Defaults are set only on a fresh start. After recreation, onRestoreInstanceState brings back
    // the icon and template.
    if (savedInstanceState == null) {
      nameInput.setText(Apps.makeNewAppName("My App"));
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      IconGenerator.generatePNG(baos);
      iconData = baos.toByteArray();
      setIcon();
      selectTemplate(findViewById(R.id.templateGeneralApp));
    }

    // Runs in every case so the package name and menu state match the current name.
    update();
  }

  protected void onSaveInstanceState(Bundle b) {
    super.onSaveInstanceState(b);
    // Bundles hold strings easily, so the icon bytes are stored as Base64 text and decoded in
    // onRestoreInstanceState.
    b.putString("icon", Base64.encodeToString(iconData, Base64.DEFAULT));
    b.putInt("template", selectedTemplateId);
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    String iconText = savedInstanceState.getString("icon");
    if (iconText != null) {
      iconData = Base64.decode(iconText, Base64.DEFAULT);
      setIcon();
    }
    int templateId = savedInstanceState.getInt("template", 0);
    // 0 is the getInt default, meaning no template id was saved.
    if (templateId != 0) selectTemplate(findViewById(templateId));
  }

  private void generatePackageName() {
    String name = nameInput.getText().toString().toLowerCase();
    StringBuffer pn = new StringBuffer();
    pn.append("com.aaappps.");
    boolean hasLetter = false;
    // Keeps lowercase ASCII letters and keeps digits only after the first letter; everything else
    // is dropped. For example, "My App 2" becomes "com.aaappps.myapp2", and "123" has no letter,
    // so it becomes "com.aaappps.app".
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (hasLetter && (c >= '0') && (c <= '9')) pn.append(c);
      else if ((c >= 'a') && (c <= 'z')) {
        pn.append(c);
        hasLetter = true;
      }
    }
    if (!hasLetter) pn.append("app");
    String result = pn.toString();
    // If the built name still fails the package check, it falls back to the fixed default.
    if (!Packaging.isPackageNameOk(result)) result = "com.aaappps.app";
    pnGenerated = true;
    pnInput.setText(result);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.new_app, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id != R.id.create) return false;
    cmdCreate();
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    boolean nameOk = Apps.isNewNameOk(nameInput.getText().toString());
    MenuItem item = menu.findItem(R.id.create);
    // The item stays disabled while the name is invalid or a creation is running, and
    // onPrepareOptionsMenu runs again each time update calls invalidateOptionsMenu.
    item.setEnabled(nameOk && !inCreation);
    Drawable icon = item.getIcon();
    // The same level goes to all three channels: 0xff when the name is valid, and the dimmer 0xaa
    // when it is not.
    int color = nameOk ? 0xff : 0xaa;
    icon.setTint(Color.rgb(color, color, color));
    return true;
  }

  private void setIcon() {
    Bitmap bm = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
    iconView.setImageDrawable(new BitmapDrawable(getResources(), bm));
  }

  private void cmdCreate() {
	  if (inCreation) return;
	  inCreation = true;
    String appName = nameInput.getText().toString();
    String pn = pnInput.getText().toString();
    NewAppSpec spec;
    if (selectedTemplateId == R.id.templateGeneralApp) {
      spec = new AppSpec();
      Stats.reportNewApp("general", appName, pn);
    } else if (selectedTemplateId == R.id.templateWebsiteWrapper) {
      spec = new WebsiteWrapperSpec();
      Stats.reportNewApp("website", appName, pn);
    } else {
      // Only the two template ids above are handled; any other selected id stops with an Error.
      throw new Error("Unknown template ID: " + selectedTemplateId);
    }
    spec.label = appName;
    spec.icon = iconData;
    spec.pn = pn;
    try {
      // finish is reached only when creation throws no IOException. Otherwise the error is shown
      // and the screen stays open.
      new EasyApp(null, appName, spec);
      finish();
    } catch (IOException e) {
      reportError(e);
    }
  }

  private void reportError(Throwable e) {
	  Toast.makeText(this, String.format(getString(R.string.error_app_creation_failed),
	  		e.getMessage()), Toast.LENGTH_LONG).show();
  }

  private void cmdImportIcon() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");

    intent = Intent.createChooser(intent, getString(R.string.choose_image));
    try {
      startActivityForResult(intent, RC_CHOOSE_IMAGE);
    } catch (Throwable ex) {
    }
  }

  private void setupTemplateItems() {
    // Each child of templateItems becomes clickable; the loop runs backwards, but the order does
    // not matter.
    for (int i = templateItems.getChildCount(); --i >= 0;) {
      templateItems.getChildAt(i).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectTemplate(v);
        }
      });
    }
  }

  private void selectTemplate(View chosen) {

    for (int i = templateItems.getChildCount(); --i >= 0;) {
      View v = templateItems.getChildAt(i);
      // Exactly the chosen child ends up selected, and all the others are cleared.
      v.setSelected(v == chosen);
    }

    selectedTemplateId = chosen.getId();
  }

  private void update() {
    boolean nameOk = Apps.isNewNameOk(nameInput.getText().toString());
	  nameInput.setSelected(!nameOk);

    if (!pnEdited) generatePackageName();

    invalidateOptionsMenu();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes are ignored, and a cancelled pick leaves the current icon in place.
    if (requestCode != RC_CHOOSE_IMAGE) return;
    if (resultCode == Activity.RESULT_OK) importIcon(data);
  }

  private void importIcon(Intent data) {
    Uri uri = data.getData();
    String type = getContentResolver().getType(uri);
    String ext;
    // Only PNG and JPEG are accepted; any other type shows a message and changes nothing.
    if ("image/png".equals(type)) ext = "png";
    else if ("image/jpeg".equals(type)) ext = "jpg";
    else {
      Toast.makeText(this, "Cannot handle " + type, Toast.LENGTH_LONG).show();
      return;
    }
    File iconFile = new File(getFilesDir(), "temp." + ext);

    try {
      InputStream is = getContentResolver().openInputStream(uri);
      FileOutputStream fos = null ;
      try {
        fos = new FileOutputStream(iconFile);
        IOUtils.copyStream(is, fos);
        fos = null;
        // The image is first decoded at a size bounded by 400x400, then scaled and centre-cropped
        // by extractThumbnail to exactly 200x200.
        Bitmap icon = ThumbnailUtils.extractThumbnail(ImageUtils.decode(iconFile, 400, 400, true), 200, 200);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
          // Re-encoded as PNG so iconData is always PNG, whatever the source format. The quality
          // value has no effect on lossless PNG.
          icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
          iconData = baos.toByteArray();
          iconView.setImageBitmap(icon);
        } finally  {
          try {
            baos.close();
          } catch (IOException e) {
            // ignore
          }
        }
      } finally {
        if (fos != null) fos.close();
      }
    } catch (Throwable ex) {
      Log.e("ImageNode","error", ex);
      Toast.makeText(this, "Cannot import image: "+ex, Toast.LENGTH_LONG).show();
      return;
    }
  }

	@Override
	public boolean showAd() {
		return false;
	}
}
