/*
 * Fills selection lists with choices computed from the app being edited, looked up by a pick name.
 * Each registered Pick takes the root node of the host TreeActivity's app tree, collects all nodes
 * of one app_types class and adds one item per node whose id and title are both the node's name.
 * The exception is "assetFile", which instead walks the assets folder on disk. Callers pass in the
 * list to fill: getList throws for an unknown name, while get returns null. The map is filled once
 * when the class loads and is only read afterwards.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.Activity;
import android.os.Bundle;

import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.AssetFileProvider;
import com.norteren.appbuilder2.app_types.AudioService;
import com.norteren.appbuilder2.app_types.Dialog;
import com.norteren.appbuilder2.app_types.FileProvider;
import com.norteren.appbuilder2.app_types.Function;
import com.norteren.appbuilder2.app_types.LocalVariable;
import com.norteren.appbuilder2.app_types.Receiver;
import com.norteren.appbuilder2.app_types.Service;
import com.norteren.appbuilder2.app_types.StaticVariable;
import com.norteren.appbuilder2.app_types.StyleResource;
import com.norteren.appbuilder2.app_types.Variable;
import com.norteren.appbuilder2.app_types.View;
import com.norteren.appbuilder2.app_types.ad_mob.AdUnit;
import com.norteren.appbuilder2.app_types.ad_mob.InterstitialAd;
import com.norteren.appbuilder2.app_types.notification.Channel;
import com.norteren.appbuilder2.app_types.thread.New;
import com.norteren.appbuilder2.ui.app.TreeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CommonPicks {
    /**
     * Keys are the pick names as callers spell them, case-sensitive (for example
     * "InterstitialAdName" starts with a capital letter); values are the listers.
     */
    private static final HashMap<String, Pick> map = new HashMap();

    /**
     * Implementations append to the list they are given rather than returning a new one, so items
     * already in it are kept. None of the registered picks reads args.
     */
    public interface Pick {
        void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args);
    }

    static {
        // Lists every Activity node by name. Like every pick here, it adds nothing when the host
        // is not a TreeActivity, so the caller's list stays unchanged in that case.
        map.put("activityName", new Pick(){
            public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                if(activity instanceof TreeActivity) {
                    TreeActivity treeActivity = (TreeActivity)activity;
                    // The whole app tree is searched from its root, so nodes at any depth are
                    // found, not just direct children.
                    AppBase rootNode = treeActivity.getAppTree().getRootNode();
                    // The fully qualified name is needed because android.app.Activity is imported
                    // under the same simple name.
                    Class aClass = com.norteren.appbuilder2.app_types.Activity.class;
                    // collectNodesOfType fills this set. Because it is a HashSet, the order of
                    // items in the resulting list is not the tree order and can differ between
                    // runs.
                    HashSet set = new HashSet();
                    rootNode.collectNodesOfType(aClass, set);
                    for(Object node_ : set) {
                        com.norteren.appbuilder2.app_types.Activity node = (com.norteren.appbuilder2.app_types.Activity)node_;
                        SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                        item.id = node.getName();
                        // Id and title are the same string, so the chosen value is exactly the
                        // node name that is shown.
                        item.title = item.id;
                        list.add(item);
                    }
                }
            }
        });
        // Lists AdUnit nodes by name. Two units with the same name give two identical items, since
        // this pick does not remove duplicate names.
        map.put("adUnit", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = AdUnit.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            AdUnit node = (AdUnit)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Unlike the other picks, this one lists files on disk rather than tree nodes, including
        // files in nested folders.
        map.put("assetFile", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {               
                    if(activity instanceof TreeActivity) {
                        //giving the whole list of files in assets folder
                        TreeActivity treeActivity = (TreeActivity)activity;
                        File assets = treeActivity.getAppTree().easyApp.getAssetsFolder();
                        // The skip length removes the assets path plus one separator. For assets
                        // "/a/assets" (9 chars), skipStart is 10, so "/a/assets/img/b.png" becomes
                        // "img/b.png", a path relative to the assets folder.
                        listFileNames(assets, list, assets.toString().length() + 1, true);
                    }
                }
            });
        // Lists AssetFileProvider nodes by name, following the same root-search pattern as
        // activityName.
        map.put("assetFileProvider", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = AssetFileProvider.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            AssetFileProvider node = (AssetFileProvider)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists AudioService nodes by name. A node with a null name would give an item with a null
        // id, since only viewId filters names.
        map.put("audioService", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = AudioService.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            AudioService node = (AudioService)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists the app's Dialog nodes (the app_types class, not android.app.Dialog) by name.
        map.put("dialog", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = Dialog.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            Dialog node = (Dialog)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists FileProvider nodes by name; this pick is separate from assetFileProvider and only
        // collects FileProvider nodes.
        map.put("fileProvider", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = FileProvider.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            FileProvider node = (FileProvider)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists Function nodes by name, so the choices follow whatever functions currently exist
        // in the tree.
        map.put("functionName", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = Function.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            Function node = (Function)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists InterstitialAd nodes by name; callers must use this exact capitalised key.
        map.put("InterstitialAdName", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = InterstitialAd.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            InterstitialAd node = (InterstitialAd)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists local variable names once each. Several LocalVariable nodes can carry the same
        // name, so names already added are skipped.
        map.put("localVarName", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = LocalVariable.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        // Tracks the names already emitted. For nodes named x, y, x, only the
                        // first x produces an item, so two items are added.
                        HashSet alreadyAdded = new HashSet();
                        for(Object node_ : set) {
                            LocalVariable node = (LocalVariable)node_;
                            String name = node.getName();
                            if(alreadyAdded.contains(name)) continue;
                            alreadyAdded.add(name);
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = name;
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists notification channel names once each, removing duplicate names the same way
        // localVarName does.
        map.put("notificationChannel", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = Channel.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        HashSet alreadyAdded = new HashSet();
                        for(Object node_ : set) {
                            Channel node = (Channel)node_;
                            String name = node.getName();
                            if(alreadyAdded.contains(name)) continue;
                            alreadyAdded.add(name);
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = name;
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists Receiver nodes by name, with no removal of duplicates.
        map.put("receiver", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = Receiver.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            Receiver node = (Receiver)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists Service nodes by name. Whether subclasses such as AudioService are also collected
        // depends on collectNodesOfType.
        map.put("service", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = Service.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            Service node = (Service)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists StaticVariable nodes by name, with no removal of duplicate names, unlike
        // localVarName.
        map.put("staticVarName", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = StaticVariable.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            StaticVariable node = (StaticVariable)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists StyleResource nodes by name.
        map.put("style", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = StyleResource.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            StyleResource node = (StyleResource)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists nodes of the thread package's New type by name.
        map.put("threadName", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = New.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            New node = (New)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists Variable nodes by name; the matching of related variable types depends on
        // collectNodesOfType.
        map.put("varName", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = Variable.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            Variable node = (Variable)node_;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
        // Lists View nodes that have an id name, skipping nodes whose name is null or empty, since
        // those cannot be chosen by id.
        map.put("viewId", new Pick(){
                public void list(ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
                    if(activity instanceof TreeActivity) {
                        TreeActivity treeActivity = (TreeActivity)activity;
                        AppBase rootNode = treeActivity.getAppTree().getRootNode();
                        Class aClass = View.class;
                        HashSet set = new HashSet();
                        rootNode.collectNodesOfType(aClass, set);
                        for(Object node_ : set) {
                            View node = (View)node_;
                            String name = node.getName();
                            if(name == null || name.length() == 0) continue;
                            SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                            item.id = node.getName();
                            item.title = item.id;
                            list.add(item);
                        }
                    }
                }
            });
    }

    /**
     * Returns null for an unknown name, so callers must check the result; getList throws instead.
     */
    public static Pick get(String pick) {
        return map.get(pick);
    }

    public static void getList(String pick, ArrayList<SelectDialogFragment.Item> list, Activity activity, Bundle args) {
        // An unknown name throws an Error rather than an Exception, so ordinary catch (Exception)
        // blocks will not stop it.
        if(!map.containsKey(pick)) throw new Error("Unknown common pick: " + pick);
        map.get(pick).list(list, activity, args);
    }

    /**
     * Adds one item per file under directory, with id and title equal to the path minus its first
     * skipStart characters. When inSubfolder is true, subfolders are searched recursively and
     * their own entries are not listed. When it is false, subfolders are listed as entries and not
     * entered.
     */
    private static void listFileNames(File directory, ArrayList<SelectDialogFragment.Item> list, int skipStart, boolean inSubfolder) {
        // listFiles returns null when directory is not a folder or cannot be read; that case adds
        // nothing. Entry order is whatever the file system returns.
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if(inSubfolder && !file.isFile()) {
                    if (inSubfolder) {
                        listFileNames(file, list, skipStart, inSubfolder);
                    }
                    continue;
                }
                SelectDialogFragment.Item item = new SelectDialogFragment.Item();
                // skipStart is measured from the top-level folder, and recursion passes it on
                // unchanged, so nested files keep their subfolder prefix.
                item.id = file.toString().substring(skipStart);
                item.title = item.id;
                list.add(item);
            }
        }
    }

}
