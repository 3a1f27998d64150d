/*
 * Holds the signed-in user's login name, id and full name as plain strings, each null until set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 当前登录用户
 */
public class User {
    private String userName;
    private String userId;
    private String fullName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so unset fields print as the text null instead of
        // throwing.
        return "User{userName=" + userName + ", userId=" + userId + ", fullName=" + fullName + "}";
    }
}
