/*
 * Node of a category tree. The children field holds a ClassificationBean, and that bean's
 * childList gives the next level, so the tree nests as node, then ClassificationBean, then nodes.
 * The extra flags are plain fields with no logic.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 分类树节点；type、courseType、check、tag 为本地标记
 */
public class CategoryTreeBean {
    private int id;
    private String name;
    /**
     * Null for a leaf. ClassificationBean.parseNodes sets this only when the JSON item has a
     * children array, so an empty array gives a non-null holder with an empty list.
     */
    private ClassificationBean children;
    /**
     * All three boolean flags default to false until set.
     */
    private boolean type;
    private String courseType;
    private boolean check;
    private boolean tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ClassificationBean getChildren() {
        return children;
    }

    public void setChildren(ClassificationBean children) {
        this.children = children;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
