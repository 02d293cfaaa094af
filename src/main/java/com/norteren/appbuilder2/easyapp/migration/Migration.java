/*
 * Base class for migrations that rewrite a stored app tree, with JSON helpers they share. Each
 * subclass supplies a description and an apply step that takes a package name. Typically readApp
 * parses the app file into a JSONObject, the subclass edits it, and updateApp writes it back with
 * four-space indents. visitNodes walks the tree depth first and calls the visitor on each object
 * before its children, passing a stack that holds the path from the root.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class Migration {
  public abstract String getDescription();
  public abstract void apply(String packName) throws MigrationException;
  
  /**
   * One step of the visit path. It holds the parent object and either the key of a nested object
   * (index -1) or the position in an array, in which case field stays null.
   */
  public static class StackEntry {
    JSONObject obj;
    String field;
    int index;
  }
  
  public interface NodeVisitor {
    void visit(JSONObject node, Stack<StackEntry> stack);
  }
  
  /**
   * Only a null node gives null; a node without _type gives the empty string, because optString
   * returns that.
   */
  public static String getType(JSONObject node) {
	  if (node != null) {
		  return node.optString("_type");
	  } else return null;
  }
  
  /**
   * A null node matches only a null type, while a node lacking _type matches the empty string.
   */
  public static boolean isType(JSONObject node, String type) {
	  String realType = getType(node);
	  if (realType != null) {
		  return realType.equals(type);
	  } else return type == null;
  }
  
  public static void visitNodes(JSONObject node, NodeVisitor nodeVisitor) {
    visitNodes(node, nodeVisitor, new Stack<StackEntry>());
  }
  
  public static void visitNodes(JSONObject node, NodeVisitor nodeVisitor, Stack<StackEntry> stack) {
    if (node == null) return;
    nodeVisitor.visit(node, stack);
    for (Iterator<String> iterator = node.keys(); iterator.hasNext();) {
      String field = iterator.next();
      Object value = node.opt(field);
      if (value instanceof JSONObject) {
        StackEntry entry = new StackEntry();
        entry.obj = node;
        entry.field = field;
        entry.index = -1;
        stack.push(entry);
        // The entry is pushed before recursing and popped after, so the stack always matches the
        // current depth.
        visitNodes((JSONObject) value, nodeVisitor, stack);
        stack.pop();
      } else if (value instanceof JSONArray) {
        JSONArray array = (JSONArray) value;
        int size = array.length();
        for (int i=0; i<size; i++) {
          Object entryValue = array.opt(i);
          if (entryValue instanceof JSONObject) {
            StackEntry entry = new StackEntry();
            entry.obj = node;
            entry.index = i;
            stack.push(entry);
            visitNodes((JSONObject) entryValue, nodeVisitor, stack);
            stack.pop();
          }
        }
      }
    }
  }
  
  public JSONObject readApp(AppInfo appInfo) throws IOException, JSONException {
    String contents = IOUtils.readFileToString(appInfo.appEasyFile);
    return new JSONObject(contents);
  }
  
  public void updateApp(AppInfo appInfo, JSONObject app) throws IOException {
    try {
      String appStr = app.toString(4);
      String oldAppStr = IOUtils.readFileToString(appInfo.appEasyFile);
      // The file is rewritten only when the pretty-printed text differs, which leaves untouched
      // files as they are.
      if (!oldAppStr.equals(appStr)) {
        IOUtils.writeStringToFile(appInfo.appEasyFile, appStr);
      }
    } catch (JSONException e) {
      throw new Error(e);
    }
  }
  
  
}
