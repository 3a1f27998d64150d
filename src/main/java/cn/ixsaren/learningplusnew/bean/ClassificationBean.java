/*
 * Parses a JSON array of category nodes into CategoryTreeBean objects. It recurses through each
 * node's children array, so one parseJSON call builds the whole tree.
 */
package cn.ixsaren.learningplusnew.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 分类树应答：list 为节点数组，节点含 id、name 与可选的 children
 */
public class ClassificationBean extends MessageBean {
    /**
     * Starts empty and is only ever replaced by parseNodes output, so getChildList never returns
     * null.
     */
    private ArrayList<CategoryTreeBean> childList = new ArrayList<>();

    /**
     * Replaces childList entirely. A parse error throws JSONException before the assignment, so
     * the old list stays in place.
     */
    public void parseJSON(String listJson) throws JSONException {
        childList = parseNodes(new JSONArray(listJson));
    }

    private static ArrayList<CategoryTreeBean> parseNodes(JSONArray array) throws JSONException {
        ArrayList<CategoryTreeBean> nodes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CategoryTreeBean node = new CategoryTreeBean();
            // getInt throws when id is missing or not a number, which stops the whole parse.
            // optString does not throw when name is missing.
            node.setId(item.getInt("id"));
            node.setName(item.optString("name"));
            // optJSONArray returns null when children is absent or not an array, and only then
            // does children stay null. For example, [{"id":1,"children":[{"id":2}]}] gives node 1
            // with one child, node 2, whose children stay null.
            JSONArray children = item.optJSONArray("children");
            if (children != null) {
                ClassificationBean sub = new ClassificationBean();
                sub.childList = parseNodes(children);
                node.setChildren(sub);
            }
            nodes.add(node);
        }
        return nodes;
    }

    public ArrayList<CategoryTreeBean> getChildList() {
        return childList;
    }
}
