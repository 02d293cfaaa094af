/*
 * Runs a support chat over Firebase: messages are children of chats/<chat user id> in the Realtime
 * Database, and attached files live in Storage under users/<chat user id>/support/<message key>/.
 * One child listener mirrors the database into messageMap and messageKeys, which MessagesAdapter
 * reads, so sent or removed messages reach the screen only when the listener reports them. Every
 * send path builds a map with own, time and one content key and writes it to a pushed key; file
 * kinds write it only after their upload succeeds. A long press opens MessageActionMode for edit,
 * copy, import, share and remove.
 */
package com.norteren.appbuilder2.ui.support;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StreamDownloadTask;
import com.google.firebase.storage.UploadTask;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.AttachAppActivity;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.appbuilder2.ui.ImageViewerActivity;
import com.norteren.appbuilder2.ui.UserInfoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate only wires the views and the adapter, onResume calls update,
 * which attaches the listener once the user is signed in, and onDestroy detaches it; onPause only
 * lowers the shared counter.
 */
public class SupportActivity extends CommonActivity {
    /**
     * These codes route results in onActivityResult: RC_SIGN_IN goes to GoogleUser, and RC_ATTACH,
     * RC_IMAGE and RC_ATTACH_APP go to attach, attachImage and attachApp. They only need to differ
     * from one another.
     */
    private static final int RC_SIGN_IN = 101;
    private static final int RC_ATTACH = 102;
    private static final int RC_IMAGE = 103;
    private static final int RC_ATTACH_APP = 104;

    FirebaseDatabase database;
    /**
     * Set by setupData and left in place by suspendData; every send and remove path writes through
     * it, so these paths need setupData to have run first.
     */
    DatabaseReference messagesRef;
    /**
     * Non-null exactly while a listener is attached; setupData and suspendData use it as the guard
     * against attaching twice.
     */
    ChildEventListener childListener;
    MessagesAdapter adapter;
    /**
     * Read once in onCreate; update skips saving the email for developers.
     */
    boolean isDeveloper;
    /**
     * Set the first time update saves the email, so this activity instance writes it at most once.
     */
    boolean savedEmail;
    /**
     * Null for the signed-in user's own chat. Otherwise it holds the chat's user id from the
     * intent, which picks the database and storage paths and inverts showAsOwn.
     */
    String userId;
    String userEmail;
    /**
     * Key of the message being edited. The edit action sets it and the end of the action mode
     * clears it; while it is set, cmdSend overwrites that message instead of pushing a new key.
     */
    String editingKey;
    /**
     * Messages by database key; messageKeys holds the same keys in sorted display order, and rows
     * are read by index through both.
     */
    HashMap<String, Message> messageMap = new HashMap();
    ArrayList<String> messageKeys = new ArrayList();

    /**
     * Keeps messageMap and messageKeys in step: every key in messageKeys has an entry in
     * messageMap, and getMessage relies on that. A repeated key replaces the stored message
     * without changing the order.
     */
    private void addMessage(Message message) {
        String key = message.getKey();
        if (messageMap.containsKey(key)) {
            messageMap.put(key, message);
            adapter.notifyDataSetInvalidated();
        } else {
            messageMap.put(key, message);
            messageKeys.add(key);
            // Keys are compared as strings. Firebase push keys sort in creation order, so the list
            // shows messages oldest first. Each new key resorts the whole list.
            messageKeys.sort(new Comparator<String>() {
                public int compare(String a, String b) {
                    return a.compareTo(b);
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also deletes the locally cached copy of an image so the cache does not outlive the message.
     */
    private void removeMessage(Message message) {
        messageMap.remove(message.getKey());
        messageKeys.remove(message.getKey());
        // The cached image path is rebuilt from the key and the name exactly as getImage and
        // attachImage build it, so the same file is deleted.
        if (message.isImageFile()) {
            File imgFile = getImageFile(message.getKey(), message.getName());
            imgFile.delete();
        }
        adapter.notifyDataSetChanged();
    }

    private Message getMessage(int index) {
        return messageMap.get(messageKeys.get(index));
    }

    private String makeTimeText(Message message) {
        Long time = message.getTime();
        // Messages without a time get an empty label. The format gives two lines, e.g. "Mar
        // 05\n14:30", in the device's default locale and time zone.
        if (time == null) return "";
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd\nHH:mm");
        return formatter.format(new Date(time));
    }

    private void setTitle() {
        // userId must be non-null and at least four characters long, or substring throws.
        String title = userId.substring(0, 4) + " " + (userEmail == null ? "" : userEmail);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(title);
    }

    /**
     * Feeds database child events into addMessage and removeMessage. Each snapshot's value is cast
     * to a Map, so every child under the chat path must be an object.
     */
    private class MessagesListener implements ChildEventListener {

        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Map map = (Map) snapshot.getValue();
            String key = snapshot.getKey();
            Message message = new Message(key, map);
            addMessage(message);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Map map = (Map) snapshot.getValue();
            String key = snapshot.getKey();
            Message message = messageMap.get(key);
            if (message == null)
                addMessage(new Message(key, map));
            else {
                // Updating the stored object in place keeps its position. A change for an unknown
                // key is treated as an add.
                message.setValue(map);
                adapter.notifyDataSetInvalidated();
            }
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            // removeMessage expects a key that was added before.
            removeMessage(messageMap.get(snapshot.getKey()));
        }

        /**
         * Moves are ignored because display order comes from sorting keys, not from the server's
         * order.
         */
        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        }

        /**
         * A cancelled listener, such as a read the database rejects, is ignored, and the list
         * stays as it was last seen.
         */
        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };

    Handler handler;
    ProgressBar progress;
    ListView listView;
    View signInPanel;
    View chatPanel;
    EditText etMessage;
    ImageButton btPaste;
    ImageButton btAttach;
    ImageButton btImage;
    ImageButton btApps;
    ImageButton btSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Upload completions are posted through this main-looper handler.
        handler = new Handler(Looper.getMainLooper());
        database = FirebaseDatabase.getInstance();
        setContentView(R.layout.activity_support);
        // Starters put the chat's user under "user" and "email"; without them this is the
        // signed-in user's own chat.
        userId = getIntent().getStringExtra("user");
        userEmail = getIntent().getStringExtra("email");
        isDeveloper = AppBuilder.isDeveloper();
        // The title is set only for another user's chat; the signed-in user's own chat keeps the
        // layout's title.
        if (userId != null) setTitle();
        signInPanel = findViewById(R.id.signInPanel);
        chatPanel = findViewById(R.id.chatPanel);
        progress = findViewById(R.id.progress);
        listView = findViewById(R.id.list);
        etMessage = findViewById(R.id.message);
        btPaste = findViewById(R.id.pasteButton);
        btAttach = findViewById(R.id.attachButton);
        btImage = findViewById(R.id.imageButton);
        btApps = findViewById(R.id.appsButton);
        btSend = findViewById(R.id.sendButton);
        // Each button hands off to a cmd method. The attach, image and apps buttons start pickers
        // whose results come back through onActivityResult.
        btPaste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cmdPaste();
            }
        });
        btAttach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cmdAttach();
            }
        });
        btImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cmdImage();
            }
        });
        btApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cmdApps();
            }
        });
        ((Button) findViewById(R.id.signInButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sign-in result comes back with RC_SIGN_IN and reaches update through the
                // listener's onSignedIn.
                GoogleUser.signIn(SupportActivity.this, RC_SIGN_IN);
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches between the send button and the attachment buttons as the input fills
                // or empties.
                updateChatPanel();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cmdSend();
            }
        });
        // This creates the adapter and the action mode only. Messages arrive later, when onResume
        // calls update and setupData attaches the listener.
        setupListView();
    }

    /**
     * Holds the contextual action bar's state for one selected row. The long-click listener fills
     * msg and activeView before it starts or invalidates the mode, and the callbacks here read
     * them.
     */
    private class MessageActionMode implements ActionMode.Callback {
        /**
         * True from onCreateActionMode until onDestroyActionMode; the long-click listener and
         * cmdSend check it before using am.
         */
        boolean isActive;
        Message msg;
        View activeView;
        /**
         * Returned by startActionMode and later used to invalidate or finish the mode.
         */
        ActionMode am;
        /**
         * Resolved once, when setupListView creates the callback.
         */
        int tintColor = getResources().getColor(R.color.actionModeTint);

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // All input is locked while a row is selected, so nothing is sent until an action ends
            // the mode or the edit action unlocks the text field.
            isActive = true;
            mode.getMenuInflater().inflate(R.menu.support_action, menu);
            setInputEnabled(false);
            return true;
        }

        /**
         * Every id passed must exist in R.menu.support_action and have an icon, or this throws.
         */
        private void prepare(Menu menu, int itemId, boolean visible) {
            MenuItem item = menu.findItem(itemId);
            item.setVisible(visible);
            Drawable icon = item.getIcon();
            // SRC_ATOP keeps the icon's shape and paints it in tintColor.
            icon.setTint(tintColor);
            icon.setTintMode(PorterDuff.Mode.SRC_ATOP);
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Editing and removal are offered only for the viewer's own messages; edit also needs
            // a text message.
            boolean isOwn = showAsOwn(msg);
            prepare(menu, R.id.edit, isOwn && msg.isText());
            prepare(menu, R.id.copy,
                msg.isText()
                || (msg.isFile() && !msg.isApp())
                || msg.isNode());
            // Import is shown only for app archives and share only for other files, so a file
            // message gets exactly one of the two.
            prepare(menu, R.id.import1, msg.isApp());
            prepare(menu, R.id.share, msg.isFile() && !msg.isApp());
            prepare(menu, R.id.remove, isOwn);
            return true;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.remove) {
                // The stored file is deleted before the database entry. The entry's removal
                // reaches every client through onChildRemoved, which drops the row.
                if (msg.isFile()) removeFile(msg.getFile());
                messagesRef.child(msg.getKey()).removeValue();
            } else if (itemId == R.id.edit) {
                // The mode stays open while editing. Returning without finish keeps the row
                // selected and the attachment buttons disabled until the edited text is sent.
                editingKey = msg.getKey();
                etMessage.setText(msg.getText());
                setTextInputEnabled(true);
                etMessage.requestFocus();
                return true;
            } else if (itemId == R.id.import1) {
                // importApp and shareFile work asynchronously; the mode is finished right away
                // while their downloads go on.
                importApp(msg);
            } else if (itemId == R.id.share) {
                shareFile(msg);
            } else if (itemId == R.id.copy) {
                copy(msg);
            }
            // Every action except edit closes the mode here, which runs onDestroyActionMode and
            // enables the input again.
            mode.finish();
            return true;
        }

        /**
         * onCreateActionMode disables the input and only the edit action enables it again, so an
         * enabled field here means an edit was left unsent, and its draft text is dropped.
         */
        public void onDestroyActionMode(ActionMode mode) {
            isActive = false;
            activeView.setActivated(false);
            if (etMessage.isEnabled()) {
                etMessage.setText("");
            }
            setInputEnabled(true);
            editingKey = null;
        }
    };


    /**
     * Created once in setupListView and reused for every selection, so its fields carry over from
     * one mode to the next.
     */
    MessageActionMode actionMode;

    private void setupListView() {
        adapter = new MessagesAdapter();
        actionMode = new MessageActionMode();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A second long press while the mode is open moves the highlight to the new row.
            // invalidate then reruns onPrepareActionMode to build the menu for the new message.
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                if (!actionMode.isActive) {
                    view.setActivated(true);
                    actionMode.activeView = view;
                    // msg holds the Message object, not its position, so a later reorder of the
                    // list does not change which message the actions apply to.
                    actionMode.msg = getMessage(position);
                    actionMode.am = listView.startActionMode(actionMode);
                } else {
                    actionMode.activeView.setActivated(false);
                    actionMode.activeView = view;
                    view.setActivated(true);
                    actionMode.msg = getMessage(position);
                    actionMode.am.invalidate();
                }
                return true;
            }
        });
        // Only images already in the cache open the viewer. A tap on one still downloading does
        // nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Message message = getMessage(position);
                if (message.isImageFile()) {
                    File file = getImageFile(message.getKey(), message.getName());
                    if (file.isFile())
                        openImageViewer(file);
                }
            }
        });
    }

    /**
     * userId wins when it is set; otherwise the signed-in user's id is used, so the chat path and
     * the storage paths follow the same owner.
     */
    private String getChatUserId() {
        return userId != null ? userId : GoogleUser.getUserId();
    }

    private void setupData() {
        // Only one listener may be attached. Local state is cleared first because a newly added
        // listener replays every existing child through onChildAdded.
        if (childListener != null) return;
        messageMap.clear();
        messageKeys.clear();
        // The path is chosen once per attach, and suspendData runs only in onDestroy, so the chat
        // path stays the same for the life of the activity.
        messagesRef = database.getReference("chats/" + getChatUserId());
        childListener = new MessagesListener();
        messagesRef.addChildEventListener(childListener);
    }

    private void suspendData() {
        // messagesRef stays set after detaching; only childListener marks the detached state.
        if (childListener != null)
            messagesRef.removeEventListener(childListener);
        childListener = null;
    }

    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the whole input row. setTextInputEnabled touches only the text field and the send
     * button, which lets the edit action keep the attachment buttons locked.
     */
    private void setInputEnabled(boolean active) {
        etMessage.setEnabled(active);
        btSend.setEnabled(active);
        btPaste.setEnabled(active);
        btAttach.setEnabled(active);
        btImage.setEnabled(active);
        btApps.setEnabled(active);
    }

    private void setTextInputEnabled(boolean active) {
        etMessage.setEnabled(active);
        btSend.setEnabled(active);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The clipboard may change while the window is in the background, so the paste button is
        // refreshed on regaining focus.
        if (hasFocus) {
            updatePasteButton();
        }
    }

    private void update() {
        // Runs on every resume. setupData and the email save are guarded, so repeated calls do not
        // attach another listener or rewrite the email. Developers never store theirs.
        if (GoogleUser.isSignedIn()) {
            setupData();
            // The topic subscription is not guarded, so it repeats on every resume while the user
            // is signed in.
            FirebaseMessaging.getInstance().subscribeToTopic(GoogleUser.getId());
            hide(signInPanel);
            show(chatPanel);
            // Shows either the send button or the attachment buttons, to match whatever text the
            // input already holds.
            updateChatPanel();
            if (!savedEmail && !isDeveloper) {
                savedEmail = true;
                database.getReference("emails").child(GoogleUser.getId())
                    .setValue(GoogleUser.getEmail());
            }
        } else {
            show(signInPanel);
            hide(chatPanel);
        }
    }

    private void updateChatPanel() {
        // Any non-empty text, even spaces only, counts as text and shows the send button.
        boolean isText = etMessage.getText().length() != 0;
        if (isText) {
            show(btSend);
            hide(btPaste);
            hide(btAttach);
            hide(btImage);
            hide(btApps);
        } else {
            hide(btSend);
            show(btPaste);
            show(btAttach);
            show(btImage);
            show(btApps);
        }
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Scales each axis separately, so the caller must keep the ratio. E.g. 1600x1200 to
        // 800x600 gives 0.5 on both.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // With filter set to false, the scaled bitmap is sampled without smoothing.
        Bitmap resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    private void setImage(ImageView img, File imgFile) {
        // decodeFile returns null for a file it cannot decode, which leaves the image view empty.
        Bitmap bm = BitmapFactory.decodeFile(imgFile.toString());
        img.setImageBitmap(bm);
        img.invalidate();
    }

    private File getImageFile(String key, String name) {
        // The key prefix keeps images with the same name apart, and baseName drops any directories
        // from the name: "a/b/c.png" becomes "c.png".
        return new File(getExternalCacheDir(),
            "support/images/" + key + "_" + baseName(name));
    }

    /**
     * A null name stays null, and string concatenation in the callers turns it into the text null
     * inside the file path.
     */
    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Checks the cache first: a cached file is shown at once; otherwise the bytes are downloaded
     * by the message's storage path and written to the cache before being shown.
     */
    private void getImage(Message message, ImageView img) {
        File imgFile = getImageFile(message.getKey(), message.getName());
        if (imgFile.isFile()) {
            setImage(img, imgFile);
            return;
        }
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference ref = storage.getReference(message.getFile());
        // Downloads larger than 16 MiB fail instead of loading. Rows are rebuilt often, so several
        // downloads of the same image can be in flight at once. The first to finish writes the
        // cache, and later ones return early.
        ref.getBytes(16 * 1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    if (imgFile.isFile()) return;
                    IOUtils.writeBytesToFile(imgFile, bytes);
                    setImage(img, imgFile);
                    // The row passed in may already be discarded, so the list is redrawn and the
                    // new rows load the image from the cache.
                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    // A failed cache write is only logged. The row stays blank, and the next
                    // rebuild of the row starts the download again.
                    Log.e("SupportActivity", "getImage", e);
                }
            }
        });
    }

    /**
     * The viewer receives the cache file's path as a string extra named "file".
     */
    private void openImageViewer(File imgFile) {
        Intent intent = new Intent(SupportActivity.this, ImageViewerActivity.class);
        intent.putExtra("file", imgFile.toString());
        startActivity(intent);
    }

    /**
     * Reads rows straight from messageKeys and messageMap. getItemId is always 0 and hasStableIds
     * is false, so the list never tracks rows by id across changes.
     */
    private class MessagesAdapter extends BaseAdapter {
        public int getCount() {
            return messageKeys.size();
        }

        public Object getItem(int position) {
            return getMessage(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * A new row is inflated on every call and convertView is not reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getMessage(position);
            // Inflating with a null root means the layout_* attributes on the row's root element
            // are ignored, and the list view supplies default layout parameters.
            LinearLayout itemView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.support_msg, null);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.message);
            LinearLayout msgWrap = (LinearLayout) itemView.findViewById(R.id.messageWrap);
            View msg = msgWrap;
            TextView tv = (TextView) itemView.findViewById(R.id.text);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            ImageView img = (ImageView) itemView.findViewById(R.id.image);

            TextView timeLeft = (TextView) itemView.findViewById(R.id.timeLeft);
            TextView timeRight = (TextView) itemView.findViewById(R.id.timeRight);

            // For an image, the text bubble is hidden and the cache lookup or download starts
            // here, before the own or other layout is chosen.
            boolean isImage = message.isImageFile();
            if (isImage) {
                img.setVisibility(View.VISIBLE);
                msgWrap.setVisibility(View.GONE);
                msg = img;
                getImage(message, img);
            }
            TextView time = timeLeft;

            // Own messages sit on the right with the time on their left; others sit on the left
            // with the time on their right. For images, the bubble background goes on the image
            // itself.
            if (showAsOwn(message)) {
                layout.setGravity(Gravity.RIGHT);
                msg.setBackgroundResource(R.drawable.sent_message_background);
            } else {
                layout.setGravity(Gravity.LEFT);
                msg.setBackgroundResource(R.drawable.received_message_background);
                time = timeRight;
            }
            // Only the chosen time view is made visible; the other keeps the visibility the layout
            // gives it.
            time.setVisibility(View.VISIBLE);
            time.setText(makeTimeText(message));
            // Kinds are checked in the order text, file, node; a message with several keys shows
            // as the first match.
            if (message.isText()) {
                tv.setText(message.getText());
                icon.setVisibility(View.GONE);
            } else if (!isImage && message.isFile()) {
                if (isImage) {
                    tv.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    getImage(message, img);
                } else {
                    // A non-image file shows its display name, with the apps icon for an app
                    // archive and the attach icon otherwise.
                    tv.setText(message.getName());
                    icon.setImageResource(
                            message.isApp() ? R.drawable.apps : R.drawable.attach);
                    icon.setVisibility(View.VISIBLE);
                }
            } else if (message.isNode()) {
                // The name shown for a node was taken from the node's _type field when it was
                // pasted.
                tv.setText(message.getName());
                icon.setImageResource(R.drawable.tree);
                icon.setVisibility(View.VISIBLE);
            }
            return itemView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update runs on every resume, so coming back from sign-in or from a picker refreshes the
        // panels and attaches the listener if needed.
        update();
        // Counts resumed instances across the process; isActive reports whether any chat screen is
        // in the foreground.
        activeCounter++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeCounter--;
    }

    /**
     * Shared by all instances in the process and changed only in lifecycle callbacks, which run on
     * the main thread.
     */
    private static int activeCounter;

    public static boolean isActive() {
        return activeCounter != 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener here stops database callbacks from reaching a destroyed
        // activity's views.
        suspendData();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in and the three pickers share this method; only RC_SIGN_IN passes the result on
        // without checking the result code.
        if (requestCode == RC_SIGN_IN) {
            // The sign-in result is handed over whatever the result code.
            GoogleUser.onActivityResult(SupportActivity.this, data, new GoogleUser.Listener() {
                @Override
                public void onSignedIn() {
                    update();
                }
            });
        } else if (requestCode == RC_ATTACH) {
            if (resultCode == RESULT_OK) {
                attach(data);
            }
        } else if (requestCode == RC_IMAGE) {
            if (resultCode == RESULT_OK) {
                attachImage(data);
            }
        }
        // A separate if rather than an else branch, but the request codes differ, so at most one
        // branch runs.
        if (requestCode == RC_ATTACH_APP) {
            if (resultCode == RESULT_OK) {
                attachApp(data);
            }
        }

    }

    /**
     * Passes on the same user and email extras this activity was started with.
     */
    private void cmdShowInfo() {
        Intent intent = new Intent(SupportActivity.this, UserInfoActivity.class);
        intent.putExtra("user", userId);
        intent.putExtra("email", userEmail);
        startActivity(intent);
    }

    private void cmdSend() {
        HashMap map = new HashMap();
        // The "own" flag is read back by showAsOwn, so each side sees its own messages on the
        // right.
        map.put("own", userId == null);
        map.put("time", ServerValue.TIMESTAMP);
        String msg = etMessage.getText().toString();
        // Empty input sends nothing.
        if (msg.length() != 0) {
            map.put("text", msg);
            // Clearing the input fires the text watcher, which switches back to the attachment
            // buttons.
            etMessage.setText("");
            // editingKey picks the target before the action mode is finished, because
            // onDestroyActionMode sets editingKey back to null. With a key, the text overwrites
            // that existing message; without one, push() creates a new key.
            DatabaseReference ref = editingKey == null
                ? messagesRef.push()
                : messagesRef.child(editingKey);
            // Finishing the mode runs onDestroyActionMode. The input was just cleared, so its step
            // that drops a draft has nothing left to drop.
            if (actionMode.isActive) actionMode.am.finish();
                ref.setValue(map);
        }
    }

    /**
     * Downloads an app archive, unpacks it into a new app folder and opens AppActivity on it; any
     * failure after the download removes the folder and shows a toast.
     */
    private void importApp(Message msg) {
        String fileName = msg.getFile();
        StorageReference ref = FirebaseStorage.getInstance().getReference(fileName);
        progress.setVisibility(View.VISIBLE);
        // Archives over 64 MiB fail to download and reach the failure listener.
        ref.getBytes(64 * 1024 * 1024)
            .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The name built from the message's name labels both the new folder and the
                    // extra that AppActivity receives.
                    String name = Apps.makeNewAppName(msg.getName());
                    File appFolder = Apps.getAppFolder(name);
                    try {
                        boolean isApp = false;
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        ZipInputStream zis = new ZipInputStream(bais);
                        try {
                            // The trailing separator stops a sibling folder whose name merely
                            // starts with the app folder's name from passing the prefix check.
                            String folderPath = appFolder.getCanonicalPath() + File.separator;
                            ZipEntry zentry;
                            while ((zentry = zis.getNextEntry()) != null) {
                                // Directory entries are skipped; folders are created from each
                                // file's parent path instead.
                                if (zentry.isDirectory()) continue;
                                String path = zentry.getName();
                                // The archive counts as an app only if it holds one of these two
                                // marker files. Otherwise an Error is thrown below and the
                                // extracted folder is deleted.
                                if (path.equals(".system/app.easy")
                                    || path.equals("tree/app.easy"))
                                    isApp = true;
                                // The entry name is joined to the app folder and made canonical
                                // below, which resolves any .. segments before the prefix check.
                                File file = new File(appFolder, path);
                                // skip entries that would land outside the app folder
                                if (!file.getCanonicalPath().startsWith(folderPath)) continue;
                                // Creates every missing parent folder, so nested entries unpack
                                // without separate directory entries.
                                file.getParentFile().mkdirs();
                                OutputStream fos = new FileOutputStream(file);
                                IOUtils.copyStream(zis, fos, false, true);
                            }
                        } finally {
                            try { zis.close(); } catch(Throwable t) {}
                        }
                        // The marker check runs after the whole archive is unpacked, so an archive
                        // that is not an app is fully written and then deleted.
                        if (!isApp) throw new Error("Not an app");
                        // AppActivity opens the imported app by its new folder name.
                        Intent intent = new Intent(SupportActivity.this, AppActivity.class);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    } catch (Throwable t) {
                        // Catches Throwable, so the Error thrown above, I/O failures and zip
                        // failures all end here.
                        IOUtils.deleteFolder(appFolder);
                        Toast.makeText(SupportActivity.this,
                            "Failed to unzip app: " + t.toString(), Toast.LENGTH_LONG)
                            .show();
                    }
                    progress.setVisibility(View.GONE);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                // Download failures, including archives over the size limit, end here; the app
                // folder has not been chosen yet, so there is nothing to delete.
                public void onFailure(Exception t) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(SupportActivity.this,
                        "Failed to import app: " + t.toString(), Toast.LENGTH_LONG)
                        .show();
                }
            });
    }

    /**
     * Downloads a stored file into the external cache and offers it to other apps through a
     * FileProvider URI in a chooser.
     */
    private void shareFile(Message msg) {
        String fileName = msg.getFile();
        progress.setVisibility(View.VISIBLE);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference ref = storage.getReference(fileName);
        // The copy goes to <external cache>/<message key>/<base name>, so files with the same name
        // from different messages do not overwrite each other.
        File file = new File(getExternalCacheDir(),
                msg.getKey() + "/" + baseName(msg.getName()));
        file.getParentFile().mkdirs();
        // Reading the download stream is network I/O, which Android forbids on the main thread, so
        // a worker thread copies it to the cache file.
        ref.getStream().addOnSuccessListener(
                new OnSuccessListener<StreamDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(final StreamDownloadTask.TaskSnapshot taskSnapshot) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    OutputStream os = new FileOutputStream(file);
                                    IOUtils.copyStream(taskSnapshot.getStream(), os, true, true);
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    // The read grant lets the chosen app open the content URI for
                                    // this share.
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // getUriForFile takes the package name as the authority, so a
                                    // FileProvider must be declared with that authority and must
                                    // cover the external cache path.
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(SupportActivity.this,
                                        getPackageName(), file));
                                    intent.setType(IOUtils.getMimeType(file));
                                    startActivity(Intent.createChooser(intent, null));
                                } catch (Throwable t) {
                                    // A failure while copying or while starting the chooser is
                                    // only logged; the user sees the progress bar disappear with
                                    // no message.
                                    Log.e("SupportActivity", "shareFile", t);
                                } finally {
                                    // The worker thread cannot touch views, so hiding the progress
                                    // bar is posted back to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                        thread.start();
                    }
                })
            .addOnFailureListener(new OnFailureListener() {
                public void onFailure(Exception e) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(SupportActivity.this,
                        "Failed to download the file: " + e.getMessage(),
                        Toast.LENGTH_LONG).show();
                }
            });
    }

    private void copy(Message message) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Nodes are wrapped as {"value": ...}, the same shape pasteNode accepts, so a copied node
        // can be pasted back as a node message.
        if (message.isNode())
            clip.setText("{\"value\":" + message.getNode() + "}");
        else if (message.isFile()) {
            return;
        } else if (message.isText())
            clip.setText(message.getText());
        else return;
        // Only node and text copies reach this toast.
        Toast.makeText(SupportActivity.this, "Copied into clipboard",
            Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the file under users/<uid>/support/<subfolder>/<name> and returns that path at once,
     * before the upload ends. onSuccess is posted only after a successful upload, so callers can
     * still add the returned path to their message map first.
     */
    private String uploadFile(
        File file,
        String subfolder,
        final Runnable onSuccess)
    {
        // The message key, passed as subfolder, keeps uploads for different messages apart even
        // when their file names match.
        final String fileName = "users/" + getChatUserId()
            + "/support/" + subfolder + "/" + file.getName();
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference ref = storage.getReference(fileName);
        try {
            // The upload runs asynchronously after uploadFile returns, reading from the stream
            // opened here.
            final UploadTask uploadTask =
                ref.putStream(new FileInputStream(file));
            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.i("SupportActivity", "isComplete=" + uploadTask.isComplete()
                            + ", isSuccess=" + uploadTask.isSuccessful());
                    // The callback runs 100 ms later on the main looper, not inside the success
                    // listener.
                    if (onSuccess != null)
                        handler.postDelayed(onSuccess, 100);
                }
            });
        } catch (IOException e) {
            // Only opening the file throws here. The path is still returned, but no upload starts
            // and the callback never runs.
            Toast.makeText(SupportActivity.this,
                "Failed to upload a file: " + e.getMessage(),
                Toast.LENGTH_LONG).show();
        }
        return fileName;
    }

    /**
     * Builds the same path as the File overload but takes any stream and a name chosen by the
     * caller. There is no failure listener, so a failed upload leaves the callback unrun and the
     * database untouched.
     */
    private String uploadFile(
        InputStream stream,
        String name,
        String subfolder,
        final Runnable onSuccess)
    {
        final String fileName = "users/" + getChatUserId()
            + "/support/" + subfolder + "/" + name;
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference ref = storage.getReference(fileName);
        final UploadTask uploadTask = ref.putStream(stream);
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Log.i("SupportActivity", "isComplete=" + uploadTask.isComplete()
                    + ", isSuccess=" + uploadTask.isSuccessful());
                if (onSuccess != null)
                    handler.postDelayed(onSuccess, 100);
            }
        });
        return fileName;
    }

    private void removeFile(String fileName) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference ref = storage.getReference(fileName);
        try {
            // delete runs asynchronously. Only exceptions thrown while starting it are swallowed,
            // and a failed deletion is not reported.
            ref.delete();
        } catch (Throwable t) {
        }
    }

    private void updatePasteButton() {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        CharSequence ch = clip.getText();
        boolean isYes = ch != null && ch.length() != 0;
        // Paste is enabled only when the clipboard holds non-empty text.
        btPaste.setEnabled(isYes);
    }

    private boolean pasteNode(String s) {
        // Only clipboard text that is a JSON object with an object under "value" becomes a node
        // message. Anything else returns false so cmdPaste tries the next kind.
        if (!s.startsWith("{") || !s.endsWith("}")) return false;
        JSONObject obj;
        try {
            obj = new JSONObject(s);
        } catch (Throwable t) {
            return false;
        }
        // The inner object is stored as JSON text under node; e.g. {"value":{"_type":"Button"}}
        // stores {"_type":"Button"} with the name Button.
        obj = obj.optJSONObject("value");
        if (obj == null) return false;
        HashMap<String, Object> msg = new HashMap();
        msg.put("own", userId == null);
        msg.put("time", ServerValue.TIMESTAMP);
        msg.put("node", obj.toString());
        msg.put("name", obj.optString("_type"));
        // A node has no storage file, so its entry is written straight away instead of from an
        // upload callback.
        messagesRef.push().setValue(msg);
        return true;
    }

    /**
     * Treats clipboard text that starts with / as an absolute path, and uploads an existing file
     * under a newly pushed key.
     */
    private boolean pasteFile(String s) {
        if (!s.startsWith("/")) return false;
        final File file = new File(s);
        if (!file.exists()) return false;
        final HashMap<String, Object> msg = new HashMap();
        msg.put("own", userId == null);
        msg.put("time", ServerValue.TIMESTAMP);
        msg.put("name", file.getName());
        final DatabaseReference ref = messagesRef.push();
        if (file.isFile()) {
            // The database entry is written only from the upload's success callback, so no client
            // sees a message whose file is not yet in storage. If the upload fails, the pushed key
            // stays unused.
            String fileName = uploadFile(file, ref.getKey(), new Runnable() {
                @Override
                public void run() { ref.setValue(msg); }
            });
            msg.put("file", fileName);
        }
        editingKey = null;
        return true;
    }

    private void cmdPaste() {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        CharSequence ch = clip.getText();
        if (ch == null) return;
        String s = ch.toString();
        // Order matters: node JSON first, then an absolute path to an existing file. Only after
        // both is the text placed in the input box, unsent.
        if (pasteNode(s)) return;
        if (pasteFile(s)) return;
        etMessage.setText(s);
    }

    private void cmdAttach() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        startActivityForResult(intent, RC_ATTACH);
    }

    private void attach(Intent data) {
        // A result without a URI is dropped without a message.
        final Uri uri = data.getData();
        if (uri == null) return;
        final HashMap<String, Object> msg = new HashMap();
        msg.put("own", userId == null);
        msg.put("time", ServerValue.TIMESTAMP);
        DocumentFile doc = DocumentFile.fromSingleUri(this, uri);
        // If the document cannot be wrapped, the message is named "no_name".
        String name = doc != null ? doc.getName() : "no_name";
        msg.put("name", name);
        InputStream stream;
        try {
            // openInputStream throws FileNotFoundException, which is an IOException, when the
            // provider cannot open the URI.
            stream = getContentResolver().openInputStream(uri);
        } catch (IOException e) {
            Toast.makeText(SupportActivity.this,
                "Failed to upload a document: " + e.getMessage(),
                Toast.LENGTH_LONG).show();
            return;
        }
        final DatabaseReference ref = messagesRef.push();
        // The picker's display name becomes the storage file name, so it is also part of the
        // stored path.
        String fileName = uploadFile(stream, name, ref.getKey(), new Runnable() {
            @Override
            public void run() { ref.setValue(msg); }
        });
        msg.put("file", fileName);
    }

    private void cmdImage() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        startActivityForResult(intent, RC_IMAGE);
    }

    private void attachImage(Intent data) {
        Uri uri = data.getData();
        if (uri == null) return;
        DocumentFile doc = DocumentFile.fromSingleUri(this, uri);
        Bitmap bm;
        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            try {
                bm = BitmapFactory.decodeStream(stream);
            } finally {
                try { stream.close(); } catch (Throwable t) {}
            }
        } catch (IOException e) {
            Toast.makeText(SupportActivity.this,
                    "Failed to upload a document: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
            return;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        // scale down so that the longer side is at most 800 pixels
        if (Math.max(w, h) > 800){
            // E.g. 4000x3000 gives s1 = 0.2 and s2 ≈ 0.267. The smaller factor, 0.2, is kept,
            // giving 800x600 with the aspect ratio intact.
            double s1 = 800. / ((double) w);
            double s2 = 800. / ((double) h);
            if (s1 >= s2) s1 = s2;
            bm = getResizedBitmap(bm, (int) (s1 * w), (int) (s1 * h));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every picked image is re-encoded as JPEG at quality 100, whatever its original format.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        final HashMap<String, Object> msg = new HashMap();
        msg.put("own", userId == null);
        msg.put("time", ServerValue.TIMESTAMP);
        String name = doc != null ? doc.getName() : "no_name";
        // Replaces the extension with .jpg to match the re-encoded data: "photo.png" becomes
        // "photo.jpg", ".png" has its dot at index 0 and becomes ".png.jpg", and a null name
        // becomes "no_name.jpg".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        name = (dot > 0 ? name.substring(0, dot) : (name == null ? "no_name" : name)) + ".jpg";
        msg.put("name", name);
        final DatabaseReference ref = messagesRef.push();
        // The compressed bytes are cached under the new key before upload, so the sender's own row
        // shows the image without downloading it. A failed write deletes the partial file, and
        // getImage downloads it later.
        File imgFile = getImageFile(ref.getKey(), name);
        try {
            IOUtils.writeBytesToFile(imgFile, bytes);
        } catch (Throwable t) {
            imgFile.delete();
        }
        // Uploading the same in-memory bytes means the stored file matches the cached copy byte
        // for byte.
        String fileName = uploadFile(new ByteArrayInputStream(bytes), name, ref.getKey(),
            new Runnable() {
                @Override
                public void run() { ref.setValue(msg); }
            });
        msg.put("file", fileName);
    }

    private void cmdApps() {
        // attachApp reads the path and name extras from this activity's result.
        Intent intent = new Intent(SupportActivity.this, AttachAppActivity.class);
        startActivityForResult(intent, RC_ATTACH_APP);
    }

    private void attachApp(Intent data) {
        String path = data.getStringExtra("path");
        File file = new File(path);
        // Only an existing regular file is uploaded; otherwise nothing is sent.
        if (!file.isFile()) return;
        String name = data.getStringExtra("name");
        final HashMap<String, Object> msg = new HashMap();
        msg.put("own", userId == null);
        msg.put("time", ServerValue.TIMESTAMP);
        msg.put("isApp", true);
        msg.put("name", name);
        FileInputStream stream;
        try {
            stream = new FileInputStream(file);
        } catch (IOException e) {
            Toast.makeText(SupportActivity.this,
                "Failed to upload a document: " + e.getMessage(),
                Toast.LENGTH_LONG).show();
            return;
        }
        final DatabaseReference ref = messagesRef.push();
        // App archives are always stored as app.zip. The display name comes from the "name" extra,
        // and isApp marks the message for import.
        String fileName = uploadFile(stream, "app.zip", ref.getKey(), new Runnable() {
            @Override
            public void run() { ref.setValue(msg); }
        });
        msg.put("file", fileName);
    }

    /**
     * When userId is null, messages with "own" set belong to this user. Otherwise the view is
     * flipped and messages without "own" count as the viewer's. Every send path sets "own" to
     * userId == null, so the sender always sees their message as own.
     */
    private boolean showAsOwn(Message msg) {
        return userId == null ? msg.isOwn() : !msg.isOwn();
    }

    /**
     * Wraps one database child: its key and its value map, which onChildChanged can replace in
     * place. The kind checks only test whether keys are present, so one message can match several
     * kinds.
     */
    private class Message {
        Map<String, Object> value;
        String key;

        Message(String key, Map<String, Object> value) {
            this.key = key;
            this.value = value;
        }

        void setValue(Map<String, Object> value) {
            this.value = value;
        }

        boolean isText() {
            return value.containsKey("text");
        }

        boolean isFile() {
            return value.containsKey("file");
        }

        boolean isNode() {
            return value.containsKey("node");
        }

        boolean isApp() {
            return value.containsKey("isApp");
        }

        String getKey() {
            return key;
        }

        String getText() {
            return (String) value.get("text");
        }

        String getName() {
            return (String) value.get("name");
        }

        String getFile() {
            return (String) value.get("file");
        }

        String getNode() {
            return (String) value.get("node");
        }

        /**
         * Firebase returns whole numbers as Long; the server fills this in from
         * ServerValue.TIMESTAMP.
         */
        Long getTime() {
            return (Long) value.get("time");
        }

        boolean isOwn() {
            // A missing or non-boolean own value counts as false.
            return Boolean.TRUE.equals(value.get("own"));
        }

        /**
         * Decides by the extension of the storage path, ignoring case. "…/photo.JPG" counts as an
         * image; a path with no dot, or a dot only at index 0, does not.
         */
        boolean isImageFile() {
            String name = getFile();
            if (name == null) return false;
            int k = name.lastIndexOf('.');
            if (k > 0) {
                String ext = name.substring(k + 1).toLowerCase();
                return "png".equals(ext) || "jpg".equals(ext) || "jpeg".equals(ext);
            }
            return false;
        }
    };
}
